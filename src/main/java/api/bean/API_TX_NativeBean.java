package api.bean;

/**
 * 广点通原生广告数据（由加载的广告实现提供）
 */
public interface API_TX_NativeBean {
}
