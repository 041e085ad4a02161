package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that takes the full height of all its rows, so it can sit inside a
 * ScrollView under the article.
 */
public class CommentExpandableListView extends ExpandableListView {

	public CommentExpandableListView(Context context) {
		super(context);
	}

	public CommentExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec can hold, because the top two bits carry the
		// mode. Every row is measured, so the list is as tall as its content and does not scroll
		// by itself.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
