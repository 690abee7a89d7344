/*
 * Describes a native ad as an interface: callers init it with a placement id, attach a
 * DWUListenerAPI, load it, then read its title, images, rating and call-to-action text and
 * register views for clicks. Only the contract is declared here, so all behaviour comes from
 * whichever class implements it.
 */
package api.bean;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface API_Du_NativeBean {

    public String getIconUrl();

    public String getImageUrl();

    public float getRatings();

    public String getCallToAction();

    public void init(Context context, int placementId);

    public void init(Context context, int placementId, int adSize);

    public String getTitle();

    public String getShortDesc();

    public boolean isAdLoaded();

    public void fill();

    public void clearCache();

    public void setNull();

    public void load();

    public void registerViewForInteraction(View view, List<View> iconview);

    public void registerViewForInteraction(View view);

    public void unregisterView();

    public void setMobulaAdListener(DWUListenerAPI listener);

    public void destory();

    /**
     * Each callback passes the ad back, so one listener can serve several ads at once.
     */
    public interface DWUListenerAPI {

        void onError(API_Du_NativeBean nativeAd, int errorCode, String error);

        void onAdLoaded(API_Du_NativeBean nativeAd);

        void onClick(API_Du_NativeBean nativeAd);

    }

}
