/*
 * Builds pager pages that each show only a centred text title, handed in when the fragment is
 * created.
 */
package com.norvobex.view.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PagerFragment extends Fragment{

    private String mTitle;
    private static final String BUNDLE_KEY="title";


    /**
     * Puts the text into the arguments bundle, not a field, so the title is still there when the
     * system re-creates the fragment.
     */
    public static PagerFragment newInstance(String text){
        PagerFragment mFragment=new PagerFragment();
        Bundle mBundle=new Bundle();
        mBundle.putString(BUNDLE_KEY,text);
        mFragment.setArguments(mBundle);
        return mFragment;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text=new TextView(getActivity());

        mTitle=getArguments().getString(BUNDLE_KEY);

        text.setText(mTitle);
        text.setGravity(Gravity.CENTER);
        return text;
    }
}
