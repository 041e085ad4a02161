/*
 * Plain mutable holder: public fields that default to zero, with no checks and no copying. Each
 * field's type (byte, short or int) fixes the range of values it can carry between encoder and
 * decoder.
 */
package com.dallatec.packet;

/**
 * 参数包（0x17）的字段集合，由 ParamPacket 编码、ParamDecoder 解码
 */
public final class ParamSet {

    public int iso;
    public byte mode;
    public short whiteBalanceR;
    public short whiteBalanceB;
    public short clockwiseRotation;
    public short antiCorValue;
    public short contRate;
    public short matrixData1;
    public short matrixData2;
    public short matrixData3;
    public short matrixData4;
    public short matrixData5;
    public short matrixData6;
    public short matrixData7;
    public short matrixData8;
    public short matrixData9;
    public short cmosDuration;
    public short contrast;
    public byte track;
    public short sign;
    public short ffmWen;
    public int contShow;
    public byte func;
}
