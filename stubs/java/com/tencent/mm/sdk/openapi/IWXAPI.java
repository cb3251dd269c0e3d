// Stand-in for the old WeChat SDK (libammsdk, no registry serves it): messages handed to WeChat are kept and logged.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
