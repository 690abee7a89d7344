package com.dalnolin.mediakit.w3;

/**
 * 下载回调（由加载的下载实现使用）
 */
public interface a<T> {
}
