/*
 * Drives the time flag pages on a simulated phone: flags are added on the edit page, listed,
 * deleted, and checked against the cloud's TimeFlag objects for the signed-in user, while the main
 * screen shows their count and jumps to them. Each test calls signedIn first, so a user, the
 * band's MAC id and the PC's data exist before any page opens. The helpers share the screens
 * field: save fills and submits the edit page, rows reads the visible list, cloudFlags queries the
 * cloud, and network swaps the active connection. closeAll finishes every open activity after each
 * test.
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SignUpCallback;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.app.R;

import host.Pc;
import host.Phone;
import host.PhoneRunner;
import host.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(PhoneRunner.class)
public class SettingFlagFragmentTest {
    /**
     * Written to both the preference and AppConfig so the pages look up flags and audio for the
     * same band.
     */
    static final String MAC = "C8:FD:19:4A:00:01";
    /**
     * JUnit builds a new instance for each test, so every test gets its own Screens.
     */
    final Screens screens = new Screens();

    /** What signing up and pairing leave: a parent signed in, the band's MAC id; the PC holds two days. */
    private AVUser signedIn() throws Exception {
        AVUser user = new AVUser();
        // The nano-time suffix gives each run a username not taken before.
        user.setUsername("parent" + System.nanoTime());
        user.setPassword("secret1");
        user.signUpInBackground(new SignUpCallback() {
            public void done(AVException e) {
            }
        });
        AppSharedpreference.putString("uuBandMacId", MAC);
        AppSharedpreference.putString("LastShowAudioDate", "");
        AppConfig.Current_UUBand_Mac_ID = MAC;
        Pc.on = true;
        Pc.data = new File("stubs/host/pcdata");
        // Emptied so the loop below can see when Phone.power() fills ServerURL again.
        AppConfig.ServerIp = "";
        AppConfig.ServerURL = "";
        Phone.power();
        // Polls up to 50 times at 0.2 s, about 10 s; it does not fail if ServerURL stays empty.
        for (int i = 0; i < 50 && AppConfig.ServerURL.equals(""); i++) {
            screens.waitSeconds(0.2);
        }
        return user;
    }

    /** MainActivity's btn_setting, then the settings home page's time flag row. */
    private void openFlags() throws Exception {
        // SettingActivity is started directly, and the 0.5 s wait lets the flag page load its
        // list.
        screens.start(new Intent(Phone.app(), SettingActivity.class));
        screens.tap("layout_setting_flag");
        screens.waitSeconds(0.5);
    }

    @After
    public void closeAll() {
        // Finishes the top activity and settles until none is left, so the next test starts on an
        // empty stack.
        while (screens.top() != null) {
            screens.top().finish();
            screens.settle();
        }
    }

    /** On the edit page: picks the time (unless hour < 0), types the description, saves. */
    private void save(int hour, int minute, String description) throws Exception {
        // A negative hour leaves the time unpicked, which is how the missing-time error is
        // reached, e.g. save(-1, 0, "Nap").
        if (hour >= 0) {
            screens.tap("setting_flag_edit_time");
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
            screens.tap("OK");
        }
        screens.type("setting_flag_edit_description", description);
        screens.tap("setting_flagedit_save_btn");
        // One second for the save to answer with a toast, an error message or a return to the
        // list.
        screens.waitSeconds(1);
    }

    private List<String> rows() {
        ListView list = (ListView) screens.find("setting_flag_time_description_list");
        List<String> rows = new ArrayList<String>();
        // Only the child views the list has laid out are read, in their on-screen order, e.g.
        // "08:00 Nap".
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.setting_flag_time_description_item)).getText().toString());
        }
        return rows;
    }

    private List<String> cloudFlags(String userId) throws Exception {
        // Filled by the callback; the 0.3 s wait gives the query time to answer before the rows
        // are sorted, so the cloud's order does not matter.
        final List<String> found = new ArrayList<String>();
        AVQuery<AVObject> query = new AVQuery<AVObject>("TimeFlag");
        query.whereEqualTo("userId", userId);
        query.findInBackground(new FindCallback<AVObject>() {
            public void done(List<AVObject> list, AVException e) {
                for (AVObject flag : list) {
                    found.add(flag.getString("flagTime") + " " + flag.getString("flagDescription"));
                }
            }
        });
        screens.waitSeconds(0.3);
        Collections.sort(found);
        return found;
    }

    private String mainCount() {
        // Read from the top activity, which must be MainActivity at that moment.
        return ((TextView) screens.top().findViewById(R.id.txt_flag_count)).getText().toString();
    }

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi when on, a disconnected one when off; the pages check this before going
        // to the cloud.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    @Test
    public void flagsAreAddedListedAndDeletedInTheCloudAndTheMainScreenCountsAndJumps() throws Exception {
        AVUser user = signedIn();
        screens.start(new Intent(Phone.app(), MainActivity.class));
        screens.waitSeconds(2);
        assertEquals("Time flags: 0", mainCount());

        screens.tap("btn_setting");
        screens.tap("layout_setting_flag");
        screens.waitSeconds(0.5);
        screens.tap("setting_flag_add_btn");
        save(9, 30, "Piano");
        assertEquals("Time flag saved", ShadowToast.getTextOfLatestToast());
        screens.tap("setting_flag_add_btn");
        save(8, 0, "Nap");
        // Nap, added second, is listed first, because the rows come in time order: 08:00 before
        // 09:30.
        assertEquals(Arrays.asList("08:00 Nap", "09:30 Piano"), rows());
        assertEquals(Arrays.asList("08:00 Nap", "09:30 Piano"), cloudFlags(user.getObjectId()));

        // The two backs leave the flag page and the settings page, which returns to the main
        // screen, where the count is read again.
        screens.back();
        screens.back();
        screens.waitSeconds(1);
        assertEquals("Time flags: 2", mainCount());
        // the day shown (20160102) has audio from 09:30:00 on
        screens.tap("btn_flag_count");
        assertEquals("08:00Nap: outside the day's recording", ShadowToast.getTextOfLatestToast());
        screens.tap("btn_flag_count");
        screens.waitSeconds(2);
        assertEquals("09:30Piano", ShadowToast.getTextOfLatestToast());
        assertTrue(((MainActivity) screens.top()).mediaPlayer.isPlaying());

        screens.tap("btn_setting");
        screens.tap("layout_setting_flag");
        screens.waitSeconds(0.5);
        // The first delete button found belongs to the 08:00 row, so Piano is left.
        screens.tap("delete_collection_flag");
        screens.waitSeconds(1);
        assertEquals(Arrays.asList("09:30 Piano"), rows());
        assertEquals(Arrays.asList("09:30 Piano"), cloudFlags(user.getObjectId()));
        screens.back();
        screens.back();
        screens.waitSeconds(1);
        assertEquals("Time flags: 1", mainCount());
    }

    @Test
    public void nothingIsSavedWithoutATimeADescriptionANetworkOrAUser() throws Exception {
        AVUser user = signedIn();
        openFlags();
        screens.tap("setting_flag_add_btn");
        save(-1, 0, "Nap");
        assertEquals("Please choose a time", ((TextView) screens.find("setting_flag_edit_error_msg")).getText().toString());
        // With a time picked but an empty description, the description check answers instead of
        // the time check.
        save(8, 0, "");
        assertEquals("Please enter a description", ((TextView) screens.find("setting_flag_edit_error_msg")).getText().toString());

        network(false);
        save(8, 0, "Nap");
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        // Back on the list page, reloading fails without a network; the loading mask must still be
        // gone.
        screens.back();
        assertEquals("Could not load the time flags", ShadowToast.getTextOfLatestToast());
        assertNull(screens.find("loadingMask"));

        network(true);
        // Logged out with the network back, both saving and reloading report the missing user, and
        // the empty cloud list shows that no earlier attempt saved anything.
        AVUser.logOut();
        screens.tap("setting_flag_add_btn");
        save(8, 0, "Nap");
        assertEquals("No user is logged in", ShadowToast.getTextOfLatestToast());
        assertNull(screens.find("loadingMask"));
        // Cleared so the toast checked after back can only come from the list reload.
        ShadowToast.reset();
        screens.back();
        assertEquals("No user is logged in", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), cloudFlags(user.getObjectId()));
    }

    @Test
    public void aDeleteFailsWhenTheFlagIsGoneOrTheNetworkDrops() throws Exception {
        AVUser user = signedIn();
        openFlags();
        screens.tap("setting_flag_add_btn");
        save(9, 30, "Piano");
        screens.tap("setting_flag_add_btn");
        save(8, 0, "Nap");

        // another phone of the same account deletes 08:00 first: the row stays, nothing is said
        AVQuery<AVObject> other = new AVQuery<AVObject>("TimeFlag");
        other.whereEqualTo("userId", user.getObjectId());
        other.whereEqualTo("flagDescription", "Nap");
        other.deleteAllInBackground(new DeleteCallback() {
            public void done(AVException e) {
            }
        });
        screens.waitSeconds(0.3);
        // Cleared so assertNull below proves the failed delete showed no toast.
        ShadowToast.reset();
        screens.tap("delete_collection_flag");
        screens.waitSeconds(1);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(Arrays.asList("08:00 Nap", "09:30 Piano"), rows());
        assertNull(screens.find("loadingMask"));

        // the Wi-Fi drops while the app looks the flag up: the lookup was asked online, the delete after it is not
        // (answers come in the order asked, so this one comes first)
        new AVQuery<AVObject>("TimeFlag").findInBackground(new FindCallback<AVObject>() {
            public void done(List<AVObject> list, AVException e) {
                network(false);
            }
        });
        ((ListView) screens.find("setting_flag_time_description_list")).getChildAt(1)
                .findViewById(R.id.delete_collection_flag).performClick();
        screens.waitSeconds(1);
        assertEquals("Could not delete the time flag", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("08:00 Nap", "09:30 Piano"), rows());
        // Turned back on so cloudFlags can reach the cloud.
        network(true);
        assertEquals(Arrays.asList("09:30 Piano"), cloudFlags(user.getObjectId()));
    }
}
