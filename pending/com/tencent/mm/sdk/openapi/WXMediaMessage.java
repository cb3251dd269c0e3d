// Compile-only shell (pending/): replaced when its issue writes the class.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        throw new UnsupportedOperationException();
    }
}
