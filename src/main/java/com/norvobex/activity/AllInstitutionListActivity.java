/*
 * Lists the institutions the current user belongs to and opens InstitutionDetailsActivity with the
 * id and name of a tapped row. doRequestGroupList runs on every onResume and on a tap on the error
 * layout, and it asks for page 1 with 10 items. A successful reply fills the adapter, while an
 * empty list or a non-1 result code hides the list and shows a placeholder image. The local
 * Handler handles message codes 15000 and 14000 by dismissing the loading dialog, and for 14000 it
 * also switches to the error layout. finish always reports RESULT_OK to the caller.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.InstitutionListAdapter;
import com.norvobex.bean.InstitutionBean;
import com.norvobex.bean.SucInstitutionBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.service.InstitutionService;
import com.norvobex.utile.ConsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AllInstitutionListActivity extends TitleActivity implements
		View.OnClickListener {
	private ListView lvGetGroup;
	private InstitutionListAdapter adapter;
	private LinearLayout llLayoutError;
	private ImageView imageViewNoInstitution;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void findViewId() {
		addView(View.inflate(this, R.layout.my_institution_list, null));
		lvGetGroup = (ListView) findViewById(R.id.lv_getGroup);
		llLayoutError = (LinearLayout) findViewById(R.id.relayout_error);
		imageViewNoInstitution=(ImageView) findViewById(R.id.imageView_no_institution);
	}

	@Override
	protected void initView() {
		setTitle("机构列表");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the request runs on each resume, returning from the detail screen reloads the
		// list.
		doRequestGroupList();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			// 成功
			case 15000:
				dismissLoadingDialog();
				break;
			// 错误
			case 14000:
				if (dismissLoadingDialog()) {
					showRequestErr();
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void initData() {
		adapter = new InstitutionListAdapter(getApplicationContext());
		lvGetGroup.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(this);
		llLayoutError.setOnClickListener(this);
		lvGetGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows are InstitutionBean items from the adapter, and a null item is ignored.
				InstitutionBean mbean = (InstitutionBean) parent
						.getItemAtPosition(position);
				if (mbean != null) {
					Intent intent = new Intent(AllInstitutionListActivity.this,
							InstitutionDetailsActivity.class);
					intent.putExtra("id", mbean.id);
					intent.putExtra("name", mbean.name);
					AllInstitutionListActivity.this.startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_title_left:
			finish();
			break;
		case R.id.relayout_error:
			doRequestGroupList();
			break;
		}

	}

	private void doRequestGroupList() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Only the first page of 10 institutions is requested, and no later pages are fetched
		// here.
		map.put("userId", ConsUtil.user_id);
		map.put("pageIndex", "1");
		map.put("pageCount", "10");
		InstitutionService service = new InstitutionService();
		service.getjoinOrgList(this, map,
				new AppCallback<SucInstitutionBean>() {

					@Override
					public void onError(Exception ex) {
						// 网络请求失败
						imageViewNoInstitution.setVisibility(View.VISIBLE);
						imageViewNoInstitution.setImageResource(R.drawable.present_agent_null);
					}

					@Override
					public void callback(SucInstitutionBean result) {
						// 反馈接口数据
						if (1 == result.result_code) {
							// The list is made visible before it is filled, which undoes any
							// earlier error state.
							showRequestSuc();
							ArrayList<InstitutionBean> bean = new ArrayList<InstitutionBean>();

							if (1 == result.result_code) {
								if (result.object != null) {
									// A null object list gives an empty copy, which leads to the
									// placeholder branch below.
									for (int i = 0; i < result.object.size(); i++) {
										InstitutionBean gb = result.object
												.get(i);
										bean.add(gb);
									}
								}
								if (bean.size() > 0) {
									adapter.setDataBeans(bean);
								}else{
									// In this case the adapter keeps whatever it held before, and
									// only its visibility changes.
									lvGetGroup.setVisibility(View.GONE);
									imageViewNoInstitution.setVisibility(View.VISIBLE);
									imageViewNoInstitution.setImageResource(R.drawable.present_agent_null);
								}
							}

						} else {
							// Any result code other than 1 shows the same placeholder as an empty
							// list.
							lvGetGroup.setVisibility(View.GONE);
							imageViewNoInstitution.setVisibility(View.VISIBLE);
							imageViewNoInstitution.setImageResource(R.drawable.present_agent_null);
						}
					}

					@Override
					public void callbackString(String str) {
					}

				});
	}

	@Override
	public void finish() {
		// The back button, which calls finish, also returns RESULT_OK.
		setResult(RESULT_OK);
		super.finish();
	}

	private void showRequestErr() {
		// Used by the handler's 14000 case, and shows the error layout, whose tap runs the request
		// again.
		lvGetGroup.setVisibility(View.GONE);
		llLayoutError.setVisibility(View.VISIBLE);
	}

	private void showRequestSuc() {
		lvGetGroup.setVisibility(View.VISIBLE);
		llLayoutError.setVisibility(View.GONE);
	}

}
