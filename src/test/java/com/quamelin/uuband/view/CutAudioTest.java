/*
 * Runs the main screen's cut-audio flow against a PC, reached at a fixed IP, that holds one day
 * with two recordings. The tests cover choosing a span, naming and saving it, cancelling the
 * decode, a name the storage cannot take, and playing the span. Each test starts from the @Before
 * state. The PC's files are written into a temporary folder, and the local band folder and the
 * collection are emptied first, so every result comes from the test itself.
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.util.FileHelper;

import host.Pc;
import host.Phone;
import host.PhoneRunner;
import host.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J13: a span of the day's audio cut from the main screen into the collection. */
@RunWith(PhoneRunner.class)
public class CutAudioTest {
    /**
     * The band folder name is UU followed by the MAC, which substring(2) gives back for the
     * preference.
     */
    static final String BAND = "UUC8:FD:19:4A:00:02";
    /**
     * The AMR header and 3000 filler characters; written as ISO-8859-1, each character is one
     * byte, 3006 bytes in all.
     */
    static final String AMR = "#!AMR\n" + new String(new char[3000]).replace('\0', '|');

    @Rule
    public TemporaryFolder pc = new TemporaryFolder();
    final Screens screens = new Screens();

    /**
     * A paired band and the PC, set by its IP (J20), holding one day: recordings at 08:00:00 and
     * 08:01:00, 60 s each.
     */
    @Before
    public void mainScreenOfThePairedBand() throws Exception {
        AppSharedpreference.putString("uuBandMacId", BAND.substring(2));
        AppSharedpreference.putBoolean("isAutoFindServer", false);
        AppSharedpreference.putString("assignServerIP", "127.0.0.1");
        AppSharedpreference.putString("LastShowAudioDate", "");
        FileHelper.deleteAllFilesOfDir(new File(Constants.ROOT_PATH, BAND));
        FileHelper.deleteAllFilesOfDir(new File(Constants.AUDIO_COLLECTION_PATH));
        file(BAND + "/AllDayList.txt", "{\"dayList\":[\"UU20160305\"]}");
        file(BAND + "/UU20160305/timeQuery.txt", "{\"timeList\":[{\"createTime\":\"20160305080000\",\"timeLength\":60},"
                + "{\"createTime\":\"20160305080100\",\"timeLength\":60}]}");
        Integer[] wave = new Integer[120];
        Arrays.fill(wave, 10);
        // 120 wave values, one for each second of the two 60 s recordings.
        file(BAND + "/UU20160305/OneDaySampleData.txt", "{\"datas\":" + Arrays.toString(wave) + "}");
        file(BAND + "/UU20160305/Amr/UU20160305080000.amr", AMR);
        file(BAND + "/UU20160305/Amr/UU20160305080100.amr", AMR);
        Pc.data = pc.getRoot();
        Pc.on = true;
        // Cleared so the wait below sees the address the app sets after power-on; it allows up to
        // 50 rounds of 0.2 s, 10 s in all.
        AppConfig.ServerIp = "";
        AppConfig.ServerURL = "";
        Phone.power();
        for (int i = 0; i < 50 && AppConfig.ServerURL.equals(""); i++) {
            screens.waitSeconds(0.2);
        }
        // MainActivity starts once the server address is set or 10 s have passed, and then gets 2
        // s to load the day.
        screens.start(new Intent(Phone.app(), MainActivity.class));
        screens.waitSeconds(2);
    }

    @After
    public void pcFoundAutomaticallyAgain() {
        // Turns automatic search back on and clears the fixed IP, so later tests find the PC
        // themselves.
        AppSharedpreference.putBoolean("isAutoFindServer", true);
        AppSharedpreference.putString("assignServerIP", "");
    }

