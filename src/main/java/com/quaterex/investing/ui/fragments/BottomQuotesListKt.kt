/*
 * Caps how many recent entries the quotes drawer loads and shows.
 */
package com.quaterex.investing.ui.fragments

const val MAX_QUOTES_NUMBER: Long = 10
