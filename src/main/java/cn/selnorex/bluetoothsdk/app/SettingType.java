/*
 * Constants shared across the SDK for settings: language codes, weather kinds, measurement units,
 * feature switch indexes with matching bit flags, message sources, reply and reminder actions,
 * vibration patterns and power-off modes. It holds no logic, so a value means something only where
 * other code compares against it or passes it on. Changing a number changes that meaning
 * everywhere it is used.
 */
package cn.selnorex.bluetoothsdk.app;

public interface SettingType {

    /**
     * LANGUAGE_ZH, LANGUAGE_TW, LANGUAGE_HK and LANGUAGE_MO are four separate codes, not one tag
     * with region suffixes.
     */
    String LANGUAGE_EN = "en";
    String LANGUAGE_ZH = "zh";
    String LANGUAGE_TW = "tw";
    String LANGUAGE_HK = "hk";
    String LANGUAGE_MO = "mo";
    String LANGUAGE_KO = "ko";
    String LANGUAGE_JA = "ja";
    String LANGUAGE_FR = "fr";
    String LANGUAGE_DE = "de";
    String LANGUAGE_IT = "it";
    String LANGUAGE_ES = "es";
    String LANGUAGE_RU = "ru";
    String LANGUAGE_PT = "pt";
    String LANGUAGE_TH = "th";
    String LANGUAGE_NL = "nl";
    String LANGUAGE_PL = "pl";


    /*weather*/
    int WEATHER_TORNADO = 0;
    /**
     * Values in this group repeat: 0 to 5 and 7 to 11 each belong to two names, for example
     * WEATHER_TYPHOON and WEATHER_CLOUDY are both 1. So a number alone cannot tell which name was
     * meant, and two such names cannot both be case labels in one switch.
     */
    int WEATHER_TYPHOON = 1;
    int WEATHER_HURRICANE = 2;
    int WEATHER_THUNDERSTORM = 3;
    int WEATHER_WINDY = 3;
    int WEATHER_RAIN_AND_SNOW = 4;
    int WEATHER_SHOWY = 5;
    int WEATHER_RAINY = 4;
    int WEATHER_UNAVAILABLE = 5;
    int WEATHER_THUNDER = 6;
    int WEATHER_DRIZZLE = 7;
    int WEATHER_NIGHT_CLOUDY = 7;
    int WEATHER_SHOWERS = 8;
    int WEATHER_NIGHT_RAIN = 9;
    int WEATHER_NIGHT_CLEAR = 8;
    int WEATHER_SNOW_FFLURRIES = 9;
    int WEATHER_HEAVY_RAIN = 10;
    int WEATHER_BLOWING_SNOW = 10;
    int WEATHER_SNOW = 11;
    int WEATHER_LIGHT_RAIN = 11;
    int WEATHER_HEAVY_SNOW = 12;
    int WEATHER_LIGHT_SNOW = 13;
    int WEATHER_MOSTLY_CLOUDY = 0;
    int WEATHER_CLOUDY = 1;
    int WEATHER_SUNNY = 2;
    /* Weather types */
    int WEAHTER_FREEZING_RAIN = 6;
    int WEAHTER_FOGGY = 13;
    int WEAHTER_WINDY = 14;
    int WEAHTER_CLOUDY = 15;
    int WEAHTER_PARTLY_CLOUDY_NIGHT = 16;
    int WEAHTER_PARTLY_CLOUDY_DAY = 17;
    int WEAHTER_SUNNY = 19;
    int WEAHTER_SLEET = 12;
    int WEAHTER_THUNDERSHOWERS = 20;
    int WEAHTER_CLEAR_NIGHT = 18;
    int WEAHTER_SCATTERED_THUNDERS = 22;
    int WEAHTER_SNOW_SHOWERS = 23;
    int WEAHTER_HOT = 21;
    int WEAHTER_HEAVY_SNOW = 24;

    /* Unit */
    int UNIT_METRIC = 0;
    int UNIT_INCH = 1;

    /* Switch type */
    int SWITCH_ANTI_LOST = 0;
    int SWITCH_AUTO_SYNC = 1;
    int SWITCH_SLEEP = 2;
    int SWITCH_SLEEP_STATE = 3;
    int SWITCH_INCOME_CALL = 4;
    int SWITCH_MISS_CALL = 5;
    int SWITCH_SMS = 6;
    int SWITCH_SOCIAL = 7;
    int SWITCH_MAIL = 8;
    int SWITCH_CALENDAR = 9;
    int SWITCH_INACTIVITY_ALERT = 10;
    int SWITCH_LOW_POWER = 11;
    int SWITCH_SECOND_REMIND = 12;
    int SWITCH_RING = 13;
    int SWITCH_RAISE_WAKE = 14;
    int SWITCH_GOAL_ACHIEVE = 15;
    int SWITCH_REAL_HEART_RATE = 16;
    int SWITCH_SUPER_ALARM_CLOCK = 17;
    int SWITCH_HEART_RATE_MONITOR = 18;
    int SWITCH_THREE_AXES_SENSOR = 19;

