/*
 * Shows a feedback landing screen with three tappable containers, each of which opens the feedback
 * form with its own category number under the "FEEDBACK_CATEGORY" argument key. On tablets the
 * form is shown through the tablet activity's menu fragment; on phones it is pushed into the
 * zendesk container as a back-stack transaction.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;

public class FeedbackPreviewFragment extends BaseFragment {

    private View rootView;

    public FeedbackPreviewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so listeners are attached only once even if the view is
        // requested again.
        if (rootView == null) {

            // The view is inflated with no parent, so layout parameters from the container are not
            // applied at inflation time.
            rootView = inflater.inflate(getFragmentLayout(), null, false);
            setOnClicks();
        }

        return rootView;
    }

    private void setOnClicks() {
        // Ask-a-question sends category 1, report-a-problem sends 2 and give-a-suggestion sends 3;
        // the receiving form reads that number from the bundle.
        rootView.findViewById(R.id.ask_a_question_container).setOnClickListener(v -> openFeedbackFragmentWithCategory(1));

        rootView.findViewById(R.id.report_a_problem_container).setOnClickListener(v -> openFeedbackFragmentWithCategory(2));

        rootView.findViewById(R.id.give_a_suggestion_container).setOnClickListener(v -> openFeedbackFragmentWithCategory(3));
    }

    private void openFeedbackFragmentWithCategory(int category) {
        Bundle bundle = new Bundle();
        bundle.putInt("FEEDBACK_CATEGORY", category);
        // This cast only works when the hosting activity is a LiveActivityTablet.
        if (AppUtils.isTablet) {

            ((LiveActivityTablet)getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.FEEDBACK_FRAGMENT, bundle);

        } else {

            FeedbackFragment fragment = new FeedbackFragment();
            fragment.setArguments(bundle);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.zendesk_container, fragment, "zendesk_fragment_tag");
            // Adding the transaction to the back stack lets the back button return from the form
            // to this preview.
            transaction.addToBackStack("zendesk_fragment_tag");
            transaction.commit();
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.preview_feedback_screen;
    }
}
