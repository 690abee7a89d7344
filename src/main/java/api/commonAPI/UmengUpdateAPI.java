/*
 * Uses the same reflective lookup as the other update API, but this implementation exposes two
 * Activity-bound calls, update and versionUpdate. getInstance is synchronized, so concurrent
 * callers share one cached object.
 */
package api.commonAPI;

import android.app.Activity;

import java.lang.ref.SoftReference;

public abstract class UmengUpdateAPI {

    public static String clazz = "api.commonAPI.UmengUpdate";
    public static SoftReference<UmengUpdateAPI> sf;

    /**
     * If the SoftReference is empty, a new instance is made and cached; reflection errors are
     * printed and leave the result null.
     */
    public synchronized static UmengUpdateAPI getInstance() {
        UmengUpdateAPI obj = null;
        if (sf == null || sf.get() == null) {
            try {
                obj = (UmengUpdateAPI) Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (obj != null) {
                sf = new SoftReference<UmengUpdateAPI>(obj);
                return obj;
            }
        }
        return sf != null?sf.get():obj;
    }

    public abstract void update(Activity context);

    public abstract void versionUpdate(Activity context);

}
