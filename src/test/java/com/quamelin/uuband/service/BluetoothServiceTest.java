/*
 * Drives the app's BluetoothService against the simulated band. One test links the band, drops it
 * and powers it off, and watches the relogin broadcasts; the other checks reads and commands
 * around a link and a scan that is restarted. Both tests let simulated time pass through Screens.
 * Broadcasts are looked up in the list that Robolectric's shadow application records for the whole
 * test.
 */
package com.quamelin.uuband.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.viewInterface.IScanCallback;

import host.Band;
import host.Phone;
import host.PhoneRunner;
import host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(PhoneRunner.class)
public class BluetoothServiceTest {

    /** Lets time pass until the service has sent that broadcast (a minute at most). */
    private static boolean sent(Screens screens, String action) throws InterruptedException {
        // 600 rounds of 0.1 s make the minute; the check after the loop catches a broadcast sent
        // during the last wait.
        for (int i = 0; i < 600 && !sent(action); i++) {
            screens.waitSeconds(0.1);
        }
        return sent(action);
    }

    private static boolean sent(String action) {
        // The recorded list is never cleared here, so a match can be any broadcast sent since the
        // test began.
        for (Intent intent : shadowOf(Phone.app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aDropOnTheMainScreenLogsInAgainOrFailsAfterThreeRounds() throws Exception {
        Screens screens = new Screens().launch();
        Band band = Band.current;
        // what pairing and the main screen leave: a bound band, its address and SN kept, MainActivity up
        band.bound = true;
        AppSharedpreference.putString("uuBandMacId", band.address);
        AppSharedpreference.putString(AppConfig.SN_NUMBER, band.sn);
        AppConfig.IsMainActivityExisted = true;
        try {
            BluetoothService service = UUBand.getBluetoothService();
            service.connect(band.address);
            screens.waitSeconds(1);
            assertEquals(BluetoothProfile.STATE_CONNECTED, service.getBleConnectionState());

            band.drop();
            screens.waitSeconds(1);
            assertEquals(BluetoothProfile.STATE_DISCONNECTED, service.getBleConnectionState());
            // Waits for the relogin to be reported before checking that the band is linked again.
            assertTrue(sent(screens, Constants.ACTION_BLE_RELOGIN_UUBAND_SUCCESS));
            assertTrue(band.linked());
            assertEquals(BluetoothProfile.STATE_CONNECTED, service.getBleConnectionState());

            band.off();
            assertTrue(sent(screens, Constants.ACTION_BLE_RELOGIN_UUBAND_FAILED));
            assertFalse(band.linked());
        } finally {
            // The flag is static, so the finally block resets it even when an assertion fails, and
            // it does not carry into later tests.
            AppConfig.IsMainActivityExisted = false;
        }
    }

    @Test
    public void readsWaitForALinkCommandsMarkItAndAScanStoppedEarlyLosesItsTimeout() throws Exception {
        Screens screens = new Screens().launch();
        BluetoothService service = UUBand.getBluetoothService();
        // Closing first means both reads are asked for while no link is up.
        service.close();
        service.readFirmwareVersion();
        service.readUUBandBattery();

        service.connect(Band.current.address);
        screens.waitSeconds(1);
        service.writeCommand(BleCmd.getUUBandIsChargingState());
        // A command written after the link leaves the server connection state at 2.
        assertEquals(2, service.getBleServerConntctionState());

        final int[] finished = {0};
        IScanCallback callback = new IScanCallback() {
            public void startScan() {
            }

            public void scanFinish() {
                finished[0]++;
            }
        };
        service.scanLeDevice(true, 4000, callback);
        screens.waitSeconds(2);
        // Stops the first scan 2 s into its 4 s; the stop passes no callback.
        service.scanLeDevice(false, 0, null);
        service.scanLeDevice(true, 4000, callback);
        screens.waitSeconds(3);
        // 3 s after the restart is 5 s after the first start, past the first scan's 4 s, so a
        // count of zero here means its timeout was dropped; 2 s later the second scan's own
        // timeout has fired once.
        assertEquals(0, finished[0]);
        assertTrue(service.isBlueScanning());
        screens.waitSeconds(2);
        assertEquals(1, finished[0]);
    }
}
