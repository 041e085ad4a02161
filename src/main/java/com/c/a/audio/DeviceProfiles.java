/*
 * Holds fixed audio settings for known handsets. Each DeviceModel builds its AudioConfig once, and
 * registerProfiles fills the shared map that looks these configs up by key.
 */
package com.c.a.audio;

import java.util.HashMap;

public final class DeviceProfiles
{
  /**
   * Static and mutable. It stays empty until registerProfiles runs, and it is keyed as model,
   * "---", brand.
   */
  public static HashMap<String, AudioConfig> profiles = new HashMap();

  public static void registerProfiles()
  {
    profiles.put("LT26w---Sony Ericsson", DeviceModel.SONY_PHONE_LT26W.config);
  }

  public static enum DeviceModel
  {
    SAMSUNG_PHONE_SCH_n719("", "", false, true, true), 
    COOLPAD_PHONE_5870("", "", true, false, false), 
    SAMSUNG_PHONE_SCH_i993("", "", false, true, true), 
    SAMSUNG_PHONE_GT_i9300("", "", false, true, true), 
    HUAWEI_PHONE_C8813("", "", true, true, false), 
    SAMSUNG_PAD_N8010("", "", false, true, true), 
    SONY_PHONE_LT26W("LT26w", "Sony Ericsson", true, true, false);

    public AudioConfig config;

    /**
     * The last AudioConfig argument is 100 for every model.
     */
    private DeviceModel(String model, String brand, boolean undefined, boolean highFreq, boolean invertSign)
    {
      this.config = 
        new AudioConfig(model, brand, undefined, highFreq, invertSign, 100);
    }
  }
}
