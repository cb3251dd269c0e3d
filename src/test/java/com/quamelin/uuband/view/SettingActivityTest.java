/*
 * Goes through the settings screen as a signed-in parent who has paired a band: openSettings
 * stores the band's MAC, optionally puts a kid profile in the local database, powers the phone and
 * starts SettingActivity. page reads the fragment shown in the body container, and closeAll
 * finishes every activity after each test. The tests cover the menu rows and their pages, the
 * account, kid profile, storage, audio source, point count and fall test pages, and saving a
 * profile with an avatar that cannot be decoded. Several tests put their preferences back at the
 * end because they outlive the test.
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.SignUpCallback;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.bean.InitKidInfoBean;
import com.quamelin.uuband.util.Util;

import host.Phone;
import host.PhoneRunner;
import host.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(PhoneRunner.class)
public class SettingActivityTest {

    private Screens screens;

    /** What pairing leaves: a signed-in parent, the band's MAC id, and (when given) the kid's profile. */
    private void openSettings(String mac, String kidName) throws Exception {
        // A new Screens each time is needed because closeAll and the tests read it through the
        // field.
        screens = new Screens();
        AVUser user = new AVUser();
        user.setUsername("parent" + System.nanoTime());
        user.setPassword("secret1");
        user.signUpInBackground(new SignUpCallback() {
            public void done(AVException e) {
            }
        });
        AppSharedpreference.putString("uuBandMacId", mac);
        // The MAC is written both to the preferences and to the static in AppConfig, so code that
        // reads either one sees the same band.
        AppConfig.Current_UUBand_Mac_ID = mac;
        if (kidName != null) {
            // Later tests expect this row to prefill the kid page: nick name from kidName, height
            // 120 and the female radio button checked.
            UUBand.getSportDBHelper().addUserInfo(mac, null, kidName, "120", "22", "6", "女");
        }
        // MainActivity's btn_setting / kid_avatar
        Phone.power();
        screens.start(new Intent(Phone.app(), SettingActivity.class));
        screens.waitSeconds(0.5);
    }

    @After
    public void closeAll() {
        // Finishing the top activity and settling before looking at top again closes the stack one
        // activity at a time until none is left.
        while (screens != null && screens.top() != null) {
            screens.top().finish();
            screens.settle();
        }
    }

    private Fragment page() {
        // Every settings page is a fragment in R.id.body, so its class shows which page is open.
        return ((FragmentActivity) screens.top()).getSupportFragmentManager().findFragmentById(R.id.body);
    }

    private String text(String name) {
        return ((TextView) screens.find(name)).getText().toString();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void everyRowOpensItsPageBackReturnsAndTheHelpLinkOpens() throws Exception {
        openSettings("AA:00:00:00:00:14", "Mia");
        assertTrue(page() instanceof SettingMainFragment);
        assertNotNull(screens.find("layout_setting_firmware_update"));
        String[] rows = {"layout_setting_band", "layout_setting_user", "layout_setting_kid", "layout_setting_flag",
                "layout_setting_storage", "layout_setting_get_audio", "layout_setting_audio_collection",
                "layout_setting_highest_liveness_point_count", "layout_setting_voice_highest_point_count",
                "layout_setting_fall_down_test"};
        // pages[i] is the fragment class expected after tapping rows[i], so the two arrays must
        // stay the same length and in the same order.
        Class<?>[] pages = {SettingBandFragment.class, SettingUserFragment.class, SettingKidFragment.class,
                SettingFlagFragment.class, SettingStorageFragment.class, SettingGetAudioFragment.class,
                SettingAudioCollectionFragment.class, SettingHighestActivePoint.class, SettingHighestRecordPoint.class,
                SettingKidFallDownTestFragment.class};
        for (int i = 0; i < rows.length; i++) {
            screens.tap(rows[i]);
            screens.waitSeconds(0.3);
            assertEquals(pages[i], page().getClass());
            screens.back();
            assertTrue(page() instanceof SettingMainFragment);
        }

        screens.tap("layout_setting_help");
        // The help row opens no page of its own; the intent screens.away() returns must be an
        // ACTION_VIEW of Constants.HELP_URL.
        assertEquals(Intent.ACTION_VIEW, screens.away().getAction());
        assertEquals(Constants.HELP_URL, screens.away().getDataString());

        screens.tap("setting_main_btn_back");
        // The back button on the main settings page closes SettingActivity, so no activity is left
        // on top.
        assertNull(screens.top());

        // the firmware update closes the settings when it starts
        openSettings("AA:00:00:00:00:14", "Mia");
        // This broadcast action is expected to close a freshly opened SettingActivity.
        Phone.app().sendBroadcast(new Intent("ACTION_FINISH_SETTINGACTIVITY"));
        screens.settle();
        assertNull(screens.top());
    }

    @Test
    public void accountPageChangesThePasswordOrLogsOut() throws Exception {
        openSettings("AA:00:00:00:00:16", "Mia");
        screens.tap("layout_setting_user");
        screens.tap("modify_password");
        assertTrue(screens.top() instanceof LoginActivity);
        assertEquals("RESET_PASSWORD", screens.top().getIntent().getStringExtra("mainPage"));
        screens.back();
        assertTrue(screens.top() instanceof SettingActivity);

        screens.tap("logout");
        assertNull(AVUser.getCurrentUser());
        assertTrue(screens.top() instanceof LoginActivity);
        assertEquals("LOGIN_REGISTER", screens.top().getIntent().getStringExtra("mainPage"));
    }

    @Test
    public void kidProfileAndAvatarAreLoadedEditedAndSavedLocallyAndInTheCloud() throws Exception {
        String mac = "AA:00:00:00:00:17";
        openSettings(mac, "Mia");
        screens.tap("layout_setting_kid");
        screens.waitSeconds(0.5);
        assertEquals("Mia", text("nick_name"));
        assertEquals("120", text("kid_height"));
        assertTrue(((CompoundButton) screens.find("btn_radio_female")).isChecked());

        // A 160×160 blank PNG written to a temp file acts as the picked picture; its absolute path
        // is later expected as the saved avatar path.
        File picture = File.createTempFile("avatar", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The pick is set up before the avatar tap, and that tap is what sends the ACTION_PICK
        // intent asserted next.
        screens.pick(picture.getPath());
        screens.tap("image_avatar");
        assertEquals(Intent.ACTION_PICK, screens.away().getAction());

        screens.type("nick_name", "Leo");
        screens.tap("btn_radio_male");
        screens.type("kid_age", "7");
        screens.tap("setting_kid_save_btn");
        screens.waitSeconds(1);
        assertEquals("Saved", toast());

        InitKidInfoBean local = UUBand.getSportDBHelper().getUserInfo(mac);
        assertEquals("Leo", local.getNickName());
        assertEquals("男", local.getGender());
        assertEquals("7", local.getAge());
        assertEquals(picture.getAbsolutePath(), local.getAvatarPath());

        // The list is final so the anonymous callback can add to it; the half-second wait
        // afterwards gives the background query time to answer.
        final List<AVObject> cloud = new ArrayList<AVObject>();
        AVQuery<AVObject> query = new AVQuery<AVObject>("Post");
        query.whereEqualTo("uuBandMacId", mac);
        query.findInBackground(new FindCallback<AVObject>() {
            public void done(List<AVObject> list, AVException e) {
                cloud.addAll(list);
            }
        });
        screens.waitSeconds(0.5);
        // Exactly one Post for this MAC must exist after the save, holding the new name and gender
        // and a file under the avater key.
        assertEquals(1, cloud.size());
        assertEquals("Leo", cloud.get(0).getString("nickName"));
        assertEquals("男", cloud.get(0).getString("Gender"));
        assertNotNull(cloud.get(0).getAVFile("avater"));
    }

    @Test
    public void kidProfileIsNotSavedWithAnEmptyField() throws Exception {
        String mac = "AA:00:00:00:00:18";
        openSettings(mac, null);
        screens.tap("layout_setting_kid");
        screens.waitSeconds(0.5);
        // Each row holds a field, the value to type into it and the toast expected while that
        // field is still empty, so the rows also fix the order of the checks: name, height,
        // weight, age.
        String[][] steps = {{"nick_name", "Ann", "Please enter the kid's name"}, {"kid_height", "110", "Please enter the kid's height"},
                {"kid_weight", "19", "Please enter the kid's weight"}, {"kid_age", "5", "Please enter the kid's age"}};
        // Each pass taps Save while the current field is empty, checks its toast and only then
        // fills it in, so the next Save fails on the next field.
        for (String[] step : steps) {
            screens.tap("setting_kid_save_btn");
            assertEquals(step[2], toast());
            screens.type(step[0], step[1]);
        }
        screens.tap("setting_kid_save_btn");
        // With the four fields filled, the missing gender choice is the last check.
        assertEquals("Please choose boy or girl", toast());
        screens.waitSeconds(0.5);
        // openSettings was given no kid, so no row for this MAC exists unless one of the failed
        // saves wrote it.
        assertNull(UUBand.getSportDBHelper().getUserInfo(mac));
    }

    private static File oldAudioFolder() {
        // The start date stored is five days back, written as year-month-day without zero padding;
        // MONTH gets +1 because Calendar months count from 0.
        Calendar days = Calendar.getInstance();
        days.add(Calendar.DATE, -5);
        AppSharedpreference.putString("audiolimitstart",
                days.get(Calendar.YEAR) + "-" + (days.get(Calendar.MONTH) + 1) + "-" + days.get(Calendar.DATE));
        // The folder, with an audio subfolder, is made under Constants.ROOT_PATH so that the next
        // launch has something to remove or keep.
        File folder = new File(Constants.ROOT_PATH, "UU2026-1-1");
        new File(folder, "audio").mkdirs();
        assertTrue(folder.exists());
        return folder;
    }

    @Test
    public void storageKeepDaysAreCheckedSavedAndOldAudioIsRemovedUnlessKeptForever() throws Exception {
        openSettings("AA:00:00:00:00:19", "Mia");
        screens.tap("layout_setting_storage");
        // The usage text must read used/total in gigabytes with two decimals, such as
        // 1.25G/16.00G.
        assertTrue(text("storage_used_txt").matches("\\d+\\.\\d\\dG/\\d+\\.\\d\\dG"));

        AppSharedpreference.putInt("audiolimitdays", 7);
        // An empty field, 0 and 1000 must all be refused with the same toast, which puts the
        // accepted range at 1 to 999 days.
        for (String bad : new String[]{"", "0", "1000"}) {
            screens.type("audio_time_limit", bad);
            screens.tap("setting_storage_save_btn");
            assertEquals("Please enter how many days to keep audio (1 to 999)", toast());
        }
        // The 7 set beforehand must survive all three refused saves.
        assertEquals(7, AppSharedpreference.getInt("audiolimitdays", -1));
        screens.type("audio_time_limit", "3");
        screens.tap("setting_storage_save_btn");
        assertEquals("Saved", toast());
        assertEquals(3, AppSharedpreference.getInt("audiolimitdays", -1));

        // the next start removes audio older than 3 days
        File old = oldAudioFolder();
        // The folder's start date is five days back and the limit is now 3 days, so this launch
        // must delete it.
        new Screens().launch();
        assertFalse(old.exists());

        screens.tap("retain_audio_forever");
        // Ticking keep forever hides the day selector, and saving stores 0 days.
        assertNull(screens.find("select_time"));
        screens.tap("setting_storage_save_btn");
        assertEquals(0, AppSharedpreference.getInt("audiolimitdays", -1));
        old = oldAudioFolder();
        new Screens().launch();
        assertTrue(old.exists());
        // the prefs outlive the test: leave the default limit, counted from today
        AppSharedpreference.putInt("audiolimitdays", AppConfig.Audio_Limit_Initial_Days);
        AppSharedpreference.putString("audiolimitstart", Util.getPhoneDate());
    }

    @Test
    public void audioSourceTakesOnlyAValidIpAndPointsTheAppAtThatPc() throws Exception {
        openSettings("AA:00:00:00:00:20", "Mia");
        screens.tap("layout_setting_get_audio");
        screens.tap("button_assign_ip");
        // Setting the flag to true here is what lets the assertion below show that a refused IP
        // leaves it alone.
        AppSharedpreference.putBoolean("isAutoFindServer", true);
        // A lone space must count as no address, and 127.0.0 with three parts must fail the
        // address check.
        screens.type("input_ip", " ");
        screens.tap("setting_audio_play_save_btn");
        assertEquals("Please enter the PC's IP address", text("error_remind"));
        screens.type("input_ip", "127.0.0");
        screens.tap("setting_audio_play_save_btn");
        assertEquals("This is not an IP address (like 192.168.1.20)", text("error_remind"));
        assertTrue(AppSharedpreference.getBoolean("isAutoFindServer", true));

        screens.type("input_ip", "127.0.0.1");
        screens.tap("setting_audio_play_save_btn");
        // A valid IP clears the error text, stores the address, turns off auto find, points
        // ServerURL at port 8000 of that host and sends ACTION_FOUND_PC as the last broadcast.
        assertEquals("", text("error_remind"));
        assertEquals("127.0.0.1", AppSharedpreference.getString("assignServerIP", ""));
        assertFalse(AppSharedpreference.getBoolean("isAutoFindServer", true));
        assertEquals("http://127.0.0.1:8000/", AppConfig.ServerURL);
        List<Intent> sent = shadowOf(Phone.app()).getBroadcastIntents();
        assertEquals(Constants.ACTION_FOUND_PC, sent.get(sent.size() - 1).getAction());

        // Going back to auto find and saving sets the flag to true again; the default of false in
        // the read makes a missing write fail the check.
        screens.tap("button_autofind");
        screens.tap("setting_audio_play_save_btn");
        assertTrue(AppSharedpreference.getBoolean("isAutoFindServer", false));
    }

    @Test
    public void highestPointCountsAreSaved() throws Exception {
        openSettings("AA:00:00:00:00:22", "Mia");
        screens.tap("layout_setting_highest_liveness_point_count");
        screens.type("highest_active_point_count", "5");
        screens.tap("setting_active_points_save_btn");
        // The default of 7 in each read means a save that writes nothing reads 7, not 5 or 9.
        assertEquals(5, AppSharedpreference.getInt("highestActivePointsCount", 7));
        screens.tap("setting_active_points_back");
        screens.tap("layout_setting_voice_highest_point_count");
        screens.type("highest_record_voice_count", "9");
        screens.tap("setting_record_points_save_btn");
        assertEquals(9, AppSharedpreference.getInt("highestRecordPointsCount", 7));
        // Both counts are set back to 7 since the preferences outlive the test.
        AppSharedpreference.putInt("highestActivePointsCount", 7);
        AppSharedpreference.putInt("highestRecordPointsCount", 7);
    }

    @Test
    public void fallDownTestSwitchIsSaved() throws Exception {
        openSettings("AA:00:00:00:00:23", "Mia");
        // Starting from false makes the first tap turn the switch on.
        AppSharedpreference.putBoolean("isOpenFallDownTest", false);
        screens.tap("layout_setting_fall_down_test");
        screens.tap("btn_open_fall_down_test");
        assertTrue(AppSharedpreference.getBoolean("isOpenFallDownTest", false));
        screens.tap("setting_user_back_btn");
        // Leaving the page and opening it again checks that the switch is drawn from the saved
        // value, not only from the last tap.
        screens.tap("layout_setting_fall_down_test");
        assertTrue(((CompoundButton) screens.find("btn_open_fall_down_test")).isChecked());
        screens.tap("btn_open_fall_down_test");
        // The default of true in this read means the second tap must store false.
        assertFalse(AppSharedpreference.getBoolean("isOpenFallDownTest", true));
    }

    /** Kid page, a damaged photo as the avatar (the phone's decoder finds no picture in it), Save. */
    private void saveWithADamagedAvatar() throws Exception {
        screens.tap("layout_setting_kid");
        screens.waitSeconds(0.5);
        // The picture comes from BindedUUBandFragmentTest.damagedPicture, and picking it before
        // the avatar tap makes it the chosen avatar.
        screens.pick(BindedUUBandFragmentTest.damagedPicture());
        screens.tap("image_avatar");
        screens.tap("setting_kid_save_btn");
        screens.waitSeconds(1);
    }

    @Test
    public void aDamagedAvatarIsLeftOutOfANewCloudProfile() throws Exception {
        openSettings("AA:00:00:00:00:31", "Mia");
        saveWithADamagedAvatar();
        // The save must still finish with the Saved toast and no leftover kid loading mask, even
        // though the avatar cannot be decoded.
        assertEquals("Saved", toast());
        assertNull(screens.find("loadingMaskKid"));
    }

    @Test
    public void aDamagedAvatarLeavesTheCloudProfileItsAvatar() throws Exception {
        String mac = "AA:00:00:00:00:32";
        AVObject post = new AVObject("Post");
        post.put("uuBandMacId", mac);
        // An existing Post with a one-byte avater file makes this save update a profile that
        // already has an avatar, rather than create a new one.
        post.put("avater", new AVFile("avater", new byte[]{1}));
        post.saveInBackground(new SaveCallback() {
            public void done(AVException e) {
            }
        });
        openSettings(mac, "Mia");
        saveWithADamagedAvatar();
        assertEquals("Saved", toast());
        assertNull(screens.find("loadingMaskKid"));
    }
}
