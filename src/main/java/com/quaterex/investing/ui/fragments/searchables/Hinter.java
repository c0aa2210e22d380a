/*
 * Declares a single callback for passing a new hint string along.
 */
package com.quaterex.investing.ui.fragments.searchables;

public interface Hinter {
    void changeHint(String hint);
}
