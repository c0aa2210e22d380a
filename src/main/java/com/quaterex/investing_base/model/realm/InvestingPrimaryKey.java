/*
 * Runtime-visible marker that makes the Realm migration add the field with the PRIMARY_KEY
 * attribute.
 */
package com.quaterex.investing_base.model.realm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InvestingPrimaryKey {

}
