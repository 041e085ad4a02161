/*
 * Backs a ListView from an ArrayList<OrgBean>. When beans[0].userInfo is non-null, its users fill
 * positions 0..n-1, and beans[1..] follow as department rows, so department position p maps to
 * beans[p - n + 1]. When beans[0].userInfo is null, every bean is a department row at its own
 * index. setData first sorts a single-org list by pinyin. On tabs other than d_tab_type_f1 it also
 * marks check state from SiXinApplication's uncheckUser and chooseUserOrGroup, then stores the
 * list. getView draws a person or department row with check icons chosen by tab_type. Clicks are
 * sent to OnOrgClickListener and OnUserClickListener, which must be set before rows are clicked.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.OrgBean;
import com.norvobex.bean.UserBean;
import com.norvobex.utile.ConsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactOrgStructureAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<OrgBean> beans = null;

    private OnOrgClickListener onOrgClickListener;
    private OnUserClickListener onUserClickListener;

    /**
     * Replaced by the constructor argument. d_tab_type_f1 hides every check icon and skips the
     * check-state marking in setData.
     */
    private int tab_type = ConsUtil.d_tab_type_f1;

    public ContactOrgStructureAdapter(Context mcontext, int tab_type) {
        this.mContext = mcontext;
        this.tab_type = tab_type;
    }

    /**
     * list must be non-null, because HasDepartment calls list.size(). The pinyin sort runs only
     * for a single OrgBean with a user list. Any exception during the sort, for example from a
     * null pinyin, is printed and the sort is abandoned.
     */
    public void setData(ArrayList<OrgBean> list) {
        if (!HasDepartment(list)) {
            //强制按照首字母排序
            try {
                Collections.sort(list.get(0).userInfo, new Comparator<UserBean>() {
                    @Override
                    public int compare(UserBean lhs, UserBean rhs) {
                        String str1 = lhs.pinyin;
                        String str2 = rhs.pinyin;
                        return str1.compareTo(str2);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only beans[0].userInfo is examined. isCanCheck is cleared for ids in uncheckUser on tabs
        // f3, f5 and 0 only. isChecked is set when both id and userType match an entry of
        // chooseUserOrGroup. Flags are only ever set here, never reset, so values the beans
        // already carry remain.
        if (tab_type != ConsUtil.d_tab_type_f1) {
            if (list != null && list.size() > 0 && list.get(0).userInfo != null && list.get(0).userInfo.size() > 0) {
                for (int j = 0; j < list.get(0).userInfo.size(); j++) {
                    UserBean rus = list.get(0).userInfo.get(j);
                    if (tab_type == ConsUtil.d_tab_type_f3 || tab_type == ConsUtil.d_tab_type_f5 || tab_type == ConsUtil.d_tab_type_0) {
                        if (SiXinApplication.getIns().uncheckUser.contains(rus.id)) {
                            list.get(0).userInfo.get(j).isCanCheck = false;
                        }
                    }
                    for (int i = 0; i < SiXinApplication.getIns().chooseUserOrGroup.size(); i++) {
                        UserBean user = SiXinApplication.getIns().chooseUserOrGroup.get(i);
                        if (rus.id.equals(user.id) && rus.userType == user.userType) {
                            list.get(0).userInfo.get(j).isChecked = true;
                        }
                    }
                }
            }
        }
        // The caller's list itself is kept, so every later setter mutates the caller's beans.
        beans = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (beans != null && beans.size() > 0) {
            if (beans.get(0).userInfo != null) {
                // beans[0] is not a row of its own when it has users. For example, 3 beans with 5
                // users give 3 - 1 + 5 = 7 rows: 5 persons and then beans[1] and beans[2]. Without
                // users, the same 3 beans give 3 rows.
                count = beans.size() - 1 + beans.get(0).userInfo.size();
            } else {
                count = beans.size();
            }
        }
        return count;
    }

    /**
     * beans must already be set. A position is a person exactly when beans[0] has a user list and
     * the position is below that list's size.
     */
    public boolean IsPerson(int position) {
        if (beans.size() == 0) {
            return false;
        }

        if (beans.get(0).userInfo != null) {
            return position < beans.get(0).userInfo.size();
        } else {
            return false;
        }
    }

    /**
     * Returns false only for a list of exactly one OrgBean whose userInfo is non-null. An empty
     * list, a first bean without users, or two or more beans all return true.
     */
    public boolean HasDepartment(ArrayList<OrgBean> list) {
        if (list.size() == 0) {
            return true;
        }

        return list.get(0).userInfo == null || list.size() != 1;
    }

    /**
     * Person rows give the user's id, and department rows give the mapped bean's id. With 5 users,
     * position 6 gives beans[6 - 5 + 1] = beans[2].id.
     */
    public String getId(int position) {
        return beans.get(0).userInfo != null ? position < beans.get(0).userInfo.size()
                ? beans.get(0).userInfo.get(position).id
                : beans.get(position - beans.get(0).userInfo.size() + 1).id
                : beans.get(position).id;
    }

    /**
     * Person rows give the user's bmname, or "" when it is null or the entry is null (the
     * NullPointerException is caught). Department rows give the mapped bean's name, using the same
     * offset as getId.
     */
    public String getOrgName(int position) {
        String bmname = "";
        ArrayList<UserBean> userInfoTemp = beans.get(0).userInfo;
        if(userInfoTemp != null) {
            if (position < userInfoTemp.size()) {
                UserBean tempUserBean = null;
                try {
                    tempUserBean = userInfoTemp.get(position);
                    bmname = tempUserBean.bmname;
                    if (bmname == null) {
                        bmname = "";
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    bmname = "";
                }
            } else {
                bmname = beans.get(position - beans.get(0).userInfo.size() + 1).name;
            }
        } else {
            bmname =  beans.get(position).name;
        }
        return bmname;

    }

    @Override
    public Object getItem(int position) {
        // Indexes beans directly by position, without the person offset that getId and getView
        // apply.
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated once, and its child views are cached in a ViewHolder stored as the
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts_org_structure, null);
            holder = new ViewHolder();
            holder.linearLayout_contact_item_org = (RelativeLayout) convertView.findViewById(R.id.linearLayout_contact_item_org);
            holder.textView_orgName = (TextView) convertView.findViewById(R.id.textView_orgName);
            holder.imageView_isInOrg = (ImageView) convertView.findViewById(R.id.imageView_isInOrg);
            holder.imageView_org_icon = (ImageView) convertView.findViewById(R.id.imageView_org_icon);
            holder.linearLayout_contact_item_person = (LinearLayout) convertView.findViewById(R.id.linearLayout_contact_item_person);
            holder.imageView_personPhoto = (ImageView) convertView.findViewById(R.id.imageView_personPhoto);
            holder.imageView_isChecked = (ImageView) convertView.findViewById(R.id.imageView_isChecked);
            holder.textView_personName = (TextView) convertView.findViewById(R.id.textView_personName);
            holder.textView_personWork = (TextView) convertView.findViewById(R.id.textView_personWork);
            holder.textView_atDepartment = (TextView) convertView.findViewById(R.id.textView_atDepartment);
            holder.textView_contactitem_catalog = (TextView) convertView.findViewById(R.id.textView_contactitem_catalog);
            holder.imageView_org_isChecked = (ImageView) convertView.findViewById(R.id.imageView_org_isChecked);
            holder.ll_org = (LinearLayout) convertView.findViewById(R.id.ll_org);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!IsPerson(position)) {//部门
            holder.linearLayout_contact_item_person.setVisibility(View.GONE);
            holder.linearLayout_contact_item_org.setVisibility(View.VISIBLE);
            if (beans.get(0).userInfo != null) {
                // INVISIBLE rather than GONE keeps the marker's space, so department names stay
                // aligned whether or not org_ishasme is set.
                if (beans.get(position - beans.get(0).userInfo.size() + 1).org_ishasme) {
                    holder.imageView_isInOrg.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView_isInOrg.setVisibility(View.INVISIBLE);
                }
                holder.textView_orgName.setText(beans.get(position - beans.get(0).userInfo.size() + 1).name);
                // org_ishaschild chooses icon_contact_org for departments that have children and
                // icon_contact_org2 for those that do not.
                if (!beans.get(position - beans.get(0).userInfo.size() + 1).org_ishaschild) {
                    holder.imageView_org_icon.setImageResource(R.drawable.icon_contact_org2);
                } else {
                    holder.imageView_org_icon.setImageResource(R.drawable.icon_contact_org);
                }
            } else {
                if (beans.get(position).org_ishasme) {
                    holder.imageView_isInOrg.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView_isInOrg.setVisibility(View.INVISIBLE);
                }
                holder.textView_orgName.setText(beans.get(position).name);
                if (!beans.get(position).org_ishaschild) {
                    holder.imageView_org_icon.setImageResource(R.drawable.icon_contact_org2);
                } else {
                    holder.imageView_org_icon.setImageResource(R.drawable.icon_contact_org);
                }
            }

            // Tab f1 hides the department check, and f8 and f9 show it with the bean's isChecked
            // state. On any other tab, the view keeps the visibility it had from the layout or
            // from a recycled row.
            if (tab_type == ConsUtil.d_tab_type_f1) {
                holder.imageView_org_isChecked.setVisibility(View.GONE);
            } else if (tab_type == ConsUtil.d_tab_type_f8 || tab_type == ConsUtil.d_tab_type_f9) {
                holder.imageView_org_isChecked.setVisibility(View.VISIBLE);
                if (beans.get(beans.get(0).userInfo != null ? position - beans.get(0).userInfo.size() + 1 : position).isChecked) {
                    holder.imageView_org_isChecked.setImageResource(R.drawable.icon_is_choice);
                } else {
                    holder.imageView_org_isChecked.setImageResource(R.drawable.icon_no_choice);
                }
            }
            // The offset index is used whenever beans[0] has a userInfo list, even an empty one.
            if (beans.get(0).userInfo != null) {
                setListener(holder, onOrgClickListener, beans.get(position - beans.get(0).userInfo.size() + 1), position);
            } else {
                setListener(holder, onOrgClickListener, beans.get(position), position);
            }
        } else {
            // The catalog letter is the first character of pinyin, so pinyin must be non-empty.
            // The header shows at position 0 or when the letter differs from the previous
            // person's. For pinyin "li", "liu", "ma", it shows "l", hides the next one, then shows
            // "m".
            String catalog = beans.get(0).userInfo.get(position).pinyin.substring(0, 1);

            //获取上一个catalog, 如果跟本次catalog相同，则不显示，否则显示
            if (position == 0) {
                holder.textView_contactitem_catalog.setVisibility(View.VISIBLE);
                holder.textView_contactitem_catalog.setText(catalog);
            } else {
                String lastCatalog = beans.get(0).userInfo.get(position - 1).pinyin.substring(0, 1);
                if (catalog.equals(lastCatalog)) {
                    holder.textView_contactitem_catalog.setVisibility(View.GONE);
                } else {
                    holder.textView_contactitem_catalog.setVisibility(View.VISIBLE);
                    holder.textView_contactitem_catalog.setText(catalog);
                }
            }

            holder.linearLayout_contact_item_person.setVisibility(View.VISIBLE);
            holder.linearLayout_contact_item_org.setVisibility(View.GONE);

            if (tab_type == ConsUtil.d_tab_type_f1) {
                holder.imageView_isChecked.setVisibility(View.GONE);
            } else {
                // The signed-in user's own row (id equal to ConsUtil.user_id) hides the check
                // icon, except on tabs f8 and f9, where it is drawn like everyone else's.
                // icon_gmember marks a user whose isCanCheck is false.
                if (beans.get(0).userInfo.get(position).id.equals(ConsUtil.user_id)) {
                    holder.imageView_isChecked.setVisibility(View.INVISIBLE);
                    if (tab_type == ConsUtil.d_tab_type_f8 || tab_type == ConsUtil.d_tab_type_f9) {
                        holder.imageView_isChecked.setVisibility(View.VISIBLE);
                        if (beans.get(0).userInfo.get(position).isCanCheck) {
                            if (beans.get(0).userInfo.get(position).isChecked) {
                                holder.imageView_isChecked.setImageResource(R.drawable.icon_is_choice);
                            } else {
                                holder.imageView_isChecked.setImageResource(R.drawable.icon_no_choice);
                            }
                        } else {
                            holder.imageView_isChecked.setImageResource(R.drawable.icon_gmember);
                        }
                    }
                } else {
                    holder.imageView_isChecked.setVisibility(View.VISIBLE);
                    if (beans.get(0).userInfo.get(position).isCanCheck) {
                        if (beans.get(0).userInfo.get(position).isChecked) {
                            holder.imageView_isChecked.setImageResource(R.drawable.icon_is_choice);
                        } else {
                            holder.imageView_isChecked.setImageResource(R.drawable.icon_no_choice);
                        }
                    } else {
                        holder.imageView_isChecked.setImageResource(R.drawable.icon_gmember);
                    }
                }
            }

            holder.textView_personName.setText(beans.get(0).userInfo.get(position).username);
            String postname = beans.get(0).userInfo.get(position).postname;
            // A postname that is null, empty or the literal text "null" counts as missing and
            // shows "职位未定义". The bmname below follows the same rule and falls back to "未备注".
            if (postname != null && !"".equals(postname) && !"null".equals(postname))
                holder.textView_personWork.setText(postname);
            else
                holder.textView_personWork.setText("职位未定义");

            String bmname = beans.get(0).userInfo.get(position).bmname;
            if (bmname != null && !"".equals(bmname) && !"null".equals(bmname))
                holder.textView_atDepartment.setText(bmname);
            else
                holder.textView_atDepartment.setText("未备注");
            setUserOnclickListener(holder, position);
        }

        return convertView;
    }


    /**
     * The listener captures the bound position. onUserClickListener is read only when a click
     * happens, so it must be set by then.
     */
    private void setUserOnclickListener(ViewHolder holder, final int position) {
        holder.linearLayout_contact_item_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserClickListener.onClickUserDetial(position);
            }
        });
    }

    /**
     * The listener passed in is the one held when the row was bound, so calling
     * setOnOrgClickListener later affects only rows bound afterwards. A click on the check mark
     * clears every department's isChecked before the listener receives the captured bean.
     */
    private void setListener(ViewHolder holder, final OnOrgClickListener onOrgClickListener, final OrgBean orgBean, final int position) {
        holder.imageView_org_isChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOrgNoChioce();
                onOrgClickListener.onclickOrgIsChecked(orgBean, position);
            }
        });
        holder.ll_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrgClickListener.onclickOrgDetial(orgBean, position);
            }
        });
    }

    /**
     * Clears isChecked on every bean, including beans[0], and redraws. beans must already be set.
     */
    public void setOrgNoChioce() {
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).isChecked = false;
        }
        notifyDataSetChanged();
    }

    /**
     * When beans is non-empty, beans[0].userInfo must be non-null. Only users are unchecked here;
     * departments are left as they are.
     */
    public void setUserNoChioce() {
        if (beans.size() > 0) {
            for (int i = 0; i < beans.get(0).userInfo.size(); i++) {
                beans.get(0).userInfo.get(i).isChecked = false;
            }
        }
        notifyDataSetChanged();
    }



    /**
     * Replaces the first user whose id equals mbean.id, so every user id in the list must be
     * non-null. The list is redrawn only when beans[0] has users and mbean is non-null.
     */
    public void setItemBean(UserBean mbean){
        if (beans != null && beans.size() > 0) {
            if(beans.get(0).userInfo!=null&&mbean!=null){
                for (int i = 0; i < beans.get(0).userInfo.size(); i++) {
                    if (beans.get(0).userInfo.get(i).id.equals(mbean.id)) {
                        beans.get(0).userInfo.set(i, mbean);
                        break;
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Unchecks only the first user whose id matches, skipping null entries. A null userb, no
     * beans, an empty list or a null user list returns without redrawing.
     */
    public void setChangeItemBeanCheck(UserBean userb){
        if(userb==null){
            return;
        }
        if (beans == null) {
            return;
        }
        if (beans.size() <= 0) {
            return;
        }
        if (beans.get(0).userInfo == null) {
            return;
        }
        for (int i = 0; i < beans.get(0).userInfo.size(); i++) {
            UserBean ub = beans.get(0).userInfo.get(i);
            if(ub==null){
                continue;
            }
            if(userb==null){
                continue;
            }
            if (ub.id.equals(userb.id)) {
                beans.get(0).userInfo.get(i).isChecked = false;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setOnOrgClickListener(OnOrgClickListener onOrgClickListener) {
        this.onOrgClickListener = onOrgClickListener;
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    /**
     * Receives department clicks: onclickOrgDetial for the row itself and onclickOrgIsChecked for
     * its check mark, each with the mapped OrgBean and the list position.
     */
    public interface OnOrgClickListener {
        public void onclickOrgDetial(OrgBean orgBean, int position);

        public void onclickOrgIsChecked(OrgBean orgBean, int position);
    }

    //点击用户
    public interface OnUserClickListener {
        public void onClickUserDetial(int position);
    }

    /**
     * Holds the child views found once per inflated row, for both the person layout and the
     * department layout.
     */
    private class ViewHolder {
        public LinearLayout linearLayout_contact_item_person;
        public ImageView imageView_personPhoto;
        public ImageView imageView_isChecked;
        public TextView textView_personName;
        public TextView textView_personWork;
        public TextView textView_atDepartment;
        public TextView textView_contactitem_catalog;
        public RelativeLayout linearLayout_contact_item_org;
        public ImageView imageView_isInOrg;
        public TextView textView_orgName;
        public ImageView imageView_org_icon;
        public ImageView imageView_org_isChecked;
        public LinearLayout ll_org;
    }
}
