/*
 * Shares a link to Facebook through a chain of two callbacks. onCreate requests publish
 * permission, and only a successful login calls shareLinkToFacebook, which opens the share dialog.
 * The login manager and the share dialog both report through one CallbackManager, which
 * onActivityResult feeds. Each login cancel or error, and each share outcome, shows a toast and
 * finishes the activity.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

public class ShareToFacebookActivity extends Activity {

    /**
     * Single sink for both login results and share results; it only works if every
     * onActivityResult reaches it.
     */
    private CallbackManager callbackManager;
    private LoginManager manager;
    private ShareDialog shareDialog;
    private String share_audio_url;

    /**
     * If the dialog cannot show link content, nothing is displayed and the activity stays open.
     */
    final void shareLinkToFacebook() {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(getString(R.string.facebook_link_content_title))
                    .setContentDescription(getString(R.string.facebook_link_content_description))
                    .setContentUrl(Uri.parse(share_audio_url))
                    .build();

            shareDialog.show(linkContent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, neither the login callback nor the share callback would ever
        // fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        share_audio_url = intent.getStringExtra("share_audio_url");

        // The SDK is initialised before the callback manager, share dialog and login manager below
        // are created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        List<String> permissionNeeds = Arrays.asList("publish_actions");
        manager = LoginManager.getInstance();
        // Login starts before its callback is registered. Registration still completes inside this
        // same onCreate, before any result can come back through onActivityResult.
        manager.logInWithPublishPermissions(this, permissionNeeds);

        manager.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // This is the only path to sharing: the dialog opens only after publish
                        // permission is granted.
                        shareLinkToFacebook();
                    }

                    @Override
                    public void onCancel() {
                        UUBand.showToast(R.string.login_to_facebook_cancel);
                        finish();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        UUBand.showToast(R.string.login_to_facebook_error);
                        finish();
                    }
                });

        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        UUBand.showToast(R.string.share_to_platform_success);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        UUBand.showToast(R.string.share_to_platform_cancel);
                        finish();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        UUBand.showToast(R.string.share_to_platform_error);
                        finish();
                    }
                });
    }
}
