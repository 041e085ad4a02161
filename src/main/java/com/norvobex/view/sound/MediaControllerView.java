/*
 * Ties a MediaPlayerControl to a horizontally scrolled track of audio segments and markers held by
 * MyHorizontalScrollView. setAnchorView inflates the layout and hooks up the scroll view; the
 * player, play button and scroll listener are set by the caller. When a fling settles, the player
 * restarts at the segment and percentage under the centre line. While playing, a handler loop
 * scrolls the track to follow playback.
 */
package com.norvobex.view.sound;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvobex.R;

/**
 * 媒体播放控制器
 */
public class MediaControllerView extends LinearLayout {

	private ViewGroup mAnchor;
	private MyHorizontalScrollView mHsv;
	private ImageView mPlayButton;
	private ImageView mCenterView;
	private MediaPlayerControl mPlayer;
	private Context mContext;
	private static final int UPDATE_PROGRESS = 0x01;
	/**
	 * True after the play button toggles playback; false after a fling or playNext starts it.
	 * doPlay only starts playback while it is false.
	 */
	private boolean isManual = true;

	/**
	 * Drives the progress loop. doUpdateProgress posts UPDATE_PROGRESS again every 10 ms only
	 * while the player is playing, so the loop ends by itself after a pause or stop.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_PROGRESS:
				doUpdateProgress();
				break;
			}
		};
	};

	public MediaControllerView(Context context) {
		this(context, null);
	}

	public MediaControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Must be set before the track is touched or playback starts, because playMusic, playNext and
	 * the scroll callbacks call it without a null check.
	 */
	OnScrollListener onScrollListener;

