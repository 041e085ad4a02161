/*
 * Binds the monitoring-items row of the personal info form as a flow of tags. Each tag shows its
 * text and an accept icon that reflects isSelect. Tapping a tag swaps the icon on the tapped view.
 * It also flips isSelect on the item at the same position in
 * ConsUtil.updatePersonInfoBean.monitorItems, and that shared bean is where the selection is kept.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.JianceRadionBean;
import com.norvobex.bean.PersonInfoRadioBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.FlowLayout.FlowLayout;
import com.norvobex.view.FlowLayout.TagAdapter;
import com.norvobex.view.FlowLayout.TagFlowLayout;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@DataBean(beanName = "PersonInfoRadioItemDataBean", data = PersonInfoRadioBean.class)
public class PersonInfoRadioItemHolder extends BaseRecyclerViewHolder<PersonInfoRadioBean> {
    public static final int LAYOUT_ID = R.layout.person_info_item_radio_layout;
    private List<JianceRadionBean> list = new ArrayList<>();
    private static final String TAG = "PersonInfoRadio";

    public PersonInfoRadioItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(final PersonInfoRadioBean personInfoRadioBean) {
        TagFlowLayout flowLayout = (TagFlowLayout) getView(R.id.id_flowlayout);
        // A fresh adapter is built over the row's jiances list on each bind, so the initial icons
        // always come from the bean being bound.
        final TagAdapter adapter = new TagAdapter<JianceRadionBean>(personInfoRadioBean.jiances) {
            @Override
            public View getView(FlowLayout parent, int position, JianceRadionBean jiance) {
                View view = View.inflate(getContext(), R.layout.radio_layout, null);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                tv.setText(jiance.jianceText);
                // Selected items start with icon_accept_true and unselected ones with
                // icon_accept_false.
                if (jiance.isSelect) {
                    ((ImageView) view.findViewById(R.id.iv)).setImageDrawable(getContext().getDrawable(R.drawable.icon_accept_true));
                } else {
                    ((ImageView) view.findViewById(R.id.iv)).setImageDrawable(getContext().getDrawable(R.drawable.icon_accept_false));
                }
                return view;
            }
        };
        flowLayout.setAdapter(adapter);
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // The icon is chosen from the adapter item's isSelect and swapped directly on the
                // tapped view, without rebuilding the adapter.
                if (((JianceRadionBean) adapter.getItem(position)).isSelect) {
                    //选中变更为没选中的图片
                    ((ImageView) view.findViewById(R.id.iv)).setImageDrawable(getContext().getDrawable(R.drawable.icon_accept_false));
                } else {
                    //未选择变更为选中态的图片
                    ((ImageView) view.findViewById(R.id.iv)).setImageDrawable(getContext().getDrawable(R.drawable.icon_accept_true));
                }
                // The tapped position indexes monitorItems directly, so it has to hold at least as
                // many items as jiances, in the same order; an item at false becomes true and the
                // reverse.
                ConsUtil.updatePersonInfoBean.monitorItems.get(position).isSelect = !ConsUtil.updatePersonInfoBean.monitorItems.get(position).isSelect;
                return false;
            }
        });

    }

}
