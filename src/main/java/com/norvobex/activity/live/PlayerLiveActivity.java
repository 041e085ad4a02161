/*
 * Plays a live room in a screen built in code. onCreate lays a panel container over a VideoView on
 * a black frame, starts the room's HTTP URL when there is one, and attaches RoomPanlFragment with
 * the room and its style as arguments. onPostResume then sets up the panel's messages and joins
 * the chat room, once only. This activity is the panel's OnLiveListener, so closing the panel
 * finishes it, and onDestroy stops playback and destroys the panel.
 */
package com.norvobex.activity.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.norvobex.AbsSocketActivity;

/**
 * Plays a live broadcast: the stream of the LiveRoom ("liveroom") fills the screen and the room
 * panel (RoomPanlFragment: anchor, messages, hearts) lies over it. Closing the panel leaves the
 * room; a player has no camera to switch.
 */
public class PlayerLiveActivity extends AbsSocketActivity implements OnLiveListener {

    private VideoView videoView;
    private RoomPanlFragment panel;
    private boolean joined;

    public static void start(Context context, LiveRoom room) {
        Intent intent = new Intent(context, PlayerLiveActivity.class);
        intent.putExtra("liveroom", room);
        // NEW_TASK lets callers start the screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // The room may be null; the screen then shows black under the panel, and the style is 0.
        LiveRoom room = (LiveRoom) getIntent().getSerializableExtra("liveroom");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        FrameLayout panelBox = new FrameLayout(this);
        // The fragment transaction needs the container's id.
        panelBox.setId(View.generateViewId());
        root.addView(panelBox, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        if (room != null && !TextUtils.isEmpty(room.getHttpUrl())) {
            videoView.setVideoURI(Uri.parse(room.getHttpUrl()));
            videoView.start();
        }
        panel = new RoomPanlFragment();
        Bundle args = new Bundle();
        args.putSerializable("liveroom", room);
        args.putInt("room_style", roomStyle(room));
        panel.setArguments(args);
        panel.setOnLiveListener(this);
        // commitNow attaches the panel at once, so it exists before onPostResume calls into it.
        getSupportFragmentManager().beginTransaction().replace(panelBox.getId(), panel).commitNow();
    }

    /**
     * Once the panel has its views and has shown the room, its messages are wired and the viewer
     * is in the room: the anchor bar shows.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs on every resume; joined keeps the panel from wiring messages and
        // joining the room twice.
        if (!joined) {
            joined = true;
            panel.onMessageListInit();
            panel.joinChatRoom();
        }
    }

    /** The room's status as the panel's style: 3 (a replay) hides the anchor bar. */
    static int roomStyle(LiveRoom room) {
        try {
            // Status "3" gives 3; a null room, or a status that is null, empty or not a number,
            // gives 0.
            return room == null ? 0 : Integer.parseInt(room.getStatus());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onSwitchCamera() {
    }

    @Override
    protected void onDestroy() {
        // Playback stops and the panel is destroyed before the base onDestroy runs.
        videoView.stopPlayback();
        panel.destroy();
        super.onDestroy();
    }

    @Override
    public void sharedSuccessful(Intent intent) {
    }

    @Override
    public void onReceiverMessage(Intent intent) {
    }
}
