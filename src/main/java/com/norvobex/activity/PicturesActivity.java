/*
 * Shows a grid of album pictures taken from SiXinApplication.currentPicBeans and keeps the user's
 * picks in the shared list SiXinApplication.mSelectList, which is capped at MAXIMAGENUM in plugin
 * mode "1" and at 9 otherwise. Preview compresses each pick into the app cache on the main thread
 * and opens PreviewAlbumPicActivity on request 14. Send does the same compression on a worker
 * thread and returns the list with result 14. Results from the preview come back through
 * onActivityResult. A loading dialog opens before either job and closes when message 15000 reaches
 * the handler. changeSendBtn runs after each selection change to keep the buttons in step with
 * mSelectList.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.AddPicturesAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.PicBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.ImageDispose;
import com.norvobex.utile.ToastCenterAlone;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 相册选择图片
 */
public class PicturesActivity extends TitleActivity implements View.OnClickListener{

	private final static String TAG = "PicturesActivity";

	private GridView gridViewPictures;
	private AddPicturesAdapter adapter;

	private Button btnSend;// 发送图片
	private TextView textViewPreview;// 预览图片
	// 预览图片list
	private ArrayList<PicBean> currentPicBeans = new ArrayList<PicBean>();

	// 文件临时存放路径
	private String bigFilePath;

	/**
	 * Used for the button label and the limit toast, while the non-plugin limit check compares
	 * against the literal 9.
	 */
	private final int MAX_IMAGE_NUM = 9;// 一次只能发送MAX_IMAGE_NUM张图片
	// 插件类型（"1"：插件图片选择器）
	private String plugin;
	// 大小类型（1：原图，0、2：压缩图）
	private String sizetype;
	
	private Bitmap photo;
	private String time;
	//图片处理中...
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 15000:// 关闭加载对话框
				dismissLoadingDialog();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_title_left:// 返回

			finish();
			break;
		case R.id.rv_title_right:// 关闭
			// Close reports result code 16 to the caller, while back finishes without setting any
			// result.
			setResult(16);
			finish();
			break;
		case R.id.textView_preview:// 预览

			if ("1".equals(plugin)) {
				createLoadingDialog("图片处理中…", handler);
				
			} else {
				createLoadingDialog("正在处理……", handler);
			}

