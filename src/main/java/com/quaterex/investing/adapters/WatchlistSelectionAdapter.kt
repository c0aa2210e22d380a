/*
 * Backs a dialog's list of watchlists, showing one checkbox row per portfolio and a final row that
 * opens the create-watchlist screen. Each row's checked state lives in selectedStates, which
 * starts from whether the portfolio already holds pairId, changes as the user toggles, and is
 * public for outside code. Rows are built by view type, and bound through ViewHolderBinder.
 * setDialog should be called before the create row is tapped, or that row opens the new screen
 * without closing the dialog.
 */
package com.quaterex.investing.adapters

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.quaterex.investing.InvestingViewIds
import com.quaterex.investing.data.content_provider.MetaDataHelper
import com.quaterex.investing.data.enums.PortfolioTypesEnum
import com.quaterex.investing.data.enums.TabletFragmentTagEnum
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem
import com.quaterex.investing.helpers.AppUtils
import com.quaterex.investing.ui.activities.AddPortfolioActivity
import com.quaterex.investing.ui.activities.LiveActivityTablet
import com.quaterex.investing.ui.activities.base.BaseActivity
import com.quaterex.investing.ui.components.TextViewExtended
import com.quaterex.investingCN.R

class WatchlistSelectionAdapter(private val context: Context, val portfolios: List<RealmPortfolioItem>, val pairId: Long) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val metaDataHelper: MetaDataHelper = MetaDataHelper.getInstance(context)

    private var dialog: Dialog? = null

    // Checked state per portfolio, starting from whether it already contains the pair
    val selectedStates: Array<Boolean?> = Array(portfolios.size) { portfolios[it].quotesIds.contains(pairId) }

    interface ViewHolderBinder {
        fun bind(position: Int)
    }

    /**
     * One row beyond the portfolios holds the create button: 3 portfolios give 4 rows, positions 0
     * to 2 for watchlists and 3 for the button.
     */
    override fun getItemCount() = portfolios.size + 1

    /**
     * Only the last position is the create button; the ordinal returned here is turned back into
     * the enum in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) =
            if (position == portfolios.size) {
                ItemViewType.CREATE_BUTTON.ordinal
            } else {
                ItemViewType.WATCHLIST.ordinal
            }

    /**
     * Both holder types made in onCreateViewHolder implement ViewHolderBinder, so the cast holds
     * for holders made here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as ViewHolderBinder).bind(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is an ordinal from getItemViewType, so it indexes values() directly.
        val type = ItemViewType.values()[viewType]
        val resId = when (type) {
            ItemViewType.WATCHLIST -> R.layout.multi_choice_dialog_item
            ItemViewType.CREATE_BUTTON -> R.layout.create_portfolio_dialog_item
        }
        val v = LayoutInflater.from(context).inflate(resId, parent, false)
        return when (type) {
            ItemViewType.WATCHLIST -> WatchlistViewHolder(v)
            ItemViewType.CREATE_BUTTON -> CreateButtonViewHolder(v)
        }
    }

    /**
     * With no dialog set, showAddPortfolioScreen skips the dismiss through its null-safe call.
     */
    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    /**
     * Opens the add-portfolio screen preset to a single watchlist holding this pair; the context
     * must be a LiveActivityTablet on tablets and a BaseActivity on phones, or the casts throw
     * ClassCastException.
     */
    private fun showAddPortfolioScreen() {
        dialog?.dismiss()
        val bundle = Bundle()
        bundle.putString("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name)
        bundle.putLong("PAIR_ID", pairId)
        bundle.putBoolean("SINGLE_CHOICE_PORTFOLIO", true)
        bundle.putString("ANALYTICS_ORIGIN_CATEGORY", "Instrument")

        if (AppUtils.isTablet) {
            (context as LiveActivityTablet).menuFragment.showOtherFragment(TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT, bundle)
        } else {
            // The result returns to the activity's onActivityResult under request code 5512.
            val intent = Intent(context, AddPortfolioActivity::class.java)
            intent.putExtras(bundle)
            (context as BaseActivity).startActivityForResult(intent, 5512)
        }
    }

    enum class ItemViewType {
        WATCHLIST,
        CREATE_BUTTON,
    }

    private inner class WatchlistViewHolder(private val root: View) : RecyclerView.ViewHolder(root), ViewHolderBinder {

        override fun bind(position: Int) {
            // position is always below portfolios.size here, since the last position is the create
            // row.
            val portfolio = portfolios[position]
            root.findViewById<TextViewExtended>(InvestingViewIds.item_name)!!.text = portfolio.name
            // Detach the listener of a recycled row before restoring this row's state
            root.findViewById<AppCompatCheckBox>(InvestingViewIds.item_checkbox)!!.setOnCheckedChangeListener(null)
            // A null entry counts as unchecked through the == true comparison.
            root.findViewById<AppCompatCheckBox>(InvestingViewIds.item_checkbox)!!.isChecked = selectedStates[position] == true
            // The listener captures this position and writes selectedStates only; the adapter is
            // not notified.
            root.findViewById<AppCompatCheckBox>(InvestingViewIds.item_checkbox)!!.setOnCheckedChangeListener { _, isChecked -> selectedStates[position] = isChecked }
        }
    }

    private inner class CreateButtonViewHolder(private val root: View) : RecyclerView.ViewHolder(root), ViewHolderBinder {
        override fun bind(position: Int) {
            // The label is the localized term with a plus sign in front.
            val text = "+ ${metaDataHelper.getTerm(R.string.create_watchlist)}"

            root.findViewById<TextViewExtended>(InvestingViewIds.create_portfolio)!!.text = text
            root.setOnClickListener {
                showAddPortfolioScreen()
            }
        }
    }
}
