/*
 * Binds the RealmICO model to a row of a Realm table holding a long primary key, ico_id, and
 * fifteen nullable string columns. A proxy instance never keeps its own field values:
 * realm$injectObjectContext copies the realm, row and flags from a thread-local context into
 * proxyState, and every realmGet$/realmSet$ override reads or writes that row through column
 * indices resolved by RealmICOColumnInfo. Static helpers bring data in from JSON objects and
 * streams, through copy/copyOrUpdate/update with an OsObjectBuilder, or through
 * insert/insertOrUpdate with direct native table calls, each keeping an identity cache so one
 * source object maps to one row. createDetachedCopy takes data back out into plain objects, while
 * equals and hashCode go by realm path, table name and row index rather than by field values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.quaterex.investing.data.realm.realm_objects.RealmICO;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending RealmICO lets a managed instance be handed out wherever a RealmICO is expected, while
 * the accessor overrides send every property access to the stored row. Implementing
 * RealmObjectProxy is what the static helpers test with instanceof to tell a managed object from a
 * plain one before deciding whether to copy it.
 */
public class com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy extends RealmICO
    implements RealmObjectProxy, com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface {

    /**
     * Holds the column index of each persisted RealmICO property as resolved from the live schema.
     * Indices come from the schema rather than from declaration order, so every row access in this
     * file reads them from here instead of using fixed numbers.
     */
    static final class RealmICOColumnInfo extends ColumnInfo {
        /**
         * Primary key column; the find-by-key lookups in copyOrUpdate, insert, insertOrUpdate and
         * the JSON import all search this column.
         */
        long ico_idIndex;
        /**
         * Column of sponsored_type; read and written by the matching accessor pair and by the bulk
         * helpers.
         */
        long sponsored_typeIndex;
        /**
         * Column of ico_token_name.
         */
        long ico_token_nameIndex;
        /**
         * Column of ico_category.
         */
        long ico_categoryIndex;
        /**
         * Column of total_supply.
         */
        long total_supplyIndex;
        /**
         * Column of ico_percent.
         */
        long ico_percentIndex;
        /**
         * Column of token_sale_link.
         */
        long token_sale_linkIndex;
        /**
         * Column of ico_flag.
         */
        long ico_flagIndex;
        /**
         * Column of related_days.
         */
        long related_daysIndex;
        /**
         * Column of ico_enddate.
         */
        long ico_enddateIndex;
        /**
         * Column of ico_startdate.
         */
        long ico_startdateIndex;
        /**
         * Column of ico_complete_pct.
         */
        long ico_complete_pctIndex;
        /**
         * Column of ico_funds_raised.
         */
        long ico_funds_raisedIndex;
        /**
         * Column of token_symbol.
         */
        long token_symbolIndex;
        /**
         * Column of ico_percent_color.
         */
        long ico_percent_colorIndex;
        /**
         * Column of ico_status_text.
         */
        long ico_status_textIndex;
        /**
         * Largest column index in the RealmICO schema, passed to each OsObjectBuilder created in
         * copy and update so the builder can cover every column position up to it.
         */
        long maxColumnIndexValue;

        /**
         * Resolves every column from the schema by property name; each addColumnDetails call
         * passes the same string as the Java field name and as the stored column name, so the two
         * never differ for this model.
         */
        RealmICOColumnInfo(OsSchemaInfo schemaInfo) {
            // Sixteen is the number of addColumnDetails calls below, one per persisted property;
            // adding or removing a property means changing this count, the index fields, the copy
            // method and createExpectedObjectSchemaInfo together.
            super(16);
            // The looked-up class name must match getSimpleClassName and
            // ClassNameHelper.INTERNAL_CLASS_NAME, as all three name the same table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmICO");
            this.ico_idIndex = addColumnDetails("ico_id", "ico_id", objectSchemaInfo);
            this.sponsored_typeIndex = addColumnDetails("sponsored_type", "sponsored_type", objectSchemaInfo);
            this.ico_token_nameIndex = addColumnDetails("ico_token_name", "ico_token_name", objectSchemaInfo);
            this.ico_categoryIndex = addColumnDetails("ico_category", "ico_category", objectSchemaInfo);
            this.total_supplyIndex = addColumnDetails("total_supply", "total_supply", objectSchemaInfo);
            this.ico_percentIndex = addColumnDetails("ico_percent", "ico_percent", objectSchemaInfo);
            this.token_sale_linkIndex = addColumnDetails("token_sale_link", "token_sale_link", objectSchemaInfo);
            this.ico_flagIndex = addColumnDetails("ico_flag", "ico_flag", objectSchemaInfo);
            this.related_daysIndex = addColumnDetails("related_days", "related_days", objectSchemaInfo);
            this.ico_enddateIndex = addColumnDetails("ico_enddate", "ico_enddate", objectSchemaInfo);
            this.ico_startdateIndex = addColumnDetails("ico_startdate", "ico_startdate", objectSchemaInfo);
            this.ico_complete_pctIndex = addColumnDetails("ico_complete_pct", "ico_complete_pct", objectSchemaInfo);
            this.ico_funds_raisedIndex = addColumnDetails("ico_funds_raised", "ico_funds_raised", objectSchemaInfo);
            this.token_symbolIndex = addColumnDetails("token_symbol", "token_symbol", objectSchemaInfo);
            this.ico_percent_colorIndex = addColumnDetails("ico_percent_color", "ico_percent_color", objectSchemaInfo);
            this.ico_status_textIndex = addColumnDetails("ico_status_text", "ico_status_text", objectSchemaInfo);
            // Read only after every column is registered, so it reflects the complete object
            // schema.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor used by copy(boolean): the superclass handles the shared state and
         * mutability flag, then the index fields are filled by copy(src, this).
         */
        RealmICOColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call every index field of the new instance would stay at its default of
            // 0, so each accessor would hit column 0.
            copy(src, this);
        }

        /**
         * Returns a new column info carrying the same indices with the requested mutability, so a
         * caller can hold a copy without sharing this instance.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RealmICOColumnInfo(this, mutable);
        }

        /**
         * Moves every index field from one column info to another; both arguments are cast to
         * RealmICOColumnInfo, so passing a column info of another model fails with a
         * ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RealmICOColumnInfo src = (RealmICOColumnInfo) rawSrc;
            final RealmICOColumnInfo dst = (RealmICOColumnInfo) rawDst;
            // Each index field must appear in this list; a field left out would keep whatever the
            // destination held before, for a fresh copy the default 0.
            dst.ico_idIndex = src.ico_idIndex;
            dst.sponsored_typeIndex = src.sponsored_typeIndex;
            dst.ico_token_nameIndex = src.ico_token_nameIndex;
            dst.ico_categoryIndex = src.ico_categoryIndex;
            dst.total_supplyIndex = src.total_supplyIndex;
            dst.ico_percentIndex = src.ico_percentIndex;
            dst.token_sale_linkIndex = src.token_sale_linkIndex;
            dst.ico_flagIndex = src.ico_flagIndex;
            dst.related_daysIndex = src.related_daysIndex;
            dst.ico_enddateIndex = src.ico_enddateIndex;
            dst.ico_startdateIndex = src.ico_startdateIndex;
            dst.ico_complete_pctIndex = src.ico_complete_pctIndex;
            dst.ico_funds_raisedIndex = src.ico_funds_raisedIndex;
            dst.token_symbolIndex = src.token_symbolIndex;
            dst.ico_percent_colorIndex = src.ico_percent_colorIndex;
            dst.ico_status_textIndex = src.ico_status_textIndex;
            // Copied together with the indices so builders created from a copy still know the
            // highest column index.
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo, so each caller
     * sees the same schema description instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indices of the Realm this proxy is bound to; assigned only by
     * realm$injectObjectContext, so it is null until that has run.
     */
    private RealmICOColumnInfo columnInfo;
    /**
     * Binding to the realm and row; null means the proxy has not yet been injected, which is the
     * test realm$injectObjectContext uses to run only once.
     */
    private ProxyState<RealmICO> proxyState;

    /**
     * The body needs proxyState already assigned; realm$injectObjectContext is what assigns it,
     * from the thread-local context that each construction site in this file fills before `new`
     * and clears afterward.
     */
    com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy() {
        // Once marked finished, isUnderConstruction turns false and the setters leave their
        // default-value branch for the normal write path.
        proxyState.setConstructionFinished();
    }

    /**
     * Binds the proxy to the realm, row, column info and flags held in the thread-local object
     * context; a caller must set that context before the proxy is constructed, as
     * newProxyInstance, copyOrUpdate and the JSON import do.
     */
    @Override
    public void realm$injectObjectContext() {
        // A second call leaves the first binding in place rather than rebinding the proxy to
        // whatever the context holds now.
        if (this.proxyState != null) {
            return;
        }
        // Values come from the latest set on this thread; the call sites here clear the context
        // after construction so a later proxy cannot pick up a stale row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was set with a RealmICOColumnInfo, which every set call in
        // this file passes.
        this.columnInfo = (RealmICOColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RealmICO>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether setter calls made during construction write to the row or are dropped;
        // every proxy created here through objectContext.set passes false.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Stored as given; the setters in this class do not consult the excluded fields.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key straight from the row; checkIfValid runs before each row access in
     * this class so a read on an invalid Realm instance fails there rather than at the row.
     */
    @SuppressWarnings("cast")
    public long realmGet$ico_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.ico_idIndex);
    }

    /**
     * The key can only be given when the row is created, through createObjectInternal,
     * OsObjectBuilder.addInteger or createRowWithPrimaryKey in this file; after construction every
     * call ends in an exception, and checkIfValid runs first, so on an invalid Realm that failure
     * surfaces instead of the RealmException.
     */
    public void realmSet$ico_id(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is a primary key field - don't allow changing its value at all after it has been set; regardless
        // of value or state
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'ico_id' cannot be changed after object was created.");
    }

    /**
     * Returns the stored string of sponsored_type; the column is declared not required, so a
     * caller must handle a null result.
     */
    public String realmGet$sponsored_type() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sponsored_typeIndex);
    }

    /**
     * Two paths: while the proxy is being constructed the value only reaches the row if the
     * context accepted default values, and then it is written through the Table with its default
     * flag set to true; afterward the write goes through the Row after a validity check. Because
     * every proxy created here passes false for default values, calls during their construction
     * are dropped and the row keeps what the builder, native insert or lookup gave it.
     */
    public void realmSet$sponsored_type(String value) {
        if (proxyState.isUnderConstruction()) {
            // With default values refused the call is a no-op, so the row keeps what was stored
            // before the proxy existed.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Writes go through the Table with the row's index and a trailing true, marking the
            // value as a default, unlike the Row setters on the normal path.
            final Row row = proxyState.getRow$realm();
            // A null value clears the cell rather than storing an empty string.
            if (value == null) {
                row.getTable().setNull(columnInfo.sponsored_typeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.sponsored_typeIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Normal path: reached only after construction finished, so the validity check comes
        // before any change to the row.
        proxyState.getRealm$realm().checkIfValid();
        // Null maps to setNull; any other value, including an empty string, is stored as given.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sponsored_typeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.sponsored_typeIndex, value);
        }
    }

    /**
     * Returns the stored ico_token_name, which may be null since the column is not required.
     */
    public String realmGet$ico_token_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ico_token_nameIndex);
    }

    /**
     * Same two-path scheme as realmSet$sponsored_type: construction-time writes only when default
     * values are accepted, otherwise the validity-checked Row write.
     */
    public void realmSet$ico_token_name(String value) {
        if (proxyState.isUnderConstruction()) {
            // Dropping the value here keeps the row unchanged for proxies built with default
            // values refused.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Null clears the cell through setNull with the default flag set.
            if (value == null) {
                row.getTable().setNull(columnInfo.ico_token_nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ico_token_nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        // After construction, an invalid Realm makes this call throw before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ico_token_nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ico_token_nameIndex, value);
        }
    }

    /**
     * Returns the stored ico_category or null.
     */
    public String realmGet$ico_category() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ico_categoryIndex);
    }

    /**
     * Writes ico_category following the same construction and normal paths as the other string
     * setters.
     */
    public void realmSet$ico_category(String value) {
        if (proxyState.isUnderConstruction()) {
            // Refused default values turn a construction-time call into a no-op.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ico_categoryIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ico_categoryIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Validity is checked before the null or string write below.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ico_categoryIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ico_categoryIndex, value);
        }
    }

    /**
     * Returns total_supply as stored; the column is a string, so any numeric meaning is up to the
     * caller.
     */
    public String realmGet$total_supply() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.total_supplyIndex);
    }

    /**
     * Writes total_supply as a string with the shared construction-time and normal paths.
     */
    public void realmSet$total_supply(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time calls are dropped unless the context accepted default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.total_supplyIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.total_supplyIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Normal write path after construction, guarded by the validity check.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.total_supplyIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.total_supplyIndex, value);
        }
    }

    /**
     * Returns ico_percent as a stored string or null; no numeric parsing is done here.
     */
    public String realmGet$ico_percent() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ico_percentIndex);
    }

    /**
     * Writes ico_percent with the same branching as the other string setters.
     */
    public void realmSet$ico_percent(String value) {
        if (proxyState.isUnderConstruction()) {
            // Without accepted default values the construction-time value is discarded.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ico_percentIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ico_percentIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Post-construction writes go straight to the Row after the validity check.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ico_percentIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ico_percentIndex, value);
        }
    }

    /**
     * Returns token_sale_link as stored, or null when the cell is null.
     */
    public String realmGet$token_sale_link() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.token_sale_linkIndex);
    }

    /**
     * Writes token_sale_link; null clears the cell on both paths.
     */
    public void realmSet$token_sale_link(String value) {
        if (proxyState.isUnderConstruction()) {
            // A proxy built with default values refused ignores this call during construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.token_sale_linkIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.token_sale_linkIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Validity check, then setNull or setString on the bound Row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.token_sale_linkIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.token_sale_linkIndex, value);
        }
    }

    /**
     * Returns ico_flag as stored or null.
     */
    public String realmGet$ico_flag() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ico_flagIndex);
    }

    /**
     * Writes ico_flag using the shared construction-time and normal paths.
     */
    public void realmSet$ico_flag(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time calls return here unless default values were accepted.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ico_flagIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ico_flagIndex, row.getIndex(), value, true);
            }
            return;
        }

        // After construction the row is updated directly once the Realm is confirmed valid.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ico_flagIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ico_flagIndex, value);
        }
    }

    /**
     * Returns related_days as a stored string or null.
     */
    public String realmGet$related_days() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.related_daysIndex);
    }

    /**
     * Writes related_days following the same scheme as the other string setters.
     */
    public void realmSet$related_days(String value) {
        if (proxyState.isUnderConstruction()) {
            // Discards construction-time values when default values are refused.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.related_daysIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.related_daysIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Normal write path guarded by checkIfValid.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.related_daysIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.related_daysIndex, value);
        }
    }

    /**
     * Returns ico_enddate exactly as stored; the column is a string, so no date parsing happens
     * here.
     */
    public String realmGet$ico_enddate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ico_enddateIndex);
    }

    /**
     * Writes ico_enddate as a plain string through the shared two-path scheme.
     */
    public void realmSet$ico_enddate(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time calls are ignored unless default values were accepted.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ico_enddateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ico_enddateIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Validity check, then the null or string write on the Row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ico_enddateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ico_enddateIndex, value);
        }
    }

    /**
     * Returns ico_startdate exactly as stored, or null.
     */
    public String realmGet$ico_startdate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ico_startdateIndex);
    }

    /**
     * Writes ico_startdate with the same construction and normal paths.
     */
    public void realmSet$ico_startdate(String value) {
        if (proxyState.isUnderConstruction()) {
            // No write during construction when default values are refused.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ico_startdateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ico_startdateIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Post-construction write, preceded by the validity check.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ico_startdateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ico_startdateIndex, value);
        }
    }

    /**
     * Returns ico_complete_pct as a string or null.
     */
    public String realmGet$ico_complete_pct() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ico_complete_pctIndex);
    }

    /**
     * Writes ico_complete_pct through the shared two-path scheme.
     */
    public void realmSet$ico_complete_pct(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time calls return early unless default values are accepted.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ico_complete_pctIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ico_complete_pctIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Normal path: check validity, then clear or set the cell.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ico_complete_pctIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ico_complete_pctIndex, value);
        }
    }

    /**
     * Returns ico_funds_raised as stored or null.
     */
    public String realmGet$ico_funds_raised() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ico_funds_raisedIndex);
    }

    /**
     * Writes ico_funds_raised with the same branching as the other string setters.
     */
    public void realmSet$ico_funds_raised(String value) {
        if (proxyState.isUnderConstruction()) {
            // Values passed during construction are dropped when default values are refused.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ico_funds_raisedIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ico_funds_raisedIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Validity-checked write on the bound Row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ico_funds_raisedIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ico_funds_raisedIndex, value);
        }
    }

    /**
     * Returns token_symbol as stored or null.
     */
    public String realmGet$token_symbol() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.token_symbolIndex);
    }

    /**
     * Writes token_symbol through the shared construction-time and normal paths.
     */
    public void realmSet$token_symbol(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time calls leave the row unchanged unless default values were accepted.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.token_symbolIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.token_symbolIndex, row.getIndex(), value, true);
            }
            return;
        }

        // After construction the write goes to the Row once checkIfValid passes.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.token_symbolIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.token_symbolIndex, value);
        }
    }

    /**
     * Returns ico_percent_color as stored or null.
     */
    public String realmGet$ico_percent_color() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ico_percent_colorIndex);
    }

    /**
     * Writes ico_percent_color with the same two-path scheme.
     */
    public void realmSet$ico_percent_color(String value) {
        if (proxyState.isUnderConstruction()) {
            // Ignores construction-time values when default values are refused.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ico_percent_colorIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ico_percent_colorIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Normal path: validity check, then null or string write.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ico_percent_colorIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ico_percent_colorIndex, value);
        }
    }

    /**
     * Returns ico_status_text as stored or null.
     */
    public String realmGet$ico_status_text() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ico_status_textIndex);
    }

    /**
     * Writes ico_status_text, the last string column, with the same scheme as the other setters.
     */
    public void realmSet$ico_status_text(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time calls return here unless default values were accepted.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ico_status_textIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ico_status_textIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Post-construction write after the validity check.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ico_status_textIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ico_status_textIndex, value);
        }
    }

    /**
     * Exposes the binding so the static helpers can read any proxy's realm and row, as
     * copyOrUpdate and the insert methods do to detect objects already stored in the target Realm.
     */
    @Override
    @SuppressWarnings("cast")
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Describes the table this class expects: sixteen persisted properties and no computed ones,
     * matching the 16 and 0 given to the builder.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmICO", 16, 0);
        // The primary key is the only property given true flags, which makes it the lookup column
        // for every find-by-key in this file.
        builder.addPersistedProperty("ico_id", RealmFieldType.INTEGER, true, true, true);
        // The string properties all get false flags: not a key, not indexed and not required,
        // which is why their setters and the insert helpers may store null.
        builder.addPersistedProperty("sponsored_type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ico_token_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ico_category", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("total_supply", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ico_percent", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("token_sale_link", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ico_flag", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("related_days", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ico_enddate", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ico_startdate", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ico_complete_pct", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ico_funds_raised", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("token_symbol", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ico_percent_color", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ico_status_text", RealmFieldType.STRING, false, false, false);
        // Order of the addPersistedProperty calls has no effect on lookups, since
        // RealmICOColumnInfo resolves each column by name.
        return builder.build();
    }

    /**
     * Returns the schema built once at class load rather than building a new one per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates column info resolved against the given schema; the proxies and helpers in this file
     * rely on it via realm.getSchema().getColumnInfo.
     */
    public static RealmICOColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmICOColumnInfo(schemaInfo);
    }

    /**
     * Name of the stored class, the same string used in RealmICOColumnInfo and
     * createExpectedObjectSchemaInfo.
     */
    public static String getSimpleClassName() {
        return "RealmICO";
    }

    /**
     * Exposes the stored class name as a compile-time constant for code that needs it without
     * calling a method.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RealmICO";
    }

    /**
     * Builds or updates a managed RealmICO from a JSONObject. With update true and a non-null
     * ico_id whose row exists, that row is wrapped and only the keys present in the JSON are
     * written; otherwise a new object is created with the given key. For example
     * {"ico_id":7,"ico_flag":null} with update true and row 7 present sets only ico_flag to null
     * and leaves the other columns as they were.
     */
    @SuppressWarnings("cast")
    public static RealmICO createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
        boolean update)
        throws JSONException {
        // Empty list passed to createObjectInternal, so no field is excluded when a new object is
        // created.
        final List<String> excludeFields = Collections.<String> emptyList();
        RealmICO obj = null;
        // Only in update mode is an existing row looked for; with update false a new object is
        // always requested.
        if (update) {
            Table table = realm.getTable(RealmICO.class);
            RealmICOColumnInfo columnInfo = (RealmICOColumnInfo) realm.getSchema().getColumnInfo(RealmICO.class);
            long pkColumnIndex = columnInfo.ico_idIndex;
            // Stays NO_MATCH when ico_id is absent or JSON null, which sends control to the create
            // branch below.
            long rowIndex = Table.NO_MATCH;
            // isNull is true both for a missing key and for an explicit null, so neither triggers
            // a lookup.
            if (!json.isNull("ico_id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("ico_id"));
            }
            // A matching row is wrapped in a new proxy rather than being re-created.
            if (rowIndex != Table.NO_MATCH) {
                // The thread-local context must hold the row while the proxy is constructed,
                // because construction injects its binding from there.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // False refuses default values, so nothing written during the proxy's
                    // construction alters the existing row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RealmICO.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy();
                } finally {
                    // Cleared in finally so a failed construction does not leave the row in the
                    // thread's context for the next proxy.
                    objectContext.clear();
                }
            }
        }
        // Reached when not updating or when no row has the given key.
        if (obj == null) {
            // A present ico_id, even JSON null, chooses a creation call; an absent one is an
            // error.
            if (json.has("ico_id")) {
                // Explicit null passes a null key to createObjectInternal, which then decides what
                // to do with it.
                if (json.isNull("ico_id")) {
                    obj = (io.realm.com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy) realm.createObjectInternal(RealmICO.class, null, true, excludeFields);
                } else {
                    // json.getLong converts the value, so a non-numeric ico_id throws
                    // JSONException here.
                    obj = (io.realm.com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy) realm.createObjectInternal(RealmICO.class, json.getLong("ico_id"), true, excludeFields);
                }
            } else {
                // Without ico_id there is nothing to find or create by, so the whole import fails.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'ico_id'.");
            }
        }
        // Each string column is written only when its key is present; a missing key leaves the
        // column as it was, while an explicit null clears it.
        if (json.has("sponsored_type")) {
            if (json.isNull("sponsored_type")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$sponsored_type(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$sponsored_type((String) json.getString("sponsored_type"));
            }
        }
        if (json.has("ico_token_name")) {
            if (json.isNull("ico_token_name")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_token_name(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_token_name((String) json.getString("ico_token_name"));
            }
        }
        if (json.has("ico_category")) {
            if (json.isNull("ico_category")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_category(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_category((String) json.getString("ico_category"));
            }
        }
        if (json.has("total_supply")) {
            if (json.isNull("total_supply")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$total_supply(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$total_supply((String) json.getString("total_supply"));
            }
        }
        if (json.has("ico_percent")) {
            if (json.isNull("ico_percent")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_percent(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_percent((String) json.getString("ico_percent"));
            }
        }
        if (json.has("token_sale_link")) {
            if (json.isNull("token_sale_link")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$token_sale_link(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$token_sale_link((String) json.getString("token_sale_link"));
            }
        }
        if (json.has("ico_flag")) {
            if (json.isNull("ico_flag")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_flag(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_flag((String) json.getString("ico_flag"));
            }
        }
        if (json.has("related_days")) {
            if (json.isNull("related_days")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$related_days(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$related_days((String) json.getString("related_days"));
            }
        }
        if (json.has("ico_enddate")) {
            if (json.isNull("ico_enddate")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_enddate(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_enddate((String) json.getString("ico_enddate"));
            }
        }
        if (json.has("ico_startdate")) {
            if (json.isNull("ico_startdate")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_startdate(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_startdate((String) json.getString("ico_startdate"));
            }
        }
        if (json.has("ico_complete_pct")) {
            if (json.isNull("ico_complete_pct")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_complete_pct(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_complete_pct((String) json.getString("ico_complete_pct"));
            }
        }
        if (json.has("ico_funds_raised")) {
            if (json.isNull("ico_funds_raised")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_funds_raised(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_funds_raised((String) json.getString("ico_funds_raised"));
            }
        }
        if (json.has("token_symbol")) {
            if (json.isNull("token_symbol")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$token_symbol(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$token_symbol((String) json.getString("token_symbol"));
            }
        }
        if (json.has("ico_percent_color")) {
            if (json.isNull("ico_percent_color")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_percent_color(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_percent_color((String) json.getString("ico_percent_color"));
            }
        }
        if (json.has("ico_status_text")) {
            if (json.isNull("ico_status_text")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_status_text(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_status_text((String) json.getString("ico_status_text"));
            }
        }
        // The returned object is managed in either case: a proxy for the found row or the result
        // of createObjectInternal.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a plain RealmICO, then copies it into the Realm;
     * unlike the JSONObject variant there is no update mode and nothing is created until the whole
     * object is read.
     */
    @TargetApi(11)
    @SuppressWarnings("cast")
    public static RealmICO createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Tracks whether ico_id appeared, since the check can only be made after the loop has read
        // every name.
        boolean jsonHasPrimaryKey = false;
        // A plain, unmanaged instance collects the values; its setters hold the data until
        // copyToRealm stores it.
        final RealmICO obj = new RealmICO();
        // The stream must be positioned at the start of an object, or beginObject throws.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are matched exactly, so a differently cased key falls through to the skip
            // branch.
            if (name.equals("ico_id")) {
                // A null ico_id is rejected because the key column is required.
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, leaving the reader just past the
                    // value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'ico_id' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_id((long) reader.nextLong());
                }
                // Set after the value is read, so a key with a non-numeric value fails in nextLong
                // before this flag changes.
                jsonHasPrimaryKey = true;
            } else if (name.equals("sponsored_type")) {
                // For string fields a JSON null is consumed and stored as null; any other token is
                // read with nextString.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$sponsored_type(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$sponsored_type((String) reader.nextString());
                }
            } else if (name.equals("ico_token_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_token_name(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_token_name((String) reader.nextString());
                }
            } else if (name.equals("ico_category")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_category(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_category((String) reader.nextString());
                }
            } else if (name.equals("total_supply")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$total_supply(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$total_supply((String) reader.nextString());
                }
            } else if (name.equals("ico_percent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_percent(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_percent((String) reader.nextString());
                }
            } else if (name.equals("token_sale_link")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$token_sale_link(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$token_sale_link((String) reader.nextString());
                }
            } else if (name.equals("ico_flag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_flag(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_flag((String) reader.nextString());
                }
            } else if (name.equals("related_days")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$related_days(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$related_days((String) reader.nextString());
                }
            } else if (name.equals("ico_enddate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_enddate(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_enddate((String) reader.nextString());
                }
            } else if (name.equals("ico_startdate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_startdate(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_startdate((String) reader.nextString());
                }
            } else if (name.equals("ico_complete_pct")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_complete_pct(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_complete_pct((String) reader.nextString());
                }
            } else if (name.equals("ico_funds_raised")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_funds_raised(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_funds_raised((String) reader.nextString());
                }
            } else if (name.equals("token_symbol")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$token_symbol(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$token_symbol((String) reader.nextString());
                }
            } else if (name.equals("ico_percent_color")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_percent_color(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_percent_color((String) reader.nextString());
                }
            } else if (name.equals("ico_status_text")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_status_text(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) obj).realmSet$ico_status_text((String) reader.nextString());
                }
            } else {
                // Unknown names are skipped with their values, so extra keys in the input do no
                // harm.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader ready for the next value.
        reader.endObject();
        // A missing ico_id fails here, after the whole object has been read but before anything
        // reaches the Realm.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'ico_id'.");
        }
        // copyToRealm makes the managed copy, and that copy is what is returned, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a fresh proxy; used by copy once the builder has created the row.
     */
    private static com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Wraps the row in a new proxy without accepting default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // False refuses default values, so a construction-time setter cannot overwrite what the
        // builder just stored.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RealmICO.class), false, Collections.<String>emptyList());
        io.realm.com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy obj = new io.realm.com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy();
        // Cleared right after construction so the row does not linger in the thread's context.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed RealmICO for the given object. An object already managed by this Realm
     * path is returned as is; one from another thread is refused; otherwise the cache is
     * consulted, and with update set an existing row with the same ico_id is overwritten through
     * update, while a missing row falls back to copy.
     */
    public static RealmICO copyOrUpdate(Realm realm, RealmICOColumnInfo columnInfo, RealmICO object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only proxies carry a binding to check; plain objects go straight to the cache lookup.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // A proxy with no realm is treated like a plain object and copied.
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // Thread ids of the two Realm instances must match; a proxy from another thread
                // throws instead of being read across threads.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives in this Realm, so no copy is made; a
                // proxy from a different file on the same thread falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to managed results, so a source seen earlier in the same
        // operation returns the same managed object instead of a second row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmICO) cachedRealmObject;
        } else {
            RealmICO realmObject = null;
            // Update mode needs an existing row with the same key; otherwise it acts like a plain
            // copy.
            if (update) {
                Table table = realm.getTable(RealmICO.class);
                long pkColumnIndex = columnInfo.ico_idIndex;
                // Searches the key column for the source's ico_id; the source may be a plain
                // object or a proxy from another Realm.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id());
                // No row with that key: update turns false so the ternary below calls copy.
                if (rowIndex == Table.NO_MATCH) {
                    update = false;
                } else {
                    try {
                        // False refuses default values, so the wrapping proxy leaves the found row
                        // untouched until update writes it.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new io.realm.com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy();
                        // Cached before update runs, so any later lookup of the same source in
                        // this operation returns this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // update overwrites every column of the found row; copy creates a new row with the
            // source's values.
            return (update) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row holding all sixteen values read from newObject and returns a proxy for it;
     * the cache is checked first so a source already copied in this operation is not stored twice.
     */
    public static RealmICO copy(Realm realm, RealmICOColumnInfo columnInfo, RealmICO newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Repeats the cache check for callers that reach copy directly rather than through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmICO) cachedRealmObject;
        }

        Table table = realm.getTable(RealmICO.class);
        // The builder collects values per column index and creates the row in one step; flags are
        // passed through unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // The key goes in with the other values, so the row is created with its primary key
        // already set.
        builder.addInteger(columnInfo.ico_idIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_id());
        builder.addString(columnInfo.sponsored_typeIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$sponsored_type());
        builder.addString(columnInfo.ico_token_nameIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_token_name());
        builder.addString(columnInfo.ico_categoryIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_category());
        builder.addString(columnInfo.total_supplyIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$total_supply());
        builder.addString(columnInfo.ico_percentIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_percent());
        builder.addString(columnInfo.token_sale_linkIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$token_sale_link());
        builder.addString(columnInfo.ico_flagIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_flag());
        builder.addString(columnInfo.related_daysIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$related_days());
        builder.addString(columnInfo.ico_enddateIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_enddate());
        builder.addString(columnInfo.ico_startdateIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_startdate());
        builder.addString(columnInfo.ico_complete_pctIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_complete_pct());
        builder.addString(columnInfo.ico_funds_raisedIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_funds_raised());
        builder.addString(columnInfo.token_symbolIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$token_symbol());
        builder.addString(columnInfo.ico_percent_colorIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_percent_color());
        builder.addString(columnInfo.ico_status_textIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_status_text());

        // createNewObject inserts the row; from here the returned Row is the only handle to it.
        Row row = builder.createNewObject();
        // Wrapped with default values refused, so the proxy cannot alter what was just stored.
        io.realm.com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Recorded so repeated references to the same source object resolve to this single copy.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes one object into the table with direct native calls and returns its row index. An
     * object already managed by this Realm path just returns its existing index; otherwise a new
     * row is created with the object's ico_id, and an existing row with that key throws a
     * duplicate-key exception. Only non-null strings are written, so null fields leave the new
     * row's cells as created.
     */
    public static long insert(Realm realm, RealmICO object, Map<RealmModel, Long> cache) {
        // Matched by Realm path only; the row index of the existing managed object is returned and
        // nothing is written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmICO.class);
        long tableNativePtr = table.getNativePtr();
        RealmICOColumnInfo columnInfo = (RealmICOColumnInfo) realm.getSchema().getColumnInfo(RealmICO.class);
        // The key column resolved from the current schema, used for both the lookup and the row
        // creation.
        long pkColumnIndex = columnInfo.ico_idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id();
        if (primaryKeyValue != null) {
            // Looks up the key column for a row already holding this ico_id.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id());
        }
        // A key that is not yet present gets a new row created with the key in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id());
        } else {
            // An existing row with the same key is an error in plain insert; insertOrUpdate reuses
            // the row instead.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the string columns are written, so later objects in the same batch that
        // refer to this one see its row index.
        cache.put(object, rowIndex);
        String realmGet$sponsored_type = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$sponsored_type();
        // A null string is skipped, leaving the cell as the new row holds it; the trailing false
        // marks the write as not a default value.
        if (realmGet$sponsored_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sponsored_typeIndex, rowIndex, realmGet$sponsored_type, false);
        }
        String realmGet$ico_token_name = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_token_name();
        if (realmGet$ico_token_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_token_nameIndex, rowIndex, realmGet$ico_token_name, false);
        }
        String realmGet$ico_category = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_category();
        if (realmGet$ico_category != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_categoryIndex, rowIndex, realmGet$ico_category, false);
        }
        String realmGet$total_supply = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$total_supply();
        if (realmGet$total_supply != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.total_supplyIndex, rowIndex, realmGet$total_supply, false);
        }
        String realmGet$ico_percent = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_percent();
        if (realmGet$ico_percent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_percentIndex, rowIndex, realmGet$ico_percent, false);
        }
        String realmGet$token_sale_link = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$token_sale_link();
        if (realmGet$token_sale_link != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.token_sale_linkIndex, rowIndex, realmGet$token_sale_link, false);
        }
        String realmGet$ico_flag = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_flag();
        if (realmGet$ico_flag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_flagIndex, rowIndex, realmGet$ico_flag, false);
        }
        String realmGet$related_days = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$related_days();
        if (realmGet$related_days != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.related_daysIndex, rowIndex, realmGet$related_days, false);
        }
        String realmGet$ico_enddate = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_enddate();
        if (realmGet$ico_enddate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_enddateIndex, rowIndex, realmGet$ico_enddate, false);
        }
        String realmGet$ico_startdate = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_startdate();
        if (realmGet$ico_startdate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_startdateIndex, rowIndex, realmGet$ico_startdate, false);
        }
        String realmGet$ico_complete_pct = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_complete_pct();
        if (realmGet$ico_complete_pct != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_complete_pctIndex, rowIndex, realmGet$ico_complete_pct, false);
        }
        String realmGet$ico_funds_raised = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_funds_raised();
        if (realmGet$ico_funds_raised != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_funds_raisedIndex, rowIndex, realmGet$ico_funds_raised, false);
        }
        String realmGet$token_symbol = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$token_symbol();
        if (realmGet$token_symbol != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.token_symbolIndex, rowIndex, realmGet$token_symbol, false);
        }
        String realmGet$ico_percent_color = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_percent_color();
        if (realmGet$ico_percent_color != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_percent_colorIndex, rowIndex, realmGet$ico_percent_color, false);
        }
        String realmGet$ico_status_text = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_status_text();
        if (realmGet$ico_status_text != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_status_textIndex, rowIndex, realmGet$ico_status_text, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: iterates every object and applies the same rules, sharing one table
     * handle, column info and cache. An object already in the cache is skipped, so a source
     * repeated within the batch is written once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmICO.class);
        long tableNativePtr = table.getNativePtr();
        RealmICOColumnInfo columnInfo = (RealmICOColumnInfo) realm.getSchema().getColumnInfo(RealmICO.class);
        long pkColumnIndex = columnInfo.ico_idIndex;
        RealmModel object = null;
        // An empty iterator writes nothing and returns immediately.
        while (objects.hasNext()) {
            // Each element is cast to RealmICO, so an element of another model type throws
            // ClassCastException.
            object = (RealmICO) objects.next();
            // Objects already cached, whether from earlier in this batch or from a previous call
            // sharing the cache, are not written again.
            if (!cache.containsKey(object)) {
                // Objects already managed by this Realm path are recorded with their existing row
                // index and left unchanged.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id();
                if (primaryKeyValue != null) {
                    // Each key lookup sees rows created earlier in the batch, so two distinct
                    // source objects with the same ico_id, say 3, make the second one throw.
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id());
                } else {
                    // Same duplicate-key rule as the single insert.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Recorded before the string columns, as in the single insert.
                cache.put(object, rowIndex);
                String realmGet$sponsored_type = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$sponsored_type();
                if (realmGet$sponsored_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sponsored_typeIndex, rowIndex, realmGet$sponsored_type, false);
                }
                String realmGet$ico_token_name = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_token_name();
                if (realmGet$ico_token_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_token_nameIndex, rowIndex, realmGet$ico_token_name, false);
                }
                String realmGet$ico_category = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_category();
                if (realmGet$ico_category != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_categoryIndex, rowIndex, realmGet$ico_category, false);
                }
                String realmGet$total_supply = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$total_supply();
                if (realmGet$total_supply != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.total_supplyIndex, rowIndex, realmGet$total_supply, false);
                }
                String realmGet$ico_percent = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_percent();
                if (realmGet$ico_percent != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_percentIndex, rowIndex, realmGet$ico_percent, false);
                }
                String realmGet$token_sale_link = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$token_sale_link();
                if (realmGet$token_sale_link != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.token_sale_linkIndex, rowIndex, realmGet$token_sale_link, false);
                }
                String realmGet$ico_flag = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_flag();
                if (realmGet$ico_flag != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_flagIndex, rowIndex, realmGet$ico_flag, false);
                }
                String realmGet$related_days = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$related_days();
                if (realmGet$related_days != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.related_daysIndex, rowIndex, realmGet$related_days, false);
                }
                String realmGet$ico_enddate = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_enddate();
                if (realmGet$ico_enddate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_enddateIndex, rowIndex, realmGet$ico_enddate, false);
                }
                String realmGet$ico_startdate = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_startdate();
                if (realmGet$ico_startdate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_startdateIndex, rowIndex, realmGet$ico_startdate, false);
                }
                String realmGet$ico_complete_pct = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_complete_pct();
                if (realmGet$ico_complete_pct != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_complete_pctIndex, rowIndex, realmGet$ico_complete_pct, false);
                }
                String realmGet$ico_funds_raised = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_funds_raised();
                if (realmGet$ico_funds_raised != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_funds_raisedIndex, rowIndex, realmGet$ico_funds_raised, false);
                }
                String realmGet$token_symbol = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$token_symbol();
                if (realmGet$token_symbol != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.token_symbolIndex, rowIndex, realmGet$token_symbol, false);
                }
                String realmGet$ico_percent_color = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_percent_color();
                if (realmGet$ico_percent_color != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_percent_colorIndex, rowIndex, realmGet$ico_percent_color, false);
                }
                String realmGet$ico_status_text = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_status_text();
                if (realmGet$ico_status_text != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_status_textIndex, rowIndex, realmGet$ico_status_text, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row that already has the object's ico_id is reused instead of causing an
     * exception, and every string column is written. A null field is explicitly stored as null, so
     * stale values in a reused row are cleared; for example a row with token_symbol "X" and a
     * source with null token_symbol ends with null there.
     */
    public static long insertOrUpdate(Realm realm, RealmICO object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmICO.class);
        long tableNativePtr = table.getNativePtr();
        RealmICOColumnInfo columnInfo = (RealmICOColumnInfo) realm.getSchema().getColumnInfo(RealmICO.class);
        long pkColumnIndex = columnInfo.ico_idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id());
        }
        // Only a missing key creates a row; a found row is overwritten in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id());
        }
        // Cached before the column writes so later references in the same operation resolve to
        // this row.
        cache.put(object, rowIndex);
        String realmGet$sponsored_type = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$sponsored_type();
        if (realmGet$sponsored_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sponsored_typeIndex, rowIndex, realmGet$sponsored_type, false);
        } else {
            // Null is written rather than skipped, because the row may already hold a value from
            // an earlier store.
            Table.nativeSetNull(tableNativePtr, columnInfo.sponsored_typeIndex, rowIndex, false);
        }
        String realmGet$ico_token_name = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_token_name();
        if (realmGet$ico_token_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_token_nameIndex, rowIndex, realmGet$ico_token_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ico_token_nameIndex, rowIndex, false);
        }
        String realmGet$ico_category = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_category();
        if (realmGet$ico_category != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_categoryIndex, rowIndex, realmGet$ico_category, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ico_categoryIndex, rowIndex, false);
        }
        String realmGet$total_supply = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$total_supply();
        if (realmGet$total_supply != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.total_supplyIndex, rowIndex, realmGet$total_supply, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.total_supplyIndex, rowIndex, false);
        }
        String realmGet$ico_percent = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_percent();
        if (realmGet$ico_percent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_percentIndex, rowIndex, realmGet$ico_percent, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ico_percentIndex, rowIndex, false);
        }
        String realmGet$token_sale_link = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$token_sale_link();
        if (realmGet$token_sale_link != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.token_sale_linkIndex, rowIndex, realmGet$token_sale_link, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.token_sale_linkIndex, rowIndex, false);
        }
        String realmGet$ico_flag = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_flag();
        if (realmGet$ico_flag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_flagIndex, rowIndex, realmGet$ico_flag, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ico_flagIndex, rowIndex, false);
        }
        String realmGet$related_days = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$related_days();
        if (realmGet$related_days != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.related_daysIndex, rowIndex, realmGet$related_days, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.related_daysIndex, rowIndex, false);
        }
        String realmGet$ico_enddate = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_enddate();
        if (realmGet$ico_enddate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_enddateIndex, rowIndex, realmGet$ico_enddate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ico_enddateIndex, rowIndex, false);
        }
        String realmGet$ico_startdate = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_startdate();
        if (realmGet$ico_startdate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_startdateIndex, rowIndex, realmGet$ico_startdate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ico_startdateIndex, rowIndex, false);
        }
        String realmGet$ico_complete_pct = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_complete_pct();
        if (realmGet$ico_complete_pct != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_complete_pctIndex, rowIndex, realmGet$ico_complete_pct, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ico_complete_pctIndex, rowIndex, false);
        }
        String realmGet$ico_funds_raised = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_funds_raised();
        if (realmGet$ico_funds_raised != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_funds_raisedIndex, rowIndex, realmGet$ico_funds_raised, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ico_funds_raisedIndex, rowIndex, false);
        }
        String realmGet$token_symbol = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$token_symbol();
        if (realmGet$token_symbol != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.token_symbolIndex, rowIndex, realmGet$token_symbol, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.token_symbolIndex, rowIndex, false);
        }
        String realmGet$ico_percent_color = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_percent_color();
        if (realmGet$ico_percent_color != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_percent_colorIndex, rowIndex, realmGet$ico_percent_color, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ico_percent_colorIndex, rowIndex, false);
        }
        String realmGet$ico_status_text = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_status_text();
        if (realmGet$ico_status_text != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ico_status_textIndex, rowIndex, realmGet$ico_status_text, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ico_status_textIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: every uncached object either overwrites the row that has its
     * ico_id or gets a new row, and all string columns are written including nulls.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmICO.class);
        long tableNativePtr = table.getNativePtr();
        RealmICOColumnInfo columnInfo = (RealmICOColumnInfo) realm.getSchema().getColumnInfo(RealmICO.class);
        long pkColumnIndex = columnInfo.ico_idIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmICO) objects.next();
            // A source repeated in the batch is handled once, since the first pass caches it.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id());
                }
                // Two sources with the same ico_id in one batch both resolve to the same row, and
                // the later one's values win.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_id());
                }
                cache.put(object, rowIndex);
                String realmGet$sponsored_type = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$sponsored_type();
                if (realmGet$sponsored_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sponsored_typeIndex, rowIndex, realmGet$sponsored_type, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sponsored_typeIndex, rowIndex, false);
                }
                String realmGet$ico_token_name = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_token_name();
                if (realmGet$ico_token_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_token_nameIndex, rowIndex, realmGet$ico_token_name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ico_token_nameIndex, rowIndex, false);
                }
                String realmGet$ico_category = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_category();
                if (realmGet$ico_category != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_categoryIndex, rowIndex, realmGet$ico_category, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ico_categoryIndex, rowIndex, false);
                }
                String realmGet$total_supply = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$total_supply();
                if (realmGet$total_supply != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.total_supplyIndex, rowIndex, realmGet$total_supply, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.total_supplyIndex, rowIndex, false);
                }
                String realmGet$ico_percent = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_percent();
                if (realmGet$ico_percent != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_percentIndex, rowIndex, realmGet$ico_percent, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ico_percentIndex, rowIndex, false);
                }
                String realmGet$token_sale_link = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$token_sale_link();
                if (realmGet$token_sale_link != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.token_sale_linkIndex, rowIndex, realmGet$token_sale_link, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.token_sale_linkIndex, rowIndex, false);
                }
                String realmGet$ico_flag = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_flag();
                if (realmGet$ico_flag != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_flagIndex, rowIndex, realmGet$ico_flag, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ico_flagIndex, rowIndex, false);
                }
                String realmGet$related_days = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$related_days();
                if (realmGet$related_days != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.related_daysIndex, rowIndex, realmGet$related_days, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.related_daysIndex, rowIndex, false);
                }
                String realmGet$ico_enddate = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_enddate();
                if (realmGet$ico_enddate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_enddateIndex, rowIndex, realmGet$ico_enddate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ico_enddateIndex, rowIndex, false);
                }
                String realmGet$ico_startdate = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_startdate();
                if (realmGet$ico_startdate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_startdateIndex, rowIndex, realmGet$ico_startdate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ico_startdateIndex, rowIndex, false);
                }
                String realmGet$ico_complete_pct = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_complete_pct();
                if (realmGet$ico_complete_pct != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_complete_pctIndex, rowIndex, realmGet$ico_complete_pct, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ico_complete_pctIndex, rowIndex, false);
                }
                String realmGet$ico_funds_raised = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_funds_raised();
                if (realmGet$ico_funds_raised != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_funds_raisedIndex, rowIndex, realmGet$ico_funds_raised, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ico_funds_raisedIndex, rowIndex, false);
                }
                String realmGet$token_symbol = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$token_symbol();
                if (realmGet$token_symbol != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.token_symbolIndex, rowIndex, realmGet$token_symbol, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.token_symbolIndex, rowIndex, false);
                }
                String realmGet$ico_percent_color = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_percent_color();
                if (realmGet$ico_percent_color != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_percent_colorIndex, rowIndex, realmGet$ico_percent_color, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ico_percent_colorIndex, rowIndex, false);
                }
                String realmGet$ico_status_text = ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) object).realmGet$ico_status_text();
                if (realmGet$ico_status_text != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ico_status_textIndex, rowIndex, realmGet$ico_status_text, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ico_status_textIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed RealmICO into a new plain instance, reading every field through the
     * getters. Depth bounds the copy: with maxDepth 0 a call at currentDepth 0 copies and one at
     * depth 1 returns null; a null input also returns null.
     */
    public static RealmICO createDetachedCopy(RealmICO realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Checked before the cache so an over-depth call never creates or updates a cache entry.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed object to its plain copy and the smallest depth at which it
        // was reached.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmICO unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RealmICO();
            // Stored before the fields are copied, so a later lookup of the same source during
            // this copy finds this instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached at the same or a greater depth than before, for example cached at depth
                // 2 and seen again at depth 3, the existing copy is returned unchanged.
                return (RealmICO)cachedObject.object;
            }
            // Reached at a smaller depth, for example cached at 2 and now at 1, the same plain
            // instance is refilled and the recorded depth lowered.
            unmanagedObject = (RealmICO)cachedObject.object;
            // Lowering minDepth means a later visit at depth 1 or more will reuse this copy
            // without refilling it.
            cachedObject.minDepth = currentDepth;
        }
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$ico_id(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$ico_id());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$sponsored_type(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$sponsored_type());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$ico_token_name(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$ico_token_name());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$ico_category(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$ico_category());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$total_supply(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$total_supply());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$ico_percent(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$ico_percent());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$token_sale_link(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$token_sale_link());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$ico_flag(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$ico_flag());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$related_days(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$related_days());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$ico_enddate(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$ico_enddate());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$ico_startdate(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$ico_startdate());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$ico_complete_pct(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$ico_complete_pct());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$ico_funds_raised(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$ico_funds_raised());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$token_symbol(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$token_symbol());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$ico_percent_color(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$ico_percent_color());
        ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) unmanagedObject).realmSet$ico_status_text(((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) realmObject).realmGet$ico_status_text());
        // The result is an ordinary RealmICO that stays readable after the Realm is closed, but
        // changes to it do not reach the row.
        return unmanagedObject;
    }

    /**
     * Overwrites every column of the existing row with newObject's values and returns realmObject,
     * the proxy copyOrUpdate created for that row, rather than a new instance.
     */
    static RealmICO update(Realm realm, RealmICOColumnInfo columnInfo, RealmICO realmObject, RealmICO newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(RealmICO.class);
        // A fresh builder per call, sized by maxColumnIndexValue, with the caller's flags passed
        // through.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // The key is added along with the other values; it comes from newObject, which
        // copyOrUpdate matched to this row by the same key.
        builder.addInteger(columnInfo.ico_idIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_id());
        builder.addString(columnInfo.sponsored_typeIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$sponsored_type());
        builder.addString(columnInfo.ico_token_nameIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_token_name());
        builder.addString(columnInfo.ico_categoryIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_category());
        builder.addString(columnInfo.total_supplyIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$total_supply());
        builder.addString(columnInfo.ico_percentIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_percent());
        builder.addString(columnInfo.token_sale_linkIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$token_sale_link());
        builder.addString(columnInfo.ico_flagIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_flag());
        builder.addString(columnInfo.related_daysIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$related_days());
        builder.addString(columnInfo.ico_enddateIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_enddate());
        builder.addString(columnInfo.ico_startdateIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_startdate());
        builder.addString(columnInfo.ico_complete_pctIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_complete_pct());
        builder.addString(columnInfo.ico_funds_raisedIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_funds_raised());
        builder.addString(columnInfo.token_symbolIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$token_symbol());
        builder.addString(columnInfo.ico_percent_colorIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_percent_color());
        builder.addString(columnInfo.ico_status_textIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxyInterface) newObject).realmGet$ico_status_text());

        // Writes the collected values into the existing row instead of creating one; null strings
        // are passed along and end up as null cells.
        builder.updateExistingObject();
        // Returned as is; reads through it now see the values just written.
        return realmObject;
    }

    /**
     * Renders the proxy as "RealmICO = proxy[" followed by one {name:value} group per column,
     * comma-separated, ending with "]". For example a row with ico_id 7 and a null sponsored_type
     * starts "RealmICO = proxy[{ico_id:7},{sponsored_type:null},".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object returns a fixed marker without touching the row, where the getters
        // would throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Each getter used below runs its own validity check against the row.
        StringBuilder stringBuilder = new StringBuilder("RealmICO = proxy[");
        stringBuilder.append("{ico_id:");
        stringBuilder.append(realmGet$ico_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sponsored_type:");
        // Null strings print as the text "null"; each getter is called twice here, once for the
        // check and once for the value.
        stringBuilder.append(realmGet$sponsored_type() != null ? realmGet$sponsored_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ico_token_name:");
        stringBuilder.append(realmGet$ico_token_name() != null ? realmGet$ico_token_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ico_category:");
        stringBuilder.append(realmGet$ico_category() != null ? realmGet$ico_category() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{total_supply:");
        stringBuilder.append(realmGet$total_supply() != null ? realmGet$total_supply() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ico_percent:");
        stringBuilder.append(realmGet$ico_percent() != null ? realmGet$ico_percent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{token_sale_link:");
        stringBuilder.append(realmGet$token_sale_link() != null ? realmGet$token_sale_link() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ico_flag:");
        stringBuilder.append(realmGet$ico_flag() != null ? realmGet$ico_flag() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{related_days:");
        stringBuilder.append(realmGet$related_days() != null ? realmGet$related_days() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ico_enddate:");
        stringBuilder.append(realmGet$ico_enddate() != null ? realmGet$ico_enddate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ico_startdate:");
        stringBuilder.append(realmGet$ico_startdate() != null ? realmGet$ico_startdate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ico_complete_pct:");
        stringBuilder.append(realmGet$ico_complete_pct() != null ? realmGet$ico_complete_pct() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ico_funds_raised:");
        stringBuilder.append(realmGet$ico_funds_raised() != null ? realmGet$ico_funds_raised() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{token_symbol:");
        stringBuilder.append(realmGet$token_symbol() != null ? realmGet$token_symbol() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ico_percent_color:");
        stringBuilder.append(realmGet$ico_percent_color() != null ? realmGet$ico_percent_color() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ico_status_text:");
        stringBuilder.append(realmGet$ico_status_text() != null ? realmGet$ico_status_text() : "null");
        stringBuilder.append("}");
        // Closes the outer bracket opened in the StringBuilder's initial text.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the stored row's location, not its field values: realm path, table name and row
     * index, combined with the usual 17/31 scheme. Two proxies on the same row of the same file
     * get equal hashes, and changing a string column does not change the hash.
     */
    @Override
    public int hashCode() {
        // Called on the bound realm directly, with no validity check first.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Null names contribute 0, so a missing path or table name still yields a hash.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its halves: index 5 gives 5, while index
        // 4294967299 (2^32 + 3) gives (2^32 + 3) XOR 1 = 2^32 + 2, truncated to 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row: same realm path, same table name and
     * same row index, matching what hashCode combines.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Exact class comparison, so a plain RealmICO with identical values is never equal to a
        // proxy.
        if (getClass() != o.getClass()) return false;

        // Safe to cast because the class check above passed.
        com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy aRealmICO = (com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmICO.proxyState.getRealm$realm().getPath();
        // Two null paths count as equal; a null on only one side means not equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmICO.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file and table but a different row index means different objects, even if every
        // column holds the same values.
        if (proxyState.getRow$realm().getIndex() != aRealmICO.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
