/*
 * Searches the local contact and group database as the user types and, depending on the tab_type
 * passed in the launching Intent, opens a profile or chat, returns one picked contact, or toggles
 * results into a selection shown as a horizontal strip of heads. initData reads the Intent extras
 * and builds the two adapters, and setListener wires the search box, the result list, the head
 * strip and the buttons. The selection is kept in step with the application-wide chooseUserOrGroup
 * list (reloaded in onResume) and the static counter ConsUtil.gNum, both of which outlive this
 * screen. Cancel and the back key both return result code 11 carrying a "cancel" marker.
 */
package com.norvobex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.ContactsSelectedUserHeadAdapter;
import com.norvobex.adapter.SearchGroupUserAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.CSearchGroupUserBean;
import com.norvobex.bean.UserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.fragment.MainContactsFragment;
import com.norvobex.utile.ADSoftInputUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.EditTextWithDel;
import com.norvobex.view.HorizontalListView;

import java.util.ArrayList;

public class ContantsSearchActivity extends TitleActivity implements View.OnClickListener {

    private RelativeLayout RelayoutSearchFrame;
    private EditTextWithDel etSearchDoing;
    private ListView listviewSearchList;
    private LinearLayout liSearchNone;
    private SearchGroupUserAdapter adapterSearch;


    /**
     * Defaults to f1 and is overwritten from the Intent in initData; it decides the DB query, the
     * row click behaviour, whether the head strip shows and what onDestroy clears.
     */
    private int tab_type = ConsUtil.d_tab_type_f1;
    /**
     * Group id from the Intent, handed on unchanged to doClickSelectOk when OK is pressed.
     */
    private String gid = null;

    private MainContactsFragment mainContactFragment = null;
    private Button btnOk;
    private HorizontalListView hListViewUserOrGroup;
    private ContactsSelectedUserHeadAdapter adapterHUserHead;

    @SuppressLint("WrongViewCast")
    @Override
    protected void findViewId() {
        // The layout is inflated into the base activity's container with addView first, because
        // the findViewById calls below only find views once they are attached.
        View childView = View.inflate(getApplicationContext(), R.layout.act_c_searchcontants, null);
        addView(childView);
        RelayoutSearchFrame = (RelativeLayout) findViewById(R.id.Relayout_searchFrame);
        etSearchDoing = (EditTextWithDel) findViewById(R.id.et_search_contacts);
        listviewSearchList = (ListView) findViewById(R.id.lv_Search_Contancts);
        liSearchNone = (LinearLayout) findViewById(R.id.lilayout_search_none);

        btnOk = (Button) findViewById(R.id.btn_checkcontacts_ok);
        hListViewUserOrGroup = (HorizontalListView) findViewById(R.id.horListview_userheads);
    }


    @Override
    protected void initView() {
        Relayout_titleact.setVisibility(View.GONE);//隐藏头布局
        this.setSwipeBackEnable(false);//不支持向右滑动返回的功能
    }

