/*
 * Wraps a PersonInfoBean as a list item shown with PersonInfoItemHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.PersonInfoItemHolder;
import com.norvobex.bean.PersonInfoBean;
import com.steve.creact.library.display.BaseDataBean;

public class PersonInfoItemDataBean extends BaseDataBean<PersonInfoBean, PersonInfoItemHolder> {

    public PersonInfoItemDataBean(PersonInfoBean data) {
        super(data);
    }

    @Override
    public PersonInfoItemHolder createHolder(ViewGroup parent) {
        // Inflates person_info_item_name_layout; PersonInfoCommitDataBean wraps the same bean type
        // with a different layout and holder.
        return new PersonInfoItemHolder(getView(parent,R.layout.person_info_item_name_layout));
    }
}
