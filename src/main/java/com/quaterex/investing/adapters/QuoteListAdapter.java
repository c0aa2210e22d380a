/*
 * Lists market quote rows, section headers and no-data placeholders from a list of QuoteComponent,
 * and keeps a socket quote subscription in step with that list. The constructor and every
 * notifyDataSetChanged (which setComponents also triggers) run requestQuoteSubscription. It first
 * requests an unsubscribe, and once that action is broadcast locally it subscribes to the ids of
 * the components that are valid at that moment. getView binds the three row kinds, and headers
 * that can be entered open a section screen on tablet or phone.
 */
package com.quaterex.investing.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.SectionHeaderTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.fonts.InstrumentViewHolder;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

public class QuoteListAdapter extends BaseAdapter {

	private List<QuoteComponent> components;
	private Context context;

	public QuoteListAdapter(Context context, List<QuoteComponent> components) {
		this.context = context;
		this.components = components;
		requestQuoteSubscription();
	}

	@Override
	public int getCount() {
		if (components != null)
			return components.size();
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of values getItemViewType returns (0 header, 1 quote, 2 no data),
		// so that the list recycles views only between rows of the same kind.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (components.get(position).isHeader())
			return 0;
		else if (components.get(position).isEmpty())
			return 2;
		else
			return 1;
	}

	public class HeaderHolder {
		public TextView title;
		public ImageView arrow;
		public RelativeLayout container;
	}

	public class NoDataHolder {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeaderHolder headerHolder;
		InstrumentViewHolder viewHolder;
		int type = getItemViewType(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		if (type == 1) {
			View titleView = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.realm_item, parent, false);
				titleView = convertView.findViewById(R.id.components_quote);
				viewHolder = createHolder(titleView);

				convertView.setTag(viewHolder);
			} else {
				// If the recycled view carries some other tag, the cast throws; the row is then
				// inflated anew and the exception is logged to Crashlytics.
				try {
					viewHolder = (InstrumentViewHolder) convertView.getTag();
				} catch (Exception e) {
					convertView = inflater.inflate(R.layout.realm_item, parent, false);
					viewHolder = createHolder(convertView.findViewById(R.id.components_quote));

					convertView.setTag(viewHolder);
					e.printStackTrace();
					Crashlytics.logException(e);
				}
			}
			Quote quote = (Quote) convertView.findViewById(R.id.components_quote);
			quote.setData(components.get(position), viewHolder, "components");
			// Tapping any quote row opens the instrument with the stocks screen name and id,
			// whatever section the row sits in.
			quote.setOnClickListener(view -> {
				quote.openInstrumentFullIntent(ScreenType.MARKETS_STOCKS.getScreenName(), ScreenType.MARKETS_STOCKS.getScreenId());
			});
			quote.setVisibility(View.VISIBLE);

		} else if (type == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.market_section_category, parent, false);

				headerHolder = new HeaderHolder();
				headerHolder.title = (TextView) convertView.findViewById(R.id.category_name);
				headerHolder.arrow = (ImageView) convertView.findViewById(R.id.category_arrow);
				headerHolder.container = (RelativeLayout) convertView.findViewById(R.id.category);

				convertView.setTag(headerHolder);

			} else {
				headerHolder = (HeaderHolder) convertView.getTag();
			}

			headerHolder.title.setText(components.get(position).getHeaderText());
			if (components.get(position).isEnterable()) {
				headerHolder.container.setOnClickListener(view -> {
					Bundle bundle = new Bundle();
					// getHeaderType is used as an ordinal of SectionHeaderTypesEnum, so it must
					// fall within that enum's range.
					bundle.putSerializable(IntentConsts.CATEGORY_TYPE, SectionHeaderTypesEnum.values()[components.get(position).getHeaderType()]);
					if (AppUtils.isTablet) {
						bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_SECTION_ITEM_TAG);
                        ((LiveActivityTablet) context).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
					} else {
                        ((LiveActivity) context).tabManager.openFragment(FragmentTag.MARKETS_SECTION_ITEM_TAG, bundle);
					}
				});
				headerHolder.arrow.setVisibility(View.VISIBLE);
			} else {
				// A recycled header may still hold the listener of an enterable header, so it is
				// cleared here. Clickable is reset too, because setting a listener had made the
				// view clickable.
				headerHolder.container.setOnClickListener(null);
				headerHolder.container.setClickable(false);
				headerHolder.arrow.setVisibility(View.GONE);
			}

		} else if (type == 2) {
			// No-data rows show fixed content; nothing is bound when such a view is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.market_section_no_data, parent, false);

				final NoDataHolder noDataViewHolder = new NoDataHolder();
				final TextViewExtended tv = (TextViewExtended) convertView.findViewById(R.id.no_data_text);
				convertView.setTag(noDataViewHolder);
			}
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Runs after every data change, so each change starts a new unsubscribe-then-subscribe
		// round.
		requestQuoteSubscription();
	}


	// Asks the socket to unsubscribe, then resubscribes to the current quotes once that is broadcast
	private void requestQuoteSubscription() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");

		// Reads the components field when the broadcast arrives, not when the receiver is
		// registered, so the request matches the list current at that time. It unregisters itself
		// on its first matching broadcast.
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE".equals(intent.getAction())) {
					LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
					try {
						final ArrayList<Long> ids = new ArrayList<>();
						final ArrayList<String> openStates = new ArrayList<>();
						// Only components that pass isValid are sent. ids and openStates are
						// filled together, so index i of each list refers to the same quote. With
						// no valid component, no subscribe request goes out.
						if (components != null && components.size() > 0) {
							for (QuoteComponent comp : components) {
								if (comp.isValid()) {
									ids.add(comp.getId());
									openStates.add(comp.getZmqIsOpen());
								}
							}

							if (ids.size() > 0) {
								Intent subscribeIntent = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");
								subscribeIntent.putExtra("INTENT_SOCKET_QUOTE_IDS", ids);
								subscribeIntent.putExtra("INTENT_SOCKET_OPEN_CLOSED_EXCHNAGE_IDS", openStates);
								WakefulIntentService.sendWakefulWork(context.getApplicationContext(), subscribeIntent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Crashlytics.logException(e);
					}
				}
			}
		};
		// The receiver is registered before the unsubscribe request is sent, so a broadcast caused
		// by that request cannot arrive while nothing is listening.
		LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);

		Intent unsubscribeIntent = new Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
		WakefulIntentService.sendWakefulWork(context.getApplicationContext(), unsubscribeIntent);
	}

	private InstrumentViewHolder createHolder(View view) {
		return new InstrumentViewHolder(view);
	}

	public void setComponents(List<QuoteComponent> components) {
		this.components = components;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed; rows are read from components by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
