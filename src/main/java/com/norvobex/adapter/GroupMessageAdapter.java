/*
 * Feeds a list of chat rooms to a ListView, with rooms of type 1 (groups) placed before rooms of
 * type 2 (discussion groups). setDataBeans filters, de-duplicates and orders the input, and stores
 * the size of each section in groupcount and discount. getView later prints those counts in
 * section labels. For each row getView shows a label on the first row of each section, then binds
 * the name, member count, head image and muted icon, plus a selection mark in one tab mode.
 * setCheckGroup changes the isCheck flag of one room and redraws, so the mark follows the stored
 * bean rather than the view.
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
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.ImageNineBoxView;

import java.util.ArrayList;

public class GroupMessageAdapter extends BaseAdapter {
    Context context;
    /**
     * Compared with ConsUtil.d_tab_type_f2 in getView; only in that mode are selection marks
     * shown.
     */
    private int tab_type;
    LayoutInflater layoutInflater;
    /**
     * Stays null until the first setDataBeans call; getCount reports 0 until then.
     */
    private ArrayList<RoomInfoBean> beans = null;
    /**
     * Size of the group section, recomputed by each non-empty setDataBeans call and printed in the
     * group label.
     */
    private int groupcount = 0;
    /**
     * Size of the discussion-group section, printed both in its own label and in the footer under
     * a last group row.
     */
    private int discount =   0;

    public GroupMessageAdapter(Context context, int tab_type) {
        this.context = context;
        this.tab_type = tab_type;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Rebuilds beans from grouplist. Null entries, null ids and types other than 1 or 2 are
     * dropped, and a repeated id is kept only once per type. Example: input [group a, discussion
     * x, group a, group b, discussion x] yields [a, b, x] with groupcount 2 and discount 1. A null
     * or empty grouplist empties the list instead.
     */
    public void setDataBeans(ArrayList<RoomInfoBean> grouplist) {
        if (beans == null) {
            beans = new ArrayList<RoomInfoBean>();
        }
        if (grouplist != null && grouplist.size() > 0) {
            beans.clear();
            ArrayList<String> groupids = new ArrayList<String>();//群组id
            ArrayList<String> discusids = new ArrayList<String>();//讨论组id
            // Discussion groups are gathered apart and appended after all groups, so each section
            // stays contiguous for the label logic in getView.
            ArrayList<RoomInfoBean> discuslist = new ArrayList<RoomInfoBean>();
            for (int i = 0; i < grouplist.size(); i++) {
                RoomInfoBean groupbean = grouplist.get(i);
                if (groupbean != null && groupbean.id != null) {
                    // Separate id lists make de-duplication per type, so a group and a discussion
                    // group that share an id both stay.
                    if (groupbean.type == 1 && !groupids.contains(groupbean.id)) {
                        beans.add(groupbean);
                        groupids.add(groupbean.id);
                    } else if (groupbean.type == 2 && !discusids.contains(groupbean.id)) {
                        discuslist.add(groupbean);
                        discusids.add(groupbean.id);
                    }
                }
            }
            //群组在前，讨论组在后
            groupcount = beans.size();
            int create_discus = 0;
            beans.addAll(discuslist);
            // Groups were added first, so the discussion count is the total minus the group count.
            discount = beans.size() - groupcount - create_discus;

            groupids.clear();
            discusids.clear();
        }else{
            beans.clear();
        }
        // Runs on both branches, so the list also redraws after being emptied.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public RoomInfoBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView name;
	    TextView tv_count;
        TextView tvLableLast;//最后一行
		TextView tv_lable;//上面的标识
	    ImageNineBoxView iv_head;
        ImageView iv_orggroup;//组织机构群组图标
        ImageView iv_isprohibited;//禁言
        ImageView iv_ischeck;
     }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Each row is inflated once and its children are cached in a ViewHolder stored as the tag.
		// Recycled rows reuse that holder, so every visibility set below has to be set again for
		// each position.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.my_group_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.tv_count = (TextView) convertView
                    .findViewById(R.id.tv_count);
            viewHolder.iv_head = (ImageNineBoxView) convertView
                    .findViewById(R.id.iv_head);
            viewHolder.iv_orggroup=(ImageView)convertView.findViewById(R.id.iv_orggroup);
            viewHolder.tv_lable=(TextView)convertView.findViewById(R.id.tv_lable);
            viewHolder.tvLableLast=(TextView)convertView.findViewById(R.id.tv_lable_last);
            viewHolder.iv_isprohibited=(ImageView) convertView.findViewById(R.id.iv_isprohibited);
            viewHolder.iv_ischeck=(ImageView) convertView.findViewById(R.id.iv_isChecked);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        RoomInfoBean user= beans.get(position );
        //设置标签
        viewHolder.tvLableLast.setVisibility(View.GONE);
        // A label shows on row 0 and wherever the type differs from the previous row; since groups
        // come first, there are at most two labels.
        if(position == 0 ){
            viewHolder.tv_lable.setVisibility(View.VISIBLE);
            if(user.type == 1){
                viewHolder.tv_lable.setText("群组("+groupcount+")");
            }else if(user.type == 2 ){
                viewHolder.tv_lable.setText("讨论组("+discount+")");
            }
        }else{
            RoomInfoBean userpre= beans.get(position-1);
            if(user.type == userpre.type){
                viewHolder.tv_lable.setVisibility(View.GONE);
                //设置最后一行
                if((position+1) == beans.size() && user.type == 1) {
                    viewHolder.tvLableLast.setVisibility(View.VISIBLE);
                    viewHolder.tvLableLast.setText("讨论组("+discount+")");
                }
            }else{
                viewHolder.tv_lable.setVisibility(View.VISIBLE);
                if(user.type == 1){//群组
                    viewHolder.tv_lable.setText("群组("+groupcount+")");
                }else if(user.type == 2 ){//讨论组
                    viewHolder.tv_lable.setText("讨论组("+discount+")");
                }
            }
        }
        //设置视图
        if(user.id != null && user.id.equals("-1")) {
            viewHolder.iv_ischeck.setVisibility(View.GONE);
            viewHolder.iv_orggroup.setVisibility(View.GONE);
            viewHolder.iv_isprohibited.setVisibility(View.GONE);
        }else {
            viewHolder.name.setText(user.name);
            viewHolder.tv_count.setText(user.usercount + "人");
            //组织机构设置图标
            if (user != null && user.type == 1) {
                viewHolder.iv_orggroup.setVisibility(View.VISIBLE);
                if (beans.get(position ).roomImageUrl != null && beans.get(position ).roomImageUrl.contains("http")) {
                    viewHolder.iv_head.setImageUrl(beans.get(position).roomImageUrl, 1);
                } else {
                    viewHolder.iv_head.setDefaultImage(1);
                }
                //如果自己是管理员，就不禁言
                if(!user.adminIds.contains(ConsUtil.user_id) && (user.isUserGag || user.isGroupGag)) {
                    viewHolder.iv_isprohibited.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.iv_isprohibited.setVisibility(View.GONE);
                }
            } else {
                // Discussion groups pass their URL on without the "http" check.
                viewHolder.iv_head.setImageUrl(beans.get(position ).roomImageUrl, 1);
                viewHolder.iv_orggroup.setVisibility(View.GONE);
                viewHolder.iv_isprohibited.setVisibility(View.GONE);
            }
            //是否设置已是选择状态
            if (tab_type == ConsUtil.d_tab_type_f2) {
                // Traced cases: user muted and group not muted hides the mark; user muted and
                // group muted also hides it unless the current user is an admin; a user who is not
                // muted always sees it. INVISIBLE keeps the mark's space in the layout.
                if(user.isUserGag && (!user.isGroupGag || !user.adminIds.contains(ConsUtil.user_id))){
                    viewHolder.iv_ischeck.setVisibility(View.INVISIBLE);
                }else{
                    viewHolder.iv_ischeck.setVisibility(View.VISIBLE);
                    if (user.isCheck) {
                        viewHolder.iv_ischeck.setImageResource(R.drawable.icon_is_choice);
                    } else {
                        viewHolder.iv_ischeck.setImageResource(R.drawable.icon_no_choice);
                    }
                }
            }
        }
		return convertView;
	}

    /**
     * Marks the first room matching both id and type. setDataBeans keeps one room per id and type
     * and drops null ids, so the match is unique and room.id can be compared directly. The redraw
     * then lets getView show the new isCheck state.
     */
    public void setCheckGroup(String gid,int gtype,boolean ischeck){
        //设置选中
        for(int i=0;i< beans.size();i++) {
            RoomInfoBean room = beans.get(i);
            if(room.id.equals(gid) && room.type == gtype ) {
                beans.get(i).isCheck = ischeck;
                break;
            }
        }
        notifyDataSetChanged();
    }
}
