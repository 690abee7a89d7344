/*
 * Declares a feed ad loader built at run time from the class name in clazz and cached by
 * getInstance behind a soft reference. Unlike the express loaders it takes no container:
 * LoadTTFeed requests loadCount items and hands them back as a list of API_TT_FeedBean through
 * TTFeedListener.
 */
package api.ttfeed;

import android.content.Context;

import api.bean.API_TT_FeedBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public abstract class Feed_API_TT {
    public static String clazz = "com.dotools.toutiaolibrary.TT_Feed";

    public static SoftReference<Feed_API_TT> sf;

    public abstract void LoadTTFeed(Context context, String appId, String adId, int loadCount, boolean canClose, TTFeedListener feedListener);

    /**
     * Yields null if the named class is absent or cannot be instantiated.
     */
    public static synchronized Feed_API_TT getInstance() {
        Feed_API_TT feed = null;
        if (sf == null || sf.get() == null) {
            try {
                // Reflection failures are only printed to the stack trace, so a missing class
                // shows up solely as a null result.
                feed = (Feed_API_TT) Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (feed != null) {
                sf = new SoftReference<>(feed);
                return feed;
            }
        }
        if (sf != null) feed = sf.get();
        return feed;
    }

    public interface TTFeedListener {
        /**
         * Receives the loaded items as one list instead of one callback per item.
         */
        void onFeedLoad(ArrayList<API_TT_FeedBean> feedlist);

        void onError(int code, String msg);
    }
}
