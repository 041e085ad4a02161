/*
 * Framework fragment that hosts a support-library child fragment, the current consultation list,
 * inside a plain container it creates itself. The child is added through the activity's support
 * fragment manager in onStart. It is removed again before state is saved or when the view goes
 * away. This keeps the two fragment managers from getting out of step. The consultation field is
 * the only record of whether the child is attached, and every method keeps it in line with the
 * manager.
 */
package com.norvobex.FragmentII;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The "管家" page of HealthHousekeeperActivity, next to the followed doctors: the current
 * consultations. The housekeeper switches its pages with the framework fragment manager, while
 * the consultation list (SparrowCurrentConsultationFragment) is a support fragment, so this page
 * is a framework fragment whose container holds that list through the activity's support
 * fragment manager for as long as the page is shown.
 */
public class SparrowHouseFragment extends Fragment {

    private FrameLayout container;
    private SparrowCurrentConsultationFragment consultation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        // A generated id lets the support fragment manager find this container. The id is new on
        // each view creation, so an old child could not find it again after a restore.
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adds the child only once per view, and only in a support FragmentActivity. commit is
        // asynchronous, so the list shows up slightly after onStart.
        if (consultation == null && getActivity() instanceof FragmentActivity) {
            consultation = new SparrowCurrentConsultationFragment();
            ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), consultation).commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Removed at once, even if state is already saved, so the support manager never saves a
        // child bound to a container id that will not exist after a restore.
        if (consultation != null && getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction()
                    .remove(consultation).commitNowAllowingStateLoss();
            // Cleared so the next onStart adds a fresh list.
            consultation = null;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if (consultation != null && getActivity() instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) getActivity()).getSupportFragmentManager();
            // After state is saved, commit would throw, so the removal is skipped and only the
            // reference is dropped.
            if (!fm.isStateSaved()) {
                fm.beginTransaction().remove(consultation).commit();
            }
            consultation = null;
        }
        super.onDestroyView();
    }
}
