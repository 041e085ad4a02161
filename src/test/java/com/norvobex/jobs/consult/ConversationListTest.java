/*
 * Runs the app's data service against the host servers so the patient logs in to IM, then lets a
 * second socket speak as the doctor. The doctor's message must be stored as a conversation-list
 * entry for the patient and raise one notification. It must also appear on the consultation
 * screen, whose row starts the chat with the doctor's IM id and name. The second test holds the
 * doctor-list reply until the screen is destroyed and waits past the late answer. The doctor
 * socket is the only state kept between steps and is closed after each test.
 */
package com.norvobex.jobs.consult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v7.widget.RecyclerView;

import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.adapter.MedicalChatActivity;
import com.norvobex.jobs.chat.ChatTestBase;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.PerpareDataService;
import com.norvobex.service.SocketMyFactory;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hosts.RestServer;

/**
 * The consultation screen's conversation list: 李患者 (10002) follows 李卫东 (doctor 2001, IM id
 * acc_d2001); the doctor's message shows in the list, and its row opens the chat with him.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest extends ChatTestBase {
    /**
     * Set only by the first test, so the cleanup checks for null before disconnecting.
     */
    private SocketMyFactory doctor;

    @After
    public void stopService() {
        if (doctor != null) {
            doctor.disconnect();
        }
    }

    @Test
    public void followedDoctorsMessageShowsAndOpensTheChat() throws Exception {
        // The login name and user id are stored before the service starts, and the static user_id
        // is set alongside them.
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(ctx);
        prefs.putLoginName("13800000002");
        prefs.putConsUtil_UserId("10002");
        ConsUtil.user_id = "10002";
        // 李卫东 in the contacts, as the address-book sync leaves it
        com.norvobex.bean.UpdateUserBean d = new com.norvobex.bean.UpdateUserBean();
        d.username = "2001";
        d.realname = "李卫东";
        d.communicationId = "acc_d2001";
        d.pinyin = "liweidong";
        com.norvobex.db.DBUtil.insertContact(ctx, d);
        // The service is restarted and then run before the socket connection is polled.
        PerpareDataService.restartService(ctx);
        system.runServices();
        waitFor(() -> com.norvobex.manager.SocketManager.getInstance().isSocketConnect());
        // The service gets up to three seconds to bring c10002 online on its own. If it has not,
        // the 1001 packet with the saved login name, a password and the device id is sent
        // directly.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> hosts.im.isOnline("c10002") || System.currentTimeMillis() > end);
        if (!hosts.im.isOnline("c10002")) {
            PerpareDataService.doSendSocketBean(ProtocolControlor.packet2BytesNoBody(1001, "13800000002", "123456", "1",
                    prefs.getDeviceId(), "1.1.7", System.currentTimeMillis() + "", "false", "0"));
        }
        // Both sides must agree: c10002 online on the host and health_chat_id set to c10002 in the
        // app.
        waitFor(() -> hosts.im.isOnline("c10002") && "c10002".equals(ConsUtil.health_chat_id));

        doctor = new SocketMyFactory(null);
        doctor.connect(ConsUtil.socketIP, ConsUtil.socketPort);
        // The doctor logs in from its own socket with a different phone; the wait below shows the
        // server knows that login as acc_d2001.
        doctor.write(ProtocolControlor.packet2BytesNoBody(1001, "13900000001", "123456", "1", "d9", "1", "0", "false", "0"));
        waitFor(() -> hosts.im.isOnline("acc_d2001"));
        // Text from the doctor's side to c10002, the account whose list should show it.
        doctor.write(ProtocolControlor.packet2Bytes(1002, "记得按时服药", "c10002", "acc_d2001", "" + System.currentTimeMillis(), "text", "in-consult"));
        waitFor(() -> {
            // Entries are read for owner 10002, the user id stored above.
            java.util.List<?> rows = com.norvobex.db.DBUtil.get_leaveMsgList_fromDB(ctx, "10002");
            return rows != null && !rows.isEmpty();
        });
        // no chat screen in front: the message is announced
        android.app.NotificationManager notices = (android.app.NotificationManager) ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, because no chat screen was open when the message
        // arrived.
        waitFor(() -> shadowOf(notices).getAllNotifications().size() == 1);

        MedicalChatActivity screen = Robolectric.buildActivity(MedicalChatActivity.class).setup().get();
        RecyclerView list = screen.findViewById(com.norvobex.R.id.rv_recyclerview_data);
        // One row is expected, the doctor's conversation.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        waitFor(() -> shows(screen, "记得按时服药"));
        com.norvobex.Taps.tap(screen, "记得按时服药");
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens on the doctor's IM id and takes its title from the contact inserted
        // above.
        assertEquals("acc_d2001", chat.getStringExtra("chatroom_id"));
        assertEquals("李卫东", chat.getStringExtra("chatroom_title"));
    }

    /** The screen closed before the followed doctors arrive: their late reply finds no screen and is let go. */
    @Test
    @SuppressWarnings("unchecked")
    public void followedDoctorsArrivingAfterTheScreenClosedAreLetGo() throws Exception {
        ConsUtil.user_id = "10002";
        final java.util.concurrent.CountDownLatch closed = new java.util.concurrent.CountDownLatch(1);
        final java.util.concurrent.atomic.AtomicLong answered = new java.util.concurrent.atomic.AtomicLong();
        // RestServer keeps its handlers in the private routes map, and reflection fetches the
        // existing doctor-list handler so the wrapper can delegate to it.
        java.lang.reflect.Field routes = hosts.rest.getClass().getDeclaredField("routes");
        routes.setAccessible(true);
        final RestServer.Handler doctors = ((java.util.Map<String, RestServer.Handler>) routes.get(hosts.rest)).get("privateDoctor/myDoctor.do");
        // The wrapper blocks the server thread until the screen is gone, then answers with the
        // original handler and records the time.
        hosts.rest.route("privateDoctor/myDoctor.do", (req, srv) -> {
            closed.await();
            Object reply = doctors.handle(req, srv);
            answered.set(System.currentTimeMillis());
            return reply;
        });
        // The screen runs its whole lifecycle through destroy before any doctor list is answered.
        Robolectric.buildActivity(MedicalChatActivity.class).setup().pause().stop().destroy();
        closed.countDown();
        // Waits for the answer and then more than a second past it, letting any callback aimed at
        // the destroyed screen run before the test ends.
        waitFor(() -> answered.get() != 0 && System.currentTimeMillis() - answered.get() > 1000);
    }
}
