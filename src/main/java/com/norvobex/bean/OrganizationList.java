/*
 * Plain holder pairing a numeric organization id with a display name.
 */
package com.norvobex.bean;

public class OrganizationList {
    public int id;
    public String org_name;
}
