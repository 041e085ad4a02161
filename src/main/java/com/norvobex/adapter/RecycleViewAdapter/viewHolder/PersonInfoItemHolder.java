/*
 * Binds one field row of the personal info form in one of two modes chosen by onlyName. In text
 * mode, tapping opens EditActivity. In two-choice mode, a RadioGroup's selection is written
 * straight into the static ConsUtil.updatePersonInfoBean. The label shows any value already
 * entered (updatepersonInfo), or a required/optional hint from isMust. In choice mode, the written
 * field is isMarry when group1 is contained in the fixed marriage-status string and medicalReport
 * otherwise.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvobex.R;
import com.norvobex.activity.activity_II.EditActivity;
import com.norvobex.bean.PersonInfoBean;
import com.norvobex.utile.ConsUtil;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "PersonInfoItemDataBean" ,data = PersonInfoBean.class)
public class PersonInfoItemHolder extends BaseRecyclerViewHolder<PersonInfoBean > {
    public static final int LAYOUT_ID = R.layout.person_info_item_name_layout;
    private static String TAG="PersonInfoItemHolder";
    public PersonInfoItemHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void setData(final PersonInfoBean  personInfoBean) {
        RadioGroup radioGroup=(RadioGroup) getView(R.id.radio_group);
        // A recycled holder still carries the listener from its previous row; clearing it first
        // keeps the check() calls below from writing into the old row's field.
        radioGroup.setOnCheckedChangeListener(null);

        setText(R.id.tv_show_info,personInfoBean.showInfo);

        // Only the tv_is_must visibility from this branch survives, because the next block sets
        // tv_person_info again.
        if(personInfoBean.isMust){
            setVisibility(R.id.tv_is_must,View.VISIBLE);
            setText(R.id.tv_person_info,"必填");
        }else {
            setVisibility(R.id.tv_is_must,View.GONE);
            setText(R.id.tv_person_info,"选填");
        }
        // An empty updatepersonInfo shows the hint again, while a stored value such as a name
        // already typed replaces it.
        if(TextUtils.isEmpty(personInfoBean.updatepersonInfo)){
            setText(R.id.tv_person_info,personInfoBean.isMust?"必填":"选填");
        }else {
            setText(R.id.tv_person_info,personInfoBean.updatepersonInfo);
        }
        if(personInfoBean.onlyName){
            setVisibility(R.id.ll_word,View.VISIBLE);
            setVisibility(R.id.radio_group,View.GONE);
            setOnClickListener(R.id.tv_person_info, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startEditActivity(personInfoBean.showInfo);
                }
            });
        }
        else {

            setVisibility(R.id.ll_word,View.GONE);
            setVisibility(R.id.radio_group,View.VISIBLE);
            setText(R.id.radio1,personInfoBean.group1);
            setText(R.id.radio2,personInfoBean.group2);
            // With nothing stored yet, the marriage row seeds isMarry with radio1's text (group1,
            // set just above), so the shared bean holds the first option before the user taps
            // anything.
            if(TextUtils.isEmpty(personInfoBean.updatepersonInfo)){
                Log.e(TAG,"修改了isMarray");
                // String.contains matches any substring, so group1 values such as "已婚" or "未婚"
                // both select the marriage branch.
                if("已婚未婚".contains(personInfoBean.group1)) {
                    ConsUtil.updatePersonInfoBean.isMarry=((RadioButton)getView(R.id.radio1)).getText().toString();
                }
            }else {
                // A stored value equal to group1 checks radio1; any other stored value checks
                // radio2.
                if (personInfoBean.group1.equals(personInfoBean.updatepersonInfo)){
                    Log.e(TAG,"group1再次被篡改isMarray");
                    ((RadioGroup)getView(R.id.radio_group)).check(R.id.radio1);
                }else {
                    Log.e(TAG,"group2再次被篡改isMarray");
                    ((RadioGroup)getView(R.id.radio_group)).check(R.id.radio2);
                }
            }
            ((RadioGroup)getView(R.id.radio_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked button is looked up by its id and its label text becomes the
                    // stored value, so the bean receives exactly the option text shown.
                    RadioButton   b = (RadioButton) getView(group.getCheckedRadioButtonId());
                    if("已婚未婚".contains(personInfoBean.group1)) {
                        ConsUtil.updatePersonInfoBean.isMarry = b.getText().toString();
                    }else {
                        ConsUtil.updatePersonInfoBean.medicalReport = b.getText().toString();
                    }

                }
            });
        }
    }

    /**
     * Passes the row label as "name" together with a "complete" flag set to true; NEW_TASK lets
     * the start succeed from a non-Activity context.
     */
    private void startEditActivity(String text) {
        Intent intent=new Intent(getContext(), EditActivity.class);
        intent.putExtra("name",text);
        intent.putExtra("complete",true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
