/*
 * Displays a local PDF whose path arrives in the launching Intent's "url" extra. findViewId
 * inflates the layout and registers the activity with the application, initView finds the PDFView,
 * and initData loads the file into it, so initView must already have run. The title bar's left
 * button closes the screen.
 */
package com.norvobex.activity;

import android.view.View;

import com.joanzapata.pdfview.PDFView;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;

import java.io.File;

/**
 * 加载pdf
 */

public class HealthPdfActivity extends TitleActivity implements View.OnClickListener {

    private PDFView pdfView;

    @Override
    protected void findViewId() {
        View view = View.inflate(this, R.layout.health_pdf_activity, null);
        addView(view);
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        pdfView = (PDFView) findViewById(R.id.health_pdf);
    }

    @Override
    protected void initData() {
        // The extra is used as a file path, not fetched as a URL; if it is absent, new File(null)
        // throws NullPointerException.
        String url = getIntent().getStringExtra("url");
        // Shows every page, opening on the first, with the minimap hidden and swipe enabled.
        pdfView.fromFile(new File(url))
                .defaultPage(1)
                .showMinimap(false)
                .enableSwipe(true)
                .load();
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
