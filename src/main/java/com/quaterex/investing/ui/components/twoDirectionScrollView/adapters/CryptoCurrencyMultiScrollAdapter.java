/*
 * Supplies the cells of a two-direction scrolling table of cryptocurrency rows from a generic 2-D
 * array. Row -1 and column -1, the header row and the leading column, map to index 0 of the array.
 * Each cell is inflated fresh and then styled by its position: flags in the leading column, search
 * and currency actions in header cells, per-row colors for the 1-day and 7-day change columns, and
 * rotation for right-to-left layouts. Cells of the price and 1-day change columns are stored in
 * maps keyed by "row,column" so callers can fetch them later. Column widths come from initWidths,
 * and the optional footer adds a final row.
 */
package com.quaterex.investing.ui.components.twoDirectionScrollView.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.utils.Utils;

import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CryptoCurrencyMultiScrollAdapter<T> extends BaseTableAdapter
{
	private final int width;
	/**
	 * Row height of 45 dp converted to pixels; the header row uses 90% of it.
	 */
	private final int height;
	private final Context context;
	private T[][] table;
	private float density;
	private TableActions actionsCallback;

	private static final int WIDTH_DIP = 150;
	private static final int HEIGHT_DIP = 45;
	private OnCryptoItemClick onCryptoItemClick;

	private boolean isRtl = false;
	private boolean footerEnabled = false;
	private List<String> countriesIds;
	private List<String> countriesUrls;

	private ArrayList<Integer> changes1dColor, changes7dColor;
	/**
	 * Widths indexed by column+1, with slot 0 for the leading column. getWidth multiplies them by
	 * density, so every column reads as width 0 until initWidths runs.
	 */
	private int[] widths = {0, 0, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * Cells of column 0 (price) and column 1 (1-day change), keyed by "row,column". They are
	 * filled only once initColors has run, and binding the same cell again replaces its entry.
	 */
	private HashMap<String, View> socketPriceViews;
	private HashMap<String, View> socketChangeViews;

	public CryptoCurrencyMultiScrollAdapter(Context context,  T[][] table, boolean isRtl) {
		this.context = context;
		this.isRtl = isRtl;

		density = context.getResources().getDisplayMetrics().density;
		socketPriceViews = new HashMap<>();
		socketChangeViews = new HashMap<>();

		final Resources r = context.getResources();
		width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, WIDTH_DIP, r.getDisplayMetrics()));
		height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DIP, r.getDisplayMetrics()));

		setInformation(table);
	}

	private void addLastValueMargin(TextViewExtended valueTextView) {
		LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) valueTextView.getLayoutParams();
		// Leaves only a 24-pixel right margin; the left, top and bottom margins become zero.
		marginParams.setMargins(0, 0,24,0);
		valueTextView.setLayoutParams(marginParams);
	}

	private void changeMargin(TextViewExtended valueTextView, int row) {
		LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) valueTextView.getLayoutParams();
		// The header row gets a 10 dp left margin, while other rows copy their current right
		// margin into the left one. The right, top and bottom margins are set to zero in both
		// cases.
		marginParams.setMargins(row == -1 ? ((int) Utils.convertDpToPixel(10F)) : marginParams.rightMargin,0,0,0);
		valueTextView.setLayoutParams(marginParams);
	}

	private void showSeparatorAndRemoveMargin(View separator, TextViewExtended valueTextView, int side) {
		separator.setVisibility(View.VISIBLE);
		// Only the header row (side -1) has its left margin cleared, and its right margin is kept.
		if (side < 0) {
			LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) valueTextView.getLayoutParams();
			marginParams.setMargins(0,0, marginParams.rightMargin,0);
			valueTextView.setLayoutParams(marginParams);
		}
	}

	public interface TableActions
	{
		void onCurrencyClicked();
		void onSearchClicked();
	}

	 public interface OnCryptoItemClick{
		void onClick(int row);
	}

	public void addOnItemClick(OnCryptoItemClick onCryptoItemClick)
	{
		this.onCryptoItemClick = onCryptoItemClick;
	}

	public void initColors(ArrayList<Integer> changes1dColor, ArrayList<Integer> changes7dColor) {
		// The lists are copied; entry i gives the text color for data row i. Each list needs an
		// entry for every data row, or the lookup in getView throws and leaves that cell partly
		// styled.
		this.changes1dColor = new ArrayList<>(changes1dColor);
		this.changes7dColor = new ArrayList<>(changes7dColor);
	}

	public void setCountriesFlagsData(List<String> countriesIds, List<String> countriesUrls) {
		// Both lists are indexed by data row. The id picks a bundled drawable named "d" plus the
		// id, and the URL is the fallback.
		this.countriesIds = new ArrayList<>(countriesIds);
		this.countriesUrls = new ArrayList<>(countriesUrls);
	}

	public View getChangeItem(int row) {
		// Null until that cell has been bound while the color lists were set.
		return socketChangeViews.get(row + "," + 1);
	}

	public View getPriceItem(int row) {
		return socketPriceViews.get(row + "," + 0);
	}

	public ArrayList<Integer> getChanges1dColor() {
		return changes1dColor;
	}


	@Override
	public View getView(final int row, int column, View convertView, ViewGroup parent)
	{
		View view;
		// With the footer enabled, the last row index, table.length - 1, renders the list footer
		// instead of table data.
		if (row + 1 == getRowCount() && footerEnabled) {
			view = LayoutInflater.from(context).inflate(R.layout.list_footer, null, false);
			view.setOnClickListener(null);
			return view;
		} else {
			// convertView is never reused; every call inflates a new cell.
			view = LayoutInflater.from(context).inflate(R.layout.crypto_currency_cell, null);
			view.setOnClickListener(null);
			if (table != null) {
				try {
					ImageView flagImage = view.findViewById(R.id.crypto_flag);
					ImageView actionImage = view.findViewById(R.id.action_icon);
					LinearLayout dataLayout = view.findViewById(R.id.data_layout);
					TextViewExtended valueTextView = view.findViewById(R.id.value);
					View separator = view.findViewById(R.id.side);
					View textImageSeparator = view.findViewById(R.id.text_image_separator);

					valueTextView.setTextColor(context.getResources().getColor(R.color.c201));

					if (column == -1) {

						if (row > -1) {
							// Looks up the flag drawable only when countriesIds has been set.
							int id = countriesIds != null ? context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + "d" + countriesIds.get(row), null, null) : 0;
							// getIdentifier yields 0 when no such drawable exists. The code then
							// loads the row's URL with Glide, or shows the empty flag when there
							// is no URL.
							if (countriesIds != null && id != 0) {
								flagImage.setImageDrawable(context.getResources().getDrawable(id));
							} else if (countriesUrls != null && countriesUrls.get(row) != null && !TextUtils.isEmpty(countriesUrls.get(row))) {
								DrawableRequestBuilder request = Glide.with(context).load(countriesUrls.get(row));
								request.placeholder(R.drawable.empty_flag);
								request.into(flagImage);
							} else {
								flagImage.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_flag));
							}
							changeMargin(valueTextView, row);
						} else {
							// Header cell of the leading column: the flag is replaced by the
							// search action.
							flagImage.setVisibility(View.GONE);
							actionImage.setVisibility(View.VISIBLE);
							actionImage.setContentDescription("search");
							view.setOnClickListener(v -> actionsCallback.onSearchClicked());
							if (column > -1) {
								showSeparatorAndRemoveMargin(textImageSeparator, valueTextView, row);
							}
							changeMargin(valueTextView, row);
						}

						if (isRtl) {
							valueTextView.setGravity(Gravity.RIGHT);
						} else {
							valueTextView.setGravity(Gravity.LEFT);
						}
					} else {
						// The header cell of the first data column carries the currency-switch
						// action.
						if (column == 0 && row == -1) {
							actionImage.setImageResource(R.drawable.crypto_table_lang);
							actionImage.setContentDescription("change_currency");
							view.setOnClickListener(v -> actionsCallback.onCurrencyClicked());
							actionImage.setVisibility(View.VISIBLE);
						}
						flagImage.setVisibility(View.GONE);

						if (column > -1) {
							showSeparatorAndRemoveMargin(textImageSeparator, valueTextView, row);
							changeMargin(valueTextView, row);
						}

						dataLayout.setHorizontalGravity(Gravity.END);

						if (isRtl) {
							valueTextView.setGravity(Gravity.LEFT);
						} else {
							valueTextView.setGravity(Gravity.RIGHT);
						}
					}

					// Array indices are shifted by one, so the header row and the leading column
					// read index 0; for example, row 2, column 0 shows table[3][1].
					valueTextView.setText(table[row+1][column+1].toString());

					// Column styling and storing the price and change cells happen only after
					// initColors.
					if (changes1dColor != null) {

						if (column == -1) {
							separator.setVisibility(View.VISIBLE);
							valueTextView.setTextAppearance(context, R.style.Title);
						} else {
							separator.setVisibility(View.INVISIBLE);
						}

						if (row == -1) {
							valueTextView.setTextAppearance(context, R.style.FootnoteMedium);
							valueTextView.setTextColor(context.getResources().getColor(R.color.c286));
						} else {
							valueTextView.setTextColor(context.getResources().getColor(R.color.c201));
						}

						if (column == 0) {
							socketPriceViews.put(row + "," + column, view);
						}

						if (column == 1) {
							socketChangeViews.put(row + "," + column, view);
							if (row >= 0 ) {
								// Data rows in column 1 take their color from changes1dColor at
								// the row index; column 2 uses changes7dColor the same way.
								valueTextView.setTextColor(changes1dColor.get(row));
							}
						}

						if (column == 2 && row >= 0 ) {
							valueTextView.setTextColor(changes7dColor.get(row));
						}
					}

					if (isRtl) {
						valueTextView.setCameraDistance(1);
						flagImage.setCameraDistance(1);
						valueTextView.setRotationY(180);
						flagImage.setRotationY(180);
					}

					if (column == getColumnCount()-1) {
						addLastValueMargin(valueTextView);
					}
					valueTextView.setContentDescription("row_" + row + "-" + "column_" + column );
				} catch (Exception e) {
					// An exception, such as an index past the color or flag lists, leaves the cell
					// partly styled, but the cell is still returned.
					e.printStackTrace();
				}
			}

			// Data rows report their row index on click, replacing any earlier listener. Header
			// cells keep the search or currency listener set above, which needs setActionsCallback
			// to have been called before the tap.
			if(row > -1) {
				view.setOnClickListener(v -> {
					if (onCryptoItemClick != null) {
						onCryptoItemClick.onClick(row);
					}
				});
			}
		}
		return view;
	}
	
	@Override
	public int getHeight(int row) {
		if (row == -1) {
			// Example: 45 dp at density 2 is 90 px, so the header row is 81 px.
			return (int) (height*0.9);
		} else if (row + 1 == getRowCount()) {
			// The last row, which is the footer when it is enabled, scales 250 by density and
			// passes it through the charting library's pixel-to-dp conversion.
			return (int) Utils.convertPixelsToDp(250F * density);
		} else {
			return height;
		}
	}

	@Override
	public int getWidth(int column) {
		try {
			// Example: after initWidths, column -1 uses widths[0] = 150, giving 300 at density 2.
			// A column past the nine slots throws, and the method returns 50.
			return Math.round(widths[column+1]*density);
		} catch (Exception e) {
			return 50;
		}
	}

	@Override
	public int getItemViewType(int row, int column)
	{
		// Every cell shares one view type, matching the single type count below.
		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public int getRowCount()
	{
		if (table == null) {
			return 0;
		} else {
			// The first array row is the header, so it is not counted; with the footer enabled,
			// one extra row is counted for the footer.
			return (!footerEnabled) ? table.length - 1 : table.length;
		}
	}

	@Override
	public int getColumnCount()
	{
		if (table == null) {
			return 0;
		} else {
			// The first array column is the leading column and is not counted; table[0] must
			// exist.
			return table[0].length - 1;
		}
	}

	public void initWidths(int [] widths)
	{
		// Each given width gets 10 dp, converted to pixels, added to it. More than nine entries
		// run past the array and throw.
		for(int i=0; i<widths.length;i++){
			this.widths[i] = widths[i];
			this.widths[i] = (int) (widths[i] + Utils.convertDpToPixel(10));
		}
		// After the padding above, the leading column is fixed at 150 and column 0 is narrowed by
		// 4 dp in pixels.
		this.widths[0] = 150;
		this.widths[1] = (int) (this.widths[1] - Utils.convertDpToPixel(4));
	}

	public T[][] getTable() {
		return table;
	}

	public void setInformation(T[][] table) {
		this.table = table;
	}


	public void setIsFooterEnabled(boolean enabled) {
		footerEnabled = enabled;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void setActionsCallback(TableActions actionsCallback) {
		this.actionsCallback = actionsCallback;
	}
}
