/*
 * Serializable holder of an id, a flag, a relationship text and an image file.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class Relationship implements Serializable {
    public String id;
    public boolean ha;
    public String urelationship;
    public String imgFile;
}
