/*
 * Declares the HTTP endpoints the app calls, each a GET on a path relative to the base URL that
 * RetrofitService sets. RetrofitService.getRetrofitInstance turns this interface into a proxy, and
 * every call it makes passes through that client's interceptor, which appends shared query
 * parameters and headers. Many methods hit the same script and differ only in the response class
 * that Gson parses the JSON body into.
 */
package com.quaterex.investing.data.network.retrofit;

import com.quaterex.investing.data.responses.AlertCounterValueResponse;
import com.quaterex.investing.data.responses.AlertFeedResponse;
import com.quaterex.investing.data.responses.AndroidProductIDSResponse;
import com.quaterex.investing.data.responses.ChartInitResponse;
import com.quaterex.investing.data.responses.ChartTimeFrameResponse;
import com.quaterex.investing.data.responses.DeviceRegistrationResponse;
import com.quaterex.investing.data.responses.DividendCalendarResponse;
import com.quaterex.investing.data.responses.DividendsResponse;
import com.quaterex.investing.data.responses.EarningsChartResponse;
import com.quaterex.investing.data.responses.EnrollWebinarResponse;
import com.quaterex.investing.data.responses.FinancialsResponse;
import com.quaterex.investing.data.responses.GetArticlesResponse;
import com.quaterex.investing.data.responses.GetInstrumentsResponse;
import com.quaterex.investing.data.responses.GetPortfoliosResponse;
import com.quaterex.investing.data.responses.HistoricalDataResponse;
import com.quaterex.investing.data.responses.InstrumentCommentResponse;
import com.quaterex.investing.data.responses.IpoCalendarResponse;
import com.quaterex.investing.data.responses.LocalWatchlistResponse;
import com.quaterex.investing.data.responses.LoginStageResponse;
import com.quaterex.investing.data.responses.PortfolioRelatedArticlesResponse;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.data.responses.SentimentsResponse;
import com.quaterex.investing.data.responses.WebinarsResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import okhttp3.CacheControl;

public interface RequestClient {

	/**
	 * Sends the whole request as a single "data" query value. handlePortfolioData below makes an
	 * identical request to the same script and parses it into the same type.
	 */
	@GET("/portfolio_api.php")
	Call<GetPortfoliosResponse> getPortfoliosScreen(@Query("data") String params);

	/**
	 * Retrofit URL-encodes each map entry and sends it as a query parameter. Entries such as
	 * screen_ID and lang_ID are later read by the interceptor, which changes what else is added to
	 * the URL.
	 */
	@GET("/get_screen.php")
	Call<WebinarsResponse> getWebinarScreen(@QueryMap Map<String, String> queryMap);

	@GET("/alerts_api.php")
	Call<AlertCounterValueResponse> getAlertsFeedCounter(@QueryMap Map<String, String> queryMap);

	@GET("/get_screen.php")
	Call<DividendCalendarResponse> getDividendCalendarScreen(@QueryMap Map<String, String> queryMap);

	/**
	 * All IDs travel in this one query value, as the caller formats them.
	 */
	@GET("/get_pair_attr.php")
	Call<GetInstrumentsResponse> getPairAttributes(@Query("pair_IDs") String pair_IDs);

	@GET("/portfolio_api.php")
	Call<GetPortfoliosResponse> handlePortfolioData(@Query("data") String params);

	@GET("/user_api.php")
	Call<LoginStageResponse> getMandatorySignUpStatus(@Query("data") String params);

	@GET("/local_portfolio_api.php")
	Call<LocalWatchlistResponse> getLocalWatchlist(@QueryMap Map<String, String> queryMap);

	@GET("/chart_init.php")
	Call<ChartInitResponse> getChartData(@QueryMap Map<String, String> queryMap);

	@GET("/get_screen.php")
	Call<FinancialsResponse> getFinancialsScreen(@QueryMap Map<String, String> queryMap);

	@GET("/get_screen.php")
	Call<DividendsResponse> getInstrumentDividendsScreen(@QueryMap Map<String, String> queryMap);

