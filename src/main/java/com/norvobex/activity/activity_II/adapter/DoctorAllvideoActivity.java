/*
 * Shows one doctor's posts in a two-column staggered grid with pull-to-refresh and paging, and
 * opens a tapped post in a viewer chosen by its type. Paging works as in the answers list:
 * doctorlist carries each received page to handler, and mMorePageNumber chooses between replace
 * and append. Tapping an item records selectedPosition and fetches that post's details into video,
 * and handler then routes by isDel and type. When the screen resumes after an item was tapped, the
 * same detail request runs again and the fresh copy replaces the item at selectedPosition. Both
 * detail requests write the shared video field, which handler reads when its message runs.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.norvobex.adapter.StaggeredRecyclerViewAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.BaseVideoBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.VideoBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.DynamicInforRequest;
import com.norvobex.net.Request.SparrowDiyictRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DoctorAllvideoActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {

	private StaggeredRecyclerViewAdapter videoadapter;
	private RecyclerView mDataRv;
	private BGARefreshLayout mRefreshLayout;
	private List<VideoBean> doctorlist = new ArrayList<VideoBean>();// 需要显示的文章列表
	private Doctor doctor;
	/**
	 * Login name sent with each page request. It is read in findViewId and read again on every
	 * resume.
	 */
	private String username;
	/**
	 * Post most recently fetched by a detail request, or taken from the adapter in onResume. The
	 * isok and ischek cases both read it.
	 */
	private VideoBean video;
    private int maxPage;
	private Button main_btn_quest;
	private TextView tv_null;
	/**
	 * Only loaded in onResume. Android runs onResume before the user can tap an item, so
	 * onRVItemClick sees this value set.
	 */
	private String userId;
	/**
	 * Adapter position of the last tapped item, or -1 before any tap. onResume uses it to refresh
	 * that item.
	 */
	private int selectedPosition = -1;
	public final static int Dynamic_Error = 3;
	public final static int Dynamic_Success = 1;
	public final static int Dynamic_Fail = 2;
	public final static int Dynamic_More = 4;
	/**
	 * Posted after a tap's detail request succeeds. handler then opens the matching viewer.
	 */
	public final static int isok = 5;
	/**
	 * Posted after the resume refresh succeeds. handler then writes video back into the adapter.
	 */
	public final static int ischek = 6;
	private int mMorePageNumber = 1;// 上拉加载更多的时候当前页

	public static void start(Context context, Doctor doc) {
		Intent intent = new Intent();
		intent.setClass(context, DoctorAllvideoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("doc", doc);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so requests made after returning use the current login.
		username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
 		// Skipped on first launch because nothing has been tapped yet. The size check skips a
 		// position left over from a list that a refresh has since shortened.
 		if (selectedPosition != -1 && selectedPosition < videoadapter.getItemCount()) {
			// Only this item's id is used for the request. The field is overwritten when the
			// detail response arrives.
			this.video = videoadapter.getItem(selectedPosition);
			// 刷新上次点开的条目
			doRequeschenk(video.id, "0", userId);
		}

	}

	@Override
	protected void findViewId() {
		addView(View.inflate(this, R.layout.fragment_recyclerview_refresh_myquestion, null));
		SiXinApplication.getIns().addActivity(this);
		tvTitle.setText("医生视频");
		username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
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
		videoadapter = new StaggeredRecyclerViewAdapter(mDataRv, this);
		videoadapter.setOnRVItemClickListener(this);
		mRefreshLayout.setDelegate(this);
	}

	@Override
	protected void initData() {
		// Pages are requested by the login name plus the doctor's userid, starting at page "1".
		doRequestdoctorvideo(username, doctor.userid, "1");
	}

	@Override
	protected void setListener() {
		tvLeft.setOnClickListener(this);
		mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this,true));
		mDataRv.addItemDecoration(new Divider(this));//设置间隔线
		// Two columns stacked vertically, so items of different heights interleave.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(layoutManager);
		mDataRv.setAdapter(videoadapter);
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
        final VideoBean videoBean = videoadapter.getItem(position);
		// Recorded before the deleted check, so even a deleted item is refreshed on the next
		// resume.
		selectedPosition = position;
        // A locally known isDel of "1" stops here and sends no request. The server's copy is
        // checked again in the isok case.
        if (!TextUtils.isEmpty(videoBean.isDel) && videoBean.isDel.equals("1")) {
            CordovaUtils.ShowMessageDialog(this, 1, "该视频已经删除");
        } else {
            //去播放视频或者问答详情
            doRequestcollect(videoBean.id, "0", userId);
        }
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		mMorePageNumber = 1;
		doRequestdoctorvideo(username, doctor.userid, "1");
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		mMorePageNumber++;
		// Same stop rule as the answers list: once the cursor passes maxPage, the footer is closed
		// and no request is sent.
		if (mMorePageNumber > maxPage) {
			mRefreshLayout.endLoadingMore();
		} else {
			doRequestdoctorvideo(username, doctor.userid, mMorePageNumber+"");
		}
		return false;
	}
	/**
	 * All UI changes from the request callbacks go through here. Dynamic_Error is handled the
	 * same way as Dynamic_Fail.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case Dynamic_Success:
				mRefreshLayout.endRefreshing();
				videoadapter.setData(doctorlist);
				mDataRv.smoothScrollToPosition(0);
				break;
			case Dynamic_Error:
			case Dynamic_Fail:
				// Fail ends both the refresh header and the load-more footer, whichever load failed,
				// and steps a load-more page back.
				mRefreshLayout.endRefreshing();
				mRefreshLayout.endLoadingMore();
				if (mMorePageNumber > 1) mMorePageNumber--;
				break;
			case Dynamic_More:
				mRefreshLayout.endLoadingMore();
				videoadapter.addMoreData(doctorlist);
				break;
			// Routes by the fetched copy. Type "2" opens MyVideoPlayerActivity, "1" opens
			// MyImagePlayerActivity, and any other type opens SparrowArticleInforActivity. An
			// empty isDel sends deletype "1", and a non-empty isDel other than "1" sends "0".
			// Example: isDel "0" with type "2" opens the video player with deletype "0".
			case isok:
				if (!TextUtils.isEmpty(video.isDel)) {
					if (video.isDel.equals("1")) {
						CordovaUtils.ShowMessageDialog(DoctorAllvideoActivity.this, 1, "该视频已经删除");
                    } else if (video.type.equals("2")) {
						Intent data = new Intent();
						data.setClass(DoctorAllvideoActivity.this, MyVideoPlayerActivity.class);
						data.putExtra("deletype", "0");
						Bundle bun = new Bundle();
						bun.putSerializable("videoBean", video);
						data.putExtras(bun);
						startActivity(data);
                    } else if (video.type.equals("1")) {
						Intent data = new Intent();
						data.setClass(DoctorAllvideoActivity.this, MyImagePlayerActivity.class);
						data.putExtra("deletype", "0");
						Bundle bun = new Bundle();
						bun.putSerializable("videoBean", video);
						data.putExtras(bun);
						startActivity(data);
                    } else {
						Intent data = new Intent();
						data.putExtra("deletype", "0");
						data.setClass(DoctorAllvideoActivity.this, SparrowArticleInforActivity.class);
						Bundle bun = new Bundle();
						bun.putSerializable("videoBean", video);
						data.putExtras(bun);
						startActivity(data);
					}
				} else {
                    if (video.type.equals("2")) {
						Intent data = new Intent();
						data.setClass(DoctorAllvideoActivity.this, MyVideoPlayerActivity.class);
						data.putExtra("deletype", "1");
						Bundle bun = new Bundle();
						bun.putSerializable("videoBean", video);
						data.putExtras(bun);
						startActivity(data);
                    } else if (video.type.equals("1")) {
						Intent data = new Intent();
						data.setClass(DoctorAllvideoActivity.this, MyImagePlayerActivity.class);
						data.putExtra("deletype", "1");
						Bundle bun = new Bundle();
						bun.putSerializable("videoBean", video);
						data.putExtras(bun);
						startActivity(data);
                    } else {
						Intent data = new Intent();
						data.putExtra("deletype", "1");
						data.setClass(DoctorAllvideoActivity.this, SparrowArticleInforActivity.class);
						Bundle bun = new Bundle();
						bun.putSerializable("videoBean", video);
						data.putExtras(bun);
						startActivity(data);
					}
				}
				break;
			case ischek:
				// Writes the refreshed copy back at the tapped position, so the grid shows the
				// post's current state after returning.
				videoadapter.setItem(selectedPosition, video);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Fetches one post's details with type "0" and userId. Only a code of "0" with non-null data
	 * reaches handler. Every other outcome just shows a dialog, and no refresh indicator is
	 * touched.
	 */
	private void doRequestcollect(String dynamicId, String type, String userId) {
		DynamicInforRequest request = new DynamicInforRequest(dynamicId, type, userId);
		RequestManager.getInstance().sendRequest(request.withResponse(BaseVideoBean.class, new AppCallback<BaseVideoBean>() {

			@Override
			public void callback(BaseVideoBean healthBaseBean) {
				String ado = healthBaseBean.code;
				if ("0".equals(ado)) {
					if (healthBaseBean.data != null) {
						video = healthBaseBean.data;
						handler.sendEmptyMessage(isok);
					} else {
						CordovaUtils.ShowMessageDialog(DoctorAllvideoActivity.this, 1, healthBaseBean.message);
					}
				} else {
					CordovaUtils.ShowMessageDialog(DoctorAllvideoActivity.this, 1, healthBaseBean.message);
				}
			}

			@Override
			public void callbackString(String jsonString) {
			}

			@Override
			public void onError(Exception e) {
				CordovaUtils.ShowMessageDialog(DoctorAllvideoActivity.this, 1, "获取失败");
			}
		}), new LoadingDialogImpl(this, "正在加载"));
	}

	/**
	 * Sends the same request as doRequestcollect but stays silent. Failures, errors and a null
	 * data field are ignored, and the grid is left unchanged.
	 */
	private void doRequeschenk(String dynamicId, String type, String userId) {
		DynamicInforRequest request = new DynamicInforRequest(dynamicId, type, userId);
		RequestManager.getInstance().sendRequest(request.withResponse(BaseVideoBean.class, new AppCallback<BaseVideoBean>() {

			@Override
			public void callback(BaseVideoBean healthBaseBean) {
				String ado = healthBaseBean.code;
				if ("0".equals(ado)) {
					if (healthBaseBean.data != null) {
						video = healthBaseBean.data;
						handler.sendEmptyMessage(ischek);
					}
				}

			}

			@Override
			public void callbackString(String jsonString) {

			}

			@Override
			public void onError(Exception e) {

			}
		}), new LoadingDialogImpl(this, "正在加载"));
	}

	private void doRequestdoctorvideo(String userName, String doctorId, final String currentPage) {
		SparrowDiyictRequest request = new SparrowDiyictRequest(userName, doctorId, currentPage, "1");
		RequestManager.getInstance().sendRequest(request.withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {

			@Override
			public void callback(HealthBaseBean healthBaseBean) {
				String ado = healthBaseBean.code;
				if ("0".equals(ado)) {
					// An empty or null list on any page shows tv_null, hides the grid and posts
					// Fail, which steps a load-more cursor back.
					if (healthBaseBean.data.list != null && healthBaseBean.data.list.size() > 0) {

                        if (!TextUtils.isEmpty(healthBaseBean.data.maxPage + "")) {
                            maxPage = Integer.valueOf(healthBaseBean.data.maxPage + "");
                        } else {
                            maxPage = 1;
                        }


						// A cursor of 1 replaces the grid through Dynamic_Success, and a higher
						// cursor appends through Dynamic_More.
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
					// A code other than "0" closes the indicators through Fail and shows the
					// server's message.
					handler.sendEmptyMessage(Dynamic_Fail);
					CordovaUtils.ShowMessageDialog(DoctorAllvideoActivity.this, 1, healthBaseBean.message);
				}
			}

			@Override
			public void callbackString(String jsonString) {
				Log.e("TAG", "医生的视频列表" + jsonString);
			}

			@Override
			public void onError(Exception e) {
				// Request failures share Fail's cleanup and page step-back and show a generic
				// dialog.
				handler.sendEmptyMessage(Dynamic_Error);
				CordovaUtils.ShowMessageDialog(DoctorAllvideoActivity.this, 1, "获取失败");
			}
		}), new LoadingDialogImpl(this, "正在修改"));
	}

	
}
