/*
 * Checks the splash screen. Launching opens WelcomeActivity with shared preferences initialised,
 * today's date stored under audiolimitstart and the Bluetooth service ready. About three seconds
 * later it moves on to LoginActivity when no user is logged in, or to MatchActivity when one is.
 * Pressing back during the splash starts no screen later.
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.util.Util;

import host.PhoneRunner;
import host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(PhoneRunner.class)
public class WelcomeActivityTest {

    @Test
    public void theLauncherShowsTheSplashWithTheAppReady() {
        Screens screens = new Screens().launch();

        assertTrue(screens.top() instanceof WelcomeActivity);
        assertNotNull(screens.top().findViewById(android.R.id.content));
        assertTrue(AppSharedpreference.isInit);
        assertEquals(Util.getPhoneDate(),
                AppSharedpreference.getString("audiolimitstart", ""));
        assertNotNull(UUBand.getBluetoothService());
        assertNotNull(UUBand.getBluetoothService().getBluetoothAdapter());
    }

    @Test
    public void afterThreeSecondsLoginWithoutAUserAndMatchWithOne() throws Exception {
        AVUser.logOut();
        Screens screens = new Screens().launch();
        // The two waits bracket the hand-off: the screen is still the splash at 2.5 s and the
        // login screen by 3.5 s.
        screens.waitSeconds(2.5);
        assertTrue(screens.top() instanceof WelcomeActivity);
        screens.waitSeconds(1);
        assertTrue(screens.top() instanceof LoginActivity);

        AVUser user = new AVUser();
        user.setUsername("splash@example.com");
        user.setPassword("secret1");
        user.setEmail("splash@example.com");
        // A one-element array lets the anonymous callback set the flag, since it can only capture
        // final locals.
        final boolean[] done = {false};
        user.signUpInBackground(new SignUpCallback() {
            public void done(AVException e) {
                done[0] = true;
            }
        });
        // This polls in 0.1 s steps until the callback runs. A failed sign-up also sets the flag,
        // and the MatchActivity check below then fails.
        while (!done[0]) {
            screens.waitSeconds(0.1);
        }
        screens = new Screens().launch();
        screens.waitSeconds(3.5);
        assertTrue(screens.top() instanceof MatchActivity);
    }

    @Test
    public void leavingTheSplashEarlyOpensNoOtherScreen() throws Exception {
        AVUser.logOut();
        Screens screens = new Screens().launch();
        Activity splash = screens.top();
        screens.waitSeconds(1);
        screens.back();
        assertNull(screens.top());
        // This three-second wait, added to the one second before back, passes the point where the
        // splash would otherwise have switched screens.
        screens.waitSeconds(3);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
