/*
 * Builds one TagView child per adapter item, in adapter order, so a child index equals the item
 * position and mSelectedView can use positions to find children. setAdapter registers the layout
 * as the adapter's data listener; both it and onChanged drop the current selection and rebuild,
 * after which the selection is the adapter's pre-checked set. A tap goes from the container's
 * listener to doSelect, then OnSelectListener, then OnTagClickListener.
 */
package com.norvobex.view.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of the tags of a TagAdapter. A tap on a tag checks or unchecks it, up to the maximum
 * selection count (with a maximum of 1 the tap moves the check), and reports the tap and the new
 * selection.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

	private TagAdapter mTagAdapter;
	/**
	 * -1, like 0, means no limit: doSelect only enforces values above 0.
	 */
	private int mSelectedMax = -1;
	/**
	 * Positions of checked tags; since children are added in item order these are also the child
	 * indexes given to getChildAt.
	 */
	private final Set<Integer> mSelectedView = new HashSet<>();

	private OnSelectListener mOnSelectListener;
	private OnTagClickListener mOnTagClickListener;

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		mOnTagClickListener = onTagClickListener;
	}

	public void setAdapter(TagAdapter adapter) {
		mTagAdapter = adapter;
		mTagAdapter.setOnDataChangedListener(this);
		mSelectedView.clear();
		changeAdapter();
	}

	@SuppressWarnings("unchecked")
	private void changeAdapter() {
		removeAllViews();
		TagAdapter adapter = mTagAdapter;
		HashSet<Integer> preCheckedList = mTagAdapter.getPreCheckedList();
		// 5dp rounded to pixels: at density 2, 10.5 truncates to 10; at density 1.5 it is 8.
		int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < adapter.getCount(); i++) {
			View tagView = adapter.getView(this, i, adapter.getItem(i));
			final TagView tagViewContainer = new TagView(getContext());
			// The adapter's view follows the container's pressed and checked state, so it can draw
			// the check without handling taps.
			tagView.setDuplicateParentStateEnabled(true);
			if (tagView.getLayoutParams() != null) {
				tagViewContainer.setLayoutParams(tagView.getLayoutParams());
			} else {
				MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(margin, margin, margin, margin);
				tagViewContainer.setLayoutParams(lp);
			}
			// The container takes the adapter view's layout params, or 5dp margins by default, and
			// the inner view fills it.
			tagView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			tagViewContainer.addView(tagView);
			addView(tagViewContainer);

			if (preCheckedList.contains(i)) {
				tagViewContainer.setChecked(true);
			}
			// Taps fall through to the container, whose listener runs the selection.
			tagView.setClickable(false);
			final int position = i;
			tagViewContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doSelect(tagViewContainer, position);
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tagViewContainer, position, TagFlowLayout.this);
					}
				}
			});
		}
		// Pre-checked positions at or beyond the item count are left out of the selection.
		for (Integer pos : preCheckedList) {
			if (pos < adapter.getCount()) {
				mSelectedView.add(pos);
			}
		}
	}

	public void setMaxSelectCount(int count) {
		// When more tags are checked than the new limit allows, all are unchecked rather than
		// trimmed, and no OnSelectListener call is made; three checked and a limit of 2 leaves
		// none.
		if (mSelectedView.size() > count) {
			for (Integer pos : mSelectedView) {
				((TagView) getChildAt(pos)).setChecked(false);
			}
			mSelectedView.clear();
		}
		mSelectedMax = count;
	}

	public Set<Integer> getSelectedList() {
		return new HashSet<>(mSelectedView);
	}

	private void doSelect(TagView child, int position) {
		if (!child.isChecked()) {
			// With a limit of 1, a tap on another tag moves the check instead of being refused.
			if (mSelectedMax == 1 && mSelectedView.size() == 1) {
				Integer preIndex = mSelectedView.iterator().next();
				TagView pre = (TagView) getChildAt(preIndex);
				pre.setChecked(false);
				child.setChecked(true);
				mSelectedView.remove(preIndex);
				mSelectedView.add(position);
			} else {
				// At the limit the tap is ignored and no listener hears of it.
				if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
					return;
				}
				child.setChecked(true);
				mSelectedView.add(position);
			}
		} else {
			child.setChecked(false);
			mSelectedView.remove(position);
		}
		if (mOnSelectListener != null) {
			// Listeners get a copy, so changing it does not touch the selection.
			mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
		}
	}

	@Override
	public void onChanged() {
		mSelectedView.clear();
		changeAdapter();
	}
}
