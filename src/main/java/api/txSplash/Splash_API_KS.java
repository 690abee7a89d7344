/*
 * Reflectively builds one instance of the splash implementation named in clazz and keeps it in sf
 * as a soft reference until the garbage collector clears it. loadSplashKS needs a FragmentActivity
 * rather than a plain Context, plus a target ViewGroup and a long value. Outcomes arrive through
 * SplashListener, including a skip event and an integer error code.
 */
package api.txSplash;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.SoftReference;

public abstract class Splash_API_KS {

    public static String clazz = "com.dotools.kslibrary.KS_Splash";

    public static SoftReference<Splash_API_KS> sf;

    /**
     * synchronized on the class, so concurrent first callers cannot each create and cache their
     * own instance.
     */
    public static synchronized Splash_API_KS getInstance() {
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
                sf = new SoftReference<>((Splash_API_KS) obj);
                return (Splash_API_KS) obj;
            }
        }
        if (sf != null)
            return sf.get();
        return null;
    }



    public interface SplashListener {

        void onClick();

        void onSkipped();

        void onDismissed();

        void onLoaded();

        void onPresent();

        void onFailed(int errCode, String extraMsg);

    }

    public abstract void loadSplashKS(FragmentActivity activity, ViewGroup viewGroup, long times, SplashListener splashListener);
}
