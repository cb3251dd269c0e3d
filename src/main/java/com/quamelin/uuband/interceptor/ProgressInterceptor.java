/*
 * Adds a network interceptor step that lets the request go through unchanged. It then hands back a
 * copy of the response whose body is wrapped in a ProgressResponseBody that holds the listener.
 */
package com.quamelin.uuband.interceptor;

import com.quamelin.uuband.bean.ProgressResponseBody;
import com.quamelin.uuband.viewInterface.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {

    /**
     * Set once in the constructor and passed to every wrapped body, so one listener receives calls
     * for all responses through this interceptor.
     */
    private ProgressListener progressListener;

    public ProgressInterceptor(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The request must be sent first, because only the returned response has a body to wrap.
        Response response = chain.proceed(chain.request());
        // The status and headers are kept; only the body object is swapped for the wrapper.
        return response.newBuilder().body(new ProgressResponseBody(response.body(), progressListener)).build();
    }
}
