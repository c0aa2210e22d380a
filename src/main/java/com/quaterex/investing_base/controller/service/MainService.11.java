package com.quaterex.investing_base.controller.service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.WakefulIntentService;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.quaterex.investing_base.controller.network.NetworkIntentKeys;
import com.quaterex.investing_base.model.entities.Portfolios;
import com.quaterex.investing_base.model.entities.Positions;
import com.quaterex.investing_base.model.realm.RealmInitManager;
import com.quaterex.investing.data.requests.BrokerRequest;
import com.quaterex.investing_base.model.requests.PortfoliosRequest;
import com.quaterex.investing_base.model.responses.BaseResponse;
import com.quaterex.investing_base.model.responses.BrokerResponse;
import com.quaterex.investing_base.model.responses.GetPortfoliosResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.quaterex.investing_base.view.components.PortfolioObject;
import io.realm.RealmList;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Background worker for network requests. Each handler reads its inputs from the incoming intent
 * and records the outcome as an action or extras on nextIntent for the caller to broadcast.
 */
public class MainService extends WakefulIntentService {

  private BaseInvestingApplication application;
  private ApiClient apiClient;


  private void searchByType(Intent intent, Intent nextIntent) {
    String clickedPairID = intent.getStringExtra(NetworkIntentKeys.CLICKED_PAIR_ID);
    String searchKey = intent.getStringExtra(NetworkIntentKeys.SEARCH_KEY);
    BaseResponse response = apiClient.search(searchKey, clickedPairID);
    if (response != null) {
      // Both outcomes echo the search key, so the receiver can tell which query the result belongs
      // to.
      nextIntent.setAction("com.quaterex.investing.ACTION_SEARCH_SUCCESS");
      nextIntent.putExtra("result", response);
      nextIntent.putExtra(NetworkIntentKeys.SEARCH_KEY, searchKey);
    } else {
      nextIntent.setAction("com.quaterex.investing.ACTION_SEARCH_FAIL");
      nextIntent.putExtra(NetworkIntentKeys.SEARCH_KEY, searchKey);
    }
  }

  private void searchByQuery(Intent intent, Intent nextIntent) {
    String searchKey = intent.getStringExtra(NetworkIntentKeys.SEARCH_KEY);
    BaseResponse response = apiClient.searchByQuery(searchKey);
    if (response != null) {
      // As in searchByType, the key is echoed on both success and failure.
      nextIntent.setAction("com.quaterex.investing.ACTION_SEARCH_SUCCESS");
      nextIntent.putExtra("result", response);
      nextIntent.putExtra(NetworkIntentKeys.SEARCH_KEY, searchKey);
    } else {
      nextIntent.setAction("com.quaterex.investing.ACTION_SEARCH_FAIL");
      nextIntent.putExtra(NetworkIntentKeys.SEARCH_KEY, searchKey);
    }
  }

  private void changePortfolioQuotes(Intent intent, Intent nextIntent) {
    String portfolioId = intent.getStringExtra("PORTFOLIO_ID");
    ArrayList<CharSequence> toAdd = intent.getCharSequenceArrayListExtra("PORTFOLIO_QUOTES_IDS");

    PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
    portfoliosRequest.setAddWatchlistQuotes(portfolioId, toAdd, false);

    ScreenDataResponse response = apiClient.addWatchlistQuotes(portfoliosRequest);

    // The follow-up fetch runs only after the add call reports status "ok". It reloads the
    // portfolio's quotes in the requested sort order.
    if (response != null && response.system != null && response.system.status.equals("ok")) {
      PortfoliosRequest request = new PortfoliosRequest();
      String sortType = intent.getStringExtra("INTENT_PORTFOLIO_SORT");
      request.setGetPortfolioQuotesData(String.valueOf(portfolioId), sortType);

      ArrayList<PortfoliosRequest> requests = new ArrayList<>();
      requests.add(request);

      ScreenDataResponse screenDataResponse = apiClient.getScreenData(requests);
      // The quotes are stored and a reload is requested only when at least one pair came back. The
      // success action is still sent whenever the add call itself returned "ok".
      if (((screenDataResponse != null) && (screenDataResponse.data != null)) &&
          (screenDataResponse.data.size() > 0) && (screenDataResponse.data.get(0).screen_data !=null) &&
          (screenDataResponse.data.get(0).screen_data.pairs_data != null) && (screenDataResponse.data.get(0).screen_data.pairs_data.size() > 0)) {
        // portfolioId must parse as a long.
        storePortfolioQuotes(screenDataResponse, Long.valueOf(Long.parseLong(portfolioId)));

        //portfolio should be reloaded, just like in refresh
        application.setPortfolioRefreshNeeded(true);
      }
      nextIntent.setAction("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_SUCCESS");
    } else {
      nextIntent.setAction("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_FAILED");
    }
  }

