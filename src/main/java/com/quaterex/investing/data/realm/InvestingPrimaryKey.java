/*
 * Runtime marker that migration reads to add a field as primary key.
 */
package com.quaterex.investing.data.realm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InvestingPrimaryKey {
}
