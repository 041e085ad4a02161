/*
 * Shows a recent-contacts list whose header links to ContactOrgStructureActivity, MyGroupInfo and
 * AllInstitutionListActivity, and either browses contacts or lets the user pick people, depending
 * on the tab_type passed in the arguments. onCreateView wires the views in a fixed order
 * (findViewId, initView, initData, setListener), and both onResume and a non-null Packet reload
 * the screen through setData. In picker modes every pick is kept in step across the recent-list
 * adapter, the bottom head strip and the static gNum counter, and setData refills the strip from
 * SiXinApplication's shared chooseUserOrGroup list. Long presses and swipe menus copy an entry
 * into recentUsersBean, strPhone and strMobile, which the call popup and the delete dialog then
 * read, so those fields must be set before either is shown.
 */
package com.norvobex.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.ChangeHeaderActivity;
import com.norvobex.activity.ContactOrgStructureActivity;
import com.norvobex.activity.ContantsSearchActivity;
import com.norvobex.activity.DetailMessageActivity;
import com.norvobex.activity.MyGroupInfo;
import com.norvobex.activity.AllInstitutionListActivity;
import com.norvobex.activity.activity_II.TabNavActivity;
import com.norvobex.adapter.ContactsSelectedUserHeadAdapter;
import com.norvobex.adapter.RecentUserAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.GroupMemberBean;
import com.norvobex.bean.RecentUsersBean;
import com.norvobex.bean.UserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.CheckItemDialog;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.interfaces.OnDialogItemClickListener;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.CommonUtil;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.HorizontalListView;
import com.norvobex.view.swipemenulistview.SwipeMenu;
import com.norvobex.view.swipemenulistview.SwipeMenuCreator;
import com.norvobex.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import static com.norvobex.app.SiXinApplication.isclickOk;
import static com.norvobex.utile.ConsUtil.d_tab_type_0;
import static com.norvobex.utile.ConsUtil.d_tab_type_f1;
import static com.norvobex.utile.ConsUtil.d_tab_type_f10;
import static com.norvobex.utile.ConsUtil.d_tab_type_f2;
import static com.norvobex.utile.ConsUtil.d_tab_type_f3;
import static com.norvobex.utile.ConsUtil.d_tab_type_f4;
import static com.norvobex.utile.ConsUtil.d_tab_type_f5;
import static com.norvobex.utile.ConsUtil.d_tab_type_f8;
import static com.norvobex.utile.ConsUtil.d_tab_type_f9;
import static com.norvobex.utile.ConsUtil.gNum;
import static com.norvobex.utile.ConsUtil.isShare;
import static com.norvobex.utile.ConsUtil.user_id;

/**
 * 通讯录 Fragment
 */
public class MainContactsFragment extends BaseFragment implements View.OnClickListener
{
    private static final String TAG = "MainContactsFragment";
    /**
     * What handler checks before running setData; onEvent sends it.
     */
    private static final int UPDATE_UI = 1;// 新消息更新

    /**
     * Root of the call popup, inflated once in initView and reused each time the PopupWindow is
     * shown.
     */
    private View mPopView = null;
    private LinearLayout llTakephone;
    private TextView tvTakeMobile, tvTakeTel, tvCancleTakePhone;
    private SwipeMenuListView lv_RecentUserList;// 最近联系人列表
    /**
     * Created lazily by initPopWindow on first use, then kept for the fragment's lifetime.
     */
    private PopupWindow mPop;
    private RecentUserAdapter adapterRecentUser;// 最近联系人（时间排序）

    private LinearLayout layout_myorg;// 组织结构
    private LinearLayout layout_mygroup, layout_myinstitution, layout_myUserOrg;// 组织结构
    private HorizontalListView horListview_UserOrGroup;
    private ContactsSelectedUserHeadAdapter adapterHUserHead;// 底部选择的用户

    /**
     * Mode read from the fragment arguments; without arguments it stays d_tab_type_f1, the browse
     * mode with no selection bar.
     */
    private int tab_type = d_tab_type_f1;
    private Button btn_ok;
    /**
     * Entry last swiped or long-pressed; initShowDialog and showDelRecentUserDialog read it and
     * assume it is non-null.
     */
    private RecentUsersBean recentUsersBean;
    /**
     * Numbers copied from recentUsersBean for the call popup and for the calls placed from it.
     */
    private String strPhone, strMobile;
    private RelativeLayout Re_bottom;

