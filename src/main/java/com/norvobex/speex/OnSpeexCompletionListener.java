/*
 * Reports when a SpeexDecoder finishes or fails with an exception.
 */
package com.norvobex.speex;

public interface OnSpeexCompletionListener {
  void onCompletion(SpeexDecoder speexDecoder);

  void onError(Exception ex);
}
