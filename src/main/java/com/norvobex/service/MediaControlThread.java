/*
 * Moves chat messages onto a background HandlerThread and passes the results to a response handler
 * owned by the caller. addMessage turns a ChatMsgEntity into a MessageBean or AudioBean according
 * to its type and queues it. The background handler forwards it under its own codes: voice as 14
 * after audioBean.handle() runs on this thread, other types as 17, and play as 18. start() must be
 * called before addMessage or play, because handler() waits only while the thread is alive.
 */
package com.norvobex.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.wave.MessageBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.sound.Direction;

public class MediaControlThread extends HandlerThread {
    private Handler mHandler;
    /**
     * Receives the forwarded results. Its what codes differ from this thread's internal ones, so
     * 17 and 18 mean different things on each side.
     */
    private Handler mResponseHandler;

    //后台消息类型
    protected static final int MESSAGE_ADD_VOICE = 17;
    protected static final int MESSAGE_ADD_SIMPLE = 18;

    protected static final int MESSAGE_PLAY = 32;

    public MediaControlThread(Handler responseHandler) {
        super(MediaControlThread.class.getSimpleName());
        this.mResponseHandler = responseHandler;
    }

    @Override
    protected synchronized void onLooperPrepared() {
        // mHandler is set only once the looper is ready; addMessage and play wait for it, as
        // getLooper() waits for the looper.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_ADD_VOICE:
                        MessageBean.AudioBean audioBean = (MessageBean.AudioBean) msg.obj;
                        // audioBean.handle() runs here on the background thread, keeping that work
                        // off the caller's thread.
                        mResponseHandler.obtainMessage(14, audioBean.handle()).sendToTarget();
                        break;
                    case MESSAGE_ADD_SIMPLE:
                        mResponseHandler.obtainMessage(17, msg.obj).sendToTarget();
                        break;
                    case MESSAGE_PLAY:
                        mResponseHandler.obtainMessage(18).sendToTarget();
                        break;
                }
            }
        };
        notifyAll();
    }

    /**
     * Blocks on this object's lock until onLooperPrepared sets mHandler and calls notifyAll. An
     * interrupt does not end the wait; it is remembered and restored afterwards. If the thread is
     * not alive, the loop ends and mHandler is returned, possibly null.
     */
    private synchronized Handler handler() {
        boolean wasInterrupted = false;
        while (isAlive() && mHandler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                wasInterrupted = true;
            }
        }
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    public void addMessage(ChatMsgEntity msg, Direction direction) {
        MessageBean messagebean = new MessageBean();
        messagebean.setDirection(direction);
        // ConsUtil.user_id must not be null here. setFrom is true when the sender is the current
        // user.
        messagebean.setFrom(ConsUtil.user_id.equals(msg.send_user_id));
        switch (msg.chatmsgtype) {
            case 1: // 文本
                messagebean.setMessageType(MessageBean.MessageType.Text);
                handler().obtainMessage(MESSAGE_ADD_SIMPLE, messagebean).sendToTarget();
                break;
            case 2: // 语音
                // A voice message is sent as an inner AudioBean of this MessageBean, holding the
                // voice URL and address. No message type is set on the bean.
                MessageBean.AudioBean audioBean = messagebean.new AudioBean(msg.voiceaddress_url, msg.voiceaddress);
                handler().obtainMessage(MESSAGE_ADD_VOICE, audioBean).sendToTarget();
                break;
            case 3: // 图片
                messagebean.setMessageType(MessageBean.MessageType.Picture);
                handler().obtainMessage(MESSAGE_ADD_SIMPLE, messagebean).sendToTarget();
                break;
            // Types 6 and 7 both become Notice. Any type not listed is dropped and nothing is
            // queued.
            case 6:
            case 7:
                messagebean.setMessageType(MessageBean.MessageType.Notice);
                handler().obtainMessage(MESSAGE_ADD_SIMPLE, messagebean).sendToTarget();
                break;
        }
    }

    public void clearQueue() {
    }

    public void play() {
        // One looper handles messages in order, so play is processed after any messages added
        // earlier. It is forwarded as what 18.
        handler().obtainMessage(MESSAGE_PLAY).sendToTarget();
    }
}
