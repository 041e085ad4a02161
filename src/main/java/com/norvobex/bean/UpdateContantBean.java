/*
 * Holds the incremental organization structure changes returned by the server. diforgs lists
 * organization changes as DifOrg entries, each with a version, an update time and UpdateData nodes
 * giving id, parent pid, name and an isParent flag. difdate lists user changes as DifData, with
 * delete, update and insert lists of UpdateUserBean. diforgCount gives a member count per
 * organization id.
 */
package com.norvobex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功 能 : 用于处理组织架构返回的数据
 */
public class UpdateContantBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<DifOrg> diforgs;

    public List<DifData> difdate;

    public List<DifOrgCount> diforgCount;

    public static class DifData {
        public List<UpdateUserBean> deleteData;
        public List<UpdateUserBean> updateData;
        public List<UpdateUserBean> insertData;
        public int version;
        public String updateTime;
        public int id;
    }

    public static class DifOrgCount {
        public String id;
        public int memberCount;
    }

    public static class DifOrg {
        public List<UpdateData> updateData;
        public String updateTime;
        public int version;
        public int id;

        public static class UpdateData {
            public String id;
            public String pid;
            public String name;
            public int isParent;
        }
    }
}
