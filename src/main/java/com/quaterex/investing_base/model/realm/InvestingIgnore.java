/*
 * Runtime-visible marker that makes the Realm migration leave a plain field out when it adds
 * schema fields.
 */
package com.quaterex.investing_base.model.realm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InvestingIgnore {

}
