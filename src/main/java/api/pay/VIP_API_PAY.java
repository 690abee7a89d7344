/*
 * Reflectively creates and soft-caches one implementation of the payment API named in clazz. It
 * takes the app credentials through init, answers status queries for a Context, and starts the
 * purchase screen.
 */
package api.pay;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class VIP_API_PAY {
    public static SoftReference<VIP_API_PAY> sf;

    public static String clazz = "com.dotools.paylibrary.vip.ApiPayVip";

    /**
     * Synchronized on the class. The four listed exceptions become a null result; other
     * constructor exceptions and a ClassCastException at the cast propagate.
     */
    public static synchronized VIP_API_PAY getInstance() {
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
                sf = new SoftReference<VIP_API_PAY>((VIP_API_PAY) o);
                return (VIP_API_PAY) o;
            }
        }
        // Null when creation failed after an earlier reference was cleared.
        if (sf != null) {
            return sf.get();
        }
        return null;
    }

    public abstract void startVIPActivity(Context context);

    public abstract boolean isVip(Context context);

    public abstract String getVipTime(Context context);

    public abstract void init(Context context, String appId, String appKey, String devInfo);

}
