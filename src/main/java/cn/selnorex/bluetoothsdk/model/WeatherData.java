package cn.selnorex.bluetoothsdk.model;

/**
 * One day of weather from the app: unit 0 Celsius / 1 Fahrenheit, temperatures, weather type.
 */
public class WeatherData {
    public int unit;
    public int current;
    public int min;
    public int max;
    public int type;

    /**
     * unit says how to read current, min and max; no conversion is done here.
     */
    public WeatherData(int unit, int current, int min, int max, int type) {
        this.unit = unit;
        this.current = current;
        this.min = min;
        this.max = max;
        this.type = type;
    }
}
