/*
 * Resolves an input Uri to one readable by path. Non-content Uris are used as given, while content
 * Uris are copied into a cache file named from the Uri's hash, with copy progress reported to the
 * callback.
 */
package com.dalnolin.mediakit.input;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.dalnolin.mediakit.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 输入源：content:// 先复制成缓存文件，其它直接使用
 */
public class MediaInput {
    private final Uri uri;

    public MediaInput(Uri uri, Context context, Logger logger, ProgressCallback callback) throws IOException {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            this.uri = uri;
            return;
        }
        // The same Uri hash gives the same file name, so copying again overwrites the earlier
        // file.
        File file = new File(context.getCacheDir(), "input_" + Integer.toHexString(uri.hashCode()));
        logger.debug("MediaInput", "Copy " + uri + " to " + file);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            // available() is only an estimate and may be 0; max with 1 avoids dividing by zero and
            // min caps progress, so an estimate of 0 reports 1.0 after the first chunk.
            long total = Math.max(in.available(), 1), done = 0;
            byte[] buf = new byte[64 * 1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                if (callback != null) callback.onProgress(Math.min(1.0, done * 1.0 / total));
            }
        }
        this.uri = Uri.fromFile(file);
    }

    public Uri getUri() {
        return uri;
    }
}
