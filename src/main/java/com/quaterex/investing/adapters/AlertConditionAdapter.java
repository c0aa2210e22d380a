/*
 * Backs a two- or three-row menu for choosing an alert condition. The row count comes from `type`
 * and `mode`. `getView` reuses or inflates a row, shows the tick image only on the row that
 * matches the `condition` string, and then fills the label from `MetaDataHelper` terms chosen by
 * `type`, `mode` and position. All state is fixed at construction, so the adapter has to be
 * rebuilt to reflect a new choice.
 */
package com.quaterex.investing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

/**
 * Adapter for Alert Condition menu
 */
public class AlertConditionAdapter extends BaseAdapter {

  private Context                   context;
  private MetaDataHelper            metaDataHelper;
  /**
   * Selects the row set: 1 gives the gains and loses rows, 0 gives the above and below rows.
   */
  private int                       type;
  /**
   * Compared with "over", "under" or "both" in a string switch, so it must not be null or
   * `getView` throws a NullPointerException.
   */
  private String   condition;
  private int                       mode;

  public AlertConditionAdapter(Context context, int type, String condition, int mode, MetaDataHelper metaDataHelper) {
    this.context = context;
    this.type = type;
    this.condition = condition;
    this.mode = mode;
    this.metaDataHelper = metaDataHelper;
  }

  @Override
  public int getCount() {
    // Three rows only for type 1 outside mode 2: type 1 with mode 0 gives 3, type 1 with mode 2
    // gives 2, and type 0 gives 2.
    return type == 1 && mode != 2 ? 3 : 2;
  }

  @Override
  public Object getItem(int position) {
    // Returns the boxed position itself, since the rows carry no data objects.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final View rowView;
    if (convertView == null) {
      rowView = LayoutInflater.from(context).inflate(R.layout.alert_type_menu_item, parent, false);
    } else {
      rowView = convertView;
    }

    // The view with id `action_text` must be a `TextViewExtended`, or this cast throws
    // `ClassCastException`.
    TextView textView = (TextViewExtended) rowView.findViewById(com.quaterex.investingCN.R.id.action_text);
    ImageView ticker = (ImageView) rowView.findViewById(R.id.ticker);

    textView.setTextColor(context.getResources().getColor(R.color.c201));

    // In the three-row layout, row 0 is the combined gains-and-loses choice and rows 1 and 2 are
    // the single ones, so "over" ticks row 1, "under" ticks row 2 and "both" ticks row 0. Any
    // other string leaves the ticker visibility as it was.
    if (type == 1 && mode != 2) {
      switch (condition) {
      case "over":
        if (position == 0) {
          ticker.setVisibility(View.GONE);
        } else if (position == 1) {
          ticker.setVisibility(View.VISIBLE);
        } else {
          ticker.setVisibility(View.GONE);
        }
        break;
      case "under":
        if (position == 0) {
          ticker.setVisibility(View.GONE);
        } else if (position == 1) {
          ticker.setVisibility(View.GONE);
        } else if (position == 2) {
          ticker.setVisibility(View.VISIBLE);
        }
        break;
      case "both":
        if (position == 0) {
          ticker.setVisibility(View.VISIBLE);
        } else if (position == 1) {
          ticker.setVisibility(View.GONE);
        } else if (position == 2) {
          ticker.setVisibility(View.GONE);
        }
        break;
        default:

      }
    } else {
      // In the two-row layouts, "over" and "both" tick row 0 and "under" ticks row 1.
      switch (condition) {
        case "over":
          if (position == 0) {
            ticker.setVisibility(View.VISIBLE);
          } else if (position == 1) {
            ticker.setVisibility(View.GONE);
          }
          break;
        case "under":
          if (position == 0) {
            ticker.setVisibility(View.GONE);
          } else if (position == 1) {
            ticker.setVisibility(View.VISIBLE);
          }
          break;
        case "both":
          if (position == 0) {
            ticker.setVisibility(View.VISIBLE);
          } else if (position == 1) {
            ticker.setVisibility(View.GONE);
          } else if (position == 2) {
            ticker.setVisibility(View.GONE);
          }
          break;
        default:

      }
    }

    // The text is chosen separately from the tick; a `type` other than 0 or 1 leaves the text
    // unchanged.
    switch (type) {
      case 0:
        if (position == 0) {
          textView.setText(metaDataHelper.getTerm(R.string.above));
        }
        if (position == 1) {
          textView.setText(metaDataHelper.getTerm(R.string.below));
        }
        break;
      case 1:
        if (mode != 2) {
          if (position == 0) {
            // Fills the template with the gains and loses terms to build the combined row label.
            textView.setText(context.getResources().getString(R.string.gains_and_loses_template, metaDataHelper.getTerm(R.string.gains), metaDataHelper.getTerm(R.string.loses)));
          } else if (position == 1) {
            textView.setText(metaDataHelper.getTerm(R.string.gains));
          } else if (position == 2) {
            textView.setText(metaDataHelper.getTerm(R.string.loses));
          }
        } else {
          if (position == 0) {
            textView.setText(metaDataHelper.getTerm(R.string.gains));
          } else if (position == 1) {
            textView.setText(metaDataHelper.getTerm(R.string.loses));
          }
        }
        break;
        default:
    }

    return rowView;
  }
}
