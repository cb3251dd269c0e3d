/*
 * Tests the audio collection page of the settings: clips fills the collection folder with
 * generated files, and openCollection signs a parent in and opens the page. The clips are listed,
 * played, uploaded and shared through each target, and they are deleted or kept. Uploads are
 * watched through Pc.uploads and failures through their toasts, and waitUpload waits for the
 * upload's loading mask to go away. closeAll puts back the statics the tests change (Pc.on,
 * AppConfig.AudioUploadServerURL, the toast record) and finishes every activity.
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.facebook.share.widget.ShareDialog;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import host.Pc;
import host.Phone;
import host.PhoneRunner;
import host.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

@RunWith(PhoneRunner.class)
public class SettingAudioCollectionFragmentTest {

    private Screens screens;

    /** A collection folder holding only these clips (name, size), the way cutting leaves it. */
    private File[] clips(Object... nameAndSize) throws IOException {
        File folder = new File(Constants.AUDIO_COLLECTION_PATH);
        folder.mkdirs();
        // Emptying the folder first means the page lists only the clips of this call, and clips()
        // with no arguments leaves it empty.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        // The arguments come in name and size pairs, so integer division gives the file count;
        // three arguments would give one file and the extra name is ignored.
        File[] files = new File[nameAndSize.length / 2];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(folder, (String) nameAndSize[2 * i]);
            byte[] bytes = new byte[(Integer) nameAndSize[2 * i + 1]];
            for (int b = 0; b < bytes.length; b++) {
                // Each byte depends on its position and on the file's index, so two clips of the
                // same size still differ and the byte comparison after an upload is meaningful.
                bytes[b] = (byte) (b * 7 + i);
            }
            FileOutputStream out = new FileOutputStream(files[i]);
            out.write(bytes);
            out.close();
        }
        return files;
    }

    /** Settings opened by a signed-in parent (MainActivity's settings button), then the audio collection row. */
    private void openCollection() throws Exception {
        screens = new Screens();
        AVUser user = new AVUser();
        user.setUsername("parent" + System.nanoTime());
        user.setPassword("secret1");
        user.signUpInBackground(new SignUpCallback() {
            public void done(AVException e) {
            }
        });
        Phone.power();
        screens.start(new Intent(Phone.app(), SettingActivity.class));
        screens.tap("layout_setting_audio_collection");
        screens.waitSeconds(0.3);
        assertTrue(((FragmentActivity) screens.top()).getSupportFragmentManager().findFragmentById(R.id.body)
                instanceof SettingAudioCollectionFragment);
    }

    @After
    public void closeAll() {
        // Tests change these statics, so they go back to their defaults here, and the toast record
        // is cleared so that a toast from one test can't pass a check in the next.
        Pc.on = true;
        AppConfig.AudioUploadServerURL = "http://127.0.0.1:8000/";
        ShadowToast.reset();
        while (screens != null && screens.top() != null) {
            screens.top().finish();
            screens.settle();
        }
    }

    private String string(int id) {
        return Phone.app().getString(id);
    }

    private int rows() {
        return ((ListView) screens.find("audio_collection_list")).getAdapter().getCount();
    }

    private boolean shown(String name) {
        return screens.find(name) != null;
    }

    /** Waits for the upload's answer: the loading mask goes away. */
    private void waitUpload(double seconds) throws Exception {
        // Polls in half-second steps while the mask is shown, up to the given seconds (5 gives at
        // most ten waits); the assertion then fails if the mask is still up.
        for (double t = 0; t < seconds && shown("loading_mask_upload_audio"); t += 0.5) {
            screens.waitSeconds(0.5);
        }
        assertFalse(shown("loading_mask_upload_audio"));
    }

    @Test
    public void clipsAreListedPlayedUploadedSharedEverywhereAndDeleted() throws Exception {
        long stamp = System.nanoTime();
        File[] files = clips("park" + stamp + ".m4a", 3000, "song" + stamp + ".wav", 2000);
        openCollection();
        assertEquals(2, rows());
        assertTrue(shown(files[0].getName()) && shown(files[1].getName()));
        // The first clip is whichever file the first audio_name view names, so the test does not
        // depend on the order in which the list sorts them.
        File first = new File(Constants.AUDIO_COLLECTION_PATH, ((TextView) screens.find("audio_name")).getText().toString());

        screens.tap("play_collection_audio");
        assertEquals(Intent.ACTION_VIEW, screens.away().getAction());
        assertEquals("file://" + first.getPath(), screens.away().getDataString());

        // Pc.uploads is only compared with its size before the tap, so the check holds whatever
        // earlier tests added.
        int before = Pc.uploads.size();
        screens.tap("share_collection_audio");
        waitUpload(5);
        assertEquals(before + 1, Pc.uploads.size());
        Pc.Upload upload = Pc.uploads.get(before);
        assertEquals(first.getName(), upload.fileName);
        assertArrayEquals(Files.readAllBytes(first.toPath()), upload.content);
        // The upload's description must be JSON starting with the file name followed by a
        // modifiedTime field.
        assertTrue(upload.description.startsWith("{\"file\":{\"filename\":\"" + first.getName() + "\",\"modifiedTime\":\""));
        // The file id that came back is stored for the clip in the database, and the later
        // re-share relies on it.
        assertEquals(upload.fileId, UUBand.getSportDBHelper().getAudioUrlId(first.getName()));
        assertTrue(shown("share_audio_to_platform_gridview"));
        // Every share target must carry this link, built from the player server URL and the
        // uploaded file's id.
        String link = AppConfig.AudioPlayerServerURL + "api/player?id=" + upload.fileId;

        // The friend target must send to WXSceneSession with the link, the link title and a
        // non-empty thumbnail; the circle target below sends the same link to WXSceneTimeline.
        screens.tap(string(R.string.share_to_wechat_friend));
        SendMessageToWX.Req req = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(link, req.message.mediaObject.webpageUrl);
        assertEquals(string(R.string.facebook_link_content_title), req.message.title);
        assertTrue(req.message.thumbData.length > 0);
        screens.tap(string(R.string.share_to_wechat_friend_circle));
        req = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(link, req.message.mediaObject.webpageUrl);
        assertTrue(screens.top() instanceof SettingActivity);

        // The last post in ShareDialog.posted must carry the link, and a success toast must follow
        // while SettingActivity stays on top.
        screens.tap(string(R.string.share_to_facebook));
        assertEquals(link, ShareDialog.posted.get(ShareDialog.posted.size() - 1).getContentUrl().toString());
        assertEquals(string(R.string.share_to_platform_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screens.top() instanceof SettingActivity);

        screens.tap(string(R.string.share_to_twitter));
        TweetComposer.Builder tweet = TweetComposer.tweets.get(TweetComposer.tweets.size() - 1);
        assertEquals(link, tweet.text);
        assertEquals("android.resource://" + Phone.app().getPackageName() + "/2131099649", tweet.image.toString());
        assertTrue(screens.top() instanceof SettingActivity);

        // Copying puts the link in the first item of the primary clip.
        screens.tap(string(R.string.copy_share_link));
        ClipboardManager clipboard = (ClipboardManager) Phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.copy_share_link_success), ShadowToast.getTextOfLatestToast());

        // The more target wraps an intent holding the link as EXTRA_TEXT in an ACTION_CHOOSER.
        screens.tap(string(R.string.share_to_more));
        assertEquals(Intent.ACTION_CHOOSER, screens.away().getAction());
        Intent send = screens.away().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));

        // shared again: the id kept for the clip opens the panel without a second upload
        screens.tap("share_audio_transparency");
        assertFalse(shown("share_audio_to_platform_gridview"));
        screens.tap("share_collection_audio");
        assertTrue(shown("share_audio_to_platform_gridview"));
        assertEquals(before + 1, Pc.uploads.size());
        screens.tap("share_audio_transparency");

        screens.tap("delete_collection_audio");
        screens.tap(string(R.string.btn_confirm_delete));
        assertFalse(first.exists());
        assertEquals(1, rows());
        assertFalse(shown(first.getName()));
    }

    @Test
    public void uploadFailsWhenThePcIsOff() throws Exception {
        File clip = clips("beach" + System.nanoTime() + ".m4a", 1000)[0];
        openCollection();
        // With Pc.on false the share must end in the failure toast, with no panel, nothing added
        // to Pc.uploads and no id stored for the clip.
        Pc.on = false;
        int before = Pc.uploads.size();
        screens.tap("share_collection_audio");
        waitUpload(5);
        assertEquals(string(R.string.faile_upload_audio_file), ShadowToast.getTextOfLatestToast());
        assertFalse(shown("share_audio_to_platform_gridview"));
        assertEquals(before, Pc.uploads.size());
        assertNull(UUBand.getSportDBHelper().getAudioUrlId(clip.getName()));
    }

    @Test
    public void uploadTimesOutWhenTheServerStopsReading() throws Exception {
        // a server that takes the connection and reads nothing: the clip's bytes fill the socket
        // buffers and the write waits until the client's timeout ends it
        ServerSocket stalled = new ServerSocket();
        // The small receive buffer must be set before bind so it applies to the connections this
        // socket takes; it is never accepted or read, so the upload's writes fill the buffers and
        // stall.
        stalled.setReceiveBufferSize(4096);
        stalled.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        // 8 << 20 is 8,388,608 bytes, far more than the socket buffers can hold, so the write
        // can't finish before the client times out.
        File clip = clips("long" + System.nanoTime() + ".m4a", 8 << 20)[0];
        try {
            openCollection();
            AppConfig.AudioUploadServerURL = "http://127.0.0.1:" + stalled.getLocalPort() + "/";
            screens.tap("share_collection_audio");
            // The mask is checked right after the tap to show the upload is still running; up to
            // 120 seconds is then allowed for the client's timeout.
            assertTrue(shown("loading_mask_upload_audio"));
            waitUpload(120);
            assertEquals(string(R.string.upload_audio_network_timeout), ShadowToast.getTextOfLatestToast());
            assertFalse(shown("share_audio_to_platform_gridview"));
        } finally {
            stalled.close();
            clip.delete();
        }
    }

    @Test
    public void declinedDeleteKeepsTheClipAndAnEmptyCollectionSaysSo() throws Exception {
        File clip = clips("zoo" + System.nanoTime() + ".m4a", 500)[0];
        openCollection();
        screens.tap("delete_collection_audio");
        assertEquals(string(R.string.file__delete_confirm_message), ((TextView) screens.find("message")).getText().toString());
        screens.tap(string(R.string.btn_cancel_delete));
        assertTrue(clip.exists());
        assertEquals(1, rows());
        assertTrue(shown(clip.getName()));
        assertNull(screens.find("message"));

        // The folder is emptied behind the open page, so reopening the row must rebuild the list
        // from the empty folder and say so in a toast.
        clips();
        screens.back();
        screens.tap("layout_setting_audio_collection");
        assertEquals(string(R.string.no_audio_collection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows());
    }

    @Test
    public void anUploadTheServerAnswersWithAnErrorFails() throws Exception {
        File clip = clips("lake" + System.nanoTime() + ".m4a", 1000)[0];
        openCollection();
        // the PC under an address without api/upload: it answers 404
        AppConfig.AudioUploadServerURL = "http://127.0.0.1:8000/old/";
        screens.tap("share_collection_audio");
        waitUpload(5);
        assertEquals(string(R.string.faile_upload_audio_file), ShadowToast.getTextOfLatestToast());
        assertFalse(shown("share_audio_to_platform_gridview"));
        assertNull(UUBand.getSportDBHelper().getAudioUrlId(clip.getName()));
    }
}