	/**
	 * The interceptor finds a screen_ID entry in this map and counts it as a promotion screen
	 * view, unless it is the drawer screen.
	 */
	@GET("/get_screen.php")
	Call<ScreenDataResponse> getScreen(@QueryMap Map<String, String> queryMap);

	/**
	 * Overload that also sends a Cache-Control header built from the CacheControl's text form. The
	 * interceptor only adds headers, so this one reaches the server unchanged.
	 */
	@GET("/get_screen.php")
	Call<ScreenDataResponse> getScreen(@QueryMap Map<String, String> queryMap, @Header("Cache-Control") CacheControl cacheControl);

	@GET("/get_screen.php")
	Call<HistoricalDataResponse> getHistoricalDataScreen(@QueryMap Map<String, String> queryMap);

	@GET("/chart_range.php")
	Call<ChartTimeFrameResponse> getChartTimeFrame(@QueryMap Map<String, String> queryMap);

	@GET("/sentiments_api.php")
	Call<SentimentsResponse> getSentiments(@Query("data") String params);

	@GET("/comments_api.php")
	Call<InstrumentCommentResponse> getComments(@QueryMap Map<String, String> queryMap);

	@GET("/alerts_api.php")
	Call<AlertFeedResponse> getAlertsFeedScreen(@Query("data") String params);

	@GET("/get_screen.php")
	Call<IpoCalendarResponse> getIpoCalendarScreen(@QueryMap Map<String, String> queryMap);

	@GET("/portfolio_api.php")
	Call<PortfolioRelatedArticlesResponse> getPortfolioRelatedNews(@Query("data") String params);

	/**
	 * Same script and type as getScreen, so the drawer's screen_ID in the map is what keeps this
	 * request from counting as a screen view.
	 */
	@GET("/get_screen.php")
	Call<ScreenDataResponse> getBottomDrawerData(@QueryMap Map<String, String> queryMap);
    
	@GET("/user_api.php")
	Call<AndroidProductIDSResponse> getProducts(@Query("data") String params);

	@GET("/get_screen.php")
	Call<ScreenDataResponse> getEconomicCalendarScreen(@QueryMap Map<String, String> queryMap);

	@GET("/get_screen.php")
	Call<EnrollWebinarResponse> enrollWebinar(@QueryMap Map<String, String> queryMap);

	@GET("/get_article.php")
	 Call<GetArticlesResponse> getArticleData(@QueryMap Map<String, String> queryMap);

	/**
	 * A GET like its getter twin, so the whole change has to travel in the query map.
	 */
	@GET("/local_portfolio_api.php")
	Call<LocalWatchlistResponse> setLocalWatchlist(@QueryMap Map<String, String> queryMap);

	@GET("/android_register_app.php")
	Call<DeviceRegistrationResponse> registerDevice(@QueryMap Map<String, String> queryMap);

	/**
	 * Call<Void> discards any body, so the caller only learns whether the call succeeded.
	 * changeLang hits the same script the same way.
	 */
	@GET("/android_register_app.php")
	Call<Void> updatePushId(@QueryMap Map<String, String> queryMap);

	/**
	 * The reply is a JSON array, so the converter builds a list with one element per array entry.
	 */
	@GET("/chart_earning.php")
	Call<List<EarningsChartResponse>> getEarningsChart(@QueryMap Map<String, String> queryMap);

	@GET("/android_register_app.php")
	Call<Void> changeLang(@QueryMap Map<String, String> queryMap);

	@GET
	Call<Void> sendPixel(@Url String pndAdsHitUrl, @QueryMap Map<String, String> queryMap);

	/**
	 * Four separate query parameters. Retrofit leaves out any whose value is null.
	 */
	@GET("/HuaweiUsersApp.php")
	Call<Void> sendHuaweiData(@Query("open_id") String open_id, @Query("location") String location, @Query("sign") String sign, @Query("source") String source);
}
