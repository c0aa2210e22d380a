/*
 * Shows a dialog listing sort names, with the radio button of the row at the selected index
 * checked. Tapping a row passes its position to the listener, if one is set, and closes the
 * dialog; the cancel view only closes it. onCreate sets the content view before initUI and
 * setData, because both look up views in that layout.
 */
package com.quaterex.investing.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.quaterex.investingCN.R;

import java.util.List;

public class SortDialog extends Dialog {

    private List<String> sortNames;
    private ListView sortList;
    private OnChooseSort onChooseSort;
    private TextViewExtended title;
    private TextViewExtended okOrCancel;
    /**
     * Fixed at construction; tapping a row does not change it, so the dialog must be created again
     * to show a new choice.
     */
    private int selected = 0;

    public SortDialog(Context context, List<String> sortItems, int selected) {
        super(context);
        this.sortNames = sortItems;
        this.selected = selected;
    }

    private void initUI() {
        sortList = findViewById(R.id.lvSortsTypes);
        title = findViewById(com.quaterex.investingCN.R.id.title);
        okOrCancel = findViewById(R.id.tvCancelButton);
        // The dialog closes on every row tap, whether or not a listener is set.
        sortList.setOnItemClickListener((parent, view, position, id) -> {
            if(onChooseSort != null)
            onChooseSort.onSortItemClick(position);
            SortDialog.this.dismiss();
        });

        okOrCancel.setOnClickListener(v -> SortDialog.this.dismiss());
    }

    private void setData() {
        SortAdapter adapter = new SortAdapter();
        sortList.setAdapter(adapter);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addOnChooseSortItemListener(OnChooseSort onChoose) {
        this.onChooseSort = onChoose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sort_chooser);
        initUI();
        setData();
    }

    public interface OnChooseSort {
        void onSortItemClick(int position);
    }

    public class SortAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sortNames.size();
        }

        @Override
        public Object getItem(int position) {
            // The click listener uses the row position directly, so no item object or id is
            // needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call inflates a new row.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.sort_item, parent, false);

            TextView sortItem = (TextViewExtended) view.findViewById(R.id.tvSortName);
            RadioButton checked = (AppCompatRadioButton) view.findViewById(R.id.rbSort);
            // Only the row whose position equals selected is checked; an out-of-range selected
            // value leaves every row unchecked.
            if (position == selected) {
                checked.setChecked(true);
            }

            sortItem.setText(sortNames.get(position));

            return view;
        }
    }
}
