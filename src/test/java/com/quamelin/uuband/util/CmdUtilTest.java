/*
 * Checks CmdUtil's byte work through the commands BleCmd builds: the frame around a payload, the
 * bit packing of times and the kid profile, and the decoding of a sport record into the static
 * list.
 */
package com.quamelin.uuband.util;

import static org.junit.Assert.assertEquals;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.bean.SportDataBean;

import host.PhoneRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

@RunWith(PhoneRunner.class)
public class CmdUtilTest {

    private static String hex(byte[] b) {
        return CmdUtil.gethexStringByBytes(b);
    }

    @Test
    public void aCommandIsFramedWithLengthCrcAndTheNextSequenceId() {
        // 29b1 is the well-known CRC-16/CCITT-FALSE check value for "123456789"; the length 9
        // keeps the trailing xx out.
        assertEquals("29b1", hex(CmdUtil.get_crc16("123456789xx".getBytes(), 9)));

        byte[] first = BleCmd.loginBle("UU00001");
        byte[] second = BleCmd.unBind();
        byte[] payload = Arrays.copyOfRange(first, 8, first.length);
        assertEquals("030003000755553030303031", hex(payload));
        // The header is ab 00 00, then the payload length 0x0c (12 bytes), then the payload's CRC;
        // bytes 6-7 hold a big-endian sequence id that the next command raises by one.
        assertEquals("ab00000c" + hex(CmdUtil.get_crc16(payload, payload.length)), hex(Arrays.copyOf(first, 6)));
        int seq = (first[6] & 0xFF) << 8 | (first[7] & 0xFF);
        assertEquals(hex(CmdUtil.int2byte(seq + 1)), hex(Arrays.copyOfRange(second, 6, 8)));
        assertEquals("0300050000", hex(Arrays.copyOfRange(second, 8, second.length)));
    }

    @Test
    public void timesWindowsAndProfileArePackedIntoThirtyTwoBits() {
        // Year minus 2000 in 6 bits, month 4, day 5, hour 5, minute 6, second 6: 011000 0011 01111
        // 01101 101101 011110 is 60dedb5e.
        assertEquals("60dedb5e", CmdUtil.binaryString2hexString(CmdUtil.getSyncTimeToBinary(2024, 3, 15, 13, 45, 30)));
        // Hours in 5 bits, minutes in 6, the seven day bits, then three zero bits: 01000 011110
        // 10001 000000 0111110 000 is 43d101f0.
        byte[] audio = BleCmd.setAudioTime(8, 30, 17, 0, "0111110");
        assertEquals("020002000443d101f0", hex(Arrays.copyOfRange(audio, 8, audio.length)));
        // The same hour and minute fields, then ten zero bits: 00111 000000 10010 011110 gives
        // 38127800.
        byte[] sport = BleCmd.setRecordSportTime(7, 0, 18, 30);
        assertEquals("020005000438127800", hex(Arrays.copyOfRange(sport, 8, sport.length)));
        // 男 sets the top bit; age 6, height 120 and weight 25 follow in 7, 9 and 10 bits, then
        // five zero bits: 1 0000110 001111000 0000011001 00000 is 863c0320.
        byte[] profile = BleCmd.setProfile("男", 6, 120, 25);
        assertEquals("0200080004863c0320", hex(Arrays.copyOfRange(profile, 8, profile.length)));
        assertEquals("0000000111111111", CmdUtil.bytes2bin(new byte[]{1, (byte) 0xFF}));
    }

    @Test
    public void sportRecordsAreDecodedFromTheLengthInTheLowNineBits() {
        AppSharedpreference.putString("uuBandMacId", "C8:FD:19:4A:00:01");
        AppConfig.SportDataListInUUBand.clear();
        // The low nine bits of 0x0210 give 16, the length of the record that follows, so the
        // trailing ffff is never decoded.
        CmdUtil.decodeSportData(CmdUtil.hexStringToBytes("0400020210" + "18030f091e000a1e0002580078002801" + "ffff"));

        assertEquals(1, AppConfig.SportDataListInUUBand.size());
        SportDataBean bean = AppConfig.SportDataListInUUBand.get(0);
        assertEquals("C8:FD:19:4A:00:01", bean.getUUBandId());
        assertEquals("20240315", bean.getDate());
        assertEquals("09:30:00", bean.getStartRecordTime());
        assertEquals("10:30:00", bean.getEndRecordTime());
        assertEquals(600, bean.getActiveTimes());
        assertEquals(120, bean.getSleepTimes());
        assertEquals(40, bean.getActive_count());
        assertEquals(1, bean.getFall_down_count());
        AppConfig.SportDataListInUUBand.clear();
    }
}
