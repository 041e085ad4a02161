package com.norvobex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.adapter.DepartmentDoctorlActivity;
import com.norvobex.activity.activity_II.adapter.DoctorAllvideoActivity;
import com.norvobex.activity.activity_II.adapter.FindDoctorActivity;
import com.norvobex.activity.activity_II.adapter.HealthDoctorInforActivity;
import com.norvobex.activity.activity_II.adapter.MyImagePlayerActivity;
import com.norvobex.activity.activity_II.adapter.MyVideoPlayerActivity;
import com.norvobex.activity.activity_II.adapter.SparrowPostQuestionsActivity;
import com.norvobex.adapter.ChatMsgAdapter;
import com.norvobex.adapter.SwipeRecyclerdoctorlistAdapter;
import com.norvobex.bean.VideoBean;
import com.norvobex.protocol.ByteUtils;
import com.norvobex.protocol.Packet;
import com.norvobex.service.SocketMyFactory;
import com.norvobex.view.MessageSendView;
import com.norvobex.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Famous doctors are listed; a doctor's page lists the doctor's videos (one opens in its player), follows the doctor
 * (the stand-in lists the follow), asks a question and, through 健康管家, writes to the doctor's IM account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the host's screen: 找医生 shows only its first doctor (李卫东) on a smaller one
public class DoctorsTest extends HomeTestBase {

    @Test
    public void listDetailFollowConsult() throws Exception {
        FindDoctorActivity find = Robolectric.buildActivity(FindDoctorActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) find.findViewById(R.id.data);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        Taps.tap(find, "孙建国   主治医师");

        Intent open = started(find, HealthDoctorInforActivity.class);
        final HealthDoctorInforActivity detail = Robolectric.buildActivity(HealthDoctorInforActivity.class, open).setup().get();
        waitFor(() -> texts(detail).contains("孙建国"));
        Taps.tap(detail, "更多");
        final DoctorAllvideoActivity videos = Robolectric.buildActivity(DoctorAllvideoActivity.class, started(detail, DoctorAllvideoActivity.class)).setup().get();
        final RecyclerView all = (RecyclerView) videos.findViewById(R.id.rv_recyclerview_data);
        // the doctor's video and pictures (the pictures show their text): each opens in its player
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        String[] shown = {"睡前放松训练", "遮光窗帘、适宜的温度与安静的环境。"};
        String[] type = {"2", "1"};
        for (int i = 0; i < 2; i++) {
            Taps.tap(videos, shown[i]);
            waitFor(() -> org.robolectric.Shadows.shadowOf(videos).peekNextStartedActivity() != null);
            assertEquals(type[i], ((VideoBean) started(videos, "2".equals(type[i]) ? MyVideoPlayerActivity.class
                    : MyImagePlayerActivity.class).getSerializableExtra("videoBean")).type);
        }
        Taps.tap(detail, "关注");
        final TextView like = (TextView) detail.findViewById(R.id.tv_isfollow);
        waitFor(() -> "已喜欢".contentEquals(like.getText()));
        assertTrue(ask("userDoctor/userDoctorList.do", "userId", "10002").contains("孙建国"));

        Taps.tap(detail, "提问");
        assertEquals("2003", started(detail, SparrowPostQuestionsActivity.class).getStringExtra("doctorId"));

        // 健康管家: a chat with the doctor's IM account (online on a socket of its own), which gets the text
        final List<Packet> doctorGot = new CopyOnWriteArrayList<Packet>();
        SocketMyFactory doctor = imAccount("13900000003", "acc_d2003", doctorGot);
        // the patient's IM link, logged in as the log-in screen leaves it
        imLogin("13800000002", "c10002");
        Taps.tap(detail, "健康管家");
        final ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, started(detail, ChatMessageActivity.class)).setup().get();
        MessageSendView send = chat.findViewById(R.id.send_view);
        send.editText.setText("最近血压偏高");
        tap(send, "发送");
        waitFor(() -> doctorGot.stream().anyMatch(p -> p.getOperation() == 1002 && "最近血压偏高".equals(ByteUtils.byte2String(p.getBody()))));
        // the receipt marks it sent
        final ChatMsgAdapter rows = (ChatMsgAdapter) ((PullToRefreshListView) chat.findViewById(R.id.pullListView_chatlist)).getRefreshableView().getAdapter();
        waitFor(() -> rows.getCount() == 1 && rows.getItem(0).send_status == 0);
        assertEquals("最近血压偏高", rows.getItem(0).text);
        doctor.disconnect();
    }

    /** A department's doctors at a hospital: scrolled to the foot, the list asks for the next page and adds it. */
    @Test
    public void departmentDoctorsLoadTheNextPage() throws Exception {
        // the server's two pages of one doctor each, by the page asked for
        hosts.rest.route("hospital/doctors.do", (req, srv) -> {
            String page = req.p("currentPage") == null ? "1" : req.p("currentPage");
            String doctor = "{\"id\":\"d" + page + "\",\"fullname\":\"医生" + page + "\"}";
            return "{\"code\":\"0\",\"data\":{\"totalPages\":2,\"doctors\":[" + doctor + "],\"list\":[" + doctor + "]}}";
        });
        DepartmentDoctorlActivity.start(RuntimeEnvironment.getApplication(), "3001", "心血管内科", "1");
        DepartmentDoctorlActivity screen = Robolectric.buildActivity(DepartmentDoctorlActivity.class,
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_recyclerview_data);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        ((BGARefreshLayout) screen.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("d2", ((SwipeRecyclerdoctorlistAdapter) list.getAdapter()).getItem(1).id);
    }
}
