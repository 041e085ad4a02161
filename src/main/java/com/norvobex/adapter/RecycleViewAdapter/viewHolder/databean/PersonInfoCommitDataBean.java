/*
 * Wraps a PersonInfoBean as a list item shown with PersonInfoCommitHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.PersonInfoCommitHolder;
import com.norvobex.bean.PersonInfoBean;
import com.steve.creact.library.display.BaseDataBean;

public class PersonInfoCommitDataBean extends BaseDataBean<PersonInfoBean, PersonInfoCommitHolder> {

    public PersonInfoCommitDataBean(PersonInfoBean data) {
        super(data);
    }

    @Override
    public PersonInfoCommitHolder createHolder(ViewGroup parent) {
        // PersonInfoItemDataBean can also show this bean type; this bean picks the
        // person_info_item_commit_layout row.
        return new PersonInfoCommitHolder(getView(parent,R.layout.person_info_item_commit_layout));
    }
}
