/*
 * Gives out one reflectively created native-ad loader, cached softly in sf and rebuilt when the
 * garbage collector clears it. getInstance is synchronized, so concurrent first calls yield one
 * object. Results from loadNative come back as a list of API_TX_NativeBean through
 * onNativeSuccessed, or as an error code and message through onNativeError.
 */
package api.txNative;

import android.content.Context;

import api.bean.API_TX_NativeBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public abstract class NativeAPI_TX {
    public static String clazz = "api.txNative.TX_Native";

    public static synchronized NativeAPI_TX getInstance() {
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
                sf = new SoftReference<>((NativeAPI_TX) obj);
                return (NativeAPI_TX) obj;
            }
        }
        // Reached either when a live cached instance exists, or when reflection failed. In the
        // second case sf is null or already cleared, so the caller gets null and must check for
        // it.
        if (sf != null) {
            return sf.get();
        }
        return null;
    }

    public static SoftReference<NativeAPI_TX> sf;

    public interface LoadNativeCallBack {
        void onNativeSuccessed(ArrayList<API_TX_NativeBean> list);

        void onNativeError(String errcode, String msg);
    }

    public abstract void loadNative(Context context, int num, String posid, LoadNativeCallBack callBack);
}
