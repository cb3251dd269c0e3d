package com.quamelin.uuband.interceptor;

import com.quamelin.uuband.bean.ProgressResponseBody;
import com.quamelin.uuband.viewInterface.ProgressListener;

import java.io.IOException;

import okhttp3.ai;
import okhttp3.aj;
import okhttp3.bc;

/**
 * Response interceptor that swaps each response body for a ProgressResponseBody reporting to the
 * listener given at construction.
 */
public class ProgressInterceptor implements ai {

    private ProgressListener progressListener;

    public ProgressInterceptor(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public bc intercept(aj chain) throws IOException {
        bc response = chain.a(chain.a());
        // The request goes through unchanged; only the body of the response is replaced, so the
        // headers and status stay the same.
        return response.h().a(new ProgressResponseBody(response.g(), progressListener)).a();
    }
}
