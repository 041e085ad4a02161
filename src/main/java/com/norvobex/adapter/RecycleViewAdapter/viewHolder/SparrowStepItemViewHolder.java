/*
 * Binds one SparrowHealthStepBean into a row with a time and a content text, then sizes a side
 * view to match the content. setData registers a one-shot global layout listener on the content
 * view; the listener reads the measured height and writes the new height into the side view's
 * LinearLayout params. The height and params fields are used only inside that callback.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.SparrowHealthStepBean;
import com.norvobex.utile.DensityUtil;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(data = SparrowHealthStepBean.class,beanName = "SparrowHealthStepDataBean")
public class SparrowStepItemViewHolder extends BaseRecyclerViewHolder<SparrowHealthStepBean> {

    public static final int LAYOUT_ID = R.layout.sparrow_health_step_item;
    private String TAG = "view Height";
    private TextView content;
    private View view;
    private int height;
    private LinearLayout.LayoutParams params;

    public SparrowStepItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();

        view = getView(R.id.view);
        content = (TextView) getView(R.id.tv_content);
    }

    @Override
    public void setData(SparrowHealthStepBean data) {
        setText(R.id.tv_time, data.time);
        setText(R.id.tv_content, data.content);

        // once laid out, stretch the side view to the content height plus 16dp
        ViewTreeObserver observer = content.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so it runs once per bind, because setLayoutParams starts another
                // layout pass that would call it again.
                content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Read here rather than in setData because the new text's measured height is known
                // only after layout.
                height = content.getMeasuredHeight();
                // The cast requires the side view's parent to be a LinearLayout.
                params = (LinearLayout.LayoutParams) view.getLayoutParams();
                // If the content measures 120 px and dip2px returns 32, the side view becomes 152
                // px tall.
                params.height = height + DensityUtil.dip2px(getContext(), 16);
                Log.e(TAG,"height ===" + height);
                view.setLayoutParams(params);
            }
        });
    }
}
