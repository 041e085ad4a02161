/*
 * Robolectric test of the database helper's own-profile storage: one bean is inserted for a user
 * id, two partial updates then change phone, landline, signature and sex, and a read by that id
 * must show the changed fields next to the untouched ones, while an id never inserted reads back
 * as null.
 */
package com.norvobex.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.norvobex.db.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The signed-in user's own profile is kept in my_detail_table and updated field by field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyDetailTest {

    @Test
    public void profileIsStoredAndUpdated() {
        Context ctx = RuntimeEnvironment.getApplication();
        DetailDataBean bean = new DetailDataBean();
        bean.id = "10002";
        bean.username = "李患者";
        bean.smallImageUrl = "http://127.0.0.1:18080/files/a/head.png";
        bean.phone_no = "13800000002";
        bean.sex = "2";
        bean.gsname = "市第一人民医院";
        bean.remark = "高血压随访";
        DBUtil.insertMyDetail(ctx, bean);

        // The two null arguments sit between the landline and the signature; the asserts below
        // check name, picture, phone, landline, signature, sex, hospital and remark.
        DBUtil.updateDetailData(ctx, "10002", "13900009999", "0571-1234", null, null, "每天走一万步");
        DBUtil.updateDetailSexData(ctx, "10002", "1");

        DetailDataBean stored = DBUtil.getDetailData(ctx, "10002");
        assertEquals("李患者", stored.username);
        assertEquals("http://127.0.0.1:18080/files/a/head.png", stored.smallImageUrl);
        assertEquals("13900009999", stored.phone_no);
        assertEquals("0571-1234", stored.tel_no);
        assertEquals("每天走一万步", stored.signature);
        assertEquals("1", stored.sex);
        assertEquals("市第一人民医院", stored.gsname);
        assertEquals("高血压随访", stored.remark);
        // No row was inserted for this id, so the read gives null rather than an empty bean.
        assertNull(DBUtil.getDetailData(ctx, "10001"));
    }
}
