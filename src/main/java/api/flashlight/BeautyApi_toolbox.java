/*
 * Loads the implementation named in clazz through reflection and caches it in a SoftReference,
 * then exposes init and showActivity, both needing only a Context. Nothing here tracks whether
 * init has run, so that order is left to callers.
 */
package api.flashlight;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class BeautyApi_toolbox {

    public static String clazz = "api.flashlight.BeautyCenter_flashlight";
    public static SoftReference<BeautyApi_toolbox> sf;

    /**
     * Returns the cached object while the SoftReference holds it, and otherwise builds a new one;
     * on reflection errors the result is null.
     */
    public synchronized static BeautyApi_toolbox getInstance() {
        BeautyApi_toolbox obj = null;
        if (sf == null || sf.get() == null) {
            try {
                obj = (BeautyApi_toolbox) Class.forName(clazz).newInstance();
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
                sf = new SoftReference<BeautyApi_toolbox>(obj);
                return obj;
            }
        }
        return sf != null?sf.get():obj;
    }

    public abstract void init(Context context);

    public abstract void showActivity(Context context);

}
