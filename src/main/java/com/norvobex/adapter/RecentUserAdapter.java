/*
 * Turns a list of RecentUsersBean into rows that show either a person block or a group block, each
 * with an optional check image. setDataBeans replaces the list, and for any tab type other than
 * d_tab_type_f1 it first sets check flags from the application's uncheckUser and chooseUserOrGroup
 * collections. setBeanChecked and delRecentUserById change single entries found by id and type.
 * Each of these three methods ends with notifyDataSetChanged, so the list redraws. getView picks
 * the check image from tabType together with the entry's type, isCanCheck and isChecked.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.RecentUsersBean;
import com.norvobex.bean.UserBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.ImageNineBoxView;

import java.util.ArrayList;

public class RecentUserAdapter extends BaseAdapter{ 
	private Context mContext;
	/**
	 * Starts null and getCount treats null as zero rows; setDataBeans and setBeanChecked create it
	 * on first use.
	 */
	private ArrayList<RecentUsersBean> beans = null; 
	/**
	 * Set once in the constructor; it decides both the flag setting in setDataBeans and which rows
	 * show a check image in getView.
	 */
	private int tabType = ConsUtil.d_tab_type_f1 ;
	
	public RecentUserAdapter(Context mcontext, int tab_type)
	{
		mContext = mcontext;
		tabType = tab_type;
	} 
	public void setDataBeans(ArrayList<RecentUsersBean> userbeans)
	{
		// The adapter keeps its own ArrayList and refills it, so the caller's list object is never
		// held, though the entry objects inside it are shared.
		if(beans == null)
			beans = new ArrayList<RecentUsersBean>();
		beans.clear();
		
		if(userbeans != null && userbeans.size() > 0)
		{
			if(tabType!=ConsUtil.d_tab_type_f1)
			{
				for(int j=0; j<userbeans.size(); j++)
				{
					// Flags are written onto the caller's own entry objects. isCanCheck is only
					// ever set to false here and isChecked only to true, so a flag left from an
					// earlier call is never cleared by this method.
					RecentUsersBean rus = userbeans.get(j);
					//过滤掉组织成员。
					if((tabType == ConsUtil.d_tab_type_f3    || tabType == ConsUtil.d_tab_type_f5 || tabType == ConsUtil.d_tab_type_0)&& SiXinApplication.getIns().uncheckUser.contains(rus.id))
					{
						userbeans.get(j).isCanCheck = false;
					}
					// A match needs the same id and a userType equal to the entry's type. There is
					// no break, so every chosen item is scanned for each entry.
					for(int i=0; i<SiXinApplication.getIns().chooseUserOrGroup.size(); i++)
					{
						UserBean user = SiXinApplication.getIns().chooseUserOrGroup.get(i);
						if(rus.id.equals(user.id) && rus.type == user.userType)
						{
							userbeans.get(j).isChecked = true;
						}
					}
				}
			}
			
		    // The list was just cleared, so inserting at index 0 gives the same order as
		    // appending.
		    beans.addAll(0, userbeans); 
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 设置选择状态。
	 * @param id
	 * @param type
	 * @param ischeck
	 */
	public void setBeanChecked(String id, int type, boolean ischeck)
	{
		if(beans == null)
			beans = new ArrayList<RecentUsersBean>();
		for(int i=0; i<beans.size(); i++)
		{
			RecentUsersBean rsuer = beans.get(i);
			// Only the first entry matching both id and type is changed. When no entry matches,
			// the list still redraws.
			if(rsuer.id.equals(id) && rsuer.type == type)
			{
				beans.get(i).isChecked = ischeck;
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {  
		return beans == null ? 0 : beans.size();
	}

	@Override
	public RecentUsersBean getItem(int position) {  
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	} 
	
	@Override
	public int getItemViewType(int position) {
		RecentUsersBean bean = getItem(position);
		// Returns view type 1 only for a type 3 entry with a usable mobile or tel, where usable
		// means non-null, not blank after trim, and not "*". Because && binds tighter than ||, a
		// usable tel is enough on its own. For example, mobile "  " with tel "123" gives 1. Both
		// types inflate the same layout, so the type only keeps recycled views apart.
		if(bean!=null && bean.type==3 && bean.type == 3&&(bean.mobile!=null&&bean.mobile.trim().length()!=0&& !bean.mobile.equals("*") ||(bean.tel!=null&&bean.tel.trim().length()!=0&& !bean.tel.equals("*"))))
		{
			return 1;
		}else
		{
			return 0;
		}
	    
	}

	@Override
	public int getViewTypeCount() {
	    // Must match the two values, 0 and 1, that getItemViewType returns.
	    return 2;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle. The holder is stored as the
		// view's tag so later calls can skip the findViewById lookups.
		if (convertView == null) {
    		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recentuser,null);
    		holder = new ViewHolder();
    		holder.iv_head = (ImageNineBoxView) convertView.findViewById(R.id.item_iv_userhead); 
    		holder.li_user = (RelativeLayout) convertView.findViewById(R.id.Relayout_recentuser); 
    		holder.tv_username =  (TextView) convertView.findViewById(R.id.item_tv_username); 
    		holder.tv_jobname =  (TextView) convertView.findViewById(R.id.item_tv_jobname); 
    		holder.tv_orgname =  (TextView) convertView.findViewById(R.id.item_tv_orgname); 
    		holder.re_group = (RelativeLayout) convertView.findViewById(R.id.Relayout_group); 
    		holder.tv_groupname = (TextView) convertView.findViewById(R.id.tv_groupname);
    		holder.tv_groupmemcount = (TextView) convertView.findViewById(R.id.tv_groupnum);
    		holder.iv_isChecked = (ImageView) convertView.findViewById(R.id.iv_isChecked);
    		holder.iv_icon_orgroup = (ImageView) convertView.findViewById(R.id.iv_icon_orgroup);
    		convertView.setTag(holder); } 
    	else {holder =(ViewHolder) convertView.getTag(); } 
		
		RecentUsersBean user = beans.get(position);
		// The check image can appear only in tabs 0, f3, f5, f2, f8 and f9. Type 6 never shows it.
		// Types 1 and 2 show it only in f2. When it is shown, an entry that cannot be checked gets
		// icon_gmember, and any other entry gets the chosen or unchosen image.
		if(tabType ==ConsUtil.d_tab_type_0 || tabType ==ConsUtil.d_tab_type_f3||tabType ==ConsUtil.d_tab_type_f5
				||tabType ==ConsUtil.d_tab_type_f2 || tabType == ConsUtil.d_tab_type_f8 ||tabType == ConsUtil.d_tab_type_f9)
		{
			if(user.type == 6)
			{
				holder.iv_isChecked.setVisibility(View.GONE);
			}else
			{
				if(tabType !=ConsUtil.d_tab_type_f2 &&(user.type ==1||user.type ==2)){
					holder.iv_isChecked.setVisibility(View.GONE);
				}else{
					holder.iv_isChecked.setVisibility(View.VISIBLE);
					if(user.isCanCheck)
					{
						if(user.isChecked)
						{
							holder.iv_isChecked.setImageResource(R.drawable.icon_is_choice);
						}else
						{
							holder.iv_isChecked.setImageResource(R.drawable.icon_no_choice);
						}
					}else
					{
						holder.iv_isChecked.setImageResource(R.drawable.icon_gmember);
					}
				}
			}
		}else
		{
			holder.iv_isChecked.setVisibility(View.GONE);
		}
		
		// An image is used unless it is null, empty or the literal "null". memcount goes to the
		// nine-box view in both branches.
		if(user.image!=null &&user.image.length()>0 && !user.image.equals("null"))
			holder.iv_head.setImageUrl(user.image, user.memcount);
		else
			holder.iv_head.setDefaultImage(user.memcount);
    	if(user.type == 1){ 
    		holder.iv_icon_orgroup.setVisibility(View.VISIBLE);
    	}else{
    		holder.iv_icon_orgroup.setVisibility(View.GONE);
    	}
			
		// Type 3 shows the person block, types 1 and 2 show the group block with a member count,
		// and any other type shows the group block with its count text cleared so a recycled row
		// shows no stale count.
		if(user.type==3){
    		   holder.li_user.setVisibility(View.VISIBLE); 
    		   holder.re_group.setVisibility(View.GONE); 
    		   holder.tv_username.setText(user.name); 
    		   // A job name that is null, empty, "null" or "[null]" is replaced by fixed
    		   // placeholder text.
    		   if(user.postname!=null && !"".equals(user.postname)&&!"null".equals(user.postname)&& !"[null]".equals(user.postname)){
    			   holder.tv_jobname.setText(user.postname); 
    		   }else{
    			   holder.tv_jobname.setText("职位未定义"); 
    		   }
    		   holder.tv_orgname.setText(user.bmname); 
    	}else if(user.type==2 || user.type==1){
    		   holder.li_user.setVisibility(View.GONE); 
			   holder.re_group.setVisibility(View.VISIBLE); 
			   holder.tv_groupname.setText(user.name);
			   holder.tv_groupmemcount.setText(user.memcount+"人");
    	}else{
  		   holder.li_user.setVisibility(View.GONE); 
		   holder.re_group.setVisibility(View.VISIBLE); 
		   holder.tv_groupname.setText(user.name);
		   holder.tv_groupmemcount.setText(null);
    	}
			
		return convertView;
	}
	
	/**
	 * A null id is ignored and causes no redraw. Otherwise only the first entry matching both id
	 * and type is removed.
	 */
	public void delRecentUserById(String ruserId, int type)
	{
		if(ruserId != null)
		{
			for(int i=0; i<beans.size(); i++)
			{
				RecentUsersBean ruser = beans.get(i);
				if(ruser.id.equals(ruserId) && ruser.type == type)
				{
					beans.remove(i);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder
	{
		public RelativeLayout li_user ; 
		public RelativeLayout re_group ; 
		public ImageNineBoxView  iv_head;
		public TextView tv_username ;
		public TextView tv_jobname ;
		public TextView tv_orgname ; 
		public TextView tv_groupname;
		public TextView tv_groupmemcount;
		public ImageView iv_icon_orgroup;
		public ImageView iv_isChecked;//勾选。
	}
}
