/*
 * Walks from the list of found bands to the next page: a band the cloud already knows logs in and
 * opens the sync page, and an unknown band refuses the login and opens the binding page. Leaving
 * during the connection must not bring a time-out toast later, and ticking a row in a scrolled
 * list must select the band that row shows. Each test starts from
 * SearchUUBandFragmentTest.signedInLaunch and waits with its waitFor, and NAME_ASCENDING order
 * runs aKnown…, anUnknown… (capital K sorts before n), b… and then c….
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.app.R;

import host.Band;
import host.Phone;
import host.PhoneRunner;
import host.Screens;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;

// The sync page's delayed worker threads outlive the first test; the second one (no connection yet) absorbs them.
@RunWith(PhoneRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SearchUUBandSuccessFragmentTest {

    @Test
    public void aKnownBandLogsInAndTheSyncPageFollows() throws Exception {
        Screens screens = SearchUUBandFragmentTest.signedInLaunch();
        // what binding the band left: the band bound, its SN kept, the kid's profile in the cloud
        Band.current.bound = true;
        // The SN and the Post row keyed by the band's MAC stand for what a past binding left; the
        // Post save's result is not checked.
        AppSharedpreference.putString(AppConfig.SN_NUMBER, Band.current.sn);
        AVObject post = new AVObject("Post");
        post.put("uuBandMacId", Band.current.address);
        post.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        SearchUUBandFragmentTest.waitFor(screens, "device_name");
        // The row is tapped by the band name it shows, and only then does the next button go on to
        // the login.
        screens.tap("UU-Band");
        screens.tap("next_binding_uuband");
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "txt_sync_data_tip"));
        assertEquals("Logged in to the band", ShadowToast.getTextOfLatestToast());
        // On a successful login the band's address is also expected to be stored under the
        // uuBandMacId preference.
        assertEquals(Band.current.address, AppSharedpreference.getString("uuBandMacId", ""));
    }

    @Test
    public void anUnknownBandRefusesTheLoginAndTheBindingPageFollows() throws Exception {
        Screens screens = SearchUUBandFragmentTest.signedInLaunch();
        SearchUUBandFragmentTest.waitFor(screens, "device_name");
        screens.tap("UU-Band");
        screens.tap("next_binding_uuband");
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "input_serial_number"));
        assertEquals("Could not log in to the band", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bLeavingWhileTheBandConnectsBringsNoTimeOutLater() throws Exception {
        Screens screens = SearchUUBandFragmentTest.signedInLaunch();
        SearchUUBandFragmentTest.waitFor(screens, "device_name");
        screens.tap("UU-Band");
        screens.tap("next_binding_uuband");
        // Going back right after tapping next leaves the screen while the band is still
        // connecting.
        screens.back();
        screens.waitSeconds(31);
        // Waiting 31 seconds gives any time-out the abandoned connection set up time to show its
        // toast; none may appear.
        assertFalse(ShadowToast.showedToast(Phone.app().getString(R.string.connect_time_out)));
    }

    @Test
    public void cTheTickedRowOfAScrolledListIsTheBandSelected() throws Exception {
        // more bands around than the list shows at once
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Screens screens = SearchUUBandFragmentTest.signedInLaunch();
        // Eleven more bands (i from 2 to 12) are added, each named UU-Band; with %02X the last
        // address byte is hex, so i = 10 gives 0A and i = 12 gives 0C.
        for (int i = 2; i <= 12; i++) {
            BluetoothDevice device = adapter.getRemoteDevice(String.format("C8:FD:19:4A:00:%02X", i));
            shadowOf(device).setName("UU-Band");
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
        }
        SearchUUBandFragmentTest.waitFor(screens, "device_name");
        ListView list = (ListView) screens.find("lv_device");
        // Scrolling twice by a full list height pushes the first rows off and makes the list reuse
        // their views for bands further down.
        list.scrollListBy(list.getHeight());
        list.scrollListBy(list.getHeight());
        screens.waitSeconds(0.5);
        // the second row on the screen: a row of the first screen, scrolled off and shown again for another band
        View row = list.getChildAt(1);
        String shown = ((TextView) row.findViewById(R.id.device_address)).getText().toString();
        // The tick on the reused row must act on the band it now shows, not on the one it showed
        // before it was scrolled away.
        row.findViewById(R.id.select_uuband).performClick();
        screens.settle();
        assertEquals(shown, AppConfig.Current_UUBand_Mac_ID);
    }
}
