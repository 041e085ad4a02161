/*
 * A vertical compound view that inflates a compose bar with a picture button, an emoticon toggle
 * and a paged panel of emoticon grids. Construction builds the grids, 20 emoticons per page plus a
 * delete key, and adds one indicator dot per page. The public init(Activity, EditText, listener)
 * must run before any tap, because the click handlers use the activity, edit box and listener it
 * stores. Taps insert emoticon codes as image spans at the cursor or delete backwards. The toggle
 * swaps between the panel and the soft keyboard, with the window's soft-input mode switched to
 * match.
 */
package com.norvobex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvobex.R;
import com.norvobex.adapter.FaceGridAdapter;
import com.norvobex.adapter.ViewPagerAdapter;
import com.norvobex.utile.DensityUtil;
import com.norvobex.utile.FaceDataUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The panel is sized through setKeyHeight; while that height is 0 the window keeps its resize
 * behaviour.
 */
public class WeiboSendView extends LinearLayout {
    private static final String TAG = "MessageSendView";

    private Context context;
    private ImageView picture;
    private ImageView iv_face;
    private RelativeLayout rlFace;
    private EditText editText;
    private InputMethodManager inputManager;
    private ViewPager face_pager;
    private LinearLayout ll_dot;
    private ImageView[] dots;
    private int numOfFacePerPage;
    private int page;
    /**
     * Index of the dot currently shown as selected (disabled).
     */
    private int currentIndex;
    private Activity activity;
    /**
     * Not read anywhere in this class.
     */
    int delLength;
    private int keyboardHeight;
    /**
     * Tracks which icon the toggle shows; it flips on every tap.
     */
    private boolean isFace = false;
    private OnWeiboSendListener onWeiboSendListener;

    public WeiboSendView(Context context) {
        super(context);
        init(context, null);
    }

