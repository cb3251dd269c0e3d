/*
 * Finds the PC server on the local network over UDP and points the app's HTTP client at it.
 * findUUBandDevices binds a socket, sends one "band_client" datagram to AppConfig.PcSearchAddress
 * on port 9999, then hands the socket to awaitReplies. awaitReplies reads answers until one
 * receive times out. A "found_me" answer supplies the server IP, from which the shared AppConfig
 * URL, the Retrofit client and UUBand's found-PC flag are updated.
 */
package com.quamelin.uuband.util;

import android.util.Log;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.UUBand;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;

public class UDP {

    private static final String TAG = UDP.class.getSimpleName();

    private static final String REQUEST = "band_client";
    private static final int PORT = 9999;
    private static final int REPLY_BUF_SIZE = 1024;

    private static final int TIMEOUT_S = 6;

    /**
     * Keeps reading while datagrams keep arriving, since the caller's timeout applies to each
     * receive separately. The loop ends through SocketTimeoutException, or through any other
     * IOException, which propagates. Returns the last non-empty reply's text, or null if nothing
     * came.
     */
    private static String awaitReplies(DatagramSocket socket)
            throws IOException {
        List<String> replies = new LinkedList<String>();
        String Reply = null;
        int DevicesCount = 0;
        try {
            while (true) {
                byte[] buf = new byte[REPLY_BUF_SIZE];
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                socket.receive(dp);
                if (dp.getLength() > 0) {
                    DevicesCount++;
                    String s = new String(dp.getData(), 0, dp.getLength());
                    Reply = s;
                    if(s.equals("found_me")){
                        String ip = dp.getAddress().getHostAddress();//返回IP地址字符串
                        if(ip != null && ip != "") {
                            // The client is rebuilt only when the IP changes, so repeated searches
                            // that reach the same PC keep the existing Retrofit instance.
                            if(!AppConfig.ServerIp.equals(ip)) {
                                AppConfig.ServerIp = ip;
                                AppConfig.ServerURL = "http://" + AppConfig.ServerIp+":8000/";
                                UUBand.createRetrofit(AppConfig.ServerURL);
                            }
                            UUBand.setIsFoundPc(true);
                            Log.d(TAG, "ServerURL is: " + AppConfig.ServerURL);
                        }
                        else{
                            UUBand.setIsFoundPc(false);
                        }
                    }
                }else{
                    UUBand.setIsFoundPc(false);

                }
            }
        } catch (SocketTimeoutException e) {

        }
        // 等待回应超时: no PC unless one answered in this round
        if (!"found_me".equals(Reply)) {
            // The last reply decides: a "found_me" followed by any other non-empty reply still
            // leaves the flag false.
            UUBand.setIsFoundPc(false);
        }
        return Reply;
    }

    private static DatagramPacket createSearchMessage()
            throws UnknownHostException {
        DatagramPacket packet = new DatagramPacket(REQUEST.getBytes(),REQUEST.length());
        packet.setPort(PORT);
        packet.setAddress(InetAddress.getByName(AppConfig.PcSearchAddress));
        return packet;
    }

    public static String findUUBandDevices() throws IOException {
        DatagramSocket socket = null;
        Exception error = null;

        // Tries local ports 10000 through 10007 (PORT plus 1 to 8) and keeps the first one that
        // both binds and sends. A failed attempt closes its socket and keeps the exception as the
        // cause for the error below.
        for (int port = 1; port < 9; port++) {
            try {
                socket = new DatagramSocket(PORT +port);
                socket.setSoTimeout(TIMEOUT_S * 1000);
                socket.send(createSearchMessage());
                break;
            } catch (Exception e) {
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                error = e;
                continue;
            }
        }
        if (socket == null) {
            throw new IOException("no search sent", error);
        }
        try {
            return awaitReplies(socket);
        } finally {
            // The socket is closed here even when awaitReplies throws, so the bound port is freed
            // for the next search.
            socket.close();
        }
    }

}
