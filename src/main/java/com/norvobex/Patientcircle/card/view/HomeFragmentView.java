/*
 * Lists the screen operations a card-list presenter drives: replacing the list, the refresh
 * indicator, the loading footer's normal, end and error states, the empty message, scrolling to
 * the top with an optional refresh, and header details such as group and user names. HomeFragment
 * implements several of them as no-ops.
 */
package com.norvobex.Patientcircle.card.view;

import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.common.entity.User;

import java.util.ArrayList;

/**
 * 类描述：卡片列表界面（病友圈、我的帖子）由 HomeFragmentPresentImp 驱动的界面操作
 */
public interface HomeFragmentView {

    void updateListView(ArrayList<CardBean> statuselist);

    void showLoadingIcon();

    void hideLoadingIcon();

    void showLoadFooterView();

    void hideFooterView();

    void showEndFooterView();

    void showErrorFooterView();

    void setGroupName(String groupName);

    void setUserName(String userName);

    void scrollToTop(boolean refreshData);

    void setCurrentUser(User user);

    /**
     * 新微博提示浮层
     */
    void showOrangeToast(int howMany);

    void hideOrangeToast();

    void showRecyclerView();

    void hideRecyclerView();

    void showEmptyBackground(String message);

    void hideEmptyBackground();

    void popWindowsDestory();
}
