package com.quaterex.investing_base.controller.service;

import android.content.Intent;
import android.support.v4.app.WakefulIntentService;
import android.text.TextUtils;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.quaterex.investing_base.model.entities.Positions;
import com.quaterex.investing_base.model.realm.RealmInitManager;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing_base.model.requests.PortfoliosRequest;
import com.quaterex.investing_base.model.responses.GetPortfoliosResponse;

import io.realm.Realm;
import io.realm.RealmResults;
import java.util.ArrayList;

/**
 * Background service
 */
public class MainService extends WakefulIntentService {
	private ApiClient apiClient;
	private BaseInvestingApplication application;

	/**
	 * Close a position
	 *
	 * @param intent {@link Intent}
	 * @param result {@link Intent}
	 * @return success
	 */
	private boolean closePosition(Intent intent, Intent result) {
		boolean ret = true;

		try {
			ArrayList<PortfoliosRequest> reqArray = new ArrayList<>();
			PortfoliosRequest req_data = new PortfoliosRequest();

			String portfolioId = intent.getStringExtra("portfolio_id");
			final String selectedCurrency = resolveTarget(intent);

			req_data.setClosePositionsData(portfolioId,
					intent.getStringExtra("INTENT_ROW_ID"),
					intent.getStringExtra("com.quaterex.investing.INTENT_CLOSE_PRICE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_CLOSE_DATE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_COMMISSION"),
					selectedCurrency,
					intent.getStringExtra("com.quaterex.investing.INTENT_LEVERAGE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_CLOSE_ALL"),
					intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID"),
					intent.getStringExtra("com.quaterex.investing.INTENT_OPERATION"), true);
			reqArray.add(req_data);

			GetPortfoliosResponse res = apiClient.requestPortfolios(reqArray);

			if (res != null && res.system.status.equals("ok")) {
				application.setIntPrefRes("portfolio_quotes_limit", res.data.get(0).screen_data.portfolio_limit.intValue());

				String newRowId = null;

				// A count of exactly one in the group sums triggers a fresh holdings summary
				// fetch, so the cached holdings match the server after the close.
				if (res.data.get(0).screen_data.groupSums.NumberOfPositions != null && Integer.parseInt(res.data.get(0).screen_data.groupSums.NumberOfPositions) == 1) {

					// request the holdings summary of the portfolio
					PortfoliosRequest req_data_positions = new PortfoliosRequest();

					// set relevant data for the request
					req_data_positions.setGetHoldingsPositionsData(portfolioId, "summary", null, null, "NONE");


					// ---------------------------------------------------------
					// perform the http call to get the user portfolio holdings
					// ---------------------------------------------------------
					// add the current request to the array list
					reqArray.clear();
					// The list is cleared first so only the summary request is sent, not the close
					// request again.
					reqArray.add(req_data_positions);

					// get the holdings items
					GetPortfoliosResponse positionsRes = apiClient.requestPortfolios(reqArray);

					if (positionsRes != null && positionsRes.system.status.equals("ok")) {
						RealmInitManager.initHoldingsPositions(positionsRes, Long.parseLong(portfolioId), true);
					}
					// This loop runs even when positionsRes is null or not "ok", so a failed
					// holdings call ends in an exception that the outer catch turns into a false
					// return.
					for (Positions pos : positionsRes.data.get(0).screen_data.positions) {
						// Only a position matching leverage, point value, operation and pair keeps
						// its row id; when several match, the last one in the list wins.
						if (pos.leverage.equals(intent.getStringExtra("com.quaterex.investing.INTENT_LEVERAGE"))
								&& pos.point_value.equals(intent.getStringExtra("com.quaterex.investing.INTENT_POINT_VALUE"))
								&& pos.type.equalsIgnoreCase(intent.getStringExtra("com.quaterex.investing.INTENT_OPERATION"))
								&& pos.pair_id.equalsIgnoreCase(intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID"))) {
							newRowId = pos.row_id;
						}
					}
				}

				res.data.get(0).screen_data.groupSums.pairdId = intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID");
				// Falls back to the id of the closed row when no remaining position matches, so
				// the caller always gets some row id.
				res.data.get(0).screen_data.groupSums.rowId = newRowId != null ? newRowId : res.data.get(0).screen_data.id;
				result.putExtra(IntentKeys.INTENT_GROUP_SUMS, res.data.get(0).screen_data.groupSums);

			} else {
				// A null response or error code "1001" is reported to the caller as an invalid
				// token; other errors only make the method return false.
				if (res == null || res.system.message_error_code.equals("1001")) {
					result.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
				}
				ret = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * load holdings positions
	 *
	 * @param intent {@link Intent}
	 * @param result {@link Intent}
	 * @return success
	 */
	private boolean loadHoldingsPositions(Intent intent, Intent result) {
		boolean ret = true;

		try {
			ArrayList<PortfoliosRequest> reqArray = new ArrayList<>();
			PortfoliosRequest req_data = new PortfoliosRequest();
			boolean isExtraParams = false;

			String sort = intent.getStringExtra("INTENT_PORTFOLIO_SORT");
			String portfolioId = intent.getStringExtra("portfolio_id");

			req_data.setGetHoldingsPositionsData(portfolioId,
					intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_TYPE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_CURRENCY"),
					intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID"), sort);
			// Operation, leverage and point value are sent only when all three are present;
			// isExtraParams records this and is passed on to initHoldingsPositions.
			if (intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_OPERATION") != null &&
					intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_LEVERAGE") != null &&
					intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE") != null) {
				req_data.operation = intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_OPERATION");
				req_data.leverage = intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_LEVERAGE");
				// The raw point value, when present and non-empty, takes priority over the
				// formatted one in the request.
				if (intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE_RAW") != null && intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE_RAW").length() > 0) {
					req_data.point_value = intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE_RAW");
				} else {
					req_data.point_value = intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE");
				}
				isExtraParams = true;
			}

			reqArray.add(req_data);

			// get the holdings items
			GetPortfoliosResponse res = apiClient.requestPortfolios(reqArray);

			if (res != null && res.system.status.equals("ok")) {
				try {
					// Storage failures inside this block are caught by the inner handler, so the
					// method still returns true once the server answered "ok".
					RealmInitManager.initHoldingsPositions(res, Long.parseLong(portfolioId), isExtraParams);

					// skip responses without screen data
					if (res != null && res.data != null && res.data.size() > 0 && res.data.get(0).screen_data != null) {
						if (!TextUtils.isEmpty(res.data.get(0).screen_data.existClose)) {
							result.putExtra("HAS_CLOSED_POSITIONS", res.data.get(0).screen_data.existClose.equals("true"));
						}

						application.setIntPrefRes("portfolio_quotes_limit", res.data.get(0).screen_data.portfolio_limit.intValue());

						if (res.data.get(0).screen_data.positions != null && res.data.get(0).screen_data.positions.size() != 0) {
							updatePortfolioPositions(res, portfolioId);
						} else {
							// With no positions returned, the stored positions are still updated
							// when the request was not filtered by pair; a pair-filtered request
							// only raises the no-data flag.
							if (intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID") == null) {
								updatePortfolioPositions(res, portfolioId);
								result.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
							} else {
								result.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
							}
						}
					}
				} catch (Exception e) {
					// errors while storing the positions are only logged
					e.printStackTrace();
				}
			} else {
				if (res == null || res.system.message_error_code.equals("1001")) {
					result.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
				} else if (res.system.message_error_code.equals("203")) {
					result.putExtra("PORTFOLIO_ALREADY_DELETED", true);
				}
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * new position
	 *
	 * @param intent {@link Intent}
	 * @param result {@link Intent}
	 * @return success
	 */
	private boolean addPosition(Intent intent, Intent result) {
		// Starts as false and becomes true only when the server returned a row id for the new
		// position.
		boolean ret = false;

		try {
			ArrayList<PortfoliosRequest> reqArray = new ArrayList<>();
			PortfoliosRequest req_data = new PortfoliosRequest();

			String portfolioId = intent.getStringExtra("portfolio_id");
			final String selectedCurrency = resolveTarget(intent);

			req_data.setAddPositionsData(portfolioId,
					intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID"),
					intent.getStringExtra("com.quaterex.investing.INTENT_OPERATION"),
					intent.getStringExtra("com.quaterex.investing.INTENT_AMOUNT"),
					intent.getStringExtra("com.quaterex.investing.INTENT_PRICE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_OPEN_DATE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_COMMISSION"),
					intent.getStringExtra("com.quaterex.investing.INTENT_LEVERAGE"),
					selectedCurrency, true);
			reqArray.add(req_data);

			GetPortfoliosResponse res = apiClient.requestPortfolios(reqArray);

			if (res != null && res.system.status.equals("ok")) {

				if (res != null && res.data != null && res.data.size() > 0 && res.data.get(0).screen_data != null) {

					application.setIntPrefRes("portfolio_quotes_limit", res.data.get(0).screen_data.portfolio_limit.intValue());

					if (res.data.get(0).screen_data.id != null) {

						// if position was only one update holdings
						if (res.data.get(0).screen_data.groupSums.NumberOfPositions != null && Integer.parseInt(res.data.get(0).screen_data.groupSums.NumberOfPositions) == 1) {
							// request the holdings summary of the portfolio
							PortfoliosRequest req_data_positions = new PortfoliosRequest();

							// set relevant data for the request
							req_data_positions.setGetHoldingsPositionsData(portfolioId, "summary", null, null, "NONE");

							// ---------------------------------------------------------
							// perform the http call to get the user portfolio holdings
							// ---------------------------------------------------------
							// add the current request to the array list
							reqArray.clear();
							// Same pattern as in closePosition: the add request is replaced by the
							// summary request before the second call.
							reqArray.add(req_data_positions);

							// get the holdings items
							GetPortfoliosResponse positionsRes = apiClient.requestPortfolios(reqArray);

							if (positionsRes != null && positionsRes.system.status.equals("ok")) {
								RealmInitManager.initHoldingsPositions(positionsRes, Long.parseLong(portfolioId), true);
							}
						}

						res.data.get(0).screen_data.groupSums.pairdId = intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID");
						res.data.get(0).screen_data.groupSums.rowId = res.data.get(0).screen_data.id;
						result.putExtra(IntentKeys.INTENT_GROUP_SUMS, res.data.get(0).screen_data.groupSums);
						ret = true;
					} else {
						// An "ok" response without a row id clears the positions content provider
						// and raises the no-data flag, and the method returns false.
						getContentResolver().delete(InvestingContract.PositionsDict.CONTENT_URI, null, null);
						result.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
					}
				}
			} else {
				if (res == null || res.system.message_error_code.equals("1001")) {
					result.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
				}
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	// sync user portfolios data
	private boolean syncPortfolios(Intent result) {
		boolean ret = true;

		try {

			ArrayList<PortfoliosRequest> reqArray = new ArrayList<>();
			PortfoliosRequest req_data = new PortfoliosRequest();
			// set relevant data for the request
			req_data.setGetAllPortfolios(true);

			reqArray.add(req_data);

			// get the portfolio pages items
			GetPortfoliosResponse res = apiClient.requestPortfolios(reqArray);

			// if server returns response with bad data
			if (res != null && res.system.status.equals("ok") && isPortfolioResponseValid(res)) {
				try {
					if (res != null && res.data != null && res.data.size() > 0 && res.data.get(0).screen_data != null) {

						application.setIntPrefRes("portfolio_quotes_limit", res.data.get(0).screen_data.portfolio_limit.intValue());

					}
					// identify nullable for portfolio refresh
					if (res.data.get(0).screen_data.portfolio != null) {
						// parse portfolio items data
						RealmInitManager.initPortfolios(res.data.get(0).screen_data.portfolio, true, application);
					} else { // delete cache if user has no portfolios on server side
						result.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
						try (Realm realm = Realm.getDefaultInstance()) {
							// Only server-backed items (isLocal false) are removed, so portfolios
							// that exist only on the device survive.
							RealmResults<RealmPortfolioItem> results = realm.where(RealmPortfolioItem.class).equalTo("isLocal", false).findAll();
							realm.executeTransaction(transactionRealm -> deleteLocalPortfolioItems(results, transactionRealm));
						}
					}
				} catch (Exception e) {
					// errors while storing the portfolios are only logged
					e.printStackTrace();
				}
			} else {
				// Unlike the other methods, a null response here is not checked before reading its
				// error code; the outer catch then returns false without setting the token flag.
				if (res.system.message_error_code.equals("1001")) {
					result.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
				}
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	// update the currency of the holdings
	private boolean updateHoldingsCurrency(Intent intent, Intent result) {
		boolean ret = false;

		try {
			ArrayList<PortfoliosRequest> reqArray = new ArrayList<>();
			PortfoliosRequest req_data = new PortfoliosRequest();

			String portfolioId = intent.getStringExtra("portfolio_id");
			req_data.updateHoldingsCurrency(
					portfolioId,
					intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_TYPE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_CURRENCY"),
					intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID"));

			reqArray.add(req_data);

			// send the currency update
			GetPortfoliosResponse res = apiClient.requestPortfolios(reqArray);

			// The success action is set only for an "ok" response, yet the method returns true
			// whenever no exception is thrown, so callers should check the action rather than the
			// return value.
			if (res != null && res.system.status.equals("ok")) {
				RealmInitManager.initHoldingsPositions(res, Long.parseLong(portfolioId), false);
				result.setAction("com.quaterex.investing.ACTION_UPDATE_CURRENCY_ACTION_UPDATE_SUCCESS");
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * The realm parameter is unused; this runs inside executeTransaction, which Realm needs before
	 * deleting objects.
	 */
	private static void deleteLocalPortfolioItems(RealmResults results, Realm realm) {
		results.deleteAllFromRealm();
	}
}