  private void deletePortfolioQuotes(Intent intent, Intent nextIntent) {
    String portfolioId = intent.getExtras().getString(IntentKeys.INTENT_PORTFOLIO_ID);
    ArrayList<CharSequence> toRemove = intent.getExtras().getCharSequenceArrayList(IntentKeys.INTENT_QUOTE_IDS);

    PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
    portfoliosRequest.setDeleteWatchlistQuotes(portfolioId, toRemove, false);

    ScreenDataResponse response = apiClient.deleteWatchlistQuotes(portfoliosRequest);

    if (response != null && response.system != null && response.system.status.equals("ok")) {
      PortfoliosRequest request = new PortfoliosRequest();
      String sortType = intent.getStringExtra("INTENT_PORTFOLIO_SORT");
      request.setGetPortfolioQuotesData(String.valueOf(portfolioId), sortType);

      ArrayList<PortfoliosRequest> requests = new ArrayList<>();
      requests.add(request);

      ScreenDataResponse screenDataResponse = apiClient.getScreenData(requests);
      // Unlike changePortfolioQuotes, any non-null pairs list passes here, including an empty one.
      // That way removing the last quote still reaches initPortfolioQuotes and can clear the
      // stored quotes.
      if ((screenDataResponse != null
          && screenDataResponse.data != null) &&
          (screenDataResponse.data.size() > 0 && screenDataResponse.data.get(0).screen_data !=null) &&
          (screenDataResponse.data.get(0).screen_data.pairs_data != null && (screenDataResponse.data.get(0).screen_data.pairs_data.size() >= 0))) {

        // portfolioId must parse as a long; a non-numeric id throws NumberFormatException out of
        // this method.
        RealmInitManager.initPortfolioQuotes(screenDataResponse, Long.parseLong(portfolioId), application, false);
        //portfolio should be reloaded, just like in refresh
        application.setPortfolioRefreshNeeded(true);
      }
      nextIntent.setAction("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_SUCCESS");
    } else {
      nextIntent.setAction("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_FAILED");
    }

  }

