package com.norvobex.activity.live;

/** Events of the live room's message panel. */
public interface MessageViewListener {
    /** The user sent this text. */
    void onMessageSend(String content);

    /** The input row was closed; the room's bottom bar comes back. */
    void onHiderBottomBar();

    /** A message was tapped: its position and its sender's name. */
    void onItemClickListener(int id, String name);

    /** The list was pulled to its first message. */
    void onLoadMore();
}
