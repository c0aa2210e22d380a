/*
 * Loads the contract rows for one instrument from a screen endpoint and draws them as a two-part
 * table: a fixed start column for the QIP_month cells and a scrollable content table for every
 * other key. setUserVisibleHint, onCreateView or onResume call refreshData, which enqueues a
 * Retrofit call; onResponse hands the contracts to updateUI, which builds both tables through
 * setTable or shows the no-data layout, then hides the spinner. shouldSendRequest is the shared
 * flag: it is set while there is no context or after onPause cancels a call, and cleared as soon
 * as a call is enqueued. The root view is inflated once and kept, so the scroll listeners are
 * wired only on that first inflation.
 */
package com.quaterex.investing.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.crashlytics.android.Crashlytics
import com.quaterex.investing.data.entities.Contract
import com.quaterex.investing.data.enums.ScreenType
import com.quaterex.investing.data.network.retrofit.RequestClient
import com.quaterex.investing.data.network.retrofit.RetrofitService
import com.quaterex.investing.data.responses.ScreenDataResponse
import com.quaterex.investing.ui.components.TextViewExtended
import com.quaterex.investing.ui.fragments.base.BaseFragment
import com.quaterex.investingCN.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InstrumentContractsFragment : BaseFragment() {

    /**
     * Last list drawn; each response is compared with it by ArrayList equality so an equal list
     * does not rebuild the tables.
     */
    var contracts: ArrayList<Contract>? = null
    /**
     * True when a request is owed but could not run yet (no context) or was cancelled in onPause;
     * read by onCreateView and onResume.
     */
    var shouldSendRequest = false
    /**
     * Stays -1 until setUserVisibleHint reads the "item_id" argument; also attached to Crashlytics
     * reports.
     */
    var instrumentId: Long = -1
    /**
     * Kept so onPause can cancel the call that is in flight.
     */
    var request: Call<ScreenDataResponse>? = null
    /**
     * Held across onCreateView calls, so later view creations return this same view instead of
     * inflating again.
     */
    var rootView: View? = null

    /**
     * In RTL the start column sits on the right, so the horizontal scroll jumps to the right edge;
     * otherwise it jumps to the left edge.
     */
    private fun adjustScrollingDirection() {
        val isRtl = mApp.isRtl()
        if (isRtl) {
            rootView?.findViewById<HorizontalScrollView>(R.id.horizontal_scrollview)?.fullScroll(HorizontalScrollView.FOCUS_RIGHT)
        } else if (!isRtl) {
            rootView?.findViewById<HorizontalScrollView>(R.id.horizontal_scrollview)?.fullScroll(HorizontalScrollView.FOCUS_LEFT)
        }
    }

    /**
     * Runs once, right after the first inflation, before any table content exists.
     */
    private fun configContractsTable() {
        setParallelScrolling()
        adjustScrollingDirection()
    }

    /**
     * Used for QIP_month body cells and their header cells alike, so both get the same minimum
     * width, end divider and start alignment.
     */
    private fun configFirstColumnCell(contractScrollableTableCell: View) {
        contractScrollableTableCell.findViewById<View>(R.id.cell_end_divider)?.visibility = View.VISIBLE
        contractScrollableTableCell.minimumWidth = resources.getDimension(R.dimen.contracts_min_cell_width).toInt()
        contractScrollableTableCell.findViewById<TextViewExtended>(R.id.value)!!.gravity = Gravity.START
    }

    /**
     * A comma decimal is accepted: "1,25" becomes 1.25, so the result is green; "-0,5" gives red.
     * An unparsable value such as "" is reported, leaves change at 0.0 and so gets the neutral
     * c201 color.
     */
    private fun getValueChangeColor(changeValue: String): Int {
        var change = 0.0
        try {
            change = changeValue.replace(',', '.').toDouble()
        } catch (e: NumberFormatException) {
            // report to Crashlytics that the value for change can't be parsed
            Crashlytics.setString("error", e.message)
            Crashlytics.setLong("instrument id", instrumentId)
            Crashlytics.setString("description", "change value string is not parsable")
            Crashlytics.logException(Exception("Incorrect data in Contracts Table Fragment"))
        }

        return when {
            // context!! requires the fragment to be attached when cells are colored.
            change > 0 -> ContextCompat.getColor(context!!, R.color.tickers_green)
            change < 0 -> ContextCompat.getColor(context!!, R.color.tickers_red)
            else -> ContextCompat.getColor(context!!, R.color.c201)
        }
    }

    /**
     * Swaps the spinner for the table layout; the no-data layout, when shown, is controlled
     * separately.
     */
    private fun hideProgressBar() {
        rootView?.findViewById<LinearLayout>(R.id.main_contract_layout)?.visibility = View.VISIBLE
        rootView?.findViewById<ProgressBar>(R.id.instrument_contract_spinner)?.visibility = View.GONE
    }

    private fun refreshData() {
        val params = mutableMapOf<String, String>()
        params["pair_ID"] = instrumentId.toString()
        params["screen_ID"] = ScreenType.INSTRUMENTS_CONTRACTS.screenId.toString()

        // Each call replaces the stored request, so onPause cancels only the newest one.
        request = RetrofitService.getRetrofitInstance(mApp, RequestClient::class.java, false)
            .getScreen(params)
        request?.enqueue(object : Callback<ScreenDataResponse> {
            override fun onFailure(call: Call<ScreenDataResponse>, t: Throwable) {
                // A cancelled call comes from onPause: mark it for resending and leave the screen
                // as it is.
                if (call.isCanceled) {
                    shouldSendRequest = true
                    return
                }
                t.printStackTrace()
                showNoDataText()
                hideProgressBar()
                sendException(t.message)
            }

            override fun onResponse(call: Call<ScreenDataResponse>, response: Response<ScreenDataResponse>) {
                if (call.isCanceled) return
                val data = response.body()?.data
                var temp: ArrayList<Contract>? = null
                // A null body, null data and empty data all take the no-data branch.
                if (data?.isNotEmpty() == true) {
                    // temp is null when screen_data or contracts is missing; updateUI then shows
                    // the no-data text.
                    temp = response.body()?.data?.get(0)?.screen_data?.contracts
                    // When the new list equals the current one, neither updateUI nor
                    // hideProgressBar runs.
                    if (contracts == null || contracts != temp) {
                        contracts = temp
                        updateUI(contracts)
                    }
                } else {
                    showNoDataText()
                    hideProgressBar()
                    sendException("retrofit response error")
                }
            }
        })
        // Cleared synchronously after enqueue, before any callback; a later cancellation sets it
        // back to true.
        shouldSendRequest = false
    }

    /**
     * A null message sends nothing to Crashlytics.
     */
    private fun sendException(error: String?) {
        error?.let {
            Crashlytics.setString("getting_instrument_contracts_error", it)
            Crashlytics.logException(Exception("Get Instrument Contracts Error"))
        }
    }

    /**
     * Builds a header cell from the same layout as body cells, with the top divider hidden, the
     * label from meta.getTerm and gray text. setTable calls it twice per key: once for the visible
     * header row and once for the zero-height row.
     */
    private fun setHeaderView(rowKeyResId: Int): View {
        val headerView = LayoutInflater.from(context).inflate(R.layout.contract_scrollable_table_cell, null)
        headerView.findViewById<View>(R.id.cell_top_divider)!!.visibility = View.GONE
        headerView.findViewById<TextViewExtended>(R.id.value)!!.text = meta.getTerm(rowKeyResId)
        headerView.findViewById<TextViewExtended>(R.id.value)!!.setTextColor(ContextCompat.getColor(context!!, R.color.general_gray_color))
        if (rowKeyResId == R.string.QIP_month) {
            configFirstColumnCell(headerView)
        }
        return headerView
    }

    /**
     * Keeps the vertical position of the start column and the content columns in step. Touch
     * listeners return false so the touch still scrolls, and only record which view the user
     * touched. Each scroll listener copies its view's scrollY to the other view unless the other
     * view was the touched one, which stops the echo: a drag on the content copies y to the start
     * column, and the start column's listener then sees the content as touched and returns.
     */
    private fun setParallelScrolling() {

        rootView?.let { rootView ->

            // the scroll view last touched by the user drives the other one
            var touchedView: View? = null

            val startColumnScroll = rootView.findViewById<NestedScrollView>(R.id.start_column_scroll)
            startColumnScroll?.setOnTouchListener { startColumnScroll, _ ->
                touchedView = startColumnScroll
                return@setOnTouchListener false
            }

            rootView.findViewById<NestedScrollView>(R.id.content_columns_scroll)!!.apply {
                setOnTouchListener { scrollView, _ ->
                    touchedView = scrollView
                    return@setOnTouchListener false
                }

            }

            rootView.findViewById<NestedScrollView>(R.id.start_column_scroll)!!.apply {
                // Tree-observer scroll listeners fire for scrolls anywhere in the view tree, so
                // the touchedView check is what picks the direction.
                viewTreeObserver.addOnScrollChangedListener {

                    if (touchedView == rootView.findViewById<NestedScrollView>(R.id.content_columns_scroll)) {
                        return@addOnScrollChangedListener
                    } else {
                        rootView.findViewById<NestedScrollView>(R.id.content_columns_scroll)!!.scrollTo(scrollX, rootView.findViewById<NestedScrollView>(R.id.start_column_scroll)!!.scrollY)
                    }
                }
            }

            rootView.findViewById<NestedScrollView>(R.id.content_columns_scroll)!!.apply {
                viewTreeObserver.addOnScrollChangedListener {

                    if (touchedView == rootView.findViewById<NestedScrollView>(R.id.start_column_scroll)) {
                        return@addOnScrollChangedListener
                    } else {
                        rootView.findViewById<NestedScrollView>(R.id.start_column_scroll)!!.scrollTo(scrollX, rootView.findViewById<NestedScrollView>(R.id.content_columns_scroll)!!.scrollY)
                    }
                }
            }
        }
    }

    /**
     * Posted to run after setTable returns. Child 0 exists because setTable always inserts a
     * header row at index 0 before this runs. removeAllViews drops the header left from the
     * previous build before the new one is added.
     */
    private fun setScrollableHeaderRow() {
        // move the header rows out of the tables into the fixed header containers
        Handler().post {
            val contentTableFirstRow = rootView?.findViewById<TableLayout>(R.id.content_table)?.getChildAt(0) as TableRow
            rootView?.findViewById<TableLayout>(R.id.content_table)?.removeView(contentTableFirstRow)
            rootView?.findViewById<FrameLayout>(R.id.header_row)?.removeAllViews()
            rootView?.findViewById<FrameLayout>(R.id.header_row)?.addView(contentTableFirstRow)

            val startColumnTableFirstRow = rootView?.findViewById<TableLayout>(R.id.start_column_table)?.getChildAt(0) as TableRow
            rootView?.findViewById<TableLayout>(R.id.start_column_table)?.removeView(startColumnTableFirstRow)
            rootView?.findViewById<FrameLayout>(R.id.start_column_header)?.removeAllViews()
            rootView?.findViewById<FrameLayout>(R.id.start_column_header)?.addView(startColumnTableFirstRow)
        }
    }

    /**
     * Each call rebuilds both tables from scratch, so the old rows are cleared first.
     */
    private fun setTable(contractList: List<Contract>?) {
        val hideNoDataText = rootView?.findViewById<RelativeLayout>(R.id.contracts_no_data_layout)
        hideNoDataText?.visibility = View.GONE

        rootView?.findViewById<TableLayout>(R.id.content_table)?.removeAllViews()
        rootView?.findViewById<TableLayout>(R.id.start_column_table)?.removeAllViews()

        // header rows of the content table and of the start column table
        val tableHeaderRow = TableRow(context)
        // The zero-height divider rows hold a second copy of the header cells, so each column
        // stays at least as wide as its header after the visible header row moves to the fixed
        // frame.
        val tableHeaderTopDividerRow = TableRow(context)
        val startColumnTableHeaderRow = TableRow(context)
        val startColumnTableHeaderTopDividerRow = TableRow(context)

        // Headers come from the first contract's rowOrder alone, so columns line up only if every
        // contract lists the same keys in the same order.
        contractList?.forEachIndexed { contractIndex, contract ->
            val isFirstRow = contractIndex == 0
            val tableContentRow = TableRow(context)
            val startColumnTableContentRow = TableRow(context)

            // Each entry maps a string resource id (the column key) to the text shown in that
            // cell.
            contract.rowOrder.forEach {
                val rowKeyResId = it.key
                var rowTextValue = it.value

                val contractScrollableTableCell = LayoutInflater.from(context).inflate(R.layout.contract_scrollable_table_cell, null)

                // TextUtils.isEmpty is true for null and "", so both show "-".
                contractScrollableTableCell.findViewById<TextViewExtended>(R.id.value)!!.text = if (!TextUtils.isEmpty(rowTextValue)) {
                    rowTextValue
                } else {
                    "-"
                }

                if (rowKeyResId == R.string.QIP_month) {
                    configFirstColumnCell(contractScrollableTableCell)
                    startColumnTableContentRow.addView(contractScrollableTableCell)

                    if (isFirstRow) {
                        startColumnTableHeaderRow.addView(setHeaderView(rowKeyResId))
                        startColumnTableHeaderTopDividerRow.addView(setHeaderView(rowKeyResId), TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0))
                    }
                } else {
                    if (rowKeyResId == R.string.change) {
                        // A null change value becomes "0", which gets the neutral color.
                        contractScrollableTableCell.findViewById<TextViewExtended>(R.id.value)!!.setTextColor(getValueChangeColor(rowTextValue ?: "0"))
                    }

                    tableContentRow.addView(contractScrollableTableCell)
                    if (isFirstRow) {
                        tableHeaderRow.addView(setHeaderView(rowKeyResId))

                        tableHeaderTopDividerRow.addView(setHeaderView(rowKeyResId), TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0))
                    }
                }
            }

            // Each contract adds exactly one row to each table, so row positions match across the
            // two tables.
            rootView?.findViewById<TableLayout>(R.id.content_table)?.addView(tableContentRow)
            rootView?.findViewById<TableLayout>(R.id.start_column_table)?.addView(startColumnTableContentRow)
        }

        rootView?.findViewById<TableLayout>(R.id.content_table)?.apply {
            // The header goes to index 0, where setScrollableHeaderRow looks for it; the divider
            // row goes last.
            addView(tableHeaderRow, 0)
            addView(tableHeaderTopDividerRow)
        }

        rootView?.findViewById<TableLayout>(R.id.start_column_table)?.apply {
            addView(startColumnTableHeaderRow, 0)
            addView(startColumnTableHeaderTopDividerRow)
        }

        setScrollableHeaderRow()
    }

    private fun showNoDataText() {
        rootView?.findViewById<RelativeLayout>(R.id.contracts_no_data_layout)?.visibility = View.VISIBLE
    }

    /**
     * A null or empty list shows the no-data layout; the spinner is hidden in both cases.
     */
    private fun updateUI(contractList: ArrayList<Contract>?) {
        if (contractList?.isNotEmpty() != true) {
            showNoDataText()
        } else {
            setTable(contractList)
        }
        hideProgressBar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate and wire the scroll listeners only once; later calls reuse the kept view.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false)
            configContractsTable()
        }

        // Sends the request that was deferred because there was no context, or that onPause
        // cancelled.
        if (shouldSendRequest) refreshData()

        return rootView
    }

    /**
     * Cancels the in-flight request; onFailure then returns early because the call reports itself
     * cancelled, and the request is sent again in onResume.
     */
    override fun onPause() {
        request?.cancel()
        request = null

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // All three are needed: a pending request, an attached context and a visible page.
        if (shouldSendRequest && context != null && userVisibleHint) refreshData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Each time the page becomes visible the id is read again and a new request is sent, or
        // deferred until a context exists.
        if (isVisibleToUser) {
            // A missing "item_id" argument leaves the id at -1.
            instrumentId = arguments?.getLong("item_id") ?: -1L
            if (context == null) {
                shouldSendRequest = true
            } else {
                refreshData()
            }
        }
    }

    override fun getFragmentLayout(): Int = R.layout.instrument_contracts_fragment

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores the id under "item_id", the key setUserVisibleHint reads.
         */
        fun newInstance(instrumentId: Long): InstrumentContractsFragment {
            val bundle = Bundle().apply { putLong("item_id", instrumentId) }
            val fragment = InstrumentContractsFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
