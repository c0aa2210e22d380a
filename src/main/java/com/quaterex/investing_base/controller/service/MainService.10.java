package com.quaterex.investing_base.controller.service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.WakefulIntentService;
import android.text.TextUtils;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.content_provider.DbHelper;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.entities.UserTmp;
import com.quaterex.investing_base.model.realm.RealmInitManager;
import com.quaterex.investing.data.requests.AndroidProductIDSRequest;
import com.quaterex.investing_base.model.requests.CountViewsPerArticleRequest;
import com.quaterex.investing.data.requests.InstrumentCommentsRequest;
import com.quaterex.investing_base.model.responses.AndroidProductIDSResponce;
import com.quaterex.investing_base.model.responses.AuthenticationResponse;
import com.quaterex.investing_base.model.responses.BaseResponse;
import com.quaterex.investing_base.model.responses.GetAlertRegisterResponse;
import com.quaterex.investing_base.model.responses.GetAlertRegisterStringResponse;
import com.quaterex.investing_base.model.responses.GetAuthorRegisterResponse;
import com.quaterex.investing_base.model.responses.GetAuthorUnfollowResponse;
import com.quaterex.investing_base.model.responses.GetWebinarRegisterResponse;
import com.quaterex.investing_base.model.responses.InstrumentCommentResponse;
import com.quaterex.investing_base.model.responses.InstrumentReplyResponse;
import com.quaterex.investing_base.model.responses.UserVotesResponse;
import java.util.ArrayList;

public class MainService extends WakefulIntentService {

	private ApiClient apiClient;
	private BaseInvestingApplication application;

	private void createEconomicAlert(Intent ie, Intent i) {
		String eventId = ie.getStringExtra("economic_event_id");
		String eventType = ie.getStringExtra("ECONOMIC_EVENT_TYPE");
		String minutes_reminder = ie.getStringExtra("economic_event_reminder");


		GetAlertRegisterResponse response = apiClient.registerEconomicAlert(eventId, eventType, minutes_reminder);

		// A NullPointerException anywhere in the nested response fields is treated as a failed
		// alert rather than allowed to crash the service.
		try {
			if (response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok")) {
				i.setAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_CREATED");
				// The first item's screen_data.data is sent back as the rowId string.
				i.putExtra("rowId", String.valueOf(response.data.get(0).screen_data.data));
			} else {
				i.setAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED");
			}
		} catch (NullPointerException e) {
			i.setAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED");
		}
	}

