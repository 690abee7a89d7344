/*
 * Declares a native ad loader obtained by reflection from clazz and cached in a SoftReference. The
 * load methods take a Context, a count and a LoadCallBack that reports success, failure or a
 * loaded list. The two getters return ArrayLists of API_TX_NativeBean, the type GlitterBean stores
 * for its native ad. NativeCallBack is a second, finer-grained callback shape.
 */
package api.flashlight;

import android.content.Context;

import api.bean.API_TX_NativeBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class API_TX {

    public static String                      clazz = "api.flashlight.Gdt_flashlight";
    public static SoftReference<API_TX> sf;
    /**
     * Public, mutable and true by default; any class can read or change it.
     */
    public static boolean  sFlagOn  = true;

    /**
     *  网络请求回调接口
     */
    public static interface LoadCallBack {

        /**
         * 网络请求成功方法
         */
        void onGDTLoadSuccessed();

        /**
         * 网络请求失败方法
         */
        void onGDTLoadFailed();

        /**
         * 请求广告成功回调
         */
        void onGDTLoadedList(List data);

    }

    /**
     * Unlike LoadCallBack, it reports status changes per ad object and separates an error tied to
     * an ad from onNoGDT, which carries only an error code.
     */
    public static interface NativeCallBack {
        /**
         * gdt onGDTLoaded callback
         */
        void onGDTLoaded(List<Object> o);

        /**
         * gdt error callback
         */
        void onGDTError(Object o, int errorCode);

        void onGDTStatusChanged(Object o);

        void onNoGDT(int errorCode);
    }

    /**
     * Returns null when the class named in clazz is missing or cannot be instantiated.
     */
    public synchronized static API_TX getInstance() {
        API_TX obj = null;
        if (sf == null || sf.get() == null) {
            try {
                obj = (API_TX) Class.forName(clazz).newInstance();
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
                sf = new SoftReference<API_TX>(obj);
                return obj;
            }
        }
        return sf != null?sf.get():obj;
    }

    public abstract void loadExitSplash(final Context context, final int count, final LoadCallBack callBack);

    public abstract void loadCleanApply(final Context context, final int count, final LoadCallBack callBack);

    public abstract void loadGiftApply(final Context context, final int count, final LoadCallBack callBack);

    public abstract ArrayList<API_TX_NativeBean> getnativeGDTDataRefapplyList();

    public abstract ArrayList<API_TX_NativeBean> getnativeCleanRefapplyList();

}
