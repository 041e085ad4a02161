/*
 * Draws a recording-level indicator: a bitmap stretched over the whole view, then a centred row of
 * vertical lines whose height follows the value set by setValue. Each setValue calls invalidate,
 * so onDraw repaints the bitmap first and the lines on top.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norvobex.R;

/**
 * 模拟录音
 *
 */

public class RecordView extends View {

    private Context mContext;
    private Bitmap bitmap;
    private Paint paint;
    private float density;

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initData();
    }

    private void initData(){
        bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.voice_rcd_hint);
        //创建一个画笔
        paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿

        paint.setColor(Color.rgb(85, 240,242));

        // Uses the same rounding as dip2px, so 5 dp at density 2 gives 10 px.
        paint.setTextSize(dip2px(mContext,5));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBitmap(canvas);
        drawChat(canvas);
    }

    private void drawBitmap(Canvas canvas){
        //画图，bitmap为要绘制的图片，铺满整个控件
        RectF rf=new RectF();
        rf.left=0;
        rf.right=this.getWidth();
        rf.top=0;
        rf.bottom=this.getHeight();
        // A null source rect draws the whole bitmap scaled into rf.
        canvas.drawBitmap(bitmap,null,rf,null);
    }

    private void drawChat(Canvas canvas){

        int width,x,y;
        //语音音频的柱
        width = dip2px(mContext,30);
        // Centres a 30 dp band and moves it 5 px right; lines are 6 px apart, so width / 6 lines
        // are drawn, 10 at density 2.
        x = (this.getWidth()-width)/2+5;
        y = (this.getHeight()/2-10);
        // tempValue / 20 is a double division: a value of 20 gives half the height above and below
        // y, and 10 gives a quarter.
        int high=(int) ((tempValue/20) *this.getHeight()/2);

        int m =0;
        for(int i=0;i<width/6;i++){
            // i % 5 runs 0 to 4, so m cycles 20, 10, 0, 10, 20: each group of five lines peaks in
            // the middle and the outer lines lose 20 px at each end.
            m=Math.abs(i%5-2)*10;
            canvas.drawLine(i*6+x,y-high+m,i*6+x,y+high-m,paint);
        }
    }

    /**
     * The last level passed to setValue; it starts at 0.
     */
    private double tempValue=0;

    public void setValue(double value){
        tempValue=value;
        invalidate();
    }
    public int dip2px(Context context, float dpValue) {
        density=(context.getResources().getDisplayMetrics().density);
        // Adding 0.5 rounds to the nearest pixel, so 30 dp at density 1.5 gives 45.5, which
        // becomes 45.
        return (int) (dpValue * density + 0.5f);
    }
}
