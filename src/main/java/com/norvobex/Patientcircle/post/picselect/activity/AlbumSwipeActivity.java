/*
 * Lets the user pick images from device albums, upload them, and return them to the caller.
 * findViewId reads the preselected images from the Intent and starts an ImageScan. When the scan
 * finishes, preselected images are marked in the first folder, and mHandler builds the grid for
 * the current folder. Tapping the title opens a folder popup that rebuilds the grid. Adapter
 * callbacks replace the selection and refresh the 下一步 button. Tapping 下一步 uploads every selected
 * image. The upload handler records the returned URLs and, once every image has one, returns the
 * list with result code 1 and finishes.
 */
package com.norvobex.Patientcircle.post.picselect.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvobex.Patientcircle.post.picselect.adapter.GirdViewAdapter;
import com.norvobex.Patientcircle.post.picselect.bean.AlbumFolderInfo;
import com.norvobex.Patientcircle.post.picselect.bean.ImageInfo;
import com.norvobex.Patientcircle.post.picselect.popwindow.ImgFolderPopWindow;
import com.norvobex.Patientcircle.post.picselect.util.ImageScan;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.NormalBean;
import com.norvobex.net.IssParse;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.uploadfile.MyUploadThread;
import com.norvobex.uploadfile.TaskManager;
import com.norvobex.uploadfile.UpLoadFileBean;
import com.norvobex.utile.ScreenUtil;
import com.norvobex.utile.ToastAlone;

import java.util.ArrayList;
import java.util.List;

public class AlbumSwipeActivity extends TitleActivity implements ImgFolderPopWindow.OnFolderClickListener, GirdViewAdapter.OnImgSelectListener{
	/**
	 * This list is replaced wholesale by the adapter callbacks. Its entries get uploadUrl filled
	 * in on success, and it is returned to the caller.
	 */
	private ArrayList<ImageInfo> mSelectImgList;
	private ArrayList<AlbumFolderInfo> mFolderList;
	private GridView gridview;
	private GirdViewAdapter mAdapter;
	/**
	 * Index into mFolderList of the folder shown in the grid and highlighted in the popup.
	 */
	private int mCurrentFolder;
	private ImgFolderPopWindow mPopWindow;
	private TextView preview;
	private TextView originpic;
	private Context mContext;
	/**
	 * Server URLs from successful uploads in the current round. Its size reaching the selection
	 * size ends the round.
	 */
	private List<String> imgUrls=new ArrayList<String>();
	/**
	 * Ids (File.toString() of the image) that have already failed once in this round.
	 */
	private List<String> imgErrorUrls=new ArrayList<String>();

	private LoadingDialogImpl loadingDialog;
	/**
	 * The scan callback posts here so that the grid is built on the thread that created this
	 * Handler, which is the activity's UI thread.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			initGridView(mCurrentFolder); // 设置默认gridview上显示的图片
		}
	};
	@Override
	protected void findViewId(){
		addView(View.inflate(this, R.layout.compose_pic_layout, null));
		mSelectImgList=getIntent().getParcelableArrayListExtra("selectedImglist");
		mCurrentFolder=0;
		mContext=this;
		SiXinApplication.getIns().addActivity(this);

		preview=(TextView) findViewById(R.id.preview);
		originpic=(TextView) findViewById(R.id.originpic);
		gridview=(GridView) findViewById(R.id.gridview);
		iv_i.setVisibility(View.VISIBLE);
		iv_i.setImageResource(R.drawable.navigationbar_arrow_up);
		// mFolderList stays unset until onScanFinish delivers the scanned folders.
		new ImageScan(mContext, AlbumSwipeActivity.this.getLoaderManager()) {

			@Override
			public void onScanFinish(ArrayList<AlbumFolderInfo> folderList) {
				mFolderList = folderList;
				setAlreadySelectFile(mSelectImgList, mFolderList);
				Message message = Message.obtain();
				mHandler.sendMessage(message);
			}
		};

		changeSendButtonBg(tvRight, mSelectImgList.size());
	}

	@Override
	protected void initView(){
		tvTitle.setText("相机胶卷");
	}

	@Override
	protected void initData(){

	}

	@Override
	protected void setListener(){
		setUpListener();
	}

	/**
	 * Matches by absolute path against folder 0, with the nested loop comparing every selected
	 * image to every image there. Each match is flagged selected so the grid shows it checked.
	 * With no preselection, nothing is touched.
	 */
	private void setAlreadySelectFile(ArrayList<ImageInfo> selectImgList,ArrayList<AlbumFolderInfo> folderList){
		if(selectImgList!=null&&selectImgList.size()!=0){
			ArrayList<ImageInfo> allImg = (ArrayList<ImageInfo>) folderList.get(0).getImageInfoList(); //最外层返回
			for (ImageInfo selectInfo : selectImgList) {
				String selectPath = selectInfo.getImageFile().getAbsolutePath();
				for (int i = 0; i < allImg.size(); i++) { //与外层所有图片对比
					String allPath = allImg.get(i).getImageFile().getAbsolutePath();
					if (selectPath.equals(allPath)) {
						allImg.get(i).setIsSelected(true);
					}
				}
			}
		}
	}

