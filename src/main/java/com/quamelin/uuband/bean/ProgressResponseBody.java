package com.quamelin.uuband.bean;

import com.quamelin.uuband.viewInterface.ProgressListener;

import okhttp3.ak;
import okhttp3.bf;

import okio.j;
import okio.p;
import okio.z;

/**
 * Passes type and length through from the wrapped body and reports read progress to the listener.
 */
public class ProgressResponseBody extends bf {
    final bf responseBody;
    final ProgressListener progressListener;
    private j bufferedSource;

    public ProgressResponseBody(bf responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public ak contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public j source() {
        if (bufferedSource == null) {
            // Built lazily once, so repeated source() calls share one buffer and one progress
            // counter.
            bufferedSource = p.a(source(responseBody.source()));
        }
        return bufferedSource;
    }

    // wraps the source so that every read reports progress
    private z source(z source) {
        return new ProgressResponseBody$1(this, source);
    }
}
