/*
 * Loads the native speex library and declares JNI entry points for encoding and decoding audio
 * frames.
 */
package com.norvobex.speex;

/**
 * Speex JNI 类
 */
class Speex {
  private static final int DEFAULT_COMPRESSION = 4;

  public void init() {
    load();
    // init must run before the native methods; it opens the codec with compression level 4.
    open(DEFAULT_COMPRESSION);
  }

  private void load() {
    try {
      System.loadLibrary("speex");
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public native int open(int compression);

  public native int decode(byte[] encoded, short[] lin, int size);

  public native void close();

  public native int getFrameSize();

	public native int encode(short[] lin, int offset, byte[] encoded, int size);
}
