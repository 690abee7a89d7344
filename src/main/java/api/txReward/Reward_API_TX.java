/*
 * Supplies the shared rewarded-video loader. Its class is found from the name in clazz, created
 * with newInstance, and held in sf as a soft reference, so a collected instance is transparently
 * recreated on the next call. LoadTXReward takes app and position ids, and reports load, show,
 * reward and video-cache events through TXRewardListener.
 */
package api.txReward;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class Reward_API_TX {
    public static String clazz = "api.txReward.TX_Reward";

    public static synchronized Reward_API_TX getInstance() {
        if (sf == null || sf.get() == null) {
            Object obj = null;
            try {
                // newInstance needs an accessible no-argument constructor in the named class.
                // Without one, InstantiationException or IllegalAccessException is caught below.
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
                sf = new SoftReference<>((Reward_API_TX) obj);
                return (Reward_API_TX) obj;
            }
        }
        if (sf != null) {
            return sf.get();
        }
        return null;
    }

    public static SoftReference<Reward_API_TX> sf;

    public interface TXRewardListener {
        void onLoad();

        void onError(int code, String msg);

        void onShow();

        void onExpose();

        void onClick();

        void onClose();

        void onReward();

        void onVideoCached();

        void onVideoComplete();
    }

    public abstract void LoadTXReward(Context context, String appid, String posid, TXRewardListener txRewardListener);
}
