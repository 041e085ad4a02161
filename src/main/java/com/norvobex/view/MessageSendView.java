/*
 * Builds its whole view tree in code: a bar with the voice toggle, the text field stacked over the
 * talk label, emoji, action and send buttons, and below it two hidden panels, the emoji pager
 * rlFace and the action panel llMore. Constructors only build views; a screen must then call init
 * with its Activity and OnSendListener. Listeners share voiceMode, recording and the panel
 * visibilities: at most one panel shows, and opening one hides the keyboard.
 */
package com.norvobex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.adapter.FaceGridAdapter;
import com.norvobex.adapter.ViewPagerAdapter;
import com.norvobex.utile.FaceDataUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Chat input bar: text with emoji, voice by holding "按住说话", and a panel of extra actions
 * (camera, album, location, video call). Send hands the text to OnSendListener.send; typing "@"
 * asks the screen for a member (at), whose name addAtUser then inserts. Holding the talk button
 * starts a recording (startRecord), sliding up cancels it, releasing stops it (stopRecord) and
 * sends it (recordFinish with its length in ms) when it lasted a second or more.
 */
public class MessageSendView extends LinearLayout {

    /**
     * Twenty faces plus the delete key fill three rows of the seven-column grid.
     */
    private static final int FACES_PER_PAGE = 20;
    /**
     * Releases sooner than this count as too short and send nothing.
     */
    private static final int MIN_RECORD_MS = 1000;

    /**
     * The text field and the talk label share one slot; voice mode shows one and hides the other.
     */
    public EditText editText;
    public TextView tv_presssay;

    private ImageView ivVoice;
    private ImageView ivFace;
    private ImageView ivMore;
    private Button btnSend;
    private FrameLayout rlFace;
    private LinearLayout llMore;
    private View itemLocation;
    private View itemVote;
    private View itemPick;
    private View itemPhoto;
    private View itemAv;

    private Activity activity;
    private SoundVolumeView soundVolumeView;
    private OnSendListener onSendListener;
    private InputMethodManager inputManager;
    private boolean voiceMode = false;
    /**
     * True: the send button shows only while there is text, otherwise the action button; false:
     * send always shows.
     */
    private boolean changeBtnSendShow = true;
    /**
     * Set on touch down, cleared on release or by setRecording(false); while false a release only
     * restores the label.
     */
    private boolean recording = false;
    /**
     * Whether the finger is now far enough above the label that releasing will discard the
     * recording.
     */
    private boolean cancelRecord = false;
    private long recordStart;
    /**
     * 0 until setKeyHeight gives a positive height; only then does opening a panel stop the window
     * from resizing.
     */
    private int keyboardHeight;

    public MessageSendView(Context context) {
        super(context);
        init(context);
    }

    public MessageSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        int pad = dp(6);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        bar.setBackgroundColor(0xfff7f7f7);
        ivVoice = icon(context, R.drawable.voice_rcd_hint);
        bar.addView(ivVoice, new LayoutParams(dp(36), dp(36)));

