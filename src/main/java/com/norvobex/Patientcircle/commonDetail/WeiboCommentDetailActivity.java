/*
 * Shows one card, passed in the intent under the key weiboitem, together with its comments as a
 * two-level expandable list and a send bar for replies. Comments load page by page. pageListener
 * handles page 1 and replaces the adapter data, while NextPageListener appends later pages on
 * pull-up. Both take currentPage from the server's response. Tapping a comment or sub-comment
 * makes the next send a second-level reply to that item, and either send callback switches back to
 * replying to the card. A successful reply reloads from page 1 and chains through NextPageListener
 * until reloadPage is reached.
 */
package com.norvobex.Patientcircle.commonDetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.Patientcircle.commonDetail.adapter.CommentExListViewAdapter;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.bean.reply.CardReply;
import com.norvobex.bean.reply.ReplyBean;
import com.norvobex.common.FillContent;
import com.norvobex.net.Request.card.requestApi.CardRequestApi;
import com.norvobex.net.Request.itf.RequestListener;
import com.norvobex.utile.ToastAlone;
import com.norvobex.view.MessageSendView;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.norvobex.view.emojitextview.EmojiTextView;

import java.util.ArrayList;

/**
 * 微博详情Activity
 */

public class WeiboCommentDetailActivity extends TitleActivity implements
        View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        CommentExListViewAdapter.OnItemClickListener, MessageSendView.OnSendListener {
    public RecyclerView imageList;
    public LinearLayout titlebar_layout;
    public ImageView profile_img;
    public ImageView profile_verified;
    public TextView profile_name;
    public TextView profile_time;
    public ImageView popover_arrow;
    public TextView weibo_comefrom;
    public EmojiTextView weibo_content;
    public LinearLayout origin_weibo_layout;
    public TextView tv_comment_num;
    private BGARefreshLayout mRefreshLayout;
    private ExpandableListView mCommentExLV;
    private CommentExListViewAdapter mCommentExListViewAdapter;

    private CardBean cardBean;//微博详情相关的微博Cardbean
    /**
     * Target of a second-level reply, set by the group or child click handlers and read only when
     * isLevel1 is false.
     */
    private ReplyBean replyBean;

    /**
     * Last page number reported by the server; next-page requests ask for currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * The last page shown when a reply was sent. The reload after the reply goes from page 1 up to
     * it, so the list keeps every page it showed.
     */
    private int reloadPage = 1;
    /**
     * Cleared once a next page comes back as an empty list, after which pull-up issues no more
     * requests; nothing here sets it back to true.
     */
    private boolean isLoadMore = true;
    /**
     * True sends replies to the card with type "1"; a group or child click sets it false so the
     * next send targets replyBean with type "2".
     */
    private boolean isLevel1 = true;


    private MessageSendView sendView;


    private RequestListener pageListener = new RequestListener() {
        @Override
        public void onComplete(String json) {
            CardReply cardReply = CardReply.parse(json);

            // currentPage follows the page the server reports, not the page that was requested.
            currentPage = cardReply.data.currentPage;
            // This replaces the adapter data with page 1. It serves both the first load and the
            // reload after a reply, which then appends the later pages up to reloadPage, and the
            // groups are expanded again afterwards.
            mCommentExListViewAdapter.setData(cardReply.data.replys);
            expandAllGroup();
            // For example, if the user had reached page 3 when replying, reloadPage is 3: page 1
            // lands here, this requests page 2, NextPageListener then requests page 3, and the
            // chain stops when currentPage equals 3. After the first load reloadPage is 1, so
            // nothing is chained.
            if (currentPage < reloadPage) {
                CardRequestApi.requestCardReplys(WeiboCommentDetailActivity.this, cardBean.cardId, currentPage + 1, NextPageListener);
            }
        }

        @Override
        public void onError(Exception e) {
        }
    };

    /**
     * Serves both pull-up loading and the reload chain that follows a reply.
     */
    private RequestListener NextPageListener = new RequestListener() {
        @Override
        public void onComplete(String json) {
            CardReply cardReply = CardReply.parse(json);
            // An empty page marks the end of the comments and stops later pull-up requests.
            if (cardReply.data.replys != null && cardReply.data.replys.size() == 0) {
                isLoadMore = false;
            } else {
                currentPage = cardReply.data.currentPage;
                mCommentExListViewAdapter.addLoadMore(cardReply.data.replys);
                expandAllGroup();
                // Closes the refresh layout's loading-more state once the page has been appended.
                mRefreshLayout.endLoadingMore();
                if (currentPage < reloadPage) {
                    CardRequestApi.requestCardReplys(WeiboCommentDetailActivity.this, cardBean.cardId, currentPage + 1, NextPageListener);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Ends loading-more so another pull-up can retry; currentPage is unchanged, so the
            // retry asks for the same page.
            mRefreshLayout.endLoadingMore();
            //加载 数据失败
        }
    };
    /**
     * Receives the result of sendCardReply for both reply levels.
     */
    RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String json) {
            HealthBaseBean healthBaseBean = HealthBaseBean.parse(json);
            // Only code "0" counts as success; any other code shows the failure toast and reloads
            // nothing.
            if ("0".equals(healthBaseBean.code)) {
                ToastAlone.showToast(WeiboCommentDetailActivity.this, "回复成功");
                // After a successful reply this reloads the pages shown, from page 1 through
                // pageListener, which replaces the list with it, up to currentPage. The
                // expandAllGroup below runs before that response arrives, and the listeners expand
                // the groups again when it does.
                reloadPage = currentPage;
                CardRequestApi.requestCardReplys(WeiboCommentDetailActivity.this, cardBean.cardId, 1, pageListener);
                expandAllGroup();
            } else {
                ToastAlone.showToast(WeiboCommentDetailActivity.this, "回复失败");
            }
            // Whatever the result, the next send goes back to replying to the card itself.
            isLevel1 = true;
        }

        @Override
        public void onError(Exception e) {
            ToastAlone.showToast(WeiboCommentDetailActivity.this, "回复失败");

            isLevel1 = true;
        }
    };

    /**
     * Inflates the detail layout into the title activity's content area, binds the views and
     * registers this activity with the application object.
     */
    @Override
    protected void findViewId() {
        tvTitle.setText("详情");
        addView(View.inflate(this, R.layout.layout_weibo_detail, null));

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        SiXinApplication.getIns().addActivity(this);
        origin_weibo_layout = (LinearLayout) findViewById(R.id.origin_weibo_layout);
        titlebar_layout = (LinearLayout) findViewById(R.id.titlebar_layout);
        profile_img = (ImageView) findViewById(R.id.profile_img);
        profile_verified = (ImageView) findViewById(R.id.profile_verified);
        popover_arrow = (ImageView) findViewById(R.id.popover_arrow);
        profile_name = (TextView) findViewById(R.id.profile_name);
        profile_time = (TextView) findViewById(R.id.profile_time);
        weibo_content = (EmojiTextView) findViewById(R.id.weibo_Content);
        weibo_comefrom = (TextView) findViewById(R.id.weiboComeFrom);
        imageList = (RecyclerView) findViewById(R.id.weibo_image);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        mCommentExLV = (ExpandableListView) findViewById(R.id.main_commentList_elv);
        sendView = (MessageSendView) findViewById(R.id.send_view);
        // This activity implements MessageSendView.OnSendListener, so the text submitted by the
        // bar arrives in send below.
        sendView.init(this, this);
        sendView.setSoundVolumeViewShow(View.GONE);
        sendView.setChangeBtnSendShow(false);
        sendView.changeBtnSendShow();
    }

    @Override
    protected void initView() {
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        // Only pull-up loading is used; pull-down refresh is disabled, which is why
        // onBGARefreshLayoutBeginRefreshing does nothing.
        mRefreshLayout.setPullDownRefreshEnable(false);
    }

    @Override
    protected void initData() {
        // The card must be present under weiboitem; every fill call and every reply request
        // dereferences it.
        cardBean = (CardBean) getIntent().getSerializableExtra("weiboitem");
        //根据cardbean数据 填充控件
        FillContent.fillTitleBar(this, cardBean.userTemplate, cardBean.createDate, profile_img,
                profile_verified, profile_name, profile_time, weibo_comefrom);
        FillContent.fillWeiBoContent(cardBean.cardContent, this, weibo_content);
        FillContent.fillWeiBoImgList(cardBean, this, imageList);
        tv_comment_num.setText(cardBean.replyNumber + "条评论");
        //请求评论列表
        CardRequestApi.requestCardReplys(this, cardBean.cardId, currentPage, pageListener);
        // The adapter is created after the first request is issued, and pageListener fills it when
        // the response comes back.
        mCommentExListViewAdapter = new CommentExListViewAdapter(this, this);
        mCommentExLV.setAdapter(mCommentExListViewAdapter);
        mCommentExLV.setGroupIndicator(null);
        // This runs while the adapter is still empty; the listeners expand the groups again once
        // data arrives.
        expandAllGroup();
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        sendView.setOnClickListener(this);
    }


    /**
     * Expands each group so that sub-replies show under their parent; the listeners call it after
     * each change to the adapter data.
     */
    private void expandAllGroup() {
        for (int i = 0; i < mCommentExListViewAdapter.getGroupCount(); i++) {
            mCommentExLV.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is handled; clicks on the send view match no case.
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        return;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When isLoadMore is false, no request is made; otherwise it asks for the page after the
        // last one the server reported.
        if (isLoadMore) {
            CardRequestApi.requestCardReplys(this, cardBean.cardId,
                    currentPage + 1, NextPageListener);
        }
        return false;
    }

    @Override
    public void OnGroupViewClick(View view, ArrayList<ReplyBean> replyList, int groupPosition) {
        // Picks the tapped top-level comment as the reply target, so send uses that comment's
        // cardId and id.
        replyBean = replyList.get(groupPosition);
        isLevel1 = false;
        sendView.setEditTextFocus();
    }

    @Override
    public void OnSubViewClick(View view, ArrayList<ReplyBean> replyList, int groupPosition, int childPosition) {
        // A sub-comment click targets the child reply itself, so the child's own id becomes the
        // parent id of the new reply.
        replyBean = replyList.get(groupPosition).replys.get(childPosition);
        isLevel1 = false;
        sendView.setEditTextFocus();
    }

    @Override
    public void send(String content) {
        // Level-one replies use the card's id, type "1" and an empty parent id; level-two replies
        // use replyBean's cardId and id with type "2".
        if (isLevel1) {
            CardRequestApi.sendCardReply(this, cardBean.cardId, content, "1", "", requestListener);
        } else {
            CardRequestApi.sendCardReply(this, replyBean.cardId, content, "2", replyBean.id, requestListener);
        }
    }

    /**
     * The remaining OnSendListener callbacks are left empty, so those actions of the send bar do
     * nothing on this screen.
     */
    @Override
    public void stopmusic() {

    }

    @Override
    public void startRecord() {

    }

    @Override
    public void stopRecord() {

    }

    @Override
    public void recordFinish(long timeConsuming) {

    }

    @Override
    public void focus() {

    }

    @Override
    public void at(boolean isAt) {

    }

    @Override
    public void location() {

    }

    @Override
    public void av() {

    }
}
