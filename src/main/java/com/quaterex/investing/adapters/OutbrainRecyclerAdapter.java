package com.quaterex.investing.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fentario.OBSDK.smartfeed.SmartFeed;

/**
 * Forwards every RecyclerView callback to the wrapped SmartFeed with a fixed second argument of 0.
 */
public class OutbrainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private SmartFeed outbrainAdapter;

	public OutbrainRecyclerAdapter(SmartFeed outbrainAdapter) {

		this.outbrainAdapter = outbrainAdapter;

	}

	@Override
	public int getItemCount() {
		// A null wrapped adapter makes the list empty, so the other callbacks are not reached.
		if (outbrainAdapter != null) {
			String TAG = "getItemCount";
			String message = TAG + " " + outbrainAdapter.getItemCount();
			return outbrainAdapter.getItemCount();
		}

		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		try {
			return outbrainAdapter.getItemViewType(position, 0);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, view type 0 is returned and binding errors are only printed. A failing
			// create returns an empty placeholder holder.
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			outbrainAdapter.onBindViewHolder(holder, position, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		try {
			return outbrainAdapter.onCreateViewHolder(parent, viewType);
		} catch (Exception e) {
			e.printStackTrace();
			return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
		}
	}

}
