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
import retrofit2.z.e_2;
import retrofit2.z.q;
import retrofit2.z.r;
import retrofit2.z.u;

/**
 * Each method maps to a GET on a PHP endpoint relative to the base URL set in RetrofitService.
 * Several methods share one path, so the response type alone decides how the same endpoint's JSON
 * is parsed.
 */
public interface RequestClient {

	/**
	 * Endpoints that take a single "data" query string expect the caller to pack every argument
	 * into that one value.
	 */
	@e_2("/portfolio_api.php")
	Call<GetPortfoliosResponse> getPortfoliosScreen(@q("data") String params);

	/**
	 * get_screen.php serves many screens. The caller's map, usually through its screen_ID, picks
	 * which screen comes back, and the interceptor counts that ID as a screen view.
	 */
	@e_2("/get_screen.php")
	Call<WebinarsResponse> getWebinarScreen(@r Map<String, String> queryMap);

	@e_2("/alerts_api.php")
	Call<AlertCounterValueResponse> getAlertsFeedCounter(@r Map<String, String> queryMap);

	@e_2("/get_screen.php")
	Call<DividendCalendarResponse> getDividendCalendarScreen(@r Map<String, String> queryMap);

	@e_2("/get_pair_attr.php")
	Call<GetInstrumentsResponse> getPairAttributes(@q("pair_IDs") String pair_IDs);

	@e_2("/portfolio_api.php")
	Call<GetPortfoliosResponse> handlePortfolioData(@q("data") String params);

	@e_2("/user_api.php")
	Call<LoginStageResponse> getMandatorySignUpStatus(@q("data") String params);

	@e_2("/local_portfolio_api.php")
	Call<LocalWatchlistResponse> getLocalWatchlist(@r Map<String, String> queryMap);

	@e_2("/chart_init.php")
	Call<ChartInitResponse> getChartData(@r Map<String, String> queryMap);

	@e_2("/get_screen.php")
	Call<FinancialsResponse> getFinancialsScreen(@r Map<String, String> queryMap);

	@e_2("/get_screen.php")
	Call<DividendsResponse> getInstrumentDividendsScreen(@r Map<String, String> queryMap);

	@e_2("/get_screen.php")
	Call<ScreenDataResponse> getScreen(@r Map<String, String> queryMap);

	@e_2("/get_screen.php")
	Call<HistoricalDataResponse> getHistoricalDataScreen(@r Map<String, String> queryMap);

	@e_2("/chart_range.php")
	Call<ChartTimeFrameResponse> getChartTimeFrame(@r Map<String, String> queryMap);

	@e_2("/sentiments_api.php")
	Call<SentimentsResponse> getSentiments(@q("data") String params);

	@e_2("/comments_api.php")
	Call<InstrumentCommentResponse> getComments(@r Map<String, String> queryMap);

	@e_2("/alerts_api.php")
	Call<AlertFeedResponse> getAlertsFeedScreen(@q("data") String params);

	@e_2("/get_screen.php")
	Call<IpoCalendarResponse> getIpoCalendarScreen(@r Map<String, String> queryMap);

	@e_2("/portfolio_api.php")
	Call<PortfolioRelatedArticlesResponse> getPortfolioRelatedNews(@q("data") String params);

	@e_2("/get_screen.php")
	Call<ScreenDataResponse> getBottomDrawerData(@r Map<String, String> queryMap);
    
	@e_2("/user_api.php")
	Call<AndroidProductIDSResponse> getProducts(@q("data") String params);

	@e_2("/get_screen.php")
	Call<ScreenDataResponse> getEconomicCalendarScreen(@r Map<String, String> queryMap);

	@e_2("/get_screen.php")
	Call<EnrollWebinarResponse> enrollWebinar(@r Map<String, String> queryMap);

	@e_2("/get_article.php")
	 Call<GetArticlesResponse> getArticleData(@r Map<String, String> queryMap);

	@e_2("/local_portfolio_api.php")
	Call<LocalWatchlistResponse> setLocalWatchlist(@r Map<String, String> queryMap);

	@e_2("/android_register_app.php")
	Call<DeviceRegistrationResponse> registerDevice(@r Map<String, String> queryMap);

	/**
	 * This shares a path with registerDevice, but the response body is ignored, so only the query
	 * map tells the two calls apart.
	 */
	@e_2("/android_register_app.php")
	Call<Void> updatePushId(@r Map<String, String> queryMap);

	/**
	 * The body is a JSON array, not an object, which is why the return type is a List.
	 */
	@e_2("/chart_earning.php")
	Call<List<EarningsChartResponse>> getEarningsChart(@r Map<String, String> queryMap);

	@e_2("/android_register_app.php")
	Call<Void> changeLang(@r Map<String, String> queryMap);

	/**
	 * There is no path here, so the full URL must come from the argument. The interceptor still
	 * adds its common parameters and headers to that URL.
	 */
	@e_2
	Call<Void> sendPixel(@u String pndAdsHitUrl, @r Map<String, String> queryMap);

	@e_2("/HuaweiUsersApp.php")
	Call<Void> sendHuaweiData(@q("open_id") String open_id, @q("location") String location, @q("sign") String sign, @q("source") String source);
}
