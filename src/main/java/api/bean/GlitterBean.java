package api.bean;

import java.io.Serializable;

/**
 * Default serialization also writes nativeADDataRef, so whatever it holds must be serializable or
 * null, or writing throws NotSerializableException.
 */
public class GlitterBean implements Serializable {

    /**
     * Changing this stops copies serialized earlier from being read back.
     */
    public static final long serialVersionUID = 1L;

    /*id*/
    public int id;

    /*类型*/
    public int glitterType;

    /*Glitter 应用名*/
    public String buttonName;

    /*图片地址*/
    public String picture;

    /*下载地址*/
    public String buttonUrl;

    /*包名*/
    public String packageName;

    /*使用类型*/
    public int useType;

    /*Glitter按钮型号*/
    public int buttonType;

    /*高*/
    public String highPic;

    /*宽*/
    public String widthPic;

    public String versionCode;

    /*优量汇原生广告数据*/
    public API_TX_NativeBean nativeADDataRef;

    /*开始时间*/
    public long startTime;

    /*结束时间*/
    public long endTime;

    /*Glitter 创建时间*/
    public long createDate;

    /*key值换量位置*/
    public int indexNum;

    /*Flash显示时长*/
    public int dwellTime;
}
