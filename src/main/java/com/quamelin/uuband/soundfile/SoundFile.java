/*
 * Decodes the first audio track of a file into one in-memory array of interleaved 16-bit PCM.
 * MediaExtractor reads the compressed samples and a MediaCodec decoder turns them into PCM. The
 * sample rate and channel count come from the track, or from the codec's output format when it
 * reports one. WriteFile turns seconds into byte offsets in that array. It then either puts a
 * 44-byte WAV header before the span or runs the span through an AAC encoder into a MediaMuxer.
 * WriteFile reads the array, rate and channels that readFile fills, so it needs a SoundFile that
 * came from create.
 */
package com.quamelin.uuband.soundfile;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An audio file decoded into 16-bit PCM with the platform's codecs; a span of it is written back as
 * AAC in an m4a file, or as a WAV file when the name ends in ".wav".
 */
public class SoundFile {
    /**
     * Each turn of the codec loops waits at most this long (10 ms) for an input buffer and again
     * for an output buffer, then moves on.
     */
    private static final long TIMEOUT_US = 10000;

    private int mSampleRate;
    private int mChannels;
    /**
     * One frame is 2 * mChannels bytes, so every offset and duration below is counted in whole
     * frames of this array.
     */
    private byte[] mDecodedBytes;

    /** Told how far decoding has got; returning false stops it. */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    /** Decodes the file; null when it can't be read or holds no audio. */
    public static SoundFile create(String fileName, ProgressListener progressListener) throws IOException {
        SoundFile soundFile = new SoundFile();
        // readFile returns false when the file can't be opened or parsed, or has no audio track,
        // so callers must check for null.
        return soundFile.readFile(new File(fileName), progressListener) ? soundFile : null;
    }

