/*
 * Gives the app one entry point to a download manager, loaded by reflection from clazz and cached
 * in a SoftReference. Callers queue downloads through the addNewDownload overloads, which take the
 * URL, display texts, a local target, a package name, an auto flag, a listener and a DL_TYPE
 * recording where the download started. logicDlTYPE turns the caller's context flags into that
 * DL_TYPE, and DL_TYPE maps to and from integer codes.
 */
package api.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalnolin.mediakit.w3.a;

import java.io.File;
import java.lang.ref.SoftReference;

public abstract class API_DownloadMgr {

    public static String                      clazz = "api.download.DlManager_API";
    public static SoftReference<API_DownloadMgr> sf;


    /**
     * Synchronized so two threads cannot each build an instance; returns null if the class cannot
     * be loaded, and a fresh instance after the reference is cleared.
     */
    public synchronized static API_DownloadMgr getInstance() {
        API_DownloadMgr obj = null;
        if (sf == null || sf.get() == null) {
            try {
                obj = (API_DownloadMgr) Class.forName(clazz).newInstance();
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
                sf = new SoftReference<API_DownloadMgr>(obj);
                return obj;
            }
        }
        return sf != null?sf.get():obj;
    }

    public abstract void addNewDownload(String url, String title, String tips, final String local,
                                        final String pkg_name, final boolean auto, final a<File> listener,
                                        final DL_TYPE dlType, Context context);

    public abstract void addNewDownload(String url, String title, String tips, final String local,
                                        final String pkg_name, final boolean auto, final a<File> listener,
                                        final DL_TYPE dlType, Context context, Activity show);

    /**
     * This variant has no DL_TYPE argument; the other overloads add it and, in one case, an extra
     * Activity.
     */
    public abstract void addNewDownload(String url, String title, String tips, final String local,
                                        final String pkg_name, final boolean auto, final a<File> listener,
                                        Context context);

    public abstract int getDownloadNoFinishCount(Context context);

    public abstract void startDLActivity(Context context);
    
    public abstract Intent getDlIntent(Context context);

    /**
     * Checks flags in a fixed priority: isThreadDl, then isFrameDl, then isWebviewDl; only when
     * all three are false do isDlActivity and isNotifyDl choose among the four tab types. Example:
     * isFrameDl=true with isThreadDl=true gives BANNER; (false, false, true, true, false) gives
     * NOTI_TAB2; all false gives APP_TAB1. FOLDER, EXIT_GLITTER, DLMGR_RE, Flash, H5BOX and OTHER
     * are never returned here.
     */
    public static DL_TYPE logicDlTYPE(boolean isFrameDl, boolean isThreadDl, boolean isDlActivity,
                                      boolean isNotifyDl, boolean isWebviewDl){
        if (isThreadDl){
            return DL_TYPE.BANNER;
        }else if (isFrameDl){
            return DL_TYPE.FRAME;
        }else if (isWebviewDl){
            return DL_TYPE.WEBVIEW;
        }else {
            if (isDlActivity) {
                if (isNotifyDl){
                    return DL_TYPE.NOTI_TAB2;
                }else {
                    return DL_TYPE.APP_TAB2;
                }
            }else {
                if (isNotifyDl){
                    return DL_TYPE.NOTI_TAB1;
                }else {
                    return DL_TYPE.APP_TAB1;
                }
            }
        }
    }

    public enum DL_TYPE{
        FRAME(0),               //应用框架
        NOTI_TAB1(1),           //通知栏
        NOTI_TAB2(2),           //通知栏 + 下载列表
        APP_TAB1(3),            //下载列表
        APP_TAB2(4),            //下载列表 + toast提示
        BANNER(5),             //线程
        WEBVIEW(6),             //浏览器
        FOLDER(7),              //文件夹内容
        EXIT_GLITTER(8),        //退出弹出的应用推荐
        DLMGR_RE(9),            //下载管理器中的推荐
        Flash(10),              //手电筒退出应用弹出广告
        H5BOX(11),              //点睛视频中的推荐
        OTHER(99);               //其他

        /**
         * Numeric code that value() returns and valueOf(int) maps back; codes run from 0 to 11,
         * plus 99 for OTHER.
         */
        public int value = 0 ;

        private DL_TYPE(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) with a lookup by code; any code not
         * listed, such as 12 or -1, falls back to APP_TAB1 rather than throwing.
         */
        public static DL_TYPE valueOf(int value) {
            switch (value)
            {
                case 0:
                    return FRAME;
                case 1:
                    return NOTI_TAB1;
                case 2:
                    return NOTI_TAB2;
                case 3:
                    return APP_TAB1;
                case 4:
                    return APP_TAB2;
                case 5:
                    return BANNER;
                case 6:
                    return WEBVIEW;
                case 7:
                    return FOLDER;
                case 8:
                    return EXIT_GLITTER;
                case 9:
                    return DLMGR_RE;
                case 10:
                    return Flash;
                case 11:
                    return H5BOX;
                case 99:
                    return OTHER;
                default:
                    return APP_TAB1;
            }
        }
    }

}
