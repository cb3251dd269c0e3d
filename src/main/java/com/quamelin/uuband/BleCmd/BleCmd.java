/*
 * Builds the byte frames the app writes to the band and reassembles the sport-data replies the
 * band sends back during a sync. Each builder makes a hex payload and prefixes a header of "ab00",
 * the payload length, the CRC16 of the payload and the value CmdUtil.getSequenceId returns.
 * syncData routes each incoming frame by its first and third bytes, and hands sport packets to
 * DecodeSportData. DecodeSportData gathers the packets in a static buffer until the announced
 * length is reached, acks the band, decodes the buffer and calls ProcessAllSportData, which drops
 * duplicates and uploads or stores each record. The static fields hold sync state with no locking,
 * and getAckBleCmdId must record the band's ack ids before sendAckCommand echoes them.
 */
package com.quamelin.uuband.BleCmd;

import android.content.Intent;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.bean.SportDataBean;
import com.quamelin.uuband.util.CmdUtil;
import com.quamelin.uuband.util.LeanCloudHelper;
import com.quamelin.uuband.util.Util;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 指令控制
 */
public class BleCmd {

    /**
     * The two id bytes taken from the last 8-byte ack frame seen by getAckBleCmdId; sendAckCommand
     * reads them when it is called, so each ack echoes the newest ids.
     */
    private static byte[] Ack_Sids = new byte[2];
    /**
     * Set by the sync-start frame and cleared by the sync-end and no-new-data frames in syncData;
     * continuation packets are appended only while it is true.
     */
    private static boolean isSyncing = false;
    /**
     * True from an accepted first sport packet until the record is complete or overflows;
     * continuation packets are ignored while it is false.
     */
    private static Boolean appendsyncsport = false;
    /**
     * Number of bytes already copied into sportdata; also the offset for the next copy.
     */
    private static int sportbufferlen = 0;
    /**
     * Expected total bytes of the current record, taken from the first packet; the record counts
     * as complete only when sportbufferlen equals it exactly.
     */
    private static int sportlen = 0;
    /**
     * Allocated again for each first packet with sportlen bytes, and holds the received packets
     * whole, headers included, in arrival order.
     */
    private static byte[] sportdata = null;//运动数据缓冲区

