/*
 * Clips a chat photo to a bubble shape for Picasso, picking one of four bubble drawables by side
 * (isComFromMe) and by whether the source is wider than tall. The picture is scaled to at least
 * the bubble's size and drawn over the bubble with SRC_IN, so only the bubble's opaque pixels keep
 * it. A new bubble-sized bitmap is returned after the bubble, the scaled copy and the source are
 * recycled.
 */
package com.norvobex.picassostyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.norvobex.R;
import com.norvobex.utile.Global;
import com.squareup.picasso.Transformation;

public class ChatPicTransformation  implements Transformation{
	
	private Context mContext;
	private boolean isComFromMe;
	
	public ChatPicTransformation(Context context, boolean isComFromMe){
		super();
		this.mContext = context;
		this.isComFromMe = isComFromMe;
	}

	@Override
	public String key() {
		return "chatPicTransformation";
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap taretBitmap = null;
		if(source == null){
			return taretBitmap;
		}
		Bitmap tmp = source;
		Bitmap logoBitmap = null;
		if(isComFromMe){
			// A square source counts as portrait and gets the _v drawable.
			if(source.getWidth()>source.getHeight()){
				logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chat_img_right_h);
			}else{
				logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chat_img_right_v);
			}
			
		}else{
			if(source.getWidth()>source.getHeight()){
				logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chat_img_left_h);
			}else{
				logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chat_img_left_v);
			}
			
		}
		int scalesize = 1;
		if(logoBitmap.getWidth() > logoBitmap.getHeight()){
			scalesize = 2;
		}
		
		Bitmap scaled = Global.getScaleImage(source, logoBitmap.getWidth(), logoBitmap.getHeight(), scalesize, false);
		// 缩放失败时沿用原图
		if(scaled != null){
			tmp = scaled;
			int count = 0;
			// At most four retries while the picture is narrower or shorter than the bubble; sc is
			// 1 when the width falls short, otherwise 2.
			while (count <= 3) {
				if (tmp.getWidth() < logoBitmap.getWidth()
						|| tmp.getHeight() < logoBitmap.getHeight()) {
					int sc = 0;
					if (tmp.getWidth() < logoBitmap.getWidth()) {
						sc = 1;
					} else if (tmp.getHeight() < logoBitmap.getHeight()) {
						sc = 2;
					}
					tmp = Global.getScaleImage(tmp, logoBitmap.getWidth(),
							logoBitmap.getHeight(), sc, true);
				} else {
					break;
				}
				count++;
			}
		}
		
		Bitmap.Config config = logoBitmap.getConfig();
		if (config == null) {
			config = Bitmap.Config.ARGB_8888;
		}
		taretBitmap = Bitmap.createBitmap(logoBitmap.getWidth(),logoBitmap.getHeight(), config);
		Canvas newCanvas = new Canvas(taretBitmap);
		
		// The bubble is drawn first so that its alpha becomes the mask that SRC_IN keeps.
		newCanvas.drawBitmap(logoBitmap, 0, 0, null);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int x = 0;
		// Crops horizontally from the centre and vertically from the top: a 300 px wide picture
		// under a 200 px bubble gives x = 50, taking columns 50 to 250.
		if(tmp.getWidth()>logoBitmap.getWidth()){
			x = (tmp.getWidth()-logoBitmap.getWidth())/2;
		}
		newCanvas.drawBitmap(tmp, new Rect(x, 0, logoBitmap.getWidth()+x, logoBitmap.getHeight())
				, new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight()), paint);
		
		if (logoBitmap != null && !logoBitmap.isRecycled()) {
			logoBitmap.recycle();
		}
		if (tmp != null && !tmp.isRecycled()) {
			tmp.recycle();
		}
		source.recycle();
		
		return taretBitmap;
	}
	
}
