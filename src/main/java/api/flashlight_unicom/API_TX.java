/*
 * Loads, by reflection, the one implementation named in clazz and hands it out as a soft-cached
 * singleton. getInstance is the only way to get that object; it returns null when the class cannot
 * be created. Callers pass a count and a LoadGDTCallBack to the two load methods, and read the
 * prepared beans back with getnativeGDTDataRefapplyList.
 */
package api.flashlight_unicom;

import android.content.Context;

import api.bean.API_TX_NativeBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class API_TX {
    /**
     * The garbage collector may clear this under memory pressure; the next getInstance call then
     * builds a new object, and nothing held by the old one carries over.
     */
    public static SoftReference<API_TX> sf;

    /**
     * Read only when a new object is built, so changing it has no effect while a cached instance
     * is still reachable.
     */
    public static String clazz = "api.flashlight_unicom.Gdt_flashlight";


    public static boolean sFlagOn = true;

    /**
     * Synchronized on the class, so two threads calling at once on first use create only one
     * object. Only the four listed exceptions are caught. Any other exception from the constructor
     * reaches the caller, and so does a ClassCastException at the cast when the named class is not
     * an API_TX.
     */
    public static synchronized API_TX getInstance() {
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
                sf = new SoftReference<API_TX>((API_TX) o);
                return (API_TX) o;
            }
        }
        // Reached when creation failed. If an earlier reference exists but was cleared, sf.get()
        // is also null, so callers must check the result for null.
        if (sf != null) {
            return sf.get();
        }
        return null;
    }

    public interface LoadGDTCallBack {
        public void onGDTLoadedList(List listAd_View);

        public void onGDTLoadSuccessed();

        public void onGDTLoadFailed();
    }

    public interface NativeGDTCallBack {
        public void onGDTLoaded(final List recordeNativeBeans);

        public void onGDTStatusChanged(Object obj);

        public void onGDTError(Object obj, int arg1);

        public void onNoGDT(int arg1);
    }


    public abstract void loadExitSplashGDT(Context ctx, int count, final LoadGDTCallBack callBack);

    public abstract void loadGiftApplyGDT(Context ctx, int count, final LoadGDTCallBack callBack);

    public abstract ArrayList<API_TX_NativeBean> getnativeGDTDataRefapplyList();
}
