/*
 * One booking slot with start and end times, a status and its doctor.
 */
package com.norvobex.bean;

/**
 * 声音现场的预约
 */
public class VoiceYuyue {
    public String id;
    public String timeStart;
    public String timeEnd;
    /**
     * An absent int defaults to 0, which matches neither listed status.
     */
    public int status;  //1:已预约，2:未预约
    public String registrationTime;
    public NewDoctor doctor;
}
