/*
 * Reflectively creates and soft-caches one implementation named in clazz. LoadTTInteraction takes
 * an Activity, two id strings, a width, a height and a listener that reports loading, rendering,
 * show, click and error events, and onDestroy is the teardown call. getInstance returns null when
 * the class cannot be created, so callers must check the result.
 */
package api.ttInteraction;

import android.app.Activity;

import java.lang.ref.SoftReference;

public abstract class Interaction_API_TT {
    public static SoftReference<Interaction_API_TT> sf;

    public static String clazz = "com.dotools.toutiaolibrary.TT_ExpressInteraction";

    /**
     * Synchronized on the class. Only the four listed exceptions are caught and turned into a null
     * result; other constructor exceptions, or a ClassCastException at the cast, reach the caller.
     */
    public static synchronized Interaction_API_TT getInstance() {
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
                sf = new SoftReference<Interaction_API_TT>((Interaction_API_TT) o);
                return (Interaction_API_TT) o;
            }
        }
        // Null when a rebuild failed after an earlier reference was cleared.
        if (sf != null) {
            return sf.get();
        }
        return null;
    }


    public interface TTInteractionListener {

        public void onLoad();

        public void onRenderSuccess();

        public void onObShow(int index);

        public void onObClicked(int index);

        /**
         * The argument order differs here: onRenderFail takes the message first and the code
         * second, while onError takes the code first, so implementations must not swap them.
         */
        public void onRenderFail(String errorMsg, int errorCode);

        public void onError(int errorCode, String errorMsg);

    }

    /**
     * The parameter named context is an Activity, so callers cannot pass an application Context
     * here.
     */
    public abstract void LoadTTInteraction(Activity context, String appId, String interactionId, int width, int height, TTInteractionListener listener);

    public abstract void onDestroy();

}
