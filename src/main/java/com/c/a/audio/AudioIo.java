/*
 * Turns audio into a byte stream and back for one modem session. The constructor links the
 * recorder to a PCM sink, gives the player its outgoing-bit source and sets up a BitDecoder whose
 * polarity follows the config. start() launches a Pcm2UartTask thread that polls the decoder,
 * writes its bits into the pipe and reports link quality to the Listener. SignalListener and that
 * task share signalCount and sessionStartMs under lock.
 */
package com.c.a.audio;

import com.acoustic.modem.uart.StreamPipe;
import com.acoustic.modem.uart.UartReceiver.SignalCallback;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AudioIo
{
  StreamPipe pipe = new StreamPipe();

  boolean running = false;
  long lastSignalMs = 0L;
  int signalCount = 0;

  private long listenerSetMs = 0L;

  /**
   * Counts signal events into signalCount under lock, the same lock Pcm2UartTask holds while it
   * reads and resets that count.
   */
  SignalCallback callback = new SignalListener(this);
  BitDecoder decoder;
  Object lock = new Object();

  boolean threadStarted = false;
  Listener listener;
  private Thread ioThread;
  private PcmSink pcmSink = new IncomingPcm(this);

  private Runnable ioRunnable = new Pcm2UartTask(this);

  long sessionStartMs = 0L;
  private SyncDetector detector = new OutgoingBits(this);

  private AudioConfig config = AudioConfig.getDefault();
  private Recorder recorder;
  Player player;

  public AudioIo()
  {
    this.pipe = new StreamPipe();
    this.pipe.setCallback(this.callback);
    this.decoder = new BitDecoder(this.config.polarity);
    this.recorder = new Recorder();
    this.player = new Player();
    this.recorder.setSink(this.pcmSink);

    this.player.detector = this.detector;
    setConfig(this.config);
  }

  /**
   * high goes to the player's sign handling and invert goes to the decoder. The decoder is reset
   * first, so bits queued under the old polarity are dropped.
   */
  public final void setOptions(boolean high, boolean invert)
  {
    this.config.high = high;
    this.config.polarity = invert;
    this.player.setInvertSign(high);
    this.decoder.reset();
    this.decoder.setPolarity(invert);
  }

  /**
   * A null cfg is ignored. Otherwise the values go through copyFrom into the existing config
   * object, are then applied, and the carrier is switched on.
   */
  public final synchronized void setConfig(AudioConfig cfg) {
    if (cfg != null) {
      this.config.copyFrom(cfg);
      setOptions(this.config.high, this.config.polarity);
      this.player.enableCarrier();
    }
  }

  public final AudioConfig getConfig() {
    return this.config;
  }

  public final void setListener(Listener listener) {
    this.listenerSetMs = System.currentTimeMillis();
    this.listener = listener;
  }

  public final InputStream getInputStream()
  {
    return this.pipe.getInputStream();
  }

  public final OutputStream getOutputStream() {
    return this.pipe.getOutputStream();
  }

  /**
   * Setting sessionStartMs to 0 makes the task open a fresh 3-second window. A new task thread is
   * made only while threadStarted is false, which the task clears when it exits.
   */
  public final synchronized void start() {
    this.running = true;
    this.signalCount = 0;
    this.sessionStartMs = 0L;
    this.decoder.reset();
    this.decoder.setPolarity(this.config.polarity);
    this.recorder.start();
    this.player.start();

    if (!this.threadStarted) {
      this.threadStarted = true;
      this.ioThread = new Thread(this.ioRunnable, "AM-AudioIo-pcm2uart");
      this.ioThread.start();
    }
  }

  /**
   * Only sets flags: the recorder, player and task loops each finish their current pass and then
   * exit. A failure while closing the pipe is printed, not rethrown.
   */
  public final synchronized void stop() {
    this.running = false;
    this.sessionStartMs = 0L;
    this.signalCount = 0;
    this.recorder.stop();
    this.player.stop();
    this.decoder.reset();
    try {
      this.pipe.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static abstract interface Listener
  {
    public abstract void onSignalGood();

    public abstract void onSignalWeak();
  }
}
