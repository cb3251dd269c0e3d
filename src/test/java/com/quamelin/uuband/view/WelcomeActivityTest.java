package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
}
