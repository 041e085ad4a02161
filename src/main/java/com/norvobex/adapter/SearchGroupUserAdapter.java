/*
 * Shows mixed search results in the item_recentuser layout, with a section label above each run of
 * rows that share the same bean_type. setDataBeans counts entries into userCount (type 3),
 * groupCount (type 1) and disCount (all other types), and these counts appear in the labels. It
 * also marks uncheckUser ids as not checkable in tabs f3 and f5. getView sets the check image per
 * tab and per entry, and setItemBean copies one entry's isChecked from a UserBean.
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
import com.norvobex.bean.CSearchGroupUserBean;
import com.norvobex.bean.UserBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.ImageNineBoxView;

import java.util.ArrayList;

public class SearchGroupUserAdapter extends BaseAdapter{ 
	private Context mContext;
	private ArrayList<CSearchGroupUserBean> beans = null; 
	private int tabType = ConsUtil.d_tab_type_f1 ;
	/**
	 * The three counters are reset on every setDataBeans call and describe the whole current list.
	 */
	private int userCount=0;
	private int groupCount=0;
	private int disCount=0;
	
	public SearchGroupUserAdapter(Context mcontext, int tab_type)
	{
		mContext = mcontext;
		tabType = tab_type;
	} 
	public void setDataBeans(ArrayList<CSearchGroupUserBean> userbeans)
	{
		if(beans == null)
			beans = new ArrayList<CSearchGroupUserBean>();
		beans.clear();
		userCount=0;
		groupCount=0;
		disCount=0;
		if(userbeans != null && userbeans.size() > 0)
		{
			// For example, types [3, 3, 1, 2] give userCount 2, groupCount 1 and disCount 1.
			for(int i=0; i<userbeans.size(); i++){
				if(userbeans.get(i).bean_type==3){
					userCount++;
				}else if(userbeans.get(i).bean_type==1){
					groupCount++;
				} else  {
					disCount++;
				}
				//过滤掉组织成员。
				if((tabType == ConsUtil.d_tab_type_f3    || tabType == ConsUtil.d_tab_type_f5)&& SiXinApplication.getIns().uncheckUser.contains(userbeans.get(i).id))
				{
					userbeans.get(i).isCanCheck = false;
				}
			}
		    // The order is kept as given. Labels appear wherever bean_type changes between
		    // neighbours, so interleaved types such as [3, 1, 3] produce three labels, each
		    // showing the full count for its type.
		    beans.addAll(userbeans); 
		}
		notifyDataSetChanged();
	} 
	
	@Override
	public int getCount() {  
		return beans == null ? 0 : beans.size();
	}
	
	@Override
	public CSearchGroupUserBean getItem(int position) {  
		return beans.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		ViewHolder holder;
		if (convertView == null) {
    		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recentuser,null);
    		holder = new ViewHolder();
    		holder.iv_head = (ImageNineBoxView) convertView.findViewById(R.id.item_iv_userhead); 
    		holder.li_user = (RelativeLayout) convertView.findViewById(R.id.Relayout_recentuser); 
    		holder.tv_username =  (TextView) convertView.findViewById(R.id.item_tv_username); 
    		holder.tv_jobname =  (TextView) convertView.findViewById(R.id.item_tv_jobname); 
    		holder.tv_orgname =  (TextView) convertView.findViewById(R.id.item_tv_orgname); 
    		holder.tv_lable =  (TextView) convertView.findViewById(R.id.tv_lable); 
    		holder.re_group = (RelativeLayout) convertView.findViewById(R.id.Relayout_group); 
    		holder.tv_groupname = (TextView) convertView.findViewById(R.id.tv_groupname);
    		holder.tv_groupmemcount = (TextView) convertView.findViewById(R.id.tv_groupnum);
    		holder.iv_isChecked = (ImageView) convertView.findViewById(R.id.iv_isChecked);
    		convertView.setTag(holder); } 
    	else {holder =(ViewHolder) convertView.getTag(); } 
		
		CSearchGroupUserBean user = beans.get(position);
		
		// Row 0 always gets a label. Any later row gets one only when its bean_type differs from
		// the row before it.
		if(position==0){
			holder.tv_lable.setVisibility(View.VISIBLE);
			if(user.bean_type==3){
				holder.tv_lable.setText("联系人("+userCount+")");
			}else if(user.bean_type==1){
				holder.tv_lable.setText("群组("+groupCount+")");
			}else{
				holder.tv_lable.setText("讨论组("+disCount+")");
			}
		}else{
			CSearchGroupUserBean userpre = beans.get(position-1);
			if(user.bean_type==userpre.bean_type){
				holder.tv_lable.setVisibility(View.GONE);
			}
			else{
				holder.tv_lable.setVisibility(View.VISIBLE);
				if(user.bean_type==3){
					holder.tv_lable.setText("联系人("+userCount+")");
				}else if(user.bean_type==1){
					holder.tv_lable.setText("群组("+groupCount+")");
				}else{
					holder.tv_lable.setText("讨论组("+disCount+")");
				}
			}
		}
		
		if(user.image!=null &&user.image.length()>0 && !user.image.equals("null"))
			holder.iv_head.setImageUrl(user.image, 1);
		else
			holder.iv_head.setDefaultImage(1);

		// The check image is hidden (GONE) in tabs f1 and f6. For the row whose id equals
		// ConsUtil.user_id it is INVISIBLE, which keeps its space. Otherwise it follows isCanCheck
		// and isChecked.
		if(tabType == ConsUtil.d_tab_type_f1|| tabType == ConsUtil.d_tab_type_f6){ 
			
			holder.iv_isChecked.setVisibility(View.GONE);
		}else 
		{
			if(beans.get(position).id.equals(ConsUtil.user_id))
			{
				holder.iv_isChecked.setVisibility(View.INVISIBLE);
			}else
			{
				holder.iv_isChecked.setVisibility(View.VISIBLE);
				if(beans.get(position).isCanCheck)
				{
					if(beans.get(position).isChecked)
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
		// bean_type 3 shows the person block. Any other type shows the group block with memcount.
		if(user.bean_type==3){
 		   holder.li_user.setVisibility(View.VISIBLE); 
 		   holder.re_group.setVisibility(View.GONE); 
 		   holder.tv_username.setText(user.name); 
 		   holder.tv_jobname.setText(user.postname); 
 		   holder.tv_orgname.setText(user.bmname); 
 		}else{
		   holder.li_user.setVisibility(View.GONE); 
		   holder.re_group.setVisibility(View.VISIBLE); 
		   holder.tv_groupname.setText(user.name);
		   holder.tv_groupmemcount.setText(user.memcount+"人"); 
 		}
		return convertView;
	}
	
	public void setItemBean(UserBean mbean){
		// Runs only when the list is non-empty and its first entry has a non-null id. Matching is
		// by id alone, not type, and only the first match changes. The list redraws even when
		// mbean is null.
		if(beans != null && beans.size()>0 && beans.get(0).id !=null){
			if(mbean!=null){
				for(int i=0;i<beans.size();i++){
					if(beans.get(i).id.equals(mbean.id)){
						beans.get(i).isChecked =mbean.isChecked;
						break;
					}
				}
			}
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder
	{
		public RelativeLayout li_user ;
		public RelativeLayout re_group ;
		public TextView tv_lable;
		public TextView tv_username ;
		public ImageNineBoxView iv_head;
		public TextView tv_jobname ;
		public TextView tv_orgname ; 
		public TextView tv_groupname;
		public TextView tv_groupmemcount;
		public ImageView iv_isChecked;//勾选。
	}
}
