/*
 * Browses an organization tree stored in the local database one level at a time, and, depending on
 * tab_type, either opens contact details, collects users into a bottom strip of selected heads, or
 * picks one organization to return to the caller. adapter() is the central step: getList builds
 * the rows of a level and records it in lastPid, a new list adapter is attached, the title
 * animates, and click handlers are wired to drill deeper or toggle selection. upLevelList is a
 * stack of ancestors that grows by one entry on each descent and shrinks on each ascent, so it
 * must change together with lastPid. A slide-down drawer lists those ancestors for jumping back
 * several levels, and a vertical swipe on the title opens or closes it. Selection state is shared
 * with the application through chooseUserOrGroup and the counter ConsUtil.gNum.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.ContactOrgStructureAdapter;
import com.norvobex.adapter.ContactUpLevelLAdapter;
import com.norvobex.adapter.ContactsSelectedUserHeadAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.OrgBean;
import com.norvobex.bean.UserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.PinyinComparator;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.HorizontalListView;
import com.norvobex.view.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录和组织架构界面
 */
public class ContactOrgStructureActivity extends TitleActivity implements View.OnClickListener {
	private static final String TAG = ContactOrgStructureActivity.class.getSimpleName();
	private ListView listViewContact;// 通讯录列表
	private MyLetterListView sideBarContact;// 字母索引
	private HorizontalListView horListviewUserHeads;// 底部选中的用户列表
	private Button btnCheckcontactsOk;// 底部确定按钮
	private ContactOrgStructureAdapter myAdapter;// 显示适配器
	private ContactsSelectedUserHeadAdapter contactsSelectedUserHeadAdapter;// 底部适配器
	private ListView listViewContactsOrglist;// 上层组织结构的抽屉式列表
	private LinearLayout linearLayoutContactsOrglist;// 上层组织结构的抽屉式列表的根View
	private TextView textViewContactOrgName;
	private ImageView imageViewShowUpLevel;// 点击此view显示上层组织架构
	private ContactUpLevelLAdapter contactUpLevelLAdapter;
	/**
	 * Durations in milliseconds; SLIDE_OUT_TIME also delays the title refresh in adapter so the
	 * new name appears only after the old one has slid out.
	 */
	private final int SLIDE_OUT_TIME = 300;
	private final int SLIDE_IN_TIME = 500;
	private final int SHOW_UP_LEVEL_TIME = 500;
	/**
	 * Organization currently picked; returned under the "orgbean" extra with result code 100 when
	 * the right button is tapped, and null means nothing is picked.
	 */
	private OrgBean pluginOrgBean;
	private LinearLayout linearLayoutContactOrgTitle;
	/**
	 * Direction codes for adapter: NO skips the title animation on the first load, UP is used when
	 * descending into a child, DOWN when going back up.
	 */
	private final int TEXTVIEW_NO = 0;
	private final int TEXTVIEW_UP = 1;
	private final int TEXTVIEW_DOWN = 2;
	private TextView textViewUpLevel;
	/**
	 * Id of the top level; onCreate replaces it with the "id" extra when one is given, so the
	 * caller's department becomes the level where back closes the screen.
	 */
	private String DEFAULT_PID = "10000000";
	/**
	 * Id of the level currently shown; set in getList and read by showUpOrgList to find the
	 * parent.
	 */
	private String lastPid = DEFAULT_PID;

	private ImageView imageViewOrglistShowUpLevel;
	private TextView textViewContactOrglistName;
	public TextView tvOverlayT;
	/**
	 * Member index of the last opened contact, so onActivityResult knows whose head image to
	 * update.
	 */
	private int clickedPersonPostion;
	private String orgStructure;
	private String strTitle = "";
	/**
	 * Ancestor stack: each descent pushes the level being left, so its size equals the depth below
	 * the top level.
	 */
	private ArrayList<OrgBean> upLevelList = new ArrayList<OrgBean>();// 上层数据
	/**
	 * Rows of the current level as built by getList; the code reads temp.get(0).userInfo as the
	 * member list of the level.
	 */
	private ArrayList<OrgBean> temp;
	private int tab_type = ConsUtil.d_tab_type_f1;
	private String gId = null;

	/**
	 * A vertical move must exceed this many pixels from the touch-down point to open or close the
	 * drawer.
	 */
	private final int MIN_SCROLL_DISTANCE = 5;
	private float mLastMotionY;

