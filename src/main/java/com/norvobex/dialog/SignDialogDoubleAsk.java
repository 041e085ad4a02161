/*
 * Shows a check-in result dialog filled from a Records object: the check-in count, a second number
 * and a line about how many more days earn an extra reward. The constructor inflates the layout
 * and initentView fills and wires everything in one pass. Tapping either of the two clickable
 * areas closes the dialog through closeMyDialog, which skips work while the activity is finishing.
 */
package com.norvobex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.Records;

@SuppressLint("RtlHardcoded")
public class SignDialogDoubleAsk extends Dialog implements View.OnClickListener {

    private RelativeLayout sign_rela;
    private RelativeLayout relat1;
    private Activity mActivity;
    private Records records;
    private ImageView sign_img;
    private TextView tv_data_nuber;
    private TextView tv_q_nuber;
    private TextView tv_sign_text;

    /**
     * records must be non-null because initentView reads its fields right after the layout is
     * inflated.
     */
    public SignDialogDoubleAsk(Activity mActivity, Records records) {
        super(mActivity, R.style.dialog_normal);
        setContentView(R.layout.sign_dialog);
        this.mActivity = mActivity;
        this.records = records;
        initentView();
    }

    private void initentView() {

        tv_data_nuber = (TextView) findViewById(R.id.tv_data_nuber);
        tv_q_nuber = (TextView) findViewById(R.id.tv_q_nuber);
        tv_sign_text = (TextView) findViewById(R.id.tv_sign_text);

        tv_data_nuber.setText(records.signNum);
        tv_q_nuber.setText(records.qNumber);

        // surplusSignNum is concatenated into the reward sentence; for example 3 gives a sentence
        // about checking in 3 more days.
        tv_sign_text.setText("在签到"+records.surplusSignNum+"天可获得额外奖励哦！");

        sign_rela = (RelativeLayout) findViewById(R.id.sign_rela);
        relat1 = (RelativeLayout) findViewById(R.id.relat1);
        sign_img = (ImageView) findViewById(R.id.sign_img);
        // Brought to the front so the image is drawn over its sibling views in the same parent.
        sign_img.bringToFront();
        sign_rela.setOnClickListener(this);
        relat1.setOnClickListener(this);
    }


    /**
     * Runs on the UI thread, so closeMyDialog dismisses at once; relat1 is closed by this call
     * alone, while sign_rela also calls dismiss and closeMyDialog again, both no-ops by then.
     */
    public void onClick(View v) {
        closeMyDialog();
        switch (v.getId()) {

            case R.id.sign_rela:
                dismiss();
                closeMyDialog();
                break;
        }
    }



    /**
     * cancel and dismiss call only the base class, so closeMyDialog is reached from clicks or
     * direct calls.
     */
    public void cancel() {
        super.cancel();
    }

    public void dismiss() {
        super.dismiss();
    }

    /**
     * Dismisses on the UI thread unless the activity is finishing; the isShowing check makes
     * repeat calls do nothing.
     */
    public void closeMyDialog() {
        if (!this.mActivity.isFinishing()) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (SignDialogDoubleAsk.this.isShowing()) {
                        SignDialogDoubleAsk.this.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Sets the window's x and y offsets relative to the gravity from the dialog_normal style.
     */
    public void setProperty(int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.x = x;
        p.y = y;
        window.setAttributes(p);
    }
}
