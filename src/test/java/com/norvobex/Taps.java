/*
 * Finds a control on a shown view tree by the word it shows and taps it as a user would, letting
 * the main looper run one frame before and after so that layout and posted work settle. Every
 * public tap funnels into press, which checks the control's size, scrolls it into view when asked,
 * and requires it to be wholly visible before clicking. shown walks the tree depth first and
 * resolves a matching label to the nearest view above it that takes taps, else to what hit finds
 * under the label's middle. The screen tests also use wholly for their own on-screen checks.
 */
package com.norvobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Taps as a user does: the control that shows the word (its text, the hint an empty field shows, or the word a
 * picture carries as its content description), found on the screen, shown and of some size, scrolled into view when it lies outside it, as a
 * user scrolls to it; a row of a list is tapped as the list's item; a word that takes no taps (a row's label) is tapped where
 * it shows, on the control a touch there lands on.
 */
public final class Taps {
    /** One frame: the layout pass a tap waits for. */
    private static final java.time.Duration FRAME = java.time.Duration.ofMillis(16);

    /**
     * No instances; everything here is static.
     */
    private Taps() {
    }

    public static void tap(Activity screen, String word) {
        // The decor view is the window's top view, so the search covers the whole screen.
        tap(screen.getWindow().getDecorView(), word);
    }

    public static void tap(View root, String word) {
        // By default a control outside the visible area is scrolled to first.
        tap(root, word, true);
    }

    /** With scroll false the control must be wholly on the screen as it stands. */
    public static void tap(View root, String word, boolean scroll) {
        // Pending layout and posted work run first, so sizes and positions are current for the
        // search.
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        View v = shown(root, word);
        if (v == null) {
            throw new AssertionError("nothing to tap shows " + word);
        }
        press(v, word, scroll);
    }

    /** A control that shows only its picture, tapped where the user sees it. */
    public static void tap(View control) {
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        if (!control.isShown()) {
            throw new AssertionError(control + " is not shown");
        }
        // String.valueOf gives the view's own toString, which serves only the failure messages.
        press(control, String.valueOf(control), true);
    }

    private static void press(View v, String word, boolean scroll) {
        // A view with zero width or height cannot be touched, even when it is shown.
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError(word + " has no size");
        }
        if (scroll && !wholly(v)) {
            // The rectangle is the whole view in its own coordinates; true asks the parents to
            // jump rather than animate, and the extra frame lets the scroll settle before the
            // check below.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        }
        // Checked again after scrolling: a control that could not be brought wholly into view
        // fails here, as does any control that is off screen when scroll is false.
        if (!wholly(v)) {
            throw new AssertionError(word + " is not on the screen");
        }
        // A list row without its own listener goes through performItemClick, so the list's item
        // listener gets the row's position and id as a real tap would give them.
        if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        // The click's effects, such as started intents, dialogs and posted work, run before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
    }

    /** The view is shown whole: no part of it lies off the screen or outside what clips it. */
    public static boolean wholly(View v) {
        Rect seen = new Rect();
        // A clipped view shows a smaller rect: a 100 px tall button with 30 px scrolled away gives
        // a height of 70 and fails.
        return v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight() && seen.width() == v.getWidth();
    }

    /** The first shown view that shows the word (depth first), as the control it belongs to: itself or the nearest view above it that takes taps, else the one a touch on it lands on. */
    private static View shown(View root, String word) {
        // isShown also requires every ancestor to be visible, so a hidden subtree is skipped
        // whole.
        if (!root.isShown()) {
            return null;
        }
        CharSequence said = root instanceof TextView ? ((TextView) root).getText() : null;
        // An empty field is matched by its hint instead of its text.
        if (root instanceof TextView && said.length() == 0) {
            said = ((TextView) root).getHint();
        }
        // With neither text nor hint, the content description is compared; trim lets padded labels
        // match.
        if (word.equals(String.valueOf(said == null || said.length() == 0 ? root.getContentDescription() : said).trim())) {
            // The walk climbs parents and stops when a parent is not a View, that is, at the view
            // root.
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                // A row of an AdapterView counts as tappable because press turns a tap on it into
                // an item click.
                if (v.hasOnClickListeners() || v instanceof CompoundButton || v.getParent() instanceof AdapterView) {
                    return v;
                }
            }
            // a word that takes no taps itself: the view a touch at its middle lands on, as a user's finger does
            int[] at = new int[2];
            root.getLocationInWindow(at);
            // The label's centre in window coordinates: a label at (40, 200) sized 80 by 30 gives
            // (80, 215), searched from the root view so that overlapping views are considered.
            View hit = hit(root.getRootView(), at[0] + root.getWidth() / 2, at[1] + root.getHeight() / 2);
            // Only a hit with a click listener is taken; otherwise the search goes on into the
            // children.
            if (hit != null && hit.hasOnClickListeners()) {
                return hit;
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = shown(((ViewGroup) root).getChildAt(i), word);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The view a touch at (x, y) in the window goes to: the topmost shown child under it first (the last drawn), else the view itself if it takes taps. */
    private static View hit(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The bounds are half-open: a touch at left plus width misses.
        if (!v.isShown() || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        // Children are tried last to first because later children draw on top; a view that is not
        // a group starts at -1 and skips the loop.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View got = hit(((ViewGroup) v).getChildAt(i), x, y);
            if (got != null) {
                return got;
            }
        }
        // isClickable decides here; the caller then keeps only a hit that has a listener.
        return v.isClickable() ? v : null;
    }
}
