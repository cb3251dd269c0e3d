// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.soundfile;

public interface SoundFile$ProgressListener {
    boolean reportProgress(double fractionComplete);
}
