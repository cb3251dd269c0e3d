/*
 * Covers the sync page that follows the band's login: the phone sets the band's time and record
 * windows, reads its records into the local database and the cloud's SportData, then opens the
 * main screen or shows a retry. syncPage prepares the cloud and preferences, launches signed in,
 * and logs in to the simulated band, whose bound, cut and silent fields choose how it answers.
 * cloud blocks until the cloud answers, and waitOutTheSync lets the page's worker threads finish
 * before the next test.
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.bean.SportDataBean;
import com.quamelin.uuband.util.CmdUtil;

import host.Band;
import host.Pc;
import host.PhoneRunner;
import host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(PhoneRunner.class)
public class SyncUUBandDataFragmentTest {

    /** The cloud's objects of that class for the band, found or (delete) removed. */
    static List<AVObject> cloud(String className, boolean delete) throws InterruptedException {
        final List<AVObject> found = new ArrayList<AVObject>();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        final boolean[] done = {false};
        AVQuery<AVObject> query = new AVQuery<AVObject>(className);
        query.whereEqualTo("uuBandMacId", "C8:FD:19:4A:00:01");
        if (delete) {
            query.deleteAllInBackground(new DeleteCallback() {
                public void done(AVException e) {
                    done[0] = true;
                }
            });
        } else {
            query.findInBackground(new FindCallback<AVObject>() {
                public void done(List<AVObject> list, AVException e) {
                    found.addAll(list);
                    done[0] = true;
                }
            });
        }
        // Every 10 ms the main looper is idled so callbacks posted there run; there is no time
        // limit if the callback never comes.
        while (!done[0]) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return found;
    }

    /** Lets the sync page's worker threads end (their last checks come 10 s after the record windows are set). */
    static void waitOutTheSync(Screens screens) throws InterruptedException {
        SearchUUBandFragmentTest.waitFor(screens, "spread_line_chart");
        // A real sleep, since the worker threads run on wall-clock time, followed by a short
        // settle for what they post.
        Thread.sleep(9000);
        screens.waitSeconds(0.5);
    }

    /** Signed in, the band bound, its SN kept and the kid's profile in the cloud: after the band's login, the sync page. */
    private static Screens syncPage(int cut) throws Exception {
        // SportData for the band is removed first, so the stored counts start from zero.
        cloud("SportData", true);
        AVObject post = new AVObject("Post");
        post.put("uuBandMacId", "C8:FD:19:4A:00:01");
        post.saveInBackground(new SaveCallback() {
            public void done(AVException e) {
            }
        });
        Pc.data = new File("stubs/host/pcdata");
        Pc.on = true;
        Screens screens = SearchUUBandFragmentTest.signedInLaunch();
        Band.current.bound = true;
        // The tests pass 0, except the one named for a sport frame cut short, which passes 10.
        Band.current.cut = cut;
        AppSharedpreference.putString(AppConfig.SN_NUMBER, Band.current.sn);
        // False makes the sync set the record windows again; the first test checks it turns true
        // afterwards.
        AppSharedpreference.putBoolean("isInitialedUUBand", false);
        AppSharedpreference.putString("LastShowAudioDate", "");
        SearchUUBandFragmentTest.waitFor(screens, "device_name");
        screens.tap("UU-Band");
        screens.tap("next_binding_uuband");
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "txt_sync_data_tip"));
        return screens;
    }

    private static String text(Screens screens, String name) {
        return ((TextView) screens.find(name)).getText().toString();
    }

    @Test
    public void theBandIsSetUpItsRecordsStoredAndTheMainScreenShowsTheirDay() throws Exception {
        Screens screens = syncPage(0);
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "spread_line_chart"));
        assertTrue(screens.top() instanceof MainActivity);

        // the time, then the record windows 08:00-18:00 (audio every day)
        assertTrue(Band.current.settings.containsKey(0x0201));
        // The stored values of the audio and sport window commands, compared as hex strings.
        assertEquals("401203f8", CmdUtil.gethexStringByBytes(Band.current.settings.get(0x0202)));
        assertEquals("40120000", CmdUtil.gethexStringByBytes(Band.current.settings.get(0x0205)));
        // The band's records are empty once the sync has read them.
        assertTrue(Band.current.records.isEmpty());
        assertTrue(AppSharedpreference.getBoolean("isInitialedUUBand", false));
        // Both records land on day 20160102, in the local database and in the cloud alike.
        List<SportDataBean> stored = UUBand.getSportDBHelper().getSportData(Band.current.address, "20160102");
        assertEquals(2, stored.size());
        assertEquals(2, cloud("SportData", false).size());

        screens.waitSeconds(2);
        assertEquals("20160102", text(screens, "txt_current_date"));
        assertEquals("Active 0.4 h, asleep 0.0 h", text(screens, "txt_kid_active_and_sleep_time"));
        waitOutTheSync(screens);
    }

    @Test
    public void aSportFrameCutShortStoresNothingAndTheRetryShows() throws Exception {
        Screens screens = syncPage(10);
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "btn_retry_sync"));
        // Two more real seconds let the failed sync end on MatchActivity with its tip; the band
        // keeps both records and nothing is stored.
        Thread.sleep(2000);
        screens.waitSeconds(0.5);
        assertTrue(screens.top() instanceof MatchActivity);
        assertEquals("Could not set the activity recording time", text(screens, "txt_sync_data_tip"));
        assertEquals(2, Band.current.records.size());
        assertEquals(0, UUBand.getSportDBHelper().getSportData(Band.current.address, "20160102").size());
        assertEquals(0, cloud("SportData", false).size());
    }

    @Test
    public void aBandThatTakesTheAudioWindowAndThenFallsSilentIsToldOnlyOfTheSportWindow() throws Exception {
        Screens screens = syncPage(0);
        // One 60 s deadline bounds both loops below.
        long end = System.currentTimeMillis() + 60000;
        while (!Band.current.settings.containsKey(0x0202) && System.currentTimeMillis() < end) {
            screens.waitSeconds(0.1);
        }
        // Silenced only once the audio window has arrived, so only later commands go unanswered.
        Band.current.silent = true;
        boolean audioWindowFailed = false;
        while (screens.find("btn_retry_sync") == null && System.currentTimeMillis() < end) {
            screens.waitSeconds(0.1);
            // Records whether the disconnected message ever showed at any point during the wait,
            // not only at the end.
            audioWindowFailed |= text(screens, "txt_sync_data_tip").equals("Setting failed: the band is disconnected");
        }
        assertFalse(audioWindowFailed);
        assertEquals("Could not set the activity recording time", text(screens, "txt_sync_data_tip"));
    }

    @Test
    public void aRetryAfterTheRecordWindowFailedSetsItAgain() throws Exception {
        Screens screens = syncPage(0);
        // the band takes the time, then answers nothing: the audio window gets no ack
        for (int i = 0; i < 600 && !Band.current.settings.containsKey(0x0201); i++) {
            screens.waitSeconds(0.1);
        }
        Band.current.silent = true;
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "btn_retry_sync"));
        Band.current.silent = false;
        // Cleared so that 0x0202 found after the retry must have been sent by the retry.
        Band.current.settings.clear();
        screens.tap("btn_retry_sync");
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "spread_line_chart"));
        assertTrue(Band.current.settings.containsKey(0x0202));
        waitOutTheSync(screens);
    }
}
