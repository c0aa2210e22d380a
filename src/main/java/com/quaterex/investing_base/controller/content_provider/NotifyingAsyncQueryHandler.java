package com.quaterex.investing_base.controller.content_provider;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

/**
 * An {@link AsyncQueryHandler} that passes finished queries on to an
 * {@link AsyncQueryListener}, or closes the {@link Cursor} when no listener is set.
 */
public class NotifyingAsyncQueryHandler extends AsyncQueryHandler {

    /**
     * Callback for finished queries; the implementation takes over the cursor and must close it,
     * since the handler hands it on without closing.
     */
    public interface AsyncQueryListener {
        void onQueryComplete(int token, Object cookie, Cursor cursor);
    }

    /**
	 * The listener that receives the results of finished queries.
	 * Should be set before making any queries.
	 */
	private AsyncQueryListener mListener;

	/**
	 * The listener may be null; finished queries then just have their cursors closed.
	 */
	public NotifyingAsyncQueryHandler(Context context, AsyncQueryListener listener) {
		super(context.getContentResolver());

        setQueryListener(listener);
	}

	/**
	 * Set the listener that should be notified when queries complete.
	 */
	public void setQueryListener(AsyncQueryListener listener) {
		mListener = listener;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// Without a listener nobody would own the cursor, so it is closed here to avoid leaking
		// it; a null cursor is skipped.
		if (mListener != null)
			mListener.onQueryComplete(token, cookie, cursor);
		else
			if (cursor != null)
				cursor.close();
	}
}
