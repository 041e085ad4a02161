/*
 * Fragment that draws the overlay of a live room: anchor avatar and name, an online-count label, a
 * chat message list with an input box, a gift area and floating hearts. The layout is inflated in
 * initView, then findviewId binds the views and installs click handlers, and onActivityCreated
 * fills them from the LiveRoom passed in the arguments. The host calls onMessageListInit to enable
 * chat, feeds incoming packets to onEvent, and may start addPeriscope for background hearts. Close
 * and camera-switch clicks are forwarded to the OnLiveListener set through setOnLiveListener.
 */
package com.norvobex.activity.live;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.ChatNewBean;
import com.norvobex.bean.LiveChatBean;
import com.norvobex.bean.live.LiveNumBean;
import com.norvobex.manager.MessageManager;
import com.norvobex.protocol.ByteUtils;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.utile.ConsUtil;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class RoomPanlFragment extends BaseFragment {

    /**
     * Must be set through setOnLiveListener before the close or switch-camera buttons are pressed,
     * because both click handlers call it without a null check.
     */
    protected OnLiveListener mOnLiveListener;
    protected String anchorId;
    /**
     * groupId is replaced by the live room id in onActivityCreated and is the target id of every
     * chat packet sent from onMessageSend.
     */
    protected String roomId = "";
    protected String groupId = "";
    View ll_anchor;
    private LiveRoom liveRoom;
    ImageView eiv_anchor;
    TextView usernameView;
    TextView audienceNumView;
    View img_bt_switch_camera;
    View root_layout;
    View bottomBar;
    ImageButton lightSwitch;
    ImageButton voiceSwitch;
    PeriscopeLayout periscopeLayout;
    RoomMessagesView messageView;
    GiftLayout giftLayout;
    protected Handler handler = new Handler();
    private ImageView comment;
    private ImageView present;
    private ImageView heart;
    private ImageButton ivClose;
    private ImageButton ivSwitch;
    /**
     * Sender id of the room's doctor; onEvent compares incoming senders against it to tag their
     * messages.
     */
    private String doctorChatId;

    @Override
    public View initView(LayoutInflater bfBaseView, ViewGroup viewGroup) {
        return bfBaseView.inflate(R.layout.fragment_room_panl, viewGroup, false);
    }

    @Override
    protected void findviewId(View v) {
        root_layout = v.findViewById(R.id.root_layout);
        ll_anchor = v.findViewById(R.id.ll_anchor);
        eiv_anchor = (ImageView) v.findViewById(R.id.eiv_anchor);
        usernameView = (TextView) v.findViewById(R.id.tv_username);
        audienceNumView = (TextView) v.findViewById(R.id.audience_num);
        img_bt_switch_camera = v.findViewById(R.id.img_bt_switch_camera);
        bottomBar = v.findViewById(R.id.bottom_bar);
        giftLayout = (GiftLayout) v.findViewById(R.id.gift_layout);
        messageView = (RoomMessagesView) v.findViewById(R.id.message_view);
        lightSwitch = (ImageButton) v.findViewById(R.id.img_bt_switch_light);
        voiceSwitch = (ImageButton) v.findViewById(R.id.img_bt_switch_voice);
        periscopeLayout = (PeriscopeLayout) v.findViewById(R.id.periscope_layout);
        // This looks up the same view id as img_bt_switch_camera and hides it, so camera switching
        // starts hidden whatever the layout declares.
        ivSwitch = (ImageButton) v.findViewById(R.id.img_bt_switch_camera);
        ivSwitch.setVisibility(View.GONE);
        ivClose = (ImageButton) v.findViewById(R.id.ib_close);
        comment = (ImageView) v.findViewById(R.id.comment_image);
        present = (ImageView) v.findViewById(R.id.present_image);
        heart = (ImageView) v.findViewById(R.id.chat_image);
        // Listeners are installed here because every view they touch has just been looked up.
        setListener();
    }

    private void setListener() {
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputView();
            }
        });
        present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periscopeLayout.addHeart();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(messageView.getInputView());
                // The keyboard is hidden before the host is told to close, while the input view
                // still exists.
                mOnLiveListener.onClose();
            }
        });
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnLiveListener.onSwitchCamera();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The arguments must hold a LiveRoom under "liveroom"; any other arguments bundle
            // makes the liveRoom calls below fail. A missing "room_style" reads as 0.
            liveRoom = (LiveRoom) getArguments().getSerializable("liveroom");
            int roomStyle = getArguments().getInt("room_style");
            doctorChatId = liveRoom.getDoctorChatId();
            groupId = liveRoom.getId();
            anchorId = liveRoom.getAnchorId();
            // The online-count text starts at one and is replaced when a 1020 packet reaches
            // onEvent.
            usernameView.setText(anchorId + "     1人在线");

            // Both null and empty avatar strings fall back to the bundled drawable, and either way
            // the image is cropped with the app's shared circle transform.
            if (liveRoom.getAvatar() != null && !"".equals(liveRoom.getAvatar())) {
                Picasso.with(getContext()).load(liveRoom.getAvatar()).transform(SiXinApplication.picassoCircleTransform).into(eiv_anchor);
            } else {
                Picasso.with(getContext()).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(eiv_anchor);
            }
            // Shows the room name and doctor department separated by "|", with a fixed fallback
            // text when the department is null.
            if (liveRoom.getDoctorDepart() != null) {
                audienceNumView.setText(liveRoom.getName() + "|" + liveRoom.getDoctorDepart());
            } else {
                audienceNumView.setText(liveRoom.getName() + "|科室未备注");
            }
            // For style 3 the anchor panel starts hidden and only reappears when joinChatRoom is
            // called.
            if (roomStyle == 3) {
                ll_anchor.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void joinChatRoom() {
        ll_anchor.setVisibility(View.VISIBLE);
    }

    private void showInputView() {
        // The bottom bar is hidden while typing, and onHiderBottomBar brings it back.
        bottomBar.setVisibility(View.INVISIBLE);
        messageView.setShowInputView(true);
        messageView.getInputView().requestFocus();
        messageView.getInputView().requestFocusFromTouch();
        // The keyboard is opened 200 ms later on the handler, after focus has been requested on
        // the input view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(messageView.getInputView());
            }
        },200);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void destroy() {

    }

    public void setOnLiveListener(OnLiveListener l) {
        mOnLiveListener = l;
    }

    public void onMessageListInit() {
        // Everything runs on the UI thread, so this may be called from a background thread, but
        // getActivity must not be null.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageView.init();
                messageView.setMessageViewListener(new MessageViewListener() {
                    @Override
                    public void onMessageSend(String s) {
                        // The message body is three length-independent strings in fixed order,
                        // text, user name and avatar, joined by PacketUtils.bytes2Bytes.
                        ChatMsgEntity baseChat = madeBaseChat(s);
                        ArrayList<byte[]> cont = new ArrayList<byte[]>();
                        try {
                            byte[] bytes1 = ByteUtils.toBytes(baseChat.text);
                            byte[] bytes2 = ByteUtils.toBytes(ConsUtil.user_name);
                            byte[] bytes3;
                            // A null avatar is sent as an empty string so the third part is always
                            // present.
                            if (ConsUtil.user_image == null) {
                                bytes3 = ByteUtils.toBytes("");
                            } else
                                bytes3 = ByteUtils.toBytes(ConsUtil.user_image);
                            cont.add(bytes1);
                            cont.add(bytes2);
                            cont.add(bytes3);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        byte[] bytes = PacketUtils.bytes2Bytes(cont);
                        // Operation 1015 is the same code onEvent treats as a chat message; the
                        // entity's UUID is passed both in the packet and to MessageManager so the
                        // sent copy can be matched.
                        byte[] message = ProtocolControlor.packet2Bytes(1015, bytes, groupId, ConsUtil.health_chat_id,
                                System.currentTimeMillis(), "text", baseChat.id);
                        MessageManager.getInstance().sendMessage(message, baseChat.id, baseChat.msg_send_longdate);
                        // The message is added locally right away, since onEvent drops incoming
                        // 1015 packets whose sender is this user.
                        messageView.addBean(baseChat);
                        messageView.refreshSelectLast();
                    }

                    @Override
                    public void onHiderBottomBar() {
                        bottomBar.setVisibility(View.VISIBLE);
                        Utils.hideKeyboard(messageView.getInputView());
                    }

                    @Override
                    public void onItemClickListener(int id, String s) {
                        // Tapping an item reopens the input box and hides the bottom bar, as
                        // showInputView does, but without forcing the keyboard.
                        messageView.setShowInputView(true);
                        bottomBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadMore() {
                    }
                });
                messageView.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private ChatMsgEntity madeBaseChat(String s) {
        // Builds the local copy of an outgoing message; isComMeg true and send_status 2 are what
        // the list receives for the user's own messages.
        ChatMsgEntity lastSendMsgBean = new ChatMsgEntity();
        lastSendMsgBean.chat_user_id = ConsUtil.health_chat_id;
        lastSendMsgBean.group_id = groupId;
        lastSendMsgBean.send_user_id = ConsUtil.health_chat_id;
        lastSendMsgBean.send_user_image = ConsUtil.user_image;
        lastSendMsgBean.send_user_name = ConsUtil.user_name;
        lastSendMsgBean.id = UUID.randomUUID().toString();
        lastSendMsgBean.text = s;
        lastSendMsgBean.msg_send_longdate = System.currentTimeMillis();
        lastSendMsgBean.send_status = 2;
        lastSendMsgBean.isComMeg = true;
        // The display date is derived from the same timestamp, so both fields always agree.
        lastSendMsgBean.date = ConsUtil.getDate(lastSendMsgBean.msg_send_longdate);
        return lastSendMsgBean;
    }

    /**
     * Incoming messages get a fresh UUID here, since no id is read from the packet body.
     */
    private ChatMsgEntity makeChatbean(LiveChatBean bean) {
        ChatMsgEntity baseChat = new ChatMsgEntity();
        baseChat.send_user_image = bean.image;
        baseChat.send_user_name = bean.name;
        baseChat.id = UUID.randomUUID().toString();
        baseChat.text = bean.content;
        return baseChat;
    }

    /**
     * Same as the one-argument form except that fromWhere is set to "doc" so the list can tell the
     * doctor's messages apart.
     */
    private ChatMsgEntity makeChatbean(LiveChatBean bean, String s) {
        ChatMsgEntity baseChat = new ChatMsgEntity();
        baseChat.fromWhere = "doc";
        baseChat.send_user_image = bean.image;
        baseChat.send_user_name = bean.name;
        baseChat.id = UUID.randomUUID().toString();
        baseChat.text = bean.content;
        return baseChat;
    }

    public void onEvent(Packet packet) {
        if (packet != null) {
            if (packet.getOperation() == 1015) {
                LiveChatBean libean = new LiveChatBean();
                ChatNewBean chatNewBean = new ChatNewBean();
                try {
                    PacketUtils.wrapHeader(packet.getHeader(), chatNewBean);
                    // The header is decoded first to learn the sender; the user's own echoed
                    // messages are skipped because onMessageSend already displayed them.
                    if (!ConsUtil.health_chat_id.equals(chatNewBean.from)) {
                        ChatMsgEntity chatbean;
                        // A null doctorChatId means no sender is ever tagged as the doctor.
                        if (doctorChatId != null && doctorChatId.equals(chatNewBean.from)) {
                            PacketUtils.wrapHeader(packet.getBody(), libean);
                            chatbean = makeChatbean(libean, "doc");
                        } else {
                            PacketUtils.wrapHeader(packet.getBody(), libean);
                            chatbean = makeChatbean(libean);
                        }
                        messageView.addBean(chatbean);
                        messageView.refreshSelectLast();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
            // Operation 1020 carries the online count in the header; a null count shows a fixed
            // count text instead.
            if (packet.getOperation() == 1020) {
                LiveNumBean liveNumBean = new LiveNumBean();
                try {
                    // A decoding failure leaves num unset, so the label falls through to the null
                    // branch.
                    PacketUtils.wrapHeader(packet.getHeader(), liveNumBean);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (liveNumBean.num == null) {
                    usernameView.setText(anchorId + "     2人在线");
                } else {
                    usernameView.setText(anchorId + "     " + liveNumBean.num + "人在线");
                }
            }
        }
    }

    /**
     * Runs on a new thread that keeps posting one heart to the UI thread until the activity is
     * finishing or detached; the finishing check is made before the post, so one more heart
     * follows it.
     */
    public void addPeriscope() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    boolean isTrue = true;
                    // getActivity is read again on each pass, so a detached fragment ends the loop
                    // even when the activity never reports finishing.
                    while (isTrue && getActivity() != null) {
                        if (!getActivity().isFinishing()) {
                            isTrue = true;
                        } else
                            isTrue = false;

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                periscopeLayout.addHeart();
                            }
                        });
                        try {
                            // For example, nextInt returning 150 gives a 350 ms pause; an
                            // interrupt only shortens one pause and the loop continues.
                            Thread.sleep(new Random().nextInt(400) + 200);//每隔200到600毫秒弹出一个对象
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }

        }).start();
    }
}