    /* Switch flags */
    long SWITCH_FLAG_ANTI_LOST = 1L << 0;
    /**
     * Each flag is 1L shifted by the matching switch index above, so SWITCH_RAISE_WAKE (14) pairs
     * with 1L << 14, which is 16384. SWITCH_FLAG_SEDENTARY takes bit 10, the index of
     * SWITCH_INACTIVITY_ALERT. Flags can be ORed into one long mask.
     */
    long SWITCH_FLAG_AUTO_SYNC = 1L << 1;
    long SWITCH_FLAG_SLEEP = 1L << 2;
    long SWITCH_FLAG_SLEEP_STATE = 1L << 3;
    long SWITCH_FLAG_INCOME_CALL = 1L << 4;
    long SWITCH_FLAG_MISS_CALL = 1L << 5;
    long SWITCH_FLAG_SMS = 1L << 6;
    long SWITCH_FLAG_SOCIAL = 1L << 7;
    long SWITCH_FLAG_MAIL = 1L << 8;
    long SWITCH_FLAG_CALENDAR = 1L << 9;
    long SWITCH_FLAG_SEDENTARY = 1L << 10;
    long SWITCH_FLAG_LOW_POWER = 1L << 11;
    long SWITCH_FLAG_SECOND_REMIND = 1L << 12;
    long SWITCH_FLAG_RING = 1L << 13;
    long SWITCH_FLAG_RAISE_WAKE = 1L << 14;
    long SWITCH_FLAG_GOAL_ACHIEVE = 1L << 15;
    long SWITCH_FLAG_REAL_HEART_RATE = 1L << 16;
    long SWITCH_FLAG_SUPER_ALARM_CLOCK = 1L << 17;
    long SWITCH_FLAG_HEART_RATE_MONITOR = 1L << 18;
    long SWITCH_FLAG_THREE_AXES_SENSOR = 1L << 19;

    /* Message type */
    int MESSAGE_MISS_CALL = 0;
    int MESSAGE_SMS = 1;
    int MESSAGE_SOCIAL = 2;
    int MESSAGE_EMAIL = 3;
    int MESSAGE_SCHEDULE = 4;
    int MESSAGE_INCOME_CALL = 5;
    int MESSAGE_OFFHOOK = 6;
    int MESSAGE_WECHAT = 7;
    int MESSAGE_VIBER = 8;
    int MESSAGE_SNAPCHAT = 9;
    int MESSAGE_WHATSAPP = 10;
    int MESSAGE_QQ = 11;
    int MESSAGE_FACEBOOK = 12;
    int MESSAGE_HANGOUTS = 13;
    int MESSAGE_GMAIL = 14;
    int MESSAGE_MESSENGER = 15;
    int MESSAGE_INSTAGRAM = 16;
    int MESSAGE_TWITTER = 17;
    int MESSAGE_LINKEDIN = 18;
    int MESSAGE_UBER = 19;
    int MESSAGE_LINE = 20;
    int MESSAGE_SKYPE = 21;

    /* Customize reply action */
    int CUSTOMIZE_REPLY_NEW = 0;
    int CUSTOMIZE_REPLY_CHANGE = 1;
    int CUSTOMIZE_REPLY_DELETE = 2;

    /* Vibration mode */
    int SHOCK_SINGLE_SHORT_SHOCK = 0;
    int SHOCK_INTERVAL_TWICE_SHORT_SHOCK = 1;
    int SHOCK_LONG_SHOCK = 2;

    /* Reminder type */
    int REMINDER_EAT = 0;
    int REMINDER_MEDICINE = 1;
    int REMINDER_DRINK = 2;
    int REMINDER_SLEEP = 3;
    int REMINDER_AWAKE = 4;
    int REMINDER_SPORT = 5;
    int REMINDER_METTING = 6;
    int REMINDER_CUSTOM = 7;

    /* Reminder protocol base type */
    int REMINDER_PROTOCOL_BASE = 0;
    /**
     * The combined value 3 equals the date value 1 ORed with the shock value 2.
     */
    int REMINDER_PROTOCOL_BASE_WITH_DATE = 1;
    int REMINDER_PROTOCOL_BASE_WITH_SHOCK = 2;
    int REMINDER_PROTOCOL_BASE_WITH_DATE_SHOCK = 3;

    /* Reminder action */
    int REMINDER_ACTION_NEW = 0;
    /**
     * New, change and delete use 0, 1 and 2 as in the CUSTOMIZE_REPLY values, and a delete-all
     * action is added at 3.
     */
    int REMINDER_ACTION_CHANGE = 1;
    int REMINDER_ACTION_DELETE_ONE = 2;
    int REMINDER_ACTION_DELETE_ALL = 3;

    /* Power off mode */
    int POWER_OFF_MODE_HANDS_RUNNING = 0;
    int POWER_OFF_MODE_HANDS_RUNNING_AND_ACTIVITY_TRACKING = 1;
}
