/*
 * Covers the SN binding page that opens when the band refuses the login. An SN read from a QR
 * picture binds the band and opens the kid profile page. A blank picture, a back press and a wrong
 * SN all leave the band unbound. picture builds the images shown to the simulated camera, and
 * bindingPage brings the app to the page each test starts from.
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.DeleteCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.zxing.android.CaptureActivity;

import host.Band;
import host.PhoneRunner;
import host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(PhoneRunner.class)
public class BindingUUBandFragmentTest {

    /** A picture file: the QR code of that text, or a blank page. */
    static String picture(String text) throws Exception {
        // 150 by 150 pixels; each set bit of the code becomes a black pixel and all others white,
        // so a null text gives a blank page.
        BufferedImage image = new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB);
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 150, 150);
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 150; x++) {
                image.setRGB(x, y, code != null && code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("picture", ".png");
        // Removed when the JVM exits, since each call makes a new temp file.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /** Signed in, no SN kept, no kid profile of the band in the cloud; the band refused the login: the binding page. */
    static Screens bindingPage() throws Exception {
        AVQuery<?> posts = new AVQuery("Post").whereEqualTo("uuBandMacId", "C8:FD:19:4A:00:01");
        // The delete runs in the background, and any error it reports is ignored.
        posts.deleteAllInBackground(new DeleteCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        Screens screens = SearchUUBandFragmentTest.signedInLaunch();
        // With the SN cleared, the band's login is refused and the binding page follows.
        AppSharedpreference.putString(AppConfig.SN_NUMBER, "");
        SearchUUBandFragmentTest.waitFor(screens, "device_name");
        screens.tap("UU-Band");
        screens.tap("next_binding_uuband");
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "input_serial_number"));
        return screens;
    }

    private static String text(Screens screens, String name) {
        return ((TextView) screens.find(name)).getText().toString();
    }

    @Test
    public void theScannedSnIsBoundAndTheKidProfilePageFollows() throws Exception {
        Screens screens = bindingPage();
        screens.tap("scan_input");
        assertTrue(screens.top() instanceof CaptureActivity);
        // The camera reads the QR of UU00001, and the serial field takes that text.
        screens.camera(picture("UU00001"));
        assertEquals("UU00001", text(screens, "input_serial_number"));

        screens.tap("binded_success");
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "txt_nick_name"));
        assertTrue(Band.current.bound);
        // Binding stores both the band's address and the scanned SN.
        assertEquals(Band.current.address, AppSharedpreference.getString("uuBandMacId", ""));
        assertEquals("UU00001", AppSharedpreference.getString(AppConfig.SN_NUMBER, ""));
    }

    @Test
    public void aBadPictureOrBackLeavesTheFieldAndAWrongSnIsRefused() throws Exception {
        Screens screens = bindingPage();
        screens.type("input_serial_number", "UU00002");
        screens.tap("scan_input");
        screens.camera(picture(null));
        // A picture with no code leaves MatchActivity on top; scanning again and pressing back
        // returns to it with the typed SN kept.
        assertTrue(screens.top() instanceof MatchActivity);
        screens.tap("scan_input");
        screens.back();
        assertEquals("UU00002", text(screens, "input_serial_number"));

        screens.tap("binded_success");
        // Two seconds let the band's refusal arrive; the failure tips then show and the loading
        // mask is hidden.
        screens.waitSeconds(2);
        assertEquals(View.VISIBLE, screens.find("bind_failed_tips").getVisibility());
        assertEquals(View.GONE, screens.top().findViewById(com.quamelin.uuband.app.R.id.loadingMaskBinding).getVisibility());
        assertFalse(Band.current.bound);
        // A refused SN is not stored, so the cleared value stays.
        assertEquals("", AppSharedpreference.getString(AppConfig.SN_NUMBER, ""));
    }
}
