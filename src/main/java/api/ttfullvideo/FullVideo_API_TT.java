/*
 * Declares a full-screen video ad loader created at run time from the class named in clazz.
 * getInstance caches it behind a soft reference and returns null when the class cannot be built.
 * LoadTTFullVideo needs an Activity, an orientation value and a load count. TTFullVideoListener
 * reports skip, completion, show, close, error and video bar clicks.
 */
package api.ttfullvideo;

import android.app.Activity;

import java.lang.ref.SoftReference;

public abstract class FullVideo_API_TT {
    /**
     * Public and mutable, so it can be pointed at another class before the next cache miss.
     */
    public static String clazz = "com.dotools.toutiaolibrary.TT_FullVideo";

    public static SoftReference<FullVideo_API_TT> sf;

    public abstract void LoadTTFullVideo(Activity activity, String appId, String adId, int orientation, boolean canClose, int loadCount, TTFullVideoListener fullVideoListener);

    /**
     * On a cache hit this skips reflection entirely and returns the softly held instance.
     */
    public static synchronized FullVideo_API_TT getInstance() {
        FullVideo_API_TT fullVideo = null;
        if (sf == null || sf.get() == null) {
            try {
                // Needs an accessible no-argument constructor and a subclass of this type, or the
                // cast fails.
                fullVideo = (FullVideo_API_TT) Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (fullVideo != null) {
                sf = new SoftReference<>(fullVideo);
                return fullVideo;
            }
        }
        // Returns null when building failed, since a cleared or missing reference yields nothing.
        if (sf != null) fullVideo = sf.get();
        return fullVideo;
    }

    public interface TTFullVideoListener {
        void onSkippedVideo();
        void onVideoComplete();
        void onObShow();
        void onObClose();
        void onError(int code, String message);
        void onObVideoBarClick();
    }
}
