/*
 * Wraps one PersonInfoRadioBean as a list item bound by PersonInfoRadioItemHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.PersonInfoRadioItemHolder;
import com.norvobex.bean.PersonInfoRadioBean;
import com.steve.creact.library.display.BaseDataBean;

public class PersonInfoRadioItemDataBean extends BaseDataBean<PersonInfoRadioBean, PersonInfoRadioItemHolder> {

    public PersonInfoRadioItemDataBean(PersonInfoRadioBean data) {
        super(data);
    }

    @Override
    public PersonInfoRadioItemHolder createHolder(ViewGroup parent) {
        // Creates the holder over a new person_info_item_radio_layout view inflated for the
        // parent.
        return new PersonInfoRadioItemHolder(getView(parent,R.layout.person_info_item_radio_layout));
    }
}
