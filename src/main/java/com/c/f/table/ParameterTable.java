/*
 * Holds calibration data for one table: load fills it from a flat short array whose length picks
 * the layout, and adjustCode and applyGain then read the stored offsets and gain. The array starts
 * with 20 low-range offsets and ends with a 12-character label. reset and load both restore the
 * defaults, so a table loaded twice keeps nothing from the first load, except that load never
 * clears the label.
 */
package com.c.f.table;

public final class ParameterTable
{
  public boolean loaded = false;
  float gain = 1.0F;
  short[] lowOffsets = null;
  short[] highOffsets = null;
  String label = "";

  public final String getLabel()
  {
    return this.label;
  }

  public final void reset()
  {
    this.loaded = false;
    this.gain = 1.0F;
    this.lowOffsets = null;
    this.highOffsets = null;
    this.label = "";
  }

  /**
   * Lengths 32, 33 and 62 are the only layouts read. 32 is 20 low offsets plus the label; 33 puts
   * a gain at index 20 before the label; 62 puts 30 high offsets at 20..49 and the label at 50.
   * Any other length still sets loaded to true with no offsets.
   */
  public final void load(short[] values)
  {
    this.loaded = true;
    this.gain = 1.0F;
    this.lowOffsets = null;
    this.highOffsets = null;
    if (values != null)
    {
      switch (values.length)
      {
      case 32:
        readLowOffsets(values);
        readLabel(values, 20);
        break;
      case 33:
        readLowOffsets(values);
        // The gain is stored in thousandths, so 1250 gives 1.25.
        this.gain = (values[20] / 1000.0F);
        readLabel(values, 21);
        break;
      case 62:
        readLowOffsets(values);
        this.highOffsets = new short[30];
        System.arraycopy(values, 20, this.highOffsets, 0, 30);
        readLabel(values, 50);
        break;
      default:
        break;
      }
    }
  }

  public final short[] applyGain(short[] values)
  {
    // The exact default gain returns the caller's own array rather than a copy.
    if (this.gain == 1.0F)
      return values;
    float factor = this.gain;
    short[] scaled = new short[values.length];
    for (int i = 0; i < scaled.length; i++)
      scaled[i] = ((short)Math.round(values[i] * factor));
    return scaled;
  }

  // Clamps the code into the low (250..450) or high (3500..3800) range and adds
  // the offset stored for its step of ten; codes outside both ranges give 501.
  public final int adjustCode(short code)
  {
    short s = 501;
    short[] low = this.lowOffsets;
    short[] high = this.highOffsets;
    if (code != 501)
    {
      if ((code >= 3499) && (code <= 3801))
      {
        if (code == 3499)
          s = 3500;
        else
          s = code;
        if (s == 3801)
          s = 3800;
        if ((s >= 3500) && (s < 3800))
        {
          // This maps 3500..3799 to indices 0..29, which fits the 30 high offsets; 3523 gives
          // index 2. A value of 3800 gets no offset.
          int k = s / 10 - 350;
          if (high != null)
            s = (short)(s + high[k]);
        }
      }
      else if ((code >= 249) && (code <= 451))
      {
        if (code == 249)
          s = 250;
        else
          s = code;
        if (s == 451)
          s = 450;
        if ((s >= 250) && (s < 450))
        {
          // This maps 250..449 to indices 0..19, which fits the 20 low offsets; 449 gives index
          // 19.
          int i = s / 10 - 25;
          if (low != null)
            s = (short)(s + low[i]);
        }
      }
    }
    return s;
  }

  private void readLowOffsets(short[] values)
  {
    this.lowOffsets = new short[20];
    System.arraycopy(values, 0, this.lowOffsets, 0, 20);
  }

  private void readLabel(short[] values, int offset)
  {
    char[] chars = new char[12];
    for (int i = 0; i < 12; i++)
      chars[i] = ((char)values[(offset + i)]);
    this.label = new String(chars);
  }
}
