/*
 * Holds one reflectively created splash loader, named in clazz and kept in the soft reference sf,
 * which is rebuilt once collected. LoadSplash takes app and position ids and an isExpress flag.
 * SplashListener hands back the loaded View, the views involved in show and click events together
 * with an int type, and timeout, skip and error signals.
 */
package api.txSplash;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class Splash_API_TT {

    public static String clazz = "com.dotools.toutiaolibrary.TT_Splash";

    public static SoftReference<Splash_API_TT> sf;

    public static synchronized Splash_API_TT getInstance() {
        // A cleared soft reference is treated the same as no instance, so creation is retried on
        // every call until one succeeds.
        if (sf == null || sf.get() == null) {
            Object obj = null;
            try {
                obj = Class.forName(clazz).newInstance();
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
                sf = new SoftReference<>((Splash_API_TT) obj);
                return (Splash_API_TT) obj;
            }
        }
        if (sf != null)
            return sf.get();
        return null;
    }

    public interface SplashListener {
        void onError(int code, String msg);

        void onTimeout();

        void onLoaged(View view);

        void onTimeOver();

        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onSkip();
    }

    public abstract void LoadSplash(Context context, String appid, String posid, boolean isExpress, SplashListener splashListener);

}
