/*
 * Robolectric tests, run by PhoneRunner, for BleCmd's packet handling. One test checks that the
 * ACK command repeats the id of the last qualifying packet. The other feeds sport-data packets
 * through syncData, checks which records land in AppConfig.SportDataListInUUBand, and checks that
 * the finish broadcast is sent. BleCmd carries state between its static calls, so the call order
 * within each test matters.
 */
package com.quamelin.uuband.BleCmd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.util.CmdUtil;

import host.Phone;
import host.PhoneRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(PhoneRunner.class)
public class BleCmdTest {

    /**
     * Converts hex text to bytes through CmdUtil, so packets can be written as strings.
     */
    private static byte[] b(String hex) {
        return CmdUtil.hexStringToBytes(hex);
    }

    @Test
    public void theAckEchoesTheSequenceIdOfTheLastEightBytePacketStartingAB() {
        BleCmd.getAckBleCmdId(b("ab00000512340007"));
        assertEquals("ab10000000000007", CmdUtil.gethexStringByBytes(BleCmd.sendAckCommand()));
        // The seven-byte packet and the one not starting AB must leave the stored id alone, so the
        // same ACK is expected afterwards.
        BleCmd.getAckBleCmdId(b("ab000005123400"));
        BleCmd.getAckBleCmdId(b("0300040001000009"));
        assertEquals("ab10000000000007", CmdUtil.gethexStringByBytes(BleCmd.sendAckCommand()));
    }

    @Test
    public void sportPacketsAreCollectedIntoRecordsAndStrayOrOverlongOnesDropped() {
        String rec1 = "18030f091e000a1e0002580078002801";
        String rec2 = "18030f0e00000f0000012c0000001400";
        Phone.power();
        // The list is shared static state, so it is cleared before counting.
        AppConfig.SportDataListInUUBand.clear();
        // These stray inputs (null, empty, and packets without the opening header) must add
        // nothing; the count of 0 below covers all of them.
        BleCmd.syncData(null);
        BleCmd.syncData(new byte[0]);
        BleCmd.syncData(b("0400020000"));
        BleCmd.syncData(b("0400040000"));
        BleCmd.syncData(b(rec1.substring(30) + rec2));
        assertEquals(0, AppConfig.SportDataListInUUBand.size());

        // After this header, the same two record packets produce two records. The checks then read
        // the second record's start time and active count.
        BleCmd.syncData(b("0400020020" + rec1.substring(0, 30)));
        BleCmd.syncData(b(rec1.substring(30) + rec2));
        assertEquals(2, AppConfig.SportDataListInUUBand.size());
        assertEquals("14:00:00", AppConfig.SportDataListInUUBand.get(1).getStartRecordTime());
        assertEquals(300, AppConfig.SportDataListInUUBand.get(1).getActiveTimes());

        // After this header the same packets add nothing, so the count stays at 2.
        BleCmd.syncData(b("0400020010" + rec1.substring(0, 30)));
        BleCmd.syncData(b(rec1.substring(30) + rec2));
        assertEquals(2, AppConfig.SportDataListInUUBand.size());

        // a frame cut short, then the band starts it again: the new one is decoded
        AppConfig.SportDataListInUUBand.clear();
        BleCmd.syncData(b("0400020020" + rec1.substring(0, 30)));
        BleCmd.syncData(b("0400020020" + rec1.substring(0, 30)));
        BleCmd.syncData(b(rec1.substring(30) + rec2));
        assertEquals(2, AppConfig.SportDataListInUUBand.size());

        // This packet ends the sync, and the last broadcast sent must be ACTION_SYNC_DATA_FINISH.
        BleCmd.syncData(b("0400050000"));
        List<Intent> sent = shadowOf(Phone.app()).getBroadcastIntents();
        assertEquals(Constants.ACTION_SYNC_DATA_FINISH, sent.get(sent.size() - 1).getAction());
    }
}
