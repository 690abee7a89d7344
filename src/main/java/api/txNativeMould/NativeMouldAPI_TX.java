/*
 * Lazily creates, by class name, the one implementation of this template-ad loader and keeps it
 * softly referenced in sf. A caller starts a load with loadNativeMould and follows its progress
 * through LoadNativeMouldCallBack, from render and load results through exposure, click and
 * overlay events to close. nativeMouldViewDestroy is the separate teardown entry point on the same
 * shared instance.
 */
package api.txNativeMould;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class NativeMouldAPI_TX {
    public static String clazz = "api.txNativeMould.TX_NativeMould";

    public static synchronized NativeMouldAPI_TX getInstance() {
        if (sf == null || sf.get() == null) {
            Object obj = null;
            try {
                obj = Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                // Each reflection failure is only printed. obj stays null, nothing is cached, and
                // getInstance ends up returning null.
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (obj != null) {
                sf = new SoftReference<>((NativeMouldAPI_TX) obj);
                return (NativeMouldAPI_TX) obj;
            }
        }
        if (sf != null) {
            return sf.get();
        }
        return null;
    }

    public static SoftReference<NativeMouldAPI_TX> sf;

    public interface LoadNativeMouldCallBack {
        void onRenderSuccess();

        void onRenderFail();

        void onLoaded(View view);

        void onExposure();

        void onClicked();

        void onLeftApplication();

        void onOpenOverlay();

        void onCloseOverlay();

        void onClosed();

        void onNo(int code, String msg);
    }

    public abstract void loadNativeMould(Context context, int num, String posid, LoadNativeMouldCallBack callBack);


    public abstract void nativeMouldViewDestroy();

}
