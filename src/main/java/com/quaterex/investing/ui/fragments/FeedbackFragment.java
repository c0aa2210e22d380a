/*
 * Runs a support-feedback form that submits a ticket through the Zendesk Support SDK, with an
 * optional image attachment. The category comes from the fragment arguments in onAttach and picks
 * the layout, spinner options, validation rules and ticket form. onCreateView must call
 * initUIViews, then updateUIWithCategory, then initData, because each step reads views or state
 * set by the one before. Uploading an image stores a token in fileToken, and createNewTicket later
 * attaches it. The option maps keep spinner positions aligned with the keys sent to the server.
 * The shared submitValidator re-checks the form on every edit.
 */
package com.quaterex.investing.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import app.log.AppLogger;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.enums.ZenDeskFieldsEnum;
import com.quaterex.investing.data.requests.DeviceInfo;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.UriPathUtils;
import com.quaterex.investing.helpers.ZendeskHelper;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.CreateRequest;
import zendesk.support.CustomField;
import zendesk.support.ProviderStore;
import zendesk.support.Request;
import zendesk.support.RequestProvider;
import zendesk.support.Support;
import zendesk.support.UploadProvider;
import zendesk.support.UploadResponse;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    public static final String FEEDBACK_FRAGMENT_TAG = "zendesk_fragment_tag";
    public static final String FEEDBACK_PREVIEW_FRAGMENT_TAG = "zendesk_preview_fragment_tag";

    /**
     * Passed to startActivityForResult when opening the image picker and matched in
     * onActivityResult to recognise that result.
     */
    public static final int LOAD_IMAGE_REQUEST_CODE = 12312;

    /**
     * Request code given to requestPermissions when asking for storage read access.
     */
    private static final int EXTERNAL_STORAGE_REQUEST_CODE = 3;
    /**
     * Ticket form ids; createNewTicket picks one of these three by category and passes it to
     * CreateRequest.setTicketFormId.
     */
    private static final long ASK_A_QUESTION_TFI = 360000055037L;
    private static final long REPORT_A_PROBLEM_TFI = 360000055057L;
    private static final long GIVE_A_SUGGESTION_TFI = 360000070138L;

    /**
     * Prefixes for the diagnostic lines that createNewTicket appends below the user's description.
     */
    private static final String APP_PACKAGE_NAME_KEY = "app package name: ";
    private static final String APP_LANGUAGE_KEY = "app language: ";

    public final String LOG_TAG = FeedbackFragment.class.getSimpleName();

    private TextViewExtended screenTitle, reporterEmailTitle, requestDescriptionTitle, uploadFileTitle;
    private ImageView deleteFileIcn, uploadFileIcn;
    private RelativeLayout submitLayout, uploadFileBtn;
    private TextViewExtended submitBtn;
    private ProgressBar submitSpinner, uploadSpinner;
    private EditTextExtended reporterEmail, requestDescription;
    /**
     * Set on the first submit tap. From then on every text change repaints the error borders
     * through submitValidator; resetForm clears it again.
     */
    private boolean isSubmitButtonClicked;
    /**
     * Filled from the logged-in user's email in updateUIWithCategory and written into the email
     * field by initData. isFormValid overwrites it with the field's current text on each check, so
     * after a successful send initData refills the last email that was used.
     */
    private String senderEmailAddr;
    private View rootView;
    /**
     * Value 1, 2 or 3, taken from the "FEEDBACK_CATEGORY" argument with 1 as the default. It
     * drives the layout, the spinner setup, which fields are required and the ticket form id.
     */
    private int category = 1;
    /**
     * Both providers are fetched in initData from the Support provider store and stay null if that
     * store is null.
     */
    private RequestProvider requestProvider;
    private UploadProvider uploadProvider;
    private String filePath;
    private String fileName;

    /**
     * Token returned by a successful upload. createNewTicket sends it as the attachment and
     * deleteFile uses it to remove the upload. It is cleared on delete, on reset and on upload
     * error.
     */
    private String fileToken;

    /**
     * LinkedHashMap keeps insertion order, and each spinner's adapter is built from values() in
     * that order. So the key list at the spinner's selected position is the key of the shown
     * label; for example, position 2 of the category 2 topics gives "report_account_privacy".
     */
    private LinkedHashMap<String, String> iWouldLikeToOptions, chooseTopicOptions, instrumentsTypeOptions;


    /**
     * Listener shared by every required text field; each edit re-evaluates the whole form and
     * recolours the submit button.
     */
    private TextWatcher submitValidator = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Borders are only painted after a submit attempt, so a new empty form does not open
            // full of red fields.
            if (isSubmitButtonClicked) {
                handleRedBorderViews();
            }
            setSubmitBtnEnabled(isFormValid());
        }
    };

    @Override
    public int getFragmentLayout() {

        // Called from onCreateView, so category must already be read in onAttach; any value other
        // than 2 or 3 gets the ask-a-question layout.
        switch (category) {
            case 1:
                // Ask a question
                return R.layout.zendesk_ask_question_form_layout;
            case 2:
                // Report a problem
                return R.layout.zendesk_report_problem_form_layout;
            case 3:
                // Give a suggestion
                return R.layout.zendesk_give_suggestion_form_layout;
                default:

        }

        return R.layout.zendesk_ask_question_form_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful result from the image picker; the picked item's URI is turned
        // into a file path and uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == LOAD_IMAGE_REQUEST_CODE) {
            Uri selectedImage = data.getData();
            setUploadFilePath(selectedImage);
        }
    }

    /**
     * Resolves the URI to a filesystem path with UriPathUtils. The file name is the last '/'
     * segment, so "/storage/emulated/0/DCIM/a.jpg" gives "a.jpg". The upload spinner stays visible
     * until the upload callback hides it. A null path shows a snackbar and uploads nothing.
     */
    private void setUploadFilePath(Uri selectedImage) {
        filePath = UriPathUtils.getPath(getContext(), selectedImage);
        if (filePath != null) {
            uploadSpinner.setVisibility(View.VISIBLE);
            String[] filePathArray = filePath.split("/");
            fileName = filePathArray[filePathArray.length - 1];
            uploadFile(fileName, new File(filePath));
        } else {
            // no file was found
            mApp.showSnackbar(rootView, meta.getTerm(R.string.validation_no_confirm_email_pop_up_title));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Reading the category here, before view creation, lets getFragmentLayout and
        // updateUIWithCategory see it; without arguments the default 1 stays.
        if (getArguments() != null) {
            category = getArguments().getInt("FEEDBACK_CATEGORY", 1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Marks the attempt so later edits repaint the borders. A valid form swaps the label
            // for a progress spinner and makes the submit area unclickable, which blocks repeat
            // sends until a createRequest callback restores it.
            case R.id.zendesk_submit_btn:
                isSubmitButtonClicked = true;
                if (isFormValid()) {
                    submitBtn.setVisibility(View.GONE);
                    submitSpinner.setVisibility(View.VISIBLE);
                    submitLayout.setClickable(false);
                    createNewTicket();
                } else {
                    handleRedBorderViews();
                }
                break;

            // Restores the empty attachment button and icons. deleteFile must receive the token
            // before fileToken is cleared, or the remote upload could not be named.
            case R.id.zendesk_delete_file_icn:
                filePath = null;
                uploadFileBtn.setClickable(true);
                uploadFileBtn.setBackground(null);
                uploadFileIcn.setVisibility(View.VISIBLE);
                deleteFileIcn.setVisibility(View.GONE);
                uploadFileTitle.setText(meta.getTerm(R.string.add_attachment));
                deleteFile(fileToken);
                fileToken = null;
                fileName = null;
                break;

            // Opens the picker if read permission is held; otherwise it asks for it, and a grant
            // re-enters through onRequestPermissionsResult.
            case R.id.zendesk_upload_file_btn:
                uploadFile(checkForWritePermission());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recycle views
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initUIViews();
            updateUIWithCategory(category);
            initData();

            final String screenName = new ScreenNameBuilder("/")
                    .add("about-us")
                    .add("contact-us")
                    .toString();
            new Tracking(getActivity()).setScreenName(screenName).sendScreen();
        } else {
            resetForm();
        }
        return rootView;
    }

    /**
     * Clears attachment state and all input, and puts the upload button back to its "add
     * attachment" look, as the delete tap does.
     */
    private void resetForm() {
        isSubmitButtonClicked = false;
        fileToken = null;
        fileName = null;
        filePath = null;
        resetFields((ViewGroup) rootView);
        uploadFileBtn.setClickable(true);
        uploadFileBtn.setBackground(null);
        uploadFileIcn.setVisibility(View.VISIBLE);
        deleteFileIcn.setVisibility(View.GONE);
        uploadFileTitle.setText(meta.getTerm(R.string.add_attachment));
    }

    /**
     * Walks the view tree recursively. Each EditTextExtended gets the neutral border and is
     * emptied, except the email field, which keeps its value. Each Spinner goes back to its first
     * item, and nested ViewGroups are visited in turn. RTL text direction is set again on the text
     * fields when the app is in RTL mode.
     */
    private void resetFields(ViewGroup rootView) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (child instanceof EditTextExtended) {
                if (mApp.isRtl()) {
                    child.setTextDirection(View.TEXT_DIRECTION_RTL);
                }
                EditTextExtended editTextExtended = (EditTextExtended) child;
                resetEditTextBorderColor(editTextExtended);
                if (child.getId() != R.id.zendesk_email_et) {
                    editTextExtended.setText("");
                }
            } else if (child instanceof Spinner) {
                ((Spinner) child).setSelection(0);
            } else if (child instanceof ViewGroup) {
                resetFields((ViewGroup) child);
            }
        }
    }

    private void askForStoragePermission() {
        // Called on the fragment, so the answer arrives in this fragment's
        // onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            uploadFile(true);
        }
    }

    /**
     * Prefills the email when one is known, then initialises Zendesk through ZendeskHelper before
     * reading the providers, since the provider store comes from that setup. It is also called
     * after a successful send.
     */
    private void initData() {
        if (senderEmailAddr != null) {
            reporterEmail.setText(senderEmailAddr);
        }

        ZendeskHelper.initZendesk(getContext());

        ProviderStore zendeskProviderStore = Support.INSTANCE.provider();
        if (zendeskProviderStore != null) {
            requestProvider = zendeskProviderStore.requestProvider();
            uploadProvider = zendeskProviderStore.uploadProvider();
        }
    }

    /**
     * Removes an uploaded attachment by its token; both callbacks are empty, so the result of the
     * delete is ignored.
     */
    private void deleteFile(String attachment) {
        ProviderStore provider = Support.INSTANCE.provider();
        if (provider != null) {
            UploadProvider uploadProvider = provider.uploadProvider();
            uploadProvider.deleteAttachment(attachment, new ZendeskCallback<Void>() {
                @Override
                public void onSuccess(Void result) {

                }

                @Override
                public void onError(ErrorResponse error) {

                }
            });
        }
    }

    private void uploadFile(String fileName, File file) {
        uploadProvider.uploadAttachment(fileName, file, "image/*", new ZendeskCallback<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse result) {
                fileToken = result.getToken();
                uploadFileTitle.setText(FeedbackFragment.this.fileName);
                uploadFileBtn.setClickable(false);
                uploadFileBtn.setBackground(uploadFileBtn.getContext().getResources().getDrawable(R.drawable.zendesk_edit_border_bg));
                uploadFileIcn.setVisibility(View.GONE);
                deleteFileIcn.setVisibility(View.VISIBLE);
                uploadSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onError(ErrorResponse error) {
                fileToken = null;
                uploadSpinner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Finds the views that all three layouts share; the category-specific views are looked up
     * later in updateUIWithCategory.
     */
    private void initUIViews() {
        // Title views
        reporterEmailTitle = rootView.findViewById(R.id.zendesk_email_title);
        requestDescriptionTitle = rootView.findViewById(R.id.zendesk_description_title);
        reporterEmail = rootView.findViewById(R.id.zendesk_email_et);
        requestDescription = rootView.findViewById(R.id.zendesk_description_et);
        // A Done IME action with a raw text input class makes the keyboard offer Done instead of a
        // newline key on the description.
        requestDescription.setImeOptions(EditorInfo.IME_ACTION_DONE);
        requestDescription.setRawInputType(InputType.TYPE_CLASS_TEXT);
        submitLayout = rootView.findViewById(R.id.zendesk_submit_btn);
        deleteFileIcn = rootView.findViewById(R.id.zendesk_delete_file_icn);
        uploadFileBtn = rootView.findViewById(R.id.zendesk_upload_file_btn);
        uploadFileIcn = rootView.findViewById(R.id.zendesk_upload_file_icn);
        uploadFileTitle = rootView.findViewById(R.id.zendesk_upload_file_title);
        submitBtn = rootView.findViewById(R.id.zendesk_submit_btn_text);
        submitSpinner = rootView.findViewById(R.id.zendesk_submit_btn_progress);
        uploadSpinner = rootView.findViewById(R.id.zendesk_upload_file_progress);
        screenTitle = rootView.findViewById(R.id.screen_title);
    }

    /**
     * Wires the listeners and sets up the category-specific parts. The submit area starts in its
     * disabled colour, since an empty form cannot be valid. Required titles get a red asterisk.
     */
    private void updateUIWithCategory(int category) {
        submitLayout.setOnClickListener(this);
        setSubmitBtnEnabled(false);
        deleteFileIcn.setOnClickListener(this);
        uploadFileBtn.setOnClickListener(this);
        uploadFileBtn.setClickable(true);

        // The same watcher is attached to each required text field, so an edit in any of them
        // re-checks the whole form.
        reporterEmail.addTextChangedListener(submitValidator);
        requestDescription.addTextChangedListener(submitValidator);

        addAsterisk(reporterEmailTitle);
        addAsterisk(requestDescriptionTitle);

        // if the user is logged, pre-fill the email field with his registered email
        if (mApp.isLoggedIn()) {
            // Stored here and only written into the field by initData, which runs after this
            // method.
            senderEmailAddr = mApp.getUserDetails().email;
        }

        if (mApp.isRtl()) {
            reporterEmail.setTextDirection(View.TEXT_DIRECTION_RTL);
            requestDescription.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        switch (category) {
            case 1:
                // Ask a question
                screenTitle.setText(meta.getTerm(R.string.zendesk_ask_a_question));

                TextViewExtended iWouldLikeTitle = rootView.findViewById(R.id.zendesk_spinner1_title);
                iWouldLikeTitle.setText(meta.getTerm(R.string.zendesk_i_would_like_to));
                addAsterisk(iWouldLikeTitle);
                // Insertion order sets both the spinner order and the key sent for each position.
                iWouldLikeToOptions = new LinkedHashMap<>();

                iWouldLikeToOptions.put("ask_general_question", meta.getTerm(R.string.zendesk_ask_a_general_question));
                iWouldLikeToOptions.put("ask_technical_question", meta.getTerm(R.string.zendesk_ask_a_technical_question));
                iWouldLikeToOptions.put("ask_other", meta.getTerm(R.string.zendesk_other));
                setSpinnerView(iWouldLikeToOptions, R.id.zendesk_spinner1);

                TextViewExtended subjectTitle = rootView.findViewById(R.id.zendesk_subject_title);
                addAsterisk(subjectTitle);
                // The subject field is required in this category, so it also gets the validator.
                EditTextExtended zendesk_request_et = rootView.findViewById(R.id.zendesk_subject_et);
                zendesk_request_et.addTextChangedListener(submitValidator);

                if (mApp.isRtl()) {
                    zendesk_request_et.setTextDirection(View.TEXT_DIRECTION_RTL);
                }

                break;
            case 2:
                // Report a problem
                screenTitle.setText(meta.getTerm(R.string.zendesk_report_a_problem));

                TextViewExtended chooseTopicTitle1 = rootView.findViewById(R.id.zendesk_spinner1_title);
                chooseTopicTitle1.setText(meta.getTerm(R.string.zendesk_choose_a_topic));
                addAsterisk(chooseTopicTitle1);
                // This category has one spinner and no extra text field; the selected label also
                // becomes the ticket subject.
                chooseTopicOptions = new LinkedHashMap<>();
                chooseTopicOptions.put("report_data", meta.getTerm(R.string.zendesk_data_and_quotes));
                chooseTopicOptions.put("report_charts_tools", meta.getTerm(R.string.zendesk_charts_and_tools));
                chooseTopicOptions.put("report_account_privacy", meta.getTerm(R.string.zendesk_account_and_privacy));
                chooseTopicOptions.put("report_portfolio", meta.getTerm(R.string.zendesk_portfolio_and_watchlist));
                chooseTopicOptions.put("report_forums", meta.getTerm(R.string.zendesk_forums_and_discussions));
                chooseTopicOptions.put("report_news_content", meta.getTerm(R.string.zendesk_news_and_content));
                chooseTopicOptions.put("report_stability", meta.getTerm(R.string.zendesk_stability_and_performance));
                chooseTopicOptions.put("report_ads", meta.getTerm(R.string.zendesk_advertisements_and_ads_free));
                chooseTopicOptions.put("report_ux_design", meta.getTerm(R.string.zendesk_UX_design));
                chooseTopicOptions.put("report_other", meta.getTerm(R.string.zendesk_other));
                setSpinnerView(chooseTopicOptions, R.id.zendesk_spinner1);

                break;
            case 3:
                // Give a suggestion
                screenTitle.setText(meta.getTerm(R.string.zendesk_give_a_suggestion));

                TextViewExtended iWouldLikeTitle1 = rootView.findViewById(R.id.zendesk_spinner1_title);
                iWouldLikeTitle1.setText(meta.getTerm(R.string.zendesk_i_would_like_to));

                addAsterisk(iWouldLikeTitle1);

                // The two labels below are also compared against the selected item to choose which
                // section is shown.
                iWouldLikeToOptions = new LinkedHashMap<>();
                iWouldLikeToOptions.put("feature_suggestion", meta.getTerm(R.string.zendesk_form_suggestion_feature));
                iWouldLikeToOptions.put("data_request", meta.getTerm(R.string.zendesk_request_to_add_a_new_financial_instrument));
                setSpinnerView(iWouldLikeToOptions, R.id.zendesk_spinner1);

                TextViewExtended chooseTopicTitle2 = rootView.findViewById(R.id.zendesk_spinner2_title);
                chooseTopicTitle2.setText(meta.getTerm(R.string.zendesk_choose_a_topic));
                addAsterisk(chooseTopicTitle2);
                chooseTopicOptions = new LinkedHashMap<>();
                chooseTopicOptions.put("fundamental_data", meta.getTerm(R.string.zendesk_fundamental_data));
                chooseTopicOptions.put("charts_and_tools", meta.getTerm(R.string.zendesk_charts_and_tools));
                chooseTopicOptions.put("portfolio", meta.getTerm(R.string.zendesk_portfolio_and_watchlist));
                chooseTopicOptions.put("news_content", meta.getTerm(R.string.zendesk_news_and_content));
                chooseTopicOptions.put("ux_design", meta.getTerm(R.string.zendesk_UX_design));
                chooseTopicOptions.put("user_account", meta.getTerm(R.string.zendesk_account_and_privacy));
                chooseTopicOptions.put("discussions_forums", meta.getTerm(R.string.zendesk_forums_and_discussions));
                chooseTopicOptions.put("other", meta.getTerm(R.string.zendesk_other));
                setSpinnerView(chooseTopicOptions, R.id.zendesk_spinner2);

                TextViewExtended instrumentTypeTitle = rootView.findViewById(R.id.zendesk_spinner3_title);
                instrumentTypeTitle.setText(meta.getTerm(R.string.zendesk_instrument_type));
                addAsterisk(instrumentTypeTitle);
                instrumentsTypeOptions = new LinkedHashMap<>();
                instrumentsTypeOptions.put("add_indices", meta.getTerm(R.string.zendesk_instrument_type_indices));
                instrumentsTypeOptions.put("add_stocks", meta.getTerm(R.string.zendesk_instrument_type_stocks));
                instrumentsTypeOptions.put("add_etfs", meta.getTerm(R.string.zendesk_instrument_type_etfs));
                instrumentsTypeOptions.put("add_commodities", meta.getTerm(R.string.zendesk_instrument_type_commodities));
                instrumentsTypeOptions.put("add_currencies", meta.getTerm(R.string.zendesk_instrument_type_currencies));
                instrumentsTypeOptions.put("add_funds", meta.getTerm(R.string.zendesk_instrument_type_funds));
                instrumentsTypeOptions.put("add_bonds", meta.getTerm(R.string.zendesk_instrument_type_bonds));
                instrumentsTypeOptions.put("add_crypto", meta.getTerm(R.string.zendesk_instrument_type_cryptocurrencies));
                instrumentsTypeOptions.put("add_other", meta.getTerm(R.string.zendesk_other));
                setSpinnerView(instrumentsTypeOptions, R.id.zendesk_spinner3);

                // Compares the selected label with the localised terms. "Feature suggestion" shows
                // the topic spinner and hides the instrument section, clearing its fields. "New
                // instrument" does the reverse. isFormValid only requires the instrument fields
                // while their container is visible.
                Spinner iWouldLikeSpinner = rootView.findViewById(R.id.zendesk_spinner1);
                iWouldLikeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        LinearLayout secondSpinnerContainer = rootView.findViewById(R.id.second_spinner_container);
                        LinearLayout newFinancalContainer = rootView.findViewById((R.id.new_financial_fields_container));

                        if  (iWouldLikeSpinner.getItemAtPosition(position).equals(meta.getTerm(R.string.zendesk_form_suggestion_feature))) {
                            secondSpinnerContainer.setVisibility(View.VISIBLE);
                            newFinancalContainer.setVisibility(View.GONE);
                            resetFields(newFinancalContainer);
                        } else if (iWouldLikeSpinner.getItemAtPosition(position).equals(meta.getTerm(R.string.zendesk_request_to_add_a_new_financial_instrument))) {
                            secondSpinnerContainer.setVisibility(View.GONE);
                            newFinancalContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Name and symbol are watched because isFormValid requires them; exchange and
                // references are not checked there.
                EditTextExtended instrumentName = rootView.findViewById(R.id.zendesk_instrument_name_et);
                instrumentName.addTextChangedListener(submitValidator);

                EditTextExtended instrumentSymbol = rootView.findViewById(R.id.zendesk_instrument_symbol_et);
                instrumentSymbol.addTextChangedListener(submitValidator);

                addAsterisk(rootView.findViewById(R.id.zendesk_instrument_name_title));

                addAsterisk(rootView.findViewById(R.id.zendesk_instrument_symbol_title));

                break;
        }
    }

    /**
     * Changes only the background colour; taps still reach onClick, which runs isFormValid again
     * before sending.
     */
    private void setSubmitBtnEnabled(boolean isEnabled) {
        submitLayout.setBackground(submitLayout.getContext().getResources().getDrawable(isEnabled ? R.color.c293 : R.color.c525));
    }


    /**
     * The adapter lists the map's values in insertion order. The dropdown is offset by the
     * spinner's layout height so it opens below the spinner.
     */
    private void setSpinnerView(LinkedHashMap<String, String> options, int spinnerId) {
        Spinner iWouldLikeSpinner = rootView.findViewById(spinnerId);
        ArrayAdapter<String> reportTopicDataAdapter;
        reportTopicDataAdapter = new ArrayAdapter<>(getContext(), R.layout.zendesk_spinner_view, new ArrayList<>(options.values()));
        reportTopicDataAdapter.setDropDownViewResource(R.layout.zendesk_spinner_dropdown);
        iWouldLikeSpinner.setDropDownVerticalOffset(iWouldLikeSpinner.getLayoutParams().height);
        iWouldLikeSpinner.setAdapter(reportTopicDataAdapter);
    }

    private void addAsterisk(TextView view) {
        // Masking with 0x00FFFFFF drops the alpha byte and keeps RGB; for example, 0xFFE53935
        // becomes 0xE53935, giving "#e53935". The label text is then re-parsed as HTML with a
        // coloured "*" appended.
        int redColor = ContextCompat.getColor(getContext(), R.color.zendesk_edit_item_error_border_color) & 0x00FFFFFF;
        String hex = "#" + Integer.toHexString(redColor);
        String source = "<font color=\"" + hex + "\">*</font>";
        if (view.getText() != null) {
            view.setText(Html.fromHtml(view.getText() + source));
        }
    }

    /**
     * Uses the error border when the text is empty. For the email field it also uses it when the
     * email fails AppUtils.isValidEmail; the flag validEmailEditText is true in that case. A null
     * text gets the normal border.
     */
    private void checkAndPaintBorder(EditTextExtended editText) {
        if (editText.getText() != null) {
            boolean validEmailEditText = false;

            if (editText.getId() == R.id.zendesk_email_et && !AppUtils.isValidEmail(reporterEmail.getString())) {
                validEmailEditText = true;
            }
            editText.setBackground(AppCompatResources.getDrawable(getContext(), editText.getText().toString().isEmpty() || validEmailEditText ? R.drawable.zendesk_edit_error_border_bg : R.drawable.zendesk_edit_border_bg));
        } else {
            editText.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.zendesk_edit_border_bg));
        }
    }

    private void resetEditTextBorderColor(EditTextExtended editText) {
        editText.setBackground(AppCompatResources.getDrawable(editText.getContext(), R.drawable.zendesk_edit_border_bg));
    }

    // Handle all the views needed to be paint in red after the submit btn was clicked
    private void handleRedBorderViews() {
        checkAndPaintBorder(reporterEmail);
        checkAndPaintBorder(requestDescription);

        // Category 2 has no extra text fields. In category 3 the instrument fields are checked
        // only while their container is visible, the same rule isFormValid uses.
        switch (category) {
            case 1:
                EditTextExtended subject = rootView.findViewById(R.id.zendesk_subject_et);
                checkAndPaintBorder(subject);
                break;
            case 2:
            default:
                break;
            case 3:
                LinearLayout newFinancalContainer = rootView.findViewById((R.id.new_financial_fields_container));

                if (newFinancalContainer.getVisibility() == View.VISIBLE) {
                    EditTextExtended instrumentName = rootView.findViewById(R.id.zendesk_instrument_name_et);
                    checkAndPaintBorder(instrumentName);

                    EditTextExtended instrumentSymbol = rootView.findViewById(R.id.zendesk_instrument_symbol_et);
                    checkAndPaintBorder(instrumentSymbol);
                }

                break;
        }

    }

    /**
     * Each optional check starts as true, so a category without that field passes it. It also
     * stores the current email in senderEmailAddr as a side effect. For example, category 3 with
     * "feature suggestion" selected keeps the instrument container hidden, so only a valid email
     * and a non-empty description are needed.
     */
    private boolean isFormValid() {
        boolean instrumentNameFilled = true, instrumentSymbolFilled = true, topicFilled = true;
        senderEmailAddr = reporterEmail.getString();
        boolean isEmailValid = AppUtils.isValidEmail(senderEmailAddr);
        boolean descFilled = requestDescription.getString().length() > 0 ;
        switch (category) {
            case 1:
                // Ask a question
                EditTextExtended subject = rootView.findViewById(R.id.zendesk_subject_et);
                // The subject is required only for category 1; spinners always hold a selection,
                // so they need no check.
                topicFilled = subject.getString().length() > 0;
                break;
            case 2:
                // Report a problem
            default:
                break;
            case 3:
                // Give a suggestion

                LinearLayout newFinancalContainer = rootView.findViewById((R.id.new_financial_fields_container));

                if (newFinancalContainer.getVisibility() == View.VISIBLE) {
                    EditTextExtended instrumentName = rootView.findViewById(R.id.zendesk_instrument_name_et);
                    instrumentNameFilled = instrumentName.getString().length() > 0;

                    EditTextExtended instrumentSymbol = rootView.findViewById(R.id.zendesk_instrument_symbol_et);
                    instrumentSymbolFilled = instrumentSymbol.getString().length() > 0;
                }

                break;
        }

        return isEmailValid && descFilled && topicFilled && instrumentNameFilled && instrumentSymbolFilled;
    }

    /**
     * Builds custom fields from device info and the spinner keys, picks the form id and subject by
     * category, sets an anonymous identity from the email and sends the request. The callbacks
     * restore the submit button.
     */
    private void createNewTicket() {

        List<CustomField> customFields = new ArrayList<>();
        DeviceInfo deviceInfo = mApp.getDeviceInfo();

        customFields.add(new CustomField(ZenDeskFieldsEnum.APP_VERSION.getFieldId(), deviceInfo.appVersion));
        customFields.add(new CustomField(ZenDeskFieldsEnum.DEVICE_LANGUAGE.getFieldId(), deviceInfo.language));
        customFields.add(new CustomField(ZenDeskFieldsEnum.DEVICE_MODEL.getFieldId(), deviceInfo.model));

        // Joins app version and language key as "<version> (<languageKey>)".
        String appLanguage = mApp.getAppVersion() + " (" + mApp.getLanguageKey() + ")";
        customFields.add(new CustomField(ZenDeskFieldsEnum.APP_LANGUAGE.getFieldId(), appLanguage));

        // For example, release "10" on SDK level 29 gives "10 (API: 29)".
        String osVersion = android.os.Build.VERSION.RELEASE + " (API: " + android.os.Build.VERSION.SDK_INT + ")";
        customFields.add(new CustomField(ZenDeskFieldsEnum.OS_VERSION.getFieldId(), osVersion));

        // Short zone name plus zone ID, for example "CET (Europe/Berlin)".
        String timeZone = (TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + " (" + TimeZone.getDefault().getID() + ")");
        customFields.add(new CustomField(ZenDeskFieldsEnum.DEVICE_TIMEZONE.getFieldId(), timeZone));

        // These stay 0 and null if category matches none of the cases.
        long ticketFormId = 0;
        String subject = null;
        switch (category) {
            case 1:
                // Ask a question
                ticketFormId = ASK_A_QUESTION_TFI;
                Spinner spinner1 = rootView.findViewById(R.id.zendesk_spinner1);
                // The key at the spinner's position is sent, not the localised label; position 1
                // gives "ask_technical_question". The subject comes from the typed subject field.
                String questionType = new ArrayList<>(iWouldLikeToOptions.keySet()).get(spinner1.getSelectedItemPosition());
                if (questionType != null && !TextUtils.isEmpty(questionType)) {
                    customFields.add(new CustomField(ZenDeskFieldsEnum.QUESTION_TYPE.getFieldId(), questionType));
                }
                EditTextExtended subjectEditText = rootView.findViewById(R.id.zendesk_subject_et);
                subject = subjectEditText.getString();

                break;
            case 2:
                // Report a problem
                ticketFormId = REPORT_A_PROBLEM_TFI;
                Spinner spinner = rootView.findViewById(R.id.zendesk_spinner1);
                String reportTopic = new ArrayList<>(chooseTopicOptions.keySet()).get(spinner.getSelectedItemPosition());
                if (reportTopic != null && !TextUtils.isEmpty(reportTopic)) {
                    customFields.add(new CustomField(ZenDeskFieldsEnum.REPORT_TOPIC.getFieldId(), reportTopic));
                    // In this category the displayed topic label becomes the ticket subject.
                    subject = (String) spinner.getSelectedItem();
                }
                break;
            case 3:
                // Give a suggestion
                ticketFormId = GIVE_A_SUGGESTION_TFI;

                Spinner iWouldLikeSpinner = rootView.findViewById(R.id.zendesk_spinner1);
                String suggestionType = new ArrayList<>(iWouldLikeToOptions.keySet()).get(iWouldLikeSpinner.getSelectedItemPosition());
                if (suggestionType != null && !TextUtils.isEmpty(suggestionType)) {
                    customFields.add(new CustomField(ZenDeskFieldsEnum.SUGGESTION_TYPE.getFieldId(), suggestionType));
                    subject = (String) iWouldLikeSpinner.getSelectedItem();
                }

                // Branches on the displayed label, as the spinner listener does. A feature
                // suggestion sends the topic key from the second spinner. A new instrument sends
                // the type key from the third spinner plus all four text fields, including
                // exchange and references even if they are empty.
                if (iWouldLikeSpinner.getSelectedItem().equals(meta.getTerm(R.string.zendesk_form_suggestion_feature))) {
                    Spinner chooseTopicSpinner = rootView.findViewById(R.id.zendesk_spinner2);
                    String chooseTopic = new ArrayList<>(chooseTopicOptions.keySet()).get(chooseTopicSpinner.getSelectedItemPosition());
                    if (chooseTopic != null && !TextUtils.isEmpty(chooseTopic)) {
                        customFields.add(new CustomField(ZenDeskFieldsEnum.FEATURES_TOPIC.getFieldId(), chooseTopic));
                    }

                } else if (iWouldLikeSpinner.getSelectedItem().equals(meta.getTerm(R.string.zendesk_request_to_add_a_new_financial_instrument))) {
                    Spinner chooseTopicSpinner = rootView.findViewById(R.id.zendesk_spinner3);
                    String instrumentType = new ArrayList<>(instrumentsTypeOptions.keySet()).get(chooseTopicSpinner.getSelectedItemPosition());
                    if (instrumentType != null && !TextUtils.isEmpty(instrumentType)) {
                        customFields.add(new CustomField(ZenDeskFieldsEnum.INSTRUMENT_TYPE.getFieldId(), instrumentType));
                    }

                    EditTextExtended instrumentName = rootView.findViewById(R.id.zendesk_instrument_name_et);
                    customFields.add(new CustomField(ZenDeskFieldsEnum.INSTRUMENT_NAME.getFieldId(), instrumentName.getString()));

                    EditTextExtended instrumentSymbol = rootView.findViewById(R.id.zendesk_instrument_symbol_et);
                    customFields.add(new CustomField(ZenDeskFieldsEnum.SYMBOL_ISIN_TICKER.getFieldId(), instrumentSymbol.getString()));

                    EditTextExtended instrumentExchange = rootView.findViewById(R.id.zendesk_instrument_exchange_et);
                    customFields.add(new CustomField(ZenDeskFieldsEnum.EXCHANGE.getFieldId(), instrumentExchange.getString()));

                    EditTextExtended instrumentLinks = rootView.findViewById(R.id.zendesk_references_et);
                    customFields.add(new CustomField(ZenDeskFieldsEnum.OTHER_REFERENCE.getFieldId(), instrumentLinks.getString()));
                }

                break;
        }

        // Sets the SDK identity to an anonymous one keyed by the entered email before the request
        // is created.
        AnonymousIdentity identity = new AnonymousIdentity.Builder().withEmailIdentifier(reporterEmail.getString()).build();
        Zendesk.INSTANCE.setIdentity(identity);

        CreateRequest createRequest = new CreateRequest();
        createRequest.setCustomFields(customFields);
        createRequest.setSubject(subject);
        createRequest.setTicketFormId(ticketFormId);
        // Appends a separator line followed by the app package name and the language key to the
        // user's text.
        createRequest.setDescription(requestDescription.getString() + "\n\n" +
                "--------------" + "\n" +
                APP_PACKAGE_NAME_KEY + getContext().getApplicationContext().getPackageName() + "\n" +
                APP_LANGUAGE_KEY + mApp.getLanguageKey() + "\n");
        // An attachment is added only when an upload has succeeded and was not deleted.
        if (fileToken != null) {
            List<String> attachments = new ArrayList<>();
            attachments.add(fileToken);
            createRequest.setAttachments(attachments);
        }

        // Hides the keyboard so the snackbar and spinner are visible while the request runs.
        AppUtils.hideKeyboard(getContext(), rootView);

        requestProvider.createRequest(createRequest, new ZendeskCallback<Request>() {
            @Override
            public void onSuccess(Request request) {
                // On success the form is cleared. initData refills the email from senderEmailAddr
                // and resetForm empties the rest, then the submit button becomes usable again.
                AppLogger.debug("createRequest " + "onSuccess");
                mApp.showSnackbar(rootView, meta.getTerm(R.string.send_success));
                initData();
                resetForm();
                submitBtn.setVisibility(View.VISIBLE);
                submitSpinner.setVisibility(View.GONE);
                submitLayout.setClickable(true);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // On failure the input is kept so the user can retry. The reason, or a fixed text
                // when errorResponse is null, goes to Crashlytics along with a logged exception.
                AppLogger.error("createRequest " + "onError");
                mApp.showSnackbar(rootView, meta.getTerm(R.string.send_failure));
                submitBtn.setVisibility(View.VISIBLE);
                submitSpinner.setVisibility(View.GONE);
                submitLayout.setClickable(true);

                Crashlytics.setString("zendesk_error", errorResponse != null ? errorResponse.getReason() : "errorResponse == null");
                Crashlytics.logException(new Exception("Zendesk Request Error"));

            }
        });
    }

    /**
     * Checks READ_EXTERNAL_STORAGE, the same permission askForStoragePermission requests.
     */
    private boolean checkForWritePermission() {
        return ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the system picker for images. If no activity can handle it, the exception is caught
     * and printed and nothing else happens. Without permission it requests access instead.
     */
    private void uploadFile(boolean hasWritePermission) {
        if (hasWritePermission) {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK);
            pickPhoto.setType("image/*");
            try {
                startActivityForResult(pickPhoto, LOAD_IMAGE_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            askForStoragePermission();
        }
    }
}
