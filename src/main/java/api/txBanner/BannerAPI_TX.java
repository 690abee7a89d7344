/*
 * Defines a banner ad loader whose implementation class, in this same package, is created by
 * reflection and cached. getInstance keeps the instance behind a soft reference and returns null
 * if construction fails. loadBanner takes the Activity, container, ad id and refresh time. It
 * returns the banner View and reports its state through LoadBannerCallBack. bannerDestroy then
 * acts on the same cached instance.
 */
package api.txBanner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public abstract class BannerAPI_TX {
    /**
     * Name looked up with Class.forName; being public and non-final, it can be changed before a
     * cache miss.
     */
    public static String clazz = "api.txBanner.TX_Banner";

    public static SoftReference<BannerAPI_TX> sf;

    /**
     * @return Banner广告view
     */
    public abstract View loadBanner(Activity activity, ViewGroup bannerContainer, String adId, int refreshTime, LoadBannerCallBack interactionListener);

    public abstract void bannerDestroy();

    public interface LoadBannerCallBack {
        //Banner广告请求成功回调
        void onBannerReceiv();

        //无Banner广告时回调
        void onNoBanner(String code, String message);

        /**
         * Reports that the banner was shown.
         */
        void onBannerExposure();

        void onBannerClicked();

        /**
         * Paired with onBannerOpenOverlay to report an overlay closing and opening.
         */
        void onBannerCloseOverlay();

        void onBannerOpenOverlay();

        /**
         * Reports that the user left the app through the banner.
         */
        void onBannerLeftApplication();

        void onBannerClosed();
    }

    /**
     * Synchronized, so only one thread at a time can check and fill the cache.
     */
    public static synchronized BannerAPI_TX getInstance() {
        BannerAPI_TX mBannerAPI = null;
        if (sf == null || sf.get() == null) {
            try {
                // Requires a public no-argument constructor; any of the four caught errors leaves
                // the local as null.
                mBannerAPI = (BannerAPI_TX) Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (mBannerAPI != null) {
                sf = new SoftReference<>(mBannerAPI);
                return mBannerAPI;
            }
        }
        // After a failed build this gives null when no instance was ever cached or the cached one
        // was cleared.
        if (sf != null) mBannerAPI = sf.get();
        return mBannerAPI;
    }
}
