/*
 * Splits an express ad into a load step and a show step behind an implementation created by
 * reflection. LoadTTExpress takes no container and reports only loading through
 * TTExpressLoadListener. showExpress then takes the container and reports display events through
 * TTExpressInteractionListener, and bindDislike and expressDestroy act on the same cached object.
 * getInstance keeps that object behind a soft reference, so loaded state lasts only while it stays
 * reachable.
 */
package api.ttfeed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.SoftReference;

//TT信息流模版拔插屏广告
public abstract class PreloadExpress_API_TT {
    /**
     * The class name looked up on each cache miss. It is public and not final, so it can be
     * replaced before that lookup.
     */
    public static String clazz = "com.dotools.toutiaolibrary.TT_PreloadExpress";

    public static SoftReference<PreloadExpress_API_TT> sf;
    public abstract void LoadTTExpress(Context context, String appId, String adId, int width, int height, int loadCount, boolean canClose, TTExpressLoadListener expressListener);
    public abstract void expressDestroy();
    public abstract void bindDislike(FragmentActivity activity,ViewGroup express);
    public abstract void showExpress(ViewGroup express, TTExpressInteractionListener expressListener);

    /**
     * Synchronized, so a call made while another thread is building the instance waits and then
     * sees the cached one.
     */
    public static synchronized PreloadExpress_API_TT getInstance() {
        PreloadExpress_API_TT feedExpress = null;
        if (sf == null || sf.get() == null) {
            try {
                // Any throwable other than the four caught below leaves this method with the
                // exception.
                feedExpress = (PreloadExpress_API_TT) Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (feedExpress != null) {
                sf = new SoftReference<>(feedExpress);
                return feedExpress;
            }
        }
        // Null here means either the build failed or nothing was ever cached.
        if (sf != null) feedExpress = sf.get();
        return feedExpress;
    }
    /**
     * Covers only the load phase: how many ads arrived, or why none did.
     */
    public interface TTExpressLoadListener {
        void onLoad(int count);
        void onError(int code, String message);
    }
    /**
     * Covers the display phase started by showExpress, with its own error callback separate from
     * the load error.
     */
    public interface TTExpressInteractionListener {
        void onObShow(int position);
        void onObClicked(int position);
        void onError(int code, String message);
        void onRenderSuccess();
    }
}
