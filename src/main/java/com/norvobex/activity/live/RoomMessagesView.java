/*
 * Shows the room's chat as a list above a hidden input row. Messages enter the messages list
 * through addBean, and the inner adapter renders each one as a single text line; refreshSelectLast
 * scrolls to the newest. The constructor builds the list and the row and wires send and close.
 * init must be called separately to wire item taps and the pull-to-top load.
 * setMessageViewListener supplies the listener that all these callbacks use, and each callback
 * checks it for null, so events before it is set do nothing.
 */
package com.norvobex.activity.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.bean.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's message panel: the room's messages ("name: text") above an input row that is
 * shown on request. Sending passes the text to the listener and clears the row; closing the row
 * (its "×") tells the listener to bring back the bottom bar.
 */
public class RoomMessagesView extends LinearLayout {

    /**
     * Backing data for the adapter. Each change must be followed by notifyDataSetChanged so the
     * ListView's count stays in step with it.
     */
    private final List<ChatMsgEntity> messages = new ArrayList<ChatMsgEntity>();
    private ListView listView;
    private LinearLayout inputRow;
    private EditText inputView;
    private MessageViewListener listener;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when it is a TextView; every row this adapter creates is
            // one.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            ChatMsgEntity m = messages.get(position);
            // Only messages whose fromWhere equals "doc" are drawn in amber, and all others in
            // white. A null fromWhere gives white, because the literal is the receiver of equals.
            tv.setTextColor("doc".equals(m.fromWhere) ? Color.rgb(0xff, 0xcc, 0x00) : Color.WHITE);
            // An empty or null sender name drops the prefix, leaving only the text. Name "A" with
            // text "hi" reads "A: hi".
            tv.setText((TextUtils.isEmpty(m.send_user_name) ? "" : m.send_user_name + ": ") + m.text);
            return tv;
        }
    };

    public RoomMessagesView(Context context) {
        this(context, null);
    }

    public RoomMessagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take all the space the input row leaves.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputRow = new LinearLayout(context);
        // the buttons keep to the row's top, not to the typed text's baseline (which pushes them below the row)
        inputRow.setBaselineAligned(false);
        inputView = new EditText(context);
        inputView.setSingleLine(true);
        Button send = new Button(context);
        send.setText("发送");
        Button close = new Button(context);
        close.setText("\u00d7");
        inputRow.addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(send);
        inputRow.addView(close);
        // The row starts hidden; setShowInputView toggles it.
        inputRow.setVisibility(GONE);
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input sends nothing and the field is
                // left as typed.
                String text = inputView.getText().toString().trim();
                if (text.length() > 0 && listener != null) {
                    // The field is cleared before the callback runs, so a listener reading
                    // getInputView sees it empty.
                    inputView.setText("");
                    listener.onMessageSend(text);
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the row first, then tells the listener, which can bring its bottom bar
                // back.
                setShowInputView(false);
                if (listener != null) {
                    listener.onHiderBottomBar();
                }
            }
        });
    }

    /** Wires the list's taps and its pull to the first message to the listener. */
    public void init() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes messages directly, which holds because no header views
                    // are added to this private list.
                    listener.onItemClickListener(position, messages.get(position).send_user_name);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling comes to rest with the first message in view, and can fire
                // again each time the user stops at the top. An empty list never asks for more.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && listener != null
                        && !messages.isEmpty()) {
                    listener.onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setMessageViewListener(MessageViewListener listener) {
        this.listener = listener;
    }

    public EditText getInputView() {
        return inputView;
    }

    public void setShowInputView(boolean show) {
        inputRow.setVisibility(show ? VISIBLE : GONE);
    }

    public void addBean(ChatMsgEntity message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes, then jumps to the last message so the newest is visible. There is nothing to
     * select when the list is empty.
     */
    public void refreshSelectLast() {
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }
}
