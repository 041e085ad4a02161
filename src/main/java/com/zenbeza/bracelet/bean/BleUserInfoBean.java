package com.zenbeza.bracelet.bean;

import java.io.Serializable;

/**
 * The wearer's data sent with the parameter sync (BleSyncParamsTask), used by the bracelet for
 * distance and calories.
 */
public class BleUserInfoBean implements Serializable {
	public static final int SEX_FEMALE = 0;
	public static final int SEX_MALE = 1;

	/**
	 * The no-argument constructor keeps these defaults: male, 30 years, 170 cm, 60 kg, 70 cm step,
	 * 8000 target steps.
	 */
	public int sex = SEX_MALE;
	public int age = 30;
	/** cm */
	public int height = 170;
	/** kg */
	public int weight = 60;
	/** cm */
	public int stepLength = 70;
	public int targetStep = 8000;

	public BleUserInfoBean() {
	}

	/**
	 * Values are stored as given, with no range check.
	 */
	public BleUserInfoBean(int sex, int age, int height, int weight, int stepLength, int targetStep) {
		this.sex = sex;
		this.age = age;
		this.height = height;
		this.weight = weight;
		this.stepLength = stepLength;
		this.targetStep = targetStep;
	}
}
