/*
 * Converts a monitor-type string into a display label, a unit, a list icon and a detail icon, each
 * through its own switch with a fallback default. Because each method switches on a String, a null
 * monitorType throws NullPointerException.
 */
package com.norvobex.utile;

import com.norvobex.R;

public class MonitorType2Text {
    /**
     * Returns a Chinese label, such as 血糖 for bloodSugar. bloodPressure and userBloodPressure
     * share the label 血压, and any unlisted type falls back to 更多.
     */
    public static String monitorType2Text(String monitorType){
        String text;
        switch (monitorType) {
            case "bloodSugar":
                text = "血糖";
                break;
            case "bloodPressure":
                text = "血压";
                break;
            case "weight":
                text = "体重";
                break;
            case "userOxygen":
                text = "血氧";
                break;
            case "temperature":
                text = "体温";
                break;
            case "userHeartRate":
                text = "心率";
                break;
            case "quicklyEcg":
                text = "心率快测";
                break;
            case "ear":
                text = "听力保健";
                break;
            case "eye":
                text = "视力保健";
                break;
            case "mind":
                text = "心理测试";
                break;
            case "userBloodPressure":
                text = "血压";
                break;
            case "ZhiWeiBing":
                text = "治未病";
                break;
            case "step":
                text = "步数统计";
                break;
            default:
                text = "更多";
        }
        return text;
    }

    /**
     * Returns the measurement unit for a type, such as mmHg for both blood-pressure keys and BPM
     * for both heart-rate keys. ear, eye, mind, ZhiWeiBing and any unknown type get an empty
     * string, so callers can append the result without a null check.
     */
    public static String monitorType2Unit(String monitorType){
        String text;
        switch (monitorType){
            case "bloodSugar":
                text = "mmol/L";
                break;
            case "bloodPressure":
                text = "mmHg";
                break;
            case "weight":
                text = "kg";
                break;
            case "temperature":
                text = "℃";
                break;
            case "userOxygen":
                text = "%";
                break;
            case "userHeartRate":
                text = "BPM";
                break;
            case "quicklyEcg":
                text = "BPM";
                break;
            case "ear":
                text = "";
                break;
            case "eye":
                text = "";
                break;
            case "mind":
                text = "";
                break;
            case "ZhiWeiBing":
                text = "";
                break;
            case "userBloodPressure":
                text = "mmHg";
                break;
            case "step":
                text = "步";
                break;
            default:
                text = "";
                break;

        }
        return text;
    }
    /**
     * Returns a drawable resource id for the list icon. bloodSugar, bloodPressure, weight and
     * userBloodPressure share icon_sugar_1, and userHeartRate and quicklyEcg share icon_heart_1.
     * userOxygen has no case here, so it gets the default icon_pressure_1.
     */
    public static int monitorType2Img(String monitorType) {
        int img;
        switch (monitorType) {
            case "bloodSugar":
                img = R.drawable.icon_sugar_1;
                break;
            case "bloodPressure":
                img = R.drawable.icon_sugar_1;
                break;
            case "weight":
                img = R.drawable.icon_sugar_1;
                break;
            case "userHeartRate":
                img = R.drawable.icon_heart_1;
                break;
            case "quicklyEcg":
                img = R.drawable.icon_heart_1;
                break;
            case "ear":
                img = R.drawable.icon_ear_1;
                break;
            case "eye":
                img = R.drawable.icon_eyes_1;
                break;
            case "mind":
                img = R.drawable.icon_mind_1;
                break;
            case "ZhiWeiBing":
                img = R.drawable.icon_zhiweibing_1;
                break;
            case "userBloodPressure":
                img = R.drawable.icon_sugar_1;
                break;
            case "step":
                img = R.drawable.icon_step_1;
                break;
            case "temperature":
                img = R.drawable.icon_eyes_1;
                break;
            // Reached for userOxygen and any other type without its own case.
            default:
                img = R.drawable.icon_pressure_1;
                break;

        }
        return img;
    }

    /**
     * Returns a second icon id for each type. Only bloodSugar, bloodPressure, weight, userOxygen,
     * temperature, userHeartRate and quicklyEcg are mapped, and the three heart and oxygen types
     * share icon_monitor_heart.
     */
    public static int monitorType2AfterImg(String monitorType) {
        int img;
        switch (monitorType) {
            case "bloodSugar":
                img = R.drawable.icon_monitor_sugar;
                break;
            case "bloodPressure":
                img = R.drawable.icon_monitor_pressure;
                break;
            case "weight":
                img = R.drawable.icon_monitor_weight;
                break;
            case "userOxygen":
                img = R.drawable.icon_monitor_heart;
                break;
            case "temperature":
                img = R.drawable.icon_monitor_temperature;
                break;
            case "userHeartRate":
                img = R.drawable.icon_monitor_heart;
                break;
            case "quicklyEcg":
                img = R.drawable.icon_monitor_heart;
                break;
            // Every other type, including ear, eye, mind and step, gets the temperature icon.
            default:
                img = R.drawable.icon_monitor_temperature;
                break;
        }
        return img;
    }
}
