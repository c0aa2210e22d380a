/*
 * Declares an empty interface with no methods.
 */
package com.quaterex.investing.fonts;

public interface Marker {
}
