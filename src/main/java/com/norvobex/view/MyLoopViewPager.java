/*
 * A pager that turns itself one page every 5000 ms. startAutoScroll posts a delayed message, and
 * the handler advances a page and posts the next one until stopAutoScroll removes it. A touch-down
 * cancels the pending turn and each move reschedules it, so turning resumes 5 s after the last
 * move. A tap with no move leaves it stopped until startAutoScroll is called again.
 */
package com.norvobex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyLoopViewPager extends LoopViewPager{
	private static final String TAG = "MyLoopViewPager";

	public MyLoopViewPager(Context context) {
		super(context);
	}

	public MyLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static final int  SCROLL_WHAT = 1 ; //切换handler的标志
	public static final int DEFAULT_INTERVAL = 5000; //默认轮询时间
	private int lastX = -1;
	private int lastY = -1;
	/**
	 * Built with no Looper, so it posts to the thread that constructs the view.
	 */
	private Handler  handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == SCROLL_WHAT) {
				scrollOnce();
				// Reposting here keeps the loop running; only removeMessages for SCROLL_WHAT
				// breaks it.
				sendEmptyMessageDelayed(SCROLL_WHAT, DEFAULT_INTERVAL); //再次发送handler消息， 达到定时切换viewpager的item
			}

		}
	};

	float xDown = -1;
	float yDown = -1;

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if(adapter != null && adapter.getCount() >1) { //当getCount()== 1的时候，即只有一个viewpager的item的时候不开启自动切换
			int nextItem = getCurrentItem()+1;
			setCurrentItem(nextItem); //下一个viewpager.item
		}
	}

	/**开始轮询*/
	public void startAutoScroll() {
		//再次发送handler消息， 达到定时切换viewpager的item
		sendScrollMessage();

	}

	/**
	 * 停止
	 */
	public void stopAutoScroll(){
		removeScrollMessage();
	}

	private void sendScrollMessage(){
		// Removing first keeps repeated start calls from queuing several messages and turning
		// pages faster.
		handler.removeMessages(SCROLL_WHAT); //先remove掉
		handler.sendEmptyMessageDelayed(SCROLL_WHAT,DEFAULT_INTERVAL);
	}

	private void removeScrollMessage(){
		handler.removeMessages(SCROLL_WHAT);
	}

	@Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				removeScrollMessage();
				xDown = ev.getX();
				yDown = ev.getY();
				// 1.按下时:通知父控件不要拦截down和Move事件.
				getParent().requestDisallowInterceptTouchEvent(true);

				break;

			case MotionEvent.ACTION_MOVE:
				sendScrollMessage();
				// Distances are measured from the down point, not from the previous move.
				float dx = Math.abs(ev.getX() - xDown);
				float dy = Math.abs(ev.getY() - yDown);

				// 2.拖动时:竖直方向滑动也继续禁止父控件拦截
				if (dx < dy) {
					/**
					 * true 不拦截 ;false 拦截.
					 */
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
		}

		// Every event is still passed on, so the pager's own paging works normally.
		return super.dispatchTouchEvent(ev);
	}
}