			// previewPic compresses on the main thread, and posting it 200 ms later lets the
			// looper show the dialog first.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					previewPic();
				}
			}, 200);

			
			break;
		case R.id.button_send:// 发送
			if ("1".equals(plugin)) {
				SiXinApplication.isCancel = true;
				createLoadingDialog("图片处理中…", handler);
			} else {
				createLoadingDialog("正在处理…", handler);
			}
			// Sending runs on its own thread because every selected image is decoded, written and
			// compressed before the result is set.
			new Thread(new Runnable() {
				@Override
				public void run() {
					sendPic();
				}
			}).start();

			break;

		default:
			break;
		}
	}

	/**
	 * 预览图片
	 */
	private void previewPic() {

		ConsUtil.creatAppDir(getApplicationContext());//创建应用缓存目录

		if (null != SiXinApplication.mSelectList
				&& SiXinApplication.mSelectList.size() > 0) {

			// 预览相册图片
			Intent preViewIntent = new Intent(PicturesActivity.this,
					PreviewAlbumPicActivity.class);
			Bundle bundle = new Bundle();

			// Only pictures whose compressed copy was saved go into picList, so the preview can
			// receive fewer entries than were selected.
			ArrayList<PicBean> picList = new ArrayList<PicBean>();
			for (int i = 0; i < SiXinApplication.mSelectList.size(); i++) {
				PicBean temp = SiXinApplication.mSelectList.get(i);
				File fcrom = new File(ConsUtil.dir_appcache_imagecompress,
						temp.pic_file_name);

				// 压缩图片最多尝试4次，失败就不返回
				for (int j = 0; j <= 3; j++) {
					
					Bitmap bm = ImageDispose.compressImage_By_proportion(
							temp.url, ConsUtil.pic_compressWidth,
							ConsUtil.pic_compressWidth,
							ConsUtil.compressImage_kb);
					
					// On success smallImagepath points at the cache copy named after
					// pic_file_name, and a later run writes to that same file.
					if (ImageDispose.SaveBitmap(bm, fcrom)) {
						temp.smallImagepath = fcrom.getPath();
						picList.add(temp);
						bm.recycle();
						break;
					}
				}
			}
			// Sent from the main thread, so the dialog closes once this method returns and the
			// looper runs again.
			handler.sendEmptyMessageDelayed(15000, 0);
			
			bundle.putSerializable("images", picList);
			bundle.putInt("position", 0);
			preViewIntent.putExtras(bundle);
			// The preview answers request 14 with result 14 to send or result 15 to hand back an
			// edited selection.
			startActivityForResult(preViewIntent, 14);// 返回值
			overridePendingTransition(R.anim.in_up_out, 0);
		}
	}
	
	/**
	 * Returns null when the stream cannot be opened, and BitmapFactory also yields null when the
	 * data cannot be decoded.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
	
	/**
	 * 发送图片
	 */
	private void sendPic() {

		ConsUtil.creatAppDir(getApplicationContext());//创建应用缓存目录
		Intent chatIntent;

		if (null != SiXinApplication.mSelectList
				&& SiXinApplication.mSelectList.size() > 0) {
			
			
			chatIntent = new Intent();
			Bundle bundle = new Bundle();

			ArrayList<PicBean> picList = new ArrayList<PicBean>();

			for (int i = 0; i < SiXinApplication.mSelectList.size(); i++) {
				PicBean temp = SiXinApplication.mSelectList.get(i);
				File fcrom = null;

				// Plugin mode first writes a full-size copy, named from the current time, into the
				// plugin folder. When that save works, temp.url points at the copy, so the
				// compression below reads from it.
				if(plugin != null && !plugin.equals("") && plugin.equals("1")){
					SimpleDateFormat formatter = new SimpleDateFormat(CordovaUtils.X_STRING_FILE_NAME_FORMAT);
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					time = formatter.format(curDate);
					String photoname = CordovaUtils.SX_PLUGIN_IMAGE_NAME_FORMAT + time;
					photo = decodeUriAsBitmap(Uri.fromFile(new File(temp.url)));
					
					boolean save = ImageDispose.SaveBitmap(photo, new File(ConsUtil.SX_STRING_PLUGIN_IMG_FOLDER, photoname + ".jpg"));
					if (save) {
						String bigFilePath = ConsUtil.SX_STRING_PLUGIN_IMG_FOLDER + photoname + ".jpg";
						temp.url = bigFilePath;
					}
					
					// sizetype 1 targets the copy's own file name, and 0 and 2 target a separate
					// _compressed.jpg beside it. Any other value, including null, leaves fcrom
					// null.
					if (sizetype != null && !sizetype.equals("") && sizetype.equals("1")) {
						fcrom = new File(ConsUtil.SX_STRING_PLUGIN_IMG_FOLDER,photoname + ".jpg");
					} else if (sizetype != null && !sizetype.equals("") && sizetype.equals("2") ) {
						fcrom = new File(ConsUtil.SX_STRING_PLUGIN_IMG_FOLDER,photoname + "_compressed.jpg");
					} else if (sizetype != null && !sizetype.equals("") && sizetype.equals("0") ) {
						fcrom = new File(ConsUtil.SX_STRING_PLUGIN_IMG_FOLDER,photoname + "_compressed.jpg");
					}
				}else{
					 // Outside plugin mode the compressed file goes to the app cache under the
					 // bean's pic_file_name, as in previewPic.
					 fcrom = new File(ConsUtil.dir_appcache_imagecompress,
							temp.pic_file_name);
				}

				// 压缩图片，失败就重试
				for (int j = 0; j < SiXinApplication.mSelectList.size(); j++) {
					
					Bitmap bm = ImageDispose.compressImage_By_proportion(
							temp.url, ConsUtil.pic_compressWidth,
							ConsUtil.pic_compressWidth,
							ConsUtil.compressImage_kb);
					
					if (ImageDispose.SaveBitmap(bm, fcrom)) {
						temp.smallImagepath = fcrom.getPath();
						picList.add(temp);
						bm.recycle();
						break;
					}
				}
			}
			// Posted from the worker thread, and the handler closes the dialog on its own looper.
			handler.sendEmptyMessageDelayed(15000, 0);

			bundle.putSerializable("images", picList);
			chatIntent.putExtras(bundle);
			// Result 14 carries only pictures whose compressed copy was saved, each with
			// smallImagepath set.
			setResult(14, chatIntent);
			finish();
		}
	}

	@Override
	protected void findViewId() {
		addView(View.inflate(PicturesActivity.this,
				R.layout.activity_pictures, null));
		// plugin and sizetype come from the launching intent and stay fixed for the screen's life.
		// plugin "1" selects the plugin limit and the file naming and sizes in sendPic.
		plugin = getIntent().getStringExtra("plugin");
		sizetype = getIntent().getStringExtra("sizetype");
		gridViewPictures = (GridView) findViewById(R.id.gridView_pictures);
		btnSend = (Button) findViewById(R.id.button_send);
		textViewPreview = (TextView) findViewById(R.id.textView_preview);

	}

	@Override
	protected void initView() {
		setTitle("图片");

		adapter = new AddPicturesAdapter(this);
		gridViewPictures.setAdapter(adapter);
		tvRight.setText("关闭");
	}

	@Override
	protected void initData() {
		// The grid works on the same list object that SiXinApplication holds, so isSelect flags
		// changed here are visible through SiXinApplication too.
		currentPicBeans = SiXinApplication.currentPicBeans;
		adapter.setData(currentPicBeans);
		changeSendBtn();
	}

	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(this);
		rvRight.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		textViewPreview.setOnClickListener(this);

		gridViewPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 相册图片选择
				PicBean picBean = adapter.getSelectPicBean(position);
				// Deselecting removes every entry of mSelectList that matches, by size when the
				// tapped bean has a non-empty size and by id otherwise. After each removal i and
				// len step back so the entry shifted into slot i is tested. For example, with
				// matches at slots 1 and 2, removing slot 1 moves the second match into slot 1,
				// and the next pass catches it.
				if (picBean.isSelect) {
					picBean.isSelect = false;
					int len = SiXinApplication.mSelectList.size();
					for (int i = 0; i < len; i++) {
						if(picBean.size != null && !picBean.size.equals("")){
							if (SiXinApplication.mSelectList.get(i).size
									.equals(picBean.size)) {
								SiXinApplication.mSelectList.remove(i);
								len--;
								i--;
							}
						}else{
							if (SiXinApplication.mSelectList.get(i).id == picBean.id) {
								SiXinApplication.mSelectList.remove(i);
								len--;
								i--;
							}
						}
					}
				} else {
					// Selecting appends the bean only while the list is below the cap. At the cap
					// a toast shows the limit and the flag stays false.
					if(plugin != null && !plugin.equals("") && plugin.equals("1")){
						if (SiXinApplication.mSelectList.size() < SiXinApplication.MAXIMAGENUM) {
							picBean.isSelect = true;
							SiXinApplication.mSelectList.add(picBean);
						} else {
							ToastCenterAlone.showToast(
									PicturesActivity.this,
									"您最多只能选择"+SiXinApplication.MAXIMAGENUM+"张！",
									0);
						}
					}else{
						if (SiXinApplication.mSelectList.size() < 9) {
							picBean.isSelect = true;
							SiXinApplication.mSelectList.add(picBean);
						} else {
							ToastCenterAlone.showToast(
									PicturesActivity.this,
									"您最多只能选择" + MAX_IMAGE_NUM + "张！",
									0);
						}
					}
				}
				// The button state and the grid are refreshed after every tap, even one refused at
				// the cap.
				changeSendBtn();
				adapter.notifyDataSetChanged();
			}
		});

		gridViewPictures.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Touch scrolling and flinging both lock the adapter and only the idle state
				// unlocks it, so a drag that turns into a fling stays locked until the grid stops.
				switch (scrollState) {
				case SCROLL_STATE_IDLE:// 空闲
					adapter.unlock();
					break;
				case SCROLL_STATE_TOUCH_SCROLL: // 触摸滚动
					adapter.lock();
					break;
				case SCROLL_STATE_FLING:// 惯性
					adapter.lock();
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result 14 forwards the preview's extras as this screen's own result 14. Result 15 keeps
		// this screen open and adopts the returned list.
		if (requestCode == 14) {
			if (resultCode == 14) {
				if (null != data) {

					Intent chatIntent = new Intent(PicturesActivity.this,AlbumActivity.class);
					chatIntent.putExtras(data.getExtras());
					setResult(14, chatIntent);
					finish();
				}
			} else if (resultCode == 15) {
				if (null != data) {
					ArrayList<PicBean> imageList = (ArrayList<PicBean>) data.getExtras().getSerializable("images");

					if (null != imageList) {

						// All flags are cleared first and then set again for grid beans whose url
						// equals a returned bean's url, because the two lists are matched by url,
						// not by object.
						for(int i = 0 ;i < currentPicBeans.size(); i++){
							PicBean temp = currentPicBeans.get(i);
							temp.isSelect = false;
						}
						
						for(int i = 0 ;i < currentPicBeans.size(); i++){
							
							PicBean temp = currentPicBeans.get(i);

							for(PicBean picBean : imageList){
								if(picBean.url.equals(temp.url)){
									temp.isSelect = true;
								}	
							}
						}
						
						// mSelectList becomes the returned list, so its size drives changeSendBtn
						// below.
						SiXinApplication.mSelectList = imageList;
					}
					changeSendBtn();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * With nothing selected, send and preview are disabled and grayed. The label shows the count
	 * over MAX_IMAGE_NUM, for example 3 picks give 发送3/9.
	 */
	private void changeSendBtn() {
			if (SiXinApplication.mSelectList.size() > 0) {
				btnSend.setEnabled(true);
				btnSend.setBackgroundResource(R.drawable.btn_pic_send);
				btnSend.setTextColor(getResources().getColor(R.color.color_white));
				textViewPreview.setEnabled(true);
			} else {
				btnSend.setEnabled(false);
				btnSend.setBackgroundResource(R.drawable.btn_pic_send_gray);
				btnSend.setTextColor(getResources().getColor(R.color.color_a7a7a7));
				textViewPreview.setEnabled(false);
			}
			btnSend.setText("发送" + SiXinApplication.mSelectList.size() + "/" + MAX_IMAGE_NUM);
	}

}
