/*
 * Disease entry with a name and an id, both kept as Strings.
 */
package com.norvobex.bean;

public class Diesease {
    public String name;
    public String id;
}
