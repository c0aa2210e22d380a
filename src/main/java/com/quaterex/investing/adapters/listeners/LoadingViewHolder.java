/*
 * Holds the progress bar of a loading row in a RecyclerView, looked up once when the holder is
 * created.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investingCN.R;

public class LoadingViewHolder extends RecyclerView.ViewHolder {

	public ProgressBar progressBar;

	public LoadingViewHolder(View itemView) {
		super(itemView);

		progressBar = (ProgressBar) itemView.findViewById(R.id.lazy_loading_progress_bar);
	}
}
