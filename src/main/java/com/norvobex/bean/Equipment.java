/*
 * Serializable device type with prices and a deposit kept as Strings. bind and isChoice are
 * booleans, and isChoice starts false.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class Equipment implements Serializable {
    public int id;
    public String typeImg;
    public String typeName;
    public String typeDesc;
    public String purchaseAmount;
    public String deposit;
    public String rentedAmount;

    public boolean bind;
    public boolean isChoice = false;
}
