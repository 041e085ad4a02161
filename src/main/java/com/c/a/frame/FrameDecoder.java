/*
 * Splits a byte stream into frames that begin with a 0xFF byte and are parsed by UartPort. A tail
 * too short to parse is kept in buffer and placed ahead of the next feed() data. Each run of stray
 * bytes is reported once as type −1.
 */
package com.c.a.frame;

public final class FrameDecoder
{
  private FrameHandler handler;
  private byte[] buffer = null;
  private int pendingLength = 0;
  private int bufferSize = 0;
  private Object lock = new Object();
  private long lostPackets = 0L;
  private int errorRun = 0;
  private UartPort port;

  public FrameDecoder(UartPort p) {
    this.bufferSize = 10240;
    this.port = p;

    synchronized (this.lock) {
      this.buffer = new byte[this.bufferSize];
      this.pendingLength = 0;
    }
  }

  public final void setHandler(FrameHandler handler) {
    this.handler = handler;
  }

  // Frames start with a 0xFF byte; an incomplete tail is kept and prepended to the next call's data.
  public final void feed(byte[] data, int length) {
    int offset;
    if (this.pendingLength != 0) {
      offset = this.pendingLength + length;

      byte[] combined = new byte[offset];

      synchronized (this.lock) {
        System.arraycopy(this.buffer, 0, combined, 0, this.pendingLength);
        System.arraycopy(data, 0, combined, this.pendingLength, length);
        this.pendingLength = 0;
        length = offset;
        data = combined;
      }
    }
    if (length > 2) {
      offset = 0;
      while (offset < length) {
        if (data[offset] != -1) {
          this.errorRun += 1;
          offset++;
          continue;
        }

        if (this.errorRun > 0) {
          // This reports the whole run of stray bytes once, with a one-element array.
          this.handler.onFrame(-1, new short[1]);
          this.errorRun = 0;
        }
        int remaining = length - offset;
        if (remaining < 4) {
          synchronized (this.lock) {
            System.arraycopy(data, offset, this.buffer, 0, remaining);
            this.pendingLength = remaining;
          }
          return;
        }

        if (offset + 2 + 1 >= length) {
          synchronized (this.lock) {
            System.arraycopy(data, offset, this.buffer, 0, remaining);
            this.pendingLength = remaining;
          }

          return;
        }

        // If parsing fails, only this 0xFF byte is skipped and counted, so the scan resyncs on the
        // next 0xFF.
        short[] words = this.port.parseWords(data, offset + 1);
        if (words == null) {
          this.errorRun += 1;
          offset++;
          this.lostPackets += 1L;
          new StringBuilder("LOST PACKAGE---  type=-1,countErrPackNum=")
            .append(this.lostPackets);
        } else {
          byte msgType = this.port.parseType(data, offset + 1);
          this.handler.onFrame(msgType, words);

          // A parsed frame takes 4 bytes: the 0xFF byte and 3 bytes after it.
          offset += 2;
          offset += 2;
        }
      }

      return;
    }
    // Inputs of 2 bytes or fewer are kept whole and wait for more data.
    synchronized (this.lock) {
      System.arraycopy(data, 0, this.buffer, 0, length);
      this.pendingLength = length;
    }
  }
}
