/*
 * Clips a location picture to a chat bubble shape for Picasso, using the right-hand bubble
 * drawable when isComFromMe is true and the left-hand one otherwise. transform scales the picture
 * up to at least the bubble's size, paints the bubble, and draws the picture over it with SRC_IN
 * so it takes the bubble's outline. It returns a new bubble-sized bitmap after recycling the
 * bubble, the scaled copy and the source.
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

public class ChatLocationPicTransformation implements Transformation{
	
	private Context mContext;
	private boolean isComFromMe;
	
	public ChatLocationPicTransformation(Context context, boolean isComFromMe){
		super();
		this.mContext = context;
		this.isComFromMe = isComFromMe;
	}

	@Override
	public String key() {
		// Fixed string that Picasso uses to tell this transformation apart in its cache keys.
		return "ChatLocationPicTransformation";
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
			logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chat_location_img_right_h);
		}else{
			logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chat_location_img_left_h);
		}
		// Mode passed to Global.getScaleImage: 2 for a landscape bubble, 1 otherwise.
		int scalesize = 1;
		if(logoBitmap.getWidth() > logoBitmap.getHeight()){
			scalesize = 2;
		}
		
		Bitmap scaled = Global.getScaleImage(source, logoBitmap.getWidth(), logoBitmap.getHeight(), scalesize, false);
		// 缩放失败时沿用原图
		if(scaled != null){
			tmp = scaled;
			int count = 0;
			// At most four extra passes (count 0 to 3), so a picture that never reaches the bubble
			// size cannot loop forever; sc is 1 when the width falls short, otherwise 2.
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
		newCanvas.drawBitmap(logoBitmap, 0, 0, null);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int x = 0;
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
