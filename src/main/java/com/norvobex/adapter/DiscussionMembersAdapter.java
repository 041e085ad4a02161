/*
 * Backs a grid of group members where two placeholder entries, with ids idAdd and idDel, stand for
 * the add and remove buttons and are appended after the members. setDeling switches delete mode:
 * entering it strips the placeholders and shows a delete mark on every member except the current
 * user, and leaving it appends them again. addBean, setBeans and delGroupMemberByUserId each edit
 * the list and place the placeholders again, and only an admin ever gets the remove placeholder.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.UserBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.ImageNineBoxView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 群成员适配器
 */
public class DiscussionMembersAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Members, followed by the placeholders while not in delete mode; getAllMembers filters the
     * placeholders out.
     */
    private ArrayList<UserBean> bean = new ArrayList<UserBean>();
    private boolean isDeling = false;
    /**
     * Fixed at construction; decides whether the remove placeholder can be appended.
     */
    private boolean isAdmin = false;
    public String idDel = "-2";// 是删除用的
    public String idAdd = "-1";// 是添加用的

    public DiscussionMembersAdapter(Context context, boolean isAdmin) {
        this.layoutInflater = LayoutInflater.from(context);
        this.isAdmin = isAdmin;
    }

    public boolean isDeling() {
        return isDeling;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GMemberViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_groupmemberheader, null);
            holder = new GMemberViewHolder();
            holder.iv_header = (ImageNineBoxView) convertView.findViewById(R.id.iv_groupheader_item);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_groupheader_del);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_groupmember_username);
            convertView.setTag(holder);
        } else {
            holder = (GMemberViewHolder) convertView.getTag();
        }
        // 只绑定当前正在加入父视图的子项
        if (parent.getChildCount() == position) {
            UserBean mbean = bean.get(position);
            // Placeholders show a button image and hide their name and delete mark; INVISIBLE,
            // unlike GONE, keeps the space those views take in the cell.
            if (mbean.id != null && mbean.id.equals(idAdd)) {// 添加图标
                holder.iv_header.setDefaultBgRes(R.drawable.button_addresslist_group_addmember);
                holder.iv_del.setVisibility(View.INVISIBLE);
                holder.tv_username.setText("");
                holder.tv_username.setVisibility(View.INVISIBLE);
            } else if (mbean.id != null && mbean.id.equals(idDel)) {
                holder.iv_header.setDefaultBgRes(R.drawable.button_addresslist_group_remove);
                holder.iv_del.setVisibility(View.INVISIBLE);
                holder.tv_username.setText("");
                holder.tv_username.setVisibility(View.INVISIBLE);
            } else {
                if (isDeling) {
                    // In delete mode the current user's own entry gets no delete mark.
                    if (mbean.id != null && mbean.id.equals(ConsUtil.user_id)) {
                        holder.iv_del.setVisibility(View.GONE);
                    } else {
                        holder.iv_del.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.iv_del.setVisibility(View.GONE);
                }

                holder.tv_username.setVisibility(View.VISIBLE);
                holder.tv_username.setText(mbean.username);
                String imgUrl = mbean.imgUrl;
                holder.iv_header.setImageUrl(imgUrl, 0);
            }
        }
        // When the position check fails, the view is returned as inflated or as it was last bound.
        return convertView;
    }

    /**
     * 存储grid上item的内存对象
     */
    private class GMemberViewHolder {
        ImageView iv_del;
        TextView tv_username;
        ImageNineBoxView iv_header;
    }

    /**
     * 除去添加和删除的其他用户数据
     */
    public ArrayList<UserBean> getAllMembers() {
        // A new list, so editing it does not change the grid.
        ArrayList<UserBean> users = new ArrayList<UserBean>();
        for (int i = 0; i < bean.size(); i++) {
            UserBean user = bean.get(i);
            if (!user.id.equals(idAdd) && !user.id.equals(idDel)) {
                users.add(user);
            }
        }
        return users;
    }

    /**
     * Entering delete mode removes every placeholder, stepping i back after each removal so the
     * element that shifts into index i is not skipped. Leaving it appends the add placeholder,
     * then for an admin the remove placeholder only when the list holds more than two entries. One
     * member plus add makes 2, so no remove button; two members plus add makes 3, so it is
     * appended.
     */
    public void setDeling(boolean isDeling) {
        this.isDeling = isDeling;
        if (isDeling) {
            for (int i = 0; i < bean.size(); i++) {
                UserBean userbean = bean.get(i);
                if (userbean.id.equals(idDel)) {
                    bean.remove(i);
                    i--;
                } else if (userbean.id.equals(idAdd)) {
                    bean.remove(i);
                    i--;
                }
            }
        } else {
            UserBean addbean = new UserBean();
            addbean.id = idAdd;
            bean.add(addbean);
            if (isAdmin) {
                if (bean.size() > 2) {
                    UserBean dbean = new UserBean();
                    dbean.id = idDel;
                    bean.add(dbean);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void addBean(UserBean mbean) {
        if (mbean == null)
            return;
        // Ids of the current members, used to skip a bean that is already present.
        ArrayList<String> userids = new ArrayList<String>();
        for (int i = 0; i < bean.size(); i++) {
            UserBean userbean = bean.get(i);
            if (userbean.id.equals(idAdd)) {
                bean.remove(i);
                i--;
            } else if (userbean.id.equals(idDel)) {
                bean.remove(i);
                i--;
            } else {
                userids.add(userbean.id);
            }
        }
        // Only user beans with a new id are added: the current user goes to the front and anyone
        // else to the end. Non-user beans are dropped.
        if (mbean.isUser && !userids.contains(mbean.id)) {
            if (mbean.id != null && mbean.id.equals(ConsUtil.user_id)) {
                bean.add(0, mbean);
            }else if(!mbean.id.equals(idAdd) && !mbean.id.equals(idDel)){
                bean.add(mbean);
            }
        }
        userids.clear();
        // Placeholders go back after the members unless in delete mode; here an admin gets the
        // remove placeholder without the size check that setDeling and setBeans use.
        if (!isDeling) {
            UserBean addbean = new UserBean();
            addbean.id = idAdd;
            bean.add(addbean);
            if (isAdmin) {
                UserBean dbean = new UserBean();
                dbean.id = idDel;
                bean.add(dbean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input keeps the current list.
     */
    public void setBeans(ArrayList<UserBean> mbeans, Map<String, String> userStatus) {
        if (mbeans == null || mbeans.size() <= 0)
            return;
        bean.clear();
        ArrayList<String> userids = new ArrayList<String>();
        for (int i = 0; i < bean.size(); i++) {
            UserBean userbean = bean.get(i);
            if (userbean.id.equals(idAdd)) {
                bean.remove(i);
                i--;
            } else if (userbean.id.equals(idDel)) {
                bean.remove(i);
                i--;
            } else {
                userids.add(userbean.id);
            }
        }
        // Drops later duplicates of a user id from the caller's list itself, changing mbeans in
        // place: [u1, u2, u1] becomes [u1, u2]. Non-user entries are not checked.
        for (int i = 0; i < mbeans.size(); i++) {
            UserBean userbean = mbeans.get(i);
            if (userbean.isUser) {
                if (userids.contains(userbean.id)) {
                    mbeans.remove(i);
                    i--;
                } else {
                    userids.add(userbean.id);
                }
            }
        }
        userids.clear();
        for (int i = 0; i < mbeans.size(); i++) {
            UserBean mbean = mbeans.get(i);
            if (mbean.id.equals(idAdd) || mbean.id.equals(idDel)) {
                continue;
            }
            // Copies each member's status from userStatus when it has an entry for that id;
            // placeholder ids in the input are skipped above.
            if (userStatus != null && userStatus.containsKey(mbean.id)) {
                mbean.addedUserStatus = userStatus.get(mbean.id);
            }
            bean.add(mbean);
        }
        if (!isDeling) {
            UserBean addbean = new UserBean();
            addbean.id = idAdd;
            bean.add(addbean);
            if (isAdmin) {
                // A size of 2 means one member plus the add placeholder, so a lone member gives an
                // admin no remove button.
                if (bean.size() != 2) {
                    UserBean dbean = new UserBean();
                    dbean.id = idDel;
                    bean.add(dbean);
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getBeanSize() {
        return bean.size();
    }

    @Override
    public int getCount() {
        return bean == null ? 0 : bean.size();
    }

    @Override
    public Object getItem(int position) {
        return bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes the first entry with the given id. Then, for an admin, a list down to three entries
     * (one member plus both placeholders) loses its remove placeholder, leaving the member and the
     * add button, which matches the rule in setBeans.
     */
    public void delGroupMemberByUserId(String ruserId) {
        if (ruserId == null)
            return;
        for (int i = 0; i < bean.size(); i++) {
            UserBean ruser = bean.get(i);
            if (ruser.id.equals(ruserId)) {
                bean.remove(i);
                break;
            }
        }
        if (isAdmin) {
            if (bean.size() == 3) {
                for (int i = 0; i < bean.size(); i++) {
                    UserBean ruser = bean.get(i);
                    if (ruser.id.equals(idDel)) {
                        bean.remove(i);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

}
