/*
 * Creates, by reflection, the content-page implementation named in clazz and keeps it behind a
 * SoftReference, so it may be rebuilt after memory pressure. The caller passes an id and two
 * listeners to loadContentPage, then gets the Fragment to place in its layout from getFragment.
 * Both listener interfaces report events keyed by an int page key.
 */
package api.ks;

import androidx.fragment.app.Fragment;

import java.lang.ref.SoftReference;

public abstract class ContentPage_API_KS {

    /**
     * Cleared by the garbage collector when memory is short. The next getInstance call then
     * creates a fresh object, so any loaded page state stays with the old one.
     */
    public static SoftReference<ContentPage_API_KS> sf;

    public static String clazz = "com.dotools.kslibrary.KS_ContentPage";

    /**
     * Synchronized on the class. Only the four listed exceptions are caught and mapped to a null
     * result; other constructor exceptions, or a ClassCastException at the cast, propagate to the
     * caller.
     */
    public static synchronized ContentPage_API_KS getInstance() {
        if (sf == null || sf.get() == null) {
            Object o = null;
            try {
                o = Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (o != null) {
                sf = new SoftReference<ContentPage_API_KS>((ContentPage_API_KS) o);
                return (ContentPage_API_KS) o;
            }
        }
        // Returns null if creation failed after an earlier reference was cleared.
        if (sf != null) {
            return sf.get();
        }
        return null;
    }


    /**
     * Every callback receives the int page key, so one listener can tell apart events from more
     * than one page.
     */
    public interface PageListener {
        void onPageEnter(int pageKey);

        void onPageLeave(int pageKey);

        void onPagePause(int pageKey);

        void onPageResume(int pageKey);
    }

    public interface VideoPlayListener {
        /**
         * @param pageKey 页面key值
         */
        void onVideoPlayStart(int pageKey);

        /**
         * @param pageKey 页面key值
         */
        void onVideoPlayCompleted(int pageKey);

        /**
         * @param pageKey 页面key值
         */
        void onVideoPlayError(int pageKey);

        /**
         * @param pageKey 页面key值
         */
        void onVideoPlayPaused(int pageKey);

        /**
         * @param pageKey 页面key值
         */
        void onVideoPlayResume(int pageKey);

    }


    /**
     * The listeners are supplied here, so events can only be delivered to them after this call.
     */
    public abstract void loadContentPage(final long pubId, final PageListener pl, final VideoPlayListener vl);

    public abstract Fragment getFragment();
}
