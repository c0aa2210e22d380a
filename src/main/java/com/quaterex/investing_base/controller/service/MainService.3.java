package com.quaterex.investing_base.controller.service;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.WakefulIntentService;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.AlertCounterData;
import com.quaterex.investing_base.model.entities.Analysis;
import com.quaterex.investing_base.model.entities.EntitiesList;
import com.quaterex.investing_base.model.entities.News;
import com.quaterex.investing_base.model.entities.Pairs_data;
import com.quaterex.investing_base.model.entities.Screen;
import com.quaterex.investing_base.model.realm.RealmInitManager;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmICO;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing_base.model.responses.FinancialsResponse;
import com.quaterex.investing_base.model.responses.GetInstrumentsResponse;
import com.quaterex.investing_base.model.responses.ICOResponse;
import com.quaterex.investing_base.model.responses.InstrumentCommentResponse;
import com.quaterex.investing_base.model.responses.InstrumentReplyResponse;
import com.quaterex.investing_base.model.responses.SavedItemsResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.quaterex.investing_base.model.responses.SentimentsResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs background work for the app; stores network responses into Realm and the content provider
 * and writes ad images to private storage.
 */
public class MainService extends WakefulIntentService {

	private BaseInvestingApplication application;
	private ApiClient apiClient;

	private boolean storeSentiments(SentimentsResponse sentimentsResponse) {

		// The request time is recorded before the response is checked, so an empty or null
		// response still counts as the last sentiments request.
		application.putPrefLong(com.quaterex.investingCN.R.string.pref_last_sentiments_request, System.currentTimeMillis());

		// Only the first data item is used; any nested null or an empty list returns false and
		// leaves stored sentiments unchanged.
		if(sentimentsResponse != null && sentimentsResponse.data != null && sentimentsResponse.data.size() > 0
				&& sentimentsResponse.data.get(0) != null && sentimentsResponse.data.get(0).screen_data != null
				&& sentimentsResponse.data.get(0).screen_data != null
				&& sentimentsResponse.data.get(0).screen_data.data.size() > 0){

			RealmInitManager.initSentiments(sentimentsResponse.data.get(0).screen_data);
			return true;
		} else return false;
	}

	/**
	 * Maps each News to a RealmNews tagged with the screen and instrument it was loaded for. An
	 * empty list gives an empty result.
	 */
	private ArrayList<RealmNews> toRealmNews(ArrayList<News> newses, int screenId, long instrumentId) {
		ArrayList<RealmNews> realmNewses = new ArrayList<>();
		RealmNews realmNews;
		for (News news : newses) {
			realmNews = new RealmNews();
			realmNews.setId(news.news_ID);  // Mind the uppercase "news_ID" in the model ...
			realmNews.setNews_provider_name(news.news_provider_name);
			realmNews.setHEADLINE(news.HEADLINE);  // Mind the uppercase "HEADLINE" in the model ...
			// Partial items carry no full body, so BODY is left unset rather than overwritten with
			// an incomplete one.
			if (!news.isPartial()) realmNews.setBODY(news.BODY);  // Mind the uppercase "BODY" in the model ...
			realmNews.setRelated_image(news.related_image);
			realmNews.setRelated_image_big(news.related_image_big);
			realmNews.setLast_updated(news.last_updated);
			realmNews.setLast_updated_uts(news.last_updated_uts);
			realmNews.setNews_link(news.news_link);
			realmNews.setVid_filename(news.vid_filename);
			realmNews.setType(news.type);
			realmNews.setThird_party_url(news.third_party_url);
			realmNews.setComments_cnt(news.comments_cnt);
			realmNews.setCategory(news.category);
			realmNews.setScreenId(screenId);
			realmNews.setInstrumentId(instrumentId);
			realmNewses.add(realmNews);
		}
		return realmNewses;
	}

