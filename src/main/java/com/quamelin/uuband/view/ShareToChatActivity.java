/*
 * Invisible activity that shares a link to WeChat and closes. It reads the URL and a target flag
 * from its intent, then registers with the WeChat API. Next it builds a webpage message with a
 * title, a description and the app thumbnail, sends it, and finishes at once.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.quamelin.uuband.app.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

public class ShareToChatActivity extends Activity {

    String share_audio_url;
    private IWXAPI api;

    /**
     * Ids are the type followed by the millisecond clock, so each request gets a distinct
     * transaction; a null type gives the digits alone.
     */
    private  String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        boolean is_share_to_chat = intent.getBooleanExtra("chat_friend_circle", false);
        share_audio_url = intent.getStringExtra("share_audio_url");

        // To 微信 API
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = share_audio_url;

        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = getString(R.string.facebook_link_content_title);
        message.description = getString(R.string.facebook_link_content_description);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.app_share);
        // The SDK takes the thumbnail as bytes, and the true flag asks the helper to recycle the
        // bitmap once it is converted.
        message.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = message;
        // true sends to a single chat session; false or a missing extra posts to the timeline.
        req.scene = is_share_to_chat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        // Finishes without waiting, so no WeChat response is handled by this activity.
        finish();
    }
}
