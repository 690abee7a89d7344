/*
 * Creates the splash loader named in clazz by reflection and caches it softly in sf for later
 * calls, returning null when no instance can be made. SplashTx takes a container, a
 * caller-supplied skip TextView and a position id. It reports load, present, click and dismiss
 * events, plus failures carrying string codes, through SplashListener.
 */
package api.txSplash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.SoftReference;

public abstract class Splash_API_TX {
    public static String clazz = "api.txSplash.TX_Splash";

    public static synchronized Splash_API_TX getInstance() {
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
                sf = new SoftReference<>((Splash_API_TX) obj);
                return (Splash_API_TX) obj;
            }
        }
        if (sf != null) {
            return sf.get();
        }
        return null;
    }

    public static SoftReference<Splash_API_TX> sf;


    public interface SplashListener {
        void onDismissed();

        void onLoaded();

        void onClick();

        void onPresent();

        void onFailed(String code, String msg);
    }

    /**
     * The caller owns both container and skipView. They are passed in, not created here, so they
     * must already exist when this is called.
     */
    public abstract void SplashTx(Context context, ViewGroup container, TextView skipView
                                , String posid, SplashListener splashListener);
}
