/*
 * Shows one doctor's answers in a pull-to-refresh list that loads one page at a time. The Doctor
 * passed to start is read from the intent before the views are built, and its userphone goes into
 * every page request. Each response stores its page in doctorlist and posts a message to handler.
 * handler then either replaces the adapter's data or appends to it. mMorePageNumber is the shared
 * page cursor: refresh resets it to 1, load-more advances it, and a failed load steps it back.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.QuestionViewAllAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.VideoBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowQuestionRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-》医生-》动态 获取该医生所有回答
 */
public class DoctorAllquestionActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener{

    private QuestionViewAllAdapter questadapter;
	private RecyclerView mDataRv;
	private BGARefreshLayout mRefreshLayout;
	/**
	 * Holds the page most recently received. Each response replaces this reference with the
	 * server's list before handler gives it to the adapter.
	 */
	private List<VideoBean> doctorlist=new ArrayList<VideoBean>();// 需要显示的文章列表
	private Doctor doctor;
    /**
     * Highest page number from the last non-empty response. Load-more stops requesting once the
     * cursor passes it. It stays 0 until the first non-empty page arrives.
     */
    private int maxPage;
	private Button main_btn_quest;
	private TextView tv_null;
	public final static int Dynamic_Error = 3;
	public final static int Dynamic_Success = 1;
	public final static int Dynamic_Fail = 2;
	public final static int Dynamic_More = 4;
	private int mMorePageNumber = 1;// 上拉加载更多的时候当前页
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity context. The Doctor travels as a
	 * Serializable extra under the key "doc".
	 */
	public static void start(Context context,Doctor doc) {
		Intent intent = new Intent();
		intent.setClass(context, DoctorAllquestionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("doc", doc);
		context.startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void findViewId() {
		addView(View.inflate(this, R.layout.fragment_recyclerview_refresh_myquestion, null));
		SiXinApplication.getIns().addActivity(this);
		tvTitle.setText("医生动态");
		// initView and initData both dereference doctor, so it must be read here before they run.
		// A missing "doc" extra leaves it null.
		doctor = (Doctor) getIntent().getSerializableExtra("doc");
	}
	@Override
	protected void initView() {
		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
		mDataRv =  (RecyclerView) findViewById(R.id.rv_recyclerview_data);
		tv_null = (TextView) findViewById(R.id.tv_null);
		tv_null.setOnClickListener(this);
		
		main_btn_quest = (Button) findViewById(R.id.main_btn_quest);
		main_btn_quest.setVisibility(View.GONE);
		//实例化适配器
		questadapter = new QuestionViewAllAdapter(mDataRv, this,doctor.fullname, "2");
		questadapter.setOnRVItemClickListener(this);
		mRefreshLayout.setDelegate(this);
	}
	@Override
	protected void initData() {
		// The initial load asks for page "1" while mMorePageNumber is still 1, so its response
		// takes the replace path.
		doRequestdoctorvideo(doctor.userphone, "1");
	}
	@Override
	protected void setListener() {
		tvLeft.setOnClickListener(this);
		mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this,true));
		mDataRv.addItemDecoration(new Divider(this));//设置间隔线
		mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mDataRv.setAdapter(questadapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onRVItemClick(ViewGroup parent, View itemView, int position) {
	}
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Resetting the cursor before the request makes the callback treat the response as a fresh
		// first page that replaces the list.
		mMorePageNumber = 1;
		doRequestdoctorvideo(doctor.userphone, "1");
	}
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Example: with maxPage 3 and the cursor at 3, the next pull makes it 4. No request is
		// sent and only the footer is closed.
		mMorePageNumber++;
		if (mMorePageNumber > maxPage) {
			mRefreshLayout.endLoadingMore();
		} else {
			doRequestdoctorvideo(doctor.userphone, mMorePageNumber+"");
		}
		return false;
	}
	/**
	 * Callbacks post here and the UI work happens in the cases below. Fail and Error end the
	 * refresh and load-more indicators and step a load-more page back.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case Dynamic_Success:
				mRefreshLayout.endRefreshing();
				questadapter.setData(doctorlist);
				// Scrolling back to the top happens only on the replace path, that is, after a
				// refresh or the initial load.
				mDataRv.smoothScrollToPosition(0);
				break;
			case Dynamic_More:
				mRefreshLayout.endLoadingMore();
				questadapter.addMoreData(doctorlist);
				break;
			case Dynamic_Fail:
			case Dynamic_Error:
				mRefreshLayout.endRefreshing();
				mRefreshLayout.endLoadingMore();
				if (mMorePageNumber > 1) mMorePageNumber--;
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	private void doRequestdoctorvideo(String userName, final String currentPage) {
		// Pages are requested by the doctor's userphone, with the one-based page number sent as a
		// string.
		SparrowQuestionRequest request = new SparrowQuestionRequest(userName, currentPage);
		RequestManager.getInstance().sendRequest(request.withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {

			@Override
			public void callback(HealthBaseBean healthBaseBean) {
				String ado = healthBaseBean.code;
				if ("0".equals(ado)) {
					// A null or empty list on any page, including a load-more page, shows tv_null,
					// hides the list and is treated as Fail.
					if (healthBaseBean.data.list != null && healthBaseBean.data.list.size() > 0) {

                        if (!TextUtils.isEmpty(healthBaseBean.data.maxPage + "")) {
                            maxPage = Integer.valueOf(healthBaseBean.data.maxPage + "");
                        } else {
                            maxPage = 1;
                        }

						// The cursor, not currentPage, decides between replace and append. A
						// cursor of 1 posts Dynamic_Success and anything higher posts
						// Dynamic_More.
						if (mMorePageNumber == 1) {
                            doctorlist.clear();
                            doctorlist = healthBaseBean.data.list;
							if(doctorlist.size()>0){
								tv_null.setVisibility(View.GONE);
								mDataRv.setVisibility(View.VISIBLE);
							} else {
								tv_null.setVisibility(View.VISIBLE);
								mDataRv.setVisibility(View.GONE);
							} handler.sendEmptyMessage(Dynamic_Success);
                        } else {
                            doctorlist = healthBaseBean.data.list;
                            handler.sendEmptyMessage(Dynamic_More);
                        }
					} else {
						tv_null.setVisibility(View.VISIBLE);
						mDataRv.setVisibility(View.GONE);
						handler.sendEmptyMessage(Dynamic_Fail);
					}
				} else {
					// A code other than "0" ends the indicators through Fail and shows the
					// server's message text in a dialog.
					handler.sendEmptyMessage(Dynamic_Fail);
					CordovaUtils.ShowMessageDialog(DoctorAllquestionActivity.this, 1, healthBaseBean.message);
				}
			}

			@Override
			public void callbackString(String jsonString) {
				Log.e("TAG", "医生的视频列表" + jsonString);
			}

			@Override
			public void onError(Exception e) {
				// Request failures get the same indicator cleanup and page step-back as Fail, plus
				// a generic dialog.
				handler.sendEmptyMessage(Dynamic_Error);
				CordovaUtils.ShowMessageDialog(DoctorAllquestionActivity.this, 1, "获取失败");
			}
		}), new LoadingDialogImpl(this, "正在修改"));
	}

	
}
