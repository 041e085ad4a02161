/*
 * Six public byte fields, all zero until they are set.
 */
package com.dallatec.io;

/**
 * 一种采样数据的类型信息，对应 MedHeader 各类型数组中的一列
 */
public final class TypeInfo {

	public byte id;
	public byte gain;
	public byte compress;
	public byte precision;
	public byte voltage;
	public byte sample;
}
