package com.quaterex.investing.ui.components.twoDirectionScrollView.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a {@link com.quaterex.investing.ui.components.twoDirectionScrollView.TableFixHeaders}.
 * Row -1 is the fixed header row and column -1 the fixed first column; the cells run from 0 to
 * getRowCount() - 1 and getColumnCount() - 1.
 */
public abstract class BaseTableAdapter {

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    public abstract int getWidth(int column);

    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();

    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }
}
