/*
 * Trims a single source to its first rangeUs microseconds by handing one opened extractor, a muxer
 * and the source rotation to the inherited copy.
 */
package com.dalnolin.mediakit.compose;

import android.content.Context;
import android.net.Uri;

import com.dalnolin.mediakit.log.Logger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Collections;

/**
 * 截取开头到rangeUs的部分（按关键帧拷贝，不重新编码）
 */
public class TrimTranscoder extends RemuxTask {

    public TrimTranscoder(Context context, Uri uri, Logger logger) {
        super(context, uri, logger);
    }

    @Override
    public void trim(FileDescriptor fd, String path, OutputFormat format, long rangeUs) throws IOException {
        copy(Collections.singletonList(open(uri)), createMuxer(fd, path), rotation(), rangeUs);
    }
}
