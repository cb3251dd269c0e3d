package com.quamelin.uuband.soundfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import host.Phone;
import host.PhoneRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/** SoundFile as the cut job (DecodeAudioThread, SaveCutAudioThread) calls it: decode a recording, write a span of it. */
@RunWith(PhoneRunner.class)
public class SoundFileTest {

    private File dir;

    @Before
    public void setUp() {
        Phone.power();
        dir = Phone.app().getCacheDir();
    }

    /** An AMR-NB recording of the given seconds: 50 frames of 12.2 kbit/s (32 bytes) a second. */
    private String recording(String name, int seconds) throws IOException {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // Single-channel AMR header, six ASCII bytes.
        out.write("#!AMR\n".getBytes("US-ASCII"));
        for (int i = 0; i < seconds * 50; i++) {
            byte[] frame = new byte[32];
            // 0x3c is the 12.2 kbit/s frame header: 1 header byte and 31 data bytes a frame.
            frame[0] = 0x3c;
            frame[1 + i % 31] = (byte) i;
            out.write(frame);
        }
        out.close();
        return file.getPath();
    }

    @Test
    public void aRecordingIsDecodedWithProgressAndTheSpanWrittenAsM4aOrWav() throws IOException {
        final List<Double> reports = new ArrayList<Double>();
        // 4 s is 200 frames: 6 + 200 × 32 = 6406 bytes.
        SoundFile sound = SoundFile.create(recording("UU20160101101010.amr", 4), new SoundFile.ProgressListener() {
            public boolean reportProgress(double fractionComplete) {
                reports.add(fractionComplete);
                return true;
            }
        });

        assertNotNull(sound);
        // Over 100 reports for 200 frames. The first comes near the start and the last is exactly
        // 1.0.
        assertTrue(reports.size() > 100);
        assertTrue(reports.get(0) < 0.1);
        assertEquals(1.0, reports.get(reports.size() - 1), 1e-9);

        // 1.5 s at 8 kHz mono, 16 bit. On the host the muxer writes the encoder's samples raw, and the
        // encoder stand-in hands the PCM on, so the m4a holds exactly the span's samples.
        File m4a = new File(dir, "cut.m4a");
        // 1.5 s × 8000 samples × 2 bytes = 24000 bytes.
        sound.WriteFile(m4a, 1.0f, 2.5f);
        assertEquals(24000, m4a.length());

        // The file extension picks the format: .wav puts a 44-byte header before the same samples.
        File wav = new File(dir, "cut.wav");
        sound.WriteFile(wav, 1.0f, 2.5f);
        assertEquals(44 + 24000, wav.length());
        RandomAccessFile header = new RandomAccessFile(wav, "r");
        // WAV fields are little-endian: offset 24 holds the sample rate and offset 40 the data
        // size.
        header.seek(24);
        assertEquals(8000, Integer.reverseBytes(header.readInt()));
        header.seek(40);
        assertEquals(24000, Integer.reverseBytes(header.readInt()));
        header.close();

        // A span running past the end is cut at the end of the recording.
        sound.WriteFile(wav, 3.0f, 9.0f);
        // Only 3.0 to 4.0 s of the 4 s recording remains: 1 s = 16000 bytes. The write replaces
        // the earlier file of that name.
        assertEquals(44 + 16000, wav.length());
    }

    @Test
    public void decodingStopsWhenTheListenerSaysSo() throws IOException {
        final int[] reports = {0};
        // Returning false on the first report stops the decode.
        SoundFile sound = SoundFile.create(recording("UU20160101111111.amr", 4), new SoundFile.ProgressListener() {
            public boolean reportProgress(double fractionComplete) {
                reports[0]++;
                return false;
            }
        });

        // The presenter drops what it gets back after a cancel; no further report came.
        assertNotNull(sound);
        // Exactly one report: the decode ends at the first false, and create still returns a
        // SoundFile.
        assertEquals(1, reports[0]);
    }

    @Test
    public void unreadableFilesGiveNullAndFailedWritesThrow() throws IOException {
        // A missing file and a file that is not audio both give null rather than an exception. A
        // null listener is allowed.
        assertNull(SoundFile.create(new File(dir, "missing.amr").getPath(), null));
        File text = new File(dir, "notes.amr");
        FileOutputStream out = new FileOutputStream(text);
        out.write("not audio".getBytes("US-ASCII"));
        out.close();
        assertNull(SoundFile.create(text.getPath(), null));

        // The presenter falls back from m4a to WAV, then gives up, on an exception.
        SoundFile sound = SoundFile.create(recording("UU20160101121212.amr", 1), null);
        // Missing parent folders are not created, so both formats throw IOException.
        File noFolder = new File(dir, "no/such/folder");
        for (String name : new String[] {"cut.m4a", "cut.wav"}) {
            try {
                sound.WriteFile(new File(noFolder, name), 0f, 1f);
                fail(name);
            } catch (IOException expected) {
            }
        }
    }
}
