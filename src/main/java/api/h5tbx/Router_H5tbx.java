/*
 * Reflectively creates and soft-caches one implementation of the router named in clazz, then
 * exposes view lifecycle calls, intent creation and navigation by box id. Callers must check
 * getInstance for null, because any failure to build the object ends in a null result.
 */
package api.h5tbx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class Router_H5tbx {
    public static SoftReference<Router_H5tbx> sf;

    public static final int JUMP_INNER_APP = 0;
    public static final int JUMP_FROM_NOTIFCATION = 1;


    public static String clazz = "com.dt.h5toolbox.api.H5tbx_API";

    /**
     * Catches every Exception around the lookup and constructor, so any failure yields null. The
     * cast is outside the try block, so a named class of the wrong type still throws
     * ClassCastException.
     */
    public static synchronized Router_H5tbx getInstance() {
        if (sf == null || sf.get() == null) {
            Object o = null;
            try {
                o = Class.forName(clazz).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (o != null) {
                sf = new SoftReference<Router_H5tbx>((Router_H5tbx) o);
                return (Router_H5tbx) o;
            }
        }
        // After a failed rebuild following a cleared reference, this also returns null.
        if (sf != null) {
            return sf.get();
        }
        return null;
    }


    public abstract void onStartView();

    public abstract void onEndView();

    public abstract void onDestory();

    public abstract KWebViewInterface getBoxViewInstance(Activity act);

    public abstract Intent getKWebviewActivity(Context context, int actionType);

    public abstract void jump2H5Box(Context context, int boxID);

    public abstract void setSettingOnClickLinster(View.OnClickListener listener);

    public abstract boolean isGPVersion();

    public abstract void load(final Activity activity);

}
