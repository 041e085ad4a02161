/*
 * Turns a six-entry array of device codes into the public fields below, so callers call parse
 * first and then read the fields. The protocol id in data[0] picks the lead layout and default
 * flags through the private setters. The sample-rate, amplitude, data-ratio/paper-speed, work-mode
 * and channel entries are then read in that order. The result is reported both as the return value
 * and in valid. A rejected parse leaves some fields holding values from an earlier call.
 */
package com.dallatec.frame;

/**
 * 解析配置数据，填充通道、导联、采样率等配置字段
 */
public final class FrameConfig {

    /**
     * Zero after every reset and after an unrecognized protocol id; holds the protocol id once
     * that id is accepted, even if a later code is rejected.
     */
    public int type = 0;                    // 模式ID

    public int channels = 0;               // 通道数
    /**
     * Equals leadNames.length in every protocol case, while channels can be larger (12 channels
     * with 8 names).
     */
    public int resolution = 0;
    public String[] leadNames = null;      // 导联名称列表
    /**
     * True only for protocol ids 0x04, 0x07 and 0x08.
     */
    public boolean reduced = false;

    public int sampleRate = 0;              // 采样率

    public int paperSpeed = 0;              // 走纸速度
    public int amplitudeScale = 0;

    public int sampleCount = 0;
    public int bitDepth = 0;

    public int mode = 0;                    // 工作模式

    public int channelId = 0;              // 通道ID

    public boolean speedEnabled = false;    // 是否计算走纸速度
    public boolean filterOn = false;
    public boolean notchOn = false;
    public boolean fastMode = false;
    public boolean slowMode = false;
    public boolean hasMarker = false;
    public boolean checked = false;

    public boolean pending = false;
    public boolean extra = false;
    public boolean pacingOn = false;
    public boolean configured = false;

    /**
     * True only when the protocol id, sample-rate code and amplitude code are all recognized; the
     * data-ratio and mode codes never cause a rejection.
     */
    public boolean valid = false;           // 解析是否有效

