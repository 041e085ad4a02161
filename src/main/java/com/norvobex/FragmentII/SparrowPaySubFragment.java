/*
 * Inflates pay_sub_fragment and sets the inherited title text. Its data, listener, lazy-load,
 * click and event hooks all do nothing.
 */
package com.norvobex.FragmentII;

import android.view.View;

import com.norvobex.R;
import com.norvobex.protocol.Packet;

public class SparrowPaySubFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.pay_sub_fragment;
    }
    @Override
    protected void initView() {
        tvTitle.setText("医小助");
    }
    @Override
    protected void initData() {

    }
    @Override
    protected void setListener() {

    }
    @Override
    protected void lazyLoad() {

    }
    @Override
    public void onClick(View v) {

        // The switch has no cases, so every click is ignored.
        switch (v.getId()) {

        }
    }

    public void onEvent(final Packet packet) {


    }

}
