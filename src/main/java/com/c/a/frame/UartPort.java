package com.c.a.frame;

/**
 * Frame layout of a UART device: parses the three bytes after the 0xFF marker.
 */
public interface UartPort
{
  /**
   * @return the frame's values, or null when the bytes at offset are not a valid frame
   */
  short[] parseWords(byte[] data, int offset);

  /**
   * Reads the frame type at the same offset that is given to parseWords.
   */
  byte parseType(byte[] data, int offset);
}
