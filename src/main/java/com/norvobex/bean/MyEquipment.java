/*
 * One leased device: its MedicalEquipmentType plus the lease times, operator, code and state as
 * strings.
 */
package com.norvobex.bean;

/**
 * 运营端返回的我的设备
 */
public class MyEquipment {

    public MedicalEquipmentType medicalEquipmentType;
    public String leaseTime;
    public String operationUser;
    public String equipmentCode;
    public String leaseEndTime;
    public String leasedState;
}
