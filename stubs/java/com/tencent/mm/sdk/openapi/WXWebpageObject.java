// Stand-in for the old WeChat SDK (libammsdk, no registry serves it): messages handed to WeChat are kept and logged.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
