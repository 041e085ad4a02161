/*
 * Shows one text field of a Hospitals object passed in the arguments, chosen by the integer
 * Request_type.
 */
package com.norvobex.FragmentII;

import android.os.Bundle;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.Hospitals;

public class SparrowTextFragment extends LazyFragment {
    protected TextView tvContent;
    private int Request_type;
    private Hospitals hospitals;
    private String hospitalId;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.sparrow_text);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // The arguments must be set, and must hold a Hospitals object under "Hospital" whenever
        // Request_type is 3 or 4.
        Bundle bundle = getArguments();
        Request_type = bundle.getInt("Request_type");
        hospitals = (Hospitals) bundle.getSerializable("Hospital");
//        初始化数据
        if (Request_type == 3) {
            tvContent.setText(hospitals.briefing);
        } else if (Request_type == 4) {
            tvContent.setText(hospitals.registerRule);
        }

    }

}