    private View include_NoneRusers;
    /**
     * Group id from the arguments; when set, initData counts its members into gNum, and the id is
     * forwarded to the search and org screens.
     */
    private String gid = null;
    private LinearLayout linearLayout_sub_search;//子标题的搜索的布局
    /**
     * Kept so onActivityResult can slide the content back by the same distance the search
     * animation moved it.
     */
    private float y;//标题栏向上收起的距离


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        // With attachToRoot true, inflate returns titleView itself, so view and every lookup made
        // through it refer to titleView with this layout added inside.
        View view = inflater.inflate(R.layout.act_c_tabcontants, titleView, true);
        tvTitle.setText("通讯录");

        // Order matters: setListener needs the views found by findViewId and the popup views built
        // by initView, and initData needs Re_bottom and the list.
        findViewId(view);
        initView();
        initData();
        setListener();
        return view;
    }

    private void initView()
    {
        /**
         * 打电话的popwindow
         */
        mPopView = View.inflate(mActivity, R.layout.popwindow_takephone, null);
        llTakephone = (LinearLayout) mPopView.findViewById(R.id.lilayout_takephone);
        tvTakeMobile = (TextView) mPopView.findViewById(R.id.tv_takeMobile);
        tvTakeTel = (TextView) mPopView.findViewById(R.id.tv_takeTel);
        tvCancleTakePhone = (TextView) mPopView.findViewById(R.id.tv_cancleTakePhone);

    }

    private void findViewId(View view)
    {
        linearLayout_sub_search = (LinearLayout) view.findViewById(R.id.linearLayout_sub_search);

        lv_RecentUserList = (SwipeMenuListView) view.findViewById(R.id.lv_Recent_Contancts);
        // Header with the org, group, institution and user-org entries plus the empty-list
        // placeholder; it scrolls with the list.
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.headview_contants, null);
        layout_myorg = (LinearLayout) headView.findViewById(R.id.li_layout_myorg);
        layout_mygroup = (LinearLayout) headView.findViewById(R.id.li_layout_mygroup);
        layout_myinstitution = (LinearLayout) headView.findViewById(R.id.li_layout_myinstitution);
        layout_myUserOrg = (LinearLayout) headView.findViewById(R.id.li_layout_myuserorg);
        include_NoneRusers = headView.findViewById(R.id.include_nonerusers);
        // Passing false makes the header unselectable, so item clicks only come from recent-user
        // rows.
        lv_RecentUserList.addHeaderView(headView, null, false);
        Re_bottom = (RelativeLayout) view.findViewById(R.id.relativeLayout_bottom_contactsheads);
        btn_ok = (Button) view.findViewById(R.id.btn_checkcontacts_ok);
        horListview_UserOrGroup = (HorizontalListView) view.findViewById(R.id.horListview_userheads);

        SwipeMenuCreator creator = new SwipeMenuCreator()
        {
            @Override
            public void create(SwipeMenu menu)
            {
                switch (menu.getViewType())
                {
                    default:
                }
            }
        };
        btn_ok.setOnClickListener(this);
        lv_RecentUserList.setMenuCreator(creator);
    }

    /**
     * 初始化控件应展示的数据
     */
    protected void initData()
    {
        // Missing arguments keep the defaults: browse mode and no group.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            tab_type = bundle.getInt("tab_type", d_tab_type_f1);
            gid = bundle.getString("gid");
        }

        // Browse mode hides the left title button and the bottom selection bar. Every other mode
        // is a picker titled 选择, with a visible left button and bottom bar.
        if (tab_type == d_tab_type_f1)
        {// 从底部tab---通讯录--进来的
            tvTitle.setText("通讯录");
            rvLeft.setVisibility(View.GONE);
            Re_bottom.setVisibility(View.GONE);
        }
        else
        {
            tvTitle.setText("选择");
            // In d_tab_type_f3 and d_tab_type_f2 the back arrow is replaced by a 关闭 label; both
            // still reach a branch that shows the bottom bar.
            if (tab_type == d_tab_type_f3)
            {
                iv_back.setVisibility(View.GONE);
                tvLeft.setText("关闭");
            }

            if (tab_type == d_tab_type_f2)
            {
                iv_back.setVisibility(View.GONE);
                tvLeft.setText("关闭");
                Re_bottom.setVisibility(View.VISIBLE);
            }
            else
            {
                Re_bottom.setVisibility(View.VISIBLE);
            }

            rvLeft.setVisibility(View.VISIBLE);
        }

        adapterRecentUser = new RecentUserAdapter(mActivity, tab_type);
        lv_RecentUserList.setAdapter(adapterRecentUser);

        adapterHUserHead = new ContactsSelectedUserHeadAdapter(mActivity);//底部选中的人
        horListview_UserOrGroup.setAdapter(adapterHUserHead);

        // gNum is a static shared counter, so it is reset here before counting; otherwise a count
        // from an earlier screen would carry over.
        gNum = 0;
        if (gid != null)
        {
            ArrayList<GroupMemberBean> gms = DBUtil.getGroupMemberBeanGroupId(mActivity, 2, gid);
            gNum = gms.size();
            // In d_tab_type_f3 the signed-in user's own membership is not counted. For example, a
            // group of 5 that includes user_id gives gNum 4, while other modes give 5.
            if (tab_type == d_tab_type_f3)
            {
                for (int i = 0; i < gms.size(); i++)
                {
                    if (user_id.equals(gms.get(i).user_id))
                    {
                        gNum--;
                    }
                }
            }
            Log.e("gNum------", "" + gNum);
        }

        lv_RecentUserList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                // Swipe actions only act in browse mode; in picker modes the tap only returns
                // false.
                if (tab_type == d_tab_type_f1)
                {
                    RecentUsersBean ruser = adapterRecentUser.getItem(position);
                    recentUsersBean = ruser;
                    strPhone = ruser.tel;
                    strMobile = ruser.mobile;
                    // View type 0 rows offer only delete. View type 1 rows offer a call at index 0
                    // and delete at index 1.
                    switch (menu.getViewType())
                    {
                        case 0:
                            showDelRecentUserDialog();
                            break;

                        case 1:
                            if (index == 0)
                            {
                                showTakePhonePopWindow();
                            }
                            else if (index == 1)
                            {
                                showDelRecentUserDialog();
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 初始化点击事件的监听器
     */
    protected void setListener()
    {
        rvLeft.setOnClickListener(this);
        linearLayout_sub_search.setOnClickListener(this);
        layout_myorg.setOnClickListener(this);
        layout_mygroup.setOnClickListener(this);
        layout_myinstitution.setOnClickListener(this);
        layout_myUserOrg.setOnClickListener(this);
        tvTakeMobile.setOnClickListener(this);
        mPopView.setOnClickListener(this);
        tvTakeTel.setOnClickListener(this);
        tvCancleTakePhone.setOnClickListener(this);

        /**
         * 最近联系人列表的item的点击监听
         */
        lv_RecentUserList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // getItemAtPosition goes through the list's header-aware adapter, so the header
                // row is already accounted for in position.
                RecentUsersBean ruser = (RecentUsersBean) parent.getItemAtPosition(position);
                if (tab_type == d_tab_type_f1)
                {
                    // Browse mode: a type 3 entry opens DetailMessageActivity, or
                    // ChangeHeaderActivity when it is the signed-in user. Any other type opens a
                    // chat through turnToChatActivity.
                    if (ruser.type == 3)
                    {// 为用户时
                        if (ruser.id.equals(user_id))
                        {// 点击的是自己时（修改头像）
                            Intent intents = new Intent(mActivity, ChangeHeaderActivity.class);
                            intents.putExtra("userId", ruser.id);
                            startActivity(intents);

                        }
                        else
                        {//点击的是别人（详细个人信息）

                            Intent intents = new Intent(mActivity, DetailMessageActivity.class);
                            intents.putExtra("userId", ruser.id);
                            startActivity(intents);
                        }

                    }
                    else
                    {
                        turnToChatActivity(ruser.name, ruser.id, ruser.type + "", ruser.image, true);
                    }
                }
                else if (tab_type == d_tab_type_f2 || ruser.type == 3)
                {
                    if (!ruser.isCanCheck)
                    {
                        return;
                    }

                    // Unpicking updates three places together: the recent-list check mark, the
                    // bottom head strip and gNum. The button drops its count suffix once the strip
                    // is empty.
                    if (ruser.isChecked)
                    {// 删除
                        ruser.isChecked = false;
                        adapterRecentUser.setBeanChecked(ruser.id, ruser.type, false);
                        adapterHUserHead.removeBean(ruser.id, ruser.type);
                        gNum--;
                        Log.e("gNum------", "" + gNum);

                        int count = adapterHUserHead.getCount();
                        if (count > 0)
                        {
                            btn_ok.setText(btnOktext + "(" + count + ")");
                        }
                        else
                        {
                            btn_ok.setText(btnOktext);
                        }
                    }
                    else
                    {
                        // Two limits apply in d_tab_type_0 and d_tab_type_f3: the number of heads
                        // in the strip, and gNum, which also counts existing group members. For
                        // example, gNum 198 allows one more pick (to 199), and the next tap shows
                        // the message instead.
                        if ((adapterHUserHead.getCount() >= 199 && (tab_type == d_tab_type_0 || tab_type == d_tab_type_f3)))
                        {
                            CordovaUtils.ShowMessageDialog(mActivity, 1, "讨论组最多可以添加200人");
                            return;
                        }

                        if (gNum >= 199 && (tab_type == d_tab_type_0 || tab_type == d_tab_type_f3))
                        {
                            CordovaUtils.ShowMessageDialog(mActivity, 1, "讨论组最多可以添加200人");
                            return;
                        }

                        // 添加
                        ruser.isChecked = true;
                        adapterRecentUser.setBeanChecked(ruser.id, ruser.type, true);

                        // The strip holds UserBean objects, so the entry's image, id, type and
                        // name are copied into a new one.
                        UserBean user = new UserBean();
                        user.imgUrl = ruser.image;
                        user.id = ruser.id;
                        user.userType = ruser.type;
                        user.username = ruser.name;
                        adapterHUserHead.addBean(user);
                        // The label becomes btnOktext plus the strip size; for example, three
                        // picks give btnOktext + "(3)".
                        btn_ok.setText(btnOktext + "(" + adapterHUserHead.getCount() + ")");

                        gNum++;
                        Log.e("gNum------", "" + gNum);
                    }
                }
            }
        });

        /**
         * 最近联系人列表的item的长点击监听
         */
        lv_RecentUserList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Only browse mode opens the action dialog, after copying the entry and its
                // numbers into the shared fields that the dialog and popup read.
                if (tab_type == d_tab_type_f1)
                {
                    RecentUsersBean ruser = (RecentUsersBean) parent.getItemAtPosition(position);
                    recentUsersBean = ruser;
                    strPhone = ruser.tel;
                    strMobile = ruser.mobile;
                    initShowDialog();// 弹出操作的dialog

                }

                // Returning true consumes the long press in every mode, so no item click follows
                // it.
                return true;
            }
        });

        lv_RecentUserList.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Focus is cleared on finger-up; returning false leaves scrolling and clicks to
                // the list itself.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    lv_RecentUserList.clearFocus();
                }
                return false;
            }
        });

        horListview_UserOrGroup.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                UserBean user = (UserBean) parent.getItemAtPosition(position);
                // Tapping a head in the strip removes that pick, except the signed-in user's own
                // head, which stays.
                if (!user.id.equals(user_id))
                {
                    adapterHUserHead.removeBean(user.id, user.userType);

                    gNum--;
                    Log.e("gNum------", "" + gNum);

                    int count = adapterHUserHead.getCount();
                    if (count > 0)
                    {
                        btn_ok.setText(btnOktext + "(" + count + ")");
                    }
                    else
                    {
                        btn_ok.setText(btnOktext);
                    }
                    // Syncs the matching recent-list row using the head bean's own isChecked
                    // value.
                    adapterRecentUser.setBeanChecked(user.id, user.userType, user.isChecked);
                }
            }
        });

        btn_ok.setOnClickListener(this);
    }

    /**
     * 初始化长点击item弹出的dialog
     */
    protected void initShowDialog()
    {
        // Item 2 places a call and item 3 deletes; item 1 only shows the entry's name and does
        // nothing when tapped.
        CheckItemDialog dialog = new CheckItemDialog(mActivity, new OnDialogItemClickListener()
        {
            @Override
            public void onItemClick(int which)
            {
                switch (which)
                {
                    case 2:
                        showTakePhonePopWindow();
                        break;
                    case 3:
                        showDelRecentUserDialog();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setItem1Title(recentUsersBean.name);

        dialog.setItem2Title("拨打电话");
        dialog.setItem3Title("删除联系人");


        // The call item is hidden for non-type-3 entries. For type 3 it is hidden only when both
        // numbers are unusable: a mobile that is null, the text "null" or at most 7 characters
        // after trim, and an office number that is null, "null" or under 7 characters.
        if (recentUsersBean.type != 3)
        {// 群组
            dialog.setItem2GoneView();
        }
        else if ((strMobile == null || strMobile.trim().length() <= 7 || strMobile.equals("null")) && (strPhone == null || strPhone.trim().length() < 7 || strPhone.equals("null")))
        {// 手机号码和固定号码都为空的时候
            dialog.setItem2GoneView();
        }

        dialog.show();
    }

    /**
     * 展示拨打电话的popwindow
     */
    protected void showTakePhonePopWindow()
    {
        // initPopWindow builds the popup once and leaves llTakephone hidden, so the layout is
        // animated in again each time the popup appears.
        initPopWindow();
        // Each number line shows only when it is non-null, not the text "null", and longer than 7
        // characters after trim; for example, "12345678" shows and "1234567" does not.
        if (strMobile == null || strMobile.trim().length() <= 7 || "null".equals(strMobile))
        {
            tvTakeMobile.setVisibility(View.GONE);
        }
        else
        {
            tvTakeMobile.setVisibility(View.VISIBLE);
            tvTakeMobile.setText("拨打移动电话\n" + strMobile);
        }
        if (strPhone == null || strPhone.trim().length() <= 7 || "null".equals(strPhone))
        {
            tvTakeTel.setVisibility(View.GONE);
        }
        else
        {
            tvTakeTel.setVisibility(View.VISIBLE);
            tvTakeTel.setText("拨打办公电话\n" + strPhone);
        }
        // The list only supplies the window token. Gravity.CENTER with zero offsets centres the
        // popup, and its MATCH_PARENT size covers the window.
        mPop.showAtLocation(lv_RecentUserList, Gravity.CENTER, 0, 0);// 显示popwindow
        AnimUtils.setlayoutVisibleAnim(llTakephone, mActivity);// 手机号布局生成动画
    }

    /**
     * 删除联系人
     */
    protected void showDelRecentUserDialog()
    {
        DialogDoubleAsk dialog = new DialogDoubleAsk(mActivity, new OnDialogDoubleClickListener()
        {
            @Override
            public void onClickOk()
            {
                // Relies on recentUsersBean being the entry chosen by the swipe menu or long
                // press. The row is removed from the database first, then from the adapter by id
                // and type.
                DBUtil.delRecentUserByUserId(mActivity, recentUsersBean.id, recentUsersBean.type, recentUsersBean.belongsid);// 从数据库 删除 一个最近联系人
                adapterRecentUser.delRecentUserById(recentUsersBean.id, recentUsersBean.type);
                // The header placeholder reappears once the last row is gone.
                if (adapterRecentUser.getCount() > 0)
                {
                    include_NoneRusers.setVisibility(View.GONE);
                }
                else
                {
                    include_NoneRusers.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClickCancel()
            {

            }
        });
        dialog.setOKText("删除");
        dialog.setCancelText("取消");
        dialog.setTitleText("您确定从联系人中删除 " + recentUsersBean.name + "?");
        dialog.show();
    }

    /**
     * 初始化拨打电话的popwindow
     */
    private void initPopWindow()
    {
        // Built only once; later calls reuse the same window and view.
        if (mPop == null)
        {
            // Focusable true lets the popup take key and touch focus, so the back key reaches it.
            mPop = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            mPop.setFocusable(true);// 设置PopupWindow可获得焦点
            mPop.setOutsideTouchable(true);// 设置PopupWindow外部可触摸
            mPop.setAnimationStyle(R.style.animation_pop_top);
            // Fully transparent background; on older platform releases a PopupWindow needs a
            // background drawable before outside touches or the back key dismiss it.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            mPop.setBackgroundDrawable(dw);
            mPop.update();
        }

        // Resetting to GONE and closing a still-open popup lets showTakePhonePopWindow open it
        // fresh each time.
        llTakephone.setVisibility(View.GONE);
        if (mPop != null && mPop.isShowing())
        {
            mPop.dismiss();
        }
    }

    /**
     * Does nothing when the popup was never built or is already closed.
     */
    protected void dissmissPop()
    {
        if (mPop != null && mPop.isShowing())
        {
            mPop.dismiss();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.linearLayout_sub_search://搜索栏
                // Stays disabled until setData re-enables it on resume, so repeated taps during
                // the animation start only one search.
                linearLayout_sub_search.setEnabled(false);//不可点击防止重复点击
                //内容区域向上移动标题栏的高度，结束后打开搜索界面
                y = Relayout_titleact.getHeight();
                // The content slides up by the title bar's current height; for example, 96 px
                // moves it from 0 to -96 over 100 ms. fillAfter keeps it there until
                // onActivityResult slides it back.
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -y);
                animation.setDuration(100);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // The signed-in user's org id is read only when the animation ends.
                        // Request code 11 routes the return to the slide-back branch of
                        // onActivityResult.
                        UserBean userBean = DBUtil.getUserBeanByUserId(mActivity, user_id);
                        Intent intent = new Intent();
                        intent.setClass(mActivity, ContantsSearchActivity.class);
                        intent.putExtra("tab_type", tab_type);
                        intent.putExtra("id", userBean.orgid);
                        intent.putExtra("gid", gid);
                        startActivityForResult(intent, 11);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }
                });
                layout_view_contenner.startAnimation(animation);
                break;
            // Closing discards picks: checkUserShare is cleared and the app-wide chooseUserOrGroup
            // list emptied before the host activity finishes.
            case R.id.rv_title_left:
                SiXinApplication.checkUserShare = false;
                SiXinApplication.getIns().chooseUserOrGroup.clear();
                getActivity().finish();
                break;
            case R.id.li_layout_myorg:
                UserBean userBean = DBUtil.getUserBeanByUserId(mActivity, user_id);
                Intent intent = new Intent(mActivity, ContactOrgStructureActivity.class);
                intent.putExtra("tab_type", tab_type);
                intent.putExtra("gid", gid);
                intent.putExtra("id", userBean.orgid);
                startActivity(intent);
                break;

            case R.id.li_layout_mygroup:
                // Group entry is refused in the listed picker modes; other modes open MyGroupInfo
                // with the current mode.
                if (tab_type == d_tab_type_f8 || tab_type == d_tab_type_0 || tab_type == d_tab_type_f3 || tab_type == d_tab_type_f4 || tab_type == d_tab_type_f5)
                {
                    CordovaUtils.ShowMessageDialog(mActivity, 1, "不能添加讨论组");
                    return;
                }
                Intent intent1 = new Intent(mActivity, MyGroupInfo.class);
                intent1.putExtra("tab_type", tab_type);
                startActivity(intent1);
                break;


            case R.id.li_layout_myinstitution://展示选择的机构
                // Institutions open only in browse mode; any picker mode gets a message instead.
                if(tab_type != d_tab_type_f1)
                {
                    CordovaUtils.ShowMessageDialog(mActivity, 1, "不能选择机构!");
                }
                else
                {
                    Intent intent2 = new Intent(mActivity,AllInstitutionListActivity.class);
                    startActivity(intent2);
                }
                break;

            case R.id.li_layout_myuserorg:

                Intent intent2 = new Intent(mActivity, ContactOrgStructureActivity.class);
                // d_tab_type_f8 is passed on as d_tab_type_f10; every other mode is passed
                // unchanged.
                if (tab_type == d_tab_type_f8)
                {
                    intent2.putExtra("tab_type", d_tab_type_f10);
                }
                else
                {
                    intent2.putExtra("tab_type", tab_type);
                }
                intent2.putExtra("gid", gid);
                startActivity(intent2);
                break;

            case R.id.btn_checkcontacts_ok:// 点击确定选择（分享界面 或者 创建讨论组界面）
                // doClickSelectOk receives the mode and group, then the static isUserSelete flag
                // is set and the host activity closes.
                doClickSelectOk(tab_type, gid);
                SiXinApplication.isUserSelete = true;
                getActivity().finish();
                break;

            // mPopView's click listener is this fragment, so taps on views inside the popup land
            // in this switch by their id.
            case R.id.Relayout_poptakephone:
                dissmissPop();
                break;

            case R.id.tv_takeMobile:// 手机号拨打电话
                dissmissPop();
                // The popup is closed before CommonUtil.call receives the number.
                CommonUtil.call(strMobile, mActivity);
                break;

            case R.id.tv_takeTel:// 固定号码拨打电话
                dissmissPop();
                CommonUtil.call(strPhone, mActivity);
                break;

            case R.id.tv_cancleTakePhone:// 关闭dialog
                dissmissPop();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the search started with code 11, whatever the result, shows the title
        // bar again and slides the content back by the stored y over 200 ms.
        if (requestCode == 11)
        {//从搜索界面收到回传数据
            Relayout_titleact.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -y, 0.0f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            layout_view_contenner.startAnimation(animation);
        }
        else if (requestCode == 12)
        {//搜索完成后点击事件
            if (tab_type == d_tab_type_f1)
            {// 从底部tab---通讯录--进来的
                mActivity.overridePendingTransition(R.anim.fade_alpha_1_to_1, R.anim.popup_anim_out);

            }
            else
            {
                mActivity.overridePendingTransition(R.anim.fade_alpha_1_to_1, R.anim.popup_anim_out);
            }
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume picks up picks and deletions made on screens opened from here.
        setData();
    }

    private void setData()
    {
        linearLayout_sub_search.setEnabled(true);
        // isShare is a static flag, cleared each time this screen resumes.
        if (isShare)
        {
            isShare = false;
        }
        // When isclickOk is set, a screen hosted outside TabNavActivity closes at once instead of
        // refreshing, and inside TabNavActivity nothing is reloaded.
        if (isclickOk)
        {
            if (!(mActivity instanceof TabNavActivity))
            {
                mActivity.finish();
            }
        }
        else
        {
            if (tab_type != d_tab_type_f1)
            {
                // The strip is refilled from the app-wide chooseUserOrGroup list, so picks made in
                // org or group screens appear here along with the button count.
                adapterHUserHead.setData(SiXinApplication.getIns().chooseUserOrGroup);
                int count = adapterHUserHead.getCount();
                if (count > 0)
                {
                    btn_ok.setText(btnOktext + "(" + count + ")");
                }
                else
                {
                    btn_ok.setText(btnOktext);
                }
                Re_bottom.setVisibility(View.VISIBLE);
            }
            else
            {
                Re_bottom.setVisibility(View.GONE);
            }

            ArrayList<RecentUsersBean> userBean = null;
            boolean isNoData = false;
            if (tab_type == d_tab_type_0 || tab_type == d_tab_type_f3 || tab_type == d_tab_type_f5 || tab_type == d_tab_type_f9)
            {
            }
            else if (tab_type == d_tab_type_f8)
            {
            }
            else
            {
            }


            // The header placeholder shows unless a non-empty list was loaded; the adapter is then
            // given that same list, which may be null.
            if (isNoData)
            {
                include_NoneRusers.setVisibility(View.VISIBLE);
            }
            else if (userBean != null && userBean.size() > 0)
            {
                include_NoneRusers.setVisibility(View.GONE);
            }
            else
            {
                include_NoneRusers.setVisibility(View.VISIBLE);
            }
            adapterRecentUser.setDataBeans(userBean);
        }
    }

    @Override
    protected void lazyLoad()
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /* 收到新消息时刷新界面 */

    public void onEvent(Packet packet)
    {
        // Posts to handler, so setData runs on the thread the handler is bound to rather than on
        // the thread that called onEvent.
        if (packet != null)
        {
            handler.sendEmptyMessage(UPDATE_UI);
        }
    }

    /**
     * With no looper argument, the Handler binds to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            // 消息更新
            if (msg.what == UPDATE_UI)
            {
                setData();
            }
        }

        ;
    };
}
