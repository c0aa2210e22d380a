/*
 * Lists sibling instruments in a dropdown, showing each row's symbol, an optional exchange name, a
 * flag, and a check icon on the row whose id equals selectedId. A flag comes from the local
 * country resource when there is one, otherwise from the sibling's flag URL through the hosting
 * BaseActivity, and otherwise it is a default globe image.
 */
package com.quaterex.investing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaterex.investing.data.objects.Sibling;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

import java.util.List;

/**
 * Adapter of dropdown sibblings modal.
 */
public class SiblingDropdownAdapter extends BaseAdapter {

  private List<Sibling> siblings;
  private Context context;
  private LayoutInflater inflater;
  /**
   * Compared against each sibling's id parsed as a long; setSelectedId does not refresh, so the
   * caller has to notify for the check icon to move.
   */
  private long selectedId;
  private boolean hideExchangeName;

  public SiblingDropdownAdapter(Context context, List<Sibling> items, long id, boolean exchangeNameHidden) {
    inflater = LayoutInflater.from(context);
    this.context = context;
    siblings = items;
    selectedId = id;
    hideExchangeName = exchangeNameHidden;
  }

  public void setSelectedId(long id) {
    selectedId = id;
  }

  @Override
  public int getCount() {
    // The item list must be non-null.
    return siblings.size();
  }

  @Override
  public Object getItem(int position) {
    return siblings.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the row id.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    SiblingViewHolder viewHolder;
    View raw = convertView;
    // A holder is created only when a row is inflated; recycled rows read it back from the tag.
    if (raw == null) {
      raw = inflater.inflate(R.layout.sibling_dropdown_item, parent, false);
      viewHolder = new SiblingViewHolder();
      viewHolder.nameText = (TextViewExtended) raw.findViewById(R.id.instrumentName);
      viewHolder.statusText = (TextViewExtended) raw.findViewById(R.id.instrumentStatus);
      viewHolder.selectedIcon = (ImageView) raw.findViewById(R.id.selectedInstrument);
      viewHolder.flagImage = (ExtendedImageView) raw.findViewById(R.id.instrumentFlag);
      raw.setTag(viewHolder);
    } else {
      viewHolder = (SiblingViewHolder) raw.getTag();
    }
    // Mark the selected instrument.
    if (Long.parseLong(siblings.get(position).getId()) == selectedId) {
      viewHolder.selectedIcon.setVisibility(View.VISIBLE);
      viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.sibling_selected_color));
      viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.sibling_selected_color));
    }else {
      // INVISIBLE keeps the icon's space, so unselected rows keep the same layout as the selected
      // one.
      viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
    }
    if (hideExchangeName) {
      // The name is hidden but still takes its space.
      viewHolder.statusText.setVisibility(View.INVISIBLE);
    } else {
      viewHolder.statusText.setVisibility(View.VISIBLE);
      viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.c201));
      viewHolder.statusText.setText(siblings.get(position).getExchangeName());
    }
    viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.c201));
    viewHolder.nameText.setText(siblings.get(position).getSymbol());
    // If we have a local flag resource for the country use it.
    if (AppUtils.getCountryFlagResource(siblings.get(position).getCountryId(),context) != 0) {
      viewHolder.flagImage.setImageDrawable(context.getResources().getDrawable(AppUtils.getCountryFlagResource(siblings.get(position).getCountryId(),context)));
    } else {
      // Otherwise try to load flag URL or show default globe.
      if (siblings.get(position).getFlagUrl() != null && !siblings.get(position).getFlagUrl().isEmpty()) {
        ((BaseActivity)context).loadImageWithoutSetTag(viewHolder.flagImage,siblings.get(position).getFlagUrl(),R.drawable.d0global);
      } else {
        viewHolder.flagImage.setImageResource(R.drawable.d0global);
      }

    }
    return raw;
  }

  /**
   * Holds the views of a sibling row.
   */
  class SiblingViewHolder {

    TextViewExtended nameText;
    TextViewExtended statusText;
    ImageView selectedIcon;
    ExtendedImageView flagImage;
  }
}
