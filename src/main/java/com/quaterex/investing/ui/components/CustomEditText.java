/*
 * A text input compound view that inflates one of two layouts holding a text field, an icon and an
 * underline, sets them up from styled attributes, and recolors them through three states. A single
 * MyFocusChangeListener watches both the container and the text field and calls setState. When the
 * text field loses focus, the listener validates it: empty text with validEmpty set is invalid,
 * and otherwise the ValidationHandler chooses between the not-focused state and showNotValid.
 * setState also reports to an OnStateChangeEventListener when mListener is non-null. Only the
 * two-argument constructor builds the children and the listener, so every other method depends on
 * it having run.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaterex.investing.StyleableAttributes;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;

public class CustomEditText extends RelativeLayout {


    /**
     * Values accepted by setState; any other value takes the not-focused branch.
     */
    public static final int STATE_FOCUSED = 1;
    public static final int STATE_NOT_FOCUSED = 2;
    public static final int STATE_NOT_VALID = 3;

    /**
     * Color resource ids, resolved once to ARGB values in the constructor.
     */
    private static final int HINT_COLOR = R.color.c419;
    private final static int FOCUSED_COLOR_TEXT_DEFAULT = R.color.c277;
    private final static int FOCUSED_COLOR_LINE_DEFAULT = R.color.c420;
    private static final int INVALID_COLOR = R.color.c430;

    private int focusedColorLineDefault;
    private int colorTextDefault;
    private int notFocusedColor;
    private int invalidColor;
    private boolean hideIcon;
    public EditTextExtended text;
    private ImageView icon;
    private View lineBelow;
    private MyFocusChangeListener myFocusChangedListener;
    private ValidationHandler validationHandler;
    /**
     * Resource id read from attribute 11, -1 when absent; showNotValid forwards it only when it is
     * positive.
     */
    private int validationMessage;
    private OnStateChangeEventListener mListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview nothing is inflated, so every child view and cached color
        // stays unset.
        if (!isInEditMode()) {

            // The indices read below are positions in StyleableAttributes.CustomEditText; the
            // array is recycled only after its last read at the end of this block.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.CustomEditText, 0, 0);

            int layout = getLayout(context, a);

            // Inflating with this as the root attaches the children directly, so the findViewById
            // calls below can find them.
            RelativeLayout.inflate(getContext(), layout, this);

            lineBelow = findViewById(R.id.belowLine);
            text = (EditTextExtended) findViewById(R.id.text);
            icon = (ImageView) findViewById(R.id.icon);


            MetaDataHelper metaData = MetaDataHelper.getInstance(context.getApplicationContext());
            focusedColorLineDefault = context.getResources().getColor(FOCUSED_COLOR_LINE_DEFAULT);
            colorTextDefault = context.getResources().getColor(FOCUSED_COLOR_TEXT_DEFAULT);
            notFocusedColor = context.getResources().getColor(HINT_COLOR);
            invalidColor = context.getResources().getColor(INVALID_COLOR);

            //set the hint
            int titleTerm = a.getResourceId(3, 0);
            // An id of 0 means the attribute is absent; otherwise the id is looked up as a term
            // through MetaDataHelper and used as the hint.
            if (titleTerm != 0) {
                String hint = metaData.getTerm(titleTerm);
                text.setHint(hint);
            }
            text.setHintTextColor(notFocusedColor);
            // The label is also looked up as a term and becomes the initial text; the local named
            // text hides the field, hence this.text below.
            String label = a.getString(5);
            if (label != null) {
                String text = metaData.getTerm(label);
                this.text.setText(text);
            }
            setCustomFont(context, a);

            boolean isShowingRTL = a.getBoolean(7, false);
            text.setShowingRTL(isShowingRTL);

            validationMessage = a.getResourceId(11, -1);
            int icon = a.getResourceId(9, -1);
            // Defaults to true; the focused and invalid states hide the icon only while this is
            // set.
            hideIcon = a.getBoolean(6, true);
            // With no icon, the icon is removed and the text is pinned to the parent's left with
            // an 8.5dp margin so it takes the icon's place.
            if (icon > 0) {
                this.icon.setImageResource(icon);
            } else {
                this.icon.setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) text.getLayoutParams();
                layoutParams.addRule(ALIGN_PARENT_LEFT);
                layoutParams.leftMargin = AppUtils.dpToPx(context, 8.5f);
                text.setLayoutParams(layoutParams);
            }

            // Walks only the attributes actually set in XML, and only index 4 is handled.
            int N = a.getIndexCount();
            for (int i = 0; i < N; ++i) {
                int attr = a.getIndex(i);
                switch (attr) {
                    // input type attribute
                    case 4:
                        text.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                        // When the string value of attribute 11 equals the short password-rules
                        // string, the text is masked and the input type value is not applied;
                        // otherwise the integer value becomes the input type.
                        if (getResources().getString(R.string.validation_password_rules_short).equals(a.getString(11))) {
                            text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            int inputType = a.getInt(attr, 0);
                            this.text.setInputType(inputType);
                        }
                        break;
                }

            }


            // One listener serves both views and tells them apart by view id.
            myFocusChangedListener = new MyFocusChangeListener();
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.customEditTextLayout);
            rl.setOnFocusChangeListener(myFocusChangedListener);
            text.setOnFocusChangeListener(myFocusChangedListener);
            // The starting state also hides the keyboard and sets the text height to 43.5dp.
            setState(STATE_NOT_FOCUSED);
            a.recycle();
        }
    }

    /**
     * Picks the plain layout only when attribute 8 is present and equals 0; absent or any other
     * value, such as 1, gives the sign-up layout.
     */
    private int getLayout(Context context, TypedArray a) {
        if (a.hasValue(8) && a.getInteger(8, 0) == 0) {
            return R.layout.custom_edit_text;
        } else
            return R.layout.custom_edit_text_sign_up;

    }

    /**
     * The font is applied only when attribute 10 is set, so the layout's own font stays otherwise.
     */
    private void setCustomFont(Context context, TypedArray a) {
        if (a.hasValue(10)) {
            int customFont = a.getInteger(10, 0);
            text.setCustomFont(context, customFont);
        }

    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void addTextChangeListener(TextWatcher tw) {
        this.text.addTextChangedListener(tw);
    }

    public int getEditTextId() {
        return text.getId();
    }


    /**
     * Trims the editable text, so "  abc " gives "abc"; returns "" when there is no Editable.
     */
    public String getText() {
        if (text.getEditableText() != null)
            return text.getEditableText().toString().trim();
        else return "";
    }

    /**
     * Clears focus first; HIDE_IMPLICIT_ONLY hides only a keyboard that was shown implicitly, as
     * showKeyboard does.
     */
    public void hideKeyboard(View view) {
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * With no handler set, any text counts as valid.
     */
    public boolean isValid() {
        if (validationHandler == null)
            return true;
        return validationHandler != null && validationHandler.isValid(getText());
    }


    /**
     * The value goes into the underline's layout params as is, in pixels.
     */
    public void setHeight(int height) {
        LayoutParams params = (LayoutParams) lineBelow.getLayoutParams();
        params.height = height;
        lineBelow.setLayoutParams(params);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
        this.text.setOnEditorActionListener(editorActionListener);
    }

    /**
     * onNormalState fires on every call, so entering the invalid state reports onNormalState and
     * then onErrorState.
     */
    public void setState(int state) {
        if (mListener != null) {
            mListener.onNormalState();
        }
        int color;
        // Underline thickness is 1, or 2 in the invalid state.
        int heightDp = 1;
        switch (state) {
            case STATE_FOCUSED:
                color = focusedColorLineDefault;
                text.setTextColor(colorTextDefault);
                text.setHintTextColor(notFocusedColor);
                if (hideIcon)
                    icon.setVisibility(GONE);

                break;
            case STATE_NOT_VALID:
                color = invalidColor;
                text.setTextColor(invalidColor);
                text.setHintTextColor(invalidColor);
                heightDp = 2;

                if (hideIcon)
                    icon.setVisibility(GONE);

                if (mListener != null) {
                    mListener.onErrorState();
                }
                break;

            // Unknown states land here too; the icon is shown only while the text is empty, and
            // the text height is reset to 43.5dp.
            case STATE_NOT_FOCUSED:
            default:
                hideKeyboard(text);
                color = notFocusedColor;
                text.setTextColor(colorTextDefault);
                text.setHintTextColor(notFocusedColor);
                if (text.length() > 0)
                    icon.setVisibility(GONE);
                else icon.setVisibility(VISIBLE);


                ViewGroup.LayoutParams textParam = text.getLayoutParams();
                RelativeLayout.LayoutParams hintLayout = (RelativeLayout.LayoutParams) textParam;

                hintLayout.height = AppUtils.dpToPx(getContext(), 43.5f);

                text.setLayoutParams(hintLayout);


                break;
        }

        // Color and thickness are applied after every branch.
        lineBelow.setBackgroundColor(color);
        setHeight(heightDp);

    }

    /**
     * validEmpty defaults to true, so leaving the field empty shows the invalid state.
     */
    public void setValidationHandler(ValidationHandler validationHandler) {
        setValidationHandler(validationHandler, true);
    }

    /**
     * The flag lives on the focus listener, which exists only after the two-argument constructor.
     */
    public void setValidationHandler(ValidationHandler validationHandler, boolean validEmpty) {
        this.validationHandler = validationHandler;
        myFocusChangedListener.validEmpty = validEmpty;
    }

    public void setText(String username) {
        this.text.setText(username);
    }

    public void setTypeFace(Typeface face) {
        text.setTypeface(face);
    }

    /**
     * This calls showSoftInput, so it shows the keyboard for the given view.
     */
    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * If attribute 11 was given, a validation handler must be set before this runs, because the
     * message id is passed to it.
     */
    public void showNotValid() {
        setState(STATE_NOT_VALID);
        if (validationMessage > 0) {
            validationHandler.showValidationError(validationMessage);
        }
    }

    public interface ValidationHandler {
        boolean isValid(String input);

        void showValidationError(int message);
    }


    class MyFocusChangeListener implements View.OnFocusChangeListener {

        /**
         * False until setValidationHandler sets it.
         */
        boolean validEmpty;

        public MyFocusChangeListener() {
        }

        public MyFocusChangeListener(boolean validEmpty) {
            this.validEmpty = validEmpty;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus on the container is passed on to the text field with an implicit keyboard
            // request, whatever the value of hasFocus.
            if (v.getId() == R.id.customEditTextLayout) {
                text.requestFocus();
                showKeyboard(text);
            } else if (!hasFocus) {
                // Text of "  " trims to "" and, with validEmpty set, goes straight to the invalid
                // state without calling showValidationError.
                if (validEmpty && TextUtils.isEmpty(getText()))
                    setState(STATE_NOT_VALID);
                else {
                    if (validationHandler == null || validationHandler.isValid(getText()))
                        setState(STATE_NOT_FOCUSED);
                    else
                        showNotValid();
                }
            } else if (v.getId() == R.id.text) {
                setState(STATE_FOCUSED);
            }
        }
    }

    /**
     * Callbacks made by setState.
     */
    public interface OnStateChangeEventListener {
        void onErrorState();

        void onNormalState();
    }
}
