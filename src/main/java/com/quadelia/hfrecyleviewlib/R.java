package com.quadelia.hfrecyleviewlib;

public final class R {
	public static final class attr {
		/**
		 * pullView 的id
		 */
		public static final int pullView=0x7f010236;
		/**
		 * pullView 初始的高度
		 */
		public static final int pullViewHeight=0x7f010237;
		/**
		 * pullView已经露出了，进入自主回弹状态时的最小值
		 */
		public static final int pullMinViewHeight=0x7f010238;
		/**
		 * 下拉的最大高度
		 */
		public static final int pullMaxHeight=0x7f010239;
		/**
		 * 回弹后，进入刷新状态的高度
		 */
		public static final int refreshHeight=0x7f01023a;
		/**
		 * 动画播放的时间
		 */
		public static final int animPlayDuration=0x7f01023b;
		/**
		 * Should be used by {@link RecyclerView.LayoutManager} subclasses to set the
		 * number of columns/rows in the layout.
		 * <p>
		 * If {@link RecyclerView.LayoutManager} is {@link GridLayoutManager}, it defines the
		 * number of columns. If it is {@link StaggeredGridLayoutManager}, it defines the number
		 * of rows.
		 * <p>
		 * If {@link RecyclerView.LayoutManager} is {@link LinearLayoutManager}, this attribute
		 * is ignored.
		 * 
		 */
		public static final int spanCount=0x7f010277;
		/**
		 * Controls the RecyclerView's layout orientation. Similar to the
		 * {@link android.R.attr#orientation} attribute, this determines the direction
		 * in which the layout manager should lay out views. When set in XML, use one of
		 * the values: {@code horizontal} or {@code vertical}.
		 * <p>
		 * This attribute is only used if RecyclerView uses the default
		 * {@link LinearLayoutManager}.
		 * 
		 */
		public static final int reverseLayout=0x7f010278;
		/**
		 * When set to true, RecyclerView stacks the item from the bottom of the view.
		 * <p>
		 * This is useful in case of chat logs where the newer items has
		 * smaller indices. When set to true, 0 is the last item on the list.
		 * <p>
		 * This may not work as expected if you call {@link RecyclerView#setAdapter(RecyclerView.Adapter)}
		 * during scroll. When stackFromEnd is true, setting an adapter with a different
		 * number of items may reset scroll position to a random point which may be confusing
		 * for the end user. You can avoid such cases by setting adapter to null before setting
		 * it to the RecyclerView.
		 * <p>
		 * This feature will be removed as soon as reverse layout for LinearLayoutManager is
		 * implemented.
		 * 
		 */
		public static final int stackFromEnd=0x7f010279;
		/**
		 * The name of the layout manager to use. 
Should be fully qualified name of {@link RecyclerView.LayoutManager} subclass.
		 * Used by LayoutManager Factory to automatically configure RecyclerView in layout xml file.
		 * <p>
		 * For example:
		 * <p>
		 * <code>app:layoutManager="android.support.v7.widget.GridLayoutManager"</code>
		 * 
		 */
		public static final int layoutManager=0x7f010276;
	}
	public static final class dimen {
		/**
		 * When works as a drag and drop callback, this defines the maximum duration in ms
		 * that we wait for a target view to be TYPE_SETTLING towards the drop location.
		 */
		public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0c00e0;
		/**
		 * When having a swipe action, there are two cases:
		 * <ul>
		 * <li>User owns the motion and continue to swipe; in which case, we check XVelocity</li>
		 * <li>User does a fast swipe and release; in which case we check the average velocity to
		 * decide if it should be dismissed or go back to original position.</li>
		 * </ul>
		 * <p>
		 * This value specifies the minimum velocity in pixels/second to detect a dismissal of an
		 * item when the swipe action ends. It is important to select a reasonable value because if
		 * the velocity is too large, the swipe action would never end and also if it is too small,
		 * it would close immediately after user releases the pointer.
		 */
		public static final int item_touch_helper_swipe_escape_max_velocity=0x7f0c00e1;
		/**
		 * When having a swipe action, there are two cases:
		 * <ul>
		 * <li>User owns the motion and continue to swipe; in which case, we check XVelocity</li>
		 * <li>User does a fast swipe and release; in which case we check the average velocity to
		 * decide if it should be dismissed or go back to original position.</li>
		 * </ul>
		 * <p>
		 * This value is the minimum speed in dip/second that we detect for case 2. If the swipe
		 * velocity is better than this value, we'll animate to the next view.
		 */
		public static final int item_touch_helper_swipe_escape_velocity=0x7f0c00e2;
	}
	public static final class drawable {
		public static final int pullrefresh_01=0x7f020453;
		public static final int pullrefresh_02=0x7f020454;
		public static final int pullrefresh_03=0x7f020455;
		public static final int pullrefresh_04=0x7f020456;
		public static final int pullrefresh_05=0x7f020457;
		public static final int pullrefresh_06=0x7f020458;
		public static final int default_ptr_flip=0x7f020137;
		public static final int pull_down_icon=0x7f020450;
		public static final int pullrefresh_loading=0x7f020459;
	}
	public static final class id {
		public static final int item_touch_helper_previous_elevation=0x7f0f0015;
	}
	public static final class string {
		public static final int app_name=0x7f0a006c;
		public static final int pulling=0x7f0a01c3;
		public static final int pulling_refresh=0x7f0a01c4;
		public static final int pulling_refreshfinish=0x7f0a01c5;
		public static final int pulling_refreshing=0x7f0a01c6;
	}
	public static final class styleable {
		/**
		 * Attributes that can be used with a NestedRefreshLayout.
		 * <p>
		 * Includes the following attributes:
		 *
		 * <table>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #NestedRefreshLayout_animPlayDuration com.quadelia.parallaxrecycleview:animPlayDuration}</code></td>       <td>动画播放的时间</td></tr>
		 * <tr><td><code>{@link #NestedRefreshLayout_pullMaxHeight com.quadelia.parallaxrecycleview:pullMaxHeight}</code></td>             <td>下拉的最大高度</td></tr>
		 * <tr><td><code>{@link #NestedRefreshLayout_pullMinViewHeight com.quadelia.parallaxrecycleview:pullMinViewHeight}</code></td>       <td>pullView已经露出了，进入自主回弹状态时的最小值</td></tr>
		 * <tr><td><code>{@link #NestedRefreshLayout_pullView com.quadelia.parallaxrecycleview:pullView}</code></td>                   <td>pullView 的id</td></tr>
		 * <tr><td><code>{@link #NestedRefreshLayout_pullViewHeight com.quadelia.parallaxrecycleview:pullViewHeight}</code></td>             <td>pullView 初始的高度</td></tr>
		 * <tr><td><code>{@link #NestedRefreshLayout_refreshHeight com.quadelia.parallaxrecycleview:refreshHeight}</code></td>               <td>回弹后，进入刷新状态的高度</td></tr>
		 * </table>
		 * @see #NestedRefreshLayout_animPlayDuration
		 * @see #NestedRefreshLayout_pullMaxHeight
		 * @see #NestedRefreshLayout_pullMinViewHeight
		 * @see #NestedRefreshLayout_pullView
		 * @see #NestedRefreshLayout_pullViewHeight
		 * @see #NestedRefreshLayout_refreshHeight
		 */
		public static final int[] NestedRefreshLayout={
			0x7f010236, 0x7f010237, 0x7f010238, 0x7f010239,
			0x7f01023a, 0x7f01023b
		};
		/**
		 * <p>This symbol is the offset where the {@link com.quadelia.hfrecyleviewlib.R.attr#animPlayDuration}
		 * attribute's value can be found in the {@link #NestedRefreshLayout} array.
		 *
		 * <p>动画播放的时间
		 *
		 * @attr name com.quadelia.hfrecyleviewlib:animPlayDuration
		 */
		public static final int NestedRefreshLayout_animPlayDuration=5;
		/**
		 * <p>This symbol is the offset where the {@link com.quadelia.hfrecyleviewlib.R.attr#pullMaxHeight}
		 * attribute's value can be found in the {@link #NestedRefreshLayout} array.
		 *
		 * <p>下拉的最大高度
		 *
		 * @attr name com.quadelia.hfrecyleviewlib:pullMaxHeight
		 */
		public static final int NestedRefreshLayout_pullMaxHeight=3;
		/**
		 * <p>This symbol is the offset where the {@link com.quadelia.hfrecyleviewlib.R.attr#pullMinViewHeight}
		 * attribute's value can be found in the {@link #NestedRefreshLayout} array.
		 *
		 * <p>pullView已经露出了，进入自主回弹状态时的最小值
		 *
		 * @attr name com.quadelia.hfrecyleviewlib:pullMinViewHeight
		 */
		public static final int NestedRefreshLayout_pullMinViewHeight=2;
		/**
		 * <p>This symbol is the offset where the {@link com.quadelia.hfrecyleviewlib.R.attr#pullView}
		 * attribute's value can be found in the {@link #NestedRefreshLayout} array.
		 *
		 * <p>pullView 的id
		 *
		 * @attr name com.quadelia.hfrecyleviewlib:pullView
		 */
		public static final int NestedRefreshLayout_pullView=0;
		/**
		 * <p>This symbol is the offset where the {@link com.quadelia.hfrecyleviewlib.R.attr#pullViewHeight}
		 * attribute's value can be found in the {@link #NestedRefreshLayout} array.
		 *
		 * <p>pullView 初始的高度
		 *
		 * @attr name com.quadelia.hfrecyleviewlib:pullViewHeight
		 */
		public static final int NestedRefreshLayout_pullViewHeight=1;
		/**
		 * <p>This symbol is the offset where the {@link com.quadelia.hfrecyleviewlib.R.attr#refreshHeight}
		 * attribute's value can be found in the {@link #NestedRefreshLayout} array.
		 *
		 * <p>回弹后，进入刷新状态的高度
		 *
		 * @attr name com.quadelia.hfrecyleviewlib:refreshHeight
		 */
		public static final int NestedRefreshLayout_refreshHeight=4;
		/**
		 * Attributes that can be used with a RecyclerView.
		 * <p>
		 * Includes the following attributes:
		 *
		 * <table>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #RecyclerView_android_orientation android:orientation}</code></td>
		 *     <td>Controls the RecyclerView's layout orientation.</td></tr>
		 * <tr><td><code>{@link #RecyclerView_layoutManager com.quadelia.parallaxrecycleview:layoutManager}</code></td>
		 *     <td>The name of the layout manager to use. 
		 * Should be fully qualified name of {@link RecyclerView.LayoutManager} subclass.
		 * Used by LayoutManager Factory to automatically configure RecyclerView in layout xml file.</td></tr>
		 * <tr><td><code>{@link #RecyclerView_spanCount com.quadelia.parallaxrecycleview:spanCount}</code></td>
		 *     <td>Should be used by {@link RecyclerView.LayoutManager} subclasses to set the
		 * number of columns/rows in the layout.</td></tr>
		 * <tr><td><code>{@link #RecyclerView_reverseLayout com.quadelia.parallaxrecycleview:reverseLayout}</code></td>
		 *     <td>Controls the RecyclerView's layout orientation.</td></tr>
		 * <tr><td><code>{@link #RecyclerView_stackFromEnd com.quadelia.parallaxrecycleview:stackFromEnd}</code></td>
		 *     <td>When set to true, RecyclerView stacks the item from the bottom of the view.</td></tr>
		 * </table>
		 * @see #RecyclerView_android_orientation
		 * @see #RecyclerView_layoutManager
		 * @see #RecyclerView_spanCount
		 * @see #RecyclerView_reverseLayout
		 * @see #RecyclerView_stackFromEnd
		 */
		public static final int[] RecyclerView={
			0x010100c4, 0x010100f1, 0x7f010276, 0x7f010277,
			0x7f010278, 0x7f010279, 0x7f01027a, 0x7f01027b,
			0x7f01027c, 0x7f01027d, 0x7f01027e
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#orientation}
		 * attribute's value can be found in the {@link #RecyclerView} array.
		 *
		 * <p>Controls the RecyclerView's layout orientation.
		 *
		 * @attr name android:orientation
		 */
		public static final int RecyclerView_android_orientation=0;
		/**
		 * <p>This symbol is the offset where the {@link com.quadelia.hfrecyleviewlib.R.attr#layoutManager}
		 * attribute's value can be found in the {@link #RecyclerView} array.
		 *
		 * <p>The name of the layout manager to use. 
		 * Should be fully qualified name of {@link RecyclerView.LayoutManager} subclass.
		 * Used by LayoutManager Factory to automatically configure RecyclerView in layout xml file.
		 *
		 * @attr name com.quadelia.hfrecyleviewlib:layoutManager
		 */
		public static final int RecyclerView_layoutManager=2;
		/**
		 * <p>This symbol is the offset where the {@link com.quadelia.hfrecyleviewlib.R.attr#reverseLayout}
		 * attribute's value can be found in the {@link #RecyclerView} array.
		 *
		 * <p>Controls the RecyclerView's layout orientation. Similar to the
		 * {@link android.R.attr#orientation} attribute, this determines the direction
		 * in which the layout manager should lay out views. When set in XML, use one of
		 * the values: {@code horizontal} or {@code vertical}.
		 * <p>
		 * This attribute is only used if RecyclerView uses the default
		 * {@link LinearLayoutManager}.
		 *
		 * @attr name com.quadelia.hfrecyleviewlib:reverseLayout
		 */
		public static final int RecyclerView_reverseLayout=4;
		/**
		 * <p>This symbol is the offset where the {@link com.quadelia.hfrecyleviewlib.R.attr#spanCount}
		 * attribute's value can be found in the {@link #RecyclerView} array.
		 *
		 * <p>Should be used by {@link RecyclerView.LayoutManager} subclasses to set the
		 * number of columns/rows in the layout.
		 * <p>
		 * If {@link RecyclerView.LayoutManager} is {@link GridLayoutManager}, it defines the
		 * number of columns. If it is {@link StaggeredGridLayoutManager}, it defines the number
		 * of rows.
		 * <p>
		 * If {@link RecyclerView.LayoutManager} is {@link LinearLayoutManager}, this attribute
		 * is ignored.
		 *
		 * @attr name com.quadelia.hfrecyleviewlib:spanCount
		 */
		public static final int RecyclerView_spanCount=3;
		/**
		 * <p>This symbol is the offset where the {@link com.quadelia.hfrecyleviewlib.R.attr#stackFromEnd}
		 * attribute's value can be found in the {@link #RecyclerView} array.
		 *
		 * <p>When set to true, RecyclerView stacks the item from the bottom of the view.
		 * <p>
		 * This is useful in case of chat logs where the newer items has
		 * smaller indices. When set to true, 0 is the last item on the list.
		 * <p>
		 * This may not work as expected if you call {@link RecyclerView#setAdapter(RecyclerView.Adapter)}
		 * during scroll. When stackFromEnd is true, setting an adapter with a different
		 * number of items may reset scroll position to a random point which may be confusing
		 * for the end user. You can avoid such cases by setting adapter to null before setting
		 * it to the RecyclerView.
		 * <p>
		 * This feature will be removed as soon as reverse layout for LinearLayoutManager is
		 * implemented.
		 *
		 * @attr name com.quadelia.hfrecyleviewlib:stackFromEnd
		 */
		public static final int RecyclerView_stackFromEnd=5;
	};
}
