/*
 * Draws floating hearts. Each addHeart call builds a text view holding a heart glyph and pins it
 * to the bottom centre of this layout. It then runs three animators together for 2.5 seconds that
 * lift the heart, drift it sideways and fade it out. When the set ends, its listener removes the
 * view, so finished hearts do not pile up as children. Calls are independent, and many hearts can
 * be in flight at once.
 */
package com.norvobex.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * The floating hearts of the room: each addHeart() lets one heart, in a random colour, rise from
 * the bottom centre with a sideways drift while it fades, then removes it.
 */
public class PeriscopeLayout extends RelativeLayout {

    /**
     * Palette for the hearts. The index is picked uniformly by random.nextInt(COLORS.length), so
     * adding an entry needs no other change.
     */
    private static final int[] COLORS = {Color.RED, Color.rgb(0xff, 0x66, 0x99), Color.rgb(0xff, 0x99, 0x00),
            Color.rgb(0x66, 0xcc, 0xff), Color.rgb(0x99, 0x66, 0xff)};
    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(26);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        heart.setGravity(Gravity.CENTER);
        addView(heart, lp);
        // The rise is 80% of the layout height, with 300 px as a floor so an unmeasured layout
        // (height 0) still animates. Height 1000 gives -800 and height 0 gives -240. The value is
        // negative because upward translationY is negative.
        float rise = -Math.max(getHeight(), 300) * 0.8f;
        AnimatorSet set = new AnimatorSet();
        // The sideways drift is (nextFloat() - 0.5) * 200, so it lands between -100 and +100 px.
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0, rise),
                ObjectAnimator.ofFloat(heart, "translationX", 0, (random.nextFloat() - 0.5f) * 200),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(2500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }
}
