/*
 * Full-screen search over stored chat messages: each text change calls DBUtil.getChatListByKey
 * with the typed key, the gid and gtype extras and ConsUtil.health_chat_id, then shows the matches
 * or an empty-state panel. Tapping a match opens ChatHistoryActivity with that ChatMsgEntity. A
 * delayed handler message focuses the field and opens the keyboard shortly after start. Tapping
 * the search frame or pressing back closes the screen with result code 11 and a fade.
 */
package com.norvobex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.SearchChatAdapter;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.db.DBUtil;
import com.norvobex.utile.ADSoftInputUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.EditTextWithDel;

import java.util.ArrayList;

public class SearchChatActivity extends TitleActivity implements View.OnClickListener {
	private SearchChatAdapter adapterSearch;
	private EditTextWithDel etSearchDoing;
	private RelativeLayout RelayoutSearchFrame;
	private ListView listviewSearchList;
	private TextView tvSearchCancle;
	private LinearLayout liSearchNone;
	/**
	 * Only decides whether the bottom contacts-heads bar is shown; d_tab_type_f1 hides it.
	 */
	private int tabType = ConsUtil.d_tab_type_f1;
	/**
	 * Group id and type come from the intent and are passed unchanged to the query; both are null
	 * when the extras are absent.
	 */
	private String gid = null;
	private String gType = null;

	@Override
	protected void findViewId() {

		addView(View.inflate(getApplicationContext(), R.layout.act_c_searchcontants, null));
		RelayoutSearchFrame = (RelativeLayout) findViewById(R.id.Relayout_searchFrame);
		etSearchDoing = (EditTextWithDel) findViewById(R.id.et_search_contacts);
		etSearchDoing.setHint("搜索");

		listviewSearchList = (ListView) findViewById(R.id.lv_Search_Contancts);
		liSearchNone = (LinearLayout) findViewById(R.id.lilayout_search_none);
	}

	@Override
	protected void initView() {
		Relayout_titleact.setVisibility(View.GONE);

		setSwipeBackEnable(false);
	}

	@Override
	protected void initData() {
		// Posts message 0 to run about 100 ms later on the main thread, after this setup returns,
		// to focus the field and show the keyboard.
		handler.sendEmptyMessageDelayed(0, 100);
		tabType = getIntent().getIntExtra("tab_type", ConsUtil.d_tab_type_f1);
		gid = getIntent().getStringExtra("gid");
		gType = getIntent().getStringExtra("gtype");

		if (tabType == ConsUtil.d_tab_type_f1) {
			findViewById(R.id.relativeLayout_bottom_contactsheads).setVisibility(View.GONE);
		} else {
			findViewById(R.id.relativeLayout_bottom_contactsheads).setVisibility(View.VISIBLE);
		}

		adapterSearch = new SearchChatAdapter(getApplicationContext());
		listviewSearchList.setAdapter(adapterSearch);

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				etSearchDoing.setFocusable(true);
				etSearchDoing.setFocusableInTouchMode(true);
				etSearchDoing.requestFocus();

				InputMethodManager inputManager = (InputMethodManager) etSearchDoing.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etSearchDoing, 0);
				break;
			}
		}
	};

	@Override
	protected void setListener() {
		RelayoutSearchFrame.setOnClickListener(this);
		if (tvSearchCancle != null) {
			tvSearchCancle.setOnClickListener(this);
		}
		listviewSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				ChatMsgEntity chat = (ChatMsgEntity) parent.getItemAtPosition(position);

				Intent in = new Intent(SearchChatActivity.this, ChatHistoryActivity.class);
				// The whole entity goes in as the "chatbean" extra, which putExtra only accepts
				// for Serializable or Parcelable types.
				in.putExtra("chatbean", chat);
				startActivity(in);
			}
		});

		etSearchDoing.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Whitespace-only input counts as empty, but the key passed on is the untrimmed
				// text, so " ab" searches with its leading space. The query runs synchronously on
				// every change.
				if (s != null && s.toString().trim().length() > 0) {
					String key = s.toString();
					ArrayList<ChatMsgEntity> chatlist = DBUtil.getChatListByKey(getApplicationContext(), key, gid, gType, ConsUtil.health_chat_id);
					adapterSearch.setDataBeans(chatlist);
					// Null or empty results hide the list and show the "none" panel.
					if (chatlist == null || chatlist.size() < 1) {
						listviewSearchList.setVisibility(View.GONE);
						liSearchNone.setVisibility(View.VISIBLE);
					} else {
						listviewSearchList.setVisibility(View.VISIBLE);
						liSearchNone.setVisibility(View.GONE);
					}

				} else {
					// Cleared input hides both the list and the "none" panel, which leaves a blank
					// area.
					adapterSearch.setDataBeans(null);
					listviewSearchList.setVisibility(View.GONE);
					liSearchNone.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the search frame is handled here, and tapping it closes the screen.
		case R.id.Relayout_searchFrame:
			doClickCancle();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the soft keyboard that the delayed message opened.
		ADSoftInputUtils.hide(this);
	}

	private void doClickCancle() {
		// Result code 11 with no data is set before finishing; the fade transition is applied
		// right after finish() so it takes effect.
		setResult(11, null);
		finish();
		overridePendingTransition(R.anim.fade_alpha_1_to_1, R.anim.fade_alpha_1_to_0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) closes the screen, and returning true skips
		// the default back handling, so the result code and fade always apply.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			doClickCancle();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
