// Compile-only shell (pending/): replaced when its issue writes the class.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;

    public WXWebpageObject() {
        throw new UnsupportedOperationException();
    }
}
