package com.quamelin.uuband.bean;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * Forwarding source that keeps a running total of bytes read and reports it after every read.
 */
class ProgressResponseBody$1 extends ForwardingSource {
   final ProgressResponseBody outer;
   long totalBytesRead = 0L;

   ProgressResponseBody$1(ProgressResponseBody body, Source source) {
      super(source);
      this.outer = body;
   }

   @Override
   public long read(Buffer sink, long byteCount) throws IOException {
      long bytesRead = super.read(sink, byteCount);
      long counted;
      // A -1 result means end of stream; it adds nothing to the total but still triggers a final
      // call marked done.
      if(bytesRead != -1L) {
         counted = bytesRead;
      } else {
         counted = 0L;
      }

      this.totalBytesRead = counted + this.totalBytesRead;
      // contentLength may be -1 when the length is unknown, so listeners must not divide by it
      // blindly.
      this.outer.progressListener.update(this.totalBytesRead, this.outer.responseBody.contentLength(), bytesRead == -1L);
      return bytesRead;
   }
}