    /*
    解析手环返回的运动数据：第一条数据中带有总长度，之后的数据依次拼接到缓冲区，
    收齐后应答手环，并解析保存运动数据。
     */
    public static void DecodeSportData(byte[] ReceviceData) {
        // A first packet is one longer than 4 bytes whose third byte is 2; it resets the buffer,
        // so a record left half-finished is dropped.
        if (ReceviceData.length > 4 && ReceviceData[2] == 2) {
            //第一条运动数据
            UUBand.DebugLog("SyncUUBandData————第一条运动数据返回...");
            UUBand.DebugLog("SyncUUBandData————第一条运动数据字节如下");
            PrintBleCmd(ReceviceData);
            appendsyncsport = true;
            // Reads characters 7 to 15 of the binary string CmdUtil.bytes2bin gives for bytes 3
            // and 4 as a length and adds 5; for a 16-digit string such as that of 0x00 0x1E the
            // slice is 000011110 = 30, so sportlen is 35.
            sportlen = Integer.parseInt(CmdUtil.bytes2bin(new byte[]{ReceviceData[3], ReceviceData[4]}).substring(7, 16), 2) + 5;
            UUBand.DebugLog("SyncUUBandData————第一条运动数据,解析的总长度:" + sportlen);
            // Same value as sportlen, so the buffer holds exactly the expected record.
            sportdata = new byte[Integer.parseInt(CmdUtil.bytes2bin(new byte[]{ReceviceData[3], ReceviceData[4]}).substring(7, 16), 2) + 5];
            sportbufferlen = 0;
            // An overflow drops the packet and stops appending until the next first packet.
            if (sportbufferlen < 0 || sportbufferlen + ReceviceData.length > sportdata.length) {
                UUBand.DebugLog("SyncUUBandData————运动数据长度超出缓冲区，丢弃本次数据");
                appendsyncsport = false;
                sportbufferlen = 0;
                return;
            }
            // The first packet is stored whole at offset 0, so the record starts with its header
            // bytes.
            System.arraycopy(ReceviceData, 0, sportdata, sportbufferlen, ReceviceData.length);
            sportbufferlen = sportbufferlen + ReceviceData.length;
            // A first packet shorter than 20 bytes is the whole record: ack after a short delay,
            // reset the state, then decode at once.
            if (ReceviceData.length < 20) {
                UUBand.DebugLog("SyncUUBandData————只有一条运动数据,接收总字节长度：" + sportbufferlen);
                Util.delayms(201);
                UUBand.getBluetoothService().writeCommand(sendAckCommand());
                UUBand.DebugLog("SyncUUBandData————只有一个运动数据，应答手环");
                appendsyncsport = false;
                sportbufferlen = 0;
                try {
                    // Decoding and saving run after the state is reset, so a failure here is
                    // logged and the next sync starts clean.
                    CmdUtil.decodeSportData(sportdata);
                    ProcessAllSportData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    UUBand.DebugLog("SyncUUBandData————保存数据异常：" + ex.getMessage());
                }
            } else if (ReceviceData.length == 20) {
                UUBand.DebugLog("SyncUUBandData————超过一个运动数据，不需应答这个运动数据，把该运动数据存储起来");
            }
        } else if (ReceviceData.length != 8) { //运动数据，长度为8的数据不在此处理
            UUBand.DebugLog("SyncUUBandData————持续返回运动数据，把该运动数据存储起来...");
            UUBand.DebugLog("SyncUUBandData————持续返回运动数据字节");
            PrintBleCmd(ReceviceData);
            // Appends only inside an active sync, after an accepted first packet, and only for
            // packets of at most 20 bytes; other frames are logged and dropped.
            if (isSyncing && appendsyncsport && ReceviceData.length <= 20) {
                // Checks that the packet fits in the buffer before the copy, so System.arraycopy
                // cannot throw; a packet that would overshoot sportlen ends the record.
                if (sportdata == null || sportbufferlen < 0
                        || sportbufferlen + ReceviceData.length > sportdata.length) {
                    UUBand.DebugLog("SyncUUBandData————运动数据长度超出缓冲区，丢弃本次数据");
                    appendsyncsport = false;
                    sportbufferlen = 0;
                    return;
                }
                System.arraycopy(ReceviceData, 0, sportdata, sportbufferlen, ReceviceData.length);
                sportbufferlen = sportbufferlen + ReceviceData.length;
                UUBand.DebugLog("SyncUUBandData————持续返回运动数据,存储后的字节长度：" + sportbufferlen);
                // Completion needs exact equality, so if the packets stop short, nothing is acked
                // or decoded until the next first packet resets the buffer.
                if (sportlen == sportbufferlen && isSyncing && appendsyncsport) {
                    sportbufferlen = 0;
                    appendsyncsport = false;
                    // The ack is sent from its own thread after about half a second, while
                    // decoding goes on at once on the calling thread, so the two overlap.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(501);
                                // sendAckCommand runs when the timer ends, so it uses whatever ack
                                // ids were stored by then.
                                UUBand.getBluetoothService().writeCommand(sendAckCommand());
                                UUBand.DebugLog("SyncUUBandData————运动数据接收完毕，应答手环");
                            } catch (Exception ex) {
                                UUBand.DebugLog("SyncUUBandData————运动数据接收完毕，应答手环异常：" + ex.getMessage());
                            }
                        }
                    }).start();
                    try {
                        // CmdUtil.decodeSportData is expected to fill
                        // AppConfig.SportDataListInUUBand, which ProcessAllSportData then reads.
                        CmdUtil.decodeSportData(sportdata);
                        ProcessAllSportData();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        UUBand.DebugLog("SyncUUBandData————保存数据异常：" + ex.getMessage());
                    }
                }
            }
        }
    }


    /**
     * Writes the buffer to the debug log as two-digit uppercase hex bytes divided by spaces, e.g.
     * {0x0A, 0xFF} becomes "0A FF ".
     */
    public static void PrintBleCmd(byte[] received_buffer) {
        // The capacity is only a starting size; the builder grows as the three characters per byte
        // are appended.
        StringBuilder sb = new StringBuilder(received_buffer.length);

        for (int i = 0, len = received_buffer.length; i < len; i++) {
            sb.append(String.format("%02X ", received_buffer[i]));
        }

        UUBand.DebugLog("SyncUUBandData————数据字节:" + sb.toString());
    }

    /*
   处理本次所有运动数据
     */
    public static void ProcessAllSportData() {
        //处理所有运动数据
        if (AppConfig.SportDataListInUUBand.size() > 0) {
            // Works on a separate thread so the upload and database calls do not block the
            // Bluetooth thread that delivered the data.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Keeps the first record for each band id, date and start time, and
                        // removes later matches from the live list; e.g. [A, B, A2] with A2
                        // matching A becomes [A, B].
                        for (int i = 0; i < AppConfig.SportDataListInUUBand.size(); ++i) {
                            SportDataBean sportDataBean = AppConfig.SportDataListInUUBand.get(i);
                            ArrayList<SportDataBean> temp =
                                    (ArrayList<SportDataBean>) AppConfig.SportDataListInUUBand.clone();
                            for (int j = i + 1; j < temp.size(); ++j) {
                                SportDataBean compareBean = temp.get(j);
                                if (compareBean.getUUBandId().equals(sportDataBean.getUUBandId())
                                        && compareBean.getDate().equals(sportDataBean.getDate())
                                        && compareBean.getStartRecordTime().equals(sportDataBean.getStartRecordTime())
                                        ) {
                                    AppConfig.SportDataListInUUBand.remove(compareBean);
                                }
                            }
                        }
                        // Each remaining record goes to LeanCloud when the app reports internet,
                        // or to the local sport database otherwise, tagged with the band MAC saved
                        // in preferences ("" if none is saved).
                        for (int i = 0; i < AppConfig.SportDataListInUUBand.size(); ++i) {
                            SportDataBean sportDataBean = AppConfig.SportDataListInUUBand.get(i);
                            if (UUBand.getIsHaveInternet()) {
                                //有网络
                                LeanCloudHelper.sendSportData(
                                        false,
                                        AppSharedpreference.getString("uuBandMacId", ""),
                                        sportDataBean.getDate(),
                                        sportDataBean.getActiveTimes(),
                                        sportDataBean.getSleepTimes(),
                                        sportDataBean.getActive_count(),
                                        sportDataBean.getFall_down_count(),
                                        sportDataBean.getStartRecordTime(),
                                        sportDataBean.getEndRecordTime()
                                );
                            } else {
                                //无网络
                                UUBand.getSportDBHelper().addSportData(
                                        0,
                                        AppSharedpreference.getString("uuBandMacId", ""),
                                        sportDataBean.getDate(),
                                        sportDataBean.getActiveTimes(),
                                        sportDataBean.getSleepTimes(),
                                        sportDataBean.getActive_count(),
                                        sportDataBean.getFall_down_count(),
                                        sportDataBean.getStartRecordTime(),
                                        sportDataBean.getEndRecordTime()
                                );
                            }
                        }
                    } catch (Exception ex) {
                        // One exception ends the whole batch, so records after the failing one are
                        // neither sent nor stored.
                        UUBand.DebugLog("SyncUUBandData————处理本次所有条运动数据异常:" + ex.getMessage());
                    }
                }
            }).start();
        }
    }

    /*
    绑定设备
     */
    public static byte[] bindUser(String uuBandId) {
        // Payload is a fixed command prefix followed by the hex SN string of the id's bytes from
        // the platform default charset.
        String data = "0300010007" + CmdUtil.getSNStringByBytes(uuBandId.getBytes());
        byte[] dataBytes = CmdUtil.hexStringToBytes(data);
        // Header is "ab00", the payload length, the CRC16 of the payload and the sequence id; the
        // CRC is computed on a second decode of the same hex string, so it matches dataBytes.
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(CmdUtil.hexStringToBytes(data), CmdUtil.hexStringToBytes(data).length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        // The frame is header then payload; every builder below assembles it in this same order.
        byte[] writeBytes = new byte[header.length + dataBytes.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

    /*
    关闭录音
    */
    public static byte[] closeRecordAudio() {
        // Fixed payload with no parameters; framed like bindUser.
        String data = "0200090000";
        byte[] dataBytes = CmdUtil.hexStringToBytes(data);
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(dataBytes, dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        byte[] writeBytes = new byte[dataBytes.length + header.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

    /*
       关闭记录运动数据
    */
    public static byte[] closeRecordSportData() {
        // Fixed payload with no parameters; framed like bindUser.
        String data = "02000a0000";
        byte[] dataBytes = CmdUtil.hexStringToBytes(data);
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(dataBytes, dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        byte[] writeBytes = new byte[dataBytes.length + header.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

    /*
    手环应答包信息，手环收到数据后产生应答包
     */
    public static void getAckBleCmdId(byte[] data) {
        // Only an 8-byte frame that starts with 0xAB updates the ids; any other frame leaves the
        // stored ids unchanged.
        if (data[0] == (byte) 0xab) {
            if (data.length == 8) {
                Ack_Sids[0] = data[6];
                Ack_Sids[1] = data[7];
            }
        }
    }

    /*
    获取手环是否在充电
     */
    public static byte[] getUUBandIsChargingState() {
        // Fixed payload with no parameters; the reply is handled outside this class.
        String data = "0800010000";
        byte[] dataBytes = CmdUtil.hexStringToBytes(data);
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(dataBytes, dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        byte[] writeBytes = new byte[dataBytes.length + header.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

    /*
    登录手环
    sn 7位
     */
    public static byte[] loginBle(String sn) {
        // Built like bindUser with a different command prefix; the SN string is converted with the
        // same CmdUtil helper.
        String data = "0300030007" + CmdUtil.getSNStringByBytes(sn.getBytes());
        byte[] dataBytes = CmdUtil.hexStringToBytes(data);
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(dataBytes, dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        byte[] writeBytes = new byte[dataBytes.length + header.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

    /*
    读取设备SN号
    */
    public static byte[] readDeviceSN() {
        // Unlike the other fixed requests, this payload carries one body byte after its length.
        String data = "070001000100";
        byte[] dataBytes = CmdUtil.hexStringToBytes(data);
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(dataBytes, dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        byte[] writeBytes = new byte[dataBytes.length + header.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

    /*
    应答手环，带上最近一次应答包中的序列号
     */
    public static byte[] sendAckCommand() {
        // The ack has no computed CRC: a fixed 6-byte prefix plus the two stored id bytes makes 8
        // bytes, the same length as the ack frames getAckBleCmdId reads.
        String data =
                "ab1000000000"
                        +
                        CmdUtil.gethexStringByBytes(Ack_Sids);
        byte[] dataBytes = CmdUtil.hexStringToBytes(data);
        return dataBytes;
    }

    /**
     * 设置音频时间
     */
    public static byte[] setAudioTime(int startHour, int startMinute, int endHour, int endMinute, String week) {
        // The timer and the week string are packed by CmdUtil into a binary string with a fixed
        // "000" tail, then turned into hex.
        String data = CmdUtil.binaryString2hexString(
                CmdUtil.settingClockTimerToBinary(startHour, startMinute, endHour, endMinute, week, "000")
        );
        // The body length in bytes is put between the command prefix and the body, so a longer
        // timer encoding stays self-describing.
        String data1 =
                "020002" +
                        CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.hexStringToBytes(data).length)) +
                        data;
        byte[] dataBytes = CmdUtil.hexStringToBytes(data1);
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(dataBytes, dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        byte[] writeBytes = new byte[dataBytes.length + header.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

    /*
    设置基本信息
     */
    public static byte[] setProfile(String gender, int years, int height, int weight) {
        String years_su = "";
        String height_su = "";
        String weight_su = "";

        String gender_su = "";
        // Gender is one bit: 1 for "男", 0 for "女".
        if (gender.equals("男")) {
            gender_su = "1";
        } else if (gender.equals("女")) {
            gender_su = "0";
        } else {
            gender_su = null;
        }
        // The bit string is gender 1 bit, age 7, height 9, weight 10 and five zero bits, 32 bits
        // in all; e.g. 25, 170 and 65 give 0011001, 010101010 and 0001000001.
        String binString_years = Integer.toBinaryString(years);
        String binString_height = Integer.toBinaryString(height);
        String binString_weight = Integer.toBinaryString(weight);
        // 超过位数时保持原值，不截断
        if (binString_years.length() > 7) {
            years_su = binString_years;
        } else {
            years_su = binString_years;
            // The loop bound uses the length before padding, so exactly the missing zeros are
            // added in front.
            for (int i = 0; i < 7 - binString_years.length(); i++) {
                years_su = "0" + years_su;
            }
        }
        if (binString_height.length() > 9) {
            height_su = binString_height;
        } else {
            height_su = binString_height;
            for (int i = 0; i < 9 - binString_height.length(); i++) {
                height_su = "0" + height_su;
            }
        }

        if (binString_weight.length() > 10) {
            weight_su = binString_weight;
        } else {
            weight_su = binString_weight;
            for (int i = 0; i < 10 - binString_weight.length(); i++) {
                weight_su = "0" + weight_su;
            }
        }
        // With all fields in range the profile is 32 bits, giving a 4-byte body after hex
        // conversion.
        String profile = gender_su + years_su + height_su + weight_su + "00000";
        String data1 = CmdUtil.binaryString2hexString(profile);
        // The same profile is converted to hex twice, once to measure the length and once as the
        // body, so both agree.
        String data = "020008" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.hexStringToBytes(data1).length))
                + CmdUtil.binaryString2hexString(profile);
        byte[] dataBytes = CmdUtil.hexStringToBytes(data);
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(dataBytes, dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        byte[] writeBytes = new byte[dataBytes.length + header.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

    /**
     * 设置记录运动时间
     */
    public static byte[] setRecordSportTime(int startHour, int startMinute, int endHour, int endMinute) {
        // Start and end times go to CmdUtil with a ten-zero tail; unlike setAudioTime there is no
        // week argument.
        String data = CmdUtil.binaryString2hexString(
                CmdUtil.settingSchoolTimerToBinary(startHour, startMinute, endHour, endMinute, "0000000000")
        );
        // Framed like setAudioTime: prefix, body length, body.
        String data1 =
                "020005" +
                        CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.hexStringToBytes(data).length)) +
                        data;
        byte[] dataBytes = CmdUtil.hexStringToBytes(data1);
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(dataBytes, dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        byte[] writeBytes = new byte[dataBytes.length + header.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

    /*
    处理同步数据
     */
    public static void syncData(byte[] dataBytes) {
        // Empty or null input is ignored, so no sport state changes.
        if (dataBytes == null || dataBytes.length == 0) {
            return;
        }
        switch (dataBytes[0]) {
            case (byte) 0x04://同步数据
                // Frames too short to carry a third byte go straight to DecodeSportData, where
                // they count as continuation packets.
                if (dataBytes.length < 3) {
                    DecodeSportData(dataBytes);
                } else {
                    // End of sync: clear isSyncing so no more continuation packets are appended,
                    // ack the band and broadcast the finish action.
                    if (dataBytes[2] == (byte) 0x05) {//同步数据结束
                        UUBand.DebugLog("SyncUUBandData————同步数据完成，同步数据结束");
                        isSyncing = false;
                        UUBand.getBluetoothService().writeCommand(sendAckCommand());
                        Intent intent = new Intent("com.quamelin.uuband.ACTION_SYNC_DATA_FINISH");
                        UUBand.getAppContext().sendBroadcast(intent);
                    } else if (dataBytes[2] == (byte) 0x08) {//无新数据，同步数据结束
                        UUBand.DebugLog("SyncUUBandData————无新数据，同步数据结束");
                        UUBand.DebugLog("SyncUUBandData————无新数据，同步数据结束字节如下");
                        PrintBleCmd(dataBytes);
                        isSyncing = false;
                        UUBand.getBluetoothService().writeCommand(sendAckCommand());
                        Intent intent = new Intent("com.quamelin.uuband.ACTION_SYNC_DATA_FINISH");
                        UUBand.getAppContext().sendBroadcast(intent);
                    } else if (dataBytes[2] == (byte) 0x03) {//同步音频ing
                        UUBand.DebugLog("SyncUUBandData————同步音频");
                        Util.delayms(201);
                        UUBand.getBluetoothService().writeCommand(sendAckCommand());
                    } else if (dataBytes[2] == (byte) 0x04) {//同步数据开始
                        UUBand.DebugLog("SyncUUBandData————接收到同步数据开始(音频+运动)命令，发送应答信息到手环。开始同步...");
                        isSyncing = true;
                        Util.delayms(201);
                        UUBand.getBluetoothService().writeCommand(sendAckCommand());
                    } else if (dataBytes[2] == (byte) 0x02) {//运动数据
                        DecodeSportData(dataBytes);
                    } else {
                        DecodeSportData(dataBytes);
                    }
                }
                break;
            // Frames with any other first byte still go to DecodeSportData, which decides by
            // length and third byte.
            default:
                DecodeSportData(dataBytes);
                break;
        }
    }

    /*
    同步数据请求
     */
    public static byte[] syncDataRequest() {
        UUBand.DebugLog("SyncUUBandData————准备发出获取数据命令");
        // Fixed payload with no parameters; framed like bindUser.
        String data = "0400010000";
        byte[] dataBytes = CmdUtil.hexStringToBytes(data);
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(dataBytes, dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        byte[] writeBytes = new byte[dataBytes.length + header.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

    /*
    设置手环的时间
     */
    public static byte[] syncTime() {
        Calendar c = Calendar.getInstance();
        // Calendar months start at zero, hence the +1 so January is sent as 1.
        int year = c.get(Calendar.YEAR); // 获取年份
        int month = c.get(Calendar.MONTH) + 1; // 获取月份
        int day = c.get(Calendar.DATE); // 获取日
        int hour = c.get(Calendar.HOUR_OF_DAY); // 24进制
        int minute = c.get(Calendar.MINUTE); // 获取分钟
        int second = c.get(Calendar.SECOND); // 获取秒
        // Prints the local time being sent to standard output, outside the DebugLog channel used
        // elsewhere.
        System.out.println(year + "/" + month + "/" + day + " " + hour
                + ":" + minute + ":" + second);
        // The date and time are packed into a binary string by CmdUtil and sent as a
        // length-prefixed body, like setAudioTime.
        String data = CmdUtil.binaryString2hexString(CmdUtil.getSyncTimeToBinary(year, month, day, hour, minute, second));
        String data1 =
                "020001" +
                        CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.hexStringToBytes(data).length)) +
                        data;
        byte[] dataBytes = CmdUtil.hexStringToBytes(data1);
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(dataBytes, dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        byte[] writeBytes = new byte[dataBytes.length + header.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

    /*
    解除绑定
     */
    public static byte[] unBind() {
        // Fixed payload with no parameters; framed like bindUser.
        String data = "0300050000";
        byte[] dataBytes = CmdUtil.hexStringToBytes(data);
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(dataBytes, dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        byte[] writeBytes = new byte[dataBytes.length + header.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

    /*
    更新固件
    */
    public static byte[] updateFirmWare() {
        // Fixed payload with no parameters; this only builds the frame and does not send any
        // firmware data.
        String data = "0100010000";
        byte[] dataBytes = CmdUtil.hexStringToBytes(data);
        byte[] header = CmdUtil.hexStringToBytes("ab00" + CmdUtil.gethexStringByBytes(CmdUtil.int2byte(dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.get_crc16(dataBytes, dataBytes.length)) +
                CmdUtil.gethexStringByBytes(CmdUtil.int2byte(CmdUtil.getSequenceId())));
        byte[] writeBytes = new byte[dataBytes.length + header.length];
        System.arraycopy(header, 0, writeBytes, 0, header.length);
        System.arraycopy(dataBytes, 0, writeBytes, header.length, dataBytes.length);
        return writeBytes;
    }

}