	/**
	 * Each ICO id arrives as a string; Long.parseLong throws NumberFormatException on a
	 * non-numeric or null id, which aborts the whole conversion.
	 */
	private ArrayList<RealmICO> toRealmIcos(List<ICOResponse.DataItem> icosData) {
		ArrayList<RealmICO> realmIcos = new ArrayList<>();
		RealmICO ico;
		for (ICOResponse.DataItem icoData : icosData) {
			ico = new RealmICO();
			ico.setIco_id(Long.parseLong(icoData.getIcoId()));
			ico.setSponsored_type(icoData.getSponsoredType());
			ico.setIco_token_name(icoData.getIcoTokenName());
			ico.setIco_category(icoData.getIcoCategory());
			ico.setIco_flag(icoData.getIcoFlag());
			ico.setIco_funds_raised(icoData.getIcoFundsRaised());
			ico.setRelated_days(icoData.getRelatedDays());
			ico.setToken_sale_link(icoData.getTokenSaleLink());
			ico.setTotal_supply(icoData.getTotalSupply());
			ico.setIco_percent(icoData.getIcoPercent());
			ico.setToken_symbol(icoData.getTokenSymbol());
			ico.setIco_percent_color(icoData.getIcoPercentColor());
			ico.setIco_complete_pct(icoData.getIcoPercentComplete());
			ico.setIco_status_text(icoData.getStatusText());
			realmIcos.add(ico);
		}
		return realmIcos;
	}

	/**
	 * Converts the screen's analysis articles and tags them with screen and instrument ids.
	 */
	private ArrayList<RealmAnalysis> toRealmAnalyses(Screen screen, int screenId, long instrumentId) {
		ArrayList<RealmAnalysis> realmAnalyses = new ArrayList<>();
		RealmAnalysis realmAnalysis;
		for (Analysis analysis : screen.analysis) {
			realmAnalysis = new RealmAnalysis();
			realmAnalysis.setId(analysis.article_ID); // Mind the uppercase "article_ID" in the model ...
			realmAnalysis.setArticle_title(analysis.article_title);
			realmAnalysis.setArticle_time(analysis.article_time);
			realmAnalysis.setArticle_author(analysis.article_author);
			realmAnalysis.setArticle_author_ID(analysis.article_author_ID);
			realmAnalysis.setRelated_image(analysis.related_image);
			realmAnalysis.setArticle_href(analysis.article_href);
			realmAnalysis.setThird_party_url(analysis.third_party_url);
			// As with news, partial articles do not store their article data.
			if (!analysis.isPartial()) realmAnalysis.setArticle_data(analysis.article_data);
			realmAnalysis.setComments_cnt(analysis.comments_cnt);
			realmAnalysis.setAuthorNumArticles(analysis.author_num_articles);
			realmAnalysis.setScreenId(screenId);
			realmAnalysis.setInstrumentId(instrumentId);
			realmAnalyses.add(realmAnalysis);
		}

		// The most-popular screen keeps the server's order; every other screen is re-sorted newest
		// first.
		if (screenId != ScreenType.ANALYSIS_MOST_POPULAR.getScreenId()) {
			Collections.sort(realmAnalyses, (rhs, lhs) -> compareArticleTime(rhs, lhs));
		}

		return realmAnalyses;
	}

	// newest article first
	private static int compareArticleTime(RealmAnalysis news1, RealmAnalysis news2) {
		// Orders by article_time descending, e.g. times 200 and 100 give -1, so 200 comes first;
		// equal times return 0 and keep their relative order in the stable sort.
		final long left = news1.getArticle_time();
		final long right = news2.getArticle_time();
		return left > right ? -1 : left == right ? 0 : 1;
	}