	/**
	 * 设置滚动监听
	 * 
	 * @param onScrollListener
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * Stays null until makeControllerView inflates the layout, so onFinishInflate and
	 * updatePausePlay do nothing before setAnchorView.
	 */
	private View mRoot = null;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (mRoot != null) {
			initControllerView(mRoot);
		}
	}

	/**
	 * Pausing keeps the position. Resuming calls playMusic(true), which searches rightward past
	 * markers for a segment to play.
	 */
	private void doPauseResume() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				playMusic(true);
			}

			updatePausePlay();

			isManual = true;
		}
	}

	/**
	 * 更改为暂停或者播放的按钮
	 */
	public void updatePausePlay() {

		// Returns early until the layout, the play button and the player are all set.
		if (mRoot == null || mPlayButton == null || mPlayer == null)
			return;

		if (mPlayer.isPlaying()) {
			mPlayButton.setImageResource(R.drawable.meetting_pause);
			mCenterView.setVisibility(VISIBLE);
		} else {
			mPlayButton.setImageResource(R.drawable.meeting_play);
			mCenterView.setVisibility(GONE);
		}

	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
	}

	/**
	 * 设置anchor
	 */
	public void setAnchorView(ViewGroup view) {
		mAnchor = view;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Clears earlier children first, so each call rebuilds the controller view from a fresh
		// inflation.
		removeAllViews();
		View v = makeControllerView();
		addView(v, frameParams);
		mAnchor.addView(this);

	}

	/**
	 * create the view that holds the widgets that control playback
	 */
	protected View makeControllerView() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRoot = layoutInflater.inflate(R.layout.layout_media_controller, null);

		initControllerView(mRoot);
		return mRoot;
	}

	/**
	 * The inflated layout must contain centerView and hsv. The centre marker starts hidden and is
	 * shown while playing or dragging.
	 */
	private void initControllerView(View v) {

		mCenterView = (ImageView) v.findViewById(R.id.centerView);
		mCenterView.setVisibility(GONE);

		mHsv = (MyHorizontalScrollView) v.findViewById(R.id.hsv);
		mHsv.setOnScrollListener(mHorizontalScrollListener);
	}

	/**
	 * The play button lives outside this view's layout. Its clicks toggle playback, and
	 * updatePausePlay swaps its icon.
	 */
	public void setPlayButton(ImageView iv) {
		mPlayButton = iv;
		mPlayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doPauseResume();
			}
		});
	}

	/**
	 * 判断是否正在播放
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	/**
	 * 暂停
	 */
	public void pause() {
		if (isPlaying()) {
			doPauseResume();
		}
	}

	/**
	 * 设置是否自动播放
	 */
	public void setAutoPlay(boolean b) {
		isManual = !b;
	}

	/**
	 * 获取是否自动播放
	 */
	public boolean isAutoPlay() {
		return !isManual;
	}

	/**
	 * 添加音频数据
	 */
	public void addMusicData(int[] data, String musicFile, Direction direction) {
		mHsv.addMusicData(data, musicFile, direction);
	}

	/**
	 * 移除指定位置的数据
	 */
	public void remove(int index) {
		mHsv.remove(index);
	}

	/**
	 * 清空所有数据
	 */
	public void removeAll() {
		mHsv.removeAll();
	}

	/**
	 * 自动播放模式下，若未在播放则开始播放
	 */
	public void doPlay() {
		// The check runs later on the UI thread through the view's queue. Playback starts only if
		// nothing is playing by then.
		if (mPlayer != null && isAutoPlay()) {
			post(new Runnable() {
				@Override
				public void run() {
					if (!mPlayer.isPlaying()) {
						playMusic(true);
						updatePausePlay();
					}
				}
			});
		}
	}

	public void addLineView(MediaType type, Direction direction) {
		mHsv.addLineView(type, direction);
	}

	/**
	 * Example: a position of 30000 of 60000 gives 50%. A segment zone of 200..600 then maps to x
	 * 400, and the track scrolls there. Scrolling is skipped while the user is dragging.
	 */
	private void doUpdateProgress() {
		if (mPlayer == null || !mPlayer.isPlaying())
			return;
		if (mHsv.getState() != MyHorizontalScrollView.STATE.SCROLL) {
			int curPos = mPlayer.getCurrentPosition();
			int total = mPlayer.getDuration();
			int progress = curPos * 100 / total;
			// 获得当前播放的时间占音频数据的百分比
			int curPlayPosition = mHsv.getCurPlayPosition(progress);

			// A value of -1 means no current segment.
			if (curPlayPosition > 0) {
				mHsv.scrollTo(curPlayPosition, 0);
			}
		}
		mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 10);
	}

	/**
	 * seekPlayZone sets the segment and percentage under the scroll position. For example, x 300
	 * in zone 200..600 gives 25%, so a 60000-long track seeks to 15000. The file is prepared
	 * before seeking and starting.
	 */
	private void playMusic(boolean resume) {
		if (mHsv.seekPlayZone(resume)) {
			mPlayer.prepare(mHsv.getCurrentMusic());
			mPlayer.seekTo((mHsv.getCurrentPlayProgress() * mPlayer
					.getDuration()) / 100);
			mPlayer.start();
			mHandler.sendEmptyMessage(UPDATE_PROGRESS);

			onScrollListener.onBeginPlay(mHsv.getmIndex());
		}

	}

	/**
	 * Touch-down shows the centre marker. When a fling settles, playback restarts at the new spot
	 * without the rightward search, so landing on a marker leaves the player stopped.
	 */
	private MyHorizontalScrollView.OnScrollListener mHorizontalScrollListener = new MyHorizontalScrollView.OnScrollListener() {

		@Override
		public void onScrollStart() {
			mCenterView.setVisibility(VISIBLE);
			onScrollListener.onScrollStart();
		}

		@Override
		public void onScrollEnd() {
			onScrollListener.onScrollEnd();
		}

		@Override
		public void onScroll(int position) {
			onScrollListener.onShow(position);
		}

		@Override
		public void onVolocityEnd() {
			mCenterView.setVisibility(GONE);
			mPlayer.stop();
			playMusic(false);
			updatePausePlay();
			isManual = false;
		}
	};

	/**
	 * 播放下一首
	 */
	public void playNext() {
		// Moves to the next segment in child order and plays it from the start. If none is left,
		// the player stops.
		if (mHsv.nextPlay()) {
			mPlayer.prepare(mHsv.getCurrentMusic());
			mPlayer.start();

			mHandler.sendEmptyMessage(UPDATE_PROGRESS);

			onScrollListener.onBeginPlay(mHsv.getmIndex());
		} else {
			mPlayer.stop();
		}
		updatePausePlay();
		isManual = false;
	}

	/**
	 * After release, methods guarded on mPlayer do nothing until setMediaPlayer is called again.
	 */
	public void stopPlay() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * onShow gets the child index under the centre line while dragging; onBeginPlay gets the child
	 * index of the segment that started.
	 */
	public interface OnScrollListener {

		public void onShow(int position);

		public void onScrollStart();

		public void onScrollEnd();

		/**
		 * 开始播放
		 * 
		 * @param i
		 */
		public void onBeginPlay(int i);

	}

	/**
	 * Only the ratio of position to duration is used, so both just need the same unit. prepare
	 * gets a segment's file before seekTo and start.
	 */
	public interface MediaPlayerControl {
		void start();

		void stop();

		void pause();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		boolean isPlaying();

		void prepare(String file);

		void release();
	}
}
