/*
 * Binds the RealmTradeNow model to one row of the "RealmTradeNow" Realm table, which has thirteen
 * nullable string columns and one required boolean column. The nested column-info class looks up a
 * column key for each field by name. Each proxy instance reads and writes its row through a
 * ProxyState that realm$injectObjectContext fills from the thread-local object context. The static
 * helpers cover the other paths into the table: describing the expected schema, building objects
 * from a JSONObject or a streaming JsonReader, copying unmanaged objects into a Realm through an
 * OsObjectBuilder, bulk-writing rows with native table setters, and making unmanaged detached
 * copies. newProxyInstance must set that context before constructing a proxy and clear it
 * afterwards, because the proxy reads it while it is being built.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;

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
 * A proxy holds no field values of its own. Every accessor goes through proxyState for the Realm
 * and the row, and through columnInfo for the column keys. Both are set once, in
 * realm$injectObjectContext, and are not replaced afterwards.
 */
public class com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy extends RealmTradeNow
    implements RealmObjectProxy, com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface {

    /**
     * Holds one column key per persisted field, plus the highest column index. Keys are looked up
     * by column name, so accessors keep working whatever order the stored table lists its columns
     * in. Instances are built from the live schema or copied from another instance, with a mutable
     * flag passed on to ColumnInfo.
     */
    static final class RealmTradeNowColumnInfo extends ColumnInfo {
        /**
         * Each of the fourteen Index fields below is a column key returned by addColumnDetails.
         * The accessors and bulk writers pass them straight to Row or Table calls, so a stale key
         * would read or write the wrong column.
         */
        long aND_BrokerIndex;
        long aND_URLIndex;
        long aND_PIXELIndex;
        long aND_T_URLIndex;
        long ANDtradenowIDIndex;
        long unitIdIndex;
        long bgcolIndex;
        long txtcolIndex;
        long textIndex;
        long secondButtonBackgroundIndex;
        long secondButtonTextColorIndex;
        long secondButtonTextIndex;
        long riskTextIndex;
        long isPairNameIndex;
        /**
         * Read from the schema rather than counted here. copy() passes it to OsObjectBuilder so
         * the builder is sized for every column of the table.
         */
        long maxColumnIndexValue;

        /**
         * The super(14) argument matches the fourteen addColumnDetails calls that follow. Each
         * call registers the Java field name against the internal column name, which is the same
         * string for every field here, and returns the key stored in the matching Index field.
         */
        RealmTradeNowColumnInfo(OsSchemaInfo schemaInfo) {
            super(14);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmTradeNow");
            this.aND_BrokerIndex = addColumnDetails("aND_Broker", "aND_Broker", objectSchemaInfo);
            this.aND_URLIndex = addColumnDetails("aND_URL", "aND_URL", objectSchemaInfo);
            this.aND_PIXELIndex = addColumnDetails("aND_PIXEL", "aND_PIXEL", objectSchemaInfo);
            this.aND_T_URLIndex = addColumnDetails("aND_T_URL", "aND_T_URL", objectSchemaInfo);
            this.ANDtradenowIDIndex = addColumnDetails("ANDtradenowID", "ANDtradenowID", objectSchemaInfo);
            this.unitIdIndex = addColumnDetails("unitId", "unitId", objectSchemaInfo);
            this.bgcolIndex = addColumnDetails("bgcol", "bgcol", objectSchemaInfo);
            this.txtcolIndex = addColumnDetails("txtcol", "txtcol", objectSchemaInfo);
            this.textIndex = addColumnDetails("text", "text", objectSchemaInfo);
            this.secondButtonBackgroundIndex = addColumnDetails("secondButtonBackground", "secondButtonBackground", objectSchemaInfo);
            this.secondButtonTextColorIndex = addColumnDetails("secondButtonTextColor", "secondButtonTextColor", objectSchemaInfo);
            this.secondButtonTextIndex = addColumnDetails("secondButtonText", "secondButtonText", objectSchemaInfo);
            this.riskTextIndex = addColumnDetails("riskText", "riskText", objectSchemaInfo);
            this.isPairNameIndex = addColumnDetails("isPairName", "isPairName", objectSchemaInfo);
            // Taken after all columns are registered, from the same OsObjectSchemaInfo, so it
            // reflects the table as stored rather than the fourteen fields this class knows about.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copying constructor used by copy(boolean). The base constructor records the mutability
         * flag, then copy(src, this) moves all fifteen long values across.
         */
        RealmTradeNowColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RealmTradeNowColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RealmTradeNowColumnInfo src = (RealmTradeNowColumnInfo) rawSrc;
            final RealmTradeNowColumnInfo dst = (RealmTradeNowColumnInfo) rawDst;
            dst.aND_BrokerIndex = src.aND_BrokerIndex;
            dst.aND_URLIndex = src.aND_URLIndex;
            dst.aND_PIXELIndex = src.aND_PIXELIndex;
            dst.aND_T_URLIndex = src.aND_T_URLIndex;
            dst.ANDtradenowIDIndex = src.ANDtradenowIDIndex;
            dst.unitIdIndex = src.unitIdIndex;
            dst.bgcolIndex = src.bgcolIndex;
            dst.txtcolIndex = src.txtcolIndex;
            dst.textIndex = src.textIndex;
            dst.secondButtonBackgroundIndex = src.secondButtonBackgroundIndex;
            dst.secondButtonTextColorIndex = src.secondButtonTextColorIndex;
            dst.secondButtonTextIndex = src.secondButtonTextIndex;
            dst.riskTextIndex = src.riskTextIndex;
            dst.isPairNameIndex = src.isPairNameIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     * It describes the table the model expects, not the one currently on disk.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the Realm this proxy's row lives in. Assigned in realm$injectObjectContext
     * from the object context.
     */
    private RealmTradeNowColumnInfo columnInfo;
    /**
     * Links this proxy to its Realm, its row, and its construction flags. Every accessor, equals
     * and hashCode dereference it, so it has to be set before any of them run.
     */
    private ProxyState<RealmTradeNow> proxyState;

    /**
     * The field has no initializer, so proxyState must already hold a value when this body runs,
     * or the call throws NullPointerException. realm$injectObjectContext is the only code shown
     * that assigns it. Ending construction here switches the setters from the default-value branch
     * to normal managed writes.
     */
    com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * The early return makes repeated calls harmless. Only the first call reads the thread-local
     * context, so a proxy stays bound to the row it was created for even if the context later
     * changes.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // Reads whatever the creating code put into the thread-local context. In newProxyInstance
        // that is the Realm, the new row, its column info, default values refused, and no excluded
        // fields.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RealmTradeNowColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RealmTradeNow>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reading a field of a managed object. checkIfValid throws if the Realm instance is closed or
     * is used from a thread other than its own, before the row is touched. The result is null
     * whenever the column holds null, which the schema allows for every string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$aND_Broker() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.aND_BrokerIndex);
    }

    /**
     * Setters have two phases. While the proxy is still under construction, only default values
     * from the model's own constructor reach this method. Afterwards it is a normal write to the
     * managed row, which Realm allows only inside a write transaction.
     */
    @Override
    public void realmSet$aND_Broker(String value) {
        // isUnderConstruction stays true until the proxy constructor calls
        // setConstructionFinished. So calls made from the RealmTradeNow constructor land in this
        // branch.
        if (proxyState.isUnderConstruction()) {
            // When the context refuses defaults, as newProxyInstance does, a field initializer in
            // the model cannot overwrite a value already stored in the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // A null argument stores null rather than a string, because the column is nullable.
            if (value == null) {
                row.getTable().setNull(columnInfo.aND_BrokerIndex, row.getIndex(), true);
                return;
            }
            // Writes through the Table with the row index instead of through the Row. The trailing
            // true marks the value as a default, as opposed to a user write.
            row.getTable().setString(columnInfo.aND_BrokerIndex, row.getIndex(), value, true);
            return;
        }
        // Normal path. The thread and closed checks run first, so an invalid Realm fails here
        // before the row is changed.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.aND_BrokerIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.aND_BrokerIndex, value);
    }

    /**
     * Reads the aND_URL column the same guarded way. A stored null comes back as null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$aND_URL() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.aND_URLIndex);
    }

    /**
     * Two-phase write for aND_URL. Constructor defaults are kept only when the context accepts
     * them; later calls write the row directly, with null clearing the column.
     */
    @Override
    public void realmSet$aND_URL(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Null becomes a stored null, marked as a default while construction is still going
            // on.
            if (value == null) {
                row.getTable().setNull(columnInfo.aND_URLIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.aND_URLIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.aND_URLIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.aND_URLIndex, value);
    }

    /**
     * Guarded read of aND_PIXEL. Throws instead of returning stale data if the Realm is closed or
     * used off its thread.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$aND_PIXEL() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.aND_PIXELIndex);
    }

    /**
     * Writes aND_PIXEL. The under-construction branch never calls checkIfValid, because the proxy
     * is still being set up by code that already holds the Realm.
     */
    @Override
    public void realmSet$aND_PIXEL(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.aND_PIXELIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.aND_PIXELIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.aND_PIXELIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.aND_PIXELIndex, value);
    }

    /**
     * Returns the aND_T_URL column for this row, or null when nothing was stored there.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$aND_T_URL() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.aND_T_URLIndex);
    }

    /**
     * Writes aND_T_URL. Skipped entirely during construction when default values are refused.
     */
    @Override
    public void realmSet$aND_T_URL(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.aND_T_URLIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.aND_T_URLIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.aND_T_URLIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.aND_T_URLIndex, value);
    }

    /**
     * Reads ANDtradenowID. The schema gives it no primary-key or index flag, so it is an ordinary
     * nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$ANDtradenowID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ANDtradenowIDIndex);
    }

    /**
     * Writes ANDtradenowID. Nothing here checks for uniqueness, so several rows may hold the same
     * value.
     */
    @Override
    public void realmSet$ANDtradenowID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ANDtradenowIDIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.ANDtradenowIDIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ANDtradenowIDIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.ANDtradenowIDIndex, value);
    }

    /**
     * Reads the unitId column of the bound row after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$unitId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.unitIdIndex);
    }

    /**
     * Writes unitId. Outside construction, a null argument becomes setNull on the row rather than
     * a string write.
     */
    @Override
    public void realmSet$unitId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.unitIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.unitIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.unitIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.unitIdIndex, value);
    }

    /**
     * Reads bgcol. The value is returned as stored, without any parsing.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$bgcol() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.bgcolIndex);
    }

    /**
     * Writes bgcol, with the same default-value rule during construction as every string setter in
     * this class.
     */
    @Override
    public void realmSet$bgcol(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.bgcolIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.bgcolIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.bgcolIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.bgcolIndex, value);
    }

    /**
     * Reads the txtcol column, returning null if the column holds null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$txtcol() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.txtcolIndex);
    }

    /**
     * Writes txtcol. Outside a write transaction, the managed branch fails when it reaches the
     * row.
     */
    @Override
    public void realmSet$txtcol(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.txtcolIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.txtcolIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.txtcolIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.txtcolIndex, value);
    }

    /**
     * Reads the text column of the bound row.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$text() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.textIndex);
    }

    /**
     * Writes the text column, with null allowed in both branches.
     */
    @Override
    public void realmSet$text(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.textIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.textIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.textIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.textIndex, value);
    }

    /**
     * Reads secondButtonBackground after the thread and closed checks.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$secondButtonBackground() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.secondButtonBackgroundIndex);
    }

    /**
     * Writes secondButtonBackground. When the context refuses defaults, construction-time calls
     * return without touching the row.
     */
    @Override
    public void realmSet$secondButtonBackground(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.secondButtonBackgroundIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.secondButtonBackgroundIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.secondButtonBackgroundIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.secondButtonBackgroundIndex, value);
    }

    /**
     * Reads secondButtonTextColor as stored in the row.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$secondButtonTextColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.secondButtonTextColorIndex);
    }

    /**
     * Writes secondButtonTextColor through the Table while under construction and through the Row
     * afterwards.
     */
    @Override
    public void realmSet$secondButtonTextColor(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.secondButtonTextColorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.secondButtonTextColorIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.secondButtonTextColorIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.secondButtonTextColorIndex, value);
    }

    /**
     * Reads secondButtonText for this row.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$secondButtonText() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.secondButtonTextIndex);
    }

    /**
     * Writes secondButtonText. A null argument clears the column instead of storing a string.
     */
    @Override
    public void realmSet$secondButtonText(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.secondButtonTextIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.secondButtonTextIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.secondButtonTextIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.secondButtonTextIndex, value);
    }

    /**
     * Reads riskText, the last of the thirteen string columns.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$riskText() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.riskTextIndex);
    }

    /**
     * Writes riskText with the same two branches as the other string setters.
     */
    @Override
    public void realmSet$riskText(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.riskTextIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.riskTextIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.riskTextIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.riskTextIndex, value);
    }

    /**
     * The one required column. getBoolean always returns a primitive, so there is no null case,
     * unlike the string getters.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isPairName() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isPairNameIndex);
    }

    /**
     * No null branch exists here, because a primitive boolean cannot be null. The schema marks the
     * column required, which is why the JSON readers reject null for it instead.
     */
    @Override
    public void realmSet$isPairName(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isPairNameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isPairNameIndex, value);
    }

    /**
     * Gives Realm's helper code, including the copy and insert methods below, access to this
     * proxy's Realm and row, through the RealmObjectProxy interface.
     */
    @Override
    @SuppressWarnings("cast")
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Two proxies are equal when they point at the same row: the same Realm file path, the same
     * table name and the same row index. Field values are never compared, so two rows with
     * identical contents are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // An exact class match is required, so an unmanaged RealmTradeNow is never equal to a
        // proxy, even with the same field values.
        if (com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.class != o.getClass()) return false;
        com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy aRealmTradeNow = (com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy)o;

        // Paths are compared instead of Realm instances, so proxies for the same row read through
        // two instances of the same file still count as equal.
        String realmName = proxyState.getRealm$realm().getPath();
        String otherRealmName = aRealmTradeNow.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths match, while a null path and a non-null one do
        // not.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmTradeNow.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indexes are compared last, once the file and the table are known to match.
        if (proxyState.getRow$realm().getIndex() != aRealmTradeNow.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Hashes the same three values that equals compares, so equal proxies always get equal hash
     * codes. Example with both names null and row index 5: 17 becomes 527, then 16337, then 31 ×
     * 16337 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high half into its low half. For
        // row index 4294967299 (2^32 + 3), the value shifted right by 32 is 1, the XOR gives
        // 4294967298, and the int cast keeps the low bits, 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * The table and class name that RealmTradeNowColumnInfo and createExpectedObjectSchemaInfo
     * both use to find this model in the schema.
     */
    public static String getSimpleClassName() {
        return "RealmTradeNow";
    }

    /**
     * The same "RealmTradeNow" name, as a compile-time constant for code that needs it in a static
     * context.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RealmTradeNow";
    }

    /**
     * Describes the expected table with fourteen persisted properties and no computed ones. The
     * three flags on each line are primary key, indexed and required, in that order. Every string
     * column has all three false, so each one is nullable and unindexed.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 14 sets the number of persisted properties and the 0 the number of computed ones.
        // They must match the addPersistedProperty calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmTradeNow", 14, 0);
        builder.addPersistedProperty("aND_Broker", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("aND_URL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("aND_PIXEL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("aND_T_URL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ANDtradenowID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unitId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("bgcol", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("txtcol", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("text", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("secondButtonBackground", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("secondButtonTextColor", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("secondButtonText", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("riskText", RealmFieldType.STRING, false, false, false);
        // Required is true only here. This is why the JSON readers throw on a null isPairName,
        // while a null string value is simply stored.
        builder.addPersistedProperty("isPairName", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load, not a new description on each call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column keys from the given schema. Keys taken from one schema are only valid
     * for tables that belong to it.
     */
    public static RealmTradeNowColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmTradeNowColumnInfo(schemaInfo);
    }

    /**
     * Creates a managed object first, then applies only the keys present in the JSON. Each setter
     * call is an ordinary managed write, so the caller must already be inside a write transaction.
     */
    public static RealmTradeNow createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // The true argument lets the model's constructor defaults be written into the new row. Any
        // field the JSON does not mention keeps that default.
        RealmTradeNow obj = realm.createObjectInternal(RealmTradeNow.class, true, excludeFields);
        // Each field is handled in three steps. An absent key leaves the column alone, an explicit
        // JSON null stores null, and any other value goes through getString, which org.json
        // converts to text even for numbers.
        if (json.has("aND_Broker")) {
            if (json.isNull("aND_Broker")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_Broker(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_Broker((String) json.getString("aND_Broker"));
            }
        }
        if (json.has("aND_URL")) {
            if (json.isNull("aND_URL")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_URL(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_URL((String) json.getString("aND_URL"));
            }
        }
        if (json.has("aND_PIXEL")) {
            if (json.isNull("aND_PIXEL")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_PIXEL(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_PIXEL((String) json.getString("aND_PIXEL"));
            }
        }
        if (json.has("aND_T_URL")) {
            if (json.isNull("aND_T_URL")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_T_URL(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_T_URL((String) json.getString("aND_T_URL"));
            }
        }
        if (json.has("ANDtradenowID")) {
            if (json.isNull("ANDtradenowID")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$ANDtradenowID(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$ANDtradenowID((String) json.getString("ANDtradenowID"));
            }
        }
        if (json.has("unitId")) {
            if (json.isNull("unitId")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$unitId(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$unitId((String) json.getString("unitId"));
            }
        }
        if (json.has("bgcol")) {
            if (json.isNull("bgcol")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$bgcol(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$bgcol((String) json.getString("bgcol"));
            }
        }
        if (json.has("txtcol")) {
            if (json.isNull("txtcol")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$txtcol(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$txtcol((String) json.getString("txtcol"));
            }
        }
        if (json.has("text")) {
            if (json.isNull("text")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$text(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$text((String) json.getString("text"));
            }
        }
        if (json.has("secondButtonBackground")) {
            if (json.isNull("secondButtonBackground")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$secondButtonBackground(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$secondButtonBackground((String) json.getString("secondButtonBackground"));
            }
        }
        if (json.has("secondButtonTextColor")) {
            if (json.isNull("secondButtonTextColor")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$secondButtonTextColor(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$secondButtonTextColor((String) json.getString("secondButtonTextColor"));
            }
        }
        if (json.has("secondButtonText")) {
            if (json.isNull("secondButtonText")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$secondButtonText(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$secondButtonText((String) json.getString("secondButtonText"));
            }
        }
        if (json.has("riskText")) {
            if (json.isNull("riskText")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$riskText(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$riskText((String) json.getString("riskText"));
            }
        }
        // getBoolean accepts a JSON boolean or the strings "true" and "false" in any case, and
        // throws JSONException for anything else.
        if (json.has("isPairName")) {
            if (json.isNull("isPairName")) {
                // The row was created, and every earlier field set, before this exception is
                // thrown. Whether they remain depends on how the caller handles the open
                // transaction.
                throw new IllegalArgumentException("Trying to set non-nullable field 'isPairName' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$isPairName((boolean) json.getBoolean("isPairName"));
            }
        }
        // The returned object is already managed, and is the proxy created by
        // createObjectInternal.
        return obj;
    }

    /**
     * Streams a single JSON object into an unmanaged RealmTradeNow, then hands it to copyToRealm.
     * No Realm data changes until the object has been read in full.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static RealmTradeNow createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Parsing into an unmanaged object means a parse error halfway through leaves nothing in
        // the Realm.
        RealmTradeNow obj = new RealmTradeNow();
        reader.beginObject();
        // Keys may arrive in any order. If a key repeats, the later value overwrites the earlier
        // one.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("aND_Broker")) {
                // Peeking before reading lets a JSON null become a stored null. skipValue consumes
                // the null token so the next nextName call lines up.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_Broker(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_Broker((String) reader.nextString());
                }
            } else if (name.equals("aND_URL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_URL(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_URL((String) reader.nextString());
                }
            } else if (name.equals("aND_PIXEL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_PIXEL(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_PIXEL((String) reader.nextString());
                }
            } else if (name.equals("aND_T_URL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_T_URL(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$aND_T_URL((String) reader.nextString());
                }
            } else if (name.equals("ANDtradenowID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$ANDtradenowID(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$ANDtradenowID((String) reader.nextString());
                }
            } else if (name.equals("unitId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$unitId(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$unitId((String) reader.nextString());
                }
            } else if (name.equals("bgcol")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$bgcol(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$bgcol((String) reader.nextString());
                }
            } else if (name.equals("txtcol")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$txtcol(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$txtcol((String) reader.nextString());
                }
            } else if (name.equals("text")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$text(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$text((String) reader.nextString());
                }
            } else if (name.equals("secondButtonBackground")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$secondButtonBackground(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$secondButtonBackground((String) reader.nextString());
                }
            } else if (name.equals("secondButtonTextColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$secondButtonTextColor(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$secondButtonTextColor((String) reader.nextString());
                }
            } else if (name.equals("secondButtonText")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$secondButtonText(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$secondButtonText((String) reader.nextString());
                }
            } else if (name.equals("riskText")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$riskText(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$riskText((String) reader.nextString());
                }
            } else if (name.equals("isPairName")) {
                // The null is consumed before throwing, so the reader sits just past the bad
                // value. No further keys are read and copyToRealm is never reached.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // nextBoolean on the other branch throws IllegalStateException for any token
                    // that is not a JSON boolean, such as a quoted "true".
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isPairName' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) obj).realmSet$isPairName((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped together with any nested value, so extra fields from
                // the source do not break parsing.
                reader.skipValue();
            }
        }
        // Requires the object's closing brace. Trailing content after it is left for the caller's
        // reader.
        reader.endObject();
        // copyToRealm writes the parsed values into a new row and returns the managed copy. The
        // unmanaged obj is not itself bound to the Realm.
        return realm.copyToRealm(obj);
    }

    /**
     * Avoids copying an object that is already managed by this Realm file, and reuses a copy
     * already made during the current operation. Only a new unmanaged object, or one from a
     * different file, reaches copy().
     */
    public static RealmTradeNow copyOrUpdate(Realm realm, RealmTradeNowColumnInfo columnInfo, RealmTradeNow object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // A proxy whose proxyState has no Realm is not bound to a row yet, so it falls through
            // to the cache lookup like a plain unmanaged object.
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm realm$realm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                // Objects managed on another thread are rejected before any path comparison,
                // because their rows cannot be read from this thread.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file on the same thread: the object already is the managed row, so it is
                // returned unchanged with no new row written.
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to managed copies already made in this operation, so one
        // source referenced twice yields a single row.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmTradeNow) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Reads every field from the source object, stages the values in an OsObjectBuilder, creates
     * one new row from them, and wraps that row in a proxy. The cache check is repeated here so
     * direct callers also avoid duplicate rows.
     */
    public static RealmTradeNow copy(Realm realm, RealmTradeNowColumnInfo columnInfo, RealmTradeNow newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmTradeNow) cachedRealmObject;
        }

        Table table = realm.getTable(RealmTradeNow.class);
        // The builder is sized by maxColumnIndexValue so it can take a value for any column key in
        // this table. The flags are passed through untouched.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.aND_BrokerIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$aND_Broker());
        // Values are read through the proxy interface, so the source may be an unmanaged
        // RealmTradeNow or a proxy for a row in another Realm file.
        builder.addString(columnInfo.aND_URLIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$aND_URL());
        builder.addString(columnInfo.aND_PIXELIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$aND_PIXEL());
        builder.addString(columnInfo.aND_T_URLIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$aND_T_URL());
        builder.addString(columnInfo.ANDtradenowIDIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$ANDtradenowID());
        builder.addString(columnInfo.unitIdIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$unitId());
        builder.addString(columnInfo.bgcolIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$bgcol());
        builder.addString(columnInfo.txtcolIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$txtcol());
        builder.addString(columnInfo.textIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$text());
        builder.addString(columnInfo.secondButtonBackgroundIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$secondButtonBackground());
        builder.addString(columnInfo.secondButtonTextColorIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$secondButtonTextColor());
        builder.addString(columnInfo.secondButtonTextIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$secondButtonText());
        builder.addString(columnInfo.riskTextIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$riskText());
        // isPairName is a primitive and is always written. A source that never set it contributes
        // its Java default.
        builder.addBoolean(columnInfo.isPairNameIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) newObject).realmGet$isPairName());

        // Create the underlying object and cache it
        Row row = builder.createNewObject();
        // The row already holds the builder's values. newProxyInstance refuses defaults, so the
        // model constructor cannot overwrite them.
        com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Recorded after the row exists, so a later copy of the same source in this operation
        // returns this proxy instead of writing a second row.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes one object as a new row through native setters, with no proxy created, and returns
     * the row index. A proxy already in this same Realm file returns its existing index and writes
     * nothing.
     */
    public static long insert(Realm realm, RealmTradeNow object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmTradeNow.class);
        long tableNativePtr = table.getNativePtr();
        RealmTradeNowColumnInfo columnInfo = (RealmTradeNowColumnInfo) realm.getSchema().getColumnInfo(RealmTradeNow.class);
        // A new row is always created. The schema has no primary key, so no existing row is looked
        // up.
        long rowIndex = OsObject.createRow(table);
        // The row index is cached before any field is written, so the bulk insert loop can spot
        // this object again and skip it.
        cache.put(object, rowIndex);
        String realmGet$aND_Broker = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_Broker();
        // A null string is not written at all, so that column keeps whatever value a fresh row
        // starts with.
        if (realmGet$aND_Broker != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aND_BrokerIndex, rowIndex, realmGet$aND_Broker, false);
        }
        String realmGet$aND_URL = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_URL();
        if (realmGet$aND_URL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aND_URLIndex, rowIndex, realmGet$aND_URL, false);
        }
        String realmGet$aND_PIXEL = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_PIXEL();
        if (realmGet$aND_PIXEL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aND_PIXELIndex, rowIndex, realmGet$aND_PIXEL, false);
        }
        String realmGet$aND_T_URL = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_T_URL();
        if (realmGet$aND_T_URL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aND_T_URLIndex, rowIndex, realmGet$aND_T_URL, false);
        }
        String realmGet$ANDtradenowID = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$ANDtradenowID();
        if (realmGet$ANDtradenowID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ANDtradenowIDIndex, rowIndex, realmGet$ANDtradenowID, false);
        }
        String realmGet$unitId = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$unitId();
        if (realmGet$unitId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitIdIndex, rowIndex, realmGet$unitId, false);
        }
        String realmGet$bgcol = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$bgcol();
        if (realmGet$bgcol != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bgcolIndex, rowIndex, realmGet$bgcol, false);
        }
        String realmGet$txtcol = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$txtcol();
        if (realmGet$txtcol != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.txtcolIndex, rowIndex, realmGet$txtcol, false);
        }
        String realmGet$text = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$text();
        if (realmGet$text != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.textIndex, rowIndex, realmGet$text, false);
        }
        String realmGet$secondButtonBackground = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$secondButtonBackground();
        if (realmGet$secondButtonBackground != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.secondButtonBackgroundIndex, rowIndex, realmGet$secondButtonBackground, false);
        }
        String realmGet$secondButtonTextColor = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$secondButtonTextColor();
        if (realmGet$secondButtonTextColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.secondButtonTextColorIndex, rowIndex, realmGet$secondButtonTextColor, false);
        }
        String realmGet$secondButtonText = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$secondButtonText();
        if (realmGet$secondButtonText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.secondButtonTextIndex, rowIndex, realmGet$secondButtonText, false);
        }
        String realmGet$riskText = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$riskText();
        if (realmGet$riskText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.riskTextIndex, rowIndex, realmGet$riskText, false);
        }
        // Written unconditionally, because a primitive boolean has no null to skip.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPairNameIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$isPairName(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table pointer and column keys are fetched once for the whole
     * iterator. Objects already in the cache, including repeats within this iterator, are not
     * written again.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmTradeNow.class);
        long tableNativePtr = table.getNativePtr();
        RealmTradeNowColumnInfo columnInfo = (RealmTradeNowColumnInfo) realm.getSchema().getColumnInfo(RealmTradeNow.class);
        RealmTradeNow object = null;
        while (objects.hasNext()) {
            object = (RealmTradeNow) objects.next();
            // The containsKey check is what stops a repeated object from getting a second row.
            if(!cache.containsKey(object)) {
                // Proxies already in this Realm file are only mapped to their existing row index,
                // so later callers that resolve through the cache find them.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // A fresh row per unseen object, recorded in the cache before its fields are set.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$aND_Broker = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_Broker();
                if (realmGet$aND_Broker != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.aND_BrokerIndex, rowIndex, realmGet$aND_Broker, false);
                }
                String realmGet$aND_URL = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_URL();
                if (realmGet$aND_URL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.aND_URLIndex, rowIndex, realmGet$aND_URL, false);
                }
                String realmGet$aND_PIXEL = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_PIXEL();
                if (realmGet$aND_PIXEL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.aND_PIXELIndex, rowIndex, realmGet$aND_PIXEL, false);
                }
                String realmGet$aND_T_URL = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_T_URL();
                if (realmGet$aND_T_URL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.aND_T_URLIndex, rowIndex, realmGet$aND_T_URL, false);
                }
                String realmGet$ANDtradenowID = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$ANDtradenowID();
                if (realmGet$ANDtradenowID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ANDtradenowIDIndex, rowIndex, realmGet$ANDtradenowID, false);
                }
                String realmGet$unitId = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$unitId();
                if (realmGet$unitId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitIdIndex, rowIndex, realmGet$unitId, false);
                }
                String realmGet$bgcol = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$bgcol();
                if (realmGet$bgcol != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bgcolIndex, rowIndex, realmGet$bgcol, false);
                }
                String realmGet$txtcol = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$txtcol();
                if (realmGet$txtcol != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.txtcolIndex, rowIndex, realmGet$txtcol, false);
                }
                String realmGet$text = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$text();
                if (realmGet$text != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.textIndex, rowIndex, realmGet$text, false);
                }
                String realmGet$secondButtonBackground = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$secondButtonBackground();
                if (realmGet$secondButtonBackground != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.secondButtonBackgroundIndex, rowIndex, realmGet$secondButtonBackground, false);
                }
                String realmGet$secondButtonTextColor = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$secondButtonTextColor();
                if (realmGet$secondButtonTextColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.secondButtonTextColorIndex, rowIndex, realmGet$secondButtonTextColor, false);
                }
                String realmGet$secondButtonText = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$secondButtonText();
                if (realmGet$secondButtonText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.secondButtonTextIndex, rowIndex, realmGet$secondButtonText, false);
                }
                String realmGet$riskText = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$riskText();
                if (realmGet$riskText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.riskTextIndex, rowIndex, realmGet$riskText, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPairNameIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$isPairName(), false);
            }
        }
    }

    /**
     * Differs from insert in one respect: a null string is written as an explicit null instead of
     * being skipped. It still always creates a new row, since the schema defines no primary key to
     * match an existing row.
     */
    public static long insertOrUpdate(Realm realm, RealmTradeNow object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmTradeNow.class);
        long tableNativePtr = table.getNativePtr();
        RealmTradeNowColumnInfo columnInfo = (RealmTradeNowColumnInfo) realm.getSchema().getColumnInfo(RealmTradeNow.class);
        // Always a new row, just as in insert. Nothing here searches for an existing row to
        // update.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$aND_Broker = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_Broker();
        if (realmGet$aND_Broker != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aND_BrokerIndex, rowIndex, realmGet$aND_Broker, false);
        } else {
            // An explicit null makes the stored value match the source even where a fresh row
            // would start with something else.
            Table.nativeSetNull(tableNativePtr, columnInfo.aND_BrokerIndex, rowIndex, false);
        }
        String realmGet$aND_URL = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_URL();
        if (realmGet$aND_URL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aND_URLIndex, rowIndex, realmGet$aND_URL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.aND_URLIndex, rowIndex, false);
        }
        String realmGet$aND_PIXEL = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_PIXEL();
        if (realmGet$aND_PIXEL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aND_PIXELIndex, rowIndex, realmGet$aND_PIXEL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.aND_PIXELIndex, rowIndex, false);
        }
        String realmGet$aND_T_URL = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_T_URL();
        if (realmGet$aND_T_URL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aND_T_URLIndex, rowIndex, realmGet$aND_T_URL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.aND_T_URLIndex, rowIndex, false);
        }
        String realmGet$ANDtradenowID = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$ANDtradenowID();
        if (realmGet$ANDtradenowID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ANDtradenowIDIndex, rowIndex, realmGet$ANDtradenowID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ANDtradenowIDIndex, rowIndex, false);
        }
        String realmGet$unitId = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$unitId();
        if (realmGet$unitId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitIdIndex, rowIndex, realmGet$unitId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.unitIdIndex, rowIndex, false);
        }
        String realmGet$bgcol = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$bgcol();
        if (realmGet$bgcol != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bgcolIndex, rowIndex, realmGet$bgcol, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.bgcolIndex, rowIndex, false);
        }
        String realmGet$txtcol = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$txtcol();
        if (realmGet$txtcol != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.txtcolIndex, rowIndex, realmGet$txtcol, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.txtcolIndex, rowIndex, false);
        }
        String realmGet$text = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$text();
        if (realmGet$text != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.textIndex, rowIndex, realmGet$text, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.textIndex, rowIndex, false);
        }
        String realmGet$secondButtonBackground = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$secondButtonBackground();
        if (realmGet$secondButtonBackground != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.secondButtonBackgroundIndex, rowIndex, realmGet$secondButtonBackground, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.secondButtonBackgroundIndex, rowIndex, false);
        }
        String realmGet$secondButtonTextColor = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$secondButtonTextColor();
        if (realmGet$secondButtonTextColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.secondButtonTextColorIndex, rowIndex, realmGet$secondButtonTextColor, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.secondButtonTextColorIndex, rowIndex, false);
        }
        String realmGet$secondButtonText = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$secondButtonText();
        if (realmGet$secondButtonText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.secondButtonTextIndex, rowIndex, realmGet$secondButtonText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.secondButtonTextIndex, rowIndex, false);
        }
        String realmGet$riskText = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$riskText();
        if (realmGet$riskText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.riskTextIndex, rowIndex, realmGet$riskText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.riskTextIndex, rowIndex, false);
        }
        // The boolean is written the same way as in insert, because it can never be null.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPairNameIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$isPairName(), false);
        return rowIndex;
    }

    /**
     * Bulk insertOrUpdate. Cached objects and same-file proxies are skipped as in the bulk insert,
     * and null strings are written as explicit nulls.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmTradeNow.class);
        long tableNativePtr = table.getNativePtr();
        RealmTradeNowColumnInfo columnInfo = (RealmTradeNowColumnInfo) realm.getSchema().getColumnInfo(RealmTradeNow.class);
        RealmTradeNow object = null;
        while (objects.hasNext()) {
            object = (RealmTradeNow) objects.next();
            // Objects already mapped in the cache, from earlier in this loop or from the caller,
            // are passed over without writing.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Each object not seen before gets a brand-new row, with its index cached first.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$aND_Broker = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_Broker();
                if (realmGet$aND_Broker != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.aND_BrokerIndex, rowIndex, realmGet$aND_Broker, false);
                } else {
                    // Null source values clear the column explicitly instead of leaving it as the
                    // fresh row holds it.
                    Table.nativeSetNull(tableNativePtr, columnInfo.aND_BrokerIndex, rowIndex, false);
                }
                String realmGet$aND_URL = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_URL();
                if (realmGet$aND_URL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.aND_URLIndex, rowIndex, realmGet$aND_URL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.aND_URLIndex, rowIndex, false);
                }
                String realmGet$aND_PIXEL = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_PIXEL();
                if (realmGet$aND_PIXEL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.aND_PIXELIndex, rowIndex, realmGet$aND_PIXEL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.aND_PIXELIndex, rowIndex, false);
                }
                String realmGet$aND_T_URL = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$aND_T_URL();
                if (realmGet$aND_T_URL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.aND_T_URLIndex, rowIndex, realmGet$aND_T_URL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.aND_T_URLIndex, rowIndex, false);
                }
                String realmGet$ANDtradenowID = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$ANDtradenowID();
                if (realmGet$ANDtradenowID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ANDtradenowIDIndex, rowIndex, realmGet$ANDtradenowID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ANDtradenowIDIndex, rowIndex, false);
                }
                String realmGet$unitId = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$unitId();
                if (realmGet$unitId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitIdIndex, rowIndex, realmGet$unitId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.unitIdIndex, rowIndex, false);
                }
                String realmGet$bgcol = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$bgcol();
                if (realmGet$bgcol != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bgcolIndex, rowIndex, realmGet$bgcol, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.bgcolIndex, rowIndex, false);
                }
                String realmGet$txtcol = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$txtcol();
                if (realmGet$txtcol != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.txtcolIndex, rowIndex, realmGet$txtcol, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.txtcolIndex, rowIndex, false);
                }
                String realmGet$text = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$text();
                if (realmGet$text != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.textIndex, rowIndex, realmGet$text, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.textIndex, rowIndex, false);
                }
                String realmGet$secondButtonBackground = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$secondButtonBackground();
                if (realmGet$secondButtonBackground != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.secondButtonBackgroundIndex, rowIndex, realmGet$secondButtonBackground, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.secondButtonBackgroundIndex, rowIndex, false);
                }
                String realmGet$secondButtonTextColor = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$secondButtonTextColor();
                if (realmGet$secondButtonTextColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.secondButtonTextColorIndex, rowIndex, realmGet$secondButtonTextColor, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.secondButtonTextColorIndex, rowIndex, false);
                }
                String realmGet$secondButtonText = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$secondButtonText();
                if (realmGet$secondButtonText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.secondButtonTextIndex, rowIndex, realmGet$secondButtonText, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.secondButtonTextIndex, rowIndex, false);
                }
                String realmGet$riskText = ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$riskText();
                if (realmGet$riskText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.riskTextIndex, rowIndex, realmGet$riskText, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.riskTextIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPairNameIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) object).realmGet$isPairName(), false);
            }
        }
    }

    /**
     * Builds an unmanaged RealmTradeNow holding a copy of the source's field values. The depth
     * arguments and the cache bound the copy and share results between calls. The model has no
     * object links, so this method never recurses itself.
     */
    public static RealmTradeNow createDetachedCopy(RealmTradeNow realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A depth past the limit, or a null source, yields null. For example, with maxDepth 0,
        // depth 0 is copied but depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmTradeNow unmanagedObject;
        // On first sight, the new copy is cached at the current depth before its fields are filled
        // in.
        if (cachedObject == null) {
            unmanagedObject = new RealmTradeNow();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A copy already made at this depth or a shallower one is reused as is. For
                // example, a copy cached at minDepth 1 and met again at depth 2 is returned
                // without refilling.
                return (RealmTradeNow)cachedObject.object;
            }
            unmanagedObject = (RealmTradeNow)cachedObject.object;
            // Met at a shallower depth than before, such as depth 1 after minDepth 2: the same
            // object is refilled below and minDepth drops to 1, so later checks use the shallower
            // depth.
            cachedObject.minDepth = currentDepth;
        }
        // Deep copy of all fields
        unmanagedObject.realmSet$aND_Broker(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$aND_Broker());
        unmanagedObject.realmSet$aND_URL(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$aND_URL());
        unmanagedObject.realmSet$aND_PIXEL(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$aND_PIXEL());
        unmanagedObject.realmSet$aND_T_URL(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$aND_T_URL());
        unmanagedObject.realmSet$ANDtradenowID(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$ANDtradenowID());
        unmanagedObject.realmSet$unitId(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$unitId());
        unmanagedObject.realmSet$bgcol(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$bgcol());
        unmanagedObject.realmSet$txtcol(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$txtcol());
        unmanagedObject.realmSet$text(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$text());
        unmanagedObject.realmSet$secondButtonBackground(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$secondButtonBackground());
        unmanagedObject.realmSet$secondButtonTextColor(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$secondButtonTextColor());
        unmanagedObject.realmSet$secondButtonText(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$secondButtonText());
        unmanagedObject.realmSet$riskText(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$riskText());
        // All fourteen values come from the source's getters, so a managed source must be valid
        // and on its own thread while this runs.
        unmanagedObject.realmSet$isPairName(((com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxyInterface) realmObject).realmGet$isPairName());

        // The returned object is not bound to any Realm, so later changes to it do not reach the
        // source row.
        return unmanagedObject;
    }

    /**
     * The one place shown that constructs a proxy. It stages the Realm, row and column info in the
     * thread-local context for realm$injectObjectContext to pick up, then clears the context.
     */
    private static com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // false refuses default values, so setter calls from the model's constructor return
        // without touching the row's stored data. The empty list means no field is excluded.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RealmTradeNow.class), false, Collections.<String> emptyList());
        // Construction reads the context set just above. By the time the constructor body
        // finishes, the proxy's state is bound and construction is marked finished.
        com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy obj = new com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy();
        // Clearing stops a later proxy construction on this thread from picking up this row.
        objectContext.clear();
        return obj;
    }
}
