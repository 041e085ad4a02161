/*
 * Declares the callbacks that a detail screen implements to show repost and comment lists (each
 * with an error flag), switch footer and loading states, and restore its scroll offset.
 */
package com.norvobex.Patientcircle.commonDetail.view;

import com.norvobex.common.entity.Comment;
import com.norvobex.common.entity.Status;

import java.util.ArrayList;

public interface DetailActivityView{
	public void updateRepostListView(ArrayList<Status> statusArrayList,boolean isError);
	public void updateCommentListView(ArrayList<Comment> commentArrayList,boolean isError);
	public void showErrorFooterView();
	public void showEndFooterView();
	public void hideLoadingIcon();
	public void hideFooterView();
	public void showLoadingIcon();
	public void showLoadFooterView(int cnt);
	public void restoreScrollOffset(boolean b);
}
