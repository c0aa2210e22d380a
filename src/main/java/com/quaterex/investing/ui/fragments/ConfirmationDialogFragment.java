/*
 * Shows a two-button confirmation dialog whose message and button labels come from a
 * ConfirmationDialogComponents parcel stored in the fragment arguments. newInstance packs the
 * parcel and onAttach unpacks it. onViewCreated then writes its texts into the layout and routes
 * both buttons to onClick. The yes button closes the dialog and then calls the DialogClicks
 * callback set through setOnPositiveClicked, while the no button only closes it.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quaterex.investing.ui.components.ConfirmationDialogComponents;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

public class ConfirmationDialogFragment extends DialogFragment implements View.OnClickListener {
	private ConfirmationDialogFragment.DialogClicks dialogClicks;
	private TextViewExtended quitMessage;
	private TextViewExtended yesQuitButton;
	private TextViewExtended noDontQuitButton;
	private ConfirmationDialogComponents quitDialogComponents;
	private TextViewExtended quitTitle;

	public static ConfirmationDialogFragment newInstance(ConfirmationDialogComponents quitDialogComponents) {
		Bundle args = new Bundle();
		args.putParcelable("quit_dialog_components", quitDialogComponents);

		ConfirmationDialogFragment quitDialog = new ConfirmationDialogFragment();
		quitDialog.setArguments(args);

		return quitDialog;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);

		// The components are read here, before onViewCreated uses them; getArguments is non-null
		// only for instances made through newInstance.
		quitDialogComponents = getArguments().getParcelable("quit_dialog_components");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yes_button:
				// The dialog is dismissed before the callback runs. setOnPositiveClicked must be
				// called before the yes button can be tapped, because dialogClicks is used here
				// without a check.
				dismiss();
				dialogClicks.positiveClick();
				break;

			case R.id.no_button:
				dismiss();
				break;
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.confirmation_dialog, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		quitMessage = view.findViewById(R.id.question_title);
		yesQuitButton = view.findViewById(R.id.yes_button);
		noDontQuitButton = view.findViewById(R.id.no_button);

		quitMessage.setText(quitDialogComponents.getMessage());
		yesQuitButton.setText(quitDialogComponents.getYesButtonText());
		noDontQuitButton.setText(quitDialogComponents.getNoButtonText());

		yesQuitButton.setOnClickListener(this);
		noDontQuitButton.setOnClickListener(this);
	}

	public void setOnPositiveClicked(ConfirmationDialogFragment.DialogClicks dialogClicks) {

		this.dialogClicks = dialogClicks;
	}

	/**
	 * Callback for the yes button only; declining reports nothing.
	 */
	public interface DialogClicks
	{
		void positiveClick();
	}
}