    public WeiboSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        // Attached to this view, so the inflated children are reachable both from this and from
        // the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_weibo_send, this, true);
        picture = (ImageView) findViewById(R.id.picture);
        iv_face = (ImageView) view.findViewById(R.id.emoticonbutton);
        rlFace = (RelativeLayout) view.findViewById(R.id.rl_face);
        face_pager = (ViewPager) view.findViewById(R.id.face_pager);
        ll_dot = (LinearLayout) view.findViewById(R.id.ll_dots_container);
        // setViewPager computes page, which initDots reads, so this order must hold.
        setViewPager();
        initDots();
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setListener();
    }

    /**
     * Supplies the edit box, activity and listener that the tap and panel handlers depend on.
     */
    public void init(Activity act, EditText editText, OnWeiboSendListener onWeiboSendListener) {
        this.activity = act;
        this.onWeiboSendListener = onWeiboSendListener;
        this.editText = editText;
    }

    private void setViewPager() {
        ArrayList<View> views = new ArrayList<View>();
        int numOfSmiley = FaceDataUtil.getIns(context.getApplicationContext()).FACE_SMILEY.length;
        // Ceiling division: 45 emoticons gives 45 / 20 + 1 = 3 pages, while 40 gives exactly 2.
        page = numOfSmiley % 20 == 0 ? numOfSmiley / 20 : numOfSmiley / 20 + 1;
        for (int i = 0; i < page; i++) {
            GridView faceGrid = new GridView(context);
            faceGrid.setGravity(Gravity.CENTER);
            faceGrid.setVerticalSpacing(DensityUtil.dip2px(context, 12));
            faceGrid.setNumColumns(7);
            List<Integer> mFaceData = new LinkedList<Integer>();
            // 计算本页的表情个数，每页最多20个
            if ((numOfSmiley - 20 * i) / 20 == 0) {
                numOfFacePerPage = (numOfSmiley - 20 * i) % 20;
            } else {
                numOfFacePerPage = 20;
            }
            for (int j = 0; j < numOfFacePerPage; j++) {
                mFaceData.add(FaceDataUtil.getIns(context.getApplicationContext()).FACE_SMILEY[20 * i + j]);
            }
            // -1 is the delete-key marker that onFaceSelected checks through resId.
            mFaceData.add(-1);//添加删除图标的健
            FaceGridAdapter mFaceGridAdapter = new FaceGridAdapter(context.getApplicationContext(),i, mFaceData);
            mFaceGridAdapter.setIfc(new FaceGridAdapter.IFaceCallback() {

                @Override
                public void onFaceSelected(int index, int resId) {
                    if (resId == -1) {
                        // Indices come from the untrimmed text, so they match the Editable they
                        // are applied to.
                        String curStr = editText.getText().toString();
                        // Whitespace-only text is left untouched, even if the cursor sits after
                        // spaces.
                        if (!curStr.trim().equals("")) {
                            Editable editable = editText.getText();
                            int cursorIndex = editText.getSelectionStart();
                            // At position 0, or when there is no selection (-1), there is nothing
                            // before the cursor to delete.
                            if (cursorIndex > 0) {
                                // If the cursor follows ']', the text back to the last '[' is
                                // tested as one emoticon code. For "hi[smile]" with the cursor at
                                // 9, i = 2 and the whole range 2..9 is removed at once.
                                if (curStr.charAt(cursorIndex-1) == ']') {
                                    String tempStr = curStr.substring(0, cursorIndex);
                                    int i = tempStr.lastIndexOf("[");
                                    if (i != -1) {
                                        String faceStr = tempStr.substring(i, cursorIndex);
                                        if (FaceDataUtil.getIns(context.getApplicationContext()).isRxFace(faceStr.toString())) { // 判断表情
                                            editable.delete(i, cursorIndex);
                                            return;
                                        }
                                    }
                                }
                                // Any other character is removed singly.
                                editable.delete(cursorIndex - 1, cursorIndex);
                            }
                        }

                    }
                    else {
                        // 在光标处插入表情
                        String key = FaceDataUtil.getIns(context.getApplicationContext()).FACE_SMILEY_CODE[index];
                        Drawable drawable = FaceDataUtil.getIns(context.getApplicationContext()).getSmallByKey(key, 0.7f);
                        // The span covers the whole code, so the text keeps the code while the
                        // drawable is displayed in its place.
                        ImageSpan imageSpan  = new ImageSpan(drawable);
                        SpannableString spannableString = new SpannableString(key);
                        spannableString.setSpan(imageSpan, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int selectionIndex = editText.getSelectionStart();
                        Editable editable = editText.getEditableText();
                        // Inserts are capped at 1000 characters: length 995 plus a 7-character
                        // code gives 1002, so the tap is ignored.
                        if (editable.length() + key.length() <= 1000) {
                            // An out-of-range or missing cursor appends the code at the end
                            // instead.
                            if (selectionIndex < 0 || selectionIndex > editable.length()) {
                                editable.append(spannableString);
                            } else {
                                editable.insert(selectionIndex, spannableString);
                            }
                        }

                    }
                }

            });
            faceGrid.setAdapter(mFaceGridAdapter);
            views.add(faceGrid);

        }
        face_pager.setAdapter(new ViewPagerAdapter(face_pager, views, null));
    }

    public void setKeyHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        ViewGroup.LayoutParams param = rlFace.getLayoutParams();
        // The new height is written into the panel's existing layout params, so the panel opens at
        // keyboard height.
        param.height = keyboardHeight;
    }

    public void setListener() {
        iv_face.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFace) {
                    iv_face.setImageResource(R.drawable.compose_emoticonbutton_background);
                    isFace = false;
                } else {
                    iv_face.setImageResource(R.drawable.icon_input);
                    isFace = true;
                }
                // Runs after every toggle, whichever icon is now shown.
                setFaceView();
            }
        });
		picture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onWeiboSendListener.picture();
			}
		});
    }

    private void setFaceView() {
        // With a known keyboard height, the window is set not to adjust while the panel takes the
        // keyboard's place.
        if (this.keyboardHeight != 0) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        // A visible panel stays visible while the keyboard is toggled over it; a gone panel is
        // shown and the keyboard is hidden. An INVISIBLE panel matches neither branch.
        if (rlFace.getVisibility() == View.VISIBLE) {
            if (!editText.hasFocus()) {
                editText.requestFocus();
            }
            inputManager.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);;
        } else if (rlFace.getVisibility() == View.GONE) {
            rlFace.setVisibility(View.VISIBLE);
            Log.e(TAG, "高度" + rlFace.getLayoutParams().height);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Returns true only if the panel was open. It always hides the keyboard and restores resize
     * mode, which reverses the ADJUST_NOTHING set by setFaceView.
     */
    public boolean hideInputBoard() {
        boolean b = false;
        if (rlFace.getVisibility() == View.VISIBLE) {
            b = true;
            rlFace.setVisibility(View.GONE);
        }
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return b;
    }

    private void initDots() {
        // No pages means no dots, and a single page hides the dot row. Otherwise there is one
        // 15×15 pixel dot per page with 5 pixel side margins.
        if (page > 0) {
            ll_dot.removeAllViews();
            if (1 == page) {
                ll_dot.setVisibility(View.GONE);
            } else if (1 < page) {
                ll_dot.setVisibility(View.VISIBLE);
                for (int j = 0; j < page; j++) {
                    ImageView image = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                    params.setMargins(5, 0, 5, 0);
                    params.gravity = Gravity.CENTER;
                    image.setBackgroundResource(R.drawable.selector_face_indicator);
                    ll_dot.addView(image, params);
                }
            }
        }
        // Only with two or more pages is there a dot to mark (no emoticons: no pages, no dots).
        if (page > 1) {
            // Dots are read back from the container in page order, so dots[i] marks page i.
            dots = new ImageView[page];
            for (int i = 0; i < page; i++) // 循环取得小点图片
            {
                dots[i] = (ImageView) ll_dot.getChildAt(i);
                dots[i].setEnabled(true);// 都设为未选中状态
                dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
            }
            currentIndex = 0;
            dots[currentIndex].setEnabled(false);// 设为选中状态
            // Page changes are tracked only when there are two or more pages to mark.
            face_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) // 切换页面时使对应的点变为选中状态
                {
                    setCurDot(position);
                }

                @Override
                public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        }

    }

    private void setCurDot(int position) {
        // Positions outside 0..page-1 are ignored, so dots is never indexed out of range.
        if (position < 0 || position > page - 1 || page == position) {
            return;
        }
        // The new dot is marked before the old one is cleared, and currentIndex then follows the
        // pager.
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        currentIndex = position;
    }

    /**
     * 设置编辑框为获取焦点状态
     */
    public void setEditTextFocus() {
        if (!editText.hasFocus()) {
            editText.requestFocus();
        }
        // The keyboard is toggled rather than shown, so a call while it is already up can hide it.
        inputManager.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Called when the picture button is tapped; it must be set through init before that tap
     * happens.
     */
    public interface OnWeiboSendListener {
        /**
         * 点击图片按钮
         */
        public void picture();
    }
}
