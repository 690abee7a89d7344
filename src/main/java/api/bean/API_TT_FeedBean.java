/*
 * Declares a feed ad: text and image getters, an image mode for choosing a layout, an optional
 * video view, and two listener interfaces, one for click and show events and one for video
 * playback.
 */
package api.bean;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface API_TT_FeedBean{
    public String getTitle();
    public String getDescription();
    public String getSource();
    public String getImageUrl();
    /**
     * Compare the result with the MODE_ constants below to choose a small, large, group or video
     * layout.
     */
    public int getImageMode();
    public View getVideoView();
    public void registerViewForInteraction(@NonNull ViewGroup vg, @NonNull View view, InteractionListener listener);
    public void setVideoListener(VideoListener listener);

    /**
     * 广告事件
     */
    public interface InteractionListener {
        void onCreativeClick();
        void onClicked();
        void onShow();
    }

    /**
     * 视频事件监听
     */

    public interface VideoListener {
        void onVideoComplete();
        void onVideoContinuePlay();
        /**
         * Carries two integer codes describing the failure.
         */
        void onVideoError(int local, int extra);
        void onVideoLoad();
        void onVideoPaused();
        void onVideoStartPlay();
    }

    /**
     *   2小图，3大图，4组图，5视频
     */
    public final static int MODE_SMALL_IMG = 2;
    public final static int MODE_LARGE_IMG = 3;
    public final static int MODE_GROUP_IMG = 4;
    public final static int MODE_VIDEO = 5;
}
