package com.c.a.frame;

/**
 * Receives each frame FrameDecoder parses; type -1 reports skipped noise.
 */
public interface FrameHandler
{
  /**
   * Implementations must handle type -1 apart from the real frame types.
   */
  void onFrame(int type, short[] words);
}
