/*
 * Resolves the splash loader implementation named in clazz, which lives in a different package
 * from this type, and caches one instance in the soft reference sf. getInstance returns null when
 * that class cannot be loaded or created. LoadSplash draws into the supplied adContainer and
 * reports through SplashListener.
 */
package api.txSplash;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public abstract class Splash_API_BD {

    public static String clazz = "api.bdAPI.BD_Splash";

    public static SoftReference<Splash_API_BD> sf;

    public static synchronized Splash_API_BD getInstance() {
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
                sf = new SoftReference<>((Splash_API_BD) obj);
                return (Splash_API_BD) obj;
            }
        }
        // Also serves the cached case. When reflection failed, sf is either null or holds a
        // cleared referent, so null is returned.
        if (sf != null)
            return sf.get();
        return null;
    }

    public interface SplashListener {
        //广告被点击时调用
        void onClick();

        //广告成功展示时调用
        void onPresent();

        //开屏被关闭时调用
        void onDismissed();

        void onFailed(String msg);

        //从落地页关闭广告返回的时候回调此方法
        void onLpClosed();
    }

    public abstract void LoadSplash(Context context, ViewGroup adContainer,
                                    String appId, String posId, SplashListener splashListener);


}
