/*
 * Device listing payload with agreement text, the Equipment types on offer and the user's own
 * MyEquipment entries.
 */
package com.norvobex.bean;

import java.util.List;

public class DevicesListData {
    public String agreement;
    public List<Equipment> equipment;
    public List<MyEquipment> myEquipment;
}
