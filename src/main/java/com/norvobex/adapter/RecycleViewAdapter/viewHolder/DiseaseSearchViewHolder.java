/*
 * Binds one body-part search result into a row: the part name (buwei) as the title, that part's
 * diseases as tappable tags in a TagFlowLayout, and a "more" link. Tapping a tag loads the app
 * entry of type 25 from ZipJsonUtils and the "commonBean" stored in SharedPreferencesUtil. It then
 * appends the tapped disease's id to that entry's url and opens the pair through
 * IntentWebviewUtil. The "more" link opens SparrowDepartDiseaseActivity for the same body part.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.SparrowDepartDiseaseActivity;
import com.norvobex.bean.Diesease;
import com.norvobex.bean.DiseaseSearch;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.view.FlowLayout.FlowLayout;
import com.norvobex.view.FlowLayout.TagAdapter;
import com.norvobex.view.FlowLayout.TagFlowLayout;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "DieseaseSearchDataBean",data= DiseaseSearch.class)
public class DiseaseSearchViewHolder extends BaseRecyclerViewHolder<DiseaseSearch> {
    public static final int LAYOUT_ID = R.layout.disease_search_item;
    private TagFlowLayout flowLayout;
    /**
     * Replaced on every setData call, so it always belongs to the row most recently bound to this
     * holder.
     */
    TagAdapter adapter;


    public DiseaseSearchViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(final DiseaseSearch diseaseSearch) {
        setText(R.id.body_part,diseaseSearch.buwei);
        flowLayout = (TagFlowLayout) getView(R.id.id_flowlayout);
         // A new TagAdapter is built over the bean's dieseases list on each bind, so a recycled
         // holder drops the previous row's tags; each tag is inflated from flowlayout_search_tv,
         // given the gray button shape and shows the disease name.
         adapter = new TagAdapter<Diesease>(diseaseSearch.dieseases){
            @Override
            public View getView(FlowLayout parent, int position, Diesease diesease) {
                TextView tv=(TextView) View.inflate(getContext(), R.layout.flowlayout_search_tv, null);
                 tv.setBackground(getContext().getResources().getDrawable(R.drawable.shape_gray_btn));
                 tv.setText(diesease.name);
                 return tv;
            }
        };
        flowLayout.setAdapter(adapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The url of the returned bean is extended in place with "id=" plus the id of the
                // disease at the tapped position; position indexes the same dieseases list the
                // adapter was built from, so the third tag opens the disease at index 2.
                ExplorationAppsBean appsBean = ZipJsonUtils.getAppByType(25, getContext());
                ExplorationAppsBean commonBean = (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getContext()).restoreSerializable("commonBean");
                appsBean.url += ("id=" + diseaseSearch.dieseases.get(position).id);
                IntentWebviewUtil.intentWebview(getContext(), appsBean, commonBean);
                return false;
            }
        });
        setOnClickListener(R.id.tv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparrowDepartDiseaseActivity.start(getContext(), diseaseSearch.buwei);
            }
        });
    }

}
