package com.norvobex.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.bean.cardlist.CardImagDetail;
import com.norvobex.bean.homebean.User;
import com.norvobex.utile.FaceDataUtil;
import com.norvobex.view.emojitextview.EmojiTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the views of a circle card (title bar, text with emoji, picture grid) and of its replies.
 */
public class FillContent {

    /**
     * Emoji codes in the text are shown as their pictures, scaled like the chat screens do.
     */
    private static final float EMOJI_SCALE = 0.7f;

    /**
     * A null text is shown as empty rather than passed on. EMOJI_SCALE sizes the pictures.
     */
    private static SpannableString emoji(Context context, String text) {
        return FaceDataUtil.getIns(context).getExpressionString(context, text == null ? "" : text, EMOJI_SCALE);
    }

    public static void fillEmojiContent(String text, Context context, TextView textView) {
        textView.setText(emoji(context, text));
    }

    /**
     * A reply line: the replier's name in blue, a colon, then the text with emoji.
     */
    public static void fillEmojiComment(String content, Context context, TextView textView, String name) {
        // With no name, the line is just the text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(name)) {
            // The colon is the full-width one and is part of the coloured span.
            builder.append(name).append("：");
            // EXCLUSIVE_EXCLUSIVE keeps the blue from spreading to the content appended next.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#507DAF")), 0, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The emoji spans of the content are kept when appended to the builder.
        builder.append(emoji(context, content));
        textView.setText(builder);
    }

    /**
     * The author's avatar and name (full name, else user name), the card's time; there is no
     * verified mark and no source for cards, so those views are hidden.
     */
    public static void fillTitleBar(Activity activity, User user, String createDate, ImageView profile_img,
                                    ImageView profile_verified, TextView profile_name, TextView profile_time,
                                    TextView weibo_comefrom) {
        // With no user, the avatar and name views are not touched.
        if (user != null) {
            // An empty logo URL is not handed to Picasso.
            if (!TextUtils.isEmpty(user.userLogo)) {
                Picasso.with(activity).load(user.userLogo).into(profile_img);
            }
            // fullname wins when non-empty; otherwise username is shown even if empty.
            profile_name.setText(!TextUtils.isEmpty(user.fullname) ? user.fullname : user.username);
        }
        // The time and the two hidden views are set even when user is null.
        profile_time.setText(createDate);
        profile_verified.setVisibility(View.GONE);
        weibo_comefrom.setVisibility(View.GONE);
    }

    public static void fillWeiBoContent(String text, Activity activity, EmojiTextView textView) {
        textView.setText(emoji(activity, text));
    }

    /**
     * The card's pictures in a grid: one column for a single picture, three otherwise; the view is
     * hidden when the card has none.
     */
    public static void fillWeiBoImgList(CardBean cardBean, Activity activity, RecyclerView recyclerView) {
        // Only non-empty contentUrl values are kept, so the grid never gets a blank cell. cardBean
        // itself must not be null.
        List<String> urls = new ArrayList<>();
        if (cardBean.details != null) {
            for (CardImagDetail detail : cardBean.details) {
                if (!TextUtils.isEmpty(detail.contentUrl)) {
                    urls.add(detail.contentUrl);
                }
            }
        }
        // Hidden when there is no usable picture, including when details is null.
        if (urls.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        // Exactly one picture gets one column; two or more get three.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, urls.size() == 1 ? 1 : 3));
        recyclerView.setAdapter(new ImageAdapter(activity, urls));
    }

    /**
     * Each fillWeiBoImgList call builds a new adapter over its own URL list.
     */
    private static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
        private final Context context;
        private final List<String> urls;

        ImageAdapter(Context context, List<String> urls) {
            this.context = context;
            this.urls = urls;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(context);
            // Cell side is half the screen width for one picture and a third otherwise. On a 1080
            // px screen that is 540 or 360, so three cells fill the row.
            int size = parent.getResources().getDisplayMetrics().widthPixels / (urls.size() == 1 ? 2 : 3);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new Holder(image);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The item view is always the ImageView made in onCreateViewHolder, so the cast holds.
            Picasso.with(context).load(urls.get(position)).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            Holder(View itemView) {
                super(itemView);
            }
        }
    }
}
