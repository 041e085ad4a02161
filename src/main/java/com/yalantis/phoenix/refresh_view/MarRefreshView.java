/*
 * Draws a pull-to-refresh header with a solid background, a background bitmap stretched to full
 * width and centred vertically, a second bitmap orbiting the centre, and a status text line. The
 * constructor converts dp sizes, builds the rotation animation and decodes the bitmaps. Sizing
 * waits for a posted runnable, because the parent's width is only known after layout. While
 * dragging, setPercent picks the text and setFullPercent sets the orbit angle. start() then spins
 * the bitmap from that saved angle, and stop() restores the defaults.
 */
package com.yalantis.phoenix.refresh_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.yalantis.phoenix.PullToRefreshView;
import com.yalantis.phoenix.R;
import com.yalantis.phoenix.util.Utils;

public class MarRefreshView extends BaseRefreshView {

  private static final String TAG = "MarRefreshView";
  private static final String REFRESHING_TEXT = "更新中...";
  private static final String RELEASE_TEXT = "松开立即刷新";
  private static final String PULL_TEXT = "下拉刷新";

  // parameters
  private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
  private static final long ANIMATION_DURATION = 1800;
  private static final float START_ANGLE = 135f;
  /**
   * Header height as a fraction of the parent width: a 1000 px wide parent gives a 700 px header.
   */
  private static final float MAR_RATIO = 0.7f;

  // components
  private PullToRefreshView mParent;
  private Animation mAnimation;
  private Matrix mMatrix;
  private Paint mPaint;

  // bitmaps
  private Bitmap mPlanet;
  private Bitmap mFly;

  // dimens
  private int FLY_PADDING = 20;
  private int TEXT_MARGIN_BOTTOM = 15;
  private int TEXT_SIZE = 13;

  // positions
  private float mStartAngle = START_ANGLE;
  /**
   * Drag progress; a value of 1 or more switches the text to the release prompt.
   */
  private float mPercent;
  /**
   * Angle the refresh animation starts from; each animation cycle subtracts 0 to 360 degrees from
   * it.
   */
  private float mSavedAngle;
  /**
   * Accumulated offset from offsetTopAndBottom; used as the text baseline reference.
   */
  private int mTop;
  private int mRadius;

  // sizes
  private int centerY, centerX;
  private int mHeight, mWidth;
  private int imgHeight, imgWidth;
  private int bgHeight, bgWidth;

  private boolean isRefreshing = false;

  public MarRefreshView(Context context, final PullToRefreshView parent) {
    super(context, parent);
    mParent = parent;
    mMatrix = new Matrix();
    mPaint = new Paint();

    initDimens();
    setupAnimations();
    createBitmaps();

    // Until this runs, mWidth, mHeight and the radius are zero, so any earlier draw places
    // everything at the origin.
    parent.post(new Runnable() {
      @Override
      public void run() {
        initiateDimens(parent.getWidth());
      }
    });
  }

