package com.sylevel.view.tabpage;

import android.support.v4.app.Fragment;

/**
 * A page of the bottom tab bar. It carries the two icons its tab shows: the normal one and the
 * one shaded in as the tab becomes selected.
 */
public class ChildTabFragment extends Fragment {

    private int iconId;

    private int iconIdShade;

    /**
     * The system needs a public no-argument constructor to recreate a fragment. Icon ids stay 0
     * until set, and the indicator treats 0 as no icon.
     */
    public ChildTabFragment() {
    }

    /**
     * @param iconId      icon of the tab while not selected
     * @param iconIdShade icon of the tab while selected
     */
    public void setIconIdShade(int iconId, int iconIdShade) {
        this.iconId = iconId;
        this.iconIdShade = iconIdShade;
    }

    public int getIconId() {
        return iconId;
    }

    public int getIconIdShade() {
        return iconIdShade;
    }
}
