/*
 * Fetches a holdings screen for one instrument over Retrofit and fills a prebuilt layout with an
 * investment strategy text, a top holdings table, an asset allocation pie chart and table, and
 * sector and region tables that switch between bonds and equities. setUserVisibleHint or
 * onCreateView starts refreshData, whose callback stores the first returned holdingsInfo in
 * instrumentHolding and runs updateUI. updateUI calls each section builder in turn and then hides
 * the spinner. Each builder reads the shared instrumentHolding and rootView, returns early when
 * its data is null or empty, and passes rows to setTable. onPause cancels the pending call, and
 * both callbacks ignore a canceled call.
 */
package com.quaterex.investing.ui.fragments

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet

import com.crashlytics.android.Crashlytics
import com.quaterex.investing.InvestingViewIds
import com.quaterex.investing.data.entities.InstrumentHoldings
import com.quaterex.investing.data.entities.InstrumentHoldings.AssetAllocation
import com.quaterex.investing.data.entities.InstrumentHoldings.Holdings
import com.quaterex.investing.data.entities.InstrumentHoldings.RegionData
import com.quaterex.investing.data.entities.InstrumentHoldings.SectorData
import com.quaterex.investing.data.entities.InstrumentHoldings.TableItem
import com.quaterex.investing.data.enums.ScreenType
import com.quaterex.investing.data.enums.TabletFragmentTagEnum
import com.quaterex.investing.data.network.retrofit.RequestClient
import com.quaterex.investing.data.network.retrofit.RetrofitService
import com.quaterex.investing.data.responses.ScreenDataResponse
import com.quaterex.investing.helpers.AppUtils
import com.quaterex.investing.ui.activities.LiveActivity
import com.quaterex.investing.ui.activities.LiveActivityTablet
import com.quaterex.investing.ui.components.Category
import com.quaterex.investing.ui.components.ExpandableTextView
import com.quaterex.investing.ui.components.TextViewExtended
import com.quaterex.investing.ui.fragments.base.BaseFragment
import com.quaterex.investing.ui.fragments.containers.FragmentTag
import com.quaterex.investing.utilities.misc.HexColorValidator
import com.quaterex.investingCN.R
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart

