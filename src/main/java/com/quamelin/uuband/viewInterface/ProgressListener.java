package com.quamelin.uuband.viewInterface;

/**
 * Receives transfer progress as bytes read out of the content length, plus a done flag.
 */
public interface ProgressListener {
	void update(long bytesRead, long contentLength, boolean done);
}
