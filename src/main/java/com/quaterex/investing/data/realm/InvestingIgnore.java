/*
 * Runtime marker; migration leaves plain fields carrying it out of schemas.
 */
package com.quaterex.investing.data.realm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InvestingIgnore {
}
