package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;

import host.Band;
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
        AppSharedpreference.putString(AppConfig.SN_NUMBER, Band.current.sn);
        AVObject post = new AVObject("Post");
        post.put("uuBandMacId", Band.current.address);
        post.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        SearchUUBandFragmentTest.waitFor(screens, "device_name");
        screens.tap("UU-Band");
        screens.tap("next_binding_uuband");
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "txt_sync_data_tip"));
        assertEquals("Logged in to the band", ShadowToast.getTextOfLatestToast());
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
}
