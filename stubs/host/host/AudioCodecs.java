// Host glue (stubs/host/): plain stand-ins for the phone's audio codecs (AMR-NB file reader and decoder, AAC encoder).
package host;

import android.media.MediaFormat;

import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A file opened by descriptor is read when the app hands it to MediaExtractor: an AMR-NB file ("#!AMR\n") becomes
 * an audio/3gpp track of 8 kHz mono whose frames are padded to 32 bytes, so each read is one frame; any other file
 * has no track. The decoder turns each frame into 20 ms (160 samples) of PCM made from the frame's bytes. The AAC
 * encoder hands the PCM on unchanged, 1024 samples at a time; Robolectric's MediaMuxer writes the samples raw.
 */
public class AudioCodecs {
    private static final int FRAME = 32;
    private static final int[] FRAME_SIZES = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};
    private static int opened;

    public static void install() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB, new ShadowMediaCodec.CodecConfig(FRAME, 320,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    public void process(ByteBuffer in, ByteBuffer out) {
                        if (in.hasRemaining()) {
                            for (int i = 0; i < 160; i++) {
                                // Unlike a real AMR-NB decoder, nothing is decoded. Sample i takes
                                // frame byte 1 + i % 31 as its high byte, skipping the header
                                // byte, so samples 0 and 31 both come from byte 1.
                                out.putShort((short) (in.get(in.position() + 1 + i % (FRAME - 1)) << 8));
                            }
                            in.position(in.limit());
                        }
                    }
                }));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(2048, 2048,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }
                }));
        DataSource.setFileDescriptorTransform(new DataSource.FileDescriptorTransform() {
            public String toString(FileDescriptor fd, long offset) {
                String name = "host-audio-" + (++opened);
                byte[] file = read(fd);
                if (new String(file, 0, Math.min(6, file.length)).equals("#!AMR\n")) {
                    ByteArrayOutputStream frames = new ByteArrayOutputStream();
                    for (int pos = 6; pos < file.length; pos += FRAME_SIZES[(file[pos] >> 3) & 15]) {
                        byte[] frame = new byte[FRAME];
                        System.arraycopy(file, pos, frame, 0, Math.min(FRAME_SIZES[(file[pos] >> 3) & 15], file.length - pos));
                        frames.write(frame, 0, FRAME);
                    }
                    MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
                    format.setLong(MediaFormat.KEY_DURATION, frames.size() / FRAME * 20000L);
                    ShadowMediaExtractor.addTrack(DataSource.toDataSource(name), format, frames.toByteArray());
                }
                return name;
            }
        });
    }

    private static byte[] read(FileDescriptor fd) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(fd);
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
