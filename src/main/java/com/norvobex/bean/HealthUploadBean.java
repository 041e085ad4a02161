package com.norvobex.bean;

/**
 * Reply of a file upload: data is the stored file's URL.
 */
public class HealthUploadBean {
    /**
     * Null when the reply carries no data.
     */
    public String data;
}
