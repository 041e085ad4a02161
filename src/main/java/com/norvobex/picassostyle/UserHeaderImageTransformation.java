/*
 * Fits a picture into the avatar drawable's shape for Picasso. The picture is scaled so it covers
 * the drawable, centre-cropped to the drawable's size, and drawn over it with SRC_ATOP, so only
 * the drawable's opaque area shows the picture. The scaled copy and the source are recycled, and a
 * new drawable-sized bitmap is returned.
 */
package com.norvobex.picassostyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.norvobex.R;
import com.squareup.picasso.Transformation;

public class UserHeaderImageTransformation implements Transformation{
	
	private Context context;
	
	public UserHeaderImageTransformation(Context context){
		super();
		this.context = context;
	}

	@Override
	public String key() {
		return "UserHeaderImageTransformation";
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap taretBitmap = null;
		Bitmap tmp = null;
		//把中间的区域用图片内容填充进去
		Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_contact_touxiang);
		
		if(source == null || source.isRecycled()){
			return taretBitmap;
		}
		
		float scale = 1;
		// When the source exceeds the drawable on either side, the larger ratio makes the picture
		// cover the drawable in both directions: a 400x200 source over a 100x100 drawable gives
		// scalew 0.25 and scaleh 0.5, so scale is 0.5 and tmp is 200x100.
		if(source.getWidth()>logoBitmap.getWidth() || source.getHeight()>logoBitmap.getHeight()){
			float scalew = (float)logoBitmap.getWidth()/source.getWidth();
			float scaleh = (float)logoBitmap.getHeight()/source.getHeight();
			if(scalew >= scaleh){
				scale = scalew;
			}else{
				scale = scaleh;
			}
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		tmp = Bitmap.createBitmap(source,0,0,source.getWidth(),source.getHeight(), matrix, true);
		
		Bitmap.Config config = logoBitmap.getConfig();
		if (config == null) {
			config = Bitmap.Config.ARGB_8888;
		}
		taretBitmap = Bitmap.createBitmap(logoBitmap.getWidth(),logoBitmap.getHeight(), config);
		Canvas newCanvas = new Canvas(taretBitmap);
		// 合并Bitmap
		newCanvas.drawBitmap(logoBitmap, 0, 0, null);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		int sx = 0;
		int sy = 0;
		int dx = tmp.getWidth();
		int dy = tmp.getHeight();
		// Centre crop: continuing the example, sx = 50 and dx = 150, so columns 50 to 150 map onto
		// the drawable; a picture smaller than the drawable is stretched whole.
		if(tmp.getWidth()>logoBitmap.getWidth()){
			sx = (tmp.getWidth() - logoBitmap.getWidth())/2;
			dx = tmp.getWidth()-sx;
		}
		if(tmp.getHeight()>logoBitmap.getHeight()){
			sy = (tmp.getHeight() - logoBitmap.getHeight())/2;
			dy = tmp.getHeight()-sy;
		}
		newCanvas.drawBitmap(tmp,new Rect(sx, sy, dx, dy)
				,new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight())
				, paint);
		
		if (tmp != null && !tmp.isRecycled()) {
			tmp.recycle();
		}
		if (source != null && !source.isRecycled()) {
			source.recycle();
		}
		
		return taretBitmap;
	}

}
