/*
 * Shows agreement text passed in the "comment" extra in a scrollable view. bt1 closes the screen.
 * bt2 forwards the Equipment from the "eq" extra to BindDevicesActivity and then closes this
 * screen, so going back from binding skips the agreement.
 */
package com.norvobex.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.BindDevicesActivity;
import com.norvobex.bean.Equipment;
import com.norvobex.fragment3.BaseActivity;

public class ProtocolActivity extends BaseActivity {
    private Button bt2,bt1;
    private TextView tv;
    /**
     * Both values travel as extras; equipment must be serializable because bt2 reads it back with
     * getSerializableExtra.
     */
    public static void start(Context context,String comment,Equipment equipment){
        Intent intent =new Intent();
        intent.setClass(context,ProtocolActivity.class);
        intent.putExtra("comment",comment);
        intent.putExtra("eq",equipment);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.sparrow_protocol_layout);
        bt2=(Button) findViewById(R.id.bt2);
        bt1 =(Button) findViewById(R.id.bt1);
        tv=(TextView)findViewById(R.id.tv_comment);
        // Without a movement method a TextView does not scroll, so long agreement text would be
        // cut off.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    @Override
    protected void setListener() {
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ProtocolActivity.this, BindDevicesActivity.class);
                // Passes on the same "eq" extra this screen received, unchanged.
                intent.putExtra("eq",getIntent().getSerializableExtra("eq"));
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // A missing "comment" extra gives null, and the view shows empty text.
        String comment = getIntent().getStringExtra("comment");
        tv.setText(comment);
    }
}
