/*
 * Output resolution presets, each carrying an integer cap; AUTO, the only one, carries 0.
 */
package com.dalnolin.mediakit.compose;

/**
 * 输出分辨率档位，value为长边上限（0：按输入自动）
 */
public enum OutputFormat {
    AUTO(0);

    private final int value;

    OutputFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
