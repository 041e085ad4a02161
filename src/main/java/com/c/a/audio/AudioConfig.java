package com.c.a.audio;

/**
 * Audio modem settings for one phone model: carrier frequency band (high) and the sign of the
 * recorded signal that reads as a one bit (polarity).
 */
public final class AudioConfig
{
  public String model;
  public String brand;
  public boolean undefined;
  public boolean high;
  public boolean polarity;
  /**
   * 100 is full volume, as getDefault uses.
   */
  public int volume;

  public AudioConfig(String model, String brand, boolean undefined, boolean high, boolean polarity, int volume)
  {
    this.model = model;
    this.brand = brand;
    this.undefined = undefined;
    this.high = high;
    this.polarity = polarity;
    this.volume = volume;
  }

  /**
   * Settings for phones without a profile in DeviceProfiles: high carrier, positive samples read
   * as one bits, full volume.
   */
  public static AudioConfig getDefault() {
    return new AudioConfig("", "", false, true, true, 100);
  }

  /**
   * Copying field by field lets holders of this instance see the new profile; other must not be
   * null.
   */
  public final void copyFrom(AudioConfig other) {
    this.model = other.model;
    this.brand = other.brand;
    this.undefined = other.undefined;
    this.high = other.high;
    this.polarity = other.polarity;
    this.volume = other.volume;
  }
}
