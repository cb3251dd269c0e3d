// Stand-in for the old WeChat SDK (libammsdk, no registry serves it): messages handed to WeChat are kept and logged.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** WeChat installed and signed in: each request is handed over (kept in sent, logged). */
public class WXAPIFactory {
    /** The requests handed to WeChat, oldest first. */
    public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

    /**
     * Every argument is ignored; registering and sending always succeed here.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return true;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                sent.add(req);
                Log.i("WeChat", (req.scene == SendMessageToWX.Req.WXSceneTimeline ? "Moments" : "Chat") + ": "
                        + req.message.title + " - " + req.message.description + " " + req.message.mediaObject.webpageUrl);
                return true;
            }
        };
    }
}