	private void setUpListener(){
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The popup spans the full screen width and 60% of the height; on a
				// 1920-pixel-high screen, the cast gives 1152.
				mPopWindow = new ImgFolderPopWindow(mContext, ScreenUtil.getScreenWidth(mContext), (int) (ScreenUtil.getScreenHeight(mContext)* 0.6), mFolderList, mCurrentFolder);
				mPopWindow.setOnFolderClickListener(AlbumSwipeActivity.this);
				mPopWindow.showAsDropDown(tvTitle);
				mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// The arrow points down when the popup closes and up while it is open.
						iv_i.setImageResource(R.drawable.navigationbar_arrow_down);

					}
				});
				iv_i.setImageResource(R.drawable.navigationbar_arrow_up);
			}
		});

		rvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		rvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog();
				// Each tap starts an upload for every selected image, including ones already
				// uploaded, and counts its successes and retries afresh (an earlier try may have failed).
				imgUrls.clear();
				imgErrorUrls.clear();
				if (mSelectImgList != null && mSelectImgList.size() > 0) {
					for(int i=0;i<mSelectImgList.size();i++){
						uploadFile(mSelectImgList.get(i));
					}
				}

			}
		});
	}

	private void uploadFile(ImageInfo imageInfo) {
		UpLoadFileBean upfile=new UpLoadFileBean();
		// This id is the key used to match upload results back to entries in mSelectImgList.
		upfile.id = imageInfo.getImageFile().toString();
		upfile.filepath = "file:///"+imageInfo.getImageFile().getAbsolutePath();
		upfile.filetype = 3;
        upfile.msg_send_longdate=System.currentTimeMillis();
		TaskManager.getInstance().addUploadThread(upfile, handler);
	}

	/**
	 * Receives the upload thread's messages; the payload is read from the message's data Bundle.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle chatimage = msg.getData();
			switch (msg.what) {
				case MyUploadThread.WHAT_PROGRESS: //进度
					doUpdatePercent(msg);
					break;

				// On failure the matching image is uploaded again once per 下一步 (imgErrorUrls holds
				// the images already retried); a second failure stops the upload and the user is
				// told, and 下一步 tries again.
				case MyUploadThread.WHAT_FAILED://失败重连
					// The failed upload's id, compared with File.toString() of each selected
					// image.
					String send_msgid=chatimage.getString("chatID");
					if (imgErrorUrls.contains(send_msgid)) {
						cancelDialog();
						ToastAlone.showToast(AlbumSwipeActivity.this, "上传失败");
						break;
					}
					imgErrorUrls.add(send_msgid);
					// Every selected entry whose id matches is uploaded again.
					for (int i = 0; i < mSelectImgList.size(); i++) {
						if(mSelectImgList.get(i).getImageFile().toString().equals(send_msgid)){
							uploadFile(mSelectImgList.get(i));
						}
					}
					break;

				case MyUploadThread.WHAT_IMAGE_DONE: //成功
                    UpLoadFileBean uploadfile=(UpLoadFileBean) chatimage.getSerializable("chat");
					String json=chatimage.getString("json");
					try {
						// Only the data field of the parsed response is used, as the image's URL.
						// If parsing throws, the exception is printed and the image is not
						// counted, so the round does not complete.
						NormalBean normalBean = IssParse.parse_NormalBean(json);
						imgUrls.add(normalBean.data);
						for (int i = 0; i < mSelectImgList.size(); i++) {
                            String tagUrl = mSelectImgList.get(i).getImageFile().toString();
							if(tagUrl.equals(uploadfile.id)){
								mSelectImgList.get(i).uploadUrl=normalBean.data;
							}
						}
						// For example, with 3 selected images, the third success makes imgUrls
						// size 3, which closes the dialog and returns the list.
						if(imgUrls.size()==mSelectImgList.size()){
							cancelDialog();
							loadingDialog =null;
							Intent intent=new Intent();
							intent.putParcelableArrayListExtra("selectImgList", mSelectImgList);
							setResult(1,intent);
							AlbumSwipeActivity.this.finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

			}

		}
	};

	private void initGridView(int position) {
		// The adapter gets the folder's images plus the current selection, and reports changes
		// through OnSelect and OnDisSelect.
		mAdapter = new GirdViewAdapter(mContext, mFolderList.get(position).getImageInfoList(), mSelectImgList);
		mAdapter.setOnImgSelectListener(this);
		gridview.setAdapter(mAdapter);
	}

	@Override
	public void OnFolderClick(int position) {
		tvTitle.setText(mFolderList.get(position).getFolderName());
		mCurrentFolder = position;
		initGridView(position);
		// The popup is dismissed after the grid is rebuilt, which also triggers the dismiss
		// listener that resets the arrow.
		mPopWindow.dismiss();
	}

	@Override
	public void OnSelect(ArrayList<ImageInfo> imageInfos) {
		// The adapter's list becomes the selection that 下一步 uploads.
		mSelectImgList = imageInfos;
		changeSendButtonBg(tvRight, mSelectImgList.size());
	}

	@Override
	public void OnDisSelect(ArrayList<ImageInfo> imageInfos) {
		mSelectImgList = imageInfos;
		changeSendButtonBg(tvRight, mSelectImgList.size());
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void changeSendButtonBg(TextView textView, int length) {
		if(length > 0 ) {
			textView.setBackground(getResources().getDrawable(R.drawable.press_send_button_bg));
			textView.setTextColor(getResources().getColor(R.color.normal_send_button_bg));
			textView.setText("下一步("+length+")");
			textView.setEnabled(true);
		}else {
			textView.setBackground(getResources().getDrawable(R.drawable.press_send_button_bg));

			textView.setTextColor(getResources().getColor(R.color.normal_send_button_bg));
			textView.setText("下一步");
			textView.setEnabled(false);
		}
	}


	public void showDialog(){
		// The dialog is created once and reused on later taps.
		if(loadingDialog == null){
			loadingDialog = new LoadingDialogImpl(this,"正在上传...");
		}
		loadingDialog.start();
	}
	public void cancelDialog(){
		if(loadingDialog!=null)loadingDialog.finish();
	}
}
