/*
 * Holds the eight UDP ports 10000 to 10007, then checks that UDP.findUUBandDevices ends with an
 * IOException.
 */
package com.quamelin.uuband.util;

import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramSocket;

public class UDPTest {

    @Test
    public void aSearchWithEveryLocalPortTakenFailsAsAnIoError() throws Exception {
        DatagramSocket[] taken = new DatagramSocket[8];
        // a search of an earlier test may still hold a port for its 6 s
        for (int i = 0; i < taken.length; i++) {
            // Up to 100 tries, 100 ms apart (about 10 s), outlast an earlier search's hold; after
            // that the BindException is rethrown.
            for (int tries = 1; taken[i] == null; tries++) {
                try {
                    taken[i] = new DatagramSocket(10000 + i);
                } catch (BindException e) {
                    if (tries == 100) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
        }
        try {
            UDP.findUUBandDevices();
            fail();
        } catch (IOException expected) {
        } finally {
            // Every slot is filled once the loops finish, so each socket is closed here.
            for (DatagramSocket socket : taken) {
                socket.close();
            }
        }
    }
}
