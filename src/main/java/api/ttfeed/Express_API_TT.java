/*
 * Describes an express ad loader whose implementation class is named in clazz and created by
 * reflection. getInstance hands out one cached instance for as long as the soft reference holds
 * it. LoadTTExpress takes a size, a load count and the container to fill, and TTExpressListener
 * carries load, show, click, error and render events back.
 */
package api.ttfeed;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public abstract class Express_API_TT {
    /**
     * Public and writable, so it can be reassigned before the next cache miss to load a different
     * class.
     */
    public static String clazz = "com.dotools.toutiaolibrary.TT_Express";

    public static SoftReference<Express_API_TT> sf;

    public abstract void LoadTTExpress(Context context, String appId, String adId, int width, int height, int loadCount, boolean canClose, ViewGroup expressContainer, TTExpressListener expressListener);
    public abstract void expressDestroy();

    /**
     * Example: the first call builds A and caches it, later calls return A, and once the collector
     * clears A the next call builds a new B, so state held in A is lost.
     */
    public static synchronized Express_API_TT getInstance() {
        Express_API_TT feedExpress = null;
        if (sf == null || sf.get() == null) {
            try {
                feedExpress = (Express_API_TT) Class.forName(clazz).newInstance();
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
        // After a failed build this returns whatever sf still holds, which is null if nothing was
        // ever cached.
        if (sf != null) feedExpress = sf.get();
        return feedExpress;
    }

    public interface TTExpressListener {
        void onLoad(int count);
        void onObShow(int position);
        void onObClicked(int position);
        void onError(int code, String message);
        void onRenderSuccess();
        void onRenderFail(String code, int message);
    }
}
