/*
 * Remuxes the source Uri through the inherited copy with rotation 0 and range -1, writing to the
 * given path or, when it is null, to the destination Uri's path.
 */
package com.dalnolin.mediakit.convert;

import android.net.Uri;

import com.dalnolin.mediakit.compose.RemuxTask;
import com.dalnolin.mediakit.log.DefaultLogger;

import java.io.IOException;
import java.util.Collections;

/**
 * 把src重新封装成mp4，写到给定路径（为空时写到dst）
 */
public class UriTranscoder extends RemuxTask {
    private final Uri destination;

    public UriTranscoder(Uri source, Uri destination) {
        super(null, source, new DefaultLogger());
        this.destination = destination;
    }

    @Override
    public void convert(String path) throws IOException {
        // destination.getPath() can itself be null for Uris without a path component.
        copy(Collections.singletonList(open(uri)), createMuxer(null, path != null ? path : destination.getPath()), 0, -1);
    }
}
