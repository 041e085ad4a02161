/*
 * Composes and publishes a patient-circle post made of text and chosen pictures. picture() is
 * called through the WeiboSendView. It opens AlbumSwipeActivity with the current selection, and
 * onActivityResult replaces mSelectImgList with the list that comes back. PicAdapter draws that
 * list, and tapping a thumbnail removes the picture. The right title-bar button runs send(), which
 * checks the text and pictures, disables the button and posts to circle CIRCLE_BAR_ID through
 * CardRequestApi. createListener then either reports success and closes with RESULT_OK, or shows
 * the failure message and enables the button again.
 */
package com.norvobex.Patientcircle.post.idea;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.Patientcircle.post.bean.WeiBoCreateBean;
import com.norvobex.Patientcircle.post.picselect.activity.AlbumSwipeActivity;
import com.norvobex.Patientcircle.post.picselect.bean.ImageInfo;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Request.card.requestApi.CardRequestApi;
import com.norvobex.net.Request.itf.RequestListener;
import com.norvobex.utile.ToastAlone;
import com.norvobex.view.WeiboSendView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 发帖：写内容（可带表情），从相册选图片（AlbumSwipeActivity 上传后带着地址返回），发布到病友圈。
 * The extra "ideaType" is the screen's title (e.g. "发帖子"). Tapping a chosen picture takes it out
 * of the post again.
 */
public class IdeaSwipeActivity extends TitleActivity implements WeiboSendView.OnWeiboSendListener {

    /**
     * 病友圈（列表 StatusListModelImp 请求的也是这个圈子）
     */
    private static final String CIRCLE_BAR_ID = "2";
    /**
     * 内容的最多字数
     */
    private static final int MAX_CONTENT = 1000;
    /**
     * Request code for the album. onActivityResult accepts a result only when this code comes with
     * RESULT_ALBUM.
     */
    private static final int REQUEST_ALBUM = 0;
    /**
     * AlbumSwipeActivity 上传完成后的结果码
     */
    private static final int RESULT_ALBUM = 1;

    private String mIdeaType;
    private EditText mEditText;
    private TextView mLimitTextView;
    private GridView mPicGrid;
    private WeiboSendView mWeiboSendView;
    private PicAdapter mPicAdapter;
    /**
     * The current selection. PicAdapter reads this field on every call, so replacing the reference
     * in onActivityResult is enough for the grid once it is notified.
     */
    private ArrayList<ImageInfo> mSelectImgList = new ArrayList<ImageInfo>();

    private RequestListener createListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // An empty response counts as failure without being parsed. Only a parsed bean with
            // code "0" counts as success.
            HealthBaseBean bean = TextUtils.isEmpty(response) ? null : HealthBaseBean.parse(response);
            if (bean != null && "0".equals(bean.code)) {
                ToastAlone.showToast(IdeaSwipeActivity.this, "发布成功");
                setResult(RESULT_OK);
                finish();
            } else {
                // Shows the server's message when there is one, otherwise a generic failure text.
                ToastAlone.showToast(IdeaSwipeActivity.this, bean == null || TextUtils.isEmpty(bean.message) ? "发布失败" : bean.message);
                // send() disabled the button so a second tap cannot post again while this request
                // is open. Both failure paths must turn it back on.
                rvRight.setEnabled(true);
            }
        }

        @Override
        public void onError(Exception e) {
            ToastAlone.showToast(IdeaSwipeActivity.this, "发布失败");
            rvRight.setEnabled(true);
        }
    };

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.compose_idea_layout, null));
        SiXinApplication.getIns().addActivity(this);
        mEditText = (EditText) findViewById(R.id.idea_content);
        mLimitTextView = (TextView) findViewById(R.id.idea_limit);
        mPicGrid = (GridView) findViewById(R.id.idea_pictures);
        mWeiboSendView = (WeiboSendView) findViewById(R.id.idea_send_view);
    }

    @Override
    protected void initView() {
        mIdeaType = getIntent().getStringExtra("ideaType");
        // With no ideaType extra, the title falls back to the default compose title.
        tvTitle.setText(TextUtils.isEmpty(mIdeaType) ? "发帖子" : mIdeaType);
        tvRight.setText("发送");
        // Binds the send panel to the edit text with this activity as its listener, which is how
        // picture() gets called.
        mWeiboSendView.init(this, mEditText, this);
        mPicAdapter = new PicAdapter();
        mPicGrid.setAdapter(mPicAdapter);
        updateLimit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLimit();
            }
        });
        mPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions equal list indices because PicAdapter is backed directly by
                // mSelectImgList.
                mSelectImgList.remove(position);
                mPicAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateLimit() {
        // Shows the raw length, spaces included, and does not stop typing past the limit, because
        // send() enforces the limit on the trimmed text. Example: 1003 characters ending in five
        // spaces shows 1003/1000 but is accepted, since 998 remain after trimming.
        mLimitTextView.setText(mEditText.getText().length() + "/" + MAX_CONTENT);
    }

    /**
     * 点了图片按钮：去相册选图，已选的带过去
     */
    @Override
    public void picture() {
        Intent intent = new Intent(this, AlbumSwipeActivity.class);
        // Hands over the current selection so the album can start with those pictures.
        intent.putParcelableArrayListExtra("selectedImglist", mSelectImgList);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album answers with RESULT_ALBUM (1), not RESULT_OK. Any other result code, such as a
        // cancel, leaves the selection untouched.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_ALBUM && data != null) {
            ArrayList<ImageInfo> list = data.getParcelableArrayListExtra("selectImgList");
            // A missing list clears the selection rather than leaving the field null.
            mSelectImgList = list == null ? new ArrayList<ImageInfo>() : list;
            mPicAdapter.notifyDataSetChanged();
        }
    }

    private void send() {
        String content = mEditText.getText().toString().trim();
        // Whitespace-only text counts as empty, so a post needs real text or at least one picture.
        if (TextUtils.isEmpty(content) && mSelectImgList.isEmpty()) {
            ToastAlone.showToast(this, "说点什么吧");
            return;
        }
        if (content.length() > MAX_CONTENT) {
            ToastAlone.showToast(this, "内容不能超过" + MAX_CONTENT + "字");
            return;
        }
        // The title is always empty. The chosen pictures go in through the bean, which supplies
        // the contentUrls sent below.
        WeiBoCreateBean createBean = new WeiBoCreateBean("", content, mSelectImgList);
        // Disabled before the request so repeated taps cannot post twice. createListener enables
        // it again only on failure.
        rvRight.setEnabled(false);
        CardRequestApi.requestCreateCard(this, CIRCLE_BAR_ID, createBean.title, createBean.content, createBean.contentUrls, createListener);
    }

    @Override
    public void onBackPressed() {
        // When hideInputBoard returns true, the press is used up by closing the input board.
        // Otherwise the activity handles back as usual.
        if (!mWeiboSendView.hideInputBoard()) {
            super.onBackPressed();
        }
    }

    /**
     * 已选的图片
     */
    private class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSelectImgList.size();
        }

        @Override
        public ImageInfo getItem(int position) {
            return mSelectImgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is just an ImageView, so a recycled cell arrives as the ImageView itself.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(IdeaSwipeActivity.this);
                // New cells are square and a quarter of the screen wide, so a 1080-pixel-wide
                // screen gives 270-pixel cells.
                int size = getResources().getDisplayMetrics().widthPixels / 4;
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            Picasso.with(IdeaSwipeActivity.this).load(mSelectImgList.get(position).getImageFile()).fit().centerCrop().into(imageView);
            return imageView;
        }
    }
}
