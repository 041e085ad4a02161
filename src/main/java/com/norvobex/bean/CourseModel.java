package com.norvobex.bean;

import java.io.Serializable;

/**
 * Serializable timetable slot placed by week, step and start, with registration status fields and
 * its NewDoctor. The flags colorType, isChoose and isSuccess start at 0 and false.
 */
public class CourseModel implements Serializable {
    /**
     * A fixed serial version lets stored instances still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String time;
    public String timeDesc;
    public int week;
    public int step;
    public int start;
    public int colorType = 0;// 颜色类型
    public boolean isChoose = false;// 是否选中
    public boolean isSuccess = false;// 是否是预约的
    public String registerStatus;
    public String guahaoType;
    public NewDoctor doctor;


}
