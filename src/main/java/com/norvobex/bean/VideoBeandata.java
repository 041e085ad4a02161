/*
 * Wrapper whose single dynamic field carries one VideoBean.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class VideoBeandata implements Serializable {
    public VideoBean dynamic;

}
