/*
 * Reports when a SpeexFileDecoder finishes or fails with an exception.
 */
package com.norvobex.speex;

public interface OnSpeexFileCompletionListener {
  void onCompletion(SpeexFileDecoder speexDecoder);

  void onError(Exception ex);
}
