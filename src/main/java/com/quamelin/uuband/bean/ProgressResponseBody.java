package com.quamelin.uuband.bean;

import com.quamelin.uuband.viewInterface.ProgressListener;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Passes type and length through from the wrapped body and reports read progress to the listener.
 */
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
        if (bufferedSource == null) {
            // Built lazily once, so repeated source() calls share one buffer and one progress
            // counter.
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    // wraps the source so that every read reports progress
    private Source source(Source source) {
        return new ProgressResponseBody$1(this, source);
    }
}
