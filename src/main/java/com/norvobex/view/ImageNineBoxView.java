/*
 * Lays out one to nine ImageView children as a centred square grid: setImageUrl, setDefaultImage
 * and setDefaultBgRes each call setTiles to fix the child count, then fill the children. The child
 * count alone decides the column count, which onMeasure uses to size cells and onLayout to place
 * them. A tile change must therefore go through setTiles, whose requestLayout triggers the new
 * measure and layout.
 */
package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvobex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Avatar of a person or a group: one picture, or for a group up to nine member pictures in a
 * grid (2x2 up to four, 3x3 above). setImageUrl takes one URL or several separated by commas and
 * the member count; setDefaultImage shows default heads for a member count; setDefaultBgRes
 * shows one drawable.
 */
public class ImageNineBoxView extends ViewGroup {

    private static final int MAX = 9;
    /**
     * Shown on tiles without a URL, and as placeholder and error image for loaded ones.
     */
    private int defaultRes = R.drawable.sparrow_man;
    /**
     * Space between cells, used as pixels in the measure and layout arithmetic.
     */
    private int gap = 2;

    public ImageNineBoxView(Context context) {
        super(context);
    }

    public ImageNineBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageNineBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** url: one URL or a comma-separated list; count: members of the group (0 or 1 for a person). */
    public void setImageUrl(String url, int count) {
        List<String> urls = new ArrayList<String>();
        if (url != null) {
            for (String u : url.split(",")) {
                // Blank entries and the text null are dropped.
                if (u.trim().length() > 0 && !"null".equals(u.trim())) {
                    urls.add(u.trim());
                }
            }
        }
        // More than one URL decides the tile count, otherwise count does. Examples: "a,b,c" with
        // count 5 gives 3 tiles; "a" with count 5 gives 5, the first loaded and four default;
        // twelve URLs give 9.
        int tiles = urls.size() > 1 ? Math.min(MAX, urls.size()) : 1;
        if (urls.size() <= 1 && count > 1) {
            tiles = Math.min(MAX, count);
        }
        setTiles(tiles);
        for (int i = 0; i < tiles; i++) {
            ImageView iv = (ImageView) getChildAt(i);
            if (i < urls.size()) {
                Picasso.with(getContext()).load(urls.get(i)).placeholder(defaultRes).error(defaultRes).into(iv);
            } else {
                iv.setImageResource(defaultRes);
            }
        }
    }

    /** Default heads for a group of count members (one head for 0 or 1). */
    public void setDefaultImage(int count) {
        // A count of 0 gives one tile, 12 gives nine.
        int tiles = Math.max(1, Math.min(MAX, count));
        setTiles(tiles);
        for (int i = 0; i < tiles; i++) {
            ((ImageView) getChildAt(i)).setImageResource(defaultRes);
        }
    }

    /** One drawable filling the view. */
    public void setDefaultBgRes(int resId) {
        setTiles(1);
        ((ImageView) getChildAt(0)).setImageResource(resId);
    }

    private void setTiles(int n) {
        // Pending loads are cancelled first so a late image cannot land in a tile that now shows
        // something else.
        for (int i = 0; i < getChildCount(); i++) {
            Picasso.with(getContext()).cancelRequest((ImageView) getChildAt(i));
        }
        while (getChildCount() > n) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < n) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(iv);
        }
        requestLayout();
    }

    private int columns() {
        int n = getChildCount();
        // One tile takes 1 column, two to four take 2, five and more take 3.
        return n <= 1 ? 1 : n <= 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified side copies the other so the grid stays square.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            w = h;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            h = w;
        }
        int size = Math.min(w, h);
        int cols = columns();
        // Example: a 100-pixel square with 3 columns and gap 2 gives cells of (100 - 4) / 3 = 32.
        int cell = Math.max(0, (size - gap * (cols - 1)) / cols);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        if (n == 0) {
            return;
        }
        int cols = columns();
        int rows = (n + cols - 1) / cols;
        int cell = getChildAt(0).getMeasuredWidth();
        int size = Math.min(r - l, b - t);
        // Centres the rows vertically and the square horizontally inside the bounds.
        int top0 = (b - t - (rows * cell + (rows - 1) * gap)) / 2;
        int left0 = (r - l - size) / 2;
        // a short first row is centred, as group avatars are drawn
        int first = n - (rows - 1) * cols;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            int row = i < first ? 0 : 1 + (i - first) / cols;
            int col = i < first ? i : (i - first) % cols;
            int inRow = row == 0 ? first : cols;
            // Each row is centred in the square by its own width, so a shorter first row sits in
            // the middle.
            int left = left0 + (size - (inRow * cell + (inRow - 1) * gap)) / 2 + col * (cell + gap);
            int top = top0 + row * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
