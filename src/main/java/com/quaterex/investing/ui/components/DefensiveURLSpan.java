/*
 * A URL span whose click does nothing, instead of throwing, when no activity can handle the link.
 */
package com.quaterex.investing.ui.components;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.text.style.URLSpan;
import android.view.View;

@SuppressLint("ParcelCreator")
public class DefensiveURLSpan extends URLSpan {
    public DefensiveURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View view) {
        try { super.onClick(view); }
        catch (ActivityNotFoundException ex) {}
    }
}
