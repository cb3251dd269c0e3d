/*
 * Runs the firmware update flow end to end on a simulated phone. Each test calls openSettings,
 * which writes a firmware image to a temporary folder that Pc serves, connects to Band.current
 * over BLE and opens the settings screen; it then returns once the band's and the server's
 * versions are known. confirmUpdate taps through the update entry and its dialog. Tests poll
 * shared static state (AppConfig, Pc, the band's received image) and the visible screens through
 * waitUntil. Pc.on and Pc.drops are static and changed by single tests, so the two @After methods
 * restore them.
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.service.DfuService;

import host.Band;
import host.Pc;
import host.Phone;
import host.PhoneRunner;
import host.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(PhoneRunner.class)
public class FirmwareUpdateActivityTest {

    /**
     * Set only in openSettings; closeAll checks for null because a test can fail before it is set.
     */
    private Screens screens;
    private Band band;
    /**
     * Filled with (byte) (i * 7), so byte 37 holds 259 cast to byte, which is 3. A truncated or
     * shifted upload cannot match this pattern in assertArrayEquals.
     */
    private final byte[] image = new byte[4000];

    /**
     * What pairing leaves (the band logged in over BLE, its MAC kept), the firmware server holding that version, and
     * the settings home opened from the main screen.
     */
    private void openSettings(String newest) throws Exception {
        screens = new Screens();
        Phone.power();
        band = Band.current;
        // A new folder on each call, so no firmware file from an earlier test is served.
        File firmware = Files.createTempDirectory("firmware").toFile();
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        // The file is named after the version plus ".bin", for example "uu1.1.bin", the name the
        // download step later shows on screen.
        Files.write(new File(firmware, newest + ".bin").toPath(), image);
        Pc.firmware = firmware;
        Pc.on = true;
        // Both version fields are cleared so the wait below sees only the values this run fills
        // in, not those of the previous test.
        AppConfig.FirwareOnlineVersion = null;
        AppConfig.FirmwareLocalVersion = "";
        AppConfig.Current_UUBand_Mac_ID = band.address;
        AppSharedpreference.putString("uuBandMacId", band.address);
        UUBand.getBluetoothService().connect(band.address);
        screens.waitSeconds(1);
        screens.start(new Intent(Phone.app(), SettingActivity.class));
        // the band's version read and the server's answer
        waitUntil(60, new Callable<Boolean>() {
            public Boolean call() {
                return AppConfig.FirwareOnlineVersion != null && !AppConfig.FirmwareLocalVersion.equals("");
            }
        });
        assertEquals("uu" + band.firmware, AppConfig.FirmwareLocalVersion);
    }

    /**
     * Turns the PC back on in case a test switched it off. It then finishes the top screen and
     * settles again and again, so each screen below comes to the top, until no screen is left.
     */
    @After
    public void closeAll() {
        Pc.on = true;
        while (screens != null && screens.top() != null) {
            screens.top().finish();
            screens.settle();
        }
    }

    /** Lets phone time pass (at most that many seconds) until the condition holds. */
    private void waitUntil(double seconds, Callable<Boolean> condition) throws Exception {
        // The bound is seconds * 10 steps, so 180 gives 1800 waits of 0.1 s. The condition is
        // checked before each wait, so a condition that already holds costs no time. A timeout
        // returns silently, and callers assert afterwards.
        for (int i = 0; i < seconds * 10 && !condition.call(); i++) {
            screens.waitSeconds(0.1);
        }
    }

    /**
     * Waits until a view or text matching name appears. Nothing is asserted here.
     */
    private void waitFor(double seconds, final String name) throws Exception {
        waitUntil(seconds, new Callable<Boolean>() {
            public Boolean call() {
                return screens.find(name) != null;
            }
        });
    }

    private void waitForToast(double seconds, final String text) throws Exception {
        waitUntil(seconds, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Asserted again after the wait so that a timeout fails the test.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private String text(String name) {
        return ((TextView) screens.find(name)).getText().toString();
    }

    /**
     * Needs the upgrade tip icon, which shows only when newer firmware is offered, so the
     * same-version test cannot use this helper.
     */
    private void confirmUpdate() throws Exception {
        assertNotNull(screens.find("iv_firmWareUpgrade_tip"));
        screens.tap("layout_setting_firmware_update");
        screens.tap("btn_confirm");
        screens.waitSeconds(1);
    }

    /** The update screen once the band was found again and the upload is under way. */
    private void waitForUpload() throws Exception {
        waitUntil(180, new Callable<Boolean>() {
            public Boolean call() {
                ProgressBar bar = (ProgressBar) screens.top().findViewById(com.quamelin.uuband.app.R.id.progressbar_file);
                // True only while the bar is determinate and strictly between 0 and 100. That
                // excludes the download's final 100% and an upload that has not yet started.
                return !bar.isIndeterminate() && bar.getProgress() > 0 && bar.getProgress() < 100;
            }
        });
        assertEquals("Uploading...", text("dfu_status_uploading"));
        assertTrue(text("textviewProgress").endsWith("%"));
    }

    @Test
    public void aNewerFirmwareIsDownloadedAndSentToTheBand() throws Exception {
        openSettings("uu1.1");
        confirmUpdate();
        assertTrue(screens.top() instanceof FirmwareUpdateActivity);
        waitFor(10, "uu1.1.bin");
        // The download ends at 100% before the band is found again and the upload begins.
        assertEquals("Firmware downloaded", text("dfu_status_uploading"));
        assertEquals(" 100%", text("textviewProgress"));

        waitForUpload();
        waitFor(30, "Firmware updated");
        // The band must hold every byte of the served image, in order.
        assertArrayEquals(image, band.image.toByteArray());
        screens.tap("OK");
        assertTrue(screens.top() instanceof MatchActivity);
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        openSettings("uu1.0");
        assertNull(screens.find("iv_firmWareUpgrade_tip"));
        screens.tap("layout_setting_firmware_update");
        assertEquals("The band already has the newest firmware", ShadowToast.getTextOfLatestToast());
        // no confirmation dialog
        assertTrue(screens.window() == screens.top().getWindow().getDecorView());
    }

    @Test
    public void theBandRefusesTheUpdateModeOrItsBatteryIsTooLow() throws Exception {
        openSettings("uu1.1");
        // The band refuses the update mode. The same test then lets it accept while reporting a
        // battery level of 10, and expects a different toast.
        band.updatable = false;
        confirmUpdate();
        assertEquals("The band could not enter firmware update mode", ShadowToast.getTextOfLatestToast());

        band.updatable = true;
        band.battery = 10;
        confirmUpdate();
        assertEquals("The battery is too low to update the firmware", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.top() instanceof SettingActivity);
        assertEquals(View.GONE, screens.top().findViewById(com.quamelin.uuband.app.R.id.loadingUpdateFirmware).getVisibility());
        // Neither refusal sends anything, so the band never starts receiving an image.
        assertNull(band.image);
    }

    @Test
    public void aFailedDownloadIsTold() throws Exception {
        openSettings("uu1.1");
        // With the PC off, the download started after confirming cannot reach it.
        Pc.on = false;
        confirmUpdate();
        assertTrue(screens.top() instanceof FirmwareUpdateActivity);
        waitForToast(30, "Download failed");
    }

    @Test
    public void theUploadIsAbortedFromItsNotification() throws Exception {
        openSettings("uu1.1");
        confirmUpdate();
        waitForUpload();
        NotificationManager notifications = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Fires the first action of the upload's notification with id 283.
        shadowOf(notifications).getNotification(283).actions[0].actionIntent.send();
        waitForToast(10, "Update aborted");
        // The abort left the band with only part of the 4000 bytes.
        assertTrue(band.image.size() < image.length);
        assertEquals("No file", text("file_status"));
    }

    /**
     * Resets the dropped-file setting so later tests get whole files.
     */
    @After
    public void thePcSendsWholeFilesAgain() {
        Pc.drops = null;
    }

    @Test
    public void aFirmwareTransferThatDropsFailsAndSendsNothing() throws Exception {
        openSettings("uu1.1");
        // The served file whose transfer drops is the firmware file itself.
        Pc.drops = "uu1.1.bin";
        confirmUpdate();
        assertTrue(screens.top() instanceof FirmwareUpdateActivity);
        waitForToast(30, "Download failed");
        // Here the band's image exists but is empty, unlike after a refused update mode, where it
        // stays null.
        assertEquals(0, band.image.size());
    }

    @Test
    public void anUploadWhileAnEarlierDfuServiceStillRunsEndsInTheFailureDialog() throws Exception {
        openSettings("uu1.1");
        confirmUpdate();
        // the DFU service of an earlier try is still listed as running
        ActivityManager.RunningServiceInfo dfu = new ActivityManager.RunningServiceInfo();
        // Made to look like a running DfuService through the shadow ActivityManager's service
        // list.
        dfu.service = new ComponentName(Phone.app(), DfuService.class);
        shadowOf((ActivityManager) Phone.app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(dfu));
        waitFor(60, "Firmware update failed");
        assertNotNull(screens.find("Firmware update failed"));
    }
}
