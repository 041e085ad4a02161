package com.norvobex.activity;

import com.norvobex.activity.activity_II.RemoteListActivity;
import com.norvobex.net.Request.GroupListRequest;
import com.norvobex.net.Request.Request;
import com.norvobex.utile.ConsUtil;

import org.json.JSONObject;

/**
 * "我的群组" from the contacts screen: the groups the user belongs to (group/findGroupListByUser.do);
 * a tap opens the group's chat. The contacts screen passes its selection mode as "tab_type"; the
 * modes that may not pick a group never open this screen.
 */
public class MyGroupInfo extends RemoteListActivity {

    @Override
    protected String title() {
        return "我的群组";
    }

    @Override
    protected Request request() {
        return new GroupListRequest(null, ConsUtil.user_id);
    }

    @Override
    protected String rowText(JSONObject row) {
        String count = text(row, "usercount", "userCount");
        // The count is appended only when non-empty, e.g. a name and "(5)".
        return text(row, "name", "groupName", "gname") + (count.length() > 0 ? " (" + count + ")" : "");
    }

    @Override
    protected void onRow(JSONObject row) {
        String type = text(row, "type", "groupType", "gtype");
        // A group with no type opens its chat as ConsUtil.gt_org.
        turnToChatActivity(text(row, "name", "groupName", "gname"), text(row, "id", "groupId", "gid"),
                type.length() > 0 ? type : ConsUtil.gt_org, text(row, "imgUrl", "roomImageUrl", "image"), false, null);
    }
}