  private void createBitmaps() {
    mPlanet = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.buildings);
    mFly = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sun);
  }

  private void initDimens() {
    FLY_PADDING = Utils.convertDpToPixel(getContext(), FLY_PADDING);
    TEXT_MARGIN_BOTTOM = Utils.convertDpToPixel(getContext(), TEXT_MARGIN_BOTTOM);
    TEXT_SIZE = Utils.convertSpToPixel(getContext(), TEXT_SIZE);
  }

  private void initiateDimens(int width) {
    bgWidth = mPlanet.getWidth();
    bgHeight = mPlanet.getHeight();
    imgWidth = mFly.getWidth();
    imgHeight = mFly.getHeight();

    mWidth = width;
    mHeight = (int) (mWidth * MAR_RATIO); // ratio
    // Scales the height by the same factor as the width: a 400x200 bitmap in a 1000 px parent
    // becomes 1000x500.
    bgHeight = (bgHeight * mWidth) / bgWidth; // keep aspect ratio
    bgWidth = mWidth; // fit parent width
    centerX = mWidth / 2;
    centerY = mHeight / 2;

    // Half the smaller background side plus padding: a 1000x500 background with 60 px padding
    // gives an orbit radius of 310.
    mRadius = Math.min(bgWidth, bgHeight) / 2 + FLY_PADDING;

    // The parent uses the header height as the drag distance that counts as fully pulled.
    mParent.setFullDistance(mHeight);
  }

  @Override
  public void setPercent(float percent, boolean invalidate) {
    mPercent = percent;
  }

  @Override
  public void setFullPercent(float percent) {
    // Percent 0 gives 135 degrees and 0.25 gives 45. Lower angles move the bitmap clockwise on
    // screen, because drawFly subtracts the sine from y.
    mStartAngle = START_ANGLE - 360 * percent;
    // Saved so that start() continues spinning from where the drag left the bitmap.
    mSavedAngle = mStartAngle;
    invalidateSelf();
  }

  @Override
  public void offsetTopAndBottom(int offset) {
    mTop += offset;
  }

  @Override
  public void start() {
    // Rewinds the animation so interpolatedTime begins again at 0.
    mAnimation.reset();
    isRefreshing = true;
    mParent.startAnimation(mAnimation);
  }

  @Override
  public void stop() {
    mParent.clearAnimation();
    isRefreshing = false;
    resetOriginals();
  }

  private void resetOriginals() {
    // The drawn angle returns to 135, but the saved angle is set to 0, so the next rotation starts
    // from 0 unless setFullPercent runs first.
    mStartAngle = START_ANGLE;
    mSavedAngle = 0;
  }

  private void setupAnimations() {
    mAnimation = new Animation() {
      @Override
      public void applyTransformation(float interpolatedTime, Transformation t) {
        setRotate(interpolatedTime);
      }
    };
    // Infinite linear restarts give one full clockwise turn every 1800 ms at constant speed.
    mAnimation.setRepeatCount(Animation.INFINITE);
    mAnimation.setRepeatMode(Animation.RESTART);
    mAnimation.setInterpolator(LINEAR_INTERPOLATOR);
    mAnimation.setDuration(ANIMATION_DURATION);
  }

  private void setRotate(float interpolatedTime) {
    // For example, a saved angle of 45 at interpolatedTime 0.5 gives -135.
    mStartAngle = mSavedAngle - 360 * interpolatedTime;
    invalidateSelf();
  }

  @Override
  public boolean isRunning() {
    return false;
  }

  @Override
  public void draw(Canvas canvas) {
    drawBg(canvas);
    drawFly(canvas);
    drawText(canvas);
  }

  private void drawText(Canvas canvas) {
    if (!isRefreshing) {
      // Clamped so that any overshoot past a full pull still counts as exactly 1.
      float percents = Math.min(1, mPercent);
      if (percents == 1) {
        drawText(canvas, RELEASE_TEXT);
      } else {
        drawText(canvas, PULL_TEXT);
      }
    } else {
      drawText(canvas, REFRESHING_TEXT);
    }
  }

  private void drawText(Canvas canvas, String text) {
    mPaint.setColor(Color.WHITE);
    mPaint.setTextSize(TEXT_SIZE);
    mPaint.setAntiAlias(true);
    float fontWidth = mPaint.measureText(text);
    // Centred horizontally; the baseline sits TEXT_MARGIN_BOTTOM pixels above mTop.
    canvas.drawText(text, (mWidth - fontWidth) / 2, mTop - TEXT_MARGIN_BOTTOM, mPaint);
  }

  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    // The bottom argument is ignored, and the height is forced to the computed header height.
    super.setBounds(left, top, right, mHeight + top);
  }

  private void drawBg(Canvas canvas) {
    canvas.drawColor(0xFFF13C4D);
    // Centres the scaled bitmap vertically: with mHeight 700 and bgHeight 500 it spans y 100 to
    // 600.
    Rect dstBg = new Rect(0, (mHeight - bgHeight) / 2, mWidth, (mHeight + bgHeight) / 2);
    canvas.drawBitmap(mPlanet, null, dstBg, null);
  }

  private void drawFly(Canvas canvas) {
    float rad = (float) (Math.PI / 180 * mStartAngle);
    // Finds the point on the orbit circle, then shifts by half the bitmap size so that the
    // bitmap's centre lands on that point.
    float left = (float) (centerX + mRadius * Math.cos(rad) - (imgWidth / 2));
    float top = (float) (centerY - mRadius * Math.sin(rad) - (imgHeight / 2));

    mMatrix.reset();
    mMatrix.postTranslate(left, top);
    // Together, these steps move the bitmap centre to the origin, rotate it by 90 minus the angle,
    // and move the centre back to the orbit point. The bitmap therefore turns about its own
    // centre, and it is unrotated at the top of the circle (90 degrees).
    mMatrix.postRotate(90 - mStartAngle);
    mMatrix.preTranslate(-imgWidth / 2 - left, -imgHeight / 2 - top);
    mMatrix.postTranslate(imgWidth / 2 + left, imgHeight / 2 + top);
    canvas.drawBitmap(mFly, mMatrix, null);
  }
}
