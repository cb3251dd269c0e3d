package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;

import host.Band;
import host.PhoneRunner;
import host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(PhoneRunner.class)
public class SearchUUBandFragmentTest {

    static Screens signedInLaunch() throws InterruptedException {
        AVUser user = new AVUser();
        user.setUsername("parent" + System.nanoTime());
        user.setPassword("secret");
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        for (int i = 0; i < 100 && AVUser.getCurrentUser() == null; i++) {
            Thread.sleep(20);
        }
        return new Screens().launch();
    }

    @Test
    public void aSearchWithoutTheBandShowsTheFailPageAndSearchingAgainListsIt() throws Exception {
        Screens screens = signedInLaunch();
        Band.current.off();
        screens.waitSeconds(4);
        assertTrue(screens.top() instanceof MatchActivity);
        screens.waitSeconds(18);
        assertNotNull(screens.find("No band found"));

        Band.current.on();
        screens.waitSeconds(1);
        screens.tap("repeat_search_btn");
        screens.waitSeconds(18);
        assertEquals("UU-Band", ((TextView) screens.find("device_name")).getText().toString());
        assertEquals(Band.current.address, ((TextView) screens.find("device_address")).getText().toString());
    }
}