    /**
     * Message 0 gives the search box focus and opens the soft keyboard; it is posted with a delay
     * from initData instead of being run directly during setup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 0:
                    //显示键盘
                    etSearchDoing.setFocusable(true);
                    etSearchDoing.setFocusableInTouchMode(true);
                    etSearchDoing.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) etSearchDoing
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etSearchDoing, 0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        // 100 ms delay before the keyboard request above.
        handler.sendEmptyMessageDelayed(0, 100);

        Intent intent = getIntent();
        tab_type = intent.getIntExtra("tab_type", ConsUtil.d_tab_type_f1);
        gid = intent.getStringExtra("gid");
        //获取传递过来的联系人的fragment对象
        mainContactFragment = (MainContactsFragment) intent.getSerializableExtra("mainContactFragment");

        // Modes f1 and f6 never build a multi-selection, so the bottom strip of selected heads and
        // its OK button are hidden for them.
        if (tab_type == ConsUtil.d_tab_type_f1 || tab_type == ConsUtil.d_tab_type_f6) {
            findViewById(R.id.relativeLayout_bottom_contactsheads).setVisibility(View.GONE);
        } else {
            findViewById(R.id.relativeLayout_bottom_contactsheads).setVisibility(View.VISIBLE);
        }
        adapterSearch = new SearchGroupUserAdapter(getApplicationContext(), tab_type);
        listviewSearchList.setAdapter(adapterSearch);

        adapterHUserHead = new ContactsSelectedUserHeadAdapter(getApplicationContext());
        hListViewUserOrGroup.setAdapter(adapterHUserHead);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When SiXinApplication.isclickOk is set, this screen closes on return. Otherwise, in
        // every mode except f1, the head strip is reloaded from the shared chooseUserOrGroup list
        // so that changes made elsewhere show here.
        if (SiXinApplication.isclickOk) {
            this.finish();
        } else {
            if (tab_type != ConsUtil.d_tab_type_f1) {
                adapterHUserHead.setData(SiXinApplication.getIns().chooseUserOrGroup);
            }
        }
    }

    @Override
    protected void setListener() {
        RelayoutSearchFrame.setOnClickListener(this);
        listviewSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                CSearchGroupUserBean guser = (CSearchGroupUserBean) parent.getItemAtPosition(position);
                InputMethodManager inputManager = (InputMethodManager) etSearchDoing
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed before any navigation, using the window token of
                // whichever view currently has focus.
                inputManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), 0);

                if (tab_type == ConsUtil.d_tab_type_f1) {
                    // In f1 a result with bean_type 3 and a non-blank id opens a profile: the
                    // current user's own id goes to ChangeHeaderActivity, and any other id goes to
                    // DetailMessageActivity with the department name. Every other result opens a
                    // chat.
                    if (guser != null && guser.bean_type == 3 && guser.id != null && guser.id.trim().length() > 0) {
                        if (guser.id.equals(ConsUtil.user_id)) {//改找自己
                            Intent intents = new Intent(ContantsSearchActivity.this, ChangeHeaderActivity.class);
                            intents.putExtra("userId", guser.id);
                            startActivity(intents);
                        } else {//查看其它的身份证
                            Intent intents = new Intent(ContantsSearchActivity.this, DetailMessageActivity.class);
                            intents.putExtra("userId", guser.id);
                            intents.putExtra("orgName", guser.bmname);
                            startActivity(intents);
                        }
                    } else {
                        turnToChatActivity(guser.name.toString(), guser.id, guser.bean_type + "", guser.image, true, null);
                    }
                } else if (tab_type == ConsUtil.d_tab_type_f6) {//单选联系人f6，返回所选联系人
                    // Single-pick mode returns the chosen row as JSON plus its id under result
                    // code 11 and closes at once.
                    Intent data = new Intent();
                    data.putExtra("user", guser.toJSON().toString());
                    data.putExtra("userID", guser.id);
                    setResult(11, data);
                    finish();
                } else if (tab_type == ConsUtil.d_tab_type_f2) {//通讯录分享，选择用户
                    // Sharing mode refuses the current user's own entry with a dialog; any other
                    // row toggles in or out of the selection.
                    if (guser.bean_type == 3 && guser.id.equals(ConsUtil.user_id)) {//自己选择了自己
                        CordovaUtils.ShowMessageDialog(ContantsSearchActivity.this, 1, "不能分享给自己");
                    } else {
                        UserBean us = new UserBean();
                        us.id = guser.id;
                        us.imgUrl = guser.image;
                        us.username = guser.name.toString();
                        us.userType = guser.bean_type;

                        // The copy starts from the row's current state and is flipped, so an
                        // unchecked row becomes checked and is added, and a checked row becomes
                        // unchecked and is removed by id and type.
                        us.isChecked = guser.isChecked;
                        us.isChecked = !us.isChecked;

                        if (us.isChecked) {
                            adapterHUserHead.addBean(us);
                        } else {
                            adapterHUserHead.removeBean(us.id, us.userType);
                        }

                        // The label carries the selection size, for example "确定(3)" when three
                        // heads are in the strip, and a bare "确定" when it is empty.
                        if (adapterHUserHead.getCount() > 0) {
                            btnOk.setText("确定" + "(" + adapterHUserHead.getCount() + ")");
                        } else {
                            btnOk.setText("确定");
                        }
                        // Writes the new checked state back into the search results so the row's
                        // mark matches the strip.
                        adapterSearch.setItemBean(us);
                    }
                } else if (tab_type == ConsUtil.d_tab_type_f2 || guser.bean_type == 3) {
                    // Picking oneself in these modes does nothing at all, with no dialog.
                    if (guser != null && guser.bean_type == 3 && guser.id.equals(ConsUtil.user_id)) {
                    } else {
                        // Rows the adapter marks as not checkable show the already-a-member dialog
                        // instead of toggling.
                        if (!guser.isCanCheck) {
                            CordovaUtils.ShowMessageDialog(ContantsSearchActivity.this, 1, "不能重复添加已存在成员");
                        } else {
                            UserBean us = new UserBean();
                            us.id = guser.id;
                            us.imgUrl = guser.image;
                            us.username = guser.name.toString();
                            us.userType = guser.bean_type;

                            us.isChecked = guser.isChecked;
                            us.isChecked = !us.isChecked;

                            if (us.isChecked) {
                                // In modes 0 and f3 an add is refused when either the strip or the
                                // global gNum already counts 199. For example, gNum 198 allows one
                                // more add (gNum becomes 199), and the next add then shows the
                                // 200-person dialog. The early return leaves the strip, gNum and
                                // the row unchanged.
                                if ((adapterHUserHead.getCount()) >= 199 && (tab_type == ConsUtil.d_tab_type_0 || tab_type == ConsUtil.d_tab_type_f3)) {
                                    CordovaUtils.ShowMessageDialog(ContantsSearchActivity.this, 1, "讨论组最多可以添加200人");
                                    return;
                                } else if (ConsUtil.gNum >= 199 && (tab_type == ConsUtil.d_tab_type_0 || tab_type == ConsUtil.d_tab_type_f3)) {
                                    CordovaUtils.ShowMessageDialog(ContantsSearchActivity.this, 1, "讨论组最多可以添加200人");
                                    return;
                                }
                                adapterHUserHead.addBean(us);
                                // gNum is raised and lowered together with the strip so that the
                                // limit check above also counts members chosen on other screens.
                                ConsUtil.gNum++;
                                Log.e("gNum------", "" + ConsUtil.gNum);

                            } else {
                                adapterHUserHead.removeBean(us.id, us.userType);
                                ConsUtil.gNum--;
                                Log.e("gNum------", "" + ConsUtil.gNum);
                            }

                            if (adapterHUserHead.getCount() > 0) {
                                btnOk.setText("确定" + "(" + adapterHUserHead.getCount() + ")");
                            } else {
                                btnOk.setText("确定");
                            }
                            adapterSearch.setItemBean(us);
                        }
                    }
                }
            }
        });

        etSearchDoing.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-blank query is sent to the DB untrimmed, together with the mode. The
                // empty-result panel shows only when the query returns null or no rows.
                if (s != null && s.toString().trim().length() > 0) {
                    String key = s.toString();
                    ArrayList<CSearchGroupUserBean> users = DBUtil.getSearchGroupUserBeanByKey(getApplicationContext(), key, tab_type);
                    adapterSearch.setDataBeans(users);

                    if (users == null || users.size() < 1) {
                        listviewSearchList.setVisibility(View.GONE);
                        liSearchNone.setVisibility(View.VISIBLE);
                    } else {
                        listviewSearchList.setVisibility(View.VISIBLE);
                        liSearchNone.setVisibility(View.GONE);
                    }

                } else {
                    // Empty or whitespace-only input clears the results and hides both the list
                    // and the empty-result panel, leaving the screen blank instead of showing "no
                    // results".
                    adapterSearch.setDataBeans(null);
                    listviewSearchList.setVisibility(View.GONE);
                    liSearchNone.setVisibility(View.GONE);
                }
            }
        });

        // Tapping a head in the strip removes it, lowers gNum, unchecks the matching search row
        // and refreshes the button count, which mirrors a deselect in the result list.
        hListViewUserOrGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserBean user = (UserBean) parent.getItemAtPosition(position);

                adapterHUserHead.removeBean(user.id, user.userType);
                ConsUtil.gNum--;
                Log.e("gNum------", "" + ConsUtil.gNum);

                user.isChecked = false;
                adapterSearch.setItemBean(user);

                int count = adapterHUserHead.getCount();
                if (count > 0) {
                    btnOk.setText(btnOktext + "(" + count + ")");
                } else {
                    btnOk.setText(btnOktext);
                }

            }
        });
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the search frame's background cancels; the OK button confirms the current
        // selection for this mode and group id.
        switch (v.getId()) {
            case R.id.Relayout_searchFrame:
                doClickCancle();
                break;
            case R.id.btn_checkcontacts_ok:
                doClickSelectOk(tab_type, gid);
                break;
            default:
                break;
        }
    }

    /**
     * Returns result code 11 with a one-element "users" list holding "cancel", so the caller can
     * tell a cancel apart from a real selection list under the same key.
     */
    private void doClickCancle() {
        ArrayList<String> listUser = new ArrayList<String>();
        listUser.add("cancel");
        Intent data = new Intent();
        data.putStringArrayListExtra("users", listUser);
        setResult(11, data);
        finish();
        // Called after finish so that the fade animations apply to this screen's exit.
        overridePendingTransition(R.anim.fade_alpha_1_to_1, R.anim.fade_alpha_1_to_0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ADSoftInputUtils.hide(ContantsSearchActivity.this);
        // In single-pick modes f6 and f7 the shared selection is cleared when the screen goes
        // away, so it does not carry over into the next picker.
        if (tab_type == ConsUtil.d_tab_type_f6 || tab_type == ConsUtil.d_tab_type_f7) {
            SiXinApplication.getIns().chooseUserOrGroup.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) is routed through the cancel path so the caller
        // receives the cancel result; repeats from a held key fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doClickCancle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 12 closes this screen too, whatever its result code.
        if (requestCode == 12) {
            finish();

        }
    }
}
