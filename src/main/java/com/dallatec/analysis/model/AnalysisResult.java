/*
 * Holds one beat's results in public mutable fields: a fixed 23-slot feature array, two sample
 * counts and a Params object made along with the result.
 */
package com.dallatec.analysis.model;

/**
 * 单个心拍的波形分析结果：特征点（采样序号或幅值）与换算后的参数集
 */
public final class AnalysisResult {

    /** 特征值：6/8/10~14 为幅值（10 为基线），15~22 为宽度与间期的采样点数 */
    public float[] features = new float[23];
    /** RR 间期的采样点数 */
    public float rrSamples;
    /** 平均心拍周期的采样点数 */
    public float averageSamples;
    /**
     * The reference is final, so callers fill this Params in place and never replace it.
     */
    public final Params params = new Params();

    /** 时间间期（毫秒）与振幅 */
    public static final class Params {
        /**
         * Every Params value is a short, so each must lie in -32768..32767.
         */
        public short qrsWidth;
        public short pWidth;
        public short tWidth;
        public short prInterval;
        public short rtInterval;
        public short qrInterval;
        public short rsInterval;
        public short stInterval;
        public short qtInterval;
        public short jtInterval;
        public short rrInterval;
        public short heartRate;
        public short qAmplitude;
        public short rAmplitude;
        public short sAmplitude;
        public short rPrimeAmplitude;
        public short sPrimeAmplitude;
        public short tAmplitude;
    }
}
