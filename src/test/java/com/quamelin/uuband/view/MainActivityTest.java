/*
 * Tests the main screen, which shows a child's day chart and plays recordings fetched from a PC
 * found on the LAN. Before each test, the app database gets a fresh user, the band's MAC and
 * profile, and three sport records. The phone's copy of the band folder is cleared, and the PC's
 * files are written to a TemporaryFolder that Pc.data serves. mainScreen powers the phone with the
 * PC on or off, waits for discovery and opens MainActivity. Tests drive the screen through Screens
 * and check texts, chart entries, toasts, the media player's shadow and files kept under
 * Constants.ROOT_PATH. Calling mainScreen(false) later shows what the phone kept.
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.util.FileHelper;

import host.Pc;
import host.Phone;
import host.PhoneRunner;
import host.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(PhoneRunner.class)
public class MainActivityTest {
    static final String MAC = "C8:FD:19:4A:00:01";
    /**
     * The folder name both sides use for this band: "UU" followed by the MAC.
     */
    static final String BAND = "UU" + MAC;

    /**
     * A new folder for each test, holding the PC side's files.
     */
    @Rule
    public TemporaryFolder pc = new TemporaryFolder();
    final Screens screens = new Screens();

    /**
     * What signing in, pairing and a sync leave, and a PC holding four days: 20160301 has
     * recordings at 08:00:00 and 08:02:00 (60 s each), 20160302 lacks its recording list,
     * 20160303 has a broken wave file, 20160304 has no sport records.
     */
    @Before
    public void signedInPairedSynced() throws Exception {
        AVUser user = new AVUser();
        // The nanoTime suffix gives each run a new username, since the signup result is neither
        // awaited nor checked.
        user.setUsername("parent" + System.nanoTime());
        user.setPassword("secret");
        user.signUpInBackground(new SignUpCallback() {
            public void done(AVException e) {
            }
        });
        AppSharedpreference.putString("uuBandMacId", MAC);
        // The jump test expects exactly three highest points, matching this count.
        AppSharedpreference.putInt("highestRecordPointsCount", 3);
        AppSharedpreference.putString("LastShowAudioDate", "");
        AppConfig.Current_UUBand_Mac_ID = MAC;
        UUBand.getSportDBHelper().addUserInfo(MAC, "", "Lily", "100", "16", "4", "girl");
        // The three records give 3600 + 1800 = 5400 s active (1.5 h) and 3600 s asleep (1.0 h).
        // Their end times, counted from 08:00:00, are seconds 40, 59 and 170, and only the last
        // one has 1 in the field the falls text counts.
        UUBand.getSportDBHelper().addSportData(1, MAC, "20160301", 3600, 0, 5, 0, "08:00:10", "08:00:40");
        UUBand.getSportDBHelper().addSportData(1, MAC, "20160301", 0, 3600, 2, 0, "08:00:45", "08:00:59");
        UUBand.getSportDBHelper().addSportData(1, MAC, "20160301", 1800, 0, 9, 1, "08:02:20", "08:02:50");
        // Clears what earlier tests kept on the phone, so any copy a test finds comes from its own
        // downloads.
        FileHelper.deleteAllFilesOfDir(new File(Constants.ROOT_PATH, BAND));

        file(BAND + "/AllDayList.txt", "{\"dayList\":[\"UU20160301\",\"UU20160302\",\"UU20160303\",\"UU20160304\"]}");
        // 180 samples, one per chart point. Samples 60 to 119 are 0, covering 08:01:00 to 08:01:59
        // between the two 60 s recordings. The peaks 90 at 150, 80 at 130 and 70 at 20 give the
        // highest-first order 150, 130, 20.
        Integer[] wave = new Integer[180];
        Arrays.fill(wave, 10);
        Arrays.fill(wave, 60, 120, 0);
        wave[20] = 70;
        wave[130] = 80;
        wave[150] = 90;
        for (String day : new String[] {"20160301", "20160302", "20160303", "20160304"}) {
            file(BAND + "/UU" + day + "/timeQuery.txt", "{\"timeList\":[{\"createTime\":\"" + day
                    + "080000\",\"timeLength\":60},{\"createTime\":\"" + day + "080200\",\"timeLength\":60}]}");
            file(BAND + "/UU" + day + "/OneDaySampleData.txt", "{\"datas\":" + Arrays.toString(wave) + "}");
            // The body is the text "#!AMR" and a newline, followed by 3000 filler bytes.
            file(BAND + "/UU" + day + "/Amr/UU" + day + "080000.amr", "#!AMR\n" + new String(new char[3000]).replace('\0', '|'));
            file(BAND + "/UU" + day + "/Amr/UU" + day + "080200.amr", "#!AMR\n" + new String(new char[3000]).replace('\0', '|'));
        }
        // These two lines break day 20160302 (no recording list) and day 20160303 (truncated wave
        // JSON).
        new File(pc.getRoot(), BAND + "/UU20160302/timeQuery.txt").delete();
        file(BAND + "/UU20160303/OneDaySampleData.txt", "{\"datas\":[1,2,");
        Pc.data = pc.getRoot();
    }

    private void file(String path, String text) throws Exception {
        File file = new File(pc.getRoot(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // ISO-8859-1 writes each char as one byte.
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
    }

    /** The phone joins the LAN and finds the PC (on or off), then the sync opens the main screen. */
    private MainActivity mainScreen(boolean pcOn) throws Exception {
        Pc.on = pcOn;
        // Cleared so the loop below sees an address found in this run only.
        AppConfig.ServerIp = "";
        AppConfig.ServerURL = "";
        Phone.power();
        // With the PC on, waits up to 50 × 0.2 = 10 s for discovery; with it off, there is no
        // wait.
        for (int i = 0; i < 50 && pcOn && AppConfig.ServerURL.equals(""); i++) {
            screens.waitSeconds(0.2);
        }
        screens.start(new Intent(Phone.app(), MainActivity.class));
        screens.waitSeconds(2);
        return (MainActivity) screens.top();
    }

    private String text(String name) {
        return ((TextView) screens.find(name)).getText().toString();
    }

    @Test
    public void theDayChartComesFromThePcFoundOverUdpAndStaysWithoutIt() throws Exception {
        MainActivity main = mainScreen(true);

        assertEquals("http://127.0.0.1:8000/", AppConfig.ServerURL);
        assertEquals("20160301", text("txt_current_date"));
        assertEquals("Lily", text("kid_name"));
        assertEquals("08:00:00", text("txt_play_time"));
        assertEquals("Active 1.5 h, asleep 1.0 h", text("txt_kid_active_and_sleep_time"));
        assertEquals("Falls: 1", ((TextView) main.findViewById(R.id.txt_fall_down_count)).getText().toString());
        LineData chart = ((LineChart) screens.find("spread_line_chart")).getData();
        assertEquals(180, chart.getXValCount());
        // the sport line: its start, then each record at the second it ended
        assertEquals(Arrays.asList(0, 40, 59, 170), xIndexes(chart, 1));
        // 08:02:30 is 150 s after 08:00:00. A time before the start, even without seconds, goes
        // negative: 07:59 gives -60.
        assertEquals(150, main.presenter.getWaveDataIndexByTimeFlag("08:02:30"));
        assertEquals(-60, main.presenter.getWaveDataIndexByTimeFlag("07:59"));

        screens.tap("day_list_layout");
        screens.tap("20160304");
        screens.waitSeconds(2);
        assertEquals("20160304", text("txt_current_date"));
        // A day without sport records keeps only the start entry.
        assertEquals(Arrays.asList(0), xIndexes(((LineChart) screens.find("spread_line_chart")).getData(), 1));
        assertEquals("Falls: 0", ((TextView) main.findViewById(R.id.txt_fall_down_count)).getText().toString());
        screens.tap("btn_active_count");
        assertEquals("No activity on this day", ShadowToast.getTextOfLatestToast());

        // without the PC the screen shows what it kept of that day
        main.finish();
        screens.settle();
        mainScreen(false);
        // The last day viewed, with its 180 points, comes back from the phone's copy.
        assertEquals("20160304", text("txt_current_date"));
        assertEquals(180, ((LineChart) screens.find("spread_line_chart")).getData().getXValCount());
    }

    /**
     * Collects the x index of each entry in data set number set, in order.
     */
    private List<Integer> xIndexes(LineData chart, int set) {
        List<Integer> xs = new ArrayList<Integer>();
        for (Entry e : chart.getDataSets().get(set).getYVals()) {
            xs.add(e.getXIndex());
        }
        return xs;
    }

    @Test
    public void jumpsPlayTheRecordingCoveringThatSecondFromItsOffset() throws Exception {
        MainActivity main = mainScreen(true);
        assertEquals(Arrays.asList(150, 130, 20), main.presenter.getHighestWaveDataIndexList());

        // a finger on the chart a quarter of the way across: second 45, in the first recording
        screens.touch("spread_line_chart", 0.25);
        screens.waitSeconds(1);
        assertPlaying(main, "UU20160301080000.amr", 45000);

        // a jump first taps the chart's centre (second 90, between the recordings), then plays
        screens.tap("btn_voice_highest");
        screens.waitSeconds(1);
        assertTrue(ShadowToast.showedToast("No audio for this time"));
        // Second 150 is 30 s into the recording starting at second 120 (08:02:00), so the expected
        // offset is 30000 ms.
        assertPlaying(main, "UU20160301080200.amr", 30000);

        screens.tap("btn_active_count");
        screens.waitSeconds(1);
        assertTrue(ShadowToast.showedToast("Activity count in this record: 9"));
        // The record with count 9 starts at 08:02:20, 20 s into the second recording. The next tap
        // reaches count 5 at 08:00:10, 10 s into the first recording.
        assertPlaying(main, "UU20160301080200.amr", 20000);
        screens.tap("btn_active_count");
        screens.waitSeconds(1);
        assertTrue(ShadowToast.showedToast("Activity count in this record: 5"));
        assertPlaying(main, "UU20160301080000.amr", 10000);

        main.pauseAudio();
        assertFalse(main.mediaPlayer.isPlaying());
    }

    /**
     * Passes only if the recording was copied to the phone, set as the player's source and is
     * playing, with its position in [offsetMSec, offsetMSec + 2000).
     */
    private void assertPlaying(MainActivity main, String recording, int offsetMSec) {
        File kept = new File(Constants.ROOT_PATH, BAND + "/UU20160301/Amr/" + recording);
        assertTrue(kept.exists());
        ShadowMediaPlayer player = shadowOf(main.mediaPlayer);
        assertEquals(DataSource.toDataSource(kept.getAbsolutePath()), player.getDataSource());
        assertTrue(main.mediaPlayer.isPlaying());
        int position = main.mediaPlayer.getCurrentPosition();
        assertTrue("at " + position, position >= offsetMSec && position < offsetMSec + 2000);
    }

    @Test
    public void withoutThePcOrWithBrokenDayFilesTheScreenSaysSo() throws Exception {
        // With no PC and no kept copy, since the @Before method cleared the folder, even the day
        // list fails.
        mainScreen(false);
        assertEquals("Could not load the list of days", ShadowToast.getTextOfLatestToast());
        screens.top().finish();
        screens.settle();

        MainActivity main = mainScreen(true);
        screens.tap("day_list_layout");
        screens.tap("20160302");
        screens.waitSeconds(2);
        assertEquals("Could not load the list of recordings", ShadowToast.getTextOfLatestToast());
        // A day without its recording list shows a zero time and has no wave data.
        assertEquals("00:00:00", text("txt_play_time"));
        assertNull(main.mCurrentDateAudioWaveDatas);

        screens.tap("day_list_layout");
        screens.tap("20160303");
        screens.waitSeconds(2);
        assertEquals("Could not download the wave data", ShadowToast.getTextOfLatestToast());
        assertNull(main.mCurrentDateAudioWaveDatas);
        // The loading mask must be gone after a failure.
        assertNull(screens.find("loadingMask"));
    }

    @Test
    public void thePcIconFollowsTheSearchRoundsWhileTheScreenIsOpen() throws Exception {
        mainScreen(false);
        // After 40 s without a PC, the icon shows no_pc. After 45 s more with the PC on, a later
        // search has found it.
        screens.waitSeconds(40);
        assertEquals(R.drawable.no_pc, shadowOf(screens.find("btn_PC").getBackground()).getCreatedFromResId());
        // the PC starts later: a round finds it
        Pc.on = true;
        screens.waitSeconds(45);
        assertEquals(R.drawable.pc, shadowOf(screens.find("btn_PC").getBackground()).getCreatedFromResId());
        assertEquals("http://127.0.0.1:8000/", AppConfig.ServerURL);
    }

    @Test
    public void backAsksThenExitClosesTheAppAndReleasesBluetooth() throws Exception {
        mainScreen(true);
        screens.back();
        assertTrue(screens.top() instanceof MainActivity);
        screens.tap("btn_confirm");

        // Exiting leaves no screen, kills the process and unbinds one service connection.
        assertNull(screens.top());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(1, shadowOf(Phone.app()).getUnboundServiceConnections().size());
    }

    @Test
    public void aDayListWithoutDaysOrCutShortFailsWithThePcAndWithItsCopy() throws Exception {
        // One list lacks the dayList key; the other is JSON cut short. Each must fail both from
        // the PC and from the copy the phone kept of it.
        for (String list : new String[]{"{}", "{\"dayList\":[\"UU2016"}) {
            file(BAND + "/AllDayList.txt", list);
            mainScreen(true);
            assertEquals("Could not load the list of days", ShadowToast.getTextOfLatestToast());
            assertNull(screens.find("loadingMask"));
            screens.top().finish();
            screens.settle();
            // Resets toasts so the offline assertion below sees only the toast from the offline
            // run.
            ShadowToast.reset();

            mainScreen(false);
            assertEquals("Could not load the list of days", ShadowToast.getTextOfLatestToast());
            assertNull(screens.find("loadingMask"));
            screens.top().finish();
            screens.settle();
        }
    }

    @Test
    public void anEmptyWaveFileFails() throws Exception {
        // An empty file fails the same way as a truncated one.
        file(BAND + "/UU20160304/OneDaySampleData.txt", "");
        MainActivity main = mainScreen(true);
        screens.tap("day_list_layout");
        screens.tap("20160304");
        screens.waitSeconds(2);
        assertEquals("Could not download the wave data", ShadowToast.getTextOfLatestToast());
        assertNull(main.mCurrentDateAudioWaveDatas);
        assertNull(screens.find("loadingMask"));
    }

    @Test
    public void aBrokenWaveFileKeptFromThePcFailsWithoutIt() throws Exception {
        // Viewing day 20160303 with the PC on keeps its broken wave file on the phone and makes it
        // the day reopened later.
        mainScreen(true);
        screens.tap("day_list_layout");
        screens.tap("20160303");
        screens.waitSeconds(2);
        screens.top().finish();
        screens.settle();
        ShadowToast.reset();

        mainScreen(false);
        assertEquals("20160303", text("txt_current_date"));
        assertEquals("Could not download the wave data", ShadowToast.getTextOfLatestToast());
        assertNull(screens.find("loadingMask"));
    }

    @Test
    public void aRecordingThePcLacksFailsAndClosesTheDownloadDialog() throws Exception {
        // With the first recording gone from the PC, the touch at second 45 has nothing to
        // download.
        new File(pc.getRoot(), BAND + "/UU20160301/Amr/UU20160301080000.amr").delete();
        mainScreen(true);
        screens.touch("spread_line_chart", 0.25);
        screens.waitSeconds(1);
        assertEquals("Could not load the audio", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closingTheScreenWhilePlayingLeavesItsPlayerAlone() throws Exception {
        MainActivity main = mainScreen(true);
        screens.tap("btn_play");
        screens.waitSeconds(6);
        assertTrue(main.mediaPlayer.isPlaying());
        // as a phone's player, it refuses calls once released
        shadowOf(main.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        main.finish();
        screens.settle();
        // Ten seconds of phone time let pending player callbacks run after the release; no screen
        // may remain.
        screens.waitSeconds(10);
        assertNull(screens.top());
    }

    @Test
    public void aQuickBackPressOnlyAsks() throws Exception {
        MainActivity main = mainScreen(true);
        // the key goes up before the dialog's window takes the keys
        View window = main.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        screens.settle();
        // Only the confirmation dialog appeared, and cancelling leaves main on top.
        assertFalse(main.isFinishing());
        screens.tap("btn_cancel");
        assertTrue(screens.top() == main);
    }

    @Test
    public void aRecordingThatCannotBeLoadedIsToldAtEachPlay() throws Exception {
        // A file that is not a recording, so every load attempt fails.
        file(BAND + "/UU20160301/Amr/UU20160301080000.amr", "not a recording");
        mainScreen(true);
        screens.tap("btn_play");
        screens.waitSeconds(2);
        assertEquals("Could not load the audio", ShadowToast.getTextOfLatestToast());
        assertNotNull(screens.find("btn_play"));

        // Reset so the second play must raise its own toast.
        ShadowToast.reset();
        screens.tap("btn_play");
        screens.waitSeconds(2);
        assertEquals("Could not load the audio", ShadowToast.getTextOfLatestToast());
        assertNotNull(screens.find("btn_play"));
    }
}
