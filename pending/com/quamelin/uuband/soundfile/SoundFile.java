// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.soundfile;

import java.io.File;
import java.io.IOException;

public class SoundFile {
    public static SoundFile create(String fileName, SoundFile$ProgressListener progressListener) throws IOException {
        throw new UnsupportedOperationException();
    }

    public void WriteFile(File outputFile, float startTime, float endTime) throws IOException {
        throw new UnsupportedOperationException();
    }
}