	/**
	 * Set once a user is checked; the right button then only closes the screen instead of
	 * returning an organization.
	 */
	private boolean isUser = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		tab_type = intent.getIntExtra("tab_type", ConsUtil.d_tab_type_f1);
		gId = intent.getStringExtra("gid");
		String id = intent.getStringExtra("id");
		super.onCreate(savedInstanceState);
		// A missing or blank id falls back to the top level; otherwise that id becomes the top, so
		// the up controls stay hidden there and back finishes the screen.
		if (id == null || id.trim().length() == 0) {
			id = DEFAULT_PID;
			strTitle = "组织架构";
		} else {
			DEFAULT_PID = id;
			strTitle = "我的部门";
		}
		setTitle(strTitle);
		// First load of the level, with no title animation.
		adapter(id, TEXTVIEW_NO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_right:
			// After a user was checked the screen just closes; otherwise an organization must be
			// picked, else a dialog asks for one and the screen stays open.
			if (isUser) {
				finish();
			} else {
				if (pluginOrgBean != null) {
					Intent data = new Intent();
					data.putExtra("orgbean", pluginOrgBean);
					setResult(100, data);
					finish();
				} else {
					CordovaUtils.ShowMessageDialog(ContactOrgStructureActivity.this, 1, "请先选择再点击完成按钮!");
				}
			}
			break;
		case R.id.textView_upLevel:

			showUpOrgList();

			break;
		case R.id.imageView_show_upLevel:
			showUpLevelWindow();
			break;

		case R.id.btn_checkcontacts_ok:
			// The application-wide flag is raised before the selection is handed to
			// doClickSelectOk with the current mode and group id.
			SiXinApplication.checkUserShare = true;
			doClickSelectOk(tab_type, gId);
			break;
		default:
			break;
		}
	}

	/**
	 * At the top level this finishes the screen; otherwise it pops one ancestor and loads the
	 * parent of lastPid looked up by its pid, keeping the stack and the shown level in step.
	 */
	private void showUpOrgList() {
		if (lastPid.equals(DEFAULT_PID)) {
			finish();
		} else {
			upLevelList.remove(upLevelList.size() - 1);
			adapter(DBUtil.getAddressBeanById(getApplicationContext(), lastPid).pid, TEXTVIEW_DOWN);
		}
	}

	@Override
	protected void findViewId() {

		addView(View.inflate(this, R.layout.activity_contact_org_structure, null));
		listViewContact = (ListView) findViewById(R.id.listView_contact);
		sideBarContact = (MyLetterListView) findViewById(R.id.sideBar_contact);
		horListviewUserHeads = (HorizontalListView) findViewById(R.id.horListview_userheads);
		btnCheckcontactsOk = (Button) findViewById(R.id.btn_checkcontacts_ok);
		textViewContactOrgName = (TextView) findViewById(R.id.textView_contact_orgName);
		textViewUpLevel = (TextView) findViewById(R.id.textView_upLevel);
		imageViewShowUpLevel = (ImageView) findViewById(R.id.imageView_show_upLevel);
		linearLayoutContactsOrglist = (LinearLayout) findViewById(R.id.linearLayout_contacts_orglist);
		// Drawer children are looked up inside the drawer root.
		listViewContactsOrglist = (ListView) linearLayoutContactsOrglist.findViewById(R.id.listView_contacts_orglist);
		textViewContactOrglistName = (TextView) linearLayoutContactsOrglist.findViewById(R.id.textView_contact_orglistName);
		imageViewOrglistShowUpLevel = (ImageView) linearLayoutContactsOrglist.findViewById(R.id.imageView_orglist_show_upLevel);
		linearLayoutContactOrgTitle = (LinearLayout) findViewById(R.id.linearLayout_contact_org_title);
		tvOverlayT = (TextView) findViewById(R.id.tv_overlay_t);

	}

	@Override
	protected void initView() {
		iv_back.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.GONE);
		iv_i.setVisibility(View.GONE);
		// The bottom strip of selected heads is hidden in browse mode f1 and in modes f8, f9 and
		// f10, where the right button reads "完成" to finish; any other mode shows it for
		// multi-selection.
		if (tab_type == ConsUtil.d_tab_type_f1) {
			findViewById(R.id.relativeLayout_bottom_contactsheads).setVisibility(View.GONE);
		}else {
			if (tab_type == ConsUtil.d_tab_type_f8 || tab_type == ConsUtil.d_tab_type_f9 || tab_type == ConsUtil.d_tab_type_f10) {
				findViewById(R.id.relativeLayout_bottom_contactsheads).setVisibility(View.GONE);
				tvRight.setText("完成");
			} else {
				findViewById(R.id.relativeLayout_bottom_contactsheads).setVisibility(View.VISIBLE);
			}
			
		}
	}

	@Override
	protected void initData() {

		contactsSelectedUserHeadAdapter = new ContactsSelectedUserHeadAdapter(getApplicationContext());
		horListviewUserHeads.setAdapter(contactsSelectedUserHeadAdapter);
		// Created here but attached to the drawer list only when the drawer is opened.
		contactUpLevelLAdapter = new ContactUpLevelLAdapter(getApplicationContext());

	}

	@Override
	protected void setListener() {
		textViewContactOrgName.setOnClickListener(this);
		textViewUpLevel.setOnClickListener(this);
		imageViewShowUpLevel.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		sideBarContact.setOnTouchingLetterChangedListener(new ContactOrgStructureActivity.OnTouchingLetterChanged());

		iv_back.setOnClickListener(this);
		// The same swipe listener is placed on the title bar and on the drawer header, so a swipe
		// on either opens or closes the drawer.
		textViewContactOrgName.setOnTouchListener(slidShowOrgList);
		linearLayoutContactOrgTitle.setOnTouchListener(slidShowOrgList);
		this.findViewById(R.id.linearLayout_contact_orglist_title).setOnTouchListener(slidShowOrgList);
		this.findViewById(R.id.textView_contact_orglistName).setOnTouchListener(slidShowOrgList);

		// Tapping a head in the strip deselects that user: it is removed by id and user type, the
		// global counter drops, the button label is updated, and the check mark is cleared in the
		// current member list and in the list adapter.
		this.horListviewUserHeads.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserBean bean = contactsSelectedUserHeadAdapter.getItem(position);
				contactsSelectedUserHeadAdapter.removeBean(bean.id, bean.userType);
				ConsUtil.gNum--;
				if (contactsSelectedUserHeadAdapter.getCount() > 0) {
					btnCheckcontactsOk.setText("确定(" + contactsSelectedUserHeadAdapter.getCount() + ")");
				} else {
					btnCheckcontactsOk.setText("确定");
				}
				if (temp != null && temp.size() > 0) {
					changeCheckFalseOrTrue(bean, temp.get(0).userInfo, false);
				}
				if (myAdapter != null) {
					myAdapter.setChangeItemBeanCheck(bean);
				}
			}
		});

		this.btnCheckcontactsOk.setOnClickListener(this);

	}

	/**
	 * Sets isChecked on the first entry whose id matches userb, then stops; null entries are
	 * skipped, and nothing happens for a null bean, a null list or an empty list.
	 */
	protected void changeCheckFalseOrTrue(UserBean userb, ArrayList<UserBean> userBean, boolean ischeckon) {
		boolean ifbreak = false;
		if (userb != null && userBean != null && userBean.size() > 0) {
			if (userBean != null && userBean.size() > 0) {
				for (int u = 0; u < userBean.size(); u++) {
					if (ifbreak) {
						break;
					}
					if (userBean.get(u) != null && userBean.get(u).id.equals(userb.id)) {
						userBean.get(u).isChecked = ischeckon;
						ifbreak = true;
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the application-wide isclickOk flag is set, this screen closes as soon as it
		// returns to the foreground.
		if (SiXinApplication.isclickOk) {
			finish();
		} else {
			if (tab_type != ConsUtil.d_tab_type_f1) {
				// Otherwise the strip is reloaded from the application-wide selection, so choices
				// made elsewhere show up; e.g. 3 selected entries relabel the button "确定(3)".
				contactsSelectedUserHeadAdapter.setData(SiXinApplication.getIns().chooseUserOrGroup);
				if (contactsSelectedUserHeadAdapter.getCount() > 0) {
					btnCheckcontactsOk.setText("确定(" + contactsSelectedUserHeadAdapter.getCount() + ")");
				} else {
					btnCheckcontactsOk.setText("确定");
				}
			}
		}

	}

	/**
	 * Builds the rows of level id: an OrgBean holding all members in userInfo comes first if there
	 * are any, followed by the child organizations. E.g. 4 users and 2 sub-organizations give 3
	 * rows: [holder of 4 users, org A, org B].
	 */
	private ArrayList<OrgBean> getList(String id) {
		// Recorded before querying, so lastPid always names the level whose rows were last built.
		lastPid = id;

		ArrayList<OrgBean> addressDBList = DBUtil.getOrgBeanByPid(getApplicationContext(), id);
		ArrayList<OrgBean> addressList = new ArrayList<>();
		List<UserBean> userBeans = DBUtil.getUserBeansByOrgId(getApplicationContext(), id);
		if (addressDBList != null) {
			for (int i = 0; i < addressDBList.size(); i++) {
				// One extra query per child organization to set org_ishaschild, which
				// onclickOrgDetial uses to decide whether a leaf can be entered.
				ArrayList<OrgBean> orgs = DBUtil.getOrgBeanByPid(getApplicationContext(), addressDBList.get(i).id);
				if (orgs != null && orgs.size() != 0) {
					addressDBList.get(i).org_ishaschild = true;
				} else {
					addressDBList.get(i).org_ishaschild = false;
				}
			}
		}

		if (userBeans != null && userBeans.size() > 0) {// 有成员，装在一个对象里
			OrgBean b = new OrgBean();
			b.userInfo = new ArrayList<>();
			b.userInfo.addAll(userBeans);
			addressList.add(b);
		}
		if (addressDBList != null) {
			for (int i = 0; i < addressDBList.size(); i++) { // 添加组织
				addressList.add(addressDBList.get(i));
			}
		}
		if (addressDBList != null) {
			// The child organizations have already been copied into addressList, so clearing this
			// list leaves the result intact.
			addressDBList.clear();
		}

		return addressList;
	}

	private android.view.View.OnTouchListener slidShowOrgList = new android.view.View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent ev) {

			final int action = ev.getAction();

			final float y = ev.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				final int yC = (int) ev.getY();

				// Measured from the touch-down point, not the previous move: down at y=40 and a
				// move to y=30 gives -10, which closes a visible drawer; a move to y=50 gives +10,
				// which opens a hidden one.
				final float deltaY = yC - mLastMotionY;
				/* 向上滑动,抽屉关闭 */
				if (deltaY < -MIN_SCROLL_DISTANCE && linearLayoutContactsOrglist.getVisibility() == View.VISIBLE) {
					closeUplevelAnimation();
				}
				/* 向下滑动，抽屉打开 */
				if (deltaY > MIN_SCROLL_DISTANCE && linearLayoutContactsOrglist.getVisibility() == View.GONE) {
					showUpLevelWindow();
				}
				break;
			}
			// Consuming every event keeps move events coming to this listener after the down
			// event.
			return true;
		}
	};

	public void adapter(String pid, final int direction) {
		// Below the top level the up controls are shown; at the top they are INVISIBLE, which
		// keeps their layout space.
		if (!pid.equals(DEFAULT_PID)) {
			linearLayoutContactOrgTitle.setVisibility(View.VISIBLE);
			textViewUpLevel.setVisibility(View.VISIBLE);
			imageViewShowUpLevel.setVisibility(View.VISIBLE);
		} else {
			textViewUpLevel.setVisibility(View.INVISIBLE);
			imageViewShowUpLevel.setVisibility(View.INVISIBLE);
		}
		switch (direction) {
		case TEXTVIEW_UP:
			YoYo.with(Techniques.SlideOutUp).duration(SLIDE_OUT_TIME).playOn(textViewContactOrgName);
			break;
		case TEXTVIEW_DOWN:
			YoYo.with(Techniques.SlideOutDown).duration(SLIDE_OUT_TIME).playOn(textViewContactOrgName);
			break;
		}

		// The title update runs after SLIDE_OUT_TIME, by which time the synchronous code below has
		// already replaced temp with the rows of pid. The text is the organization name with its
		// member count, e.g. "Sales(12)"; with no organization row for pid the title is blanked
		// and no slide-in plays.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				OrgBean orgbean = DBUtil.getOrgBeanById(getApplicationContext(), pid);
				if (orgbean == null) {
					textViewContactOrgName.setText("");
				} else {
					if (temp.size() > 1 && temp.get(0).userInfo != null && temp.get(0).userInfo.size() > 0) {// 有组织有人
						textViewContactOrgName.setText(orgbean.name + "(" + orgbean.org_membercount + ")");
					} else if (temp.size() == 1 && temp.get(0).userInfo != null && temp.get(0).userInfo.size() > 0) {// 有人无组织
						textViewContactOrgName.setText(orgbean.name + "(" + orgbean.org_membercount + ")");
					} else {// 无人有组织//无人无组织
						textViewContactOrgName.setText(orgbean.name + "(" + orgbean.org_membercount + ")");
					}
					switch (direction) {
					case TEXTVIEW_UP:
						YoYo.with(Techniques.SlideInUp).duration(SLIDE_IN_TIME).playOn(textViewContactOrgName);
						break;
					case TEXTVIEW_DOWN:
						YoYo.with(Techniques.SlideInDown).duration(SLIDE_IN_TIME).playOn(textViewContactOrgName);
						break;
					}
				}
			}
		}, SLIDE_OUT_TIME);

		// A new adapter for each level, so no item state from the previous level carries over;
		// check marks are reapplied through updateList.
		myAdapter = new ContactOrgStructureAdapter(getApplicationContext(), tab_type);
		listViewContact.setAdapter(myAdapter);
		PinyinComparator pinyinComparator = new PinyinComparator();
		temp = getList(pid);
		// The letter index appears only when the level holds members and no sub-organizations: 5
		// users alone give one row and show it, while 5 users plus one organization give two rows
		// and hide it.
		if (temp.size() > 0 && temp.get(0).userInfo != null && temp.size() < 2) {// 只有成员时显示字母索引
			sideBarContact.setVisibility(View.VISIBLE);
		} else {
			sideBarContact.setVisibility(View.GONE);
		}
		// Member check marks are synced with the strip before the rows are shown.
		if (temp != null && temp.size() > 0 && temp.get(0).userInfo != null) {
			updateList(temp.get(0).userInfo);
		}
		Collections.sort(temp, pinyinComparator);
		myAdapter.setData(temp);

		myAdapter.setOnOrgClickListener(new ContactOrgStructureAdapter.OnOrgClickListener() {

			@Override
			public void onclickOrgIsChecked(OrgBean orgBean, int position) {
				// Radio-style choice: every other row is unchecked and the tapped one toggles, so
				// pluginOrgBean is the tapped organization when it ends up checked and null when
				// it was unchecked.
				for (OrgBean other : temp) {
					if (other != orgBean) {
						other.isChecked = false;
					}
				}
				orgBean.isChecked = !orgBean.isChecked;
				myAdapter.notifyDataSetChanged();
				pluginOrgBean = orgBean.isChecked ? orgBean : null;
			}

			@Override
			public void onclickOrgDetial(OrgBean orgBean, int position) {
				// Mode f8 enters only organizations that have children, mode f9 never enters, and
				// other modes enter any organization; entering also sets pluginOrgBean. With the
				// drawer open the tap only closes the drawer.
				if (orgBean.org_ishaschild || tab_type != ConsUtil.d_tab_type_f8) {
					if (tab_type == ConsUtil.d_tab_type_f9) {
					} else {
						pluginOrgBean = orgBean;
						if (linearLayoutContactsOrglist.getVisibility() == View.VISIBLE) {
							closeUplevelAnimation();
						} else {
							// The level being left is pushed before descending, keeping one stack
							// entry per level.
							upLevelList.add(DBUtil.getAddressBeanById(getApplicationContext(), pid));
							adapter(myAdapter.getId(position), TEXTVIEW_UP);
						}
					}
				}

			}
		});

		myAdapter.setOnUserClickListener(new ContactOrgStructureAdapter.OnUserClickListener() {

			@Override
			public void onClickUserDetial(int position) {
				if ((temp.get(0).userInfo != null)) {
					// Positions below the member count are members; other positions are
					// organization rows and drill in the same way as organization taps.
					if (position < temp.get(0).userInfo.size()) {
						// In browse mode the current user's own row opens ChangeHeaderActivity and
						// any other member opens DetailMessageActivity, both with request code 108
						// so a changed head image can be applied on return.
						if (tab_type == ConsUtil.d_tab_type_f1) {
							String uid = myAdapter.getId(position);
							String name = myAdapter.getOrgName(position);
							clickedPersonPostion = position;
							if (ConsUtil.user_id.equals(uid)) {
								startActivityForResult(new Intent(ContactOrgStructureActivity.this, ChangeHeaderActivity.class), 108);
							} else {
								Intent intent = new Intent(ContactOrgStructureActivity.this, DetailMessageActivity.class);
								intent.putExtra("userId", uid);
								intent.putExtra("orgName", name);
								startActivityForResult(intent, 108);
							}
						} else {

							UserBean userBean = temp.get(0).userInfo.get(position);
							// Users that cannot be checked are ignored, and outside modes f8 and
							// f9 the logged-in user cannot select themselves.
							if (!userBean.isCanCheck) {
								return;
							} else {
								if (tab_type != ConsUtil.d_tab_type_f8 && tab_type != ConsUtil.d_tab_type_f9 && userBean.id.equals(SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId())) {
									return;
								}
							}

							if (!userBean.isChecked) {
								// In modes 0 and f3 a new check is refused once 199 users are
								// held, counted either by the strip or by gNum: at 198 one more is
								// accepted, at 199 the dialog appears.
								if (contactsSelectedUserHeadAdapter.getCount() >= 199 && (tab_type == ConsUtil.d_tab_type_0 || tab_type == ConsUtil.d_tab_type_f3)) {
									CordovaUtils.ShowMessageDialog(ContactOrgStructureActivity.this, 1, "讨论组最多可以添加200人");
									return;
								} else if (ConsUtil.gNum >= 199 && (tab_type == ConsUtil.d_tab_type_0 || tab_type == ConsUtil.d_tab_type_f3)) {
									CordovaUtils.ShowMessageDialog(ContactOrgStructureActivity.this, 1, "讨论组最多可以添加200人");
									return;
								} else {
									// Single choice in f9: all checks in the adapter and the strip
									// are cleared before the one user is added, and gNum is left
									// unchanged; other modes add the user and increase gNum.
									if (tab_type == ConsUtil.d_tab_type_f9) {// 单选
										isUser = true;
										myAdapter.setUserNoChioce();
										userBean.isChecked = true;
										contactsSelectedUserHeadAdapter.ClearBean();
										contactsSelectedUserHeadAdapter.addBean(temp.get(0).userInfo.get(position));
									} else {
										isUser = true;
										userBean.isChecked = true;
										contactsSelectedUserHeadAdapter.addBean(temp.get(0).userInfo.get(position));
										ConsUtil.gNum++;
										Log.e("gNum------", ConsUtil.gNum + "");
									}

								}
							} else {
								// Unchecking removes the user from the strip by id and user type
								// and lowers the shared counter.
								userBean.isChecked = false;
								contactsSelectedUserHeadAdapter.removeBean(temp.get(0).userInfo.get(position).id, temp.get(0).userInfo.get(position).userType);
								ConsUtil.gNum--;
							}
							if (contactsSelectedUserHeadAdapter.getCount() > 0) {
								btnCheckcontactsOk.setText("确定(" + contactsSelectedUserHeadAdapter.getCount() + ")");
							} else {
								btnCheckcontactsOk.setText("确定");
							}
							// The changed bean is handed back to the adapter so its row reflects
							// the new check state.
							myAdapter.setItemBean(userBean);
						}
					} else {
						upLevelList.add(DBUtil.getAddressBeanById(getApplicationContext(), pid));
						adapter(myAdapter.getId(position), TEXTVIEW_UP);
					}
				}
			}
		});

	}

	private void showUpLevelWindow() {

		// With no ancestors there is nothing to list, so the drawer does not open at the top
		// level.
		if (upLevelList.size() >= 1) {
			textViewContactOrglistName.setText(textViewContactOrgName.getText());
			contactUpLevelLAdapter.setData(upLevelList);
			listViewContactsOrglist.requestLayout();
			listViewContactsOrglist.setAdapter(contactUpLevelLAdapter);
			listViewContactsOrglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The list stays disabled until the close animation ends, blocking a second
					// tap while the stack is being cut; closeUplevelAnimation re-enables it.
					listViewContactsOrglist.setEnabled(false);
					OrgBean tempBean = upLevelList.get(position);
					if (tempBean != null) {
						adapter(tempBean.id, TEXTVIEW_DOWN);
						// Entries from the tapped position to the end are dropped, e.g. stack [A,
						// B, C] and a tap on B load B and leave [A]. A null entry leaves the stack
						// untouched but still closes the drawer.
						for (int i = upLevelList.size() - 1; i > -1; i--) {
							if (i > position || i == position) {
								upLevelList.remove(i);
							}
						}
					}
					closeUplevelAnimation();
				}
			});
			showUplevelAnimation();
			imageViewOrglistShowUpLevel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeUplevelAnimation();
				}
			});
		}
	}

	public void showUplevelAnimation() {
		// Before its first layout the drawer reports height 0, so the title height plus 100 pixels
		// is used; a 400-pixel drawer under a 48-pixel title starts 352 pixels up and slides down
		// to rest.
		int y = linearLayoutContactsOrglist.getHeight();
		if (y == 0) {
			y = textViewContactOrgName.getHeight() + 100;
		}
		TranslateAnimation animation = new TranslateAnimation(0, 0, -y + textViewContactOrgName.getHeight(), 0);
		animation.setDuration(SHOW_UP_LEVEL_TIME);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		linearLayoutContactsOrglist.setVisibility(View.VISIBLE);
		linearLayoutContactsOrglist.startAnimation(animation);
	}

	public void closeUplevelAnimation() {
		int y = linearLayoutContactsOrglist.getHeight();
		// Slides the drawer back up by the same offset used to open it.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -y + textViewContactOrgName.getHeight());
		animation.setDuration(SHOW_UP_LEVEL_TIME);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listViewContactsOrglist.setEnabled(true);
			}
		});
		linearLayoutContactsOrglist.startAnimation(animation);
		// A TranslateAnimation moves only the drawing, so the drawer is hidden after the animation
		// time; hiding it at once would cut the slide short.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				linearLayoutContactsOrglist.setVisibility(View.GONE);
			}
		}, SHOW_UP_LEVEL_TIME);

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; otherwise it goes up one level, or finishes at the top
		// level.
		if (linearLayoutContactsOrglist.getVisibility() == View.VISIBLE) {
			closeUplevelAnimation();
		} else {
			showUpOrgList();
		}
	}

	/**
	 * Serves here for delayed runnables; its message switch has no cases.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			default:
				break;
			}
		};
	};

	// 设置右边字母索引
	private class OnTouchingLetterChanged implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s, int cho) {
			tvOverlayT.setText(s);
			tvOverlayT.setVisibility(View.VISIBLE);
			handler.removeCallbacks(overlaytvclose);
			for (int i = 0; i < temp.get(0).userInfo.size(); i++) {
				if (temp.get(0).userInfo.get(i).pinyin.substring(0, 1).equals(s)) {
					listViewContact.setSelection(i);
					break;
				}
			}

		}

		@Override
		public void onTouchingActionUp() {
			// Hides the overlay as soon as the finger lifts.
			handler.postDelayed(overlaytvclose, 0);
		}
	}

	Runnable overlaytvclose = new Runnable() {
		@Override
		public void run() {
			tvOverlayT.setVisibility(View.GONE);
		}
	};

	/**
	 * Marks each member checked when the strip holds a user entry with the same id and clears
	 * every other member, so entries that are not users never match; with an empty strip all
	 * members are cleared.
	 */
	private void updateList(ArrayList<UserBean> list) {
		ArrayList<UserBean> userBeanList = contactsSelectedUserHeadAdapter.getAllUserBeans();
		if (userBeanList != null && userBeanList.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				boolean isHas = false;
				for (int j = 0; j < userBeanList.size(); j++) {
					if (userBeanList.get(j).isUser) {// 人
						if (list.get(i).id.equals(userBeanList.get(j).id)) {
							list.get(i).isChecked = true;
							isHas = true;
							break;
						}
					}

				}
				if (!isHas) {
					list.get(i).isChecked = false;
				}

			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).isChecked = false;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 12 closes this screen as well.
		if (requestCode == 12) {
			finish();
		} else if (requestCode == 108) {
			// Request code 108 comes from the member taps above; a returned "userImg" becomes the
			// head image of the member at clickedPersonPostion, and the list redraws.
			if (data != null) {
				String headurl = data.getStringExtra("userImg");
				if (headurl != null) {
					temp.get(0).userInfo.get(clickedPersonPostion).imgUrl = headurl;
					myAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
