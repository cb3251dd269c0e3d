/*
 * Drives the device search screen of the launched app: signedInLaunch signs a fresh parent up and
 * launches the app, and waitFor polls the screens until a named view shows up. The tests use them
 * to check that a search with no band in range shows the fail page and that a repeated search
 * lists the band, and which permission the search asks for. The other test classes in this package
 * call both static helpers as well.
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;

import host.Band;
import host.PhoneRunner;
import host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(PhoneRunner.class)
public class SearchUUBandFragmentTest {

    static Screens signedInLaunch() throws InterruptedException {
        // Logging out first means the wait below only ends for this sign-up, and the nanoTime
        // suffix gives each call a username no earlier run has taken.
        AVUser.logOut();
        AVUser user = new AVUser();
        user.setUsername("parent" + System.nanoTime());
        user.setPassword("secret");
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        // Polls up to 100 times at 20 ms, so about two seconds, for the sign-up to make a current
        // user; the callback ignores its error, so a failed sign-up just uses up the two seconds
        // and the launch goes on.
        for (int i = 0; i < 100 && AVUser.getCurrentUser() == null; i++) {
            Thread.sleep(20);
        }
        // no band to log into on its own yet (the main screen of an earlier test turns that on in the kept settings)
        AppSharedpreference.putBoolean("isAutoLoginUUband", false);
        return new Screens().launch();
    }

    /** Lets time pass until that view shows (a minute of real time at most: worker threads sleep in it); it, or null. */
    static View waitFor(Screens screens, String name) throws InterruptedException {
        // The deadline is in real milliseconds, while each pass lets the screens advance 0.1 s;
        // the loop ends on the first pass where an activity is on top and the view is found, and
        // the final find returns null if the minute ran out first.
        long end = System.currentTimeMillis() + 60000;
        while ((screens.top() == null || screens.find(name) == null) && System.currentTimeMillis() < end) {
            screens.waitSeconds(0.1);
        }
        return screens.find(name);
    }

    @Test
    public void aSearchWithoutTheBandShowsTheFailPageAndSearchingAgainListsIt() throws Exception {
        Screens screens = signedInLaunch();
        Band.current.off();
        assertNotNull(waitFor(screens, "No band found"));
        // With no band answering, the fail page is expected to be shown by MatchActivity.
        assertTrue(screens.top() instanceof MatchActivity);

        Band.current.on();
        // The second of waiting lets the band that was just switched back on be found by the
        // repeated search.
        screens.waitSeconds(1);
        screens.tap("repeat_search_btn");
        assertEquals("UU-Band", ((TextView) waitFor(screens, "device_name")).getText().toString());
        assertEquals(Band.current.address, ((TextView) screens.find("device_address")).getText().toString());
    }

    @Test
    public void theSearchAsksForTheLocationPermissionItChecks() throws Exception {
        Screens screens = signedInLaunch();
        assertNotNull(waitFor(screens, "searching_logo"));
        // Only the last permission request is checked, and it must ask for exactly one permission,
        // coarse location.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(screens.top()).getLastRequestedPermission().requestedPermissions);
    }
}
