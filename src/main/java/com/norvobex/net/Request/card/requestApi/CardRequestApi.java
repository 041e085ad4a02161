/*
 * Static entry points for the card feature. Each method builds one card request, attaches a
 * response bean class and an AppCallback through withResponse, and hands the request to the
 * RequestManager singleton. In every callback, callback(bean) is left empty, the raw string from
 * callbackString goes to the caller's RequestListener.onComplete, and any exception goes to
 * onError. All methods except requestCardReplys also pass a LoadingDialogImpl, built from the
 * given Activity with a wait message.
 */
package com.norvobex.net.Request.card.requestApi;

import android.app.Activity;

import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.cardlist.CardListBean;
import com.norvobex.bean.mymessage.MyMessageList;
import com.norvobex.bean.reply.CardReply;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.card.SparrowCardDetailRequest;
import com.norvobex.net.Request.card.SparrowCardListRequest;
import com.norvobex.net.Request.card.SparrowCardMyMessageRequest;
import com.norvobex.net.Request.card.SparrowCreateCardRequest;
import com.norvobex.net.Request.card.SparrowReplysRequest;
import com.norvobex.net.Request.card.SparrowSendReplyRequest;
import com.norvobex.net.Request.itf.RequestListener;
import com.norvobex.net.manager.RequestManager;

public class CardRequestApi {

    /**
     * 雀打卡、提出问题
     * @param barId
     * @param title
     * @param content
     * @param contentUrls
     * @param pullToRefreshListener
     */
    public static void requestCreateCard(final Activity context, String barId, String title, String content, String contentUrls, final RequestListener pullToRefreshListener) {


        // The listener is final so the anonymous callback can use it. A null listener is not
        // checked here and would throw once a callback reaches it.
        RequestManager.getInstance().sendRequest(new SparrowCreateCardRequest(barId, title, content, contentUrls).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthData) {
            }

            @Override
            public void callbackString(String healthReportData) {
                pullToRefreshListener.onComplete(healthReportData);
            }

            @Override
            public void onError(Exception e) {
                pullToRefreshListener.onError(e);
            }
        }), new LoadingDialogImpl(context, "正在发布..."));
    }

    /**
     *      雀打卡首页
     * @param onlyMy 是否是在我们酒吧打卡的。
     * @param requestListener
     */
    public static void requestCardList(final Activity context, boolean onlyMy, String barId, int currentPage,  int pageshow, final RequestListener requestListener) {
        // Maps the flag to the dataType string: true gives "1" and false gives "0". For example,
        // requestCardList(ctx, true, barId, 1, 10, l) sends dataType "1", startNumber "1" and
        // showNumber "10".
        String isAllCard;
        if (onlyMy) {       //0直行全部打卡 1执行我们酒吧打卡
            isAllCard = "1";
        } else {
            isAllCard = "0";
        }
        // currentPage and pageshow go out as decimal text. Nothing checks that they are positive,
        // so zero or negative values are sent as they are.
        RequestManager.getInstance().sendRequest(new SparrowCardListRequest(barId, String.valueOf(currentPage), String.valueOf(pageshow), isAllCard).withResponse(CardListBean.class, new AppCallback<CardListBean>() {
            @Override
            public void callback(CardListBean cardListBean) {
            }

            @Override
            public void callbackString(String reportData) {
                requestListener.onComplete(reportData);
            }

            @Override
            public void onError(Exception e) {
                requestListener.onError(e);
            }
        }),  new LoadingDialogImpl(context, "正在请求数据..."));
    }

    /**
     * 查看雀打卡详情
     * @param cardId
     * @param pullPageListener
     */
    public static void requestCardDetail(final Activity context, String cardId, final RequestListener pullPageListener) {
        // The detail response is declared as CardListBean, the same class the list uses, and the
        // callback below discards the parsed bean.
        RequestManager.getInstance().sendRequest(new SparrowCardDetailRequest(cardId).withResponse(CardListBean.class, new AppCallback<CardListBean>() {
            @Override
            public void callback( CardListBean cardListBean) {
            }

            @Override
            public void callbackString(String bodyPsyRecordList) {
                pullPageListener.onComplete(bodyPsyRecordList);
            }

            @Override
            public void onError(Exception e) {
               pullPageListener.onError(e);
            }
        }),  new LoadingDialogImpl(context, "正在加载数据..."));
    }

    /**
     *      雀打卡详情评论请求
     * @param cardId
     * @param currentPage
     * @param nextPageListener
     */
    public static void requestCardReplys(final Activity context, String cardId, int currentPage, final RequestListener nextPageListener) {
        // No LoadingDialogImpl is passed here, and the context parameter is not used anywhere in
        // this method.
        RequestManager.getInstance().sendRequest(new SparrowReplysRequest(cardId, String.valueOf(currentPage)).withResponse(CardReply.class, new AppCallback<CardReply>() {
            @Override
            public void callback(CardReply cardReply) {
            }

            @Override
            public void callbackString(String reportData) {
                // Replies follow the same pattern: the CardReply bean is dropped, and only the
                // string reaches the listener.
                nextPageListener.onComplete(reportData);
            }

            @Override
            public void onError(Exception e) {
                nextPageListener.onError(e);
            }
        }));
    }

    /**
     *      雀打卡发送评论请求
     * @param cardId
     * @param replyContent
     * @param level
     * @param replyId
     */
    public static void sendCardReply(final Activity context, String cardId, String replyContent, String level, String replyId, final RequestListener requestListener) {
        // level and replyId are forwarded unchanged to SparrowSendReplyRequest. The result reaches
        // the caller only as the string handed to onComplete.
        RequestManager.getInstance().sendRequest(new SparrowSendReplyRequest(cardId, replyContent, level, replyId).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean veriftApplyBean) {
            }

            @Override
            public void callbackString(String regId) {
                requestListener.onComplete(regId);
            }

            @Override
            public void onError(Exception e) {
                requestListener.onError(e);
            }
        }), new LoadingDialogImpl(context, "正在回复..."));
    }

    /**
     *      雀打卡获取消息请求
     * @param currentPage
     * @param requestListener
     */
    public static void getMyMessage(final Activity context, int currentPage, final RequestListener requestListener) {
        // The page number becomes text inside SparrowCardMyMessageRequest. The user comes from
        // ConsUtil.user_id when the parameters are built, not from an argument of this method.
        RequestManager.getInstance().sendRequest(new SparrowCardMyMessageRequest(currentPage).withResponse(MyMessageList.class, new AppCallback<MyMessageList>() {
            @Override
            public void callback(MyMessageList messageList) {
            }

            @Override
            public void callbackString(String cardId) {
                requestListener.onComplete(cardId);
            }

            @Override
            public void onError(Exception e) {
                requestListener.onError(e);
            }
        }), new LoadingDialogImpl(context, "正在加载..."));
    }

}
