/*
 * Lets the user pick an image album and then pictures from it, either for the chat screen or for
 * the image plugin. MediaStoreTask loads every image off the UI thread, groups the images by
 * bucket_display_name into picsMap, and passes the map to the adapter. Tapping an album puts its
 * list in the static SiXinApplication.currentPicBeans and starts PicturesActivity with request 14.
 * That activity's result extras are returned to this activity's caller with result code 14. finish
 * clears the static selection list and the adapter's bitmaps.
 */
package com.norvobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.AlbumAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.PicBean;
import com.norvobex.net.IssAsyncTask;
import com.norvobex.plugins.SXImagePlugin;
import com.norvobex.utile.AlbumUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlbumActivity extends TitleActivity implements View.OnClickListener {
	private ListView listViewAlbum;
	/**
	 * Keys are album names, kept in the order their first image appeared, and each value holds
	 * that album's images.
	 */
	private Map<String, ArrayList<PicBean>> picsMap = new LinkedHashMap<String, ArrayList<PicBean>>();
	private AlbumAdapter adapter;
	/**
	 * plugin "1" selects plugin mode, and sizetype is passed on only in that mode.
	 */
	private String plugin, sizetype;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViewId() {
		addView(View.inflate(this, R.layout.activity_album, null));
		plugin = getIntent().getStringExtra("plugin");
		sizetype = getIntent().getStringExtra("sizetype");

		listViewAlbum = (ListView) findViewById(R.id.listView_album);
	}

	@Override
	protected void initView() {
		setTitle("选择相册");
		adapter = new AlbumAdapter(this);
		listViewAlbum.setAdapter(adapter);
		// The string argument is never read by doInBackground.
		new MediaStoreTask(this).execute("");
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(this);
		listViewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (plugin != null && !plugin.equals("")
						&& plugin.equals("1")) {
					// A row position is turned into a key by indexing keySet().toArray(), so the
					// list rows must follow this map's iteration order.
					String key = picsMap.keySet().toArray()[position].toString();
					
					Intent intent = new Intent(AlbumActivity.this,
							PicturesActivity.class);
					intent.putExtra("plugin", "1");
					intent.putExtra("sizetype", sizetype);
					SiXinApplication.currentPicBeans = new ArrayList<PicBean>();
					// The new list is replaced at once, so the static field ends up pointing at
					// the album's own list in picsMap.
					SiXinApplication.currentPicBeans = picsMap.get(key);
					startActivityForResult(intent, 14);
				} else {

					String key = picsMap.keySet().toArray()[position].toString();
					Intent intent = new Intent(AlbumActivity.this,
							PicturesActivity.class);
					SiXinApplication.currentPicBeans = new ArrayList<PicBean>();
					SiXinApplication.currentPicBeans = picsMap.get(key);
					
					startActivityForResult(intent, 14);
				}
			}
		});
	}

	
	private class MediaStoreTask extends IssAsyncTask<String, String, ArrayList<PicBean>> {

		public MediaStoreTask(Activity act) {
			super(act, null, true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<PicBean> doInBackground(String... params) {
			AlbumUtils albumUtile = new AlbumUtils();
			return albumUtile.loadAllImage(getApplicationContext());
		}

		@Override
		protected void onPostExecute(ArrayList<PicBean> result) {
			super.onPostExecute(result);
			// A null result leaves picsMap empty and the adapter without data.
			if (result != null) {
				// Example: images a, b, c in buckets Camera, Screenshots, Camera produce {Camera:
				// [a, c], Screenshots: [b]}; a fresh list is stored only for a new key.
				for (int i = 0; i < result.size(); i++) {
					PicBean tempPicBean = result.get(i);
					ArrayList<PicBean> tempList = new ArrayList<PicBean>();
					String key = tempPicBean.bucket_display_name;
					if (!picsMap.containsKey(key)) {
						tempList.add(tempPicBean);
						picsMap.put(key, tempList);
					} else {
						picsMap.get(key).add(tempPicBean);
					}
				}
				adapter.setData(picsMap);
			}
		}
	}
	
	@Override
	public void finish() {
		// The static selection list outlives this screen, so it is cleared here to keep picks from
		// carrying over into the next album session.
		if(SiXinApplication.mSelectList!=null && SiXinApplication.mSelectList.size()>0){
			SiXinApplication.mSelectList.clear();
		}
		if(adapter!=null){
			adapter.cleanBitmap();
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With data, the picked extras are returned under result code 14. Without data, result
		// code 16 closes this screen too, and any other code leaves it open.
		if (requestCode == 14) {
			if (data != null) {
				if (plugin != null && !plugin.equals("")
						&& plugin.equals("1")) {
					 Intent backintent = new Intent(AlbumActivity.this,
					 SXImagePlugin.class);
					
					 backintent.putExtras(data.getExtras());
					
					 // Only the extras reach the caller; the class named in backintent does not
					 // route the result.
					 setResult(14, backintent);
					 
					 finish();
				} else {
					Intent backintent = new Intent(AlbumActivity.this,
							ChatMessageActivity.class);
					backintent.putExtras(data.getExtras());
					setResult(14, backintent);
					finish();
				}
			} else if (resultCode == 16) {
				finish();
			}
		}
		
	}

}
