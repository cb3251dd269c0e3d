package com.quamelin.uuband.util;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.bean.SportDataBean;

import java.util.Locale;

/**
 * Band protocol helpers: hex and bit strings, CRC16, sequence ids, time bit fields, sport records.
 */
public class CmdUtil {

    /**
     * The counter is shared by all callers, and getSequenceId is synchronized so two threads never
     * get the same id.
     */
    private static int sequenceId = 0;

    public static byte[] hexStringToBytes(String hex) {
        // Each byte takes two hex digits, and an odd trailing digit is ignored, e.g. "1a2" gives
        // {0x1a}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String gethexStringByBytes(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(Character.forDigit((b[i] >> 4) & 0x0F, 16));
            sb.append(Character.forDigit(b[i] & 0x0F, 16));
        }
        return sb.toString();
    }

    /**
     * Two bytes, big-endian.
     */
    public static byte[] int2byte(int v) {
        // Only the low 16 bits are kept, e.g. 0x12345 gives {0x23, 0x45}.
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    /**
     * CRC-16/CCITT-FALSE (poly 0x1021, init 0xFFFF, no reflection, no final xor) over the first
     * len bytes, returned high byte first.
     */
    public static byte[] get_crc16(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                // Bits above 16 accumulate in the int, but they never reach the 0x8000 test and
                // are masked off at the end.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return int2byte(crc & 0xFFFF);
    }

    /**
     * Returns 0, 1, 2, ... and wraps after 0xFFFF.
     */
    public static synchronized int getSequenceId() {
        int id = sequenceId;
        // After 65535 the next id is 0.
        sequenceId = (sequenceId + 1) & 0xFFFF;
        return id;
    }

    public static String getSNStringByBytes(byte[] snAscii) {
        return gethexStringByBytes(snAscii);
    }

    public static String bytes2bin(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 8);
        for (int i = 0; i < b.length; i++) {
            sb.append(bin(b[i], 8));
        }
        return sb.toString();
    }

    public static String binaryString2hexString(String bin) {
        StringBuilder sb = new StringBuilder(bin.length() / 4);
        for (int i = 0; i + 4 <= bin.length(); i += 4) {
            sb.append(Integer.toHexString(Integer.parseInt(bin.substring(i, i + 4), 2)));
        }
        return sb.toString();
    }

    /**
     * 32 bits: start hour 5, start minute 6, end hour 5, end minute 6, week 7 (Sun..Mon), reserved 3.
     */
    public static String settingClockTimerToBinary(int startHour, int startMinute, int endHour, int endMinute, String week, String reserved) {
        // week and reserved are inserted as given, so they must be 7 and 3 characters of '0' and
        // '1' to make 32 bits.
        return bin(startHour, 5) + bin(startMinute, 6) + bin(endHour, 5) + bin(endMinute, 6) + week + reserved;
    }

    /**
     * 32 bits: start hour 5, start minute 6, end hour 5, end minute 6, reserved 10.
     */
    public static String settingSchoolTimerToBinary(int startHour, int startMinute, int endHour, int endMinute, String reserved) {
        return bin(startHour, 5) + bin(startMinute, 6) + bin(endHour, 5) + bin(endMinute, 6) + reserved;
    }

    /**
     * 32 bits: year-2000 6, month 4, day 5, hour 5, minute 6, second 6.
     */
    public static String getSyncTimeToBinary(int year, int month, int day, int hour, int minute, int second) {
        // The year is stored as an offset, e.g. 2024 becomes 24. Years past 2063 wrap because bin
        // keeps only the low 6 bits.
        return bin(year - 2000, 6) + bin(month, 4) + bin(day, 5) + bin(hour, 5) + bin(minute, 6) + bin(second, 6);
    }

    /**
     * frame = 04 00 02 + 2 bytes whose low 9 bits give the value length + value. The value is a
     * run of 16-byte records: year-2000, month, day, start hour, minute, second, end hour, minute,
     * second, active seconds (2 bytes), sleep seconds (2), active count (2), fall-down count (1);
     * numbers are unsigned, big-endian. Date becomes "yyyyMMdd", times "HH:mm:ss".
     */
    public static void decodeSportData(byte[] frame) {
        // The length has 9 bits, with bit 0 of byte 3 as the high bit. For example, 01 20 gives
        // 288 bytes, i.e. 18 records.
        int len = ((frame[3] & 0x01) << 8) | (frame[4] & 0xFF);
        String uuBandId = AppSharedpreference.getString("uuBandMacId", "");
        // Only whole records within the declared length are read; a partial tail is skipped.
        for (int p = 5; p + 16 <= 5 + len; p += 16) {
            SportDataBean bean = new SportDataBean();
            bean.setUUBandId(uuBandId);
            bean.setDate(String.format(Locale.US, "%04d%02d%02d", 2000 + u8(frame, p), u8(frame, p + 1), u8(frame, p + 2)));
            bean.setStartRecordTime(String.format(Locale.US, "%02d:%02d:%02d", u8(frame, p + 3), u8(frame, p + 4), u8(frame, p + 5)));
            bean.setEndRecordTime(String.format(Locale.US, "%02d:%02d:%02d", u8(frame, p + 6), u8(frame, p + 7), u8(frame, p + 8)));
            bean.setActiveTimes(u16(frame, p + 9));
            bean.setSleepTimes(u16(frame, p + 11));
            bean.setActive_count(u16(frame, p + 13));
            bean.setFall_down_count(u8(frame, p + 15));
            // Records are appended to the shared list, which is never cleared here.
            AppConfig.SportDataListInUUBand.add(bean);
        }
    }

    private static String bin(int value, int bits) {
        // Setting bit 'bits' and then cutting that leading 1 pads the result to width, e.g. bin(5,
        // 6) is "000101". Larger values keep only their low bits.
        return Integer.toBinaryString((1 << bits) | (value & ((1 << bits) - 1))).substring(1);
    }

    private static int u8(byte[] b, int i) {
        return b[i] & 0xFF;
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }
}
