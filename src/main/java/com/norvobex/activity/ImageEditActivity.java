/*
 * Shows one photo passed in by path and lets the user send it, retake it with the camera, or
 * close. UpdateUI reads the EXIF angle, shows an upright bitmap, and for a rotated photo rewrites
 * the source file on rotateThread. The send handler joins that thread before compressing RetFile,
 * so the compressed copy is built from the rewritten file. The retake path stores a timestamp in
 * CameraPhoto_Num, and onActivityResult rebuilds the same file name from it. The result goes back
 * to the caller as two file paths with result code 3.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.Global;
import com.norvobex.utile.ImageDispose;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageEditActivity extends TitleActivity {
	private PhotoView photoViewPic;
	private TextView TvResetCamera;
	private RelativeLayout rlToolBar;
	private File mfile;//源文件
	private Uri camera_path;
	/**
	 * The file that send compresses and returns; UpdateUI sets it only when the name passes the
	 * image check.
	 */
	private File RetFile;
	/**
	 * Set only when a rotation was needed; otherwise it stays null and send skips the join.
	 */
	private Thread rotateThread;

	@Override
	protected void findViewId() {
		addView(View.inflate(getApplicationContext(), R.layout.activity_imagezoom, null));

	}

	@Override
	protected void initView() {
			initentView();
	}

	@Override
	protected void initData() {
			initentData();
	}

	@Override
	protected void setListener() {
			initentsetListener();
	}


	private void initentView(){
		rlToolBar=(RelativeLayout) findViewById(R.id.Rv_ToolBar);
		iv_back.setVisibility(View.INVISIBLE);
		tvLeft.setText("关闭");
	}

	private void initentsetListener(){

		rvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Closing also deletes the external cache directory.
				Global.DeleteDir(getExternalCacheDir());

			}
		});
		tvRight.setBackgroundResource(R.drawable.btn_pic_send);
		tvRight.setText("发送");
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConsUtil.creatAppDir(getApplicationContext());
				// Waiting here makes the compressor read the rotated JPEG rather than a partly
				// written file.
				if (rotateThread != null) {
					try {
						rotateThread.join();
					} catch (InterruptedException e) {
						// Restores the interrupt flag; sending then goes on without waiting for
						// the write to finish.
						Thread.currentThread().interrupt();
					}
				}
				// The compressed copy keeps the source name but goes in the compress cache
				// directory.
				File fcrom = new File(ConsUtil.dir_appcache_imagecompress, RetFile.getName());
				// i runs 0 to 3, so at most four compress-and-save attempts; the first successful
				// save ends the loop.
				for (int i = 0; i <= 3; i++) {
					Bitmap bm = ImageDispose.compressImage_By_proportion(RetFile
							.getPath(), ConsUtil.pic_compressWidth,
							ConsUtil.pic_compressWidth,
							ConsUtil.compressImage_kb);

					if (ImageDispose.SaveBitmap(bm, fcrom))
						break;
				}
				Intent resultIntent = new Intent();
				Bundle bundle_ = new Bundle();
				// If no attempt produced a file, both extras point at the original, so the caller
				// always gets two paths.
				if (fcrom.exists()) {
					bundle_.putString("mFile_compress", fcrom.getPath());
					bundle_.putString("mFile_big", RetFile.getPath());

				} else {
					bundle_.putString("mFile_compress", RetFile.getPath());
					bundle_.putString("mFile_big", RetFile.getPath());
				}
				resultIntent.putExtras(bundle_);
				// The caller receives result code 3 with the two paths.
				ImageEditActivity.this.setResult(3, resultIntent);
				ImageEditActivity.this.finish();
			}
		});

	}


	private void initentData(){

		photoViewPic = (PhotoView) findViewById(R.id.photoView_pic);

		TvResetCamera = (TextView) findViewById(R.id.Tv_resetCamera);

		TvResetCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//手机相机拍照的图片保存位置
				CameraPhoto_Num = System.currentTimeMillis();
				File f = getApplicationContext().getExternalFilesDir("user_icon");
				// Above API 23 the camera gets a FileProvider content URI; older versions get a
				// plain file URI for the same file.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
					camera_path = FileProvider.getUriForFile(getApplicationContext(), "com.alnotia.file_provider", new File(f,CameraPhoto_Num + "camera_pic.jpg"));
				} else {
					camera_path = Uri.fromFile(new File(f,CameraPhoto_Num + "camera_pic.jpg"));
				}

				//将拍照图片输出到指定位置
				intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, camera_path);
				// Request code 2 is the one onActivityResult handles.
				startActivityForResult(intentCamera, 2);
			}
		});

		//初始化源文件
		Intent callerIntent = getIntent();
		// The caller must supply the "mfile" extra, since new File(null) throws
		// NullPointerException.
		mfile = new File(callerIntent.getStringExtra("mfile"));


		tvTitle.setText("拍照");

		UpdateUI(mfile);
	}

	private void  UpdateUI(File mfile){
		if(mfile!=null){
			if(ImageDispose.isImageFile(mfile.getName())){
				RetFile =mfile;
				final String fileName =mfile.getAbsolutePath();
				// The angle is 0 when the tag is missing, unrotated, or unreadable.
				int degree = readPictureDegree(fileName);
				final Bitmap pic = BitmapFactory.decodeFile(fileName);
				// For EXIF 90, the bitmap is rotated 90 degrees for display, and the thread
				// recycles the unrotated original and overwrites the file at quality 100.
				if(degree > 0){
					final Bitmap bm = rotaingImageView(degree, pic);
					photoViewPic.setImageBitmap(bm);
					rotateThread = new Thread(new Runnable() {
						@Override
						public void run() {
							pic.recycle();
							saveImage(bm, fileName, 100);
						}
					});
					rotateThread.start();

				}else{
					photoViewPic.setImageBitmap(pic);
				}
			}else{
				// Non-image files show a placeholder and hide the toolbar.
				photoViewPic.setImageResource(R.drawable.imageposition);
				rlToolBar.setVisibility(View.INVISIBLE);
			}
		}
	}





	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("TAG",requestCode+"=======" +resultCode);

		switch (requestCode) {
			case 2:		//拍照
				File f1 = getApplicationContext().getExternalFilesDir("user_icon");
				Log.e("TAG","路径："+f1.getPath());
				// The path is rebuilt from the stored timestamp and directory, not read from the
				// result intent.
				File f = new File(f1,CameraPhoto_Num + "camera_pic.jpg");
				if(f.exists()){
					if(ImageDispose.isImageFile(f.getName())){
						Intent intent=new Intent(this,ImageEditActivity.class);
						intent.putExtra("mfile", f.getPath());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}else{
						finish();
					}
				}else{
					finish();
				}
				// The new file replaces the source whatever the checks above found; UpdateUI shows
				// it only if the name passes the image check.
				mfile=f;
				UpdateUI(mfile);

				break;
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Every close, including after send, slides the screen out downward.
		overridePendingTransition(R.anim.null_anim,
				R.anim.slide_out_to_bottom);
	}

	/**
	 * 读取照片exif信息中的旋转角度
	 *
	 * @param path 照片路径
	 * @return角度
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Any other orientation, including flips, leaves the angle at 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将图片按照某个角度进行旋转
	 *
	 * @param angle 旋转角度
	 * @param bitmap 需要旋转的图片
	 * @return 旋转后的图片
	 */
	public Bitmap rotaingImageView(int angle , Bitmap bitmap) {
		//旋转图片 动作
		Matrix matrix = new Matrix();;
		// createBitmap with this matrix resizes the bounds, so a 400x300 bitmap turned 90 degrees
		// comes out 300x400.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	/**
	 * @param bitmap bitmap对象
	 * @param filePath 文件路径
	 * @param quality 质量(0-100)
	 */

	public void saveImage(Bitmap bitmap, String filePath, int quality) {
		try {
			// Overwrites the file at filePath in place as JPEG.
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality,
					fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
		}
	}


}
