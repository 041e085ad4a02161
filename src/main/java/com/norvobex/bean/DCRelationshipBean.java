/*
 * Response envelope whose data holds one int flag about the doctor colleague relationship.
 */
package com.norvobex.bean;

/**
 *  是否是医生同事的bean
 */

public class DCRelationshipBean {
    /**
     * 返回状态
     */
    public String code;
    /**
     * 返回提示
     */
    public String message;
    /**
     * 其他数据
     */
    public Relation data;

    /**
     * A non-static inner class, so each Relation instance is bound to an enclosing
     * DCRelationshipBean.
     */
    public class Relation {
        /**
         * 是否是同一单位的医生
         */
        public int isExistence;
    }

}
