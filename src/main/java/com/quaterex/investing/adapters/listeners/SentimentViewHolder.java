/*
 * Caches the views of a sentiment voting panel. These are a header, a vote instruction, a
 * sentiments button, a vote-rates layout, bear and bull progress texts and icons, an arrow, a
 * voted message and two DonutProgress loaders. All lookups are done once by id in the constructor.
 * The row view itself must be a ConstraintLayout, or the root cast throws.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class SentimentViewHolder {

	public ConstraintLayout root;
	public TextViewExtended   header;
	public TextViewExtended   voteInstruction;
	public TextViewExtended   sentimentsButton;
	public LinearLayout       voteRates;
	public TextViewExtended   bearProgress;
	public TextViewExtended   bullProgress;
	public AppCompatImageView bear;
	public AppCompatImageView bull;
	public AppCompatImageView arrow;
	public TextViewExtended   votedMessage;
	public DonutProgress      bearLoader;
	public DonutProgress      bullLoader;


	public SentimentViewHolder(View itemView) {

		// Stores the passed view itself as the root, while every other field is looked up by id.
		root = (ConstraintLayout) itemView;
		header = (TextViewExtended) itemView.findViewById(R.id.header);

		voteInstruction = (TextViewExtended) itemView.findViewById(R.id.vote_instruction);
		sentimentsButton = (TextViewExtended) itemView.findViewById(R.id.sentiments_button);
		voteRates = (LinearLayout) itemView.findViewById(R.id.vote_rates);

		bearProgress = (TextViewExtended) itemView.findViewById(R.id.bear_progress);
		bullProgress = (TextViewExtended) itemView.findViewById(R.id.bull_progress);
		bear = (AppCompatImageView) itemView.findViewById(R.id.bear);
		bull = (AppCompatImageView) itemView.findViewById(R.id.bull);
		arrow = (AppCompatImageView) itemView.findViewById(R.id.arrow);

		votedMessage = (TextViewExtended) itemView.findViewById(R.id.voted_message);

		bearLoader = (DonutProgress) itemView.findViewById(R.id.bear_loader);
		bullLoader = (DonutProgress) itemView.findViewById(R.id.bull_loader);
	}
}
