/*
 * A compound text field: inflates one of two layouts, finds the inner EditTextExtended, an icon
 * and an underline view, and colours them through three states. The two-argument constructor reads
 * the styled attributes, sets the text, hint, input type and icon, then gives one
 * FocusChangeHandler to the wrapper layout and the inner text and enters the normal state. Focus
 * changes drive setState: gaining focus on the inner text gives the focused state, and losing it
 * runs the optional ValidationHandler to pick normal or error. Only that constructor inflates
 * children and creates focusListener; the other two leave every view field null.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaterex.investing.AttrStyleables;
import com.quaterex.investingCN.R;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.helpers.AppUtils;

public class CustomEditText extends RelativeLayout {

    /**
     * Colours resolved once from resources in the constructor; setState chooses among them for
     * text, hint and underline.
     */
    private int focusedColor;
    private int hintColor;
    private int textColor;
    private int errorColor;
    /**
     * Stays -1 when the attribute at index 11 is absent; showError forwards it only when positive.
     */
    private int errorMessageId;
    /**
     * Defaults to true. When set, the icon is hidden in the error and focused states. The normal
     * state hides it whenever text is present, whatever this flag says.
     */
    private boolean hideIconWhenFilled;
    private View belowLine;
    public EditTextExtended editText;
    private ImageView icon;
    /**
     * Shared by the wrapper layout and the inner text, so both focus events land in one
     * onFocusChange that tells them apart by view id.
     */
    private FocusChangeHandler focusListener;
    private ValidationHandler validationHandler;
    private StateListener stateListener;

    public CustomEditText(Context context) {
        super(context);
    }

    /**
     * Defaults to the sign-up layout; only an explicit 0 at index 8 selects custom_edit_text, so a
     * value of 1 or 5 still gives custom_edit_text_sign_up.
     */
    private int resolveLayout(Context context, TypedArray a) {
        int layoutId = R.layout.custom_edit_text_sign_up;
        if (a.hasValue(8)) {
            int styleEnum = a.getInteger(8, 0);

            if (styleEnum == 0) {
                layoutId = R.layout.custom_edit_text;
            } else {
                layoutId = R.layout.custom_edit_text_sign_up;
            }
        }
        return layoutId;
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            // Index-based reads below use this array, and it is recycled only after the last of
            // them.
            final TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.CustomEditText, 0, 0);
            int layoutId = resolveLayout(context, a);

            // Using this as the root attaches the layout's children, which is what lets the
            // findViewById calls below resolve.
            RelativeLayout.inflate(getContext(), layoutId, this);

            belowLine = findViewById(R.id.belowLine);
            editText = (EditTextExtended) findViewById(com.quaterex.investingCN.R.id.text);
            icon = (ImageView) findViewById(com.quaterex.investingCN.R.id.icon);
            final MetaDataHelper metaData = MetaDataHelper.getInstance(context.getApplicationContext());

            focusedColor = context.getResources().getColor(R.color.c420);
            textColor = context.getResources().getColor(R.color.c418);
            hintColor = context.getResources().getColor(R.color.c419);
            errorColor = context.getResources().getColor(R.color.c430);

            // The string is used as a key for metaData.getTerm, and the looked-up result, not the
            // raw attribute, is shown.
            String text = a.getString(5);
            if (text != null) {
                text = metaData.getTerm(text);
                editText.setText(text);
            }

            applyTextStyle(context, a);
            editText.setShowingRTL(a.getBoolean(7, false));
            errorMessageId = a.getResourceId(11, -1);
            int iconResId = a.getResourceId(9, -1);
            hideIconWhenFilled = a.getBoolean(6, true);
            // Resource ids are positive, so the -1 default goes to the else branch: the icon is
            // removed and the text is pinned to the parent's left with an 8.5dp margin.
            if (iconResId > 0) {
                icon.setImageResource(iconResId);
            } else {
                icon.setVisibility(GONE);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                p.leftMargin = AppUtils.dpToPx(context, 8.5f);
                editText.setLayoutParams(p);
            }

            int indexCount = a.getIndexCount();
            // Walks only the attributes actually set in XML; index 4 is the only one acted on.
            for (int i = 0; i < indexCount; i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    case 4:
                        editText.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                        // Index 11 is also read above as a resource id; here its string is
                        // compared with the short password-rules text, and a match masks the input
                        // instead of applying the index 4 input type.
                        if (getResources().getString(R.string.validation_password_rules_short).equals(a.getString(11))) {
                            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            int inputType = a.getInt(attr, EditorInfo.TYPE_NULL);
                            editText.setInputType(inputType);
                        }
                        break;
                }
            }

            // get the hint text resource id
            int textResId = a.getResourceId(3, 0);
            // 0 means no hint was given; the hint is looked up by resource id through getTerm.
            if (textResId != 0) {
                final String hintText = metaData.getTerm(textResId);
                editText.setHint(hintText);
            }

            editText.setHintTextColor(hintColor);

            focusListener = new FocusChangeHandler();

            RelativeLayout layout = (RelativeLayout) findViewById(R.id.customEditTextLayout);
            layout.setOnFocusChangeListener(focusListener);
            editText.setOnFocusChangeListener(focusListener);
            // 2 is STATE_NORMAL: underline in the hint colour at 1px, icon shown only when empty,
            // focus cleared and keyboard hidden.
            setState(2);
            a.recycle();
        }
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs focusListener, which only the two-argument constructor creates. With validateOnFocus
     * true, an empty field goes straight to error on focus loss without calling the handler.
     */
    public void applyValidationHandler(ValidationHandler handler, boolean validateOnFocus) {
        validationHandler = handler;
        focusListener.validateOnFocusLost = validateOnFocus;
    }

    protected void hideKeyboard(View view) {
        InputMethodManager ime = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ime.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void applyTextStyle(Context context, final TypedArray a) {
        if (a.hasValue(10)) {
            int weightEnum = a.getInteger(10, 0);
            editText.setTypefaceWeight(context, weightEnum);
        }
    }

    /**
     * Focus is cleared before hiding; HIDE_IMPLICIT_ONLY leaves a keyboard that was opened
     * explicitly.
     */
    public void clearFocusAndHideKeyboard(View focusedView) {
        focusedView.clearFocus();
        InputMethodManager ime = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ime.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * No handler counts as valid; otherwise the handler judges the trimmed text.
     */
    public boolean isValid() {
        if (validationHandler == null) {
            return true;
        }
        return validationHandler != null && validationHandler.validate(getText());

    }

    class FocusChangeHandler implements OnFocusChangeListener {
        boolean validateOnFocusLost;

        public FocusChangeHandler() {

        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {

            // The wrapper's own focus event, gained or lost, always moves focus to the inner text
            // and hides the keyboard.
            if (view.getId() == R.id.customEditTextLayout) {
                editText.requestFocus();
                hideKeyboard(editText);
            } else if (!hasFocus) {
                // Uses the trimmed text, so "   " counts as empty and the handler is not
                // consulted.
                if (validateOnFocusLost && TextUtils.isEmpty(getText())) {
                    setState(CustomEditTextState.STATE_ERROR);
                } else if (validationHandler == null || validationHandler.validate(getText())) {
                    setState(CustomEditTextState.STATE_NORMAL);
                } else {
                    showError();
                }
            } else if (view.getId() == com.quaterex.investingCN.R.id.text) {
                setState(CustomEditTextState.STATE_HAS_FOCUS);
            }
        }
    }

    /**
     * Enters the error state first; the handler is asked to show a message only when a positive
     * message id came from the attributes.
     */
    public void showError() {
        setState(CustomEditTextState.STATE_ERROR);
        if (errorMessageId > 0) {
            validationHandler.showError(errorMessageId);
        }
    }

    public int getEditTextId() {
        return editText.getId();
    }

    public String getText() {
        // Leading and trailing spaces are dropped; a null editable yields "".
        return editText.getEditableText() != null ? editText.getEditableText().toString().trim() : "";
    }

    /**
     * Height is in raw pixels, not dp; setState passes 1 for normal and focused, 2 for error.
     */
    public void setHeight(int height){
        LayoutParams linearParams = (LayoutParams) belowLine.getLayoutParams();
        linearParams.height = height;
        belowLine.setLayoutParams(linearParams);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /**
     * onStateChange fires on every call, before any colour changes, even when the state is
     * unchanged. Values other than 1 and 3 fall through to the normal branch.
     */
    public void setState(int state) {
        int h = 1;
        int stateColor;

        if(stateListener != null){
            stateListener.onStateChange();
        }

        switch (state) {
            case CustomEditTextState.STATE_ERROR:
                stateColor = errorColor;
                editText.setTextColor(stateColor);
                editText.setHintTextColor(errorColor);
                h = 2;

                if(hideIconWhenFilled){
                    icon.setVisibility(View.GONE);
                }
                if(stateListener != null){
                    stateListener.onStateError();
                }
                break;

            case CustomEditTextState.STATE_HAS_FOCUS:
                stateColor = focusedColor;
                editText.setTextColor(textColor);
                editText.setHintTextColor(hintColor);

                if (hideIconWhenFilled) {
                    icon.setVisibility(View.GONE);
                }
                break;

            case CustomEditTextState.STATE_NORMAL:
            default:
                stateColor = hintColor;
                // If the inner text held focus, clearing it fires the focus handler with hasFocus
                // false, which runs the focus-lost checks again.
                clearFocusAndHideKeyboard(editText);
                editText.setTextColor(textColor);
                editText.setHintTextColor(hintColor);
                if (editText.length() > 0) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                }

                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                // The normal state resets the inner text to a fixed 43.5dp height each time.
                p.height = AppUtils.dpToPx(getContext(), 43.5f);
                editText.setLayoutParams(p);
                break;
        }
        // The underline colour comes from whichever branch ran: error, focused or hint colour.
        belowLine.setBackgroundColor(stateColor);
        setHeight(h);
    }

    public void setText(String text){
        editText.setText(text);
    }

    public void setTypeFace(Typeface typeface){
        editText.setTypeface(typeface);
    }

    /**
     * Values accepted by {@link #setState(int)}.
     */
    private static class CustomEditTextState {

        /**
         * Plain ints, so the constructor's setState(2) means STATE_NORMAL.
         */
        public static final int STATE_ERROR = 3;
        public static final int STATE_HAS_FOCUS = 1;
        public static final int STATE_NORMAL = 2;
    }

    /**
     * Used for easy validator setup.
     */
    public void setValidationHandler(ValidationHandler validationHandler) {
        applyValidationHandler(validationHandler, true);
    }

    /**
     * Interface used to handle an error during text validation. The edit text will handle setting
     * and showing the error based on this logic.
     */
    public interface ValidationHandler {

        /**
         * The error state was reached, show the needed error.
         */
        public void showError(int errorMessageId);

        /**
         * Text has been filled, the validating logic begins, return false if there is a validation error.
         */
        public boolean validate(String editTxt);
    }

    /**
     * onStateChange runs on every setState call; onStateError runs only in the error state, after
     * the colours are set.
     */
    public interface StateListener{
        void onStateError();
        void onStateChange();
    }
}
