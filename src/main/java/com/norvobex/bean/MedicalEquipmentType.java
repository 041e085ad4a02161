/*
 * Describes one medical equipment type. Its amounts and deposit are kept as strings.
 */
package com.norvobex.bean;

public class  MedicalEquipmentType {
    public String typeDesc;
    public int id;
    public String typeName;
    public String purchaseAmount;
    public String rentedAmount;
    public String typeImg;
    public String deposit;
}
