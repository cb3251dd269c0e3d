package com.quamelin.uuband.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.app.R;

import host.Band;
import host.Phone;
import host.PhoneRunner;
import host.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Every test starts with pair(). screens and band stay null until pair() assigns them, so
 * closeAll() has to cope with a test that failed before that point.
 */
@RunWith(PhoneRunner.class)
public class SettingBandFragmentTest {

    private Screens screens;
    private Band band;

    /** A known band logs in through the pairing pages, the sync runs, the main screen opens. */
    private void pair() throws Exception {
        // a band synced before (no default windows sent again), picked by the user, recording on, the default window
        AppSharedpreference.putBoolean("isInitialedUUBand", true);
        // Automatic login is off, so the tap on the listed band below is what logs in.
        AppSharedpreference.putBoolean("isAutoLoginUUband", false);
        AppSharedpreference.putBoolean("isStopRecordAudio", false);
        AppSharedpreference.putString("startTime", "08:00");
        AppSharedpreference.putString("endTime", "18:00");
        AppSharedpreference.putString("repeatRecordAudio", "1111111");
        screens = SearchUUBandFragmentTest.signedInLaunch();
        band = Band.current;
        // what binding the band left: the band bound, its SN kept, the kid's profile in the cloud
        band.bound = true;
        AppConfig.Current_UUBand_SN = band.sn;
        AppSharedpreference.putString(AppConfig.SN_NUMBER, band.sn);
        AVObject post = new AVObject("Post");
        post.put("uuBandMacId", band.address);
        post.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        SearchUUBandFragmentTest.waitFor(screens, "device_name");
        screens.tap("UU-Band");
        screens.tap("next_binding_uuband");
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "btn_setting"));
        screens.tap("btn_setting");
    }

    /** Closes what is left open; later tests find no automatic login to the band set up by the main screen. */
    @After
    public void closeAll() {
        AppSharedpreference.putBoolean("isAutoLoginUUband", false);
        // The null check on screens covers a test that failed before pair() ran. settle() after
        // each finish() lets top() move on to the next activity, and the loop ends when none is
        // left.
        while (screens != null && screens.top() != null) {
            screens.top().finish();
            screens.settle();
        }
    }

    private String text(String name) {
        return ((TextView) screens.find(name)).getText().toString();
    }

    /** Lets time pass until that toast shows (two minutes at most). */
    private void toast(int resId) throws InterruptedException {
        String text = Phone.app().getString(resId);
        // 1200 rounds of 0.1 s gives at most 120 s, the two minutes above.
        for (int i = 0; i < 1200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            screens.waitSeconds(0.1);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // Reset so that a later toast() for the same text waits for a new toast instead of
        // matching this one again.
        ShadowToast.reset();
    }

    /** Lets time pass until that view of the page (covered by a dialog or not) shows that text. */
    private TextView waitText(String name, String text) throws InterruptedException {
        // The view is looked up on the top activity rather than through screens.find, so it is
        // found even while a dialog covers the page.
        TextView view = (TextView) screens.top().findViewById(
                Phone.app().getResources().getIdentifier(name, "id", Phone.app().getPackageName()));
        // 300 rounds of 0.1 s gives at most 30 s.
        for (int i = 0; i < 300 && !text.equals(view.getText().toString()); i++) {
            screens.waitSeconds(0.1);
        }
        assertEquals(text, view.getText().toString());
        return view;
    }

    /** Settings, Band: the page reads the band's version and battery, then asks whether it charges. */
    private TextView openBandPage(String battery) throws InterruptedException {
        // Charging is set before the tap because the page asks about charging only after it reads
        // the version and battery.
        band.charging = true;
        screens.tap("layout_setting_band");
        waitText("txt_backend_version", "1.0");
        TextView shown = waitText("txt_uuband_electric", battery);
        assertTrue(waitText("uuband_is_charging", Phone.app().getString(R.string.uuband_is_charging)).isShown());
        return shown;
    }

    /** The time picker of that field, set to that time and confirmed. */
    private void pickTime(String field, int hour, int minute) {
        screens.tap(field);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        // button1 is the dialog's positive button, android.R.id.button1.
        screens.tap("button1");
    }

    /** The value the band keeps for that setting command (the frame after its 8-byte header and 5-byte head). */
    private static byte[] value(byte[] frame) {
        // Example: a 16-byte frame yields its last 3 bytes, indices 13 to 15, since 8 + 5 = 13.
        return Arrays.copyOfRange(frame, 13, frame.length);
    }

    /**
     * This counts every broadcast recorded so far, not only ones sent after the call.
     */
    private static boolean sent(String action) {
        for (Intent intent : shadowOf(Phone.app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theBandPageReadsTheBandSetsAndClosesItsWindowsAndUnbindsIt() throws Exception {
        pair();
        // Cleared so that the 0x0201 check below shows the time was sent when the page opened, not
        // during pairing.
        band.settings.clear();
        openBandPage("80%");
        assertEquals(band.address, text("txt_mac_address"));
        assertEquals("UU00001", text("txt_serial_number"));
        // the phone's time went to the band as the page opened
        assertNotNull(band.settings.get(0x0201));

        pickTime("start_recording_time", 0, 0);
        pickTime("end_recording_time", 23, 59);
        assertEquals("00:00", text("start_recording_time"));
        assertEquals("23:59", text("end_recording_time"));
        // a day off that is not today: the band is to be recording when it is stopped below
        boolean sunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        // On a Sunday, Saturday is unchecked (1011111). On any other day, Sunday is unchecked
        // (0111111).
        String days = sunday ? "1011111" : "0111111";
        screens.tap(sunday ? "checkbox_saturday" : "checkbox_sunday");
        screens.tap("setting_uuband_save_btn");
        toast(R.string.save_record_audio_time_successful);
        assertArrayEquals(value(BleCmd.setAudioTime(0, 0, 23, 59, days)), band.settings.get(0x0202));
        // the sport window goes out twice, 0.3 s after the audio window and again 0.3 s after its ack
        screens.waitSeconds(10);
        assertArrayEquals(value(BleCmd.setRecordSportTime(0, 0, 23, 59)), band.settings.get(0x0205));
        assertEquals(days, AppSharedpreference.getString("repeatRecordAudio", ""));
        assertEquals("00:00", AppSharedpreference.getString("startTime", ""));
        assertEquals("23:59", AppSharedpreference.getString("endTime", ""));

        screens.tap("stop_record_audio");
        toast(R.string.close_record_sport_data_success);
        assertTrue(band.settings.containsKey(0x0209));
        assertTrue(band.settings.containsKey(0x020a));
        assertTrue(AppSharedpreference.getBoolean("isStopRecordAudio", false));
        screens.tap("setting_uuband_save_btn");
        toast(R.string.close_stop_record_audio);

        screens.tap("setting_uuband_cancel_bind_btn");
        toast(R.string.cancel_bind_UUband_successful);
        screens.waitSeconds(2);
        assertTrue(screens.top() instanceof MatchActivity);
        assertFalse(band.bound);
        // no automatic login to the unbound band: the search lists it and waits for the user
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "device_name"));
        // Five seconds pass without a tap. next_binding_uuband still being there shows that no
        // login happened on its own.
        screens.waitSeconds(5);
        assertNotNull(screens.find("next_binding_uuband"));
    }

    @Test
    public void aLowBatteryShowsInRedWithOneAlertForEachLevel() throws Exception {
        // These flags are static and may be left set by an earlier test, which would hold back the
        // alerts checked below.
        AppConfig.batteryLowIs15PercentTipAlertDialog = false;
        AppConfig.batteryLowIs10PercentTipAlertDialog = false;
        String low = Phone.app().getString(R.string.the_battery_is_too_low);
        pair();
        // 12 is below 15, so the first alert shows. 5 is 10 or less, so the second shows. The
        // repeated 5 must show none.
        int[] levels = {12, 5, 5};
        Dialog alert = null;
        for (int i = 0; i < levels.length; i++) {
            band.battery = levels[i];
            assertEquals(Color.RED, openBandPage(low).getCurrentTextColor());
            Dialog latest = ShadowDialog.getLatestDialog();
            // an alert below 15 %, another at 10 % or less, none again for the same level
            assertEquals(i < 2, latest != alert && latest.isShowing());
            if (i < 2) {
                assertEquals(Phone.app().getString(R.string.battery_low_alert_dialog_title),
                        shadowOf(latest).getTitle().toString());
                screens.tap("button1");
                alert = latest;
            }
            // Leaving the page makes the next round open it again and read the new level.
            screens.back();
        }
    }

    @Test
    public void unansweredCommandsFailAndARefusedUnbindLeavesTheBandToLogInAgain() throws Exception {
        pair();
        openBandPage("80%");
        pickTime("start_recording_time", 0, 0);
        pickTime("end_recording_time", 23, 59);
        band.silent = true;
        screens.tap("setting_uuband_save_btn");
        assertNotNull(screens.find("loadingMaskBandSetting"));
        toast(R.string.save_record_audio_time_failed);
        // The loading mask must be gone once the failure toast shows.
        assertEquals(null, screens.find("loadingMaskBandSetting"));

        screens.tap("stop_record_audio");
        toast(R.string.close_record_audio_failed);
        assertFalse(((android.widget.Switch) screens.find("stop_record_audio")).isChecked());
        // The default is true, so passing needs the stored value to really be false.
        assertFalse(AppSharedpreference.getBoolean("isStopRecordAudio", true));

        band.silent = false;
        band.refusesUnbind = true;
        // The record is left on the band before the refused unbind. Its being gone at the end
        // shows that the login on its own also synced.
        band.records.add(Band.record(Calendar.getInstance(), 11, 30, 300, 0, 20, 0));
        screens.tap("setting_uuband_cancel_bind_btn");
        toast(R.string.cancel_bind_UUband_failed);
        assertTrue(band.bound);
        // back on the search page, which logs in to the still bound band by itself, syncs, and opens the main screen
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "txt_sync_data_tip"));
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "btn_setting"));
        assertTrue(band.records.isEmpty());
    }

    @Test
    public void aDisconnectedBandIsToldOnOpeningSavingAndUnbinding() throws Exception {
        pair();
        band.off();
        toast(R.string.ble_relogin_uuband_failed);
        screens.tap("layout_setting_band");
        toast(R.string.UUBand_bluetooth_is_disconnected);
        // The version stays empty because nothing was read from the disconnected band.
        assertEquals("", text("txt_backend_version"));

        screens.tap("setting_uuband_save_btn");
        toast(R.string.ble_disconnect_setting_failed);
        // Both toasts come, in this order.
        toast(R.string.save_record_audio_time_failed);

        screens.tap("setting_uuband_cancel_bind_btn");
        toast(R.string.cancel_bind_user_failed);
        assertTrue(screens.top() instanceof MatchActivity);
        assertTrue(band.bound);
        // its time-out still runs out before the next test
        for (int i = 0; i < 600 && !sent("com.quamelin.uuband.ACTION_FAILED_CANCEL_BIND_UUBAND"); i++) {
            screens.waitSeconds(0.1);
        }
    }

    @Test
    public void aSaveTheBandDoesNotAnswerFailsAfterOneItAnswered() throws Exception {
        pair();
        openBandPage("80%");
        screens.tap("setting_uuband_save_btn");
        toast(R.string.save_record_audio_time_successful);
        // The first save must fully finish, including both sport-window sends, before the band
        // falls silent.
        screens.waitSeconds(10);
        band.silent = true;
        screens.tap("setting_uuband_save_btn");
        toast(R.string.save_record_audio_time_failed);
        assertEquals(null, screens.find("loadingMaskBandSetting"));
    }
}