	private void unfollowAuthor(Intent ie, Intent i) {

		String authorId = ie.getStringExtra("FOLLOW_AUTHOR_ID");
		String followId = ie.getStringExtra("FOLLOW_AUTHOR_ID");

		GetAuthorUnfollowResponse response = apiClient.unfollowAuthor(authorId);

		// The local author row is deleted only when the server answers "ok". The unfollowed
		// broadcast is set either way.
		if (response.data != null) {
			if (response.data.get(0).screen_data != null) {
				if (response.data.get(0).screen_data.status.equals("ok")) {
					//clear follow status
					DbHelper db = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));
					// Deletes by author_ID using the value read from FOLLOW_AUTHOR_ID.
					db.deleteFromDb(db.getWritableDatabase(), "authors", "author_ID", followId);
				}
			}
		}


		i.setAction("com.quaterex.investing.ACTION_UNFOLLOWED_AUTHOR");
		i.putExtra("INTENT_AUTHOR_STATUS", response.data.get(0).screen_data.data);


	}

	private void followAuthor(Intent ie, Intent i) {

		// A NullPointerException while reading the alert-registration response switches to the
		// author registration request. Both paths report through the same pair of actions.
		try {
			String authorId = ie.getStringExtra("FOLLOW_AUTHOR_ID");

			GetAlertRegisterResponse response = apiClient.registerAuthorAlert(authorId);

			if (response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok"))
				i.setAction("com.quaterex.investing.ACTION_FOLLOW_ALERT_CREATED");
			else
				i.setAction("com.quaterex.investing.ACTION_FOLLOW_ALERT_FAILED");

		} catch (NullPointerException e) {

			// fall back to the author registration request
			String name = ie.getStringExtra("FOLLOW_AUTHOR_ID");
			GetAuthorRegisterResponse response = apiClient.registerAuthor(name);
			if (response != null && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok"))
				i.setAction("com.quaterex.investing.ACTION_FOLLOW_ALERT_CREATED");
			else
				i.setAction("com.quaterex.investing.ACTION_FOLLOW_ALERT_FAILED");

		}
	}

	private void createAlert2(Intent ie, Intent i) {
		String paireId = ie.getStringExtra("ALERT_PAIR_ID");
		String trigger = ie.getStringExtra("ALERT_TRIGGER");
		String threshold = ie.getStringExtra("ALERT_THRESHOLD");
		String value = ie.getStringExtra("ALERT_VALUE");
		String frequency = ie.getStringExtra("ALERT_FREQUENCY");
		String ecId = ie.getStringExtra(IntentKeys.ALERT_EC_ID);
		String action = ie.getStringExtra("ALERT_ACTION");
		String email = ie.getStringExtra("ALERT_EMAIL");

		BaseResponse r = apiClient.sendInstrumentAlert(action, paireId, trigger, threshold, value, frequency, ecId, email);
		GetAlertRegisterResponse tmpResponse = null;
		GetAlertRegisterStringResponse response = null;

		// The alert endpoint may answer in either of two response shapes. Exactly one of response
		// or tmpResponse is set, and the other stays null.
		if (r instanceof GetAlertRegisterStringResponse)
			response = (GetAlertRegisterStringResponse) r;
		else
			tmpResponse = (GetAlertRegisterResponse) r;


		String triggerType = "";

		// Maps the request trigger to the label sent back with ACTION_ALERT_CREATED. Any other
		// trigger leaves the label as "".
		switch (trigger) {
			case "price":
				triggerType = "Price";
				break;
			case "change_percent":
				triggerType = "Change";
				break;
			case "volume":
				triggerType = "Volume";
				break;
			case "earnings":
				triggerType = "Earnings";
				break;
		}


		// The list-shaped response is tried first, then the string-shaped one. Either one
		// reporting "ok" stores the same local alert row and reports success.
		if (tmpResponse == null || tmpResponse.data == null || tmpResponse.data.size() <= 0 || tmpResponse.data.get(0) == null || !tmpResponse.data.get(0).screen_data.status.equals("ok")) {
			if (response == null || response.data == null || response.data.get(0) == null || !response.data.get(0).screen_data.status.equals("ok")) {
				i.setAction("com.quaterex.investing.ACTION_ALERT_FAILED");

			} else {
				ContentValues values = new ContentValues();
				values.put("alert_pairID", paireId);
				values.put("alert_threshold", threshold);
				values.put("alert_trigger", trigger);
				values.put("alert_value", value);
				values.put("alert_email", email);

				getContentResolver().insert(InvestingContract.AlertDirectoryDict.CONTENT_URI, values);

				i.setAction("com.quaterex.investing.ACTION_ALERT_CREATED");
				i.putExtra("ALERT_TRIGGER", triggerType);
			}
		} else {
			ContentValues values = new ContentValues();
			values.put("alert_pairID", paireId);
			values.put("alert_threshold", threshold);
			values.put("alert_trigger", trigger);
			values.put("alert_value", value);
			values.put("alert_email", email);

			getContentResolver().insert(InvestingContract.AlertDirectoryDict.CONTENT_URI, values);

			i.setAction("com.quaterex.investing.ACTION_ALERT_CREATED");
			i.putExtra("ALERT_TRIGGER", triggerType);

		}
	}


	private boolean registerWebinar(Intent ie, Intent i) {

		boolean result = false;
		String webinarID = ie.getStringExtra("WEBINAR_ID");

		GetWebinarRegisterResponse response = apiClient.registerWebinar(webinarID);

		if (response != null && response.data != null) {
			GetWebinarRegisterResponse.data item = response.data.get(0);

			if (item.screen_data.webinar_registration != null) {

				String webinar_registration = item.screen_data.webinar_registration;

				// Both "registered" and "already registered" count as success. Any other value
				// returns false with no extras added.
				if (webinar_registration.equals("registered") || webinar_registration.equals("already registered")) {
					result = true;
					i.putExtra("WEBINAR_ID", webinarID);
					i.putExtra("IS_WEBINAR_REGISTERED", webinar_registration);
				}
			}
		}

		return result;
	}

	/**
	 * This returns true whenever the call succeeds, even if no product list came back. In that
	 * case got_products_data is simply not set.
	 */
	private boolean fetchPurchaseProducts(Intent i) {

		boolean result = true;

		AndroidProductIDSRequest request = new AndroidProductIDSRequest(application, application.getUserEmails());
		AndroidProductIDSResponce response = apiClient.getAndroidProductIds(request);
		if (response != null && response.isSuccessful()) {
			if (response.data != null && response.data.android_products != null) {
				i.putExtra("purchase_products", response.data.android_products);
				i.putExtra("got_products_data", true);

			}
		} else {
			result = false;
		}

		return result;
	}

	private void countArticleViews(Intent ie) {
		// The article type defaults to 1 when the extra is missing. The item id defaults to 0.
		int type = ie.getExtras().getInt(IntentKeys.ARTICLE_TYPE, 1);
		long pairID = ie.getExtras().getLong(IntentKeys.ITEM_ID);
		String articleUrl = ie.getExtras().getString("INTENT_TP_TYPE");
		boolean fromPush = ie.getExtras().getBoolean("from_push");
		boolean fromDeepLink = ie.getExtras().getBoolean("INTENT_DEEP_LINK_ENTERY");

		CountViewsPerArticleRequest request = new CountViewsPerArticleRequest(pairID, articleUrl, fromPush, fromDeepLink, type);
		// The alert flag and the economic event id are set after construction. They default to
		// false and 0 when the extras are missing.
		request.isAlert = ie.getExtras().getBoolean("IS_ALERT", false);
		request.ecEventID = ie.getExtras().getLong("EC_EVENT_PUSH_ID", 0);
		// The return value is ignored, so this call is fire-and-forget and sends nothing back to
		// the caller.
		apiClient.countViewsPerArticle(request);
	}

	private boolean loadUserVotes() {
		InstrumentCommentsRequest loadUserVotesRequest = new InstrumentCommentsRequest();

		loadUserVotesRequest.setGetUserVotes();
		boolean result = false;
		UserVotesResponse response = apiClient.requestUserVotes(loadUserVotesRequest);
		if (response != null && response.data != null) {
			UserVotesResponse.UserVotesData userVotesData = response.data.get(0);
			if (userVotesData.screen_data != null && userVotesData.screen_data.votes != null) {
				RealmInitManager.initUserVotes(userVotesData.screen_data);
				// The time of the last successful votes load is recorded only after the votes have
				// been stored.
				application.putPrefLong(com.quaterex.investingCN.R.string.pref_last_user_votes_request, System.currentTimeMillis());
				result = true;
			}
		}
		return result;
	}

	private boolean sendUserVotes(Intent ie, Intent i) {
		String commentId = ie.getStringExtra(IntentKeys.COMMENT_ID);
		String voteType = ie.getStringExtra("INTENT_LIKE_DISLIKE");

		InstrumentCommentsRequest sendUserVotesRequest = new InstrumentCommentsRequest();

		sendUserVotesRequest.setSendUserVotes(voteType, commentId);

		boolean result = false;
		UserVotesResponse response = apiClient.requestUserVotes(sendUserVotesRequest);
		if (response != null && response.data != null && response.data.get(0) != null) {
			UserVotesResponse.UserVotesData sendVotesData = response.data.get(0);
			// An empty votes list counts as failure, because the first vote's comment id is read
			// below.
			if (sendVotesData.screen_data != null && sendVotesData.screen_data.votes != null && !sendVotesData.screen_data.votes.isEmpty()) {
				RealmInitManager.updateUserVotes(sendVotesData.screen_data);
				i.putExtra(IntentKeys.COMMENT_ID, response.data.get(0).screen_data.votes.get(0).comment_id);
				result = true;
			}
		}
		return result;
	}

	private boolean addComment(Intent ie, Intent i) {

		String instrumentId = ie.getStringExtra("comment_instrument_id");
		boolean agreement = ie.getBooleanExtra("comment_agreement", false);
		int type = ie.getIntExtra("comments_type", -1);
		String parentComment_id = ie.getStringExtra("comment_parentComment_id");
		String commentDescription = ie.getStringExtra("comment_text");

		InstrumentCommentsRequest addCommentRequest = new InstrumentCommentsRequest(type);

		// A null parent id becomes "0", which later marks the comment as having no parent. An
		// empty string is kept as it is.
		if (parentComment_id == null && TextUtils.isEmpty(parentComment_id))
			parentComment_id = "0";

		addCommentRequest.setAddCommentRequest(instrumentId, parentComment_id, commentDescription, agreement);

		boolean result = true;
		InstrumentCommentResponse response = apiClient.addInstrumentComment(addCommentRequest, application.getCommentsRequestParameter());

		// Any failure ends with result false. At most one extra explains why: pending moderation,
		// missing agreement, or the server's failure message, checked in that order.
		if (!hasValidResponseData(response) || response.data.get(0).screen_data.comments.data == null || response.data.get(0).screen_data.comments.data.size() <= 0) {
			result = false;

			if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null
					&& response.data.get(0).screen_data.comments != null && response.data.get(0).screen_data.comments.commentStatus != null
					&& response.data.get(0).screen_data.comments.commentStatus.equals("Pending")) {
				i.putExtra("comment_in_pending", true);
			} else if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null
					&& response.data.get(0).screen_data.comments != null && response.data.get(0).screen_data.comments.commentStatus != null
					&& response.data.get(0).screen_data.comments.commentStatus.equals("NoAgreement")) {
				i.putExtra("comment_no_agreement", true);
			} else if (response != null && response.system != null && !TextUtils.isEmpty(response.system.status)
					&& response.system.status.equals("failed") && !TextUtils.isEmpty(response.system.message_descr)) {
				i.putExtra("ADD_COMMENT_FAILURE_MESSAGE", response.system.message_descr);
			}
		} else {
			int last = 0;
			// "0" here is the value set above for a missing parent. Only real replies echo the
			// parent id back to the caller.
			if (!parentComment_id.equals("0")) {
				i.putExtra("comment_parentComment_id", parentComment_id);
				last = response.data.get(0).screen_data.comments.data.size() - 1;
			}
			// A top-level comment (parent "0") takes the first element of the returned list. A
			// reply takes the last one, so the newest entry is expected at the end when a parent
			// is set. For example, a list of 3 under a parent gives index 2.
			i.putExtra("LAST_ADDED_COMMENT", response.data.get(0).screen_data.comments.data.get(last));
		}
		return result;
	}

	private boolean loadReplies(Intent ie, Intent i) {

		String instrumentId = ie.getStringExtra("comment_instrument_id");
		String fromId = ie.getStringExtra("comment_from_id");
		boolean comment_navigation = ie.getBooleanExtra("comment_navigation", false);
		String parentComment_id = ie.getStringExtra("comment_parentComment_id");
		int type = ie.getIntExtra("comments_type", -1);

		InstrumentCommentsRequest instrumentCommentsRequest = new InstrumentCommentsRequest(type);

		boolean result = false;
		instrumentCommentsRequest.setGetRepliesRequest(instrumentId, parentComment_id, fromId, comment_navigation);

		InstrumentReplyResponse response = apiClient.getCommentReplies(instrumentCommentsRequest);

		if (hasValidResponseData(response)) {
			result = true;
			// On success the replies and the parent id are echoed back so the caller can attach
			// them to the right thread.
			i.putParcelableArrayListExtra("REPLIES_DATA", (ArrayList<? extends Parcelable>) response.data.get(0).screen_data.comments.data);
			i.putExtra("comment_parentComment_id", parentComment_id);
		}
		return result;
	}

	private void verifyPhoneCode(Intent intent, Intent i) {

		String loginBy = intent.getStringExtra("PHONE_VERIFICATION_BY");
		String verificationCode = intent.getStringExtra("PHONE_VERIFICATION_CODE");
		String token = intent.getStringExtra("token");
		// The network id defaults to 0 when the extra is missing, and that value is stored on the
		// new User.
		int networkID = intent.getIntExtra("networkId", 0);

		AuthenticationResponse response = apiClient.verifyPhonePincode(loginBy, token, verificationCode);

		if (response != null) {
			if (response.system.status.equals("ok")) {
				i.setAction("com.quaterex.investing.ACTION_VERIFICATION_PINCODE_SUCCESS");
				// A success status with a next action means registration is not finished. The
				// token and profile fields are handed back instead of creating a User.
				if (response.system.registrationAction != null && response.system.registrationAction.nextAction != null) {
					i.putExtra("token", response.data.token);
					i.putExtra("nextAction", response.system.registrationAction.nextAction);
					i.putExtra("email", response.data.user_email);
					i.putExtra("fullName", response.data.user_firstname + " " + response.data.user_lastname);
				} else if (response.system.registrationAction == null) {
					User user = new User();
					user.userId = response.data.user_ID;
					user.token = response.data.token;
					user.firstName = response.data.user_firstname;
					user.lastName = response.data.user_lastname;
					user.email_status = response.data.email_status;
					user.imageUrl = response.data.member_profile_image_url;
					user.email = response.data.user_email;
					user.networkId = networkID;
					user.user_status = response.data.user_status;
					// The old token is saved before setUser replaces the current user, so it must
					// be read first. It falls back to "" when no user or token exists yet.
					application.setLastUserToken(application.getUserDetails() != null && application.getUserDetails().token != null ? application.getUserDetails().token : "");
					application.setUser(user);
					// Runs only after the new user is stored, so the check sees the freshly
					// verified user.
					registerUserIfUdidChanged();

					// Clears a waiting login, so a pending temporary login is not resumed after
					// verification has succeeded.
					if (application.getUserTmp() != null) {
						UserTmp userTmpTmp = application.getUserTmp();
						userTmpTmp.loginWaiting = false;
						userTmpTmp.token = "";
						application.setUserTmp(userTmpTmp);
					}

					i.putExtra("PHONE_VERIFICATION_SUCCESS", true);

				}
			} else {
				i.setAction("com.quaterex.investing.ACTION_VERIFICATION_PINCODE_FAIL");
				// On failure the delay and error details are added only when the server included a
				// registration action.
				if (response.system.registrationAction != null) {
					i.putExtra("PHONE_VERIFICATION_DELAY", response.system.registrationAction.delay);
					i.putExtra("PHONE_VERIFICATION_ERROR_MESSAGE", response.system.registrationAction.errorMessage);
					i.putExtra("PHONE_VERIFICATION_ERROR_TYPE", response.system.registrationAction.errorType);

				}
			}
		}
	}

	private void requestVerificationCode(Intent intent, Intent i) {
		String loginBy = intent.getStringExtra("PHONE_VERIFICATION_BY");
		String verificationEmail = intent.getStringExtra("PHONE_VERIFICATION_MAIL");
		String verificationPhoneArea = intent.getStringExtra("PHONE_VERIFICATION_AREA");
		String verificationPhoneNumber = intent.getStringExtra("PHONE_VERIFICATION_PHONE_NUMBER");
		String token = intent.getStringExtra("token");
		String service_name = intent.getStringExtra("PHONE_VERIFICATION_SERVICE");
		String countryCode = intent.getStringExtra("PHONE_VERIFICATION_COUNTRY_CODE");

		AuthenticationResponse response = apiClient.requestVerificationCode(loginBy, verificationEmail, verificationPhoneArea, verificationPhoneNumber, token, service_name, countryCode);

		if (response != null) {
			if (response.system.status.equals("ok")) {
				i.setAction("com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST_SUCCESS");
				if (response.system.registrationAction != null) {
					i.putExtra("PHONE_VERIFICATION_DELAY", response.system.registrationAction.delay);
				}
			} else if (response.system.status.equals("error")) {
				i.setAction("com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST_FAIL");
				if (response.system.registrationAction != null) {
					i.putExtra("PHONE_VERIFICATION_DELAY", response.system.registrationAction.delay);
					i.putExtra("PHONE_VERIFICATION_ERROR_MESSAGE", response.system.registrationAction.errorMessage);
					i.putExtra("PHONE_VERIFICATION_ERROR_TYPE", response.system.registrationAction.errorType);

				}
			}
		}
	}
}