    private boolean readFile(File file, ProgressListener progressListener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                extractor.setDataSource(in.getFD());
            } finally {
                in.close();
            }
        } catch (IOException e) {
            extractor.release();
            return false;
        }
        MediaFormat format = null;
        // The loop stops at the first track whose MIME type starts with "audio/", and only that
        // track is selected for reading.
        for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
            }
        }
        if (format == null) {
            extractor.release();
            return false;
        }
        // These first values come from the container; the decoder can replace them further down
        // when it reports its real output format.
        mSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        mChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        long durationUs = format.getLong(MediaFormat.KEY_DURATION);

        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        boolean inputDone = false;
        boolean outputDone = false;
        // Each turn queues at most one compressed sample and drains at most one output buffer,
        // until the decoder returns a buffer with the end-of-stream flag.
        while (!outputDone) {
            if (!inputDone) {
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    inputBuffers[index].clear();
                    int size = extractor.readSampleData(inputBuffers[index], 0);
                    // A negative size means the extractor has no more samples, so an empty buffer
                    // carrying the end-of-stream flag is queued once and only output is drained
                    // afterwards.
                    if (size < 0) {
                        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The decoded PCM can differ from the container's rate or channel count, and the
                // writers and progress maths use these values.
                mSampleRate = codec.getOutputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE);
                mChannels = codec.getOutputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The older buffer-array API needs this refresh, or the indexes from
                // dequeueOutputBuffer would point into stale arrays.
                outputBuffers = codec.getOutputBuffers();
            } else if (index >= 0) {
                // Only info.size bytes starting at info.offset are valid PCM in the codec's
                // buffer.
                byte[] chunk = new byte[info.size];
                outputBuffers[index].position(info.offset);
                outputBuffers[index].get(chunk);
                decoded.write(chunk, 0, chunk.length);
                codec.releaseOutputBuffer(index, false);
                outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                // Bytes divided by bytes per second gives seconds of audio, e.g. 176400 bytes of
                // 44100 Hz stereo is 176400 / (2 * 2 * 44100) = 1 s = 1000000 µs; the progress
                // fraction against durationUs is capped at 1.0.
                double decodedUs = decoded.size() * 1000000.0 / (2 * mChannels * mSampleRate);
                if (progressListener != null && !progressListener.reportProgress(Math.min(1.0, decodedUs / durationUs))) {
                    // Asked to stop: what was decoded so far is kept, the caller drops it.
                    break;
                }
            }
        }
        codec.stop();
        codec.release();
        extractor.release();
        // A stop requested by the listener also ends up here, so the array may hold only the part
        // decoded before the stop.
        mDecodedBytes = decoded.toByteArray();
        return true;
    }

    /** Writes the span from startTime to endTime (seconds, cut at the end of the audio). */
    public void WriteFile(File outputFile, float startTime, float endTime) throws IOException {
        // Seconds become frame indexes, are cut at the last frame and turned into byte offsets,
        // e.g. 1.5 s to 3.0 s at 44100 Hz stereo gives frames 66150 and 132300, which is bytes
        // 264600 and 529200.
        int frameBytes = 2 * mChannels;
        int frames = mDecodedBytes.length / frameBytes;
        int start = Math.min((int) (startTime * mSampleRate), frames) * frameBytes;
        int end = Math.min((int) (endTime * mSampleRate), frames) * frameBytes;
        // Only a name ending in ".wav" gives a WAV file; every other name is written as AAC in an
        // MPEG-4 container.
        if (outputFile.getName().endsWith(".wav")) {
            writeWAVFile(outputFile, start, end - start);
        } else {
            writeM4AFile(outputFile, start, end);
        }
    }

    private void writeM4AFile(File outputFile, int start, int end) throws IOException {
        MediaMuxer muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, mSampleRate, mChannels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // 64 kbit/s per channel, so a stereo file is encoded at 128000 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * mChannels);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The track exists only after the encoder reports its output format; muxer.start is called
        // there, before any sample is written.
        int track = -1;
        int pos = start;
        boolean inputDone = false;
        boolean outputDone = false;
        while (!outputDone) {
            if (!inputDone) {
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    inputBuffers[index].clear();
                    // Each input buffer takes whatever fits, limited by the bytes left in the
                    // span.
                    int size = Math.min(inputBuffers[index].remaining(), end - pos);
                    inputBuffers[index].put(mDecodedBytes, pos, size);
                    // The timestamp is the frame count so far turned into microseconds, e.g. mono
                    // 44100 Hz with 88200 bytes queued is 44100 frames, which gives 1000000 µs.
                    long timeUs = (long) (pos - start) / (2 * mChannels) * 1000000 / mSampleRate;
                    pos += size;
                    // The last chunk that carries data also carries the end-of-stream flag, so no
                    // separate empty buffer is needed.
                    inputDone = pos == end;
                    codec.queueInputBuffer(index, 0, size, timeUs, inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }
            }
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec.getOutputBuffers();
            } else if (index >= 0) {
                // Codec-config buffers are not written as samples, because the muxer takes that
                // data from the format given to addTrack.
                if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    muxer.writeSampleData(track, outputBuffers[index], info);
                }
                codec.releaseOutputBuffer(index, false);
                outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            }
        }
        // The encoder is stopped before the muxer, and muxer.stop finishes the MPEG-4 file.
        codec.stop();
        codec.release();
        muxer.stop();
        muxer.release();
    }

    private void writeWAVFile(File outputFile, int start, int length) throws IOException {
        // A standard 44-byte little-endian PCM WAV header: RIFF size is 36 + data length, format 1
        // with 16 bits per sample, byte rate rate * 2 * channels, block align 2 * channels; e.g.
        // mono 8000 Hz with 16000 data bytes gives byte rate 16000 and RIFF size 16036.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + length).put("WAVEfmt ".getBytes("US-ASCII"))
                .putInt(16).putShort((short) 1).putShort((short) mChannels).putInt(mSampleRate)
                .putInt(mSampleRate * 2 * mChannels).putShort((short) (2 * mChannels)).putShort((short) 16)
                .put("data".getBytes("US-ASCII")).putInt(length);
        FileOutputStream out = new FileOutputStream(outputFile);
        try {
            out.write(header.array());
            // The PCM is written unchanged after the header, since the array is already the
            // little-endian 16-bit data the header describes.
            out.write(mDecodedBytes, start, length);
        } finally {
            out.close();
        }
    }
}