	/**
	 * Returns the sibling ids stored for the instrument, or an empty list when there are none or
	 * the query returns null.
	 */
	private ArrayList<String> loadSiblingIds(long instrumentId){
		ArrayList<String> instrumentIds = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(InvestingContract.SiblingsDict.CONTENT_URI, new String[]{"sibling_id"}, "_id = ?", new String[] { String.valueOf(instrumentId) }, null);
			while (cursor != null && cursor.moveToNext()) {
				String siblingId = String.valueOf(cursor.getString(cursor.getColumnIndex("sibling_id")));
				instrumentIds.add(siblingId);
			}
		}
		finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			if (cursor != null) cursor.close();
		}
		return instrumentIds;
	}

	/**
	 * Normalises a point value string so that '.' is the only decimal separator, or returns null
	 * when the extra is absent.
	 */
	private String resolveTarget(Intent intent){
		String target = intent.getStringExtra("com.quaterex.investing.INTENT_POINT_VALUE");

		if(target != null) {
			// Example with comma decimals: "1.234,56" has its comma at length-3, becomes
			// "1.234.56", then the loop drops the first dot to give "1234.56" and stops at the dot
			// three characters from the end.
			if (AppUtils.usesCommaDecimalSeparator(application)) {
				// a comma three characters from the end is taken as the decimal separator
				if (target.contains(",") && target.indexOf(",") == target.length() - 3)
					target = target.replace(",", ".");
				// drop every dot except one that is three characters from the end
				boolean hasChanged = true;
				// Each pass removes the first dot that is not at length-3. The loop ends once no
				// dot remains or the first dot sits there, so a value without two decimal digits
				// loses all its dots.
				while (hasChanged) {
					int startIndex = target.indexOf(".");
					if (startIndex == -1 || startIndex == target.length() - 3) {
						hasChanged = false;
					} else
						target = target.substring(0, startIndex) + target.substring(startIndex + 1);
				}
			} else {
				// With dot decimals, commas are only thousands separators: "1,234.56" becomes
				// "1234.56".
				if (target.contains(","))
					target = target.replace(",", "");
			}
		}

		return target;
	}

	/**
	 * Stores quotes for the requested pair ids. Pairs unknown to the instrument table get their
	 * attributes fetched first, then are stored in a second pass.
	 */
	private void fetchMissingQuotes(ArrayList<String> missingQuotes, boolean missingPopular) {
		ScreenDataResponse pairsApiResponse = apiClient.getScreenDataForPairs(missingQuotes);
		if (pairsApiResponse != null && pairsApiResponse.data != null && pairsApiResponse.data.get(0) != null
				&& pairsApiResponse.data.get(0).screen_data != null && pairsApiResponse.data.get(0).screen_data.pairs_additional != null) {
			List<Pairs_data> arrayPairsMissing = new ArrayList<>();

			for (Pairs_data pair : pairsApiResponse.data.get(0).screen_data.pairs_additional) {
				Cursor cursor = getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[]{""+pair.pair_ID}, null);

				// pairs not yet in the instrument table get their attributes fetched below
				boolean isEmpty = !(cursor != null && cursor.getCount() >= 1);

				// The open cursor is passed on for the pair's instrument row.
				if (!isEmpty) RealmInitManager.initQuotePairData(pair, null, cursor, null, application);
				else arrayPairsMissing.add(pair);
			}
			if(arrayPairsMissing.size() > 0){
				ArrayList<String> details = new ArrayList<>();
				for(Pairs_data pairsData: arrayPairsMissing){
					details.add(""+pairsData.pair_ID);
				}

				GetInstrumentsResponse response = apiClient.getInstruments(details);
				if(response != null && response.data != null) {
					savePairsAttributes(response.data.pairs_attr);
				}

				// The table is queried again after the attributes were saved; pairs still missing
				// are skipped.
				for(Pairs_data pairsData: arrayPairsMissing){
					Cursor cursor = getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[]{""+pairsData.pair_ID}, null);

					if(cursor != null && cursor.getCount() > 0) {
						RealmInitManager.initQuotePairData(pairsData, null, cursor, null, application);
					}
				}
			}
		}

		// The finished broadcast is sent in every case, including a null or incomplete response,
		// so receivers are not left waiting.
		Intent intent = new Intent("com.quaterex.investing.ACTION_REALM_MISSING_QUOTES_FINISHED");
		// The popular flag and the requested ids are attached only for the popular case.
		if (missingPopular) {
			intent.putExtra("MISSING_POPULAR", missingPopular);
			intent.putStringArrayListExtra("MISSING_QUOTES", missingQuotes);
		}

		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	// stores the quotes; ids that are missing get their attributes fetched and the quotes are stored again
	private void storePortfolioQuotes(ScreenDataResponse response, Long mInstrumentId) {
		// The first pass returns the ids it could not store because their instruments are unknown.
		ArrayList<String> missedIds = RealmInitManager.initPortfolioQuotes(response, mInstrumentId, application, false);
		if(missedIds.size() > 0){
			GetInstrumentsResponse instrumentsResponse = apiClient.getInstruments(missedIds);
			if(instrumentsResponse != null && instrumentsResponse.data != null) {
				savePairsAttributes(instrumentsResponse.data.pairs_attr);
			}

			// Second pass after saving attributes; ids still unknown are not retried again.
			missedIds = RealmInitManager.initPortfolioQuotes(response, mInstrumentId, application, false);
		}
	}

	private Cursor queryInstrument(long id) {
		return getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[]{String.valueOf(id)}, null);
	}

	/**
	 * Writes alert feed rows in one batch. A null or empty list writes nothing and leaves the
	 * update timestamp untouched.
	 */
	private void storeAlertFeed(EntitiesList<AlertCounterData> alertsData, boolean isPull, String currentScreenId) throws OperationApplicationException, RemoteException{
		if (alertsData != null && alertsData.size() > 0) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();

			PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", System.currentTimeMillis()).apply();

			if (isPull) {
				// On pull the delete is the first operation of the same batch, so old rows are
				// replaced by the new ones in one apply.
				operations.add(ContentProviderOperation.newDelete(InvestingContract.AlertFeedDict.CONTENT_URI).build());
			}

			for (AlertCounterData alertData : alertsData) {
				// Rows without an oid are skipped, as are rows with no lang_id unless mmt is 1.
				if(alertData != null && alertData.oid != null && (alertData.lang_id != null || alertData.mmt == 1)){
					ContentValues values = alertData.toContentValues();
					// currentScreenId must be numeric; Integer.valueOf throws
					// NumberFormatException otherwise.
					values.put("screen_id", Integer.valueOf(currentScreenId));
					operations.add(ContentProviderOperation.newInsert(InvestingContract.AlertFeedDict.CONTENT_URI).withValues(values).build());
				}
			}

			getContentResolver().applyBatch("com.quaterex.investingCN.provider", operations);
		}
	}

	/**
	 * Inserts saved items with item_order continuing after startingIndex.
	 */
	private void storeSavedItems(SavedItemsResponse.SavedItemsData savedItemsData, int startingIndex) {
		try {
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", System.currentTimeMillis()).apply();

			// Ordering starts after the given index, e.g. startingIndex 10 numbers the items 11,
			// 12, 13.
			int index = startingIndex + 1;

			for (SavedItemsResponse.SavedItem itemData : savedItemsData.data) {
				if(itemData != null){
					ContentValues values;
					// An item whose values are null is inserted as an empty row and does not use
					// up an order number.
					if(itemData.toContentValues() != null) {
						values = itemData.toContentValues();
						values.put("item_order", index++);
					} else {
						values = new ContentValues();
					}

					operations.add(ContentProviderOperation.newInsert(InvestingContract.SavedItemsDict.CONTENT_URI).withValues(values).build());
				}
			}

			getContentResolver().applyBatch("com.quaterex.investingCN.provider", operations);

		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads an ad image once into the private "ads_image" directory, named by the last path
	 * segment of the URL.
	 */
	private void downloadAdImage(String url) {

		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File directory = cw.getDir("ads_image", Context.MODE_PRIVATE);

		// Two URLs ending in the same file name share one file, and the second is never
		// downloaded.
		String[] splittedUrl = url.split("/");
		final File adImageFile = new File(directory, splittedUrl[splittedUrl.length - 1]);

		if (!adImageFile.exists()) {
			Handler handler = new Handler(getMainLooper());
			// Glide's load-into call is made on the main thread, so the request is posted to the
			// main looper.
			handler.post(() -> saveAdImage(url, adImageFile));
		}
	}

	private void saveAdImage(String url, File adImageFile) {
		// GIFs are written as their raw bytes to keep the animation; all other images are decoded
		// and saved as PNG.
		if (url.contains(".gif")) {
			Glide.b(getApplicationContext())
					.a(url)
					.i()
					.a(new SimpleTarget() {
						@Override
						public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
							writeResource((com.bumptech.glide.load.resource.bytes.BytesResource) resource, glideAnimation);
						}

						public void writeResource(com.bumptech.glide.load.resource.bytes.BytesResource resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
							FileOutputStream out = null;
							try {
								out = new FileOutputStream(adImageFile);
								out.write(resource.d());
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								try {
									// out is null when the stream failed to open; that case is
									// caught here alongside IOException.
									out.close();
								} catch (IOException | NullPointerException e) {
									e.printStackTrace();
								}
							}
						}
					});
		} else {
			Glide.b(getApplicationContext())
					.a(url)
					.h()
					.a(new SimpleTarget() {
						@Override
						public void onResourceReady(Object o, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
							writeBitmap((Bitmap) o, glideAnimation);
						}

						public void writeBitmap(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
							FileOutputStream out = null;

							try {
								out = new FileOutputStream(adImageFile);
								// PNG is lossless, so the quality value 100 has no effect on the
								// output.
								resource.compress(Bitmap.CompressFormat.PNG, 100, out);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								try {
									out.close();
								} catch (IOException | NullPointerException e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	/**
	 * Starts the service with a pixel call intent
	 *
	 * @param application context
	 * @param pixelUrl    - String with the url of the pixel call
	 * @param screenName
	 */
	public static void sendPixel(BaseInvestingApplication application, String pixelUrl, String screenName) {
		// Queues the pixel call for this service through the wakeful start.
		Intent intent = new Intent("com.quaterex.investing.ACTION_SEND_PIXEL");
		intent.putExtra("INTENT_PIXEL_URL", pixelUrl);
		intent.putExtra(IntentKeys.INTENT_SCREEN_NAME, screenName);

		WakefulIntentService.a(application, intent);
	}

	/**
	 * True only when status is "ok" and the comments data list is present. A null system or status
	 * throws and is reported as invalid.
	 */
	private boolean hasValidCommentData(InstrumentCommentResponse instrumentCommentDataResponse) {
		boolean isDataValid = false;

		if (instrumentCommentDataResponse != null) {
			try {
				isDataValid = instrumentCommentDataResponse.system.status.equals("ok") && instrumentCommentDataResponse.data != null && instrumentCommentDataResponse.data.get(0) != null
						&& instrumentCommentDataResponse.data.get(0).screen_data != null
						&& instrumentCommentDataResponse.data.get(0).screen_data.comments != null
						&& instrumentCommentDataResponse.data.get(0).screen_data.comments.data != null;
			} catch (NullPointerException e) {
				e.printStackTrace();
				isDataValid = false;
			}
		}

		return isDataValid;
	}

	private boolean hasValidReplyData(InstrumentReplyResponse instrumentReplyResponse) {
		boolean isDataValid = false;

		if (instrumentReplyResponse != null) {
			try {
				isDataValid = instrumentReplyResponse.system.status.equals("ok") && instrumentReplyResponse.data != null && instrumentReplyResponse.data.get(0) != null
						&& instrumentReplyResponse.data.get(0).screen_data != null
						&& instrumentReplyResponse.data.get(0).screen_data.comments != null
						&& instrumentReplyResponse.data.get(0).screen_data.comments.data != null;
			} catch (NullPointerException e) {
				e.printStackTrace();
				isDataValid = false;
			}
		}

		return isDataValid;
	}

	/**
	 * The quarterly and annual INC tables must both be present. Any null along the path, or an
	 * empty data list, is reported as invalid.
	 */
	private boolean hasIncomeData(FinancialsResponse incomeResponse) {
		boolean isDataValid = false;

		if (incomeResponse != null) {
			try {
				isDataValid = incomeResponse.data.get(0).screen_data.tbl_data.quarterly != null
						&& incomeResponse.data.get(0).screen_data.tbl_data.annual != null
						&& incomeResponse.data.get(0).screen_data.tbl_data.quarterly.INC != null
						&& incomeResponse.data.get(0).screen_data.tbl_data.annual.INC != null;
			} catch (NullPointerException e) {
				e.printStackTrace();
				isDataValid = false;
			}
		}

		return isDataValid;
	}

	/**
	 * Same check as income, using the BAL tables.
	 */
	private boolean hasBalanceData(FinancialsResponse balanceResponse) {
		boolean isDataValid = false;

		if (balanceResponse != null) {
			try {
				isDataValid =
						balanceResponse.data.get(0).screen_data.tbl_data.quarterly != null
								&& balanceResponse.data.get(0).screen_data.tbl_data.annual != null
								&& balanceResponse.data.get(0).screen_data.tbl_data.quarterly.BAL != null
								&& balanceResponse.data.get(0).screen_data.tbl_data.annual.BAL != null;
			} catch (NullPointerException e) {
				e.printStackTrace();
				isDataValid = false;
			}

		}

		return isDataValid;
	}

	/**
	 * Same check as income, using the CAS tables.
	 */
	private boolean hasCashFlowData(FinancialsResponse cashFlowResponse) {
		boolean isDataValid = false;

		if (cashFlowResponse != null) {
			try {
				isDataValid =
						cashFlowResponse.data.get(0).screen_data.tbl_data.quarterly != null
								&& cashFlowResponse.data.get(0).screen_data.tbl_data.annual != null
								&& cashFlowResponse.data.get(0).screen_data.tbl_data.quarterly.CAS != null
								&& cashFlowResponse.data.get(0).screen_data.tbl_data.annual.CAS != null;
			} catch (NullPointerException e) {
				e.printStackTrace();
				isDataValid = false;
			}

		}

		return isDataValid;
	}

}
