/*
 * Page holder for the image banner. initView creates an ImageView and adds it to the item view
 * when that is a ViewGroup. updateUI loads the trimmed URL with Picasso into it, and shows
 * share_default for a blank URL or a failed load.
 */
package com.norvobex.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.norvobex.R;
import com.squareup.picasso.Picasso;

/**
 * One page of the image banner: the picture at a URL, scaled to fit the page.
 */
public class NetWorkImageHolderView extends Holder<String> {

    private ImageView imageView;
    private Context context;

    public NetWorkImageHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = new ImageView(itemView.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void updateUI(String data) {
        // The context given at construction is used when set; otherwise the image view's own.
        Context c = context != null ? context : imageView.getContext();
        // Null, empty or whitespace-only text shows the placeholder without starting a request.
        if (data == null || data.trim().length() == 0) {
            imageView.setImageResource(R.drawable.share_default);
        } else {
            Picasso.with(c).load(data.trim()).error(R.drawable.share_default).into(imageView);
        }
    }
}
