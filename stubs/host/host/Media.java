// Host glue (stubs/host/): the phone's media player knows how long the AMR recordings it is given last.
package host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Tells Robolectric's MediaPlayer the duration of each file it plays, counted from its AMR frames. */
public class Media {
    // AMR-NB frame sizes after the header byte, by mode; every frame is 20 ms
    private static final int[] FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0};

    static void durations() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                try {
                    Field path = DataSource.class.getDeclaredField("dataSource");
                    path.setAccessible(true);
                    return new ShadowMediaPlayer.MediaInfo(amrMillis(new File((String) path.get(dataSource))), 0);
                } catch (Exception e) {
                    throw new IllegalArgumentException("cannot play " + dataSource, e);
                }
            }
        });
    }

    static int amrMillis(File file) throws IOException {
        byte[] amr = Files.readAllBytes(file.toPath());
        if (amr.length < 6 || !new String(amr, 0, 6, "US-ASCII").equals("#!AMR\n")) {
            throw new IOException("not an AMR file: " + file);
        }
        int frames = 0;
        for (int p = 6; p < amr.length; p += 1 + FRAME_BYTES[(amr[p] >> 3) & 0x0f]) {
            frames++;
        }
        // The duration is counted, not read from a decoder: 50 frames give 1000 ms.
        return frames * 20;
    }
}