    /**
     * 解析配置数据
     * @param data 配置数据（data[0]=模式ID, data[1]=采样率编码, data[2]=幅值编码,
     *             data[3]=数据比例编码, data[4]=工作模式, data[5]=通道ID）
     * @return 是否解析成功
     */
    public final boolean parse(short[] data) {
        // data must be non-null; indices up to 5 are read on a successful parse, so a shorter
        // array throws instead of returning false.
        int protocolType = data[0];

        // ===== 模式ID识别 + 状态重置 =====
        boolean modeRecognized = false;

        // 重置状态字段
        type = 0;
        // The reset leaves resolution, leadNames, reduced, paperSpeed, mode and channelId
        // untouched, so after a rejected parse those still hold the previous call's values.
        channels = 0;
        sampleRate = 0;
        amplitudeScale = 0;
        sampleCount = 0;
        bitDepth = 0;
        filterOn = false;
        notchOn = false;
        pacingOn = false;
        configured = false;
        pending = false;
        speedEnabled = false;
        fastMode = false;
        slowMode = false;
        checked = false;
        hasMarker = false;
        valid = false;

        // Each recognized id calls all four setters, so every flag they cover is rewritten; ids
        // 0x03, 0x05 and 0x06 share one setup, as do 0x04 and 0x08.
        switch (protocolType) {
            case 0x00:
                setLeads(1, 1, new String[]{ "Ecg" });
                setFlags(true, true, false);
                setSpeedEnabled(true);
                setModes(true, false, false);
                modeRecognized = true;
                break;

            case 0x01:
                setLeads(3, 3, new String[]{ "I", "II", "V5" });
                setFlags(true, true, false);
                setSpeedEnabled(true);
                setModes(true, false, false);
                modeRecognized = true;
                break;

            case 0x02:
                setLeads(12, 8, new String[]{ "I", "II", "V1", "V2", "V3", "V4", "V5", "V6" });
                setFlags(true, true, false);
                setSpeedEnabled(true);
                setModes(true, false, false);
                modeRecognized = true;
                break;

            case 0x03:
                setLeads(1, 1, new String[]{ "ECG" });
                setFlags(false, false, true);
                setSpeedEnabled(false);
                setModes(false, false, false);
                modeRecognized = true;
                break;

            case 0X04:
                setLeads(8, 4, new String[]{ "I", "II", "V1", "V5" }, true);
                setFlags(true, true, false);
                setSpeedEnabled(true);
                setModes(true, true, true);
                modeRecognized = true;
                break;

            case 0X05:
                setLeads(1, 1, new String[]{ "ECG" });
                setFlags(false, false, true);
                setSpeedEnabled(false);
                setModes(false, false, false);
                modeRecognized = true;
                break;

            case 0X06:
                setLeads(1, 1, new String[]{ "ECG" });
                setFlags(false, false, true);
                setSpeedEnabled(false);
                setModes(false, false, false);
                modeRecognized = true;
                break;

            case 0x07:
                setLeads(3, 2, new String[]{ "I", "II" }, true);
                setFlags(true, true, false);
                setSpeedEnabled(true);
                setModes(true, true, true);
                modeRecognized = true;
                break;

            case 0x08:
                setLeads(8, 4, new String[]{ "I", "II", "V1", "V5" }, true);
                setFlags(true, true, false);
                setSpeedEnabled(true);
                setModes(true, true, true);
                modeRecognized = true;
                break;

            case 0x09:
                setLeads(12, 8, new String[]{ "I", "II", "V1", "V2", "V3", "V4", "V5", "V6" });
                setFlags(true, true, false);
                setSpeedEnabled(true);
                setModes(true, true, true);
                modeRecognized = true;
                break;

            case 0x0A:
                setLeads(1, 1, new String[]{ "ECG" });
                // Filters stay on here, but speed is disabled, so paperSpeed ends up 0.
                setFlags(true, true, false);
                setSpeedEnabled(false);
                setModes(true, false, false);
                modeRecognized = true;
                break;

            default:
                // 未定义的模式ID
                break;
        }

        // Returns before data[1] is read, so type stays 0 and the sample rate and amplitude keep
        // their reset zeros.
        if (!modeRecognized) {
            valid = false;
            this.getClass().getSimpleName();
            return valid;
        }

        // 记录模式ID
        type = protocolType;

        // 解析采样频率
        int srByte = data[1];
        // Negative short values fall to the default; for example, data[1] = 4 gives 500 and
        // data[1] = 0x7F gives 127.
        int sr;
        switch (srByte) {
            case 0: sr = 100; break;
            case 1: sr = 128; break;
            case 2: sr = 200; break;
            case 3: sr = 256; break;
            case 4: sr = 500; break;
            case 5: sr = 512; break;
            case 0x7F: sr = 127; break;
            default:
                sr = 0; // 拒绝未定义的采样频率
                break;
        }
        // Zero marks rejection; type has already been stored, so the caller sees the protocol id
        // with sampleRate 0.
        if (sr == 0) {
            valid = false;
            return valid;
        }
        sampleRate = sr;

        // 解析幅值
        int ampByte = data[2];
        int scale;
        switch (ampByte) {
            case 0: scale = 200; break;
            case 1: scale = 250; break;
            case 2: scale = 400; break;
            case 3: scale = 500; break;
            default:
                scale = 0; // 拒绝未定义的幅值
                break;
        }
        // On rejection sampleRate is already stored but amplitudeScale stays 0.
        if (scale == 0) {
            valid = false;
            return valid;
        }
        amplitudeScale = scale;

        // 解析数据比例（低4位）
        int dataRefByte = data[3];
        // Bits above the low four are ignored here; for example, 0x13 masks to 3, giving
        // sampleCount 2048 and bitDepth 1024.
        int dataRefValue = dataRefByte & 0x0F;
        int sc = 0, bd = 0;
        switch (dataRefValue) {
            case 0: sc = 256; bd = 8; break;
            case 1: sc = 256; bd = 16; break;
            case 2: sc = 256; bd = 32; break;
            case 3: sc = 2048; bd = 1024; break;
            // Code 15 and undefined codes both leave 0/0 but do not stop the parse.
            case 15: sc = 0; bd = 0; break;
            default:
                sc = 0; bd = 0;
                break;
        }
        sampleCount = sc;
        bitDepth = bd;

        // 解析走纸速度（同一字节的第4位）
        if (speedEnabled) {
            // Bit 4 of the same byte gives 25 when set and 50 when clear (0x13 gives 25, 0x03
            // gives 50). speedEnabled here is still the protocol case's value, because the mode
            // override below runs afterwards.
            int amplBit = (dataRefByte >> 4) & 0x01;
            int ps;
            switch (amplBit) {
                case 0: ps = 50; break;
                case 1: ps = 25; break;
                default: ps = 0; break;    // 无效值
            }
            paperSpeed = ps;
        } else {
            paperSpeed = 0;
        }

        // 解析工作模式，0x00 与 0x02 会覆盖部分配置
        int modeByte = data[4];
        // Modes 0x00 and 0x02 force channels to 1 and rewrite the flags, leaving leadNames and
        // resolution as the protocol case set them. Any other mode value keeps the case's settings
        // but is still stored in mode.
        switch (modeByte) {
            case 0x00:
                channels = 1;
                configured = true;
                pending = false;
                speedEnabled = true;
                fastMode = true;
                slowMode = false;
                filterOn = true;
                notchOn = true;
                pacingOn = false;
                break;
            case 0x02:
                channels = 1;
                configured = true;
                pending = false;
                speedEnabled = false;
                fastMode = false;
                slowMode = false;
                filterOn = false;
                notchOn = false;
                pacingOn = true;
                break;
            default:
                break;
        }
        mode = modeByte;

        // 解析通道ID
        channelId = data[5];

        valid = true;
        return valid;
    }

    /**
     * 设置通道与导联配置
     */
    private void setLeads(int channels, int resolution, String[] leadNames) {
        // Every non-reduced layout goes through this overload.
        setLeads(channels, resolution, leadNames, false);
    }

    /**
     * Any call marks the config as configured; the leadNames array is kept as the same reference,
     * not copied.
     */
    private void setLeads(int channels, int resolution, String[] leadNames, boolean reduced) {
        this.configured = true;
        this.channels = channels;
        this.resolution = resolution;
        this.leadNames = leadNames;
        this.reduced = reduced;
    }

    /**
     * 设置滤波相关标志
     */
    private void setFlags(boolean filterOn, boolean notchOn, boolean pacingOn) {
        this.filterOn = filterOn;
        this.notchOn = notchOn;
        this.pacingOn = pacingOn;
    }

    /**
     * 设置走纸速度可选标志
     */
    private void setSpeedEnabled(boolean enabled) {
        // Clears pending alongside the speed flag.
        this.pending = false;
        this.speedEnabled = enabled;
    }

    /**
     * 设置工作模式标志
     */
    private void setModes(boolean fastMode, boolean slowMode, boolean hasMarker) {
        // Clears checked every time the mode flags are set.
        this.fastMode = fastMode;
        this.slowMode = slowMode;
        this.checked = false;
        this.hasMarker = hasMarker;
    }

}