  /**
   * Replaces the portfolio's instruments with the given quote ids and refreshes the stored quotes.
   * Returns true only when quotes came back.
   */
  private boolean updatePortfolioInstruments(Intent intent, Intent nextIntent) {
    String portfolioId = intent.getStringExtra(IntentKeys.INTENT_PORTFOLIO_ID);
    ArrayList<CharSequence> toAdd = intent.getExtras().getCharSequenceArrayList(IntentKeys.INTENT_QUOTE_IDS);
    PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
    portfoliosRequest.setUpdatePortfolioInstruments(portfolioId, toAdd, false);

    ArrayList<PortfoliosRequest> requests = new ArrayList<>();
    requests.add(portfoliosRequest);

    boolean success = false;

    ScreenDataResponse response = apiClient.getScreenData(requests);

    // The last-updated timestamp is written before the response is checked, so it moves forward
    // even when the call fails.
    application.putPrefLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", System.currentTimeMillis());

    // When the status is "ok" and at least one pair comes back, the quotes are stored and the
    // pairs map is loaded. Any exception there is swallowed, but success stays true and the Realm
    // step further down still runs.
    if ((response != null && response.system.status.equals("ok")) &&
        (response.data != null && response.data.size() > 0 && response.data.get(0).screen_data !=null) &&
        (response.data.get(0).screen_data.pairs_data != null && response.data.get(0).screen_data.pairs_data.size() > 0)) {
      success = true;
      try {
        updatePortfolioQuotes(response, String.valueOf(portfolioId));
        loadQuotePairs(buildPairsMap(response.data.get(0).screen_data.pairs_data));
        nextIntent.putExtra("INTENT_UPDATE_PORTFOLIO_FROM_DB", true);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } else if ((response != null && response.system.status.equals("ok")) &&
        (response.data != null && response.data.size() > 0 && response.data.get(0).screen_data !=null) &&
        (response.data.get(0).screen_data.pairs_data == null || response.data.get(0).screen_data.pairs_data.size() == 0)) {
      nextIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
    } else {
      // Error code "1001" is the one case flagged to the receiver as an invalid token. Other
      // failures add no extra.
      if (response != null &&  response.system.message_error_code.equals("1001")) {
        nextIntent.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
      }
    }

    // This repeats the first branch's condition, so the Realm quote table is refreshed only when
    // at least one pair came back. A non-empty sort extra tells initPortfolioQuotes that the list
    // is already sorted.
    if ((response != null && response.system.status.equals("ok")) &&
        (response.data != null && response.data.size() > 0 && response.data.get(0).screen_data !=null) &&
        (response.data.get(0).screen_data.pairs_data != null && response.data.get(0).screen_data.pairs_data.size() > 0)) {

      String sortType = intent.getStringExtra("INTENT_PORTFOLIO_SORT");
      boolean isPortfolioSorted = false;

      if (sortType != null && sortType.length() > 0)
        isPortfolioSorted = true;

      RealmInitManager.initPortfolioQuotes(response, Long.parseLong(portfolioId), application, isPortfolioSorted);
    }

    return success;
  }

  private boolean loadBrokerInfo(Intent nextIntent) {
    boolean success = false;
    BrokerRequest brokerRequest = new BrokerRequest();
    BrokerResponse response = apiClient.getBrokerInfo(brokerRequest);
    // Broker extras are added only when a broker name is present. deal_id and the flags are copied
    // as they are.
    if (response != null && response.system != null && response.system.brokerInfo != null &&
        response.system.brokerInfo.broker_name != null) {
      nextIntent.putExtra("broker_name", response.system.brokerInfo.broker_name);
      nextIntent.putExtra("deal_id", response.system.brokerInfo.deal_id);
      nextIntent.putExtra("is_iframe", response.system.brokerInfo.is_iframe);
      nextIntent.putExtra("is_phone", response.system.brokerInfo.is_phone);
      success = true;
      if (response.system.brokerInfo.isPhoneEnabled()) {
        // The country code comes from the stored geo preference and defaults to "US" when none is
        // set.
        nextIntent.putExtra(IntentKeys.BROKER_ENABLED_COUNTRY_CODE, application.getPrefString(R.string.pref_geo_loaction, "US"));
      }
    }
    return success;
  }

  private void sendPixel(Intent intent) {
    String pixelUrl = intent.getStringExtra("INTENT_PIXEL_URL");
    String referer = intent.getStringExtra(IntentKeys.INTENT_PIXEL_REFERER);
    // Null or empty pixel URLs are skipped without a network call.
    if (pixelUrl != null && pixelUrl.length() > 0) {
      Uri uri = Uri.parse(pixelUrl);
      if (uri != null) {
        apiClient.sendPixel(uri, referer);
      }
    }
  }

  /**
   * For each listed portfolio, adds or removes one quote id, then refetches all portfolios and
   * stores them.
   */
  private boolean updatePortfolioList(Intent intent, Intent nextIntent) {
    ArrayList<PortfoliosRequest> requests = new ArrayList<>();
    ArrayList<String> portfolioIdsList = intent.getStringArrayListExtra("INTENT_UPDATE_PORTFOLIO_LIST");
    CharSequence quoteId = intent.getCharSequenceExtra("INTENT_ADD_REMOVE_QUOTE_ID");
    boolean success = false;

    if (portfolioIdsList != null && portfolioIdsList.size() > 0) {

      HashMap<String, List<CharSequence>> portfolioMap = getPortfolioQuotesIds(portfolioIdsList);

      for (CharSequence portfolioId : portfolioIdsList) {
        PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
        List<CharSequence> cQuoteIds = portfolioMap.get(portfolioId);
        // A list holding a single null entry is treated the same as no stored quotes.
        if (cQuoteIds == null || (cQuoteIds.size() == 1 && cQuoteIds.get(0) == null)) {
          cQuoteIds = new ArrayList<>();
        }
        // This toggles the quote's membership. A present id is removed; an absent one is put
        // first. For example, [5, 7] with id 7 becomes [5], and with id 9 becomes [9, 5, 7].
        if (cQuoteIds.contains(quoteId)) {
          cQuoteIds.remove(quoteId);
        } else {
          cQuoteIds.add(0, quoteId);
        }
        portfoliosRequest.setUpdatePortfolioInstruments(portfolioId.toString(), cQuoteIds, false);
        requests.add(portfoliosRequest);
      }

      // The get-all request is appended after every per-portfolio update, so the response carries
      // the portfolio list as it stands after those changes.
      PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
      portfoliosRequest.setGetAllPortfolios(true);
      requests.add(portfoliosRequest);
    }

    // With no ids supplied, an empty request list is still sent to the API.
    GetPortfoliosResponse response = apiClient.getPortfoliosData(requests);

    if ((response != null && response.system.status.equals("ok")) && isPortfolioResponseValid(response)) {
      try {

        if (response.data.get(0).screen_data.portfolio != null) {
          RealmInitManager.initPortfolios(response.data.get(0).screen_data.portfolio, true, application);
          updatePortfolios(response, true);
          success = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      if (response != null &&  response.system.message_error_code.equals("1001")) {
        nextIntent.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
      }
    }

    return success;
  }

  /**
   * Sends deletions, renames and a reorder as one batch. On success it broadcasts an update so
   * other screens stay in sync.
   */
  private boolean editPortfolios(Intent intent, Intent nextIntent) {
    ArrayList<PortfoliosRequest> requests = new ArrayList<>();
    boolean success = false;
    List<CharSequence> deleteList = intent.getCharSequenceArrayListExtra("INTENT_DELETED_PORTFOLIO_LIST");
    if (deleteList != null) {
      // Requests are queued in a fixed order: deletions, then renames, then the new order.
      for (CharSequence deletedPortfolioId : deleteList) {
        PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
        portfoliosRequest.setDeletePortfolio(deletedPortfolioId.toString());
        requests.add(portfoliosRequest);
      }
    }

    Bundle renameIdsBundle = intent.getBundleExtra("INTENT_RENAME_PORTFOLIO_BUNDLE");
    if (renameIdsBundle != null) {
      Set<String> portfolioIds = renameIdsBundle.keySet();
      for (String portfolioId : portfolioIds) {
        PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
        String newName = renameIdsBundle.getString(portfolioId);
        portfoliosRequest.setEditPortfolioName(portfolioId, newName);
        requests.add(portfoliosRequest);
      }
    }

    ArrayList<String> sortListIdSort = intent.getStringArrayListExtra("INTENT_PORTFOLIO_POSITION_LIST");
    if (sortListIdSort != null && sortListIdSort.size() > 0) {
      PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
      portfoliosRequest.setUpdatePortfolioOrder(sortListIdSort);
      requests.add(portfoliosRequest);
    }

    GetPortfoliosResponse response = apiClient.getPortfoliosData(requests);

    if ((response != null && response.system.status.equals("ok")) && isPortfolioResponseValid(response)
        && response.data.get(0).screen_data.portfolio != null) {
      nextIntent.putExtra("INTENT_EDIT_PORTFOLIO_FINISHED", true);
      try {
        // Portfolios are re-initialised only when the first queued request is a rename. Deletions
        // are queued first, so this happens only when nothing was deleted.
        if (PortfoliosRequest.portfolioActionType.EDIT_PORTFOLIO_NAME.getAction().equals(requests.get(0).action)) {
          RealmInitManager.initPortfolios(response.data.get(0).screen_data.portfolio, false, application);
        }
        // broadcast intent in order to keep other screens in sync.
        getApplicationContext().sendBroadcast(application.getPortfolioUpdateIntent(false));
        success = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      if (response != null &&  response.system.message_error_code.equals("1001")) {
        nextIntent.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
      }
    }
    return success;
  }

  /**
   * Creates a portfolio, stores it locally and reports the resulting id, name and count.
   */
  private boolean createPortfolio(Intent intent, Intent nextIntent) {
    ArrayList<PortfoliosRequest> createRequests = new ArrayList<>();
    boolean success = false;
    String portName = "";
    List<CharSequence> pairIds = intent.getCharSequenceArrayListExtra("pairids");

    try {
      // URLEncoder turns spaces into '+', and those are rewritten to %20. For example, "My List"
      // becomes "My+List" and then "My%20List". If encoding throws, for instance on a null name,
      // portName stays empty and the create request is still sent.
      portName = URLEncoder.encode(intent.getStringExtra("portfolioname"), "UTF-8").replaceAll("\\+", "%20");
    } catch (Exception e) {
      e.printStackTrace();
    }
    PortfoliosRequest createPortfolioReq = new PortfoliosRequest();
    createPortfolioReq.setCreatePortfolio(portName, pairIds, intent.getStringExtra("portfoliotype"));
    createRequests.add(createPortfolioReq);
    GetPortfoliosResponse createResponse = apiClient.getPortfoliosData(createRequests);

    if (createResponse != null && createResponse.data != null && createResponse.data.get(0) != null
        && createResponse.data.get(0).screen_data != null
        && createResponse.data.get(0).screen_data.portfolio != null
        && createResponse.system.status.equals("ok") && isPortfolioResponseValid(createResponse)) {
      //get new portfolio
      Portfolios newPortfolio = null;
      // The server marks the created portfolio with new_portfolio. Only the first one marked is
      // taken.
      for (Portfolios portfolio : createResponse.data.get(0).screen_data.portfolio) {
        if (portfolio.new_portfolio) {
          newPortfolio = portfolio;
          break;
        }
      }
      RealmList<Long> addedCQuotes = null;
      if (pairIds != null && pairIds.size() > 0) {
        addedCQuotes = new RealmList<>();
        for (CharSequence pair : pairIds) {
          // Each pair id must parse as a long.
          addedCQuotes.add(Long.parseLong(pair.toString()));
        }
      }
      if (newPortfolio != null) {
        RealmInitManager.addPortfolio(newPortfolio, addedCQuotes);
        // The default portfolio is set only when a newly marked portfolio was found.
        if (intent.getBooleanExtra("com.quaterex.investing.INTENT_SET_PORTFOLIO_AS_DEFAULT", false)) {
          application.setDefaultPortfolio(new PortfolioObject(newPortfolio.portfolio_name, Long.toString(newPortfolio.portfolio_id), newPortfolio.portfolioType));
        }
      }
      // Store updated portfolios data.
      try {

        if (createResponse.data.get(0).screen_data.portfolio != null) {
          updatePortfolios(createResponse, false);

          // The user is recorded as owning a portfolio only once, keyed by email.
          if (!application.hasPortfolioForUser(application.getUserDetails().email)) {
            application.setPortfolioForUser(application.getUserDetails().email);
          }

          if (createResponse.data.get(0).screen_data.portfolio.size() > 0) {
            // The id and name sent on come from the last portfolio in the response list, not from
            // the one marked new_portfolio.
            nextIntent.putExtra("portfolio_id", String.valueOf(createResponse.data.get(0).screen_data.portfolio.get(createResponse.data.get(0).screen_data.portfolio.size() - 1).portfolio_id));
            nextIntent.putExtra("portfolioname", createResponse.data.get(0).screen_data.portfolio.get(createResponse.data.get(0).screen_data.portfolio.size() - 1).portfolio_name);
          }

          nextIntent.putExtra("SHOW_IMPORT_QUOTES_DIALOG", intent.getBooleanExtra("SHOW_IMPORT_QUOTES_DIALOG", false));

          // This is the total number of portfolios in the response, not just the one created.
          int portfoliosQnt = createResponse.data.get(0).screen_data.portfolio.size();
          nextIntent.putExtra(IntentKeys.INTENT_PORTFOLIOS_QNT, portfoliosQnt);
          success = true;
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
      nextIntent.putExtra("INTENT_CREATE_PORTFOLIO", true);
      nextIntent.putExtra("portfoliotype", intent.getStringExtra("portfoliotype"));

    } else {
      if (createResponse != null
          && createResponse.system.message_error_code.equals("1001")) {
        nextIntent.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
      }
    }
    return success;
  }

  /**
   * Deletes one position. On success it passes the group sums, tagged with the pair id and row id,
   * back through INTENT_CURRENCY.
   */
  private boolean deletePosition(Intent intent, Intent nextIntent) {
    boolean success = false;
    try {
      String operation = resolveTarget(intent);
      String portfolioId = intent.getStringExtra("portfolio_id");
      String pair_id = intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID");
      String positionType = intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_TYPE");
      String rowId = intent.getStringExtra("INTENT_ROW_ID");
      String leverage = intent.getStringExtra("com.quaterex.investing.INTENT_LEVERAGE");
      String type = intent.getStringExtra("com.quaterex.investing.INTENT_OPERATION");

      ArrayList<PortfoliosRequest> request = new ArrayList<>();
      PortfoliosRequest posReq = new PortfoliosRequest();
      posReq.setDeletePositionsData(portfolioId, positionType, rowId, leverage, operation, type, pair_id, true);
      request.add(posReq);

      GetPortfoliosResponse response = apiClient.getPortfoliosData(request);

      if ((response != null && response.system.status.equals("ok"))) {
        String dealId = null;
        // When exactly one position remains in the group, the holdings summary is fetched to find
        // the row id of the matching remaining deal.
        if ((response.data.get(0).screen_data.groupSums != null) && (response.data.get(0).screen_data.groupSums.NumberOfPositions != null)
            && Integer.parseInt(response.data.get(0).screen_data.groupSums.NumberOfPositions) == 1) {
          PortfoliosRequest req = new PortfoliosRequest();
          req.setGetHoldingsPositionsData(portfolioId, "summary", null, null, "NONE");

          // The request list is reused, so it is cleared so that only the holdings query is sent.
          request.clear();
          request.add(req);

          GetPortfoliosResponse holdingsResponse = apiClient.getPortfoliosData(request);

          if ((holdingsResponse != null && holdingsResponse.system.status.equals("ok"))) {
            RealmInitManager.initHoldingsPositions(holdingsResponse, Long.parseLong(portfolioId), true);

          }
          // A match needs the same leverage, point value, operation (case-insensitive) and pair
          // id. If several positions match, the last one wins.
          for (Positions position : holdingsResponse.data.get(0).screen_data.positions) {
            if (position.leverage.equals(intent.getStringExtra("com.quaterex.investing.INTENT_LEVERAGE")) &&
                position.point_value.equals(intent.getStringExtra("com.quaterex.investing.INTENT_POINT_VALUE")) &&
                position.type.equalsIgnoreCase(intent.getStringExtra("com.quaterex.investing.INTENT_OPERATION")) && position.pair_id.equals(pair_id)) {
              dealId = position.row_id;
            }
          }

        }


        if (response.data.get(0).screen_data.groupSums != null) {
          response.data.get(0).screen_data.groupSums.pairdId = intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID");
          // If no matching deal was found, the row id falls back to the screen data id.
          response.data.get(0).screen_data.groupSums.rowId = dealId == null ? response.data.get(0).screen_data.id : dealId;
          nextIntent.putExtra(IntentKeys.INTENT_CURRENCY, response.data.get(0).screen_data.groupSums);
        }

        success = true;
      } else {
        // Here a null response is also reported as an invalid token, unlike the other portfolio
        // handlers, which need error code "1001".
        if (response == null || response.system.message_error_code.equals("1001")) {
          nextIntent.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return success;
  }

}
