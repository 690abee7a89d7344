/*
 * Provides a shared splash implementation that is loaded by name from clazz and softly cached in
 * sf, yielding null if reflection fails. SplashOPPO shows the splash for a position id and a
 * bottom hint identifier and reports through SplashListener. SplashOPPOExit is a second entry
 * point on the same cached object that takes only a Context.
 */
package api.txSplash;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class Splash_API_OPPO {

    public static String clazz = "com.isdk.oppo.splash.oppoSplash";

    public static SoftReference<Splash_API_OPPO> sf;

    public static synchronized Splash_API_OPPO getInstance() {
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
                sf = new SoftReference<>((Splash_API_OPPO) obj);
                return (Splash_API_OPPO) obj;
            }
        }
        // If this is reached after a failed creation, sf is null or already cleared, so the caller
        // receives null rather than an exception.
        if (sf != null)
            return sf.get();
        return null;
    }

    public interface SplashListener {
        void onShow();           //启动广告展现时的回调，对应展现回调
        void onClick();          //启动广告点击时的回调，对应点击回调
        void onDismissed();      //启动广告消失或启动关掉广告时的回调，对应关闭回调
        void onFailed(String msg);
    }

    public abstract void SplashOPPO(Context context, SplashListener splashListener
                                        , String posid, String bottomHintResId);

    public abstract void SplashOPPOExit(Context context);
}
