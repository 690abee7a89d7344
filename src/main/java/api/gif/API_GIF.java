/*
 * Gives callers one reflectively created implementation of the gift API, kept behind a
 * SoftReference and rebuilt on demand by getInstance. Callers pass one of the string codes below
 * together with a Button or an ImageView to showBtn or showGif, and can set an OnGiftListener to
 * hear the outcome. getInstance yields null if the class named in clazz cannot be loaded or
 * instantiated, so every call site must check for null before use.
 */
package api.gif;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public abstract class API_GIF {
    public static SoftReference<API_GIF> sf;

    /**
     * Used only when no live cached instance exists; assigning a new value does not replace an
     * object that is already cached.
     */
    public static String clazz = "com.idotools.two.box.GifManager_Api";

    /**
     * Constant string values with no behaviour attached here; their meaning lies entirely in the
     * implementation that receives them.
     */
    public static final String OPEN_TYPE_WEBVIEW = "webview";
    public static final String OPEN_TYPE_BROWSER = "browser";

    /**
     * 计算器礼物
     */
    public static final String CALCULATOR_LICAI_CODE = "calculate00";
    /**
     * 理财账户计算器
     */
    public static final String CALCULATOR_ACCOUNT_CODE = "calculate01";


    /**
     * 天气礼物代码
     */
    public static final String WEATHER_CODE = "weather00";

    /**
     * 小锁屏
     */
    public static final String LOCKFOLDER = "lockfolder";

    /**
     * 指南针
     */
    public static final String COMPASS_ACCOUNT_CODE = "compass00";

    /**
     * 闹钟
     */
    public static final String CLOCK_CODE = "clock_code";

    /**
     * 大锁屏
     */
    public static final String SPECIALLOCKFOLDER = "speciallockfolder";

    /**
     * EASY SOFT
     */
    public static final String EASYSOFT_CODE = "easysoft00";

    /**
     * 手电筒
     */
    public static final String FLASHLIGHT_ICON_CODE = "Light00";


    /**
     * 便签礼物
     */
    public static final String NOTE_GIFT_CODE = "note00";

    public static final String TEST_CODE = "test";

    public static final String TYPE_ICON = "icon";
    public static final String TYPE_BUTTON = "button";

    /**
     * Synchronized on the class so concurrent first calls build only one object. Only the four
     * listed exceptions are printed and turned into a null result. Any other exception thrown by
     * the constructor propagates to the caller, and so does a ClassCastException at the cast if
     * the class is not an API_GIF.
     */
    public static synchronized API_GIF getInstance() {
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
                sf = new SoftReference<API_GIF>((API_GIF) o);
                return (API_GIF) o;
            }
        }
        // Only non-null when a reference exists and has not been cleared; after a failed rebuild
        // this returns null.
        if (sf != null) {
            return sf.get();
        }
        return null;
    }

    public abstract void showBtn(String code, Button ibtn);

    public abstract void showGif(String code, ImageView giftView);

    public abstract Integer gteNowGifShowIndex();

    public abstract Integer gteNowBtnShowIndex();

    public abstract void giftExecute(Context context);

    /**
     * The callbacks separate the outcome of loading data from the outcome of showing it, each with
     * its own success and failure method.
     */
    public static interface OnGiftListener {

        void loadDataSuccess();

        void loadDataFailed();

        void showGiftSuccess();

        void showGiftFailed();

    }

    public abstract void setOnGiftListener(OnGiftListener listener);
}
