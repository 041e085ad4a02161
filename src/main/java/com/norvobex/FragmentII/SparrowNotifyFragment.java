/*
 * Shows a two-button toggle screen, hiding the inherited title, search and header views and
 * marking the first button as selected. The overridden hooks getLayoutId, initView, initData and
 * setListener supply the layout, bind the views, create the two child fragment instances and wire
 * the clicks. Each click opens a new FragmentTransaction, flips the buttons' selected state
 * through setSelect, and then commits that transaction with nothing added to it.
 */
package com.norvobex.FragmentII;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.norvobex.R;
import com.norvobex.protocol.Packet;

public class SparrowNotifyFragment extends BaseFragment implements View.OnClickListener {
    private SparrowCurrentConsultationFragment currentConsultationFragment;
    private SparrowMydoctorFragment Mydoctorfragmen;
    private SparrowTasksFragment tasksFragment;

    private FragmentTransaction ft;
    private FragmentManager fm;

    public Button btToday;
    public Button btTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task;
    }
    @Override
    protected void initView() {

        rl_title.setVisibility(View.VISIBLE);
        main_my.setVisibility(View.GONE);

        Re_topsearch.setVisibility(View.GONE);
        Relayout_titleact.setVisibility(View.GONE);
        // This later GONE overrides the VISIBLE set above, so the title bar ends up hidden.
        rl_title.setVisibility(View.GONE);// 隐藏title
        btToday = (Button) findViewById(R.id.bt_today1);
        btTask  = (Button) findViewById(R.id.bt_task1);

        fm = getActivity().getFragmentManager();
        // This transaction is committed with no operations. onClick replaces both fm and ft with
        // fresh instances.
        ft = fm.beginTransaction();// 获取FragmentTransaction
        ft.commit();
        //默认选“今日咨询”
        btToday.setSelected(true);


    }
    @Override
    protected void initData() {
        currentConsultationFragment = new SparrowCurrentConsultationFragment();
        Mydoctorfragmen = new SparrowMydoctorFragment();
    }

    @Override
    protected void setListener() {
        btTask.setOnClickListener(this);
        btToday.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {

    }
    @Override
    public void onClick(View v) {

        // A new transaction is needed on every click because a FragmentTransaction that has
        // already been committed cannot be committed again.
        fm = getActivity().getFragmentManager();
        ft = fm.beginTransaction();

        switch (v.getId()) {
            case R.id.bt_today1:

                setSelect(1);
                break;
            case R.id.bt_task1:
                setSelect(2);
                break;

            default:
                break;
        }
        ft.commit();
    }
    /**
     * A value of 1 selects the today button and clears the task button. Any other value, such as
     * the 2 sent for bt_task1, does the reverse, so exactly one button is selected after each
     * call.
     */
    private void setSelect(int i) {

        switch (i) {
            case 1:
                btToday.setSelected(true);
                btTask.setSelected(false);
                break;
            default:
                btToday.setSelected(false);
                btTask.setSelected(true);
                break;
        }
    }

    public void onEvent(final Packet packet) {
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
