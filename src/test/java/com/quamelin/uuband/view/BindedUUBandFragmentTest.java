/*
 * Walks the kid profile page that follows a bound band's login. The tests cover filling the page,
 * the error named for each empty field, a band that never answers, and an avatar that is good,
 * damaged, kept only in the cloud or given at a second save. Each test starts from profilePage,
 * and after a successful save it waits out the sync page. Results are read from the simulated
 * band's settings, the local sport database, the cloud's Post objects and the avatar disk cache.
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.bean.InitKidInfoBean;
import com.quamelin.uuband.util.CmdUtil;

import host.Band;
import host.Phone;
import host.PhoneRunner;
import host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(PhoneRunner.class)
public class BindedUUBandFragmentTest {

    /** The band bound and its SN kept, no kid profile in the cloud: after the band's login, the profile page. */
    private static Screens profilePage() throws Exception {
        // The cloud is prepared before launch; keeping the SN lets the band's login succeed, so
        // this page opens rather than the binding page.
        SyncUUBandDataFragmentTest.cloud("Post", true);
        Screens screens = SearchUUBandFragmentTest.signedInLaunch();
        Band.current.bound = true;
        AppSharedpreference.putString(AppConfig.SN_NUMBER, Band.current.sn);
        SearchUUBandFragmentTest.waitFor(screens, "device_name");
        screens.tap("UU-Band");
        screens.tap("next_binding_uuband");
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "txt_nick_name"));
        return screens;
    }

    /**
     * Fills only the four text fields; the gender is left to each test, and a save without it
     * shows an error.
     */
    private static void fill(Screens screens) {
        screens.type("txt_nick_name", "Lily");
        screens.type("txt_kid_height", "100");
        screens.type("txt_kid_weight", "16");
        screens.type("txt_kid_age", "4");
    }

    @Test
    public void theProfileIsStoredLocallyInTheCloudAndOnTheBandThenTheSyncPageFollows() throws Exception {
        Screens screens = profilePage();
        String avatar = BindingUUBandFragmentTest.picture("avatar");
        // The picture is handed to screens before image_avatar is tapped, the same order every
        // avatar test here uses.
        screens.pick(avatar);
        screens.tap("image_avatar");
        fill(screens);
        screens.tap("btn_radio_female");
        screens.tap("setting_kid_finish");
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "txt_sync_data_tip"));
        assertTrue(ShadowToast.showedToast("Saved"));

        // gender 0 (girl), age 4 in 7 bits, height 100 in 9, weight 16 in 10, 5 spare
        assertEquals("04320200", CmdUtil.gethexStringByBytes(Band.current.settings.get(0x0208)));
        // The local profile is stored per band address, with the chosen girl stored as the
        // character 女.
        InitKidInfoBean local = UUBand.getSportDBHelper().getUserInfo(Band.current.address);
        assertEquals("Lily", local.getNickName());
        assertEquals("100", local.getHeight());
        assertEquals("16", local.getWeight());
        assertEquals("4", local.getAge());
        assertEquals("女", local.getGender());
        assertEquals(avatar, local.getAvatarPath());
        // Passing false reads the Post objects back; nickName, Gender and avater are the field
        // names the app writes.
        List<AVObject> posts = SyncUUBandDataFragmentTest.cloud("Post", false);
        assertEquals(1, posts.size());
        assertEquals("Lily", posts.get(0).getString("nickName"));
        assertEquals("女", posts.get(0).getString("Gender"));
        assertNotNull(posts.get(0).getAVFile("avater"));
        // Lets the sync page's work run out before the test ends.
        SyncUUBandDataFragmentTest.waitOutTheSync(screens);
    }

    @Test
    public void emptyFieldsAreNamedAndASilentBandFailsTheSave() throws Exception {
        Screens screens = profilePage();
        String[][] steps = {{"txt_nick_name", "Ann", "Please enter the kid's name"},
                {"txt_kid_height", "110", "Please enter the kid's height"}, {"txt_kid_weight", "19", "Please enter the kid's weight"},
                {"txt_kid_age", "5", "Please enter the kid's age"}, {"btn_radio_male", null, "Please choose boy or girl"}};
        // Each tap of finish shows the error for the first field still empty, in the order name,
        // height, weight, age, gender; the step then fills that field, or taps the radio when it
        // has no text.
        for (String[] step : steps) {
            screens.tap("setting_kid_finish");
            assertEquals(step[2], ((TextView) screens.find("txt_error_tip")).getText().toString());
            if (step[1] == null) {
                screens.tap(step[0]);
            } else {
                screens.type(step[0], step[1]);
            }
        }

        // With every field filled, only the band can make this save fail.
        Band.current.silent = true;
        screens.tap("setting_kid_finish");
        View mask = screens.top().findViewById(R.id.loadingMaskBinded);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // Polls for up to 60 s until the loading mask hides.
        for (int i = 0; i < 600 && mask.getVisibility() == View.VISIBLE; i++) {
            screens.waitSeconds(0.1);
        }
        assertEquals("Could not send the profile to the band", ShadowToast.getTextOfLatestToast());
        // The failed save keeps the profile page open, and setting 0x0208 never reached the band.
        assertNotNull(screens.find("txt_nick_name"));
        assertFalse(Band.current.settings.containsKey(0x0208));
    }

    /** A damaged photo: the phone's decoder finds no picture in it. */
    static String damagedPicture() throws Exception {
        // With invalid data refused, Robolectric's BitmapFactory decodes this text file to no
        // picture.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File damaged = File.createTempFile("avatar", ".jpg");
        FileOutputStream out = new FileOutputStream(damaged);
        out.write("not a picture".getBytes());
        out.close();
        return damaged.getPath();
    }

    @Test
    public void aDamagedAvatarIsLeftOutAndTheProfileSaved() throws Exception {
        Screens screens = profilePage();
        screens.pick(damagedPicture());
        screens.tap("image_avatar");
        fill(screens);
        screens.tap("btn_radio_female");
        screens.tap("setting_kid_finish");
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "txt_sync_data_tip"));
        List<AVObject> posts = SyncUUBandDataFragmentTest.cloud("Post", false);
        assertEquals(1, posts.size());
        assertEquals("Lily", posts.get(0).getString("nickName"));
        // The save goes on without the avatar, so the post has no avater file.
        assertNull(posts.get(0).getAVFile("avater"));
        SyncUUBandDataFragmentTest.waitOutTheSync(screens);
    }

    @Test
    public void aPickedPhotoKeptOnlyInTheCloudIsNotTaken() throws Exception {
        Screens screens = profilePage();
        screens.tap("image_avatar");
        // the gallery's answer for a photo not stored on the phone: its MediaStore DATA is null
        Uri uri = Uri.parse("content://host.gallery/images/cloud");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{null}});
        shadowOf(Phone.app().getContentResolver()).setCursor(uri, cursor);
        // Delivers the picker's RESULT_OK with that uri to the top activity.
        shadowOf(screens.top()).receiveResult(screens.away(), Activity.RESULT_OK, new Intent().setData(uri));
        screens.settle();
        // The profile page is still up after the null path.
        assertNotNull(screens.find("txt_nick_name"));
    }

    @Test
    public void anAvatarGivenAtASecondSaveGoesToTheAvatarCache() throws Exception {
        Screens screens = profilePage();
        String mac = Band.current.address;
        // the phone's storage tells its free space, so the avatar cache opens, with nothing of the band yet
        ShadowStatFs.registerStats(Constants.ROOT_PATH, 1 << 20, 1 << 20, 1 << 20);
        // Clearing the static field lets getAvatarDiskLruCache open the cache again under these
        // stats; any file already kept for this band is then removed.
        ReflectionHelpers.setStaticField(UUBand.class, "sAvatarDiskLruCache", null);
        new File(UUBand.getAvatarDiskLruCache().createFilePath(mac)).delete();
        fill(screens);
        screens.tap("btn_radio_female");
        // A silent band fails the first save, which keeps the profile page and its fields for the
        // second save.
        Band.current.silent = true;
        screens.tap("setting_kid_finish");
        View mask = screens.top().findViewById(R.id.loadingMaskBinded);
        for (int i = 0; i < 600 && mask.getVisibility() == View.VISIBLE; i++) {
            screens.waitSeconds(0.1);
        }
        Band.current.silent = false;
        screens.pick(BindingUUBandFragmentTest.picture("avatar"));
        screens.tap("image_avatar");
        screens.tap("setting_kid_finish");
        assertNotNull(SearchUUBandFragmentTest.waitFor(screens, "txt_sync_data_tip"));
        // Only the second save carried an avatar, so the band's cache entry comes from it.
        assertNotNull(UUBand.getAvatarDiskLruCache().get(mac));
        // Cleared again so that later tests open the cache afresh.
        ReflectionHelpers.setStaticField(UUBand.class, "sAvatarDiskLruCache", null);
        SyncUUBandDataFragmentTest.waitOutTheSync(screens);
    }
}
