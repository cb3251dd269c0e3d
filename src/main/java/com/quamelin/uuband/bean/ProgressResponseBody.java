/*
 * Wraps an OkHttp ResponseBody so that reading the body reports progress to a ProgressListener.
 * Content type and length are passed straight through to the wrapped body. source() wraps the
 * wrapped body's source in a ProgressSource once and caches the buffered result. Each read adds
 * the bytes it got to a running total and calls update with the total, the content length and an
 * end-of-stream flag.
 */
package com.quamelin.uuband.bean;

import com.quamelin.uuband.viewInterface.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    final ResponseBody responseBody;
    final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built lazily and cached, so repeated source() calls share one stream and one running
        // byte count. A fresh wrapper per call would restart the count at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    // wraps the source so that every read reports progress
    private Source source(Source source) {
        return new ProgressSource(this, source);
    }

    static class ProgressSource extends ForwardingSource {
        final ProgressResponseBody outer;
        long totalBytesRead = 0L;

        ProgressSource(ProgressResponseBody body, Source source) {
            super(source);
            this.outer = body;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long counted;
            // A read returns -1 at end of stream. That value is counted as 0 so the total is not
            // reduced by one.
            if(bytesRead != -1L) {
                counted = bytesRead;
            } else {
                counted = 0L;
            }

            this.totalBytesRead = counted + this.totalBytesRead;
            // Example: a 1000-byte body read as 600, then 400, then -1 gives
            // update(600,1000,false), update(1000,1000,false), update(1000,1000,true). When the
            // length is unknown, contentLength may be -1 and is passed on as is.
            this.outer.progressListener.update(this.totalBytesRead, this.outer.responseBody.contentLength(), bytesRead == -1L);
            return bytesRead;
        }
    }
}
