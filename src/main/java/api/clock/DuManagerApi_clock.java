/*
 * Finds a clock ad manager by reflection. getInstance loads the class named in clazz, creates it,
 * runs ConfigDuadNetWork once, and caches it in a SoftReference, so it is rebuilt after the
 * garbage collector clears it.
 */
package api.clock;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class DuManagerApi_clock {

    /**
     * Can be changed before the first getInstance call; a cached instance keeps being returned
     * until its reference is cleared.
     */
    public static String clazz = "api.clock.DuAdManager_clock";
    public static SoftReference<DuManagerApi_clock> sf;
    public boolean initSuccess    = false;

    public synchronized static DuManagerApi_clock getInstance(Context context) {
        DuManagerApi_clock obj = null;
        if (sf == null || sf.get() == null) {
            try {
                obj = (DuManagerApi_clock) Class.forName(clazz).newInstance();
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
                if (!obj.initSuccess) {
                    // The result is stored even when false, and configuration is not retried for
                    // this cached object.
                    obj.initSuccess = obj.ConfigDuadNetWork(context);
                }
                sf = new SoftReference<DuManagerApi_clock>(obj);
                return obj;
            }
        }
        return sf != null?sf.get():obj;
    }

    public abstract boolean ConfigDuadNetWork(Context context);

    public abstract void jumpToAdWall(Activity context);

}
