/*
 * Feeds a list view with broker rows, optionally grouped under clickable section headers. setData
 * stores the broker and section lists and calls buildItems, which flattens them into the single
 * items list that getCount, getItemViewType and getView all read, so setData must run before the
 * list first asks for its count. getView inflates a header or broker layout by view type, then
 * binds it. A header click moves the pager to the matching section page, and a broker click opens
 * that broker's detail screen, on tablet or phone.
 */
package com.quaterex.investing.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.BrokerSection;
import com.quaterex.investing.data.entities.Brokers;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.datafragments.BrokersListFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

public class BrokersAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private MetaDataHelper metaDataHelper;
    private InvestingApplication app;
    private Context context;
    private List<Brokers> brokers;
    private List<BrokerSection> sections;
    /**
     * Flattened rows: BrokerSection headers mixed with Brokers when sections exist, otherwise the
     * brokers alone; null until setData runs.
     */
    private List<Object> items;
    private BrokersListFragment.PagerListener pagerListener;
    /**
     * Fixes getViewTypeCount at 2 or 1 for the adapter's life; with 1, header rows are never
     * recognised and broker rows get premium/sponsored colouring.
     */
    private boolean sectionsEnabled;

    public BrokersAdapter(Context context, MetaDataHelper metaDataHelper, InvestingApplication app, BrokersListFragment.PagerListener pagerListener, boolean sectionsEnabled) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.metaDataHelper = metaDataHelper;
        this.app = app;
        this.pagerListener = pagerListener;
        this.sectionsEnabled = sectionsEnabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from items by position, so no item or id is exposed to the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a section header, type 1 a broker row. Casting a Brokers item throws
        // ClassCastException, which is how broker rows fall to type 1; a BrokerSection with a null
        // name also gets type 1.
        try {
            if (getViewTypeCount() == 2 && ((BrokerSection) items.get(position)).name != null) {
                return 0;
            }
        } catch (ClassCastException e) {
            return 1;
        }

        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrokerViewHolder holder = null;
        int type = getItemViewType(position);

        // Holders are created only for freshly inflated views and reused through the view tag, so
        // a recycled view already has the layout of this row's type.
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.brokers_list_category, parent, false);
                    holder = new BrokerViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (BrokerViewHolder) convertView.getTag();
                }
                break;

            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.brokers_list_item, parent, false);
                    holder = new BrokerViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (BrokerViewHolder) convertView.getTag();
                }
                break;
            default:
                break;
        }

        // Binding errors, including a non-numeric premium or sponsored value in applyColors, are
        // printed and the partly bound view is still returned.
        try {
            switch (getItemViewType(position)) {

                case 0:
                    holder.category.setCategoryTitle(((BrokerSection) items.get(position)).name);
                    holder.category.setOnClickListener(v -> pagerListener.goToPage(getSectionPosition(position)));
                    break;

                case 1:
                    holder.title.setText(((Brokers) items.get(position)).company_name);
                    Glide.with(context).load(((Brokers) items.get(position)).company_profile_mobile_logo).asBitmap().into(holder.image);
                    holder.regulators.setText(formatRegulatedBy(((Brokers) items.get(position)).regulators));
                    // Colouring runs only without sections, where items holds only Brokers,
                    // because applyColors also reads the next item as a Brokers.
                    if (getViewTypeCount() == 1)
                        applyColors(holder, position);
                    holder.mainInfo.setOnClickListener(v -> {

                        Brokers brokerData = (Brokers) items.get(position);
                        pagerListener.onItemClicked(brokerData.company_name);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BROKERS_ITEM_DATA", brokerData);
                        // Tablets show the detail screen in the menu fragment's general container
                        // and tag it in the bundle; phones open it through the tab manager. Either
                        // cast requires context to be that activity.
                        if (AppUtils.isTablet) {
                            bundle.putSerializable("SCREEN_TAG", FragmentTag.TOP_BROKER_ITEM);
                            ((LiveActivityTablet) context).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
                        } else {
                            ((LiveActivity) context).tabManager.openFragment(FragmentTag.TOP_BROKER_ITEM, bundle);
                        }
                    });
                    // Hiding the button when there is no affiliate URL keeps a recycled row from
                    // showing an earlier row's button and listener.
                    if (hasText(((Brokers) items.get(position)).aff_urls)) {
                        holder.applyButton.setVisibility(View.VISIBLE);
                        holder.applyButton.setOnClickListener(v -> {
                            new Tracking(context).setCategory("Top Brokers").setAction("Apply Now Button").setLabel("Tap in Broker List").sendEvent();
                            app.openUrl(((Brokers) items.get(position)).aff_urls);
                        });
                    } else {
                        holder.applyButton.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return sectionsEnabled ? 2 : 1;
    }

    public int getSectionPosition(int position) {

        // Finds the header by identity in sections. Left-to-right, section i maps to page i + 1;
        // right-to-left the order is reversed with no offset, so with 3 sections index 0 gives
        // page 1 LTR and page 2 RTL. Returns -1 when the header is not in sections; a broker row
        // throws ClassCastException here.
        BrokerSection selectedSection = (BrokerSection) items.get(position);

        for (int i = 0; i < sections.size(); i++) {

            if (selectedSection == sections.get(i)) {
                if (app.isRtl())
                    return sections.size() - i - 1;
                return i + 1;
            }
        }

        return -1;
    }

    public String formatRegulatedBy(String value) {

        // Null or empty input gives an empty string; otherwise the localized regulated-by term, a
        // space and the value, so X becomes "<term> X".
        if (value == null || value.length() < 1 || value.isEmpty()) {
            return "";
        }
        StringBuilder ret = new StringBuilder();
        ret.append(metaDataHelper.getTerm(R.string.brokers_regulatedBy)).append(" ").append(value);

        return ret.toString();
    }

    public void buildItems() {
        items = new ArrayList<>();

        if (sections == null || sections.isEmpty()) {
            // No answer (null brokers) lists nothing, so the caller shows its no-data text.
            if (brokers != null) {
                items.addAll(brokers);
            }
            return;
        }
        // Flatten section-brokers array into a single array
        for (int si = 0, bi = 0; si < sections.size(); si++) {
            items.add(sections.get(si));
            // Once the last broker is used bi exceeds the size, so this guard adds the header
            // alone.
            if (++bi <= brokers.size()) {
                while (bi < brokers.size()) {
                    int type = brokers.get(bi).broker_type;
                    int lastType = brokers.get(bi - 1).broker_type;
                    if (type != lastType)
                        break;
                    items.add(brokers.get(bi - 1));
                    ++bi;
                }

                items.add(brokers.get(bi - 1));
            }
        }
    }

    public boolean hasText(String url) {
        return url != null && url.length() > 0;
    }

    /**
     * Replaces both lists and rebuilds items; it does not call notifyDataSetChanged itself.
     */
    public void setData(List<Brokers> brokers, List<BrokerSection> sections) {
        this.brokers = brokers;
        this.sections = sections;
        buildItems();
    }

    public void applyColors(BrokerViewHolder holder, int position) {

        // Premium wins: sponsored is parsed only when premium is empty, so premium "0" with
        // sponsored "1" gets the plain colours. Integer.valueOf throws on non-numeric text.
        String premium = ((Brokers) items.get(position)).premium;
        String sponsored = ((Brokers) items.get(position)).sponsored;
        int premiumInt = -1;
        int sponsoredInt = -1;

        if (premium != null && premium.length() > 0) {
            premiumInt = Integer.valueOf(premium);
        } else if (sponsored != null && sponsored.length() > 0) {
            sponsoredInt = Integer.valueOf(sponsored);
        }

        // Both branches set background and text colours, so a recycled row never keeps the
        // highlight of a previous broker.
        if (premiumInt == 1 || sponsoredInt == 1) {
            if (premiumInt == 1) {
                holder.mainInfo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.premium_selector));
            } else {
                holder.mainInfo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sponsored_selector));
            }
            holder.regulators.setTextColor(context.getResources().getColor(R.color.regulated_by_color));
            holder.titleSecondary.setTextColor(context.getResources().getColor(R.color.c1));
        } else {
            holder.mainInfo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.article_list_item_selector));
            holder.regulators.setTextColor(context.getResources().getColor(R.color.c4));
            holder.titleSecondary.setTextColor(context.getResources().getColor(R.color.c201));
        }

        if (premiumInt == 1) {

            // The separator takes the next item's sponsored colour; the last item gets the plain one.
            if (position + 1 < items.size()) {
                String nextSponsored = ((Brokers) items.get(position + 1)).sponsored;
                if (nextSponsored != null && nextSponsored.length() > 0) {
                    sponsoredInt = Integer.valueOf(nextSponsored);
                    if (sponsoredInt == 1) {
                        holder.separator.setBackgroundResource(R.color.premium_sponsored_seperator_color);
                    } else {
                        holder.separator.setBackgroundResource(R.color.c204);
                    }
                } else {
                    holder.separator.setBackgroundResource(R.color.c204);
                }
            } else {
                holder.separator.setBackgroundResource(R.color.c204);
            }

        } else {
            holder.separator.setBackgroundResource(R.color.c204);
        }
    }

    /**
     * One holder type serves both layouts; fields whose ids are absent from the inflated layout
     * stay null, so headers use only category and broker rows use the rest.
     */
    public class BrokerViewHolder {

        private TextViewExtended title, titleSecondary, regulators, applyButton;
        private ExtendedImageView image;
        private RelativeLayout mainInfo;
        private Category category;
        private View separator;

        BrokerViewHolder(View view) {

            title = (TextViewExtended) view.findViewById(R.id.brokerTitle);
            image = (ExtendedImageView) view.findViewById(R.id.brokerImage);
            regulators = (TextViewExtended) view.findViewById(R.id.brokerRegulators);
            titleSecondary = (TextViewExtended) view.findViewById(R.id.brokerTitle);
            mainInfo = (RelativeLayout) view.findViewById(R.id.mainBrokerInfo);
            applyButton = (TextViewExtended) view.findViewById(R.id.apply_broker_now_btn);
            category = (Category) view.findViewById(R.id.broker_category);
            separator = view.findViewById(R.id.bottomSeparator);
        }
    }
}
