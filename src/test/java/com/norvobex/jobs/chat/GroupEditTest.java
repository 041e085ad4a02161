/*
 * Drives the group editor screen with Robolectric against the chat endpoint hosts. Each test
 * registers group g1 on the server, stores a matching row in the local database, opens the editor
 * with an edit type and the old text, types, taps 提交, then checks what the server, the stored row
 * or an IM peer received. The editor is always opened as an organisation group (ConsUtil.gt_org)
 * and the row is stored under the current user, so the later lookups by user, type and id find it.
 */
package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.GroupEditActivity;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.db.DBUtil;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hosts.ChatEndpoints;

/** A group's name and notice edited as its management screen opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditTest extends ChatTestBase {

    /**
     * Opens the editor on g1. et_type picks the field edited (the tests use name and content), and
     * et_str is the text shown before editing.
     */
    private GroupEditActivity editor(String type, String old) {
        Intent intent = new Intent(ctx, GroupEditActivity.class).putExtra("gtype", ConsUtil.gt_org).putExtra("gid", "g1")
                .putExtra("et_type", type).putExtra("et_str", old);
        return Robolectric.buildActivity(GroupEditActivity.class, intent).setup().get();
    }

    private void storeGroup() {
        RoomInfoBean room = new RoomInfoBean();
        room.id = "g1";
        room.name = "高血压随访群";
        // The stored type is gt_org parsed to a number. The getGroupBeanById lookups below pass
        // the same value as text, so they find this row again.
        room.type = Integer.parseInt(ConsUtil.gt_org);
        room.belongsId = ConsUtil.user_id;
        DBUtil.insertGroupBean(ctx, room);
    }

    @Test
    public void nameAndNoticeReachTheServerAndTheGroupRow() throws Exception {
        ChatEndpoints.addGroup("g1", "高血压随访群", "10001", "10002");
        storeGroup();

        final GroupEditActivity name = editor("name", "高血压随访群");
        ((EditText) name.findViewById(R.id.et_editgname)).setText("   ");
        // A name of spaces alone is submitted first. The screen staying open shows it was refused
        // before the real name is tried.
        Taps.tap(name, "提交");
        assertFalse(name.isFinishing());
        ((EditText) name.findViewById(R.id.et_editgname)).setText("高血压随访二群");
        Taps.tap(name, "提交");
        // The screen finishing marks the save as done. Only after that are the server's group and
        // the stored row compared.
        waitFor(name::isFinishing);
        assertEquals("高血压随访二群", ChatEndpoints.group("g1").get("name"));
        assertEquals("高血压随访二群", DBUtil.getGroupBeanById(ctx, ConsUtil.user_id, ConsUtil.gt_org, "g1").name);

        final GroupEditActivity notice = editor("content", "");
        ((EditText) notice.findViewById(R.id.et_editgnoticeandintroduction)).setText("周五下午复诊");
        Taps.tap(notice, "提交");
        waitFor(notice::isFinishing);
        assertEquals("周五下午复诊", ChatEndpoints.group("g1").get("content"));
        assertTrue(DBUtil.getGroupBeanById(ctx, ConsUtil.user_id, ConsUtil.gt_org, "g1").notice.contains("周五下午复诊"));
    }

    /** A new notice is told to the group's members over IM, as a group chat of type notice. */
    @Test
    public void noticeReachesTheMembers() throws Exception {
        ChatEndpoints.addGroup("g1", "高血压随访群", "10001", "10002");
        hosts.data.setGroup("g1", java.util.Arrays.asList("c10001", "c10002"));
        storeGroup();
        // IM log-in and a connected peer come before the editor opens, since the notice reaches
        // the members over IM.
        imLogin();
        peer();

        final GroupEditActivity notice = editor("content", "");
        ((EditText) notice.findViewById(R.id.et_editgnoticeandintroduction)).setText("周五下午复诊");
        Taps.tap(notice, "提交");
        waitFor(() -> "群公告更新:周五下午复诊".equals(peerBody(1003)));
    }
}
