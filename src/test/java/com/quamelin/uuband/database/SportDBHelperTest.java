/*
 * Robolectric tests for SportDBHelper on the test application context. Sport records are looked up
 * by band and date, unsent records stay listed until marked as in the cloud, and a second profile
 * save for a band replaces the first.
 */
package com.quamelin.uuband.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quamelin.uuband.bean.InitKidInfoBean;
import com.quamelin.uuband.bean.SportDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SportDBHelperTest {

    private final SportDBHelper db = new SportDBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void sportRecordsAreFoundByBandAndDateAndLeaveTheUploadListWhenMarked() {
        db.addSportData(0, "AA:BB", "2026-12-01", 30, 60, 5, 1, "08:00:00", "09:00:00");
        db.addSportData(0, "AA:BB", "2026-12-02", 10, 20, 2, 0, "10:00:00", "11:00:00");
        // A row with an empty band is stored but not listed as unsent: the list below holds only
        // the two AA:BB rows.
        db.addSportData(0, "", "2026-12-01", 1, 1, 1, 1, "x", "y");

        List<SportDataBean> day = db.getSportData("AA:BB", "2026-12-01");
        assertEquals(1, day.size());
        assertEquals("09:00:00", day.get(0).getEndRecordTime());
        assertEquals(2, db.getNoInCloudSportData().size());

        // Marks one record, chosen by band, date and start time; only the other AA:BB row is left
        // unsent.
        db.updateSportDataInCloudProperty(1, "AA:BB", "2026-12-01", "08:00:00");
        List<SportDataBean> left = db.getNoInCloudSportData();
        assertEquals(1, left.size());
        assertEquals("2026-12-02", left.get(0).getDate());
    }

    @Test
    public void aBandKeepsOneProfileRowThatASecondSaveUpdates() {
        assertNull(db.getUserInfo("AA:BB"));
        // Two saves for one band leave a single row holding the second save's values.
        db.addUserInfo("AA:BB", "/a.png", "Tom", "120", "25", "6", "boy");
        db.addUserInfo("AA:BB", "/b.png", "Tim", "121", "26", "7", "boy");
        InitKidInfoBean info = db.getUserInfo("AA:BB");
        assertEquals("Tim", info.getNickName());
        assertEquals("/b.png", info.getAvatarPath());
    }
}
