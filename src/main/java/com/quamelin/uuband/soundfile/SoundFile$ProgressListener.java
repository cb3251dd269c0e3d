package com.quamelin.uuband.soundfile;

/** Told how far decoding has got; returning false stops it. */
public interface SoundFile$ProgressListener {
    boolean reportProgress(double fractionComplete);
}