    private void file(String path, String text) throws Exception {
        File file = new File(pc.getRoot(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // ISO-8859-1 maps each character below 256 to one byte, so the files hold exactly these
        // characters.
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
    }

    private String text(String name) {
        return ((TextView) screens.find(name)).getText().toString();
    }

    /** Cut bar on, the span moved to 08:01:10-08:01:30, Save, and the name typed. */
    private void cutAndName(String name) {
        screens.tap("btn_cut_audio");
        // Seven start steps and eight end steps give the span the asserts check, 08:01:10 to
        // 08:01:30.
        for (int i = 0; i < 7; i++) {
            screens.tap("btn_cut_start_fast_forward");
        }
        for (int i = 0; i < 8; i++) {
            screens.tap("btn_cut_end_fast_backward");
        }
        assertEquals("08:01:10", text("txt_cut_start_time"));
        assertEquals("08:01:30", text("txt_cut_end_time"));
        screens.tap("btn_save_cut");
        screens.type("cut_audio_name", name);
        screens.tap("btn_confirm");
    }

    /** Lets time pass until that toast has shown (the decode and the save run on worker threads), then a little more. */
    private void waitForToast(String text) throws InterruptedException {
        // Up to 1000 rounds of 0.1 s, 100 s in all; the extra second lets dialogs close after the
        // toast.
        for (int i = 0; i < 1000 && !ShadowToast.showedToast(text); i++) {
            screens.waitSeconds(0.1);
        }
        screens.waitSeconds(1);
    }

    private List<String> collection() {
        String[] saved = new File(Constants.AUDIO_COLLECTION_PATH).list();
        // list() gives null when the collection folder does not exist, which counts as empty.
        return saved == null ? new ArrayList<String>() : Arrays.asList(saved);
    }

    private boolean anyDialogShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSpanIsSavedUnderTheGivenNameInTheCollection() throws Exception {
        // An empty name is refused by toast, and the same name field takes the second try.
        cutAndName("");
        assertEquals("Please enter a name for the clip", ShadowToast.getTextOfLatestToast());
        screens.type("cut_audio_name", "morning");
        screens.tap("btn_confirm");
        waitForToast("The clip was saved to the collection");

        assertEquals("The clip was saved to the collection", ShadowToast.getTextOfLatestToast());
        // the decode progress was shown on the way, then every dialog closed
        boolean decodeShown = false;
        // Searches every dialog shown during the test, open or closed, for the decode message.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) d.findViewById(android.R.id.message);
            decodeShown |= message != null && message.getText().toString().equals("Loading audio");
        }
        assertTrue(decodeShown);
        assertFalse(anyDialogShowing());
        // 20 s of the second recording (from its 10th second), 8 kHz mono 16 bit as the host's encoder hands it on
        File clip = new File(Constants.AUDIO_COLLECTION_PATH, "morning.m4a");
        // 20 s × 8000 samples × 2 bytes = 320000 bytes.
        assertEquals(20 * 8000 * 2, clip.length());
        assertEquals(Arrays.asList("morning.m4a"), collection());
    }

    @Test
    public void cancellingTheDecodeSavesNothing() throws Exception {
        // the kept recording is a pipe that gives its bytes only after the cancel: the decode waits on it
        final File kept = new File(Constants.ROOT_PATH, BAND + "/UU20160305/Amr/UU20160305080100.amr");
        kept.getParentFile().mkdirs();
        // mkfifo turns the local recording into a named pipe; this needs mkfifo on the host and
        // expects it to exit with 0.
        assertEquals(0, new ProcessBuilder("mkfifo", kept.getPath()).start().waitFor());
        cutAndName("evening");
        assertEquals("Loading audio", text("message"));
        screens.tap("Cancel");
        Thread feed = new Thread() {
            public void run() {
                // Opening a pipe for writing blocks until a reader opens it, so this thread ends
                // only after the decode has opened the recording.
                try (FileOutputStream out = new FileOutputStream(kept)) {
                    out.write(AMR.getBytes("ISO-8859-1"));
                } catch (IOException e) {
                }
            }
        };
        // A daemon thread, so a writer still blocked after the 5 s join does not keep the JVM
        // running.
        feed.setDaemon(true);
        feed.start();
        feed.join(5000);
        assertFalse("the decode never read the recording", feed.isAlive());
        screens.waitSeconds(2);

        assertFalse(anyDialogShowing());
        assertFalse(ShadowToast.showedToast("The clip was saved to the collection"));
        assertEquals(0, collection().size());
        // Removes the pipe from the band folder.
        kept.delete();
    }

    @Test
    public void aNameTheStorageCannotTakeFailsAndClosesTheSavingDialog() throws Exception {
        // The slash puts the clip in a folder of the collection that does not exist, so the save
        // fails.
        cutAndName("a/b");
        waitForToast("Could not cut the audio");

        assertEquals("Could not cut the audio", ShadowToast.getTextOfLatestToast());
        assertFalse(anyDialogShowing());
        assertEquals(0, collection().size());
    }

    @Test
    public void playInTheCutBarStopsAtTheChosenEnd() throws Exception {
        screens.tap("btn_cut_audio");
        for (int i = 0; i < 8; i++) {
            screens.tap("btn_cut_end_fast_backward");
        }
        assertEquals("08:00:20", text("txt_cut_end_time"));
        screens.tap("btn_play");
        // 40 s is twice the 20 s span, which gives playback time to reach the end and stop.
        screens.waitSeconds(40);

        assertEquals("08:00:00", text("txt_cut_start_time"));
        assertEquals("08:00:20", text("txt_cut_end_time"));
        assertNotNull(screens.find("btn_play"));
        // The span is unchanged and the player is no longer playing.
        assertFalse(((MainActivity) screens.top()).mediaPlayer.isPlaying());
    }
}
