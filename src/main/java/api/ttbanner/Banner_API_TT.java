/*
 * Defines a banner ad loader whose implementation is looked up at run time by class name, so this
 * code compiles without that implementation present. getInstance creates it by reflection and
 * caches it behind a soft reference. Callers then pass the size, close option, container and
 * refresh time to loadTTBanner, and get results through TTBannerListener.
 */
package api.ttbanner;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.SoftReference;

public abstract class Banner_API_TT {
    /**
     * Handed to Class.forName on each cache miss; it is public and not final, so changing it
     * before a miss selects another implementation.
     */
    public static String clazz = "com.dotools.toutiaolibrary.TT_Banner";

    public static SoftReference<Banner_API_TT> sf;

    public abstract void loadTTBanner(Context context, String appId, String adId, int width, int height, boolean canClose, ViewGroup bannerContainer,int refreshTime, TTBannerListener bannerListener);
    public abstract void bindDislike(FragmentActivity activity, ViewGroup express);
    public abstract void expressDestroy();

    /**
     * Returns null when the class cannot be loaded or built, so callers must check. Being
     * synchronized keeps concurrent first calls from building two instances.
     */
    public static synchronized Banner_API_TT getInstance() {
        Banner_API_TT mInstance = null;
        if (sf == null || sf.get() == null) {
            try {
                // Needs a public no-argument constructor. The four caught exceptions are only
                // printed, while others such as ClassCastException propagate.
                mInstance = (Banner_API_TT) Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (mInstance != null) {
                sf = new SoftReference<>(mInstance);
                return mInstance;
            }
        }
        // Reached on a cache hit or after a failed build; in the latter case sf may hold a cleared
        // reference, so this yields null.
        if (sf != null) mInstance = sf.get();
        return mInstance;
    }

    public interface TTBannerListener {
        void onLoad(int count);
        void onObShow(int position);
        void onObClicked(int position);
        void onError(int code, String message);
        void onRenderSuccess();
        void onRenderFail(String code, int message);
    }
}
