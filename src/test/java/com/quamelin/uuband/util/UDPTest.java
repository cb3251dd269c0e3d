package com.quamelin.uuband.util;

import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.IOException;
import java.net.DatagramSocket;

public class UDPTest {

    @Test
    public void aSearchWithEveryLocalPortTakenFailsAsAnIoError() throws Exception {
        DatagramSocket[] taken = new DatagramSocket[8];
        for (int i = 0; i < taken.length; i++) {
            taken[i] = new DatagramSocket(10000 + i);
        }
        try {
            UDP.findUUBandDevices();
            fail();
        } catch (IOException expected) {
        } finally {
            for (DatagramSocket socket : taken) {
                socket.close();
            }
        }
    }
}
