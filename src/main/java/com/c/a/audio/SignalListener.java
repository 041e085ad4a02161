/*
 * Counts signal events for AudioIo under its lock.
 */
package com.c.a.audio;

import com.acoustic.modem.uart.UartReceiver.SignalCallback;

final class SignalListener
  implements SignalCallback
{
  final AudioIo owner;

  SignalListener(AudioIo owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onSignal(boolean noSignal)
  {
    synchronized (this.owner.lock) {
      // Only a true argument is counted.
      if (noSignal) {
        this.owner.lastSignalMs = System.currentTimeMillis();
        this.owner.signalCount += 1;
      }
    }
  }
}
