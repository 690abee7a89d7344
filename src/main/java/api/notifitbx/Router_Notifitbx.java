/*
 * Reflectively creates and soft-caches one implementation of the notification API named in clazz.
 * It exposes boolean and int configuration setters, platform initialisation, and two calls that
 * show notifications. getInstance returns null when creation fails, so callers must check the
 * result.
 */
package api.notifitbx;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class Router_Notifitbx {

    public static SoftReference<Router_Notifitbx> sf;

    public static String clazz = "com.dt.idobox.api.Notifi_API";

    /**
     * Catches every Exception from the lookup and constructor and returns null. The cast sits
     * outside the try block, so a class of the wrong type still throws ClassCastException.
     */
    public static synchronized Router_Notifitbx getInstance() {
        if (sf == null || sf.get() == null) {
            Object o = null;
            try {
                o = Class.forName(clazz).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (o != null) {
                sf = new SoftReference<Router_Notifitbx>((Router_Notifitbx) o);
                return (Router_Notifitbx) o;
            }
        }
        if (sf != null) {
            return sf.get();
        }
        return null;
    }


    public abstract void showINotification(Context context);

    public abstract void wakeNotification(final Context context);

    /**
     * These setters return nothing, so their effect can be observed only through the behaviour of
     * the implementation.
     */
    public abstract void isTestServer(boolean isTestServer);

    public abstract void isGPVersion(boolean isGPVersion);

    public abstract void isHaveWeekDayNotifi(boolean isHaveWeekDayNotifi);

    public abstract void isHaveNotification(boolean isHaveNotification);

    public abstract void boxVCode(int verCode);

    public abstract void initPlatform(final Context context);

}
