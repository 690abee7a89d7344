/*
 * Finds an implementation of this abstract info-list loader by reflection and shares a single
 * instance of it. getInstance builds the class named in clazz, stores it in the soft reference sf,
 * and reuses it until the garbage collector clears that reference. Callers then call loadInfo and
 * receive events through LoadInfoCallBack.
 */
package api.txInfo;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class InfoListAPI_TX {
    /**
     * Public and not final, so it can be reassigned before the first getInstance call. Once an
     * instance is cached, a new name takes effect only after sf has been cleared.
     */
    public static String clazz = "api.txInfo.TX_Info";

    public static synchronized InfoListAPI_TX getInstance() {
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
                sf = new SoftReference<>((InfoListAPI_TX) obj);
                return (InfoListAPI_TX) obj;
            }
        }
        if (sf != null) {
            return sf.get();
        }
        return null;
    }

    public static SoftReference<InfoListAPI_TX> sf;

    public interface LoadInfoCallBack {
        void onItemClick();

        void onContentLoaded();

        void onNoContent(int code);

        void onContentError(int code);
    }

    public abstract View loadInfo(Context context, String posid, LoadInfoCallBack callBack);
}
