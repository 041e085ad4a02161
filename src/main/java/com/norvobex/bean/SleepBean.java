/*
 * Holds one sleep monitoring record, with nearly every value kept as a string. Heart rate,
 * breathing and body movement each come as two parallel string arrays, the a- and o- prefixed
 * lists. Summary values sit alongside them: maxima, minima, averages, fall-asleep, sober and
 * out-of-bed times, move counts, room and bed. Nothing is parsed or checked here, so readers must
 * convert the strings themselves.
 */
package com.norvobex.bean;

/**
 * 功 能 : 睡眠bean
 */
public class SleepBean {

	public String[] aHList; // 心率
	public String[] aBList; // 呼吸
	public String[] aFList; // 体动
	// 心率弧度图
	/*
	 * 20:00 21:00 22:00 23:00 00:00 01:00 02:00 03:00 04:00 05:00 06:00 07:00
	 */
	public String[] oHList; // 心率
	public String[] oBList; // 呼吸
	public String[] oFList; // 体动
	// 是否在线
	public String online_state = "";
	public int id;
	public String fallAlseepAllTim;

	// 心率
	public String fullname;
	public String heartrate_val;
	public String time_fall_asleep;
	public String time_out_bed;
	public String time_out_bed_days;
	// 起床后睡眠效率
	public String sleepEfficiency;
	// 上次入睡耗时
	public String lastTimeSobe;

	public String heart_rate_max;
	public String heart_rate_min;
	public String averageHeartBeatRate;
	// 首次入睡
	public String firstTimeSleep;
	public String room_id;
	public String bed_num;

	// 呼吸
	public String breathing;
	public String breathing_max;
	public String breathing_min;
	public String averageBreathRate;
	public String sleepTime;

	// 体动
	public String move_num;
	public String time_sober;
	public String move_time;
	public String move_time_days;
	public String time_bed;

}
