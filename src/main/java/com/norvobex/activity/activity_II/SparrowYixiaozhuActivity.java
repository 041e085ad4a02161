package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;

import com.norvobex.activity.ChatMessageActivity;

/**
 * "医小助" of the registration page: the chat room of the health assistant (room "000000", type
 * "3", as the system-message screen opens it), under its own name.
 */
public class SparrowYixiaozhuActivity extends ChatMessageActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SparrowYixiaozhuActivity.class);
        intent.putExtra("chatroom_title", "医小助");
        intent.putExtra("chatroom_id", "000000");
        intent.putExtra("chatroom_type", "3");
        intent.putExtra("isreturn_maintab", false);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
