/*
 * An empty marker class that carries no data, only its type.
 */
package com.quaterex.investing.data.events;

public class ReInitSiblingsEvent {
}