        FrameLayout input = new FrameLayout(context);
        editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.bg_chatting_edit);
        editText.setMaxLines(4);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        input.addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_presssay = new TextView(context);
        tv_presssay.setText("\u6309\u4f4f\u8bf4\u8bdd");
        tv_presssay.setGravity(Gravity.CENTER);
        tv_presssay.setBackgroundResource(R.drawable.bg_chatting_edit);
        tv_presssay.setVisibility(GONE);
        input.addView(tv_presssay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        // Zero width with weight 1 lets the input take whatever width the icons leave.
        LayoutParams inputParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        inputParams.setMargins(pad, 0, pad, 0);
        bar.addView(input, inputParams);

        ivFace = icon(context, R.drawable.compose_emoticonbutton_background);
        bar.addView(ivFace, new LayoutParams(dp(36), dp(36)));
        ivMore = icon(context, R.drawable.chat_add);
        bar.addView(ivMore, new LayoutParams(dp(36), dp(36)));
        btnSend = new Button(context);
        btnSend.setText("\u53d1\u9001");
        btnSend.setVisibility(GONE);
        bar.addView(btnSend, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rlFace = new FrameLayout(context);
        rlFace.setVisibility(GONE);
        rlFace.addView(facePager(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both panels are 220dp tall until setKeyHeight matches them to the keyboard.
        addView(rlFace, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));

        llMore = new LinearLayout(context);
        llMore.setOrientation(HORIZONTAL);
        llMore.setVisibility(GONE);
        llMore.setPadding(pad, pad * 2, pad, pad * 2);
        // moreItem adds each item to llMore, so llMore must exist first, and the call order gives
        // the order in the panel.
        itemPick = moreItem(context, R.drawable.icon_pic, "\u62cd\u7167");
        itemPhoto = moreItem(context, R.drawable.icon_pic, "\u56fe\u7247");
        itemLocation = moreItem(context, R.drawable.icon_more_1, "\u4f4d\u7f6e");
        itemVote = moreItem(context, R.drawable.icon_more_1, "\u6295\u7968");
        itemAv = moreItem(context, R.drawable.icon_more_1, "\u89c6\u9891\u901a\u8bdd");
        addView(llMore, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));

        // Runs last because the listeners refer to every view built above.
        setListener();
    }

    private ViewPager facePager(Context context) {
        final ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        final FaceDataUtil faces = FaceDataUtil.getIns(context.getApplicationContext());
        int count = faces.FACE_SMILEY.length;
        // Pages round up: 105 faces make 6 pages, the last holding 5 faces and the delete key.
        int pages = (count + FACES_PER_PAGE - 1) / FACES_PER_PAGE;
        ArrayList<View> views = new ArrayList<View>();
        for (int p = 0; p < pages; p++) {
            GridView grid = new GridView(context);
            grid.setNumColumns(7);
            grid.setGravity(Gravity.CENTER);
            grid.setVerticalSpacing(dp(12));
            List<Integer> ids = new LinkedList<Integer>();
            for (int j = p * FACES_PER_PAGE; j < Math.min(count, (p + 1) * FACES_PER_PAGE); j++) {
                ids.add(faces.FACE_SMILEY[j]);
            }
            ids.add(-1); // delete key
            FaceGridAdapter adapter = new FaceGridAdapter(context.getApplicationContext(), p, ids);
            adapter.setIfc(new FaceGridAdapter.IFaceCallback() {
                @Override
                public void onFaceSelected(int position, int id) {
                    if (id == -1) {
                        deleteBeforeCursor();
                    } else {
                        // The code comes from FACE_SMILEY_CODE at the position the adapter
                        // reports.
                        insertFace(faces.FACE_SMILEY_CODE[position]);
                    }
                }
            });
            grid.setAdapter(adapter);
            views.add(grid);
        }
        pager.setAdapter(new ViewPagerAdapter(pager, views, null));
        return pager;
    }

    /** Inserts an emoji code at the cursor, shown as its picture. */
    void insertFace(String key) {
        // The text stays the face code, so getText and send carry the code; the ImageSpan only
        // draws it, and without a drawable the code shows as plain text.
        SpannableString span = new SpannableString(key);
        Drawable d = FaceDataUtil.getIns(getContext().getApplicationContext()).getSmallByKey(key, 0.7f);
        if (d != null) {
            span.setSpan(new ImageSpan(d), 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Editable editable = editText.getEditableText();
        int index = editText.getSelectionStart();
        // A selection of -1 (no cursor) or one beyond the end appends instead.
        if (index < 0 || index > editable.length()) {
            editable.append(span);
        } else {
            editable.insert(index, span);
        }
    }

    /** Deletes the emoji code or the character before the cursor. */
    void deleteBeforeCursor() {
        Editable editable = editText.getText();
        int cursor = editText.getSelectionStart();
        if (cursor <= 0) {
            return;
        }
        // A face code is removed whole: with "ab[xy]" and the cursor at 6, open is 2 and, if
        // isRxFace accepts "[xy]", all four characters go; otherwise only the ']' is deleted.
        if (editable.charAt(cursor - 1) == ']') {
            int open = editable.toString().lastIndexOf('[', cursor - 1);
            if (open != -1 && FaceDataUtil.getIns(getContext().getApplicationContext())
                    .isRxFace(editable.subSequence(open, cursor).toString())) {
                editable.delete(open, cursor);
                return;
            }
        }
        editable.delete(cursor - 1, cursor);
    }

    private ImageView icon(Context context, int res) {
        ImageView iv = new ImageView(context);
        iv.setImageResource(res);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return iv;
    }

    private View moreItem(Context context, int res, String text) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.addView(icon(context, res), new LayoutParams(dp(52), dp(52)));
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.addView(tv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llMore.addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    private int dp(float v) {
        // Converts dp to pixels, truncated: 6dp at density 1.5 is 9.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Chat screens: the recording overlay and the listener. */
    public void init(Activity act, SoundVolumeView soundVolumeView, OnSendListener listener) {
        // Without this call activity and onSendListener stay null: the soft input mode is never
        // changed and every OnSendListener callback is skipped; a null soundVolumeView only skips
        // the overlay.
        this.activity = act;
        this.soundVolumeView = soundVolumeView;
        this.onSendListener = listener;
    }

    /** Comment screens: text and emoji only. */
    public void init(Activity act, OnSendListener listener) {
        // With no overlay, holding the talk label still drives the listener but shows nothing on
        // screen.
        init(act, null, listener);
    }

    private void setListener() {
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Blank text is not sent and stays in the field.
                if (content.trim().length() == 0) {
                    return;
                }
                if (onSendListener != null) {
                    onSendListener.send(content);
                }
                // Clearing fires the TextWatcher, which swaps the send button back.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count 1 means exactly one character was inserted, so only a typed or
                // single-character '@' asks for a member; pasting "@x" does not.
                if (count == 1 && s.charAt(start) == '@' && onSendListener != null) {
                    onSendListener.at(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtnSendShow();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlFace.setVisibility(GONE);
                    llMore.setVisibility(GONE);
                    if (activity != null) {
                        // Restores resizing in case a panel had set ADJUST_NOTHING, so the
                        // keyboard pushes the bar up again.
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                    if (onSendListener != null) {
                        onSendListener.focus();
                    }
                }
            }
        });
        // A tap on an already focused field fires no focus change, so the panels are closed here
        // too.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlFace.setVisibility(GONE);
                llMore.setVisibility(GONE);
                if (activity != null) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                if (onSendListener != null) {
                    onSendListener.focus();
                }
            }
        });
        ivVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching modes always closes the panels and the keyboard; back in text mode the
                // field regains focus and the keyboard.
                voiceMode = !voiceMode;
                tv_presssay.setVisibility(voiceMode ? VISIBLE : GONE);
                editText.setVisibility(voiceMode ? GONE : VISIBLE);
                ivVoice.setImageResource(voiceMode ? R.drawable.icon_input : R.drawable.voice_rcd_hint);
                rlFace.setVisibility(GONE);
                llMore.setVisibility(GONE);
                hideKeyboard();
                if (!voiceMode) {
                    setEditTextFocus();
                }
                // voiceMode counts as no text, so the send button hides in voice mode.
                changeBtnSendShow();
            }
        });
        ivFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(rlFace);
            }
        });
        ivMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(llMore);
            }
        });
        itemLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendListener != null) {
                    onSendListener.location();
                }
            }
        });
        itemAv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendListener != null) {
                    onSendListener.av();
                }
            }
        });
        tv_presssay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onPressSay(event);
            }
        });
    }

    private void togglePanel(View panel) {
        // The two panels never show together.
        View other = panel == rlFace ? llMore : rlFace;
        other.setVisibility(GONE);
        if (panel.getVisibility() == VISIBLE) {
            panel.setVisibility(GONE);
            // Closing an open panel with its own button returns to the keyboard.
            setEditTextFocus();
        } else {
            // Emoji need the text field, so opening that panel leaves voice mode; the action panel
            // keeps it.
            if (voiceMode && panel == rlFace) {
                voiceMode = false;
                tv_presssay.setVisibility(GONE);
                editText.setVisibility(VISIBLE);
                ivVoice.setImageResource(R.drawable.voice_rcd_hint);
            }
            // With the panel as tall as the keyboard, not resizing keeps the bar still while the
            // keyboard goes and the panel takes its place.
            if (activity != null && keyboardHeight > 0) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
            hideKeyboard();
            panel.setVisibility(VISIBLE);
        }
    }

    private boolean onPressSay(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recording = true;
                cancelRecord = false;
                recordStart = SystemClock.elapsedRealtime();
                tv_presssay.setText("\u677e\u5f00\u7ed3\u675f");
                tv_presssay.setBackgroundResource(R.drawable.press_send_button_bg);
                if (soundVolumeView != null) {
                    soundVolumeView.showRecording();
                    soundVolumeView.startChronometer();
                }
                if (onSendListener != null) {
                    onSendListener.stopmusic();
                    onSendListener.startRecord();
                }
                // Consuming the down event makes the view receive the moves and the release.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!recording) {
                    return true;
                }
                // Y is relative to the label, so cancel means more than 50dp above its top, for
                // example above -100 pixels at density 2.
                boolean cancel = event.getY() < -dp(50);
                // Label and overlay change only when the finger crosses that line, not on every
                // move.
                if (cancel != cancelRecord) {
                    cancelRecord = cancel;
                    tv_presssay.setText(cancel ? "\u677e\u5f00\u624b\u6307\uff0c\u53d6\u6d88\u53d1\u9001" : "\u677e\u5f00\u7ed3\u675f");
                    if (soundVolumeView != null) {
                        if (cancel) {
                            soundVolumeView.showCancel();
                        } else {
                            soundVolumeView.showRecording();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tv_presssay.setText("\u6309\u4f4f\u8bf4\u8bdd");
                tv_presssay.setBackgroundResource(R.drawable.bg_chatting_edit);
                if (!recording) {
                    // the screen already ended this recording (time limit)
                    return true;
                }
                recording = false;
                // Length from touch down to release, on a clock that wall-clock changes do not
                // affect.
                long time = SystemClock.elapsedRealtime() - recordStart;
                if (soundVolumeView != null) {
                    soundVolumeView.stopChronometer();
                }
                if (onSendListener != null) {
                    // stopRecord is called on every release; cancelled and too short recordings
                    // simply get no recordFinish.
                    onSendListener.stopRecord();
                }
                // A system cancel of the gesture is treated like sliding away.
                if (cancelRecord || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (soundVolumeView != null) {
                        soundVolumeView.hide();
                    }
                } else if (time < MIN_RECORD_MS) {
                    if (soundVolumeView != null) {
                        soundVolumeView.tooShort();
                        final SoundVolumeView overlay = soundVolumeView;
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                overlay.hide();
                            }
                        }, 600);
                    }
                } else {
                    if (soundVolumeView != null) {
                        soundVolumeView.hide();
                    }
                    if (onSendListener != null) {
                        onSendListener.recordFinish(time);
                    }
                }
                return true;
        }
        // Other actions are not consumed.
        return false;
    }

    /** Whether a recording is under way; the screen clears it when it ends one itself. */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Height of the emoji and action panels, so they take the keyboard's place. */
    public void setKeyHeight(int keyHeight) {
        // A value of 0 or less is stored but leaves the panel heights alone.
        this.keyboardHeight = keyHeight;
        if (keyHeight > 0) {
            rlFace.getLayoutParams().height = keyHeight;
            llMore.getLayoutParams().height = keyHeight;
            rlFace.requestLayout();
            llMore.requestLayout();
        }
    }

    /**
     * Hides the keyboard and the panels; true when a panel was open (so back only closes it).
     */
    public boolean hideInputBoard() {
        // Read before hiding, so the result tells whether back was used up by closing a panel.
        boolean hidden = rlFace.getVisibility() == VISIBLE || llMore.getVisibility() == VISIBLE;
        rlFace.setVisibility(GONE);
        llMore.setVisibility(GONE);
        hideKeyboard();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return hidden;
    }

    private void hideKeyboard() {
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Shows the send button while there is text (or always, after setChangeBtnSendShow(false)),
     * the action button otherwise.
     */
    public void changeBtnSendShow() {
        boolean hasText = editText.getText().toString().trim().length() > 0 && !voiceMode;
        // Examples: flag true and "hi" in text mode show send and hide the action button; flag
        // true and empty text show the action button; flag false shows send and hides the action
        // button whatever the text.
        boolean send = !changeBtnSendShow || hasText;
        btnSend.setVisibility(send ? VISIBLE : GONE);
        ivMore.setVisibility(send || !changeBtnSendShow ? GONE : VISIBLE);
    }

    /** false: the send button always shows and there is no action panel. */
    public void setChangeBtnSendShow(boolean change) {
        changeBtnSendShow = change;
        changeBtnSendShow();
    }

    /** Visibility of the voice button. */
    public void setSoundVolumeViewShow(int visibility) {
        ivVoice.setVisibility(visibility);
    }

    public void setVoteShow(boolean show) {
        itemVote.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLocationShow(boolean show) {
        itemLocation.setVisibility(show ? VISIBLE : GONE);
    }

    public void setPickOnClickListener(OnClickListener listener) {
        itemPick.setOnClickListener(listener);
    }

    public void setPhotoOnClickListener(OnClickListener listener) {
        itemPhoto.setOnClickListener(listener);
    }

    /** Puts the member's name after the "@" just typed. */
    public void addAtUser(String username) {
        if (username == null) {
            return;
        }
        Editable editable = editText.getText();
        int index = editText.getSelectionStart();
        // The trailing space ends the mention; the text goes at the cursor, which is right after
        // the '@' when this answers at().
        String text = username + " ";
        if (index < 0 || index > editable.length()) {
            editable.append(text);
        } else {
            editable.insert(index, text);
        }
        setEditTextFocus();
    }

    /** Focuses the text and opens the keyboard. */
    public void setEditTextFocus() {
        // In voice mode the field is hidden, so neither focus nor keyboard is given.
        if (voiceMode) {
            return;
        }
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (!editText.hasFocus()) {
            editText.requestFocus();
        }
        if (inputManager != null) {
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * In this class stopmusic always comes just before startRecord, and at is only ever called
     * with true.
     */
    public interface OnSendListener {
        void send(String content);

        void stopmusic();

        void startRecord();

        void stopRecord();

        /** A recording of time ms ended and is to be sent. */
        void recordFinish(long time);

        void focus();

        void at(boolean b);

        void location();

        void av();
    }
}
