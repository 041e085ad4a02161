/*
 * Weather snapshot for a device: a temperature unit, the current, lowest and highest temperature,
 * and a numeric weather code. It is Serializable so it can go through Java serialization, and
 * toString turns the unit and the code into readable text for logs.
 */
package cn.selnorex.bluetooth.mode;

import java.io.Serializable;

public class WeatherBT implements Serializable {
    /**
     * toString treats every value other than 0 as Fahrenheit, so unit 2 also prints 华氏度.
     */
    public int unit;//0 - 摄氏度 1-华氏度
    /**
     * Temperatures are kept as given in the chosen unit; nothing here converts between Celsius and
     * Fahrenheit.
     */
    public int current;
    public int min;
    public int max;
    /**
     * Codes 0 to 24 have English labels in getWeatherType; any other code prints 未知.
     */
    public int type;//天气种类

    public WeatherBT(int unit, int current, int min, int max, int type) {
        this.unit = unit;
        this.current = current;
        this.min = min;
        this.max = max;
        this.type = type;
    }

    @Override
    public String toString() {
        return "WeatherBT{" +
                "单位=" + (unit == 0 ? "摄氏度" : "华氏度") +
                ", 目前温度=" + current +
                ", 最低温度=" + min +
                ", 最高温度=" + max +
                ", 天气类型=" + getWeatherType() +
                '}';
    }

    /**
     * Maps the code to a label with one switch and is only called from toString, so the field is
     * never changed. For example, type 19 gives "sunny", while 25 or -1 falls to default.
     */
    private String getWeatherType() {
        // The starting empty string never survives, because every case, default included, assigns
        // a label.
        String weatherType = "";
        switch (type) {
            case 0:
                weatherType = "tornado";
                break;
            case 1:
                weatherType = "typhoon";
                break;
            case 2:
                weatherType = "hurricane";
                break;
            case 3:
                weatherType = "thunderstorm";
                break;
            case 4:
                weatherType = "rain and snow";
                break;
            case 5:
                weatherType = "unavailable";
                break;
            case 6:
                weatherType = "freezing rain";
                break;
            case 7:
                weatherType = "drizzle";
                break;
            case 8:
                weatherType = "showers";
                break;
            case 9:
                weatherType = "snow flurries";
                break;
            case 10:
                weatherType = "blowing snow";
                break;
            case 11:
                weatherType = "snow";
                break;
            case 12:
                weatherType = "sleet";
                break;
            case 13:
                weatherType = "foggy";
                break;
            case 14:
                weatherType = "windy";
                break;
            case 15:
                weatherType = "cloudy";
                break;
            case 16:
                weatherType = "partly cloudy(night)";
                break;
            case 17:
                weatherType = "partly cloudy(day)";
                break;
            case 18:
                weatherType = "clear(night)";
                break;
            case 19:
                weatherType = "sunny";
                break;
            case 20:
                weatherType = "thundershowers";
                break;
            case 21:
                weatherType = "hot";
                break;
            case 22:
                weatherType = "scattered thunders";
                break;
            case 23:
                weatherType = "snow showers";
                break;
            case 24:
                weatherType = "heavy snow";
                break;
            default:
                weatherType = "未知";
                break;
        }
        return weatherType;
    }
}
