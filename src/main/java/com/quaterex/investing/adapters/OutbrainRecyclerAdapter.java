package com.quaterex.investing.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fentario.OBSDK.o.b_2;

/**
 * Forwards every RecyclerView callback to the wrapped b_2 with a fixed second argument of 0.
 */
public class OutbrainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private b_2 outbrainAdapter;

	public OutbrainRecyclerAdapter(b_2 outbrainAdapter) {

		this.outbrainAdapter = outbrainAdapter;

	}

	@Override
	public int getItemCount() {
		// A null wrapped adapter makes the list empty, so the other callbacks are not reached.
		if (outbrainAdapter != null) {
			String TAG = "getItemCount";
			String message = TAG + " " + outbrainAdapter.b();
			return outbrainAdapter.b();
		}

		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		try {
			return outbrainAdapter.a(position, 0);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, view type 0 is returned and binding errors are only printed. A failing
			// create returns null, which RecyclerView does not accept.
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			outbrainAdapter.a(holder, position, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		try {
			return outbrainAdapter.a(parent, viewType);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
