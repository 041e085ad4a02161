/*
 * Adds a title field and a date field prefilled with today above the content box, and checks the
 * date before the record is sent. A date that does not parse shows a toast and yields no request.
 */
package com.norvobex.activity.activity_II;

import android.widget.EditText;

import com.norvobex.app.SiXinApplication;
import com.norvobex.net.Request.Request;
import com.norvobex.net.Request.SparrowSaveBingliRequest;

import java.util.Date;

/**
 * Adds a medical record to the health file from the light app ("uploadCase"): the diagnosis and
 * the treatment notes with the day they happened, sent to healthFile/save.do.
 */
public class UploadFileActivity extends PostTextActivity {

    private EditText etTitle, etDate;

    @Override
    protected String title() {
        return "上传病历";
    }

    @Override
    protected void initView() {
        super.initView();
        tvHint.setText("诊断与治疗经过");
        etTitle = new EditText(this);
        etTitle.setHint("病历标题(如就诊医院、科室)");
        etDate = new EditText(this);
        etDate.setHint("发生日期 yyyy-MM-dd");
        // Prefilled with the same sdf_ymd that request() parses with, so an untouched date passes
        // the check.
        etDate.setText(SiXinApplication.sdf_ymd.format(new Date()));
        ((android.widget.LinearLayout) etContent.getParent()).addView(etTitle, 0);
        ((android.widget.LinearLayout) etContent.getParent()).addView(etDate, 1);
    }

    @Override
    protected Request request(String content) {
        String date = etDate.getText().toString().trim();
        try {
            // Only checks that the text parses; the trimmed text, not the parsed Date, is what
            // gets sent.
            SiXinApplication.sdf_ymd.parse(date);
        } catch (java.text.ParseException e) {
            showToast("日期格式不正确");
            return null;
        }
        // The third argument is sent as an empty string.
        return new SparrowSaveBingliRequest(etTitle.getText().toString().trim(), content, "", date);
    }
}
