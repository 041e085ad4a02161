/*
 * Handles the submit-button row of the personal info form. The values being edited live in the
 * static ConsUtil.updatePersonInfoBean, which the other form rows fill in, and this holder only
 * checks and sends them. On click, four required fields must be non-empty before
 * SparrowPDCommitRequest is sent through RequestManager. A response code of "0" shows a success
 * toast and schedules PersonInfoActivity.IntentLogin on the handler carried by the row's
 * PersonInfoBean. Any other code shows the server's message.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvobex.R;
import com.norvobex.activity.activity_II.PersonInfoActivity;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.PersonInfoBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowPDCommitRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.ToastAlone;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "PersonInfoCommitDataBean" ,data = PersonInfoBean.class)
public class PersonInfoCommitHolder extends BaseRecyclerViewHolder<PersonInfoBean > {
    public static final int LAYOUT_ID = R.layout.person_info_item_commit_layout;


    public PersonInfoCommitHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void setData(final PersonInfoBean  personInfoBean) {
        setOnClickListener(R.id.bt_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TextUtils.isEmpty treats null and "" alike, so a field never filled in counts as
                // missing; if any of fullName, idCard, emergencyContact or emergencyPhone is
                // empty, no request is sent and the incomplete-info toast is shown.
                if(!TextUtils.isEmpty(ConsUtil.updatePersonInfoBean.fullName)&&
                        !TextUtils.isEmpty(ConsUtil.updatePersonInfoBean.idCard)&&
                        !TextUtils.isEmpty(ConsUtil.updatePersonInfoBean.emergencyContact)&&
                        !TextUtils.isEmpty(ConsUtil.updatePersonInfoBean.emergencyPhone)){
                    RequestManager.getInstance().sendRequest(new SparrowPDCommitRequest(ConsUtil.updatePersonInfoBean).withResponse(HealthBaseBean.class,
                            new AppCallback<HealthBaseBean>() {

                                @Override
                                public void callback(HealthBaseBean healthBaseBean) {

                                    // Putting "0" first means a null code goes to the else branch
                                    // and shows the server message instead of throwing.
                                    if("0".equals(healthBaseBean.code)) {
                                        ToastAlone.showToastCenter(getContext(), "保存成功", Toast.LENGTH_SHORT);
                                        // The success toast is given two seconds before IntentLogin
                                        // goes to the item's handler, so it stays visible before
                                        // that message is acted on.
                                        personInfoBean.handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                personInfoBean.handler.sendEmptyMessage(PersonInfoActivity.IntentLogin);
                                            }
                                        }, 2000);

                                    }else {
                                        ToastAlone.showToastCenter(getContext(), healthBaseBean.message, Toast.LENGTH_SHORT);
                                    }
                                }

                                // Raw-string responses are ignored here; only the parsed
                                // HealthBaseBean callback reacts.
                                @Override
                                public void callbackString(String jsonString) {

                                }

                                // A failed request runs this empty body, so the screen stays as it
                                // was.
                                @Override
                                public void onError(Exception e) {

                                }
                            }));

                }else {
                    ToastAlone.showToastCenter(getContext(), "信息不完整", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
