/*
 * Builds list adapters on a bare Activity under a plain Application, so the app's own start does
 * not run. Each adapter is fed hand-filled beans, and the test checks the text of bound rows and
 * what item clicks report. Statics that the app's start would set, such as the circle transform,
 * are set first by the tests that need them. RecyclerViews get fixed layout sizes, and the main
 * looper is idled so rows are laid out before getChildAt reads them.
 */
package com.norvobex.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.myAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ArticleComment;
import com.norvobex.bean.Comment;
import com.norvobex.bean.Department;
import com.norvobex.bean.DepartmentsNewBean;
import com.norvobex.bean.DepartmentsNewChilds;
import com.norvobex.bean.FamilyBean;
import com.norvobex.bean.Score;
import com.norvobex.bean.ScoreBean;
import com.norvobex.bean.VideoBean;
import com.norvobex.picassostyle.PicassoCircleTransform;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.PinnedHeaderListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The list adapters show their items and report the item tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdaptersTest {

    @Test
    public void departmentsPinnedBySectionReportSectionAndRow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The flat positions are: 0 for the 内科 header, 1 and 2 for its rows, 3 for the 外科 header
        // and 4 for 骨科.
        MainSectionedAdapter adapter = new MainSectionedAdapter(host);
        List<DepartmentsNewBean> sections = new ArrayList<DepartmentsNewBean>();
        List<List<DepartmentsNewChilds>> rows = new ArrayList<List<DepartmentsNewChilds>>();
        sections.add(section("内科"));
        rows.add(Arrays.asList(child("心内科"), child("消化内科")));
        sections.add(section("外科"));
        rows.add(Arrays.asList(child("骨科")));
        PinnedHeaderListView list = new PinnedHeaderListView(host);
        list.setAdapter(adapter);
        final List<String> told = new ArrayList<String>();
        // The listener records the section, the row within it and the clicked view's text.
        list.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                told.add(section + "/" + position + " " + ((TextView) view).getText());
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            }
        });
        // setData comes after setAdapter, and the idle below lets the list lay out the new rows.
        adapter.setData(sections, rows);
        host.setContentView(list);
        ShadowLooper.idleMainLooper();

        // The count includes headers, so two sections with two and one rows give 5.
        assertEquals(5, adapter.getCount());             // two headers, three rows
        assertEquals(2, adapter.getCountForSection(0));
        // Flat position 4 falls past the second header, so it belongs to section 1.
        assertEquals(1, adapter.getSectionForPosition(4));
        assertEquals("外科", ((TextView) list.getChildAt(3)).getText().toString());
        // A click at flat position 4 must reach the listener as section 1, row 0 of that section.
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertEquals("[1/0 骨科]", told.toString());
    }

    @Test
    public void innerDepartmentRowsReportTheirPosition() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Department> departments = new ArrayList<Department>();
        for (String name : new String[]{"儿科", "眼科"}) {
            Department d = new Department();
            d.departmentName = name;
            departments.add(d);
        }
        PreItemAdapter adapter = new PreItemAdapter(departments);
        final List<String> told = new ArrayList<String>();
        // The listener receives the adapter's whole list and the position, and looks up the name
        // itself.
        adapter.addOnItemClickListener(new PreItemAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, List data, int position) {
                told.add(((Department) data.get(position)).departmentName);
            }
        });
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        // A fixed 400 by 800 size gives the RecyclerView room to lay out both rows once the looper
        // idles.
        host.setContentView(rv, new FrameLayout.LayoutParams(400, 800));
        ShadowLooper.idleMainLooper();

        assertEquals("眼科", ((TextView) rv.getChildAt(1)).getText().toString());
        // Clicking the second row's view must report position 1.
        rv.getChildAt(1).performClick();
        assertEquals("[眼科]", told.toString());
    }

    @Test
    public void scoreRulesGroupedUnderTheirKind() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScoreBean daily = new ScoreBean();
        daily.name = "每日任务";
        Score sign = new Score();
        sign.sName = "签到";
        sign.sFraction = "+5";
        sign.sDesc = "每天一次";
        daily.childs.add(sign);
        ScoreAdapter adapter = new ScoreAdapter(host, Arrays.asList(daily));
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        host.setContentView(rv, new FrameLayout.LayoutParams(400, 800));
        ShadowLooper.idleMainLooper();

        // One kind with one rule flattens into two items: the kind's header, then the rule's row.
        assertEquals(2, adapter.getItemCount());
        assertEquals("每日任务", ((TextView) rv.getChildAt(0)).getText().toString());
        // Child 1 is the rule row, which shows the points in its sFraction view.
        assertEquals("+5", ((TextView) rv.getChildAt(1).findViewById(R.id.sFraction)).getText().toString());
    }

    @Test
    public void articleCommentShowsTheReplyGsonLeftAsAMap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SiXinApplication.picassoCircleTransform = new PicassoCircleTransform();   // as the app's start sets it
        VideoBean video = new VideoBean();
        List<ArticleComment> comments = new ArrayList<ArticleComment>();
        CommentArticleAdapter adapter = new CommentArticleAdapter(host, comments, video);
        ArticleComment c = new ArticleComment();
        c.comment = new Comment();
        c.comment.userName = "张三";
        c.comment.content = "写得好";
        c.count = "2";
        // The reply is held as a Map, the shape Gson leaves for an object in a field not typed as
        // a bean, and the adapter must still read its content.
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("userName", "李医生");
        reply.put("content", "谢谢, 欢迎再来");
        c.rcomment = reply;
        adapter.addTheCommentData(c);

        assertEquals(1, adapter.getGroupCount());
        // A null convertView makes the adapter inflate a new group row.
        View row = adapter.getGroupView(0, true, null, new FrameLayout(host));
        assertEquals("写得好", ((TextView) row.findViewById(R.id.tv_comment_comment)).getText().toString());
        assertEquals("谢谢, 欢迎再来", ((TextView) row.findViewById(R.id.tv_comment_text)).getText().toString());
        // The count of "2" becomes the text offering to view 2 comments.
        assertEquals("查看2条评论", ((TextView) row.findViewById(R.id.tv_comment_more)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_comment_line).getVisibility());
    }

    @Test
    public void questionRowShowsItsDate() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SiXinApplication.picassoCircleTransform = new PicassoCircleTransform();   // as the app's start sets it
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        // The adapter is given the RecyclerView and the current user's id. The data is set before
        // the adapter is attached.
        DetailsproblemAdapter adapter = new DetailsproblemAdapter(rv, host, "10002");
        Comment question = new Comment();
        question.comment = new Comment();
        question.comment.type = "0";
        question.comment.userId = "10002";
        question.comment.userName = "李患者";
        question.comment.content = "头痛三天";
        question.comment.createDate = "19-05-01 09:30";
        question.comment.nuber = "0";
        adapter.setData(new ArrayList<Comment>(Arrays.asList(question)));
        rv.setAdapter(adapter);
        host.setContentView(rv, new FrameLayout.LayoutParams(400, 800));
        ShadowLooper.idleMainLooper();

        // The two-digit year in createDate is shown with four digits: 19-05-01 09:30 becomes
        // 2019-05-01 09:30.
        assertEquals("2019-05-01 09:30", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void reboundAnswerRowKeepsItsOwnQuestionsFollowUp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SiXinApplication.picassoCircleTransform = new PicassoCircleTransform();   // as the app's start sets it
        // The saved user id matches the one passed to the adapter, so both say the first question
        // is the user's own.
        SharedPreferencesUtil.getInstance(host).putUserId("10002");
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        DetailsproblemAdapter adapter = new DetailsproblemAdapter(rv, host, "10002");
        // the user's question and its answer, then another patient's question and its answer
        adapter.setData(new ArrayList<Comment>(Arrays.asList(detailsRow("0", "10002"), detailsRow("1", "30001"),
                detailsRow("0", "20001"), detailsRow("1", "30002"))));
        rv.setAdapter(adapter);
        // A 4000-pixel height lets all four rows be laid out, which the child count below
        // confirms.
        host.setContentView(rv, new FrameLayout.LayoutParams(400, 4000));
        ShadowLooper.idleMainLooper();
        assertEquals(4, rv.getChildCount());

        // the first answer is bound again, after the other patient's question
        adapter.notifyItemChanged(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.tv_question).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(3).findViewById(R.id.tv_question).getVisibility());
    }

    /**
     * Type "0" marks a question and "1" an answer. The name and content are made from the user id.
     */
    private static Comment detailsRow(String type, String userId) {
        Comment row = new Comment();
        row.comment = new Comment();
        row.comment.type = type;
        row.comment.userId = userId;
        row.comment.userName = "用户" + userId;
        row.comment.content = "内容" + userId;
        row.comment.nuber = "1";
        return row;
    }

    @Test
    public void familyRowsShowTheirMember() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyBean son = new FamilyBean();
        son.fullname = "王小明";
        myAdapter adapter = new myAdapter(host);
        adapter.setData(Arrays.asList(son));
        // getView is called directly with no convertView, so the row is inflated and bound without
        // a list.
        View row = adapter.getView(0, null, new FrameLayout(host));
        assertEquals("王小明", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    /**
     * Only the name is set on the section bean, since it is the only field the test reads back.
     */
    private static DepartmentsNewBean section(String name) {
        DepartmentsNewBean b = new DepartmentsNewBean();
        b.departmentName = name;
        return b;
    }

    /**
     * Only the name is set on the row bean, and it is what the clicked row's text is compared
     * with.
     */
    private static DepartmentsNewChilds child(String name) {
        DepartmentsNewChilds c = new DepartmentsNewChilds();
        c.departmentName = name;
        return c;
    }
}
