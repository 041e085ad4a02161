/*
 * Shows one monitoring reading as a grid cell: an icon, a type label, a value and a unit. The icon
 * and label both come from MonitorType2Text keyed by the reading's type, and the type whose label
 * is "更多" is drawn as a "more" cell instead of a reading.
 */
package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.homebean.Monitoringdata;
import com.norvobex.utile.MonitorType2Text;
import com.squareup.picasso.Picasso;

public class SparrowMainGridItemView extends LinearLayout {
    private ImageView iv;
    private TextView tvType;
    private TextView tvValue;
    private TextView tvUnit;
    private Context context;

    public SparrowMainGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is added before initentView, which finds the children on this view, so this
        // order must stay.
        addView(View.inflate(getContext(), R.layout.sparrow_main_grid_item, null));
        initentView();
    }

    public SparrowMainGridItemView(Context context) {
        super(context);
        this.context = context;
        addView(View.inflate(getContext(), R.layout.sparrow_main_grid_item, null));
        initentView();
    }

    private void initentView() {
        iv = (ImageView) findViewById(R.id.iv);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvValue = (TextView) findViewById(R.id.tv_value);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
    }

    public void setData(Monitoringdata monitoringdata) {
        if (monitoringdata != null) {
            Picasso.with(context).load(MonitorType2Text.monitorType2Img(monitoringdata.type)).into(iv);
            // For the "更多" type the label and unit are hidden and the value field shows the word
            // at 15sp; other types fill all three fields from the data. A null argument leaves the
            // cell unchanged.
            if("更多".equals(MonitorType2Text.monitorType2Text(monitoringdata.type))){
                tvType.setVisibility(GONE);
                tvUnit.setVisibility(GONE);
                tvValue.setText("更多");
                tvValue.setTextSize(15);
            }else{
                tvType.setText(MonitorType2Text.monitorType2Text(monitoringdata.type));
                tvUnit.setText(monitoringdata.unit);
                tvValue.setText(monitoringdata.value);
            }

        }
    }
}
