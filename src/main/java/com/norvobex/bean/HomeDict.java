/*
 * Holds an id, a name and a number, all of them strings.
 */
package com.norvobex.bean;

public class HomeDict {
    public String id;
    public String name;
    public String number;
}
