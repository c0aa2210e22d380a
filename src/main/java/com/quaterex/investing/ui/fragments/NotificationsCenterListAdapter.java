/*
 * Drives one tab of the alerts list; pos chooses the data: 0 instrument alerts, 1 earnings alerts,
 * 2 economic event alerts, 3 followed authors. The fragment pushes data in through the set*Data
 * methods, and each method copies the list it is given. getView binds a row. The row's switch
 * sends the active state through WakefulIntentService. A tap opens the edit screen, as an Activity
 * on phones or through the tablet menu fragment. In edit mode the delete button moves the item
 * into a *ToDelete list. Later, deleteNotifications commits those staged items with one intent
 * each, or restoreIfHaveNoDeleted puts them back into the list.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import android.support.v4.app.WakefulIntentService;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.Author;
import com.quaterex.investing.data.entities.EarningsEventAlert;
import com.quaterex.investing.data.entities.EconimicEventAlert;
import com.quaterex.investing.data.entities.InstrumentEventAlert;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.AddAlertActivity;
import com.quaterex.investing.ui.activities.AddEconomicAlertActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.datafragments.TabletMenuFragment;
import com.quaterex.investing.ui.views.MirrorableImageSpan;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AppConsts;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationsCenterListAdapter extends BaseAdapter{
	/**
	 * Tab index fixed at construction; every switch in the adapter branches on it, so one instance
	 * only ever shows one kind of alert.
	 */
	private int pos;
	private LayoutInflater inflater;
	private Activity activity;
	private FragmentManager fragmentManager;
	private NotificationsListFragment frag;
	private MetaDataHelper meta;
	private List<Author> authors = new ArrayList<Author>();
	private List<EconimicEventAlert> economics = new ArrayList<EconimicEventAlert>();
	/**
	 * Earnings is kept as an ArrayList, not a List, because restoreIfHaveNoDeleted rebuilds it
	 * with clone() of originalEarnings.
	 */
	private ArrayList<EarningsEventAlert> earnings = new ArrayList<EarningsEventAlert>();
	private List<InstrumentEventAlert> instruments = new ArrayList<InstrumentEventAlert>();
	/**
	 * Snapshot of the last earnings data set. Unlike the other tabs, earnings are restored by
	 * copying this snapshot back, not by re-adding the staged items.
	 */
	private ArrayList<EarningsEventAlert> originalEarnings = new ArrayList<EarningsEventAlert>();

	/**
	 * Items removed from view but not yet deleted on the server. Each set*Data call clears the
	 * matching list, so loading new data drops any pending deletions.
	 */
	private List<Author> authorsToDelete = new ArrayList<Author>();
	private List<EconimicEventAlert> economicsToDelete = new ArrayList<EconimicEventAlert>();
	private List<EarningsEventAlert> earningsToDelete = new ArrayList<EarningsEventAlert>();
	private List<InstrumentEventAlert> instrumentsToDelete = new ArrayList<InstrumentEventAlert>();
	
	/**
	 * Package-private; the hosting NotificationsListFragment passes itself so the adapter can read
	 * isInEditMode and set needRecreate or call moveTo.
	 */
	NotificationsCenterListAdapter(int pos, Activity activity, FragmentManager fragmentManager, MetaDataHelper meta, NotificationsListFragment frag) {
		super();
		this.pos = pos;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
		this.activity = activity;
		this.fragmentManager = fragmentManager;
		this.meta = meta;
		this.frag = frag;
	}

	/**
	 * Static helper, also used for author avatars. If imageView is null it does nothing. Otherwise
	 * Glide loads the URL as a Bitmap, center-cropped, and shows placeHolderId while it loads. The
	 * custom target wraps the bitmap in a RoundedBitmapDrawable marked circular before setting it.
	 * Any exception while building the drawable is printed and the view keeps its earlier image.
	 */
	public static void loadCircularImageWithGlide(final Context context, final ImageView imageView, String imgUrl, int placeHolderId) {
		if (imageView != null) {
			BitmapTypeRequest<String> glideRequest = Glide.with(context)
					.load(imgUrl)
					.asBitmap();

			glideRequest.placeholder(placeHolderId);
			glideRequest.centerCrop();
			glideRequest.into(new BitmapImageViewTarget(imageView) {
				@Override
				protected void setResource(Bitmap resource) {
					RoundedBitmapDrawable circularBitmapDrawable;
					try {
						circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						imageView.setImageDrawable(circularBitmapDrawable);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

    /**
     * The adapter does not expose items or stable ids; rows are bound directly from the lists
     * inside getView.
     */
    @Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

    /**
     * Row count is the size of the list for the current tab. An unknown pos falls back to the
     * earnings list. Items staged for deletion are already gone from these lists, so they no
     * longer count.
     */
    @Override
	public int getCount() {
		switch (pos) {
		case 0:
			return instruments.size();
		case 1:
			return earnings.size();
		case 3:
			return authors.size();
		case 2:
			return economics.size();
		default:
			return earnings.size();
		}
		
		
	}

	/**
	 * Plain, uncropped Glide load, used as the fallback when no bundled flag drawable matches the
	 * country id.
	 */
	private void loadImage(final String path, final ImageView img) {
		Glide.with(activity).load(path).into(img);
	}

	/**
	 * Both the live list and the restore snapshot get their own copy of values. Later removals
	 * from earnings therefore do not touch originalEarnings or the caller's list.
	 */
	public void setEarningsEventData(List<EarningsEventAlert> values)
	{
		earningsToDelete.clear();
		earnings = new ArrayList<EarningsEventAlert>(values);
		originalEarnings = new ArrayList<EarningsEventAlert>(values);
		notifyDataSetChanged();
	}
	
	public void setEconimicEventData(List<EconimicEventAlert> values)
	{
		economicsToDelete.clear();
		economics = new ArrayList<EconimicEventAlert>(values);
		notifyDataSetChanged();
	}
	
	/**
	 * Instrument rows are kept sorted by their order field. The re-sort in restoreIfHaveNoDeleted
	 * relies on this same ordering.
	 */
	public void setInstrumentData(List<InstrumentEventAlert> values)
	{
		instrumentsToDelete.clear();
		instruments = new ArrayList<InstrumentEventAlert>(values);
		sortInstrumentsArray();
		notifyDataSetChanged();
	}
	
	public void setAuthorsData(List<Author> values)
	{
		authorsToDelete.clear();
		authors = new ArrayList<Author>(values);
		notifyDataSetChanged();
	}
	
	/**
	 * Commits the staged deletions for the current tab only. It sends one wakeful intent per
	 * staged item: a row id for instruments and earnings, an event id for economic events, an
	 * author id for authors. It shows a single success toast and clears the staged list. With
	 * nothing staged, no intent and no toast are sent.
	 */
	public void deleteNotifications(){
		switch(pos){
		case 0:
			for (InstrumentEventAlert item : instrumentsToDelete) {
				Intent intent = new Intent("com.quaterex.investing.ACTION_DELETE_INSTRUMENT_NOTIFICATION");
				intent.putExtra("ALERT_PAIR_ID", item.row_ID);
				WakefulIntentService.sendWakefulWork(activity, intent);
			}
			if (instrumentsToDelete.size() > 0) {
				showDeleteSuccessToast();
				instrumentsToDelete.clear();
			}
			break;
		case 1:
			for (EarningsEventAlert item : earningsToDelete) {
				Intent intent = new Intent("com.quaterex.investing.ACTION_DELETE_EARNINGS_EVENT");
				intent.putExtra("INTENT_ROW_ID", item.row_ID);
				WakefulIntentService.sendWakefulWork(activity, intent);
			}
			if (earningsToDelete.size() > 0) {
				showDeleteSuccessToast();
				earningsToDelete.clear();
			}
			break;
		case 2:
			for (EconimicEventAlert item : economicsToDelete) {
				Intent intent = new Intent("com.quaterex.investing.ACTION_UNFOLLOW_EVENT");
				intent.putExtra("ALERT_PAIR_ID", item.event_ID);
				WakefulIntentService.sendWakefulWork(activity, intent);
			}
			if (economicsToDelete.size() > 0){
				showDeleteSuccessToast();
				economicsToDelete.clear();
			}
			break;
		case 3:
			for (Author item : authorsToDelete) {
				Intent intent = new Intent("com.quaterex.investing.ACTION_UNFOLLOW_AUTHOR");
				intent.putExtra("FOLLOW_AUTHOR_ID", item.author_ID);
				WakefulIntentService.sendWakefulWork(activity, intent);
			}
			if (authorsToDelete.size() > 0) {
				showDeleteSuccessToast();
				authorsToDelete.clear();
			}
			break;
		}
	}
	
	/**
	 * Shared by all four switch listeners. It passes the row id and new state under the same extra
	 * keys, and the intent action alone tells the service which kind of alert changed.
	 */
	private void changeRowState(String rowId, boolean isActive, String intentToSend) {
		Intent intent = new Intent(intentToSend);
		intent.putExtra("ALERT_PAIR_ID", rowId);
		intent.putExtra("ALERT_ACTIVE_STATE", isActive);
		WakefulIntentService.sendWakefulWork(activity, intent);
	}

	// Builds "<label>split<value>"; getView splits it into description and number
	private String descriptionString(InstrumentEventAlert alert) {
		// The price trigger picks the above or below label from threshold. Any trigger other than
		// price or volume is treated as a percentage change, so "%" is appended; for example
		// threshold "over" and value "2.5" give the gains label, then "split", then "2.5%".
		switch (alert.alert_trigger) {
		case "price":
			if (alert.threshold.equals("over")) {
				return meta.getTerm(R.string.price_moves_above) + "split" + alert.value;
			}
			return meta.getTerm(R.string.price_moves_below) + "split" + alert.value;
		case "volume":
			return meta.getTerm(R.string.alerts_volume_exceeds) + "split" + alert.value;
		default:
			if (alert.threshold.equals("over")) {
				return meta.getTerm(R.string.gains) + "split" + alert.value + "%";
			}
			return meta.getTerm(R.string.loses) + "split" + alert.value + "%";
		}
	}
	
	/**
	 * Undoes the staged deletions of the current tab, for example when leaving edit mode without
	 * confirming. Instruments, economics and authors re-add the staged items at the end of the
	 * list. They then re-sort by order, so each item returns to its first place. Earnings instead
	 * replace the whole list with a clone of originalEarnings.
	 */
	public void restoreIfHaveNoDeleted() {
		switch(pos){
		case 0:
			if (instrumentsToDelete.size()>0) {
				for (int i = 0, len = instrumentsToDelete.size(); i < len; i++) {
					instruments.add(instrumentsToDelete.get(i));
				}
				instrumentsToDelete.clear();
				sortInstrumentsArray();
				notifyDataSetChanged();
			}
			break;
		case 1:
			if (earningsToDelete.size()>0) {
				earningsToDelete.clear();
				earnings = (ArrayList<EarningsEventAlert>) originalEarnings.clone();
				notifyDataSetChanged();
			}
			break;
		case 2:
			if (economicsToDelete.size()>0) {
				for (int i = 0, len = economicsToDelete.size(); i < len; i++) {
					economics.add(economicsToDelete.get(i));
				}
				economicsToDelete.clear();
				sortEconomicsArray();
				notifyDataSetChanged();
			}
			break;
		case 3:
			if (authorsToDelete.size()>0) {
				for (int i = 0, len = authorsToDelete.size(); i < len; i++) {
						authors.add(authorsToDelete.get(i));
				}
				authorsToDelete.clear();
				sortAuthorsArray();
				notifyDataSetChanged();
			}
			break;
		}
	}
	
	/**
	 * Shows the toast through the application object, anchored to the activity's root content
	 * view, with the localized text from MetaDataHelper.
	 */
	private void showDeleteSuccessToast() {
		((InvestingApplication) activity.getApplicationContext()).showToast(activity.findViewById(android.R.id.content), meta.getTerm(R.string.Alert_deleted_successfully));
	}

	/**
	 * The phone path starts AddEconomicAlertActivity with the event fields as extras. The tablet
	 * path puts the same fields plus the calendar screen id into a Bundle. It asks the menu
	 * fragment, found by its tag, to show the add-economic-alert fragment. It also clears
	 * needRecreate on the list fragment first.
	 */
	private void openEconomicEvent(String name, String currency, String flagUrl, String eventId, String frequency, String preRemindTime) {
		if (!AppUtils.isTablet) {
			Intent mIntent = new Intent(activity, AddEconomicAlertActivity.class);
			mIntent.putExtra("economic_event_name", name);
			mIntent.putExtra("economic_event_flag", flagUrl);
			mIntent.putExtra("economic_event_currency", currency);
			mIntent.putExtra("item_id", eventId);
			mIntent.putExtra("economic_event_frequency", frequency);
			mIntent.putExtra("economic_event_reminder", preRemindTime);
			mIntent.putExtra("economic_event_show_delete", true);
			activity.startActivity(mIntent);
		} else {
			frag.needRecreate = false;
			Bundle bundle = new Bundle();
			bundle.putString("economic_event_name", name);
			bundle.putString("economic_event_flag", flagUrl);
			bundle.putString("economic_event_currency", currency);
			bundle.putString("item_id", eventId);
			bundle.putInt("screen_id", ScreenType.CALENDAR_OVERVIEW.getScreenId());
			bundle.putString("economic_event_frequency", frequency);
			bundle.putString("economic_event_reminder", preRemindTime);
			bundle.putBoolean("economic_event_show_delete", true);
			((TabletMenuFragment) fragmentManager.findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name())).showOtherFragment(TabletFragmentTagEnum.ADD_ECONOMIC_ALERT_FRAGMENT, bundle);
		}
	}
	
	/**
	 * The phone path uses startActivityForResult with SHOW_TOAST_REQUEST_CODE so the caller can
	 * react on return. The tablet path marks the source as 2 and shows the edit-alert fragment
	 * through the menu fragment.
	 */
	private void openInstrumentAlert(Long tempPairid, String value, String rowId,
			String alertTrigger, String threshold, boolean isRecurring, boolean isEmail) {
		if (!AppUtils.isTablet) {
			Intent intent = new Intent(activity, AddAlertActivity.class);
			intent.putExtra("item_id", tempPairid);
			intent.putExtra("value", value);
			intent.putExtra("rowId", rowId);
			intent.putExtra("ALERT_TRIGGER", alertTrigger);
			intent.putExtra("threshold", threshold);
			intent.putExtra(IntentConsts.RECURRING_ALERT, isRecurring);
			intent.putExtra(IntentConsts.EMAIL_ALERT, isEmail);
			activity.startActivityForResult(intent, IntentConsts.SHOW_TOAST_REQUEST_CODE);
		} else {
			frag.needRecreate = false;
			Bundle bundle = new Bundle();
			bundle.putInt("INTENT_FROM_WHERE", 2);
			bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
			bundle.putLong("item_id", tempPairid);
			bundle.putString("rowId", rowId);
			bundle.putString("value", value);
			bundle.putString("ALERT_TRIGGER", alertTrigger);
			bundle.putString("threshold", threshold);
			bundle.putBoolean(IntentConsts.RECURRING_ALERT, isRecurring);
			bundle.putBoolean(IntentConsts.EMAIL_ALERT, isEmail);
            ((TabletMenuFragment) fragmentManager.findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name())).showOtherFragment(TabletFragmentTagEnum.EDIT_ALERT_FRAGMENT, bundle);
		}
	}
	
	/**
	 * Builds the same earnings edit request for phone or tablet. ALERT_EDIT_EARNINGS opens the
	 * alert screen in earnings mode. On tablet, needShowDelete and FROM_EARNINGS are added and the
	 * screen id is fixed.
	 */
	private void openEarningsAlert(Long itemId, String rowId, boolean isDayBefore,boolean isRecurring, String screenName, boolean isActive) {
		if (!AppUtils.isTablet) {
			Intent intent = new Intent(activity, AddAlertActivity.class);
			intent.putExtra("item_id", itemId);
			intent.putExtra("INTENT_ROW_ID", rowId);
			intent.putExtra(IntentConsts.RECURRING_ALERT, isRecurring);
			intent.putExtra("ALERT_REMINDER", isDayBefore);
			intent.putExtra("ALERT_EDIT_EARNINGS", true);
			intent.putExtra("instrument_name", screenName);
			intent.putExtra("ALERT_ACTIVE", isActive);
			activity.startActivityForResult(intent, IntentConsts.SHOW_TOAST_REQUEST_CODE);
		} else {
			frag.needRecreate = false;
			Bundle bundle = new Bundle();
			bundle.putBoolean("needShowDelete", true);
			bundle.putInt("INTENT_FROM_WHERE", AppConsts.FROM_EARNINGS);
			bundle.putInt("screen_id", 61);
			bundle.putLong("item_id", itemId);
			bundle.putString("INTENT_ROW_ID", rowId);
			bundle.putBoolean(IntentConsts.RECURRING_ALERT, isRecurring);
			bundle.putBoolean("ALERT_EDIT_EARNINGS", true);
			bundle.putBoolean("ALERT_REMINDER", isDayBefore);
			bundle.putString("instrument_name", screenName);
			bundle.putBoolean("ALERT_ACTIVE", isActive);
            ((TabletMenuFragment) fragmentManager.findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name())).showOtherFragment(TabletFragmentTagEnum.EDIT_ALERT_FRAGMENT, bundle);
        }
	}
	
	/**
	 * Each case inflates the layout of its tab the first time and caches a NotificationViewHolder
	 * in the view's tag. Recycled views reuse that holder. Listeners capture position. They stay
	 * correct because every removal calls notifyDataSetChanged, which rebinds each visible row
	 * with its new position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NotificationViewHolder holder;
		switch (pos) {
			case 0:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.notification_list_instruments_item, parent, false);
					holder = new NotificationViewHolder(convertView);
					// Instrument rows are the only ones with a number field and the instrument
					// cell layout, so only those holder fields are looked up here.
					holder.initInstrumentClick(convertView);
					convertView.setTag(holder);
				} else {
					holder = (NotificationViewHolder) convertView.getTag();
				}
				// The whole instrument binding is in a try block; if any step throws, the row
				// keeps what was bound before and the error is only printed.
				try {
					holder.notificaionName.setText(instruments.get(position).name);
					// Splits the string from descriptionString into the label and the value; the
					// added space keeps the two text views from running together.
					String[] val = descriptionString(instruments.get(position)).split("split");
					holder.notificationDescription.setText(val[0] + " ");
					holder.notificationNumber.setText(val[1]);
					holder.notificaiontClick.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// pair_ID is parsed to Long. The recurring flag needs the exact text
							// "Recurring", and email needs exactly "Yes"; both checks are
							// case-sensitive.
							openInstrumentAlert(Long.valueOf(instruments.get(position).pair_ID), instruments.get(position).value, instruments.get(position).row_ID, instruments.get(position).alert_trigger,
									instruments.get(position).threshold, instruments.get(position).frequency.equals("Recurring"),
									instruments.get(position).email_alert.equals("Yes"));
						}
					});
					// The old listener must be removed before setChecked. Otherwise a recycled row
					// would fire the previous row's listener and send a state change for the wrong
					// alert.
					holder.notificationActive.setOnCheckedChangeListener(null);
					holder.notificationActive.setChecked(instruments.get(position).active.equalsIgnoreCase("Yes"));
					holder.notificationActive.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				        	changeRowState(instruments.get(position).row_ID, isChecked, "com.quaterex.ACTION_CHANGE_INSTRUMENT_NOTIFICATION_STATE");
				        	// Updates the cached value so that later rebinds of this row show the
				        	// new state without reloading data.
				        	instruments.get(position).active = isChecked ? "Yes" : "No";
				        }
				        });
					holder.notificationDeleteLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							new Tracking(activity).setCategory("Alerts").setAction("Delete Alert").setLabel("Delete From List - Instruments").sendEvent();
							// Staged delete: the item moves to instrumentsToDelete and leaves the
							// visible list. Nothing is sent to the server until
							// deleteNotifications runs.
							instrumentsToDelete.add(instruments.get(position));
							instruments.remove(position);
							notifyDataSetChanged();
						}
					});
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				if (convertView == null) {
					// Earnings rows reuse the economic event layout, so they get the flag image
					// and the economic cell click target.
					convertView = inflater.inflate(R.layout.notification_list_economic_events_item, parent, false);
					holder = new NotificationViewHolder(convertView);
					holder.initFlagOrAuthorImage(convertView);
					holder.initEconomicClick(convertView);
					convertView.setTag(holder);
				} else {
					holder = (NotificationViewHolder) convertView.getTag();
				}
				holder.notificationDescription.setText(earnings.get(position).currency);
				holder.notificaionName.setText(earnings.get(position).company);
				// Flag lookup by resource name, "d" followed by the country id; for example
				// country_ID "5" looks for drawable d5. getIdentifier returns 0 when no such
				// drawable exists, getDrawable(0) then throws NotFoundException, and drawable
				// stays null.
				String earningsFlagName = "d"+ earnings.get(position).country_ID;
				Resources res = activity.getResources();
				int resourceId = res.getIdentifier(earningsFlagName, "drawable", activity.getPackageName());
				Drawable drawable = null;
				try {
					drawable = res.getDrawable(resourceId);
				} catch (NotFoundException e) {
					e.printStackTrace();
				}

				// With no bundled flag, the flag_mobile URL is loaded with Glide instead.
				if (drawable != null) {
					holder.notificaionFlagOrAuhorImage.setImageDrawable(drawable);
				} else {
					loadImage(earnings.get(position).flag_mobile, holder.notificaionFlagOrAuhorImage);
				}
				holder.notificationActive.setOnCheckedChangeListener(null);
				holder.notificationActive.setChecked(earnings.get(position).active.equalsIgnoreCase("Yes"));
				holder.notificationActive.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			        	changeRowState(earnings.get(position).row_ID, isChecked, "com.quaterex.investing.ACTION_CHANGE_EARNINGS_NOTIFICATION_STATE");
			        	earnings.get(position).active = isChecked ? "Yes" : "No";
			        }
			        });
				holder.notificaiontClick.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// isDayBefore is true when pre_reminder_time equals "day", ignoring case.
						// The company name is passed as the screen title.
						openEarningsAlert(Long.parseLong(earnings.get(position).pair_ID), earnings.get(position).row_ID, earnings.get(position).pre_reminder_time.equalsIgnoreCase("day"),
								earnings.get(position).frequency.equalsIgnoreCase("Recurring"), earnings.get(position).company, earnings.get(position).active.equalsIgnoreCase("Yes"));
					}
				});
				holder.notificationDeleteLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new Tracking(activity).setCategory("Alerts").setAction("Delete Alert").setLabel("Delete From List - Economic Events").sendEvent();
						// Staged like the other tabs. restoreIfHaveNoDeleted ignores this list's
						// contents and reloads the earnings list from originalEarnings.
						earningsToDelete.add(earnings.get(position));
						earnings.remove(position);
						notifyDataSetChanged();
					}
				});
				break;
			case 2:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.notification_list_economic_events_item, parent, false);
					holder = new NotificationViewHolder(convertView);
					holder.initFlagOrAuthorImage(convertView);
					holder.initEconomicClick(convertView);
					convertView.setTag(holder);
				} else {
					holder = (NotificationViewHolder) convertView.getTag();
				}
				holder.notificationDescription.setText(economics.get(position).currency);
				holder.notificaionName.setText(economics.get(position).name);
				// Same flag resolution as the earnings tab, with countryId and a fallback to the
				// imgUrl download.
				String eventFlagName = "d"+ economics.get(position).countryId;
				Resources resource = activity.getResources();
				int flagId = resource.getIdentifier(eventFlagName, "drawable", activity.getPackageName());
				Drawable flagDrawable = null;
				try {
					flagDrawable = resource.getDrawable(flagId);
				} catch (NotFoundException e) {
					e.printStackTrace();
				}

				if (flagDrawable != null) {
					holder.notificaionFlagOrAuhorImage.setImageDrawable(flagDrawable);
				} else {
					loadImage(economics.get(position).imgUrl, holder.notificaionFlagOrAuhorImage);
				}
				holder.notificationActive.setOnCheckedChangeListener(null);
				holder.notificationActive.setChecked(economics.get(position).active.equalsIgnoreCase("Yes"));
				holder.notificationActive.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			        	changeRowState(economics.get(position).row_ID, isChecked, "com.quaterex.ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE");
			        	economics.get(position).active = isChecked ? "Yes" : "No";
			        }
			        });
				holder.notificaiontClick.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Economic alerts are opened by event_ID, not row_ID. The reminder and
						// frequency strings go through unchanged.
						openEconomicEvent(economics.get(position).name, economics.get(position).currency, economics.get(position).imgUrl, economics.get(position).event_ID,
								economics.get(position).frequency, economics.get(position).pre_reminder_time);
					}
				});
				holder.notificationDeleteLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new Tracking(activity).setCategory("Alerts").setAction("Delete Alert").setLabel("Delete From List - Economic Events").sendEvent();
						economicsToDelete.add(economics.get(position));
						economics.remove(position);
						notifyDataSetChanged();
					}
				});
				break;
			// Author rows have no main click area; notificaiontClick stays null, so tapping the
			// name or the avatar opens the profile instead.
			case 3:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.notification_list_authors_item, parent, false);
					holder = new NotificationViewHolder(convertView);
					holder.initFlagOrAuthorImage(convertView);
					convertView.setTag(holder);
				} else {
					holder = (NotificationViewHolder) convertView.getTag();
				}
				// With an empty list, the recycled or new view is returned unbound.
				if (authors.size()>0) {
					String text = authors.get(position).Name;
					SpannableStringBuilder spanTxt = new SpannableStringBuilder(text);
					// When the name contains the brand string, the string is removed and trimmed.
					// A trailing space is appended for MirrorableImageSpan to draw the logo in
					// place of that character. Names that are one character or shorter after
					// trimming keep the original text.
					if (!TextUtils.isEmpty(text) && text.contains("Investing.com")) {
						text = text.replace("Investing.com", "").trim();
						if(text.length() > 1) {
							spanTxt.clear();
							spanTxt.append(text).append(" ");
							spanTxt.setSpan(new MirrorableImageSpan(activity, R.drawable.ic_investing_logo), text.length(), text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spanTxt.replace(text.length() - 1, text.length(), "\n");
						}
					}
					holder.notificaionName.setText(spanTxt);
					// Placeholder id 0 means no placeholder drawable, so the avatar stays as it
					// was until the image arrives.
					loadCircularImageWithGlide(activity, holder.notificaionFlagOrAuhorImage, authors.get(position).Img, 0);
					holder.notificationActive.setOnCheckedChangeListener(null);
					holder.notificationActive.setChecked(authors.get(position).active.equalsIgnoreCase("Yes"));
					holder.notificationActive.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							changeRowState(authors.get(position).row_ID, isChecked, "com.quaterex.ACTION_CHANGE_AUTHOR_NOTIFICATION_STATE");
							authors.get(position).active = isChecked ? "Yes" : "No";
						}
					});
					// One listener is shared by the name and the avatar. The article count and
					// pager position are always 0 here. On tablet the SCREEN_TAG extra tells the
					// general container which screen to build. The local frag here shadows the
					// adapter's frag field.
					OnClickListener clickListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							Author author = authors.get(position);
							Bundle data = new Bundle();
							data.putString("AUTHOR_ID", author.author_ID);
							data.putString("AuthorProfileImageTag", author.Img);
							data.putString("AuthorProfileNameTag", author.Name);
							data.putInt("AuthorProfileArticlesNumTag", 0);
							data.putInt("PAGER_POSITION", 0);

							if(!AppUtils.isTablet){
								frag.moveTo(FragmentTag.AUTHOR_PROFILE_PAGER_FRAGMENT_TAG, data);
							}
							else{
								data.putSerializable("SCREEN_TAG", FragmentTag.AUTHOR_PROFILE_PAGER_FRAGMENT_TAG);
								LiveActivityTablet lat = (LiveActivityTablet) activity;
								TabletMenuFragment frag = lat.getMenuFragment();
								frag.showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, data);
							}
						}
					};
					holder.notificaionName.setOnClickListener(clickListener);
					holder.notificaionFlagOrAuhorImage.setOnClickListener(clickListener);
					holder.notificationDeleteLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							new Tracking(activity).setCategory("Alerts").setAction("Delete Alert").setLabel("Delete From List - Authors").sendEvent();
							authorsToDelete.add(authors.get(position));
							authors.remove(position);
							notifyDataSetChanged();
						}
					});
				}
				break;
			default:
				holder = null;
		}
		
		// Applied to every tab after binding. Edit mode hides the switch and shows the delete
		// area, and it disables the main click area where the layout has one. Normal mode reverses
		// all three.
		if (frag.isInEditMode) {
			// The null check covers author rows, whose holder never looks up a main click area.
			if (holder.notificaiontClick != null) {
				holder.notificaiontClick.setClickable(false);
			}
			holder.notificationActive.setVisibility(View.INVISIBLE);
			holder.notificationDeleteLayout.setVisibility(View.VISIBLE);
		} else {
			if (holder.notificaiontClick != null) {
				holder.notificaiontClick.setClickable(true);
			}
			holder.notificationActive.setVisibility(View.VISIBLE);
			holder.notificationDeleteLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Ascending by order; the same comparator shape is used for economics and authors, and the
	 * sort is stable, so equal order values keep their list order.
	 */
	private void sortInstrumentsArray() {
		Collections.sort(instruments, new Comparator<InstrumentEventAlert>() {
	        @Override
			public int compare(InstrumentEventAlert a, InstrumentEventAlert b) {
	            return a.order - b.order;
	        }
	    });
	}

	private void sortEconomicsArray() {
		Collections.sort(economics, new Comparator<EconimicEventAlert>() {
	        @Override
			public int compare(EconimicEventAlert a, EconimicEventAlert b) {
	            return a.order - b.order;
	        }
	    });
	}
	
	private void sortAuthorsArray() {
		Collections.sort(authors, new Comparator<Author>() {
	        @Override
			public int compare(Author a, Author b) {
	            return a.order - b.order;
	        }
	    });
	}

	/**
	 * Caches view lookups for one row. The constructor finds the views that all layouts share. The
	 * init methods add the views that only some layouts have, and fields not set by them stay
	 * null.
	 */
	private class NotificationViewHolder {
		RelativeLayout notificaiontClick;
		RelativeLayout notificationDeleteLayout;
		TextViewExtended notificaionName;
		ImageView notificaionFlagOrAuhorImage;
		ImageView notificaionDelete;
		TextViewExtended notificationNumber;
		View deleteSeparator;
		SwitchCompat notificationActive;
		TextViewExtended notificationDescription;

		public NotificationViewHolder(View convertView) {
			notificaionName = (TextViewExtended) convertView.findViewById(R.id.notification_item_name);
			notificationDescription = (TextViewExtended) convertView.findViewById(R.id.notification_item_description);
			notificationActive = (SwitchCompat) convertView.findViewById(R.id.notification_on_off);
			notificationDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete_notification_layout);
			notificaionDelete = (ImageView) convertView.findViewById(R.id.delete_notification);
		}

		/**
		 * Only instrument rows call this; other tabs leave notificationNumber null, and only the
		 * instrument case writes to it.
		 */
		public void initInstrumentClick(View convertView) {
			notificationNumber = (TextViewExtended) convertView.findViewById(R.id.notification_item_number);
			notificaiontClick = (RelativeLayout) convertView.findViewById(R.id.instrument_notification_cell_main_layout);
		}

		/**
		 * Used by the earnings and economic tabs, which share the
		 * notification_list_economic_events_item layout.
		 */
		public void initEconomicClick(View convertView) {
			notificaiontClick = (RelativeLayout) convertView.findViewById(R.id.economic_notification_cell_main_layout);
			deleteSeparator = convertView.findViewById(R.id.delete_separator);
		}

		/**
		 * The same author_image id holds the country flag in event rows and the avatar in author
		 * rows.
		 */
		public void initFlagOrAuthorImage(View convertView) {
			notificaionFlagOrAuhorImage = (ImageView) convertView.findViewById(R.id.author_image);
		}
	}
}
