/*
 * A compound button that inflates a text view and a progress spinner into a ConstraintLayout, with
 * its text and colours read from styled XML attributes. It starts disabled. handleState switches
 * text colour, background and enabled state together, and setLoading swaps the text for the
 * spinner. The resolved label is kept in btnText so setLoading can restore it after the spinner
 * hides.
 */
package com.quaterex.investing.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quaterex.investing.InvestingViewIds
import com.quaterex.investing.StyleableAttributes
import com.quaterex.investingCN.R

class InvestingCustomButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Holds the label captured after inflation; setLoading(false) writes it back.
     */
    var btnText = ""
    var textColorEnabled = 0
    var textColorDisabled = 0
    var backgroundColorEnabled = 0
    var backgroundColorDisabled = 0
    var progressBarColor = 0

    private var buttonTextView: TextViewExtended
    private lateinit var buttonSpinner: ProgressBar

    init {
        // Attributes are read by index within the InvestingCustomButton styleable. Each colour
        // falls back to an app colour resource when its attribute is unset.
        val array = context.obtainStyledAttributes(attrs, StyleableAttributes.InvestingCustomButton, 0, 0)
        val text = array.getString(3)
        val defaultText = array.getString(0)

        textColorEnabled = array.getColor(6, ContextCompat.getColor(context, R.color.c8))
        textColorDisabled = array.getColor(5, ContextCompat.getColor(context, R.color.c268))
        backgroundColorEnabled = array.getColor(2, ContextCompat.getColor(context, R.color.c293))
        backgroundColorDisabled = array.getColor(1, ContextCompat.getColor(context, R.color.c525))
        progressBarColor = array.getColor(4, ContextCompat.getColor(context, R.color.c8))
        // Recycled before inflation, so no attribute reads may follow this line.
        array.recycle()

        View.inflate(context, R.layout.investing_custom_button, this)

        buttonTextView = findViewById<TextViewExtended>(InvestingViewIds.custom_button_text_view)!!
        // A non-empty text attribute goes through setDictionaryText; otherwise the default-text
        // attribute is set directly.
        if (!TextUtils.isEmpty(text)) {
            buttonTextView.setDictionaryText(text)
        } else {
            buttonTextView.setText(defaultText)
        }
        btnText = buttonTextView.text.toString()
        initColor()
    }

    /**
     * Must run during init, because it assigns the lateinit spinner that setLoading uses.
     */
    private fun initColor() {
        buttonTextView.setTextColor(textColorDisabled)
        setBackgroundColor(backgroundColorDisabled)
        isEnabled = false
        buttonSpinner = findViewById<ProgressBar>(InvestingViewIds.custom_button_spinner)!!
        buttonSpinner.indeterminateTintList = ColorStateList.valueOf(progressBarColor)
    }

    fun handleState(enable: Boolean) {
        if (enable) {
            buttonTextView.setTextColor(textColorEnabled)
            setBackgroundColor(backgroundColorEnabled)
            isEnabled = true
        } else {
            buttonTextView.setTextColor(textColorDisabled)
            setBackgroundColor(backgroundColorDisabled)
            isEnabled = false
        }
    }

    /**
     * Ending loading always re-enables the button: isEnabled is set true first, so handleState
     * receives true. Example: a disabled button that gets setLoading(true) and then
     * setLoading(false) ends up enabled, with the enabled colours.
     */
    fun setLoading(isLoading: Boolean) {
        isEnabled = !isLoading

        if (isLoading) {
            buttonSpinner.visibility = View.VISIBLE
            // Colours stay as they were while loading; only the enabled state and the content
            // change.
            buttonTextView.text = ""
        } else {
            buttonSpinner.visibility = View.GONE
            handleState(this.isEnabled)
            buttonTextView.setText(btnText)
        }
    }
}
