package com.norvobex.bean;

/**
 * Scanned device entry. type holds a code from the table in the comment below and is compared as a
 * String.
 */
public class Bluetbean {


   public String bluetName;
   /**
    * Starts at 0 until a bond state is set.
    */
   public int BondState=0;
    public String mac;
    public String type;   //0:血糖 1：体温  2：心电 3：血压  4.血氧 5.体重

}
