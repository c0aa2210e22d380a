/*
 * Shows pre-market screen data for one selected index in a RecyclerView, loading it over Retrofit
 * and blinking quotes on EventBus events. The index comes from the "premarket_index" argument in
 * onAttach and changes through onIndexClick. Each fetch builds its request parameters from that
 * index, and the adapter's loading, data and no-data states are keyed by it. The request field
 * holds the in-flight call so onPause and index changes can cancel it, and both callbacks of a
 * cancelled call return early. EventBus registration is paired between onStart and onStop, and the
 * root view is inflated once and reused when the view is recreated.
 */
package com.quaterex.investing.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.crashlytics.android.Crashlytics
import com.quaterex.investing.InvestingViewIds
import com.quaterex.investing.adapters.PremarketAdapter
import com.quaterex.investing.adapters.PremarketIndex
import com.quaterex.investing.adapters.listeners.IndexSelectionListener
import com.quaterex.investing.data.enums.ScreenType
import com.quaterex.investing.data.events.QuoteBlinkEvent
import com.quaterex.investing.data.network.retrofit.RequestClient
import com.quaterex.investing.data.network.retrofit.RetrofitService
import com.quaterex.investing.data.responses.PreMarketResponse
import com.quaterex.investing.data.responses.ScreenDataResponse
import com.quaterex.investing.ui.fragments.base.BaseFragment
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder
import com.quaterex.investing.utilities.analytics.Tracking
import com.quaterex.investingCN.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PreMarketFragment : BaseFragment(), IndexSelectionListener {

    private lateinit var adapter: PremarketAdapter
    private var rootView: View? = null
    /**
     * Used when the arguments carry no "premarket_index".
     */
    private var premarketIndex : PremarketIndex = PremarketIndex.ALL_US_SHARES

    /**
     * Replaced on each fetch, then cancelled and cleared in onPause.
     */
    private var request : Call<ScreenDataResponse>? = null

    private fun initUI() {
        val inflater = LayoutInflater.from(context)
        adapter = PremarketAdapter(inflater, this)

        // If the layout has no view with this id, the adapter is still created but never attached.
        rootView?.apply {
            val recyclerView: RecyclerView? = findViewById(InvestingViewIds.recyclerView)
            if (recyclerView != null) {
                recyclerView.adapter = adapter
            }
        }
    }

    private fun fetchPremarketData() {
        // The loading state is shown for the current index before the call is made, so a failed or
        // empty reply always replaces it with data or no-data.
        adapter.showLoading(premarketIndex)

        // This overwrites request without cancelling the previous call, which is why onIndexClick
        // cancels first.
        request = RetrofitService.getRetrofitInstance(mApp, RequestClient::class.java, false).getScreen(getRequestParams())
        request?.enqueue(object : Callback<ScreenDataResponse> {
            override fun onFailure(call: Call<ScreenDataResponse>, t: Throwable) {
                // A cancelled call ends here, so a paused screen or a replaced index gets no
                // no-data state and no crash report.
                if (call.isCanceled) return
                t.printStackTrace()
                // Only reported when the throwable has a message, because sendException ignores
                // null.
                sendException(t.message?.toString())
                adapter.showNoData(premarketIndex)
            }

            override fun onResponse(call: Call<ScreenDataResponse>, response: Response<ScreenDataResponse>) {
                if (call.isCanceled) return
                // Null when the body is missing, the list is empty or the first entry has no
                // premarket data; Retrofit gives a null body for HTTP error codes, so those land
                // here too.
                val data = toPremarketResponse(response)
                if (data != null) {
                    adapter.updateData(premarketIndex, data)
                } else {
                    adapter.showNoData(premarketIndex)
                    sendException("retrofit response error")
                }
            }
        })
    }

    /**
     * A null message logs nothing; otherwise the message is stored under a key and an exception
     * with a fixed text is logged.
     */
    private fun sendException(data: String?) {
        if (data != null) {
            Crashlytics.setString("premarket_data_error", data)
            Crashlytics.logException(Exception("Get Premarket Data Error"))
        }
    }

    private fun toPremarketResponse(response: Response<ScreenDataResponse>): PreMarketResponse? {
        // A list that is not an ArrayList becomes null through the safe cast and is treated as no
        // data.
        val data = response.body()?.data as? ArrayList<ScreenDataResponse.Data>
        // Only the first entry counts: for a body with two entries, data[0].screen_data is used
        // and data[1] is ignored.
        val screen_data = if (data?.isNotEmpty() == true) response.body()?.data?.let { data ->
            (data[0] as ScreenDataResponse.Data?)?.screen_data
        } else {
            null
        }
        return screen_data?.premarketData
    }

    /**
     * With the "by_idx" filter, three parameters are sent, including the index's pair ids; any
     * other filter sends only screen_ID and category.
     */
    private fun getRequestParams(): HashMap<String, String>{
        val params: HashMap<String, String> = HashMap()
        params["screen_ID"] = ScreenType.PREMARKET.screenId.toString()
        params["category"] = premarketIndex.getFilterType()

        if (premarketIndex.getFilterType() == "by_idx"){
            params["pair_ID"] = premarketIndex.getIds()
        }

        return params
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Reading the argument here sets the index before onCreateView builds the adapter and
        // before onResume runs the first fetch.
        val sentParams = arguments
        sentParams?.apply {
            getSerializable("premarket_index")?.let {
                premarketIndex = it as PremarketIndex
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The adapter and its data are kept when the view is recreated, because initUI runs only
        // on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(fragmentLayout, null, false)
            initUI()
        }

        return rootView
    }

    override fun onStart() {
        super.onStart()
        sendScreenAnalytics()
        // Because onCreateView precedes onStart, the adapter exists before any blink event can
        // arrive.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Data is refetched on every resume, so returning to the screen always reloads the current
        // index, also after onPause cancelled the request.
        fetchPremarketData()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        socketUnsubscribe()
        super.onStop()
    }

    override fun onPause() {
        // Clearing the field keeps a later cancel from reaching this finished call.
        request?.cancel()
        request = null
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuoteBlinkEvent) {
        // Delivered on the main thread, as the adapter updates views.
        adapter.blinkQuote(event)
    }

    /**
     * Changing the index sends analytics with the new label first, then refetches for it after
     * cancelling an earlier request still in flight.
     */
    override fun onIndexClick(index: PremarketIndex) {
        premarketIndex = index
        sendIndexChangeEventAnalytic()
        request?.cancel()
        fetchPremarketData()
    }

    private fun sendScreenAnalytics() {
        val screenName = ScreenNameBuilder("/")
                .add("Pre-Market")
                .toString()
        Tracking(context).setScreenName(screenName).sendScreen()
    }

    private fun sendIndexChangeEventAnalytic() {
        val category = "Pre-Market"
        val action = "Drop-down menu tapped"
        val label = premarketIndex.getLabel()
        Tracking(context).setCategory(category).setAction(action).setLabel(label).sendEvent()
    }

    override fun getFragmentLayout(): Int = R.layout.premarket_fragment

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