import java.util.ArrayList
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InstrumentHoldingFragment : BaseFragment() {
    /**
     * Holdings payload from the latest successful response; it stays null until onResponse sets
     * it, and every section builder returns early while it is null.
     */
    private var instrumentHolding: InstrumentHoldings? = null
    /**
     * Inflated once in onCreateView and kept across view recreation; every findViewById lookup
     * goes through it, and each lookup is guarded against it being null.
     */
    private var rootView: View? = null
    /**
     * The in-flight screen request; onPause cancels it and clears it so a late callback cannot
     * update the UI.
     */
    private var request: Call<ScreenDataResponse?>? = null
    /**
     * Instrument id read from the "item_id" argument each time the fragment becomes visible; -1
     * means no id was supplied.
     */
    private var instrumentId: Long = -1
    /**
     * Set when the fragment becomes visible before it has a context, so the request is deferred
     * until onCreateView runs; refreshData clears it.
     */
    private var shouldSendRequest = false

    /**
     * Parses a decimal that may use a comma separator, so "12,5" gives 12.5f; null or unparsable
     * text gives -1f, which sorts such rows last in the descending sorts below.
     */
    private fun asFloat(value: String?): Float {
        var decimalText = value
        if (decimalText == null) {
            return -1f
        }
        try {
            decimalText = decimalText.replace(',', '.')
            return java.lang.Float.valueOf(decimalText!!)
        } catch (e: NumberFormatException) {
            return -1f
        }
    }

    /**
     * Builds a tinted circle used as the leading icon of asset allocation name cells; the color
     * text is turned into an int by HexColorValidator.
     */
    private fun makeColoredDot(color: String?): Drawable? {

        val hexToSet = HexColorValidator.parseColorNameToHex(context, color)

        // mutate() gives this drawable its own state, so tinting one dot does not recolor other
        // users of the same resource.
        var dotDrawable = ContextCompat.getDrawable(context!!, R.drawable.chart_circle)?.mutate()
        if (dotDrawable != null) {
            dotDrawable = DrawableCompat.wrap(dotDrawable)
            DrawableCompat.setTint(dotDrawable, hexToSet!!)
            // SRC_IN keeps the circle's shape and alpha and replaces its pixels with the tint
            // color.
            DrawableCompat.setTintMode(dotDrawable, PorterDuff.Mode.SRC_IN)
        }
        return dotDrawable
    }

    /**
     * Opens the instrument page for a holding row: the pair id becomes "item_id" (-1 when null)
     * and the screen is routed through the tablet menu or the phone tab manager.
     */
    private fun openInstrument(pairId: String?) {
        try {
            val bundle = Bundle()
            // toLong throws NumberFormatException on non-numeric ids; the catch below logs it to
            // Crashlytics instead of navigating.
            bundle.putLong("item_id", if (pairId != null) pairId.toLong() else -1)
            bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId())
            bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG)

            if (AppUtils.isTablet) {
                val activity = activity as LiveActivityTablet
                activity.menuFragment.showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle)
            } else {
                (getContext() as LiveActivity).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle)
            }
        } catch (e: NumberFormatException) {
            Crashlytics.setString("description", "error while parsing Pair id in top holding table")
            Crashlytics.setString("instrument_id", instrumentId.toString())
            Crashlytics.setString("error", e.message)
            Crashlytics.logException(Exception("Instrument Holding Error"))
        }
    }

    /**
     * Reports a request failure to Crashlytics; a null message is ignored and nothing is logged.
     */
    private fun sendException(value: String?) {
        if (value != null) {
            Crashlytics.setString("getting_instrument_profile_error", value)
            Crashlytics.logException(Exception("Get Instrument Profile Error"))
        }
    }

    /**
     * Set the asset allocation pie chart in the UI. The graph is not displayed if the data needed to populate it is not available.
     */
    private fun setAssetAllocationPieChart() {
        // Three guards: no payload, no allocation list or no inflated view each leave the chart
        // hidden.
        if (instrumentHolding == null) {
            return
        }
        if (instrumentHolding!!.assetsAllocation == null) {
            return
        }
        if (rootView == null) {
            return
        }
        val assetAllocationChart = rootView!!.findViewById<PieChart>(InvestingViewIds.asset_allocation_chart)
                ?: return

        val legend = assetAllocationChart.getLegend()
        legend.setEnabled(false)
        assetAllocationChart.setDrawHoleEnabled(true)
        assetAllocationChart.setHoleRadius(assetAllocationChart.getResources().getDimension(R.dimen.instrument_holdings_chart_hole_radius))
        // Chart is set up as a non-interactive donut without legend, description or slice labels,
        // so the placeholder labels set later never appear on screen.
        assetAllocationChart.setTransparentCircleRadius(61f)
        assetAllocationChart.animateY(1500, Easing.EasingOption.EaseInOutSine)
        assetAllocationChart.setHoleColor(ContextCompat.getColor(assetAllocationChart.getContext(), R.color.c214))
        assetAllocationChart.setDrawSliceText(false)
        // Percent mode makes slice sizes relative to the sum of the entries, so the raw values
        // need not add up to 100.
        assetAllocationChart.setUsePercentValues(true)
        assetAllocationChart.setTouchEnabled(false)
        assetAllocationChart.setDescription(null)
        val assetsAllocationDataToDisplay = ArrayList<AssetAllocation>()
        // First pass keeps items whose value is at least 0.01 and whose fieldName does not contain
        // "Other"; a null value counts as "0" and is dropped. For example "0,005" parses to 0.005
        // and is left out of the chart.
        for (i in instrumentHolding!!.assetsAllocation!!.indices) {
            var shouldDisplayItem = false
            try {
                val itemValue = instrumentHolding!!.assetsAllocation!![i].value
                if ((itemValue?.replace(',', '.') ?: "0").toFloat() >= 0.01 && !instrumentHolding!!.assetsAllocation!![i].fieldName!!.contains("Other")) {
                    shouldDisplayItem = true
                }
            } catch (e: NumberFormatException) {
                Crashlytics.setString("description", "Value parsing error when drawing asset allocation pie chart")
                Crashlytics.setString("instrument_id", instrumentId.toString())
                Crashlytics.setString("error", e.message)
                Crashlytics.logException(Exception("Instrument Holding Error"))
            }
            if (shouldDisplayItem) {
                assetsAllocationDataToDisplay.add(instrumentHolding!!.assetsAllocation!![i])
            }
        }
        val numberOfEntries = assetsAllocationDataToDisplay.size
        val colors = IntArray(numberOfEntries)
        val values = ArrayList<Entry>(numberOfEntries)
        // Second pass turns kept items into entries indexed by position, with colors stored at the
        // same index so slice i gets the color of item i.
        for (i in 0 until numberOfEntries) {
            val valString = assetsAllocationDataToDisplay[i].value
            var value = valString?.replace(',', '.')?.toFloat() ?: 0f
            colors[i] = HexColorValidator.parseColorNameToHex(assetAllocationChart.getContext(), assetsAllocationDataToDisplay[i].color)!!
            // Values below 1 get 1 added, so 0.5 is drawn as 1.5; values of 1 and above are used
            // as they are.
            if (value < 1) value++
            values.add(Entry(value, i))
        }
        val assetDataSet = PieDataSet(values, null)
        assetDataSet.setColors(*colors)
        assetDataSet.setSliceSpace(5f)
        assetDataSet.setDrawValues(false)
        // Labels are only index strings, one per entry, as PieData needs an x-label array as long
        // as the entry list.
        val assetsSectionsLabels = arrayOfNulls<String>(numberOfEntries)
        for (i in assetsSectionsLabels.indices) {
            assetsSectionsLabels[i] = "it = $i"
        }
        assetAllocationChart.setData(PieData(assetsSectionsLabels, assetDataSet))
        assetAllocationChart.invalidate()
        // The chart becomes visible only after data is set; every early return above leaves it in
        // its layout default state.
        assetAllocationChart.visibility = View.VISIBLE
    }

    /**
     * Set the asset allocation section in the UI. This includes both the pie chart and the table. If no data is
     * available, then the section is not displayed.
     */
    private fun setAssetAllocationSection() {
        // Returns without showing the category when the payload or its allocation list is null or
        // empty.
        if (instrumentHolding == null) {
            return
        }
        val assetAllocationData = instrumentHolding!!.assetsAllocation
        if (assetAllocationData == null || assetAllocationData.size <= 0) {
            return
        }

        // Display the category and compute the pie chart.
        if (rootView != null) {
            val category = rootView!!.findViewById<View>(InvestingViewIds.asset_allocation_category) as Category?
            category?.visibility = View.VISIBLE
        }
        // Chart is built first and does its own checks; the table below is built from the full
        // allocation list, not the chart's filtered list.
        setAssetAllocationPieChart()

        // Content of the table is prepared and displayed below.
        if (rootView == null) return

        // Returns quietly when the layout has no table, after the category and chart may already
        // have been shown.
        val assetAllocationTable: TableLayout = rootView!!.findViewById(InvestingViewIds.asset_allocation_table) ?: return

        val itemsToDisplay = ArrayList<TableItem>()
        // Table filter keeps non-zero values whose fieldName lacks "other_pie_chart". It differs
        // from the chart filter: a negative value or 0.005 is listed here but not drawn, and a
        // null value counts as 0 and is dropped.
        for (data in assetAllocationData) {
            var shouldDisplayItem = false
            try {
                val itemValue = data.value
                if ((itemValue?.replace(',', '.')?.toFloat() ?: 0f) != 0f && !data.fieldName!!.contains("other_pie_chart")) {
                    shouldDisplayItem = true
                }
            } catch (e: NumberFormatException) {
                Crashlytics.setString("description", "Value parsing error when adding asset allocation to table")
                Crashlytics.setString("instrument_id", instrumentId.toString())
                Crashlytics.setString("error", e.message)
                Crashlytics.logException(Exception("Instrument Holding Error"))
            }
            if (shouldDisplayItem) {
                itemsToDisplay.add(data)
            }
        }
        // setTable clears the table and adds a header row built from the first item's columns.
        setTable(assetAllocationTable, itemsToDisplay)
        assetAllocationTable.visibility = View.VISIBLE
    }

    /**
     * Set the region allocation data for bonds, that is then displayed in the table.
     *
     * @param bondRegionData Contains the bond region data.
     */
    private fun setBondRegionData(bondRegionData: ArrayList<RegionData>) {
        // Assign a click action to the heading in order to toggle visibility of the table.
        if (rootView != null) {
            // Makes the bonds heading visible and lets a click switch the region section to the
            // bonds table.
            val bondsToggleTextView = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_bonds_toggle) as TextViewExtended?
            if (bondsToggleTextView != null) {
                bondsToggleTextView.visibility = View.VISIBLE
                bondsToggleTextView.setOnClickListener { v: View -> toggleRegionAllocationTables(v) }
            }
        }

        // View is created here.
        if (rootView != null) {
            // The table is filled even though it may be hidden; toggleRegionAllocationTables
            // decides which of the two region tables is shown.
            val bondCountryDataTable = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_bonds_table) as TableLayout?
            if (bondCountryDataTable != null) {
                setTable(bondCountryDataTable, bondRegionData)
            }
        }
    }

    /**
     * Set the sector allocation data for bonds, that is then displayed in the table.
     *
     * @param bondSectorData Contains the bond sector data.
     */
    private fun setBondSectorData(bondSectorData: ArrayList<SectorData>) {
        // Same pattern as setBondRegionData, using the sector section's bonds heading and table.
        if (rootView != null) {
            val bondsToggleTextView = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_bonds_toggle) as TextViewExtended?
            if (bondsToggleTextView != null) {
                bondsToggleTextView.visibility = View.VISIBLE
                bondsToggleTextView.setOnClickListener { v: View -> toggleSectorAllocationTables(v) }
            }
        }


        // View is created here.
        if (rootView != null) {
            // Filled while possibly hidden; toggleSectorAllocationTables controls visibility.
            val bondSectorDataTable = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_bonds_table) as TableLayout?
            if (bondSectorDataTable != null) {
                setTable(bondSectorDataTable, bondSectorData)
            }
        }
    }

    /**
     * Generate the header view for the tables to be added as the first row of the table.
     *
     * @param title Should contain the R.string.id of the header.
     * @return Outputs the view configured as a table row.
     */
    private fun setHeaderView(title: Int): View {
        // Header cells reuse the data cell layout with its top divider hidden; title is used as a
        // string resource id resolved through meta.getTerm.
        val v = LayoutInflater.from(context).inflate(R.layout.contract_table_cell, null)
        val tempViewToChange = v.findViewById<View>(InvestingViewIds.cell_top_divider)
        tempViewToChange!!.visibility = View.GONE
        var valueTempViewToChange = v.findViewById<View>(InvestingViewIds.value) as TextViewExtended?
        valueTempViewToChange!!.text = meta.getTerm(title)
        // Colors the header of every table in the fragment.
        valueTempViewToChange = v.findViewById(InvestingViewIds.value)
        // Gray text separates header cells from data cells, which keep the layout's default color.
        valueTempViewToChange!!.setTextColor(ContextCompat.getColor(context!!, R.color.general_gray_color))
        return v!!
    }

    /**
     * Set the investment strategy section in the UI. This includes just a heading and the text itself. If no data
     * is present, then this section is not displayed.
     */
    private fun setInvestmentStrategySection() {
        // A null strategy text returns at once and changes nothing; a blank one hides the
        // description; otherwise the category is shown and the text is rendered.
        if (instrumentHolding == null) {
            return
        }
        val info = instrumentHolding!!.investmentStrategyData ?: return
        if (info.isBlank()) {
            if (rootView != null) {
                val descriptionDisplay = rootView!!.findViewById<View>(InvestingViewIds.investing_strategy_description) as ExpandableTextView?
                descriptionDisplay?.visibility = View.GONE
            }
        } else {
            if (rootView != null) {
                val investingStrategyCategory = rootView!!.findViewById<View>(InvestingViewIds.investing_strategy_category) as Category?
                investingStrategyCategory?.visibility = View.VISIBLE
            }
            if (rootView != null) {
                val descriptionDisplay = rootView!!.findViewById<View>(InvestingViewIds.investing_strategy_description) as ExpandableTextView?
                if (descriptionDisplay != null) {
                    // Text is rendered as collapsed HTML that expands on click.
                    showInvestmentStrategyDataSnippet(descriptionDisplay, info)
                }
            }
        }
    }

    /**
     * Set the region allocation section in the UI. This includes the bonds and stock region allocation tables.
     * If no data is present at all, then this section is entirely empty.
     */
    private fun setRegionAllocationSection() {
        // Region lists are sorted in place on the shared payload, so a later rebuild from the same
        // payload sees them already sorted.
        if (instrumentHolding == null) {
            return
        }
        val isStockDataPresent = instrumentHolding!!.stockRegionData != null && !instrumentHolding!!.stockRegionData!!.isEmpty()
        val isBondDataPresent = instrumentHolding!!.bondRegionData != null && !instrumentHolding!!.bondRegionData!!.isEmpty()

        // Both bonds and stocks data are handled separately. If neither is present, then the section is not displayed.
        if (!isStockDataPresent && !isBondDataPresent) {
            return
        }
        if (rootView != null) {
            val category = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_category) as Category?
            category?.visibility = View.VISIBLE
        }
        if (isBondDataPresent) {
            if (instrumentHolding!!.bondRegionData!!.size > 1) {
                // Sorts largest value first by comparing o2 with o1; for example values "30",
                // "5,5" and null end up as 30, 5.5, then the null row as -1.
                instrumentHolding!!.bondRegionData!!.sortWith { o1: RegionData?, o2: RegionData? -> java.lang.Float.compare(asFloat(o2!!.value), asFloat(o1!!.value)) }
            }
            setBondRegionData(instrumentHolding!!.bondRegionData!!)
        }
        if (isStockDataPresent) {
            if (instrumentHolding!!.stockRegionData!!.size > 1) {
                instrumentHolding!!.stockRegionData!!.sortWith { o1, o2 ->
                    java.lang.Float.compare(asFloat(o2.value),
                            asFloat(o1.value))
                }
            }
            // Once both tables are filled, the equities heading is selected, so equities show
            // first when both exist and bonds show only when there is no stock data.
            setStockRegionData(instrumentHolding!!.stockRegionData!!)
            if (rootView != null) {
                val regionAllocationEquities = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_equities_toggle) as TextViewExtended?
                regionAllocationEquities?.let { toggleRegionAllocationTables(it) }
            }
        } else {
            // No stock data, so the bonds table is the one made visible.
            if (rootView != null) {
                val regionAllocationEquities = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_bonds_toggle) as TextViewExtended?
                regionAllocationEquities?.let { toggleRegionAllocationTables(it) }
            }
        }
    }

    /**
     * Set the sector allocation section in the UI. This includes the bonds and stock sector allocation tables.
     * If no data is present at all, then this section is entirely empty.
     */
    private fun setSectorAllocationSection() {
        // Mirrors setRegionAllocationSection with the sector lists, sector views and sector
        // toggle.
        if (instrumentHolding == null) {
            return
        }
        val isStockDataPresent = instrumentHolding!!.stockSectorData != null && !instrumentHolding!!.stockSectorData!!.isEmpty()
        val isBondDataPresent = instrumentHolding!!.bondSectorData != null && !instrumentHolding!!.bondSectorData!!.isEmpty()

        // Both bonds and stocks data are handled separately. If neither is present, then the section is not displayed.
        if (!isStockDataPresent && !isBondDataPresent) {
            return
        }
        if (rootView != null) {
            val category = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_category) as Category?
            category?.visibility = View.VISIBLE
        }
        if (isBondDataPresent) {
            if (instrumentHolding!!.bondSectorData!!.size > 1) {
                // Same descending sort by asFloat, done in place on the shared payload.
                instrumentHolding!!.bondSectorData!!.sortWith { o1: SectorData?, o2: SectorData? -> java.lang.Float.compare(asFloat(o2!!.value), asFloat(o1!!.value)) }
            }
            setBondSectorData(instrumentHolding!!.bondSectorData!!)
        }
        if (isStockDataPresent) {
            if (instrumentHolding!!.stockSectorData!!.size > 1) {
                instrumentHolding!!.stockSectorData!!.sortWith { o1, o2 ->
                    java.lang.Float.compare(asFloat(o2.value),
                            asFloat(o1.value))
                }
            }
            // Equities are selected when stock data exists; otherwise the bonds toggle is applied
            // below.
            setStockSectorData(instrumentHolding!!.stockSectorData)
            if (rootView != null) {
                val regionAllocationEquities = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_equities_toggle) as TextViewExtended?
                regionAllocationEquities?.let { toggleSectorAllocationTables(it) }
            }
        } else {
            if (rootView != null) {
                val regionAllocationEquities = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_bonds_toggle) as TextViewExtended?
                regionAllocationEquities?.let { toggleSectorAllocationTables(it) }
            }
        }
    }

    /**
     * Set the region allocation data for stocks, that is then displayed in the table.
     *
     * @param stockRegionData Contains the stock region data.
     */
    private fun setStockRegionData(stockRegionData: ArrayList<RegionData>) {
        // Assign a click action to the heading in order to toggle visibility of the table.
        if (rootView != null) {
            // Equities heading is shown and wired to the same region toggle as the bonds heading.
            val equitiesToggleTextView = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_equities_toggle) as TextViewExtended?
            if (equitiesToggleTextView != null) {
                equitiesToggleTextView.visibility = View.VISIBLE
                equitiesToggleTextView.setOnClickListener { v: View -> toggleRegionAllocationTables(v) }
            }
        }

        // Table is filled here.
        if (rootView != null) {
            // Region stock rows fill the equities table; visibility is left to the toggle.
            val stockCountryDataTable = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_equities_table) as TableLayout?
            if (stockCountryDataTable != null) {
                setTable(stockCountryDataTable, stockRegionData)
            }
        }
    }

    /**
     * Set the sector allocation data for stocks, that is then displayed in the table.
     *
     * @param stockSectorData Contains the stock sector data.
     */
    private fun setStockSectorData(stockSectorData: ArrayList<SectorData>?) {
        // Assign a click action to the heading in order to toggle visibility of the table.
        if (rootView != null) {
            // Same wiring for the sector equities heading.
            val equitiesToggleTextView = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_equities_toggle) as TextViewExtended?
            if (equitiesToggleTextView != null) {
                equitiesToggleTextView.visibility = View.VISIBLE
                equitiesToggleTextView.setOnClickListener { v: View -> toggleSectorAllocationTables(v) }
            }
        }

        // Table is filled here.
        if (rootView != null) {
            // The caller passes this list only after checking it is non-null and non-empty, which
            // the !! below relies on.
            val stockSectorDataTable = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_equities_table) as TableLayout?
            if (stockSectorDataTable != null) {
                setTable(stockSectorDataTable, stockSectorData!!)
            }
        }
    }

    /**
     * Rebuilds a TableLayout: each item's rowOrder entries become one row of cells, and the first
     * item's keys also become the header row, which is inserted at index 0 after all data rows are
     * added. An empty list leaves only an empty header row. Columns come from the first item only,
     * so a later item with extra entries gets cells without a header.
     */
    private fun setTable(table: TableLayout, tableItems: List<TableItem>) {
        table.removeAllViews()
        val firstRow = TableRow(context)
        for ((currentRowIndex, tableItem) in tableItems.withIndex()) {
            val row = TableRow(context)
            for ((titleKey, currentValue) in tableItem.rowOrder) {
                // Keys are string resource ids stored as text; a non-numeric key makes toInt
                // throw.
                val currentTitle = titleKey.toInt()
                if (currentRowIndex == 0) {
                    firstRow.addView(setHeaderView(currentTitle))
                }
                val v = LayoutInflater.from(context).inflate(R.layout.contract_table_cell, null)
                val tempViewToChange = v.findViewById<View>(InvestingViewIds.value) as TextViewExtended?
                tempViewToChange!!.text = if (!TextUtils.isEmpty(currentValue)) currentValue else "-"
                // Symbol cells of holdings rows get the link color and open that holding's
                // instrument page on click.
                if (currentTitle == R.string.instr_symbol && !TextUtils.isEmpty(currentValue) && tableItem is Holdings) {
                    val valueTempViewToChange = v.findViewById<View>(InvestingViewIds.value) as TextViewExtended?
                    valueTempViewToChange!!.setTextColor(ContextCompat.getColor(context!!, R.color.instrument_profile_link))
                    v.setOnClickListener { openInstrument(tableItem.pairID) }
                } else if (currentTitle == R.string.Name && tableItem is AssetAllocation) {
                    val dotDrawable: Drawable? = makeColoredDot((tableItem as AssetAllocation?)!!.color)
                    val valueTempViewToChange = v.findViewById<View>(InvestingViewIds.value) as TextViewExtended?
                    valueTempViewToChange!!.setCompoundDrawablesRelativeWithIntrinsicBounds(dotDrawable, null, null, null)
                    val valueTempViewToChange2 = v.findViewById<View>(InvestingViewIds.value) as TextViewExtended?
                    valueTempViewToChange2!!.compoundDrawablePadding = resources.getDimension(R.dimen.instrument_holdings_chart_dot_padding).toInt()
                }
                row.addView(v)
            }
            val tempView: View? = row.getChildAt(0)
            // First cell of each data row is widened and aligned to the start, and the header row
            // gets the same below, so both line up.
            if (tempView != null) setWeightToTheFirstCellInATableRow(tempView)
            table.addView(row)
        }
        val tempView: View? = firstRow.getChildAt(0)
        if (tempView != null) setWeightToTheFirstCellInATableRow(tempView)
        // Header goes in at index 0 so it sits above the data rows added in the loop.
        table.addView(firstRow, 0)
    }

    /**
     * Set the top holdings section in the UI. This includes the top holding table. If no data is available,
     * then the section is not displayed.
     */
    private fun setTopHoldingsSection() {
        // Section stays hidden when the payload is missing or the holdings list is null or empty.
        if (instrumentHolding == null) {
            return
        }
        val topHoldingsData = instrumentHolding!!.topHoldings
        if (topHoldingsData == null || topHoldingsData.size <= 0) {
            return
        }
        if (rootView != null) {
            val category = rootView!!.findViewById<View>(InvestingViewIds.top_holdings_category) as Category?
            category?.visibility = View.VISIBLE
        }
        if (rootView != null) {
            val topHoldingsTable = rootView!!.findViewById<View>(InvestingViewIds.top_holdings_table) as TableLayout?
            if (topHoldingsTable != null) {
                // Holdings rows get clickable symbol cells in setTable because they are Holdings
                // items.
                setTable(topHoldingsTable, topHoldingsData)
                topHoldingsTable.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Set the weight of the first cell in the TableRow.
     *
     * @param firstCell Should contain the view of the first cell in the table row.
     */
    private fun setWeightToTheFirstCellInATableRow(firstCell: View) {
        // Width 0 with weight 1 lets the first cell take all space left by the other cells in the
        // row.
        firstCell.layoutParams = TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
        val tempViewToChange = firstCell.findViewById<View>(InvestingViewIds.value) as TextViewExtended?
        val params = tempViewToChange!!.layoutParams as LinearLayout.LayoutParams
        // Start gravity and start alignment keep the first column's text on the leading side in
        // both left-to-right and right-to-left layouts.
        params.gravity = Gravity.START
        firstCell.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        val valueTempViewToChange = firstCell.findViewById<View>(InvestingViewIds.value) as TextViewExtended?
        valueTempViewToChange!!.layoutParams = params
    }

    /**
     * Displays a generic error toast.
     */
    private fun showErrorToast() {
        // Skipped when the fragment is detached, since the toast is anchored to the activity's
        // content view.
        if (activity != null) {
            mApp.showToast(activity!!.findViewById(android.R.id.content), meta.getTerm(R.string.something_went_wrong_text))
        }
    }

    /**
     * Displays the investment strategy HTML text collapsed; clicking the view toggles between the collapsed
     * and the expanded state.
     *
     * @param descriptionDisplay    The ExpandableTextView view in which text is shown.
     * @param investmentStrategyData The HTML text with the investment strategy data to display.
     */
    private fun showInvestmentStrategyDataSnippet(descriptionDisplay: ExpandableTextView, investmentStrategyData: String) {
        // Flag 63 combines HtmlCompat's FROM_HTML separator flags, so block elements are split
        // with single line breaks.
        val collapsedText = androidx.core.text.HtmlCompat.fromHtml(investmentStrategyData, 63)
        descriptionDisplay.setText(SpannableString(collapsedText))
        // Starts collapsed; each click switches between the collapsed and the expanded state.
        descriptionDisplay.collapseText()
        descriptionDisplay.setOnClickListener { if (descriptionDisplay.isExpanded()) descriptionDisplay.collapseText() else descriptionDisplay.expandText() }
    }

    /**
     * Stops the progress bar from displaying.
     */
    private fun stopProgressBar() {
        // Called when the UI is built or when the response is empty; other failures leave the
        // spinner showing.
        if (rootView != null) {
            val holderProgressBar = rootView!!.findViewById<View>(InvestingViewIds.instrument_holdings_spinner) as ProgressBar?
            holderProgressBar?.visibility = View.GONE
        }
    }

    /**
     * Toggle between the bonds and stock allocation tables. Only one table is visible at a given time.
     *
     * @param targetElement Contains the view of the heading for the stock/bond allocation table.
     */
    private fun toggleRegionAllocationTables(targetElement: View) {
        // A click on the bonds heading selects it, deselects equities, shows the bonds table and
        // hides the equities table; any other id changes nothing.
        if (targetElement.id == R.id.region_allocation_bonds_toggle) {
            if (rootView != null) {
                val bondsToggleTextView = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_bonds_toggle) as TextView?
                bondsToggleTextView?.isSelected = true
            }
            if (rootView != null) {
                val equitiesToggleTextView = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_equities_toggle) as TextView?
                equitiesToggleTextView?.isSelected = false
            }
            if (rootView != null) {
                val bondCountryDataTable = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_bonds_table) as TableLayout?
                bondCountryDataTable?.visibility = View.VISIBLE
            }
            if (rootView != null) {
                val stockCountryDataTable = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_equities_table) as TableLayout?
                stockCountryDataTable?.visibility = View.GONE
            }
        } else if (targetElement.id == R.id.region_allocation_equities_toggle) {
            if (rootView != null) {
                val bondsToggleTextView = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_bonds_toggle) as TextView?
                bondsToggleTextView?.isSelected = false
            }
            if (rootView != null) {
                val equitiesToggleTextView = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_equities_toggle) as TextView?
                equitiesToggleTextView?.isSelected = true
            }
            if (rootView != null) {
                val bondCountryDataTable = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_bonds_table) as TableLayout?
                bondCountryDataTable?.visibility = View.GONE
            }
            if (rootView != null) {
                val stockCountryDataTable = rootView!!.findViewById<View>(InvestingViewIds.region_allocation_equities_table) as TableLayout?
                stockCountryDataTable?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Toggle between the bonds and stock allocation tables. Only one table is visible at a given time.
     *
     * @param targetElement Contains the view of the heading for the stock/bond allocation table.
     */
    private fun toggleSectorAllocationTables(targetElement: View) {
        // Same switching for the sector section: the bonds heading shows the bonds table and hides
        // equities.
        if (targetElement.id == R.id.sector_allocation_bonds_toggle) {
            if (rootView != null) {
                val bondsToggleTextView = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_bonds_toggle) as TextView?
                bondsToggleTextView?.isSelected = true
            }
            if (rootView != null) {
                val equitiesToggleTextView = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_equities_toggle) as TextView?
                equitiesToggleTextView?.isSelected = false
            }
            if (rootView != null) {
                val bondSectorDataTable = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_bonds_table) as TableLayout?
                bondSectorDataTable?.visibility = View.VISIBLE
            }
            if (rootView != null) {
                val stockSectorDataTable = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_equities_table) as TableLayout?
                stockSectorDataTable?.visibility = View.GONE
            }
        } else if (targetElement.id == R.id.sector_allocation_equities_toggle) {
            if (rootView != null) {
                val bondsToggleTextView = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_bonds_toggle) as TextView?
                bondsToggleTextView?.isSelected = false
            }
            if (rootView != null) {
                val equitiesToggleTextView = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_equities_toggle) as TextView?
                equitiesToggleTextView?.isSelected = true
            }
            if (rootView != null) {
                val bondCountryDataTable = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_bonds_table) as TableLayout?
                bondCountryDataTable?.visibility = View.GONE
            }
            if (rootView != null) {
                val stockCountryDataTable = rootView!!.findViewById<View>(InvestingViewIds.sector_allocation_equities_table) as TableLayout?
                stockCountryDataTable?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the sections in a fixed order and hides the spinner last; each builder checks its own
     * data, so a missing section does not stop the ones after it.
     */
    private fun updateUI() {
        setInvestmentStrategySection()
        setTopHoldingsSection()
        setAssetAllocationSection()
        setSectorAllocationSection()
        setRegionAllocationSection()
        stopProgressBar()
    }

    override fun getFragmentLayout(): Int {
        return R.layout.instrument_holdings_fragment
    }

    /**
     * Inflates only once and returns the stored view on later calls; the null parent means the
     * layout's root params are not applied from a container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), null)
        }
        // Sends the request deferred by setUserVisibleHint when the fragment became visible before
        // it had a context.
        if (shouldSendRequest)
            refreshData()
        return rootView
    }

    /**
     * rootView is not cleared here, so the next onCreateView returns the same view hierarchy with
     * its filled tables.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Canceling here makes both callbacks return at their isCanceled checks, so no UI work runs
     * after pause.
     */
    override fun onPause() {
        if (request != null) {
            request!!.cancel()
            request = null
        }
        super.onPause()
    }

    /**
     * Requests the holdings screen for instrumentId. The shared instrumentHolding is only replaced
     * when a non-empty response arrives. Inside this method meta is the local query map, not the
     * inherited meta used for getTerm.
     */
    fun refreshData() {
        val meta: MutableMap<String, String> = HashMap()
        meta["pair_ID"] = instrumentId.toString()
        meta["screen_ID"] = ScreenType.INSTRUMENTS_HOLDINGS.getScreenId().toString()
        request = RetrofitService.getRetrofitInstance(mApp,
                RequestClient::class.java, false).getScreen(meta)

        // Callbacks run asynchronously; a new refreshData replaces request, so onPause cancels
        // only the latest call.
        request?.enqueue(object : Callback<ScreenDataResponse?> {

            override fun onFailure(call: Call<ScreenDataResponse?>, t: Throwable) {
                // Canceled calls return without any toast or logging.
                if (call.isCanceled()) return
                t.printStackTrace()
                showErrorToast()
                sendException(t.message)
            }

            override fun onResponse(call: Call<ScreenDataResponse?>,
                                    response: Response<ScreenDataResponse?>) {
                // Returns early, without touching the UI, when the call was canceled.
                if (call.isCanceled()) return

                // A null body, null data or empty data list hides the spinner, shows the error
                // toast and logs a generic message.
                if (response.body()?.data == null || response.body()?.data!!.isEmpty()) {
                    stopProgressBar()
                    showErrorToast()
                    sendException("retrofit response error")
                    return
                }

                // Only the first element of data is used; any null along the chain leaves
                // instrumentHolding null.
                instrumentHolding = response.body()?.data?.get(0)?.screen_data?.holdingsInfo

                // When holdingsInfo is null, updateUI does not run, so the spinner is not hidden
                // on this path.
                if (instrumentHolding != null) updateUI()
            }
        })
        // Cleared right after enqueueing, so onCreateView does not send the same request again.
        shouldSendRequest = false
    }

    /**
     * Each time the fragment becomes visible it rereads the id and reloads: at once when a context
     * exists, otherwise on the next onCreateView.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Bundle.getLong returns 0 for a missing key, so -1 appears only when there are no
            // arguments at all.
            instrumentId = arguments?.getLong("item_id") ?: -1L
            if (context == null)
                shouldSendRequest = true
            else refreshData()
        }
    }

    companion object {
        /**
         * Stores the id under "item_id", the key setUserVisibleHint reads back.
         */
        fun newInstance(instrumentId: Long): InstrumentHoldingFragment {
            val instrumentHoldingFragment = InstrumentHoldingFragment()
            val args = Bundle()
            args.putLong("item_id", instrumentId)
            instrumentHoldingFragment.setArguments(args)
            return instrumentHoldingFragment
        }
    }
}
