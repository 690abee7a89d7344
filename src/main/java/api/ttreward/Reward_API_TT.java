/*
 * Declares a rewarded video ad loader built at run time from the class name in clazz. getInstance
 * caches it behind a soft reference and returns null if building fails. LoadTTReward takes user
 * id, extras, orientation, load count, timeout and an enable flag along with the Activity.
 * TTRewardListener reports load, show, skip, completion, bar clicks, close, errors and reward
 * checks.
 */
package api.ttreward;

import android.app.Activity;

import java.lang.ref.SoftReference;

public abstract class Reward_API_TT {
    /**
     * Writable, so the implementation can be swapped before the next cache miss.
     */
    public static String clazz = "com.dotools.toutiaolibrary.TT_RewardVideo";

    public static SoftReference<Reward_API_TT> sf;

    public abstract void LoadTTReward(Activity activity, String appId, String adId, String userId, String extras, int orientation, int loadCount, boolean canClose, int timeout, boolean enable, TTRewardListener rewardListener);

    /**
     * Example: if the class is missing, the build fails and sf stays null, so every call retries
     * the lookup and returns null.
     */
    public static synchronized Reward_API_TT getInstance() {
        Reward_API_TT rewardVideo = null;
        if (sf == null || sf.get() == null) {
            try {
                rewardVideo = (Reward_API_TT) Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (rewardVideo != null) {
                sf = new SoftReference<>(rewardVideo);
                return rewardVideo;
            }
        }
        if (sf != null) rewardVideo = sf.get();
        return rewardVideo;
    }

    public interface TTRewardListener {
        void onShow();

        void onSkippedVideo();

        void onClose();

        /**
         * Carries whether the reward is real, its amount and request info.
         */
        void onRewardVerify(boolean realReward, int amount, String reqInfo);

        void onVideoComplete();

        void onLoaded();

        void onVideoBarClick();

        void onError(int code, String message);
    }
}
