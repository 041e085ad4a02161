/*
 * Shows a camera preview and tries to decode every preview frame with ZXing, or decodes an image
 * picked from the gallery. The camera opens when the preview surface is created, or again when the
 * camera permission is granted. It closes on pause, when the surface is destroyed, and once a
 * result is found. The handled flag makes the first decoded text win: later frames and callbacks
 * are ignored and the camera is not reopened. handleResult sends desktop-login codes to the login
 * screen, returns the text when started for a result, and otherwise opens the web screen with it.
 */
package com.norvobex.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.norvobex.utile.CordovaUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫一扫：摄像头取景识别二维码/条码，也可从相册选一张图片识别（ZXing）。
 * 识别到的内容：被 startActivityForResult 打开时（如 SXQRCodePlugin，请求码 200）作为结果返回，
 * "url" 为内容，"LoadData" 为 "2" 表示内容不是网址、按文本显示；否则由网页界面打开。
 * extras：pluginCode 来源（"1" 关注医生，"2" 首页扫一扫，"3" 网页插件），scanType "1" 只认二维码。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "CaptureActivity";
	/**
	 * Distinct request codes route onActivityResult and onRequestPermissionsResult.
	 */
	private static final int REQUEST_ALBUM = 1;
	private static final int REQUEST_CAMERA_PERMISSION = 2;
	/** 网页界面（在 activity 包里，按名字打开） */
	private static final String WEB_ACTIVITY = "com.norvobex.activity.CordovaWebViewActivity";

	private SurfaceView surfaceView;
	private Camera camera;
	/**
	 * Set by the first result. After that, frames, a second handleResult and openCamera all return
	 * early.
	 */
	private boolean handled;
	/**
	 * One reader shared by all preview frames, with its hints set in onCreate; decode resets it
	 * after every attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	/**
	 * A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. No scanType is
	 * set, so all formats are accepted. Started without a result request, the decoded text goes to
	 * the login or web screen.
	 */
	public static void start(Context context, String pluginCode) {
		Intent intent = new Intent(context, CaptureActivity.class);
		intent.putExtra("pluginCode", pluginCode);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void start(Activity activity, String pluginCode, String scanType) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		intent.putExtra("pluginCode", pluginCode);
		intent.putExtra("scanType", scanType);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// scanType "1" limits decoding to QR codes; any other value, or none, allows every format.
		reader.setHints(hints("1".equals(getIntent().getStringExtra("scanType"))));

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		surfaceView = new SurfaceView(this);
		root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER);
		TextView cancel = button("取消");
		TextView album = button("相册");
		bar.addView(cancel);
		bar.addView(album);
		root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				pick.setType("image/*");
				startActivityForResult(pick, REQUEST_ALBUM);
			}
		});
		// The surface callback opens the camera. If the permission has to be requested first, the
		// grant callback opens it again, and openCamera returns early if it is already open.
		surfaceView.getHolder().addCallback(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA_PERMISSION);
		}
	}

	private TextView button(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(40, 30, 40, 30);
		return tv;
	}

	/**
	 * Decode hints: TRY_HARDER trades speed for a more thorough search, text is read as UTF-8, and
	 * with qrOnly only QR codes are looked for.
	 */
	private static Map<DecodeHintType, Object> hints(boolean qrOnly) {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (qrOnly) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		}
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		return hints;
	}

	/**
	 * 识别图片里的二维码或条码，没有时返回 null。
	 */
	public static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Copies every pixel as an ARGB int; a 1024 × 1024 image needs about 4 MB. A new reader is
		// used so this static method shares no state with the camera reader.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints(false));
		return decode(reader, new RGBLuminanceSource(width, height, pixels));
	}

	/**
	 * decodeWithState uses the hints already set on the reader. A ReaderException (no code found,
	 * or a failed check) becomes null, and reset runs on both paths.
	 */
	private static String decode(MultiFormatReader reader, LuminanceSource source) {
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	/**
	 * 交出识别到的内容。
	 */
	protected void handleResult(String text) {
		// Only the first call takes effect.
		if (handled) {
			return;
		}
		handled = true;
		closeCamera();
		// 电脑登录二维码（桌面版地址带 qrid=）：交给电脑登录确认界面
		String desktop = com.norvobex.utile.ConsUtil.index_login_desktop;
		// Applies only when there is no calling activity and the desktop prefix is non-empty.
		// Everything after "qrid=" is passed on, e.g. "...qrid=ab12" gives "ab12".
		if (getCallingActivity() == null && desktop != null && desktop.length() > 0 && text.startsWith(desktop)
				&& text.contains("qrid=")) {
			Intent login = new Intent(this, com.norvobex.activity.LoginDesktopActivity.class);
			login.putExtra("qrid", text.substring(text.indexOf("qrid=") + 5));
			startActivity(login);
			finish();
			return;
		}
		// Only http and https prefixes count as web addresses.
		boolean isUrl = text.startsWith("http://") || text.startsWith("https://");
		Intent data = new Intent();
		data.putExtra("url", text);
		data.putExtra("LoadData", isUrl ? "1" : "2");
		if (getCallingActivity() != null) {
			setResult(RESULT_OK, data);
		} else {
			// The same intent, with its "url" and "LoadData" extras, starts the web screen.
			data.setClassName(this, WEB_ACTIVITY);
			startActivity(data);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Ignores other request codes, a cancelled picker and an empty result.
		if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || intent == null || intent.getData() == null) {
			return;
		}
		Bitmap bitmap = loadBitmap(intent.getData());
		String text = bitmap != null ? decode(bitmap) : null;
		if (text != null) {
			handleResult(text);
		} else {
			CordovaUtils.ShowMessageDialog(this, 1, "未识别到二维码");
		}
	}

	/** 读相册图片，大图缩到边长 1024 以内 */
	private Bitmap loadBitmap(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// First pass reads only the image size, without decoding pixels.
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// Doubles the sample until both sides fit within 1024. For 4000 × 3000: 2 gives 2000 ×
			// 1500, and 4 gives 1000 × 750, so the sample is 4.
			while (options.outWidth / sample > 1024 || options.outHeight / sample > 1024) {
				sample *= 2;
			}
			// New options turn inJustDecodeBounds off, and the stream is reopened because the
			// first pass consumed it.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "image not read: " + uri, e);
			return null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked, since CAMERA is the only permission requested.
		if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera(surfaceView.getHolder());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	private void openCamera(SurfaceHolder holder) {
		// Prevents a second open, and any open after a result.
		if (camera != null || handled) {
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				return;
			}
			// Rotates only the on-screen preview; frames passed to onPreviewFrame keep the sensor
			// orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "camera not opened", e);
			// Releases a partly opened camera, then points the user to the album.
			closeCamera();
			CordovaUtils.ShowMessageDialog(this, 1, "无法打开摄像头，请从相册选择");
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping, so no further frames reach onPreviewFrame.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 每一帧预览（NV21）都试着识别 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (handled || data == null) {
			return;
		}
		// Decodes the whole frame, with no crop and no horizontal flip.
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text = decode(reader, new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false));
		if (text != null) {
			handleResult(text);
		}
	}

	@Override
	protected void onPause() {
		// Releases the camera whenever the screen is left. It opens again only through
		// surfaceCreated or a permission grant.
		closeCamera();
		super.onPause();
	}
}
