/*
 * Scales an image to the screen width less 30 dp on each side, keeps its aspect ratio and rounds
 * its corners, for Picasso.
 */
package com.norvobex.picassostyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norvobex.app.SiXinApplication;
import com.norvobex.utile.DensityUtil;
import com.squareup.picasso.Transformation;

//带圆角的图片处理类
public class PicassoRoundTransform implements Transformation{
	
	// 左右边距
	private int marginLeftDp = 30;
	private int marginLeftPx;
	//圆角大小
	private int radian = 30;
	
	private Context context;
	public PicassoRoundTransform(Context context){
		super();
		this.context = context;
	}
	
	@Override
	public Bitmap transform(Bitmap source) {
		int widthLight = source.getWidth();
		int heightLight = source.getHeight();
		
		int widWindow = SiXinApplication.width;
		
		marginLeftPx = DensityUtil.dip2px(context, marginLeftDp);
		// Example: on a 1080 px screen where dip2px turns 30 dp into 90 px, wid = 900; a 600x400
		// source then gets multiple 1.5 and height 600.
		int wid = widWindow - marginLeftPx*2;
		
		float multiple = (float)wid/widthLight;
		int height = (int)(heightLight*multiple);
		Bitmap output = Bitmap.createBitmap(wid, height, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    //画圆角边框,给图片加个背景颜色
	    Paint paintColor = new Paint();
	    paintColor.setFlags(Paint.ANTI_ALIAS_FLAG);
	    RectF rectF = new RectF(new Rect(0, 0, wid, height));
	    // A filled rounded rectangle drawn with the default opaque paint serves as the shape;
	    // radian is given in pixels.
	    canvas.drawRoundRect(rectF, radian, radian, paintColor);
		
	    Paint paintImage = new Paint();
	    // SRC_ATOP draws the picture only where the rounded rectangle already has pixels, so the
	    // corners stay transparent.
	    paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
	    
	    //把原图缩放到指定大小
	    Rect src = new Rect(0,0,widthLight,heightLight);
	    Rect dst = new Rect(0,0,wid,height);
	    canvas.drawBitmap(source, src, dst, paintImage);
	    
	    source.recycle();
		return output;
	}

	@Override
	public String key() {
		return "roundcorner";
	}

}
