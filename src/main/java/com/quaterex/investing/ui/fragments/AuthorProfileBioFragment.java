/*
 * Shows an author's bio from an AuthorInfo passed in the arguments: an HTML description with
 * tappable links, then the trader type and the preferred approach, each under a title.
 * onCreateView inflates once, binds the views, sizes their text and fills them. Sections with
 * empty text are hidden, and a separate message appears when all three are empty or there are no
 * arguments.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaterex.investing.data.entities.AuthorInfo;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;

public class AuthorProfileBioFragment extends BaseFragment {

	private TextViewExtended infoDescriptionView;
	private TextViewExtended traderTypeDescriptionView;
	private TextViewExtended traderTypeDescriptionTitle;
	private TextViewExtended approachDescriptionView;
	private TextViewExtended approachDescriptionTitle;
	private TextViewExtended noBioText;
	private View rootView;

	/**
	 * Stores the author info as a parcelable under the key that setDataToView reads back.
	 */
	public static AuthorProfileBioFragment newInstance(AuthorInfo authorInfo){
		Bundle args = new Bundle();
		args.putParcelable("AUTHOR_INFO", authorInfo);
		AuthorProfileBioFragment fragment = new AuthorProfileBioFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getFragmentLayout(){
		return R.layout.author_profile_bio_fragment;
	}

	/**
	 * resize the bio text views according to the app's text size setting
	 */
	private void resizeContentText() {
		// The larger size applies when the app's large font setting is on; the no-bio text keeps
		// its size from the layout.
		float bodySize = mApp.isLargeFontSize() ? 20.625f : 17.5f;

		infoDescriptionView.setTextSize(bodySize);
		traderTypeDescriptionView.setTextSize(bodySize);
		traderTypeDescriptionTitle.setTextSize(bodySize);
		approachDescriptionView.setTextSize(bodySize);
		approachDescriptionTitle.setTextSize(bodySize);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built and filled only once; later calls return the same rootView.
		if (rootView == null) {
			// Inflate the layout for this fragment
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			infoDescriptionView = rootView.findViewById(R.id.author_bio_info_description);
			traderTypeDescriptionView = rootView.findViewById(R.id.author_bio_trader_type_description);
			traderTypeDescriptionTitle = rootView.findViewById(R.id.author_bio_trader_type_title);
			approachDescriptionView = rootView.findViewById(R.id.author_bio_preferred_approach_description);
			approachDescriptionTitle = rootView.findViewById(R.id.author_bio_preferred_approach_title);
			noBioText = rootView.findViewById(R.id.no_bio_text);

			resizeContentText();
			setDataToView();
		}

		return rootView;
	}

	private void setDataToView(){
		if (getArguments() != null) {
			AuthorInfo authorInfo = getArguments().getParcelable("AUTHOR_INFO");
			// An empty description puts the no-bio term in the description view, which stays
			// visible only when the trader type or the approach has text; with all three empty
			// that view is hidden and noBioText shows instead.
			if (!TextUtils.isEmpty(authorInfo.description)) {
				String description = authorInfo.description;

				// Html.fromHtml renders the description's markup, and LinkMovementMethod makes its
				// links tappable.
				infoDescriptionView.setText(Html.fromHtml(description));
				infoDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				infoDescriptionView.setText(meta.getTerm(R.string.no_bio));
			}

			if (!TextUtils.isEmpty(authorInfo.trader_type)) {
				traderTypeDescriptionView.setText(authorInfo.trader_type);
			} else {
				// A missing field hides both its text and its title.
				traderTypeDescriptionView.setVisibility(View.GONE);
				traderTypeDescriptionTitle.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(authorInfo.preferred_approach)) {
				approachDescriptionView.setText(authorInfo.preferred_approach);
			} else {
				approachDescriptionView.setVisibility(View.GONE);
				approachDescriptionTitle.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(authorInfo.description) && TextUtils.isEmpty(authorInfo.trader_type) && TextUtils.isEmpty(authorInfo.preferred_approach)) {
				noBioText.setText(meta.getTerm(getString(R.string.no_bio)));
				noBioText.setVisibility(View.VISIBLE);
				infoDescriptionView.setVisibility(View.GONE);
			} else {
				noBioText.setVisibility(View.GONE);
			}
		} else {
			// Without arguments only the message is set and shown; the other views keep their
			// state from the layout.
			noBioText.setText(meta.getTerm(R.string.no_bio));
			noBioText.setVisibility(View.VISIBLE);
		}
	}
}
