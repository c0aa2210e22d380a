/*
 * Binds the RealmPositionItem model to a Realm table of 40 columns: a managed instance reads and
 * writes one table row through the column indices held in RealmPositionItemColumnInfo, and each
 * accessor first checks that its Realm can still be used. The static helpers move data into that
 * table from JSON objects, JSON streams, plain unmanaged instances (copy, copyOrUpdate) and
 * batches of objects (insert, insertOrUpdate). createDetachedCopy reads a row back into a plain
 * object. A proxy gets its Realm, row and column info only from a thread-local object context, so
 * newProxyInstance fills that context, constructs the proxy, then clears it. Two proxies are equal
 * when they share Realm path, table name and row index, whatever their field values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem;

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
 * Subclass of RealmPositionItem that overrides every realmGet$/realmSet$ accessor so that reads
 * and writes go to a database row instead of Java fields; it also implements RealmObjectProxy so
 * the framework can reach its ProxyState. Its static helpers also work on plain RealmPositionItem
 * objects, which they cast to the same proxy interface, so the model class must implement that
 * interface as well.
 */
@SuppressWarnings("all")
public class com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy extends RealmPositionItem
    implements RealmObjectProxy, com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface {

    /**
     * Holds the column index of every persisted property of RealmPositionItem for one opened
     * schema. Indices are looked up by name at runtime rather than fixed, so the accessors stay
     * correct whatever order the columns have in the file. Instances can be copied, mutable or
     * not, through the two copy methods the ColumnInfo base class calls.
     */
    static final class RealmPositionItemColumnInfo extends ColumnInfo {
        /**
         * Each ...Index field is the column index that addColumnDetails returned for the property
         * of the same name; accessors, the OsObjectBuilder in copy and the native setters in
         * insert all address columns only through these values.
         */
        long rowIdIndex;
        long stockSymbolIndex;
        long nameIndex;
        long exchangeNameIndex;
        long typeIndex;
        /**
         * Column of the primitive double amount; the schema marks it required, so it can never
         * hold null and the JSON readers reject a null for it.
         */
        long amountIndex;
        long amountShortIndex;
        long positionMarketValueIndex;
        long positionMarketValueShortIndex;
        long positionCurrencySignIndex;
        long positionIdIndex;
        long pairIdIndex;
        /**
         * Column of the long openTime; required in the schema, read and written as a 64-bit
         * integer with no conversion.
         */
        long openTimeIndex;
        long openPriceIndex;
        long positionDailyPLIndex;
        long positionDailyPLShortIndex;
        long positionDailyPLPercIndex;
        long positionDailyPLColorIndex;
        long openPLIndex;
        long openPLShortIndex;
        long openPLColorIndex;
        long openPLPercIndex;
        /**
         * Column of the long closeDate; like openTime it is a required integer column, so the JSON
         * readers throw on a null for it.
         */
        long closeDateIndex;
        long closePriceIndex;
        long netPLIndex;
        long netPLShortIndex;
        long netPLCurrencySignIndex;
        long netPLPercIndex;
        long netPLColorIndex;
        long netPLPercColorIndex;
        /**
         * Column of leverage, which the model exposes as int but the table stores as a 64-bit
         * integer; the getter narrows it back with an int cast.
         */
        long leverageIndex;
        long pointValueIndex;
        /**
         * Column of numberOfPositions, another int property stored in a 64-bit integer column and
         * narrowed back to int when read.
         */
        long numberOfPositionsIndex;
        long costIndex;
        long costShortIndex;
        long portfolioIdIndex;
        /**
         * The capital A matches the property name "AvgPrice" exactly; addColumnDetails looks the
         * column up by that string, so the spelling must stay in step with
         * createExpectedObjectSchemaInfo and the JSON keys.
         */
        long AvgPriceIndex;
        /**
         * The underscores belong to the property name "point_value_raw" as it is used in the
         * schema and JSON keys; it is a separate column from pointValue.
         */
        long point_value_rawIndex;
        /**
         * Column of the boolean isCurrency, required in the schema, so a JSON null for it is
         * rejected.
         */
        long isCurrencyIndex;
        /**
         * Column of the double commission, the last of the 40 properties; required, like amount.
         */
        long commissionIndex;
        /**
         * Highest column index in the object schema, read once from the schema; copy passes it to
         * OsObjectBuilder so the builder can size its value list to cover every column index.
         */
        long maxColumnIndexValue;

        /**
         * Builds the index table from the schema of an opened Realm; createColumnInfo is the
         * public entry to this constructor.
         */
        RealmPositionItemColumnInfo(OsSchemaInfo schemaInfo) {
            // The 40 passed to the base class matches the 40 addColumnDetails calls below and the
            // 40 properties built in createExpectedObjectSchemaInfo; adding or removing a property
            // means changing all three together.
            super(40);
            // Looks the object schema up by the internal class name "RealmPositionItem", the same
            // string that ClassNameHelper and getSimpleClassName return.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmPositionItem");
            // addColumnDetails takes the Java field name, the internal column name and the schema,
            // records the pair in the base class and returns that column's index; both names are
            // the same for every property here.
            this.rowIdIndex = addColumnDetails("rowId", "rowId", objectSchemaInfo);
            this.stockSymbolIndex = addColumnDetails("stockSymbol", "stockSymbol", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.exchangeNameIndex = addColumnDetails("exchangeName", "exchangeName", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            // The double, long, int and boolean properties are looked up in exactly the same way
            // as the strings; the column type only matters to the accessors that later use the
            // index.
            this.amountIndex = addColumnDetails("amount", "amount", objectSchemaInfo);
            this.amountShortIndex = addColumnDetails("amountShort", "amountShort", objectSchemaInfo);
            this.positionMarketValueIndex = addColumnDetails("positionMarketValue", "positionMarketValue", objectSchemaInfo);
            this.positionMarketValueShortIndex = addColumnDetails("positionMarketValueShort", "positionMarketValueShort", objectSchemaInfo);
            this.positionCurrencySignIndex = addColumnDetails("positionCurrencySign", "positionCurrencySign", objectSchemaInfo);
            this.positionIdIndex = addColumnDetails("positionId", "positionId", objectSchemaInfo);
            this.pairIdIndex = addColumnDetails("pairId", "pairId", objectSchemaInfo);
            this.openTimeIndex = addColumnDetails("openTime", "openTime", objectSchemaInfo);
            this.openPriceIndex = addColumnDetails("openPrice", "openPrice", objectSchemaInfo);
            this.positionDailyPLIndex = addColumnDetails("positionDailyPL", "positionDailyPL", objectSchemaInfo);
            this.positionDailyPLShortIndex = addColumnDetails("positionDailyPLShort", "positionDailyPLShort", objectSchemaInfo);
            this.positionDailyPLPercIndex = addColumnDetails("positionDailyPLPerc", "positionDailyPLPerc", objectSchemaInfo);
            this.positionDailyPLColorIndex = addColumnDetails("positionDailyPLColor", "positionDailyPLColor", objectSchemaInfo);
            this.openPLIndex = addColumnDetails("openPL", "openPL", objectSchemaInfo);
            this.openPLShortIndex = addColumnDetails("openPLShort", "openPLShort", objectSchemaInfo);
            this.openPLColorIndex = addColumnDetails("openPLColor", "openPLColor", objectSchemaInfo);
            this.openPLPercIndex = addColumnDetails("openPLPerc", "openPLPerc", objectSchemaInfo);
            this.closeDateIndex = addColumnDetails("closeDate", "closeDate", objectSchemaInfo);
            this.closePriceIndex = addColumnDetails("closePrice", "closePrice", objectSchemaInfo);
            this.netPLIndex = addColumnDetails("netPL", "netPL", objectSchemaInfo);
            this.netPLShortIndex = addColumnDetails("netPLShort", "netPLShort", objectSchemaInfo);
            this.netPLCurrencySignIndex = addColumnDetails("netPLCurrencySign", "netPLCurrencySign", objectSchemaInfo);
            this.netPLPercIndex = addColumnDetails("netPLPerc", "netPLPerc", objectSchemaInfo);
            this.netPLColorIndex = addColumnDetails("netPLColor", "netPLColor", objectSchemaInfo);
            this.netPLPercColorIndex = addColumnDetails("netPLPercColor", "netPLPercColor", objectSchemaInfo);
            this.leverageIndex = addColumnDetails("leverage", "leverage", objectSchemaInfo);
            this.pointValueIndex = addColumnDetails("pointValue", "pointValue", objectSchemaInfo);
            this.numberOfPositionsIndex = addColumnDetails("numberOfPositions", "numberOfPositions", objectSchemaInfo);
            this.costIndex = addColumnDetails("cost", "cost", objectSchemaInfo);
            this.costShortIndex = addColumnDetails("costShort", "costShort", objectSchemaInfo);
            this.portfolioIdIndex = addColumnDetails("portfolioId", "portfolioId", objectSchemaInfo);
            // Java name and column name are both "AvgPrice", so no renaming happens between model
            // and table for this property either.
            this.AvgPriceIndex = addColumnDetails("AvgPrice", "AvgPrice", objectSchemaInfo);
            this.point_value_rawIndex = addColumnDetails("point_value_raw", "point_value_raw", objectSchemaInfo);
            this.isCurrencyIndex = addColumnDetails("isCurrency", "isCurrency", objectSchemaInfo);
            // Last of the 40 lookups; the order of these calls does not need to match the column
            // order in the file, because each index is found by name.
            this.commissionIndex = addColumnDetails("commission", "commission", objectSchemaInfo);
            // Read after all columns are registered; it is a schema property, not the largest of
            // the indices above, although in practice it covers all of them.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor used by copy(boolean); the base constructor receives the mutable flag,
         * and the field-by-field copy below fills in the subclass indices.
         */
        RealmPositionItemColumnInfo(ColumnInfo src, boolean mutable) {
            // The base class copies its own name-to-details data and records whether the new
            // instance may be changed later.
            super(src, mutable);
            // Without this call every subclass index would stay 0, so each accessor of a proxy
            // using the copy would hit the same column.
            copy(src, this);
        }

        /**
         * Factory the base class calls when it needs a separate instance, mutable or frozen, for
         * example so a cached set of indices can be refreshed without touching one already in use.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RealmPositionItemColumnInfo(this, mutable);
        }

        /**
         * Copies every index from one RealmPositionItemColumnInfo to another; both arguments are
         * cast, so passing the column info of another model class fails with ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RealmPositionItemColumnInfo src = (RealmPositionItemColumnInfo) rawSrc;
            final RealmPositionItemColumnInfo dst = (RealmPositionItemColumnInfo) rawDst;
            // Each of the 40 index fields and maxColumnIndexValue must be listed here; a field
            // left out keeps whatever value the destination already had, which for a fresh copy is
            // 0.
            dst.rowIdIndex = src.rowIdIndex;
            dst.stockSymbolIndex = src.stockSymbolIndex;
            dst.nameIndex = src.nameIndex;
            dst.exchangeNameIndex = src.exchangeNameIndex;
            dst.typeIndex = src.typeIndex;
            dst.amountIndex = src.amountIndex;
            dst.amountShortIndex = src.amountShortIndex;
            dst.positionMarketValueIndex = src.positionMarketValueIndex;
            dst.positionMarketValueShortIndex = src.positionMarketValueShortIndex;
            dst.positionCurrencySignIndex = src.positionCurrencySignIndex;
            dst.positionIdIndex = src.positionIdIndex;
            dst.pairIdIndex = src.pairIdIndex;
            dst.openTimeIndex = src.openTimeIndex;
            dst.openPriceIndex = src.openPriceIndex;
            dst.positionDailyPLIndex = src.positionDailyPLIndex;
            dst.positionDailyPLShortIndex = src.positionDailyPLShortIndex;
            dst.positionDailyPLPercIndex = src.positionDailyPLPercIndex;
            dst.positionDailyPLColorIndex = src.positionDailyPLColorIndex;
            dst.openPLIndex = src.openPLIndex;
            dst.openPLShortIndex = src.openPLShortIndex;
            dst.openPLColorIndex = src.openPLColorIndex;
            dst.openPLPercIndex = src.openPLPercIndex;
            dst.closeDateIndex = src.closeDateIndex;
            dst.closePriceIndex = src.closePriceIndex;
            dst.netPLIndex = src.netPLIndex;
            dst.netPLShortIndex = src.netPLShortIndex;
            dst.netPLCurrencySignIndex = src.netPLCurrencySignIndex;
            dst.netPLPercIndex = src.netPLPercIndex;
            dst.netPLColorIndex = src.netPLColorIndex;
            dst.netPLPercColorIndex = src.netPLPercColorIndex;
            dst.leverageIndex = src.leverageIndex;
            dst.pointValueIndex = src.pointValueIndex;
            dst.numberOfPositionsIndex = src.numberOfPositionsIndex;
            dst.costIndex = src.costIndex;
            dst.costShortIndex = src.costShortIndex;
            dst.portfolioIdIndex = src.portfolioIdIndex;
            dst.AvgPriceIndex = src.AvgPriceIndex;
            dst.point_value_rawIndex = src.point_value_rawIndex;
            dst.isCurrencyIndex = src.isCurrencyIndex;
            dst.commissionIndex = src.commissionIndex;
            // maxColumnIndexValue is copied too, because copy() on a proxy's Realm reads it from
            // whatever ColumnInfo instance it is given.
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once, when the class is initialised, and shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext from the thread-local context; every accessor reads
     * its column indices from here.
     */
    private RealmPositionItemColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; it carries the Realm, the bound row, the
     * construction flag and the default-value setting that the setters consult.
     */
    private ProxyState<RealmPositionItem> proxyState;

    /**
     * Package-private, so proxies are created by newProxyInstance rather than by application code.
     */
    com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy() {
        // The body dereferences proxyState, so realm$injectObjectContext must already have filled
        // it from the thread-local context by the time this line runs; newProxyInstance sets up
        // that context before calling the constructor. After this call the setters take their
        // normal checked path instead of the construction path.
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the Realm, row, column info and default-value flag prepared in
     * BaseRealm.objectContext for the current thread.
     */
    @Override
    public void realm$injectObjectContext() {
        // A second call returns early, so the first binding wins and a proxy is never moved to
        // another row.
        if (this.proxyState != null) {
            return;
        }

        // The context is per thread; if it was not prepared with set(...) beforehand, the values
        // read below are whatever it currently holds.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was set with this class's column info, which
        // newProxyInstance ensures by asking the schema for RealmPositionItem.class.
        this.columnInfo = (RealmPositionItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RealmPositionItem>(this);
        // From here on every getter calls checkIfValid on this Realm before reading the row.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Controls whether values set while the proxy is under construction are written to the row
        // or dropped; newProxyInstance passes false.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Excluded field names come from the context as well; newProxyInstance always supplies an
        // empty list.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns rowId from the bound row; the column is nullable, so a stored null comes back as
     * Java null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$rowId() {
        // checkIfValid throws IllegalStateException when the Realm has been closed or is used from
        // a thread other than the one that opened it, so a stale proxy fails here before the row
        // is read.
        proxyState.getRealm$realm().checkIfValid();
        // The String cast changes nothing at runtime; it is why the method carries
        // @SuppressWarnings("cast").
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.rowIdIndex);
    }

    /**
     * Stores rowId in the bound row, taking one of two paths depending on whether the proxy has
     * finished construction.
     */
    @Override
    public void realmSet$rowId(String value) {
        // isUnderConstruction stays true until the constructor calls setConstructionFinished, so a
        // call that arrives before that point lands in this branch.
        if (proxyState.isUnderConstruction()) {
            // When the context was set with acceptDefaultValue false, as newProxyInstance does,
            // the value is dropped, so a construction-time assignment cannot overwrite data
            // already stored in the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The construction path writes through the Table with the row's index rather than
            // through the Row setters, and it skips the checkIfValid call used below.
            final Row row = proxyState.getRow$realm();
            // A null value must go through setNull, because setString is never given null by these
            // setters.
            if (value == null) {
                row.getTable().setNull(columnInfo.rowIdIndex, row.getIndex(), true);
            } else {
                // The trailing true flags the write as a default value, distinguishing it from an
                // ordinary assignment made after construction.
                row.getTable().setString(columnInfo.rowIdIndex, row.getIndex(), value, true);
            }
            // Returning here keeps the construction path from falling through into the checked
            // write below.
            return;
        }

        // Outside construction every write first checks that the Realm is open and on the right
        // thread, just like the getters.
        proxyState.getRealm$realm().checkIfValid();
        // rowId is not a primary key in the schema, so null is an accepted value here and several
        // rows may share the same rowId.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.rowIdIndex);
        } else {
            // Writes straight into the managed row; this is expected to run inside a write
            // transaction opened by the caller.
            proxyState.getRow$realm().setString(columnInfo.rowIdIndex, value);
        }
    }

    /**
     * Returns stockSymbol from the bound row; the column is nullable, so Java null means the
     * stored value is null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$stockSymbol() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.stockSymbolIndex);
    }

    /**
     * Writes stockSymbol following the same construction and normal paths as realmSet$rowId; null
     * is stored as a database null.
     */
    @Override
    public void realmSet$stockSymbol(String value) {
        // Before construction finishes, the value is written only when the context accepts default
        // values.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.stockSymbolIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.stockSymbolIndex, row.getIndex(), value, true);
            }
            return;
        }

        // After construction the write is checked for a usable Realm before changing the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.stockSymbolIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.stockSymbolIndex, value);
        }
    }

    /**
     * Returns name from the bound row, null when the stored value is null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * Writes name to the row; during construction it is dropped unless default values are
     * accepted, and afterwards null becomes setNull and any other string becomes setString.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        // The validity check precedes both branches, so even a null write on a closed Realm
        // throws.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
        }
    }

    /**
     * Returns exchangeName from its nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$exchangeName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.exchangeNameIndex);
    }

    /**
     * Writes exchangeName, using the same two-phase logic as the other string setters.
     */
    @Override
    public void realmSet$exchangeName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // A null here clears the column during construction, still marked as a default write.
            if (value == null) {
                row.getTable().setNull(columnInfo.exchangeNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.exchangeNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.exchangeNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.exchangeNameIndex, value);
        }
    }

    /**
     * Returns type from its nullable string column; the value is stored as free text, with no
     * check against a fixed set.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    /**
     * Writes type; any string, including an empty one, is stored as given.
     */
    @Override
    public void realmSet$type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.typeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.typeIndex, value);
        }
    }

    /**
     * Returns amount; the column is required, so a double is always present and there is no null
     * case to handle.
     */
    @Override
    public double realmGet$amount() {
        proxyState.getRealm$realm().checkIfValid();
        // getDouble reads the raw stored double; the cast to double has no effect.
        return (double) proxyState.getRow$realm().getDouble(columnInfo.amountIndex);
    }

    /**
     * Writes amount; being a primitive it needs no null branch, unlike the string setters.
     */
    @Override
    public void realmSet$amount(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // During construction the double goes through the Table with the default flag, when
            // default values are accepted.
            row.getTable().setDouble(columnInfo.amountIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // A regular write replaces the stored double with value, including NaN or infinities,
        // which are not filtered here.
        proxyState.getRow$realm().setDouble(columnInfo.amountIndex, value);
    }

    /**
     * Returns amountShort from its nullable string column; it is a separate column from the
     * numeric amount and is not derived from it here.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$amountShort() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.amountShortIndex);
    }

    /**
     * Writes amountShort; nothing in this proxy keeps it in step with amount, so callers must set
     * both if they need them consistent.
     */
    @Override
    public void realmSet$amountShort(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.amountShortIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.amountShortIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.amountShortIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.amountShortIndex, value);
        }
    }

    /**
     * Returns positionMarketValue, which is stored as a string rather than a number, so callers
     * parse it themselves if they need arithmetic.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$positionMarketValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.positionMarketValueIndex);
    }

    /**
     * Writes positionMarketValue as text; null clears the column.
     */
    @Override
    public void realmSet$positionMarketValue(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.positionMarketValueIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.positionMarketValueIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.positionMarketValueIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.positionMarketValueIndex, value);
        }
    }

    /**
     * Returns positionMarketValueShort from its own nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$positionMarketValueShort() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.positionMarketValueShortIndex);
    }

    /**
     * Writes positionMarketValueShort; it is set independently of positionMarketValue.
     */
    @Override
    public void realmSet$positionMarketValueShort(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.positionMarketValueShortIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.positionMarketValueShortIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.positionMarketValueShortIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.positionMarketValueShortIndex, value);
        }
    }

    /**
     * Returns positionCurrencySign, a nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$positionCurrencySign() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.positionCurrencySignIndex);
    }

    /**
     * Writes positionCurrencySign, two-phase like the other string setters.
     */
    @Override
    public void realmSet$positionCurrencySign(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.positionCurrencySignIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.positionCurrencySignIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.positionCurrencySignIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.positionCurrencySignIndex, value);
        }
    }

    /**
     * Returns positionId; the schema marks it neither primary key nor indexed, so lookups by it
     * scan the table and duplicates are possible.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$positionId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.positionIdIndex);
    }

    /**
     * Writes positionId; because it is not a primary key, changing it does not move or merge rows.
     */
    @Override
    public void realmSet$positionId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.positionIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.positionIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.positionIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.positionIdIndex, value);
        }
    }

    /**
     * Returns pairId from its nullable string column, stored as text even if its content is
     * numeric.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$pairId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pairIdIndex);
    }

    /**
     * Writes pairId; null is stored as a database null.
     */
    @Override
    public void realmSet$pairId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pairIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.pairIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pairIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.pairIdIndex, value);
        }
    }

    /**
     * Returns openTime as stored in the required 64-bit integer column; the cast to long has no
     * effect.
     */
    @Override
    public long realmGet$openTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.openTimeIndex);
    }

    /**
     * Writes openTime; a primitive long, so there is no null branch.
     */
    @Override
    public void realmSet$openTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Construction-time write of the long via the Table, only when default values are
            // accepted.
            row.getTable().setLong(columnInfo.openTimeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Normal write of openTime after the validity check.
        proxyState.getRow$realm().setLong(columnInfo.openTimeIndex, value);
    }

    /**
     * Returns openPrice, held as a nullable string rather than a number.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$openPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.openPriceIndex);
    }

    /**
     * Writes openPrice as text; null clears it.
     */
    @Override
    public void realmSet$openPrice(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.openPriceIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.openPriceIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.openPriceIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.openPriceIndex, value);
        }
    }

    /**
     * Returns positionDailyPL from its nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$positionDailyPL() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.positionDailyPLIndex);
    }

    /**
     * Writes positionDailyPL; stored as given, with no formatting or parsing here.
     */
    @Override
    public void realmSet$positionDailyPL(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.positionDailyPLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.positionDailyPLIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.positionDailyPLIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.positionDailyPLIndex, value);
        }
    }

    /**
     * Returns positionDailyPLShort, a column separate from positionDailyPL.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$positionDailyPLShort() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.positionDailyPLShortIndex);
    }

    /**
     * Writes positionDailyPLShort independently of positionDailyPL.
     */
    @Override
    public void realmSet$positionDailyPLShort(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.positionDailyPLShortIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.positionDailyPLShortIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.positionDailyPLShortIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.positionDailyPLShortIndex, value);
        }
    }

    /**
     * Returns positionDailyPLPerc, stored as text.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$positionDailyPLPerc() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.positionDailyPLPercIndex);
    }

    /**
     * Writes positionDailyPLPerc; any string is accepted.
     */
    @Override
    public void realmSet$positionDailyPLPerc(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.positionDailyPLPercIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.positionDailyPLPercIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.positionDailyPLPercIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.positionDailyPLPercIndex, value);
        }
    }

    /**
     * Returns positionDailyPLColor, a nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$positionDailyPLColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.positionDailyPLColorIndex);
    }

    /**
     * Writes positionDailyPLColor; the string is stored as given, with no validation.
     */
    @Override
    public void realmSet$positionDailyPLColor(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.positionDailyPLColorIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.positionDailyPLColorIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.positionDailyPLColorIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.positionDailyPLColorIndex, value);
        }
    }

    /**
     * Returns openPL from its nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$openPL() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.openPLIndex);
    }

    /**
     * Writes openPL, two-phase like the other string setters.
     */
    @Override
    public void realmSet$openPL(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.openPLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.openPLIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.openPLIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.openPLIndex, value);
        }
    }

    /**
     * Returns openPLShort, a column separate from openPL.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$openPLShort() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.openPLShortIndex);
    }

    /**
     * Writes openPLShort; nothing here derives it from openPL.
     */
    @Override
    public void realmSet$openPLShort(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.openPLShortIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.openPLShortIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.openPLShortIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.openPLShortIndex, value);
        }
    }

    /**
     * Returns openPLColor, a nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$openPLColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.openPLColorIndex);
    }

    /**
     * Writes openPLColor; null clears the stored value.
     */
    @Override
    public void realmSet$openPLColor(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.openPLColorIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.openPLColorIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.openPLColorIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.openPLColorIndex, value);
        }
    }

    /**
     * Returns openPLPerc, stored as text.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$openPLPerc() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.openPLPercIndex);
    }

    /**
     * Writes openPLPerc as given.
     */
    @Override
    public void realmSet$openPLPerc(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.openPLPercIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.openPLPercIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.openPLPercIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.openPLPercIndex, value);
        }
    }

    /**
     * Returns closeDate from its required 64-bit integer column; a row that never had it set reads
     * back the value the row was created with.
     */
    @Override
    public long realmGet$closeDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.closeDateIndex);
    }

    /**
     * Writes closeDate; a primitive long, so no null branch.
     */
    @Override
    public void realmSet$closeDate(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Construction-time write of closeDate through the Table, marked as a default.
            row.getTable().setLong(columnInfo.closeDateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Normal write of closeDate after the validity check.
        proxyState.getRow$realm().setLong(columnInfo.closeDateIndex, value);
    }

    /**
     * Returns closePrice, a nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$closePrice() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.closePriceIndex);
    }

    /**
     * Writes closePrice as text; null clears it.
     */
    @Override
    public void realmSet$closePrice(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.closePriceIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.closePriceIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.closePriceIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.closePriceIndex, value);
        }
    }

    /**
     * Returns netPL from its nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$netPL() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.netPLIndex);
    }

    /**
     * Writes netPL; stored as given.
     */
    @Override
    public void realmSet$netPL(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.netPLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.netPLIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.netPLIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.netPLIndex, value);
        }
    }

    /**
     * Returns netPLShort, a separate column from netPL.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$netPLShort() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.netPLShortIndex);
    }

    /**
     * Writes netPLShort independently of netPL.
     */
    @Override
    public void realmSet$netPLShort(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.netPLShortIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.netPLShortIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.netPLShortIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.netPLShortIndex, value);
        }
    }

    /**
     * Returns netPLCurrencySign, a nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$netPLCurrencySign() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.netPLCurrencySignIndex);
    }

    /**
     * Writes netPLCurrencySign; null clears it.
     */
    @Override
    public void realmSet$netPLCurrencySign(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.netPLCurrencySignIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.netPLCurrencySignIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.netPLCurrencySignIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.netPLCurrencySignIndex, value);
        }
    }

    /**
     * Returns netPLPerc, stored as text.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$netPLPerc() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.netPLPercIndex);
    }

    /**
     * Writes netPLPerc as given.
     */
    @Override
    public void realmSet$netPLPerc(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.netPLPercIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.netPLPercIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.netPLPercIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.netPLPercIndex, value);
        }
    }

    /**
     * Returns netPLColor, a nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$netPLColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.netPLColorIndex);
    }

    /**
     * Writes netPLColor; no validation of its content.
     */
    @Override
    public void realmSet$netPLColor(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.netPLColorIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.netPLColorIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.netPLColorIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.netPLColorIndex, value);
        }
    }

    /**
     * Returns netPLPercColor, a column separate from netPLColor.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$netPLPercColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.netPLPercColorIndex);
    }

    /**
     * Writes netPLPercColor independently of netPLColor.
     */
    @Override
    public void realmSet$netPLPercColor(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.netPLPercColorIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.netPLPercColorIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.netPLPercColorIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.netPLPercColorIndex, value);
        }
    }

    /**
     * Returns leverage, which the table holds as a 64-bit integer.
     */
    @Override
    public int realmGet$leverage() {
        proxyState.getRealm$realm().checkIfValid();
        // The int cast keeps only the low 32 bits: a stored 4294967298 (2^32 + 2) reads back as 2;
        // values written through the int setter always fit, so they round-trip unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.leverageIndex);
    }

    /**
     * Writes leverage; the int widens to long for storage with no loss.
     */
    @Override
    public void realmSet$leverage(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Construction-time write of leverage through the Table, widened to long.
            row.getTable().setLong(columnInfo.leverageIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Normal write of leverage as a long.
        proxyState.getRow$realm().setLong(columnInfo.leverageIndex, value);
    }

    /**
     * Returns pointValue, a nullable string column separate from point_value_raw.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$pointValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pointValueIndex);
    }

    /**
     * Writes pointValue; nothing here keeps it in step with point_value_raw.
     */
    @Override
    public void realmSet$pointValue(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pointValueIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.pointValueIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pointValueIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.pointValueIndex, value);
        }
    }

    /**
     * Returns numberOfPositions, stored as a 64-bit integer and narrowed to int.
     */
    @Override
    public int realmGet$numberOfPositions() {
        proxyState.getRealm$realm().checkIfValid();
        // Same narrowing as leverage: only the low 32 bits survive the int cast.
        return (int) proxyState.getRow$realm().getLong(columnInfo.numberOfPositionsIndex);
    }

    /**
     * Writes numberOfPositions; negative values are stored as given, since no range check is made.
     */
    @Override
    public void realmSet$numberOfPositions(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Construction-time write through the Table, marked as a default.
            row.getTable().setLong(columnInfo.numberOfPositionsIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Normal write of numberOfPositions as a long.
        proxyState.getRow$realm().setLong(columnInfo.numberOfPositionsIndex, value);
    }

    /**
     * Returns cost, held as a nullable string.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$cost() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.costIndex);
    }

    /**
     * Writes cost as text; null clears the column.
     */
    @Override
    public void realmSet$cost(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.costIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.costIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.costIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.costIndex, value);
        }
    }

    /**
     * Returns costShort, a separate column from cost.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$costShort() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.costShortIndex);
    }

    /**
     * Writes costShort independently of cost.
     */
    @Override
    public void realmSet$costShort(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.costShortIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.costShortIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.costShortIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.costShortIndex, value);
        }
    }

    /**
     * Returns portfolioId; like positionId it is an ordinary nullable string with no index or key.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$portfolioId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.portfolioIdIndex);
    }

    /**
     * Writes portfolioId; rows are not grouped or checked by it here.
     */
    @Override
    public void realmSet$portfolioId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.portfolioIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.portfolioIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.portfolioIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.portfolioIdIndex, value);
        }
    }

    /**
     * Returns AvgPrice, stored as text in the column named with a capital A.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$AvgPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.AvgPriceIndex);
    }

    /**
     * Writes AvgPrice; null clears it.
     */
    @Override
    public void realmSet$AvgPrice(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.AvgPriceIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.AvgPriceIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.AvgPriceIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.AvgPriceIndex, value);
        }
    }

    /**
     * Returns point_value_raw from its nullable string column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$point_value_raw() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.point_value_rawIndex);
    }

    /**
     * Writes point_value_raw as given.
     */
    @Override
    public void realmSet$point_value_raw(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.point_value_rawIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.point_value_rawIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.point_value_rawIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.point_value_rawIndex, value);
        }
    }

    /**
     * Returns isCurrency; the column is required, so there is always a true or false value.
     */
    @Override
    public boolean realmGet$isCurrency() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCurrencyIndex);
    }

    /**
     * Writes isCurrency; a primitive boolean, so no null branch.
     */
    @Override
    public void realmSet$isCurrency(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Construction-time write of the boolean through the Table.
            row.getTable().setBoolean(columnInfo.isCurrencyIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Normal write of isCurrency after the validity check.
        proxyState.getRow$realm().setBoolean(columnInfo.isCurrencyIndex, value);
    }

    /**
     * Returns commission from its required double column.
     */
    @Override
    public double realmGet$commission() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.commissionIndex);
    }

    /**
     * Writes commission; like amount, no null handling is needed.
     */
    @Override
    public void realmSet$commission(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Construction-time write of commission through the Table, marked as a default.
            row.getTable().setDouble(columnInfo.commissionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Normal write of commission after the validity check.
        proxyState.getRow$realm().setDouble(columnInfo.commissionIndex, value);
    }

    /**
     * Gives the framework and the static helpers in this class access to the bound Realm and row;
     * null until realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Returns the same internal name used to look up the schema and build the expected schema; the
     * three strings must stay identical.
     */
    public static String getSimpleClassName() {
        return "RealmPositionItem";
    }

    /**
     * Holds the internal class name as a compile-time constant so it can be referenced without
     * calling a method.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RealmPositionItem";
    }

    /**
     * Describes the table this proxy expects: 40 persisted properties and no computed ones, in the
     * same order as the column info lookups.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The second argument is the number of persisted properties and the third the number of
        // computed properties; 40 must match the property calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmPositionItem", 40, 0);
        // The three booleans after the type mark primary key, indexed and required; every property
        // here is neither key nor indexed, and only the primitive ones are required.
        builder.addPersistedProperty("rowId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("stockSymbol", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("exchangeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, false);
        // amount is the first required property: a double in the model cannot be null, so the
        // column may not hold null either.
        builder.addPersistedProperty("amount", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("amountShort", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("positionMarketValue", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("positionMarketValueShort", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("positionCurrencySign", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("positionId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pairId", RealmFieldType.STRING, false, false, false);
        // openTime is stored as INTEGER, Realm's 64-bit integer type, and is required because the
        // model field is a primitive long.
        builder.addPersistedProperty("openTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("openPrice", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("positionDailyPL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("positionDailyPLShort", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("positionDailyPLPerc", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("positionDailyPLColor", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("openPL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("openPLShort", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("openPLColor", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("openPLPerc", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("closeDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("closePrice", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("netPL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("netPLShort", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("netPLCurrencySign", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("netPLPerc", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("netPLColor", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("netPLPercColor", RealmFieldType.STRING, false, false, false);
        // leverage is an int in the model but an INTEGER column here, the same type used for the
        // long properties.
        builder.addPersistedProperty("leverage", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("pointValue", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("numberOfPositions", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("cost", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("costShort", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("portfolioId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("AvgPrice", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("point_value_raw", RealmFieldType.STRING, false, false, false);
        // isCurrency is a required BOOLEAN column.
        builder.addPersistedProperty("isCurrency", RealmFieldType.BOOLEAN, false, false, true);
        // commission closes the list; its position here matches its place in the column info
        // lookups and in the JSON readers.
        builder.addPersistedProperty("commission", RealmFieldType.DOUBLE, false, false, true);
        // build() produces the immutable schema description that getExpectedObjectSchemaInfo hands
        // out.
        return builder.build();
    }

    /**
     * Returns the shared description built at class load; every call returns the same instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates index information for the schema of an opened Realm, using the constructor that
     * looks columns up by name.
     */
    public static RealmPositionItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmPositionItemColumnInfo(schemaInfo);
    }

    /**
     * Creates a managed RealmPositionItem from a JSONObject, setting only the keys the object
     * contains; the update flag is not consulted in this method.
     */
    @SuppressWarnings("cast")
    public static RealmPositionItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // An empty exclusion list means none of the model's fields are skipped when the object is
        // created.
        final List<String> excludeFields = Collections.<String> emptyList();
        // Creates the row in the Realm before any JSON field is read, so this needs an open write
        // transaction, and the returned object is already managed when the setters below run.
        RealmPositionItem obj = realm.createObjectInternal(RealmPositionItem.class, true, excludeFields);

        // A missing key leaves the column at the value the new row was created with; a key present
        // with JSON null stores null for string fields.
        if (json.has("rowId")) {
            // isNull is true for a JSON null value; the key check above ensures this only runs for
            // keys that exist.
            if (json.isNull("rowId")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$rowId(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$rowId((String) json.getString("rowId"));
            }
        }
        // Each string field repeats the same pattern: null becomes realmSet$...(null), anything
        // else goes through getString.
        if (json.has("stockSymbol")) {
            if (json.isNull("stockSymbol")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$stockSymbol(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$stockSymbol((String) json.getString("stockSymbol"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("exchangeName")) {
            if (json.isNull("exchangeName")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$exchangeName(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$exchangeName((String) json.getString("exchangeName"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$type(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$type((String) json.getString("type"));
            }
        }
        // Numeric fields use getDouble, getLong or getInt, which throw JSONException when the
        // value cannot be converted to a number.
        if (json.has("amount")) {
            // amount is required in the schema, so a JSON null here cannot be stored.
            if (json.isNull("amount")) {
                // The IllegalArgumentException is raised after createObjectInternal has already
                // added the row, and after any earlier keys were written to it.
                throw new IllegalArgumentException("Trying to set non-nullable field 'amount' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$amount((double) json.getDouble("amount"));
            }
        }
        if (json.has("amountShort")) {
            if (json.isNull("amountShort")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$amountShort(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$amountShort((String) json.getString("amountShort"));
            }
        }
        if (json.has("positionMarketValue")) {
            if (json.isNull("positionMarketValue")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionMarketValue(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionMarketValue((String) json.getString("positionMarketValue"));
            }
        }
        if (json.has("positionMarketValueShort")) {
            if (json.isNull("positionMarketValueShort")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionMarketValueShort(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionMarketValueShort((String) json.getString("positionMarketValueShort"));
            }
        }
        if (json.has("positionCurrencySign")) {
            if (json.isNull("positionCurrencySign")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionCurrencySign(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionCurrencySign((String) json.getString("positionCurrencySign"));
            }
        }
        if (json.has("positionId")) {
            if (json.isNull("positionId")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionId(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionId((String) json.getString("positionId"));
            }
        }
        if (json.has("pairId")) {
            if (json.isNull("pairId")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$pairId(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$pairId((String) json.getString("pairId"));
            }
        }
        // openTime is read with getLong; a fractional JSON number is converted to long by the JSON
        // library.
        if (json.has("openTime")) {
            if (json.isNull("openTime")) {
                // Same rule as amount: openTime is a required column, so null is rejected.
                throw new IllegalArgumentException("Trying to set non-nullable field 'openTime' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openTime((long) json.getLong("openTime"));
            }
        }
        if (json.has("openPrice")) {
            if (json.isNull("openPrice")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPrice(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPrice((String) json.getString("openPrice"));
            }
        }
        if (json.has("positionDailyPL")) {
            if (json.isNull("positionDailyPL")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPL(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPL((String) json.getString("positionDailyPL"));
            }
        }
        if (json.has("positionDailyPLShort")) {
            if (json.isNull("positionDailyPLShort")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPLShort(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPLShort((String) json.getString("positionDailyPLShort"));
            }
        }
        if (json.has("positionDailyPLPerc")) {
            if (json.isNull("positionDailyPLPerc")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPLPerc(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPLPerc((String) json.getString("positionDailyPLPerc"));
            }
        }
        if (json.has("positionDailyPLColor")) {
            if (json.isNull("positionDailyPLColor")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPLColor(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPLColor((String) json.getString("positionDailyPLColor"));
            }
        }
        if (json.has("openPL")) {
            if (json.isNull("openPL")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPL(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPL((String) json.getString("openPL"));
            }
        }
        if (json.has("openPLShort")) {
            if (json.isNull("openPLShort")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPLShort(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPLShort((String) json.getString("openPLShort"));
            }
        }
        if (json.has("openPLColor")) {
            if (json.isNull("openPLColor")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPLColor(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPLColor((String) json.getString("openPLColor"));
            }
        }
        if (json.has("openPLPerc")) {
            if (json.isNull("openPLPerc")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPLPerc(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPLPerc((String) json.getString("openPLPerc"));
            }
        }
        // closeDate follows the same required-long rule as openTime.
        if (json.has("closeDate")) {
            if (json.isNull("closeDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'closeDate' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$closeDate((long) json.getLong("closeDate"));
            }
        }
        if (json.has("closePrice")) {
            if (json.isNull("closePrice")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$closePrice(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$closePrice((String) json.getString("closePrice"));
            }
        }
        if (json.has("netPL")) {
            if (json.isNull("netPL")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPL(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPL((String) json.getString("netPL"));
            }
        }
        if (json.has("netPLShort")) {
            if (json.isNull("netPLShort")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLShort(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLShort((String) json.getString("netPLShort"));
            }
        }
        if (json.has("netPLCurrencySign")) {
            if (json.isNull("netPLCurrencySign")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLCurrencySign(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLCurrencySign((String) json.getString("netPLCurrencySign"));
            }
        }
        if (json.has("netPLPerc")) {
            if (json.isNull("netPLPerc")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLPerc(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLPerc((String) json.getString("netPLPerc"));
            }
        }
        if (json.has("netPLColor")) {
            if (json.isNull("netPLColor")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLColor(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLColor((String) json.getString("netPLColor"));
            }
        }
        if (json.has("netPLPercColor")) {
            if (json.isNull("netPLPercColor")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLPercColor(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLPercColor((String) json.getString("netPLPercColor"));
            }
        }
        // leverage is read with getInt; the value then widens to long when stored.
        if (json.has("leverage")) {
            if (json.isNull("leverage")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'leverage' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$leverage((int) json.getInt("leverage"));
            }
        }
        if (json.has("pointValue")) {
            if (json.isNull("pointValue")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$pointValue(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$pointValue((String) json.getString("pointValue"));
            }
        }
        // numberOfPositions is a required int, so null throws just like leverage.
        if (json.has("numberOfPositions")) {
            if (json.isNull("numberOfPositions")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'numberOfPositions' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$numberOfPositions((int) json.getInt("numberOfPositions"));
            }
        }
        if (json.has("cost")) {
            if (json.isNull("cost")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$cost(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$cost((String) json.getString("cost"));
            }
        }
        if (json.has("costShort")) {
            if (json.isNull("costShort")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$costShort(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$costShort((String) json.getString("costShort"));
            }
        }
        if (json.has("portfolioId")) {
            if (json.isNull("portfolioId")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$portfolioId(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$portfolioId((String) json.getString("portfolioId"));
            }
        }
        if (json.has("AvgPrice")) {
            if (json.isNull("AvgPrice")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$AvgPrice(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$AvgPrice((String) json.getString("AvgPrice"));
            }
        }
        if (json.has("point_value_raw")) {
            if (json.isNull("point_value_raw")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$point_value_raw(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$point_value_raw((String) json.getString("point_value_raw"));
            }
        }
        // isCurrency is read with getBoolean, which throws JSONException if the value cannot be
        // taken as a boolean.
        if (json.has("isCurrency")) {
            if (json.isNull("isCurrency")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isCurrency' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$isCurrency((boolean) json.getBoolean("isCurrency"));
            }
        }
        // commission is the last key handled; keys in the JSON that match no property are never
        // looked at.
        if (json.has("commission")) {
            if (json.isNull("commission")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'commission' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$commission((double) json.getDouble("commission"));
            }
        }
        // The returned object is the managed instance created at the start, now holding every
        // field the JSON supplied.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a new plain RealmPositionItem and then copies it
     * into the Realm; JsonReader needs at least API 11, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("cast")
    public static RealmPositionItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is built unmanaged first, so the setters below assign Java fields of the
        // model, not columns of a row.
        RealmPositionItem obj = new RealmPositionItem();
        // The reader must be positioned at the start of an object; beginObject throws otherwise.
        reader.beginObject();
        // Keys can arrive in any order; if a key repeats, the later value overwrites the earlier
        // one because the same setter runs again.
        while (reader.hasNext()) {
            // The name is compared against each property in turn; the first match handles the
            // value.
            String name = reader.nextName();
            // rowId: a JSON null is consumed and stored as null, any other value is read with
            // nextString.
            if (name.equals("rowId")) {
                // peek looks at the value token without consuming it, so the null can be told
                // apart before choosing how to read.
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token so that the reader stays aligned with the
                    // next key.
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$rowId(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$rowId((String) reader.nextString());
                }
            } else if (name.equals("stockSymbol")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$stockSymbol(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$stockSymbol((String) reader.nextString());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$name(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("exchangeName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$exchangeName(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$exchangeName((String) reader.nextString());
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$type(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$type((String) reader.nextString());
                }
            } else if (name.equals("amount")) {
                // amount is required, so a null is consumed and then rejected; any other token
                // must be readable by nextDouble.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // Throwing here leaves the reader inside the object, with no row created yet,
                    // because nothing has been copied to the Realm.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'amount' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$amount((double) reader.nextDouble());
                }
            } else if (name.equals("amountShort")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$amountShort(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$amountShort((String) reader.nextString());
                }
            } else if (name.equals("positionMarketValue")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionMarketValue(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionMarketValue((String) reader.nextString());
                }
            } else if (name.equals("positionMarketValueShort")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionMarketValueShort(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionMarketValueShort((String) reader.nextString());
                }
            } else if (name.equals("positionCurrencySign")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionCurrencySign(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionCurrencySign((String) reader.nextString());
                }
            } else if (name.equals("positionId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionId(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionId((String) reader.nextString());
                }
            } else if (name.equals("pairId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$pairId(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$pairId((String) reader.nextString());
                }
            } else if (name.equals("openTime")) {
                // openTime uses nextLong, which throws NumberFormatException if the number has a
                // fractional part or is out of long range.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'openTime' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openTime((long) reader.nextLong());
                }
            } else if (name.equals("openPrice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPrice(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPrice((String) reader.nextString());
                }
            } else if (name.equals("positionDailyPL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPL(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPL((String) reader.nextString());
                }
            } else if (name.equals("positionDailyPLShort")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPLShort(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPLShort((String) reader.nextString());
                }
            } else if (name.equals("positionDailyPLPerc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPLPerc(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPLPerc((String) reader.nextString());
                }
            } else if (name.equals("positionDailyPLColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPLColor(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$positionDailyPLColor((String) reader.nextString());
                }
            } else if (name.equals("openPL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPL(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPL((String) reader.nextString());
                }
            } else if (name.equals("openPLShort")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPLShort(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPLShort((String) reader.nextString());
                }
            } else if (name.equals("openPLColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPLColor(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPLColor((String) reader.nextString());
                }
            } else if (name.equals("openPLPerc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPLPerc(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$openPLPerc((String) reader.nextString());
                }
            } else if (name.equals("closeDate")) {
                // closeDate follows the same rule as openTime: null throws, anything else goes
                // through nextLong.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'closeDate' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$closeDate((long) reader.nextLong());
                }
            } else if (name.equals("closePrice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$closePrice(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$closePrice((String) reader.nextString());
                }
            } else if (name.equals("netPL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPL(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPL((String) reader.nextString());
                }
            } else if (name.equals("netPLShort")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLShort(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLShort((String) reader.nextString());
                }
            } else if (name.equals("netPLCurrencySign")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLCurrencySign(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLCurrencySign((String) reader.nextString());
                }
            } else if (name.equals("netPLPerc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLPerc(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLPerc((String) reader.nextString());
                }
            } else if (name.equals("netPLColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLColor(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLColor((String) reader.nextString());
                }
            } else if (name.equals("netPLPercColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLPercColor(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$netPLPercColor((String) reader.nextString());
                }
            } else if (name.equals("leverage")) {
                // leverage is read with nextInt, which fails for values outside int range rather
                // than truncating them.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'leverage' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$leverage((int) reader.nextInt());
                }
            } else if (name.equals("pointValue")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$pointValue(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$pointValue((String) reader.nextString());
                }
            } else if (name.equals("numberOfPositions")) {
                // numberOfPositions uses nextInt as well, with the same range rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'numberOfPositions' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$numberOfPositions((int) reader.nextInt());
                }
            } else if (name.equals("cost")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$cost(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$cost((String) reader.nextString());
                }
            } else if (name.equals("costShort")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$costShort(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$costShort((String) reader.nextString());
                }
            } else if (name.equals("portfolioId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$portfolioId(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$portfolioId((String) reader.nextString());
                }
            } else if (name.equals("AvgPrice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$AvgPrice(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$AvgPrice((String) reader.nextString());
                }
            } else if (name.equals("point_value_raw")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$point_value_raw(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$point_value_raw((String) reader.nextString());
                }
            } else if (name.equals("isCurrency")) {
                // isCurrency must be a JSON true or false token for nextBoolean to succeed.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isCurrency' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$isCurrency((boolean) reader.nextBoolean());
                }
            } else if (name.equals("commission")) {
                // commission is read with nextDouble, the same as amount.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'commission' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) obj).realmSet$commission((double) reader.nextDouble());
                }
            } else {
                // Keys matching no property are skipped, including any nested object or array they
                // hold.
                reader.skipValue();
            }
        }
        // endObject requires that every key of this object has been consumed, which the loop above
        // guarantees.
        reader.endObject();
        // copyToRealm turns the plain object into a managed copy; the unmanaged obj itself stays
        // unmanaged and is not returned.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy by handing the Realm, row and column info to the
     * constructor through the thread-local context.
     */
    private static com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Proxy construction reads its column info and row from the thread-local object context.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The fourth argument, acceptDefaultValue, is false, so any value set during construction
        // is dropped instead of overwriting data in the row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RealmPositionItem.class), false, Collections.<String>emptyList());
        com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy obj = new com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy();
        // Clearing right after construction keeps a later proxy on this thread from picking up
        // this row by mistake.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed RealmPositionItem for object in realm: the object itself if it already
     * belongs to this Realm file, a cached copy if one exists, otherwise a new copy.
     */
    public static RealmPositionItem copyOrUpdate(Realm realm, RealmPositionItemColumnInfo columnInfo, RealmPositionItem object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only proxies bound to a Realm take this branch; plain objects and unbound proxies go
        // straight to the cache check.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // A managed object may be used only on its own Realm's thread, so one from another
            // thread is refused.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same file path means the object is already stored in this Realm, so no copy is made.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to copies already made in this operation, so the same
        // source object yields one managed copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmPositionItem) cachedRealmObject;
        } else {
            // The update flag is passed on, but copy writes a new row either way.
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates one new row filled from newObject and returns a proxy bound to it, recording the
     * pair in cache.
     */
    public static RealmPositionItem copy(Realm realm, RealmPositionItemColumnInfo columnInfo, RealmPositionItem newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again here because copy may be called directly, without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmPositionItem) cachedRealmObject;
        }

        // Works on any RealmPositionItem, managed or not, through the accessor interface; for a
        // managed source each getter reads its own row.
        com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface realmObjectSource = (com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) newObject;

        Table table = realm.getTable(RealmPositionItem.class);
        // The builder is sized by maxColumnIndexValue so every column index below fits; flags
        // carry the caller's import options.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // String values are passed as read, including null, so a null source field becomes a null
        // column.
        builder.addString(columnInfo.rowIdIndex, realmObjectSource.realmGet$rowId());
        builder.addString(columnInfo.stockSymbolIndex, realmObjectSource.realmGet$stockSymbol());
        builder.addString(columnInfo.nameIndex, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.exchangeNameIndex, realmObjectSource.realmGet$exchangeName());
        builder.addString(columnInfo.typeIndex, realmObjectSource.realmGet$type());
        // Primitive values always have a value to copy; a never-set double on a plain object
        // copies as 0.0.
        builder.addDouble(columnInfo.amountIndex, realmObjectSource.realmGet$amount());
        builder.addString(columnInfo.amountShortIndex, realmObjectSource.realmGet$amountShort());
        builder.addString(columnInfo.positionMarketValueIndex, realmObjectSource.realmGet$positionMarketValue());
        builder.addString(columnInfo.positionMarketValueShortIndex, realmObjectSource.realmGet$positionMarketValueShort());
        builder.addString(columnInfo.positionCurrencySignIndex, realmObjectSource.realmGet$positionCurrencySign());
        builder.addString(columnInfo.positionIdIndex, realmObjectSource.realmGet$positionId());
        builder.addString(columnInfo.pairIdIndex, realmObjectSource.realmGet$pairId());
        // INTEGER columns take boxed Long values; openTime is a long already.
        builder.addInteger(columnInfo.openTimeIndex, Long.valueOf(realmObjectSource.realmGet$openTime()));
        builder.addString(columnInfo.openPriceIndex, realmObjectSource.realmGet$openPrice());
        builder.addString(columnInfo.positionDailyPLIndex, realmObjectSource.realmGet$positionDailyPL());
        builder.addString(columnInfo.positionDailyPLShortIndex, realmObjectSource.realmGet$positionDailyPLShort());
        builder.addString(columnInfo.positionDailyPLPercIndex, realmObjectSource.realmGet$positionDailyPLPerc());
        builder.addString(columnInfo.positionDailyPLColorIndex, realmObjectSource.realmGet$positionDailyPLColor());
        builder.addString(columnInfo.openPLIndex, realmObjectSource.realmGet$openPL());
        builder.addString(columnInfo.openPLShortIndex, realmObjectSource.realmGet$openPLShort());
        builder.addString(columnInfo.openPLColorIndex, realmObjectSource.realmGet$openPLColor());
        builder.addString(columnInfo.openPLPercIndex, realmObjectSource.realmGet$openPLPerc());
        builder.addInteger(columnInfo.closeDateIndex, Long.valueOf(realmObjectSource.realmGet$closeDate()));
        builder.addString(columnInfo.closePriceIndex, realmObjectSource.realmGet$closePrice());
        builder.addString(columnInfo.netPLIndex, realmObjectSource.realmGet$netPL());
        builder.addString(columnInfo.netPLShortIndex, realmObjectSource.realmGet$netPLShort());
        builder.addString(columnInfo.netPLCurrencySignIndex, realmObjectSource.realmGet$netPLCurrencySign());
        builder.addString(columnInfo.netPLPercIndex, realmObjectSource.realmGet$netPLPerc());
        builder.addString(columnInfo.netPLColorIndex, realmObjectSource.realmGet$netPLColor());
        builder.addString(columnInfo.netPLPercColorIndex, realmObjectSource.realmGet$netPLPercColor());
        // The int properties are boxed as Integer for the builder; both end up in the same 64-bit
        // column type.
        builder.addInteger(columnInfo.leverageIndex, Integer.valueOf(realmObjectSource.realmGet$leverage()));
        builder.addString(columnInfo.pointValueIndex, realmObjectSource.realmGet$pointValue());
        builder.addInteger(columnInfo.numberOfPositionsIndex, Integer.valueOf(realmObjectSource.realmGet$numberOfPositions()));
        builder.addString(columnInfo.costIndex, realmObjectSource.realmGet$cost());
        builder.addString(columnInfo.costShortIndex, realmObjectSource.realmGet$costShort());
        builder.addString(columnInfo.portfolioIdIndex, realmObjectSource.realmGet$portfolioId());
        builder.addString(columnInfo.AvgPriceIndex, realmObjectSource.realmGet$AvgPrice());
        builder.addString(columnInfo.point_value_rawIndex, realmObjectSource.realmGet$point_value_raw());
        // Boolean and double columns take their primitive values directly.
        builder.addBoolean(columnInfo.isCurrencyIndex, realmObjectSource.realmGet$isCurrency());
        builder.addDouble(columnInfo.commissionIndex, realmObjectSource.realmGet$commission());

        // createNewObject adds the row with all collected values at once, and newProxyInstance
        // then binds a proxy to it.
        com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Recording the copy before returning lets later references to the same source object
        // reuse it.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * Adds object as a new row through the native setters and returns the row index; unlike copy
     * it builds no proxy.
     */
    public static long insert(Realm realm, RealmPositionItem object, Map<RealmModel,Long> cache) {
        // An object already managed by this same Realm file is not inserted again; its existing
        // row index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // Looking up the table, native pointer and column info costs something each call, which
        // the Iterator version below pays once per batch.
        Table table = realm.getTable(RealmPositionItem.class);
        long tableNativePtr = table.getNativePtr();
        RealmPositionItemColumnInfo columnInfo = (RealmPositionItemColumnInfo) realm.getSchema().getColumnInfo(RealmPositionItem.class);
        // createRow adds an empty row and returns its index, which every setter below addresses.
        long rowIndex = OsObject.createRow(table);
        // Recorded before the fields are written, so the caller's cache maps this object to its
        // row even if a later write throws.
        cache.put(object, rowIndex);
        String realmGet$rowId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$rowId();
        // Null strings are skipped, leaving the column at the value the new row was created with.
        if (realmGet$rowId != null) {
            // The last argument false marks these as ordinary writes, not default values.
            Table.nativeSetString(tableNativePtr, columnInfo.rowIdIndex, rowIndex, realmGet$rowId, false);
        }
        String realmGet$stockSymbol = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$stockSymbol();
        if (realmGet$stockSymbol != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stockSymbolIndex, rowIndex, realmGet$stockSymbol, false);
        }
        String realmGet$name = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$exchangeName = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$exchangeName();
        if (realmGet$exchangeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.exchangeNameIndex, rowIndex, realmGet$exchangeName, false);
        }
        String realmGet$type = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        }
        // Primitive columns are always written, since they never read back as null.
        Table.nativeSetDouble(tableNativePtr, columnInfo.amountIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$amount(), false);
        String realmGet$amountShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$amountShort();
        if (realmGet$amountShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.amountShortIndex, rowIndex, realmGet$amountShort, false);
        }
        String realmGet$positionMarketValue = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionMarketValue();
        if (realmGet$positionMarketValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionMarketValueIndex, rowIndex, realmGet$positionMarketValue, false);
        }
        String realmGet$positionMarketValueShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionMarketValueShort();
        if (realmGet$positionMarketValueShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionMarketValueShortIndex, rowIndex, realmGet$positionMarketValueShort, false);
        }
        String realmGet$positionCurrencySign = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionCurrencySign();
        if (realmGet$positionCurrencySign != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionCurrencySignIndex, rowIndex, realmGet$positionCurrencySign, false);
        }
        String realmGet$positionId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionId();
        if (realmGet$positionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionIdIndex, rowIndex, realmGet$positionId, false);
        }
        String realmGet$pairId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$pairId();
        if (realmGet$pairId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pairIdIndex, rowIndex, realmGet$pairId, false);
        }
        // openTime goes in as a long with no conversion.
        Table.nativeSetLong(tableNativePtr, columnInfo.openTimeIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openTime(), false);
        String realmGet$openPrice = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPrice();
        if (realmGet$openPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPriceIndex, rowIndex, realmGet$openPrice, false);
        }
        String realmGet$positionDailyPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPL();
        if (realmGet$positionDailyPL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLIndex, rowIndex, realmGet$positionDailyPL, false);
        }
        String realmGet$positionDailyPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPLShort();
        if (realmGet$positionDailyPLShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLShortIndex, rowIndex, realmGet$positionDailyPLShort, false);
        }
        String realmGet$positionDailyPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPLPerc();
        if (realmGet$positionDailyPLPerc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLPercIndex, rowIndex, realmGet$positionDailyPLPerc, false);
        }
        String realmGet$positionDailyPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPLColor();
        if (realmGet$positionDailyPLColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLColorIndex, rowIndex, realmGet$positionDailyPLColor, false);
        }
        String realmGet$openPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPL();
        if (realmGet$openPL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLIndex, rowIndex, realmGet$openPL, false);
        }
        String realmGet$openPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPLShort();
        if (realmGet$openPLShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLShortIndex, rowIndex, realmGet$openPLShort, false);
        }
        String realmGet$openPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPLColor();
        if (realmGet$openPLColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLColorIndex, rowIndex, realmGet$openPLColor, false);
        }
        String realmGet$openPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPLPerc();
        if (realmGet$openPLPerc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLPercIndex, rowIndex, realmGet$openPLPerc, false);
        }
        // closeDate is written the same way as openTime.
        Table.nativeSetLong(tableNativePtr, columnInfo.closeDateIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$closeDate(), false);
        String realmGet$closePrice = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$closePrice();
        if (realmGet$closePrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.closePriceIndex, rowIndex, realmGet$closePrice, false);
        }
        String realmGet$netPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPL();
        if (realmGet$netPL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.netPLIndex, rowIndex, realmGet$netPL, false);
        }
        String realmGet$netPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLShort();
        if (realmGet$netPLShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.netPLShortIndex, rowIndex, realmGet$netPLShort, false);
        }
        String realmGet$netPLCurrencySign = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLCurrencySign();
        if (realmGet$netPLCurrencySign != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.netPLCurrencySignIndex, rowIndex, realmGet$netPLCurrencySign, false);
        }
        String realmGet$netPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLPerc();
        if (realmGet$netPLPerc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.netPLPercIndex, rowIndex, realmGet$netPLPerc, false);
        }
        String realmGet$netPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLColor();
        if (realmGet$netPLColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.netPLColorIndex, rowIndex, realmGet$netPLColor, false);
        }
        String realmGet$netPLPercColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLPercColor();
        if (realmGet$netPLPercColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.netPLPercColorIndex, rowIndex, realmGet$netPLPercColor, false);
        }
        // leverage widens from int to long for the native call.
        Table.nativeSetLong(tableNativePtr, columnInfo.leverageIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$leverage(), false);
        String realmGet$pointValue = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$pointValue();
        if (realmGet$pointValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pointValueIndex, rowIndex, realmGet$pointValue, false);
        }
        // numberOfPositions widens from int to long the same way.
        Table.nativeSetLong(tableNativePtr, columnInfo.numberOfPositionsIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$numberOfPositions(), false);
        String realmGet$cost = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$cost();
        if (realmGet$cost != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.costIndex, rowIndex, realmGet$cost, false);
        }
        String realmGet$costShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$costShort();
        if (realmGet$costShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.costShortIndex, rowIndex, realmGet$costShort, false);
        }
        String realmGet$portfolioId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$portfolioId();
        if (realmGet$portfolioId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.portfolioIdIndex, rowIndex, realmGet$portfolioId, false);
        }
        String realmGet$AvgPrice = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$AvgPrice();
        if (realmGet$AvgPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.AvgPriceIndex, rowIndex, realmGet$AvgPrice, false);
        }
        String realmGet$point_value_raw = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$point_value_raw();
        if (realmGet$point_value_raw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.point_value_rawIndex, rowIndex, realmGet$point_value_raw, false);
        }
        // isCurrency is written with the native boolean setter.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCurrencyIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$isCurrency(), false);
        // commission, the last of the 40 properties, is written as a double.
        Table.nativeSetDouble(tableNativePtr, columnInfo.commissionIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$commission(), false);
        // The index of the new row, which the caller can use to link or look up this record.
        return rowIndex;
    }

    /**
     * Inserts a batch of objects, reusing one table and column lookup for all of them; results are
     * recorded only in cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmPositionItem.class);
        long tableNativePtr = table.getNativePtr();
        RealmPositionItemColumnInfo columnInfo = (RealmPositionItemColumnInfo) realm.getSchema().getColumnInfo(RealmPositionItem.class);
        // Declared outside the loop and reassigned for each element; the loop body never relies on
        // its previous value.
        RealmModel object = null;
        // An empty iterator does nothing: no row is created and cache is unchanged.
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            // Objects already in cache, from this batch or an earlier call with the same map, are
            // skipped, so a duplicate in the iterator gives one row.
            if (cache.containsKey(object)) {
                continue;
            }
            // An object already managed by this Realm file adds no row; its existing index is
            // recorded instead.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                // Recording the existing index keeps the cache complete for callers that resolve
                // references through it.
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            // Each remaining object gets a brand-new row; no existing row is searched for or
            // reused.
            long rowIndex = OsObject.createRow(table);
            // The cache entry is written before the fields, the same order as in the single-object
            // insert.
            cache.put(object, rowIndex);
            // The per-field writes match the single-object insert: null strings are skipped and
            // primitives are always written.
            String realmGet$rowId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$rowId();
            if (realmGet$rowId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.rowIdIndex, rowIndex, realmGet$rowId, false);
            }
            String realmGet$stockSymbol = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$stockSymbol();
            if (realmGet$stockSymbol != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.stockSymbolIndex, rowIndex, realmGet$stockSymbol, false);
            }
            String realmGet$name = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
            }
            String realmGet$exchangeName = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$exchangeName();
            if (realmGet$exchangeName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.exchangeNameIndex, rowIndex, realmGet$exchangeName, false);
            }
            String realmGet$type = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$type();
            if (realmGet$type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
            }
            // amount is written for every object in the batch, never skipped.
            Table.nativeSetDouble(tableNativePtr, columnInfo.amountIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$amount(), false);
            String realmGet$amountShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$amountShort();
            if (realmGet$amountShort != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.amountShortIndex, rowIndex, realmGet$amountShort, false);
            }
            String realmGet$positionMarketValue = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionMarketValue();
            if (realmGet$positionMarketValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionMarketValueIndex, rowIndex, realmGet$positionMarketValue, false);
            }
            String realmGet$positionMarketValueShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionMarketValueShort();
            if (realmGet$positionMarketValueShort != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionMarketValueShortIndex, rowIndex, realmGet$positionMarketValueShort, false);
            }
            String realmGet$positionCurrencySign = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionCurrencySign();
            if (realmGet$positionCurrencySign != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionCurrencySignIndex, rowIndex, realmGet$positionCurrencySign, false);
            }
            String realmGet$positionId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionId();
            if (realmGet$positionId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionIdIndex, rowIndex, realmGet$positionId, false);
            }
            String realmGet$pairId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$pairId();
            if (realmGet$pairId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pairIdIndex, rowIndex, realmGet$pairId, false);
            }
            // openTime is written for every object, like the other primitives.
            Table.nativeSetLong(tableNativePtr, columnInfo.openTimeIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openTime(), false);
            String realmGet$openPrice = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPrice();
            if (realmGet$openPrice != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.openPriceIndex, rowIndex, realmGet$openPrice, false);
            }
            String realmGet$positionDailyPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPL();
            if (realmGet$positionDailyPL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLIndex, rowIndex, realmGet$positionDailyPL, false);
            }
            String realmGet$positionDailyPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPLShort();
            if (realmGet$positionDailyPLShort != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLShortIndex, rowIndex, realmGet$positionDailyPLShort, false);
            }
            String realmGet$positionDailyPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPLPerc();
            if (realmGet$positionDailyPLPerc != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLPercIndex, rowIndex, realmGet$positionDailyPLPerc, false);
            }
            String realmGet$positionDailyPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPLColor();
            if (realmGet$positionDailyPLColor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLColorIndex, rowIndex, realmGet$positionDailyPLColor, false);
            }
            String realmGet$openPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPL();
            if (realmGet$openPL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.openPLIndex, rowIndex, realmGet$openPL, false);
            }
            String realmGet$openPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPLShort();
            if (realmGet$openPLShort != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.openPLShortIndex, rowIndex, realmGet$openPLShort, false);
            }
            String realmGet$openPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPLColor();
            if (realmGet$openPLColor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.openPLColorIndex, rowIndex, realmGet$openPLColor, false);
            }
            String realmGet$openPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPLPerc();
            if (realmGet$openPLPerc != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.openPLPercIndex, rowIndex, realmGet$openPLPerc, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.closeDateIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$closeDate(), false);
            String realmGet$closePrice = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$closePrice();
            if (realmGet$closePrice != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.closePriceIndex, rowIndex, realmGet$closePrice, false);
            }
            String realmGet$netPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPL();
            if (realmGet$netPL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.netPLIndex, rowIndex, realmGet$netPL, false);
            }
            String realmGet$netPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLShort();
            if (realmGet$netPLShort != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.netPLShortIndex, rowIndex, realmGet$netPLShort, false);
            }
            String realmGet$netPLCurrencySign = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLCurrencySign();
            if (realmGet$netPLCurrencySign != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.netPLCurrencySignIndex, rowIndex, realmGet$netPLCurrencySign, false);
            }
            String realmGet$netPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLPerc();
            if (realmGet$netPLPerc != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.netPLPercIndex, rowIndex, realmGet$netPLPerc, false);
            }
            String realmGet$netPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLColor();
            if (realmGet$netPLColor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.netPLColorIndex, rowIndex, realmGet$netPLColor, false);
            }
            String realmGet$netPLPercColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLPercColor();
            if (realmGet$netPLPercColor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.netPLPercColorIndex, rowIndex, realmGet$netPLPercColor, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.leverageIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$leverage(), false);
            String realmGet$pointValue = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$pointValue();
            if (realmGet$pointValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pointValueIndex, rowIndex, realmGet$pointValue, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.numberOfPositionsIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$numberOfPositions(), false);
            String realmGet$cost = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$cost();
            if (realmGet$cost != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.costIndex, rowIndex, realmGet$cost, false);
            }
            String realmGet$costShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$costShort();
            if (realmGet$costShort != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.costShortIndex, rowIndex, realmGet$costShort, false);
            }
            String realmGet$portfolioId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$portfolioId();
            if (realmGet$portfolioId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.portfolioIdIndex, rowIndex, realmGet$portfolioId, false);
            }
            String realmGet$AvgPrice = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$AvgPrice();
            if (realmGet$AvgPrice != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.AvgPriceIndex, rowIndex, realmGet$AvgPrice, false);
            }
            String realmGet$point_value_raw = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$point_value_raw();
            if (realmGet$point_value_raw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.point_value_rawIndex, rowIndex, realmGet$point_value_raw, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCurrencyIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$isCurrency(), false);
            // commission is the last column written for this object before the loop moves to the
            // next one.
            Table.nativeSetDouble(tableNativePtr, columnInfo.commissionIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$commission(), false);
        }
    }

    /**
     * Same as insert, except that a null string is written explicitly as null instead of being
     * skipped; with no primary key in the schema, a new row is still created for each object.
     */
    public static long insertOrUpdate(Realm realm, RealmPositionItem object, Map<RealmModel,Long> cache) {
        // An object already managed by this Realm file is returned as its existing row index, with
        // no write.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmPositionItem.class);
        long tableNativePtr = table.getNativePtr();
        RealmPositionItemColumnInfo columnInfo = (RealmPositionItemColumnInfo) realm.getSchema().getColumnInfo(RealmPositionItem.class);
        // The new row is created the same way as in insert; nothing here searches for an existing
        // row to update.
        long rowIndex = OsObject.createRow(table);
        // Cached before the writes, so the object maps to its row index at once.
        cache.put(object, rowIndex);
        // Every string column is now written one way or the other, so the row never keeps a value
        // it did not get from object.
        String realmGet$rowId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$rowId();
        if (realmGet$rowId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rowIdIndex, rowIndex, realmGet$rowId, false);
        } else {
            // nativeSetNull stores a database null in the nullable string column when the model
            // field is null.
            Table.nativeSetNull(tableNativePtr, columnInfo.rowIdIndex, rowIndex, false);
        }
        String realmGet$stockSymbol = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$stockSymbol();
        if (realmGet$stockSymbol != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stockSymbolIndex, rowIndex, realmGet$stockSymbol, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.stockSymbolIndex, rowIndex, false);
        }
        String realmGet$name = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$exchangeName = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$exchangeName();
        if (realmGet$exchangeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.exchangeNameIndex, rowIndex, realmGet$exchangeName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.exchangeNameIndex, rowIndex, false);
        }
        String realmGet$type = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
        }
        // Primitive fields are written exactly as in insert, since they have no null case.
        Table.nativeSetDouble(tableNativePtr, columnInfo.amountIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$amount(), false);
        String realmGet$amountShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$amountShort();
        if (realmGet$amountShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.amountShortIndex, rowIndex, realmGet$amountShort, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.amountShortIndex, rowIndex, false);
        }
        String realmGet$positionMarketValue = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionMarketValue();
        if (realmGet$positionMarketValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionMarketValueIndex, rowIndex, realmGet$positionMarketValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.positionMarketValueIndex, rowIndex, false);
        }
        String realmGet$positionMarketValueShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionMarketValueShort();
        if (realmGet$positionMarketValueShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionMarketValueShortIndex, rowIndex, realmGet$positionMarketValueShort, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.positionMarketValueShortIndex, rowIndex, false);
        }
        String realmGet$positionCurrencySign = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionCurrencySign();
        if (realmGet$positionCurrencySign != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionCurrencySignIndex, rowIndex, realmGet$positionCurrencySign, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.positionCurrencySignIndex, rowIndex, false);
        }
        String realmGet$positionId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionId();
        if (realmGet$positionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionIdIndex, rowIndex, realmGet$positionId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.positionIdIndex, rowIndex, false);
        }
        String realmGet$pairId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$pairId();
        if (realmGet$pairId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pairIdIndex, rowIndex, realmGet$pairId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pairIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.openTimeIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openTime(), false);
        String realmGet$openPrice = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPrice();
        if (realmGet$openPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPriceIndex, rowIndex, realmGet$openPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.openPriceIndex, rowIndex, false);
        }
        String realmGet$positionDailyPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPL();
        if (realmGet$positionDailyPL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLIndex, rowIndex, realmGet$positionDailyPL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.positionDailyPLIndex, rowIndex, false);
        }
        String realmGet$positionDailyPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPLShort();
        if (realmGet$positionDailyPLShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLShortIndex, rowIndex, realmGet$positionDailyPLShort, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.positionDailyPLShortIndex, rowIndex, false);
        }
        String realmGet$positionDailyPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPLPerc();
        if (realmGet$positionDailyPLPerc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLPercIndex, rowIndex, realmGet$positionDailyPLPerc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.positionDailyPLPercIndex, rowIndex, false);
        }
        String realmGet$positionDailyPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPLColor();
        if (realmGet$positionDailyPLColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLColorIndex, rowIndex, realmGet$positionDailyPLColor, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.positionDailyPLColorIndex, rowIndex, false);
        }
        String realmGet$openPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPL();
        if (realmGet$openPL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLIndex, rowIndex, realmGet$openPL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.openPLIndex, rowIndex, false);
        }
        String realmGet$openPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPLShort();
        if (realmGet$openPLShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLShortIndex, rowIndex, realmGet$openPLShort, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.openPLShortIndex, rowIndex, false);
        }
        String realmGet$openPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPLColor();
        if (realmGet$openPLColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLColorIndex, rowIndex, realmGet$openPLColor, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.openPLColorIndex, rowIndex, false);
        }
        String realmGet$openPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPLPerc();
        if (realmGet$openPLPerc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLPercIndex, rowIndex, realmGet$openPLPerc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.openPLPercIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.closeDateIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$closeDate(), false);
        String realmGet$closePrice = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$closePrice();
        if (realmGet$closePrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.closePriceIndex, rowIndex, realmGet$closePrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.closePriceIndex, rowIndex, false);
        }
        String realmGet$netPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPL();
        if (realmGet$netPL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.netPLIndex, rowIndex, realmGet$netPL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.netPLIndex, rowIndex, false);
        }
        String realmGet$netPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLShort();
        if (realmGet$netPLShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.netPLShortIndex, rowIndex, realmGet$netPLShort, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.netPLShortIndex, rowIndex, false);
        }
        String realmGet$netPLCurrencySign = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLCurrencySign();
        if (realmGet$netPLCurrencySign != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.netPLCurrencySignIndex, rowIndex, realmGet$netPLCurrencySign, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.netPLCurrencySignIndex, rowIndex, false);
        }
        String realmGet$netPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLPerc();
        if (realmGet$netPLPerc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.netPLPercIndex, rowIndex, realmGet$netPLPerc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.netPLPercIndex, rowIndex, false);
        }
        String realmGet$netPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLColor();
        if (realmGet$netPLColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.netPLColorIndex, rowIndex, realmGet$netPLColor, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.netPLColorIndex, rowIndex, false);
        }
        String realmGet$netPLPercColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLPercColor();
        if (realmGet$netPLPercColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.netPLPercColorIndex, rowIndex, realmGet$netPLPercColor, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.netPLPercColorIndex, rowIndex, false);
        }
        // leverage widens from int to long here as well.
        Table.nativeSetLong(tableNativePtr, columnInfo.leverageIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$leverage(), false);
        String realmGet$pointValue = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$pointValue();
        if (realmGet$pointValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pointValueIndex, rowIndex, realmGet$pointValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pointValueIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.numberOfPositionsIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$numberOfPositions(), false);
        String realmGet$cost = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$cost();
        if (realmGet$cost != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.costIndex, rowIndex, realmGet$cost, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.costIndex, rowIndex, false);
        }
        String realmGet$costShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$costShort();
        if (realmGet$costShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.costShortIndex, rowIndex, realmGet$costShort, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.costShortIndex, rowIndex, false);
        }
        String realmGet$portfolioId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$portfolioId();
        if (realmGet$portfolioId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.portfolioIdIndex, rowIndex, realmGet$portfolioId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.portfolioIdIndex, rowIndex, false);
        }
        String realmGet$AvgPrice = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$AvgPrice();
        if (realmGet$AvgPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.AvgPriceIndex, rowIndex, realmGet$AvgPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.AvgPriceIndex, rowIndex, false);
        }
        String realmGet$point_value_raw = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$point_value_raw();
        if (realmGet$point_value_raw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.point_value_rawIndex, rowIndex, realmGet$point_value_raw, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.point_value_rawIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCurrencyIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$isCurrency(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.commissionIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$commission(), false);
        // Returns the index of the new row, as insert does.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: skips cached objects, reuses rows already in this Realm, and
     * otherwise adds a row with every string column written, null ones as null.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmPositionItem.class);
        long tableNativePtr = table.getNativePtr();
        RealmPositionItemColumnInfo columnInfo = (RealmPositionItemColumnInfo) realm.getSchema().getColumnInfo(RealmPositionItem.class);
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            // Objects already handled, through this map, are not written twice.
            if (cache.containsKey(object)) {
                continue;
            }
            // Managed objects from the same Realm file are recorded by their existing row index
            // and left unchanged.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            // Each object that reaches this point gets a new row.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            // From here the fields are written exactly as in the single-object insertOrUpdate.
            String realmGet$rowId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$rowId();
            if (realmGet$rowId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.rowIdIndex, rowIndex, realmGet$rowId, false);
            } else {
                // Null strings are written as explicit nulls rather than skipped.
                Table.nativeSetNull(tableNativePtr, columnInfo.rowIdIndex, rowIndex, false);
            }
            String realmGet$stockSymbol = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$stockSymbol();
            if (realmGet$stockSymbol != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.stockSymbolIndex, rowIndex, realmGet$stockSymbol, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.stockSymbolIndex, rowIndex, false);
            }
            String realmGet$name = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
            }
            String realmGet$exchangeName = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$exchangeName();
            if (realmGet$exchangeName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.exchangeNameIndex, rowIndex, realmGet$exchangeName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.exchangeNameIndex, rowIndex, false);
            }
            String realmGet$type = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$type();
            if (realmGet$type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
            }
            // amount is always written, whatever its value.
            Table.nativeSetDouble(tableNativePtr, columnInfo.amountIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$amount(), false);
            String realmGet$amountShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$amountShort();
            if (realmGet$amountShort != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.amountShortIndex, rowIndex, realmGet$amountShort, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.amountShortIndex, rowIndex, false);
            }
            String realmGet$positionMarketValue = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionMarketValue();
            if (realmGet$positionMarketValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionMarketValueIndex, rowIndex, realmGet$positionMarketValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.positionMarketValueIndex, rowIndex, false);
            }
            String realmGet$positionMarketValueShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionMarketValueShort();
            if (realmGet$positionMarketValueShort != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionMarketValueShortIndex, rowIndex, realmGet$positionMarketValueShort, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.positionMarketValueShortIndex, rowIndex, false);
            }
            String realmGet$positionCurrencySign = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionCurrencySign();
            if (realmGet$positionCurrencySign != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionCurrencySignIndex, rowIndex, realmGet$positionCurrencySign, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.positionCurrencySignIndex, rowIndex, false);
            }
            String realmGet$positionId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionId();
            if (realmGet$positionId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionIdIndex, rowIndex, realmGet$positionId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.positionIdIndex, rowIndex, false);
            }
            String realmGet$pairId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$pairId();
            if (realmGet$pairId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pairIdIndex, rowIndex, realmGet$pairId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.pairIdIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.openTimeIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openTime(), false);
            String realmGet$openPrice = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPrice();
            if (realmGet$openPrice != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.openPriceIndex, rowIndex, realmGet$openPrice, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.openPriceIndex, rowIndex, false);
            }
            String realmGet$positionDailyPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPL();
            if (realmGet$positionDailyPL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLIndex, rowIndex, realmGet$positionDailyPL, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.positionDailyPLIndex, rowIndex, false);
            }
            String realmGet$positionDailyPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPLShort();
            if (realmGet$positionDailyPLShort != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLShortIndex, rowIndex, realmGet$positionDailyPLShort, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.positionDailyPLShortIndex, rowIndex, false);
            }
            String realmGet$positionDailyPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPLPerc();
            if (realmGet$positionDailyPLPerc != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLPercIndex, rowIndex, realmGet$positionDailyPLPerc, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.positionDailyPLPercIndex, rowIndex, false);
            }
            String realmGet$positionDailyPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$positionDailyPLColor();
            if (realmGet$positionDailyPLColor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionDailyPLColorIndex, rowIndex, realmGet$positionDailyPLColor, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.positionDailyPLColorIndex, rowIndex, false);
            }
            String realmGet$openPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPL();
            if (realmGet$openPL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.openPLIndex, rowIndex, realmGet$openPL, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.openPLIndex, rowIndex, false);
            }
            String realmGet$openPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPLShort();
            if (realmGet$openPLShort != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.openPLShortIndex, rowIndex, realmGet$openPLShort, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.openPLShortIndex, rowIndex, false);
            }
            String realmGet$openPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPLColor();
            if (realmGet$openPLColor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.openPLColorIndex, rowIndex, realmGet$openPLColor, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.openPLColorIndex, rowIndex, false);
            }
            String realmGet$openPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$openPLPerc();
            if (realmGet$openPLPerc != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.openPLPercIndex, rowIndex, realmGet$openPLPerc, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.openPLPercIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.closeDateIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$closeDate(), false);
            String realmGet$closePrice = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$closePrice();
            if (realmGet$closePrice != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.closePriceIndex, rowIndex, realmGet$closePrice, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.closePriceIndex, rowIndex, false);
            }
            String realmGet$netPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPL();
            if (realmGet$netPL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.netPLIndex, rowIndex, realmGet$netPL, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.netPLIndex, rowIndex, false);
            }
            String realmGet$netPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLShort();
            if (realmGet$netPLShort != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.netPLShortIndex, rowIndex, realmGet$netPLShort, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.netPLShortIndex, rowIndex, false);
            }
            String realmGet$netPLCurrencySign = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLCurrencySign();
            if (realmGet$netPLCurrencySign != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.netPLCurrencySignIndex, rowIndex, realmGet$netPLCurrencySign, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.netPLCurrencySignIndex, rowIndex, false);
            }
            String realmGet$netPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLPerc();
            if (realmGet$netPLPerc != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.netPLPercIndex, rowIndex, realmGet$netPLPerc, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.netPLPercIndex, rowIndex, false);
            }
            String realmGet$netPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLColor();
            if (realmGet$netPLColor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.netPLColorIndex, rowIndex, realmGet$netPLColor, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.netPLColorIndex, rowIndex, false);
            }
            String realmGet$netPLPercColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$netPLPercColor();
            if (realmGet$netPLPercColor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.netPLPercColorIndex, rowIndex, realmGet$netPLPercColor, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.netPLPercColorIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.leverageIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$leverage(), false);
            String realmGet$pointValue = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$pointValue();
            if (realmGet$pointValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pointValueIndex, rowIndex, realmGet$pointValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.pointValueIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.numberOfPositionsIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$numberOfPositions(), false);
            String realmGet$cost = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$cost();
            if (realmGet$cost != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.costIndex, rowIndex, realmGet$cost, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.costIndex, rowIndex, false);
            }
            String realmGet$costShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$costShort();
            if (realmGet$costShort != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.costShortIndex, rowIndex, realmGet$costShort, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.costShortIndex, rowIndex, false);
            }
            String realmGet$portfolioId = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$portfolioId();
            if (realmGet$portfolioId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.portfolioIdIndex, rowIndex, realmGet$portfolioId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.portfolioIdIndex, rowIndex, false);
            }
            String realmGet$AvgPrice = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$AvgPrice();
            if (realmGet$AvgPrice != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.AvgPriceIndex, rowIndex, realmGet$AvgPrice, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.AvgPriceIndex, rowIndex, false);
            }
            String realmGet$point_value_raw = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$point_value_raw();
            if (realmGet$point_value_raw != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.point_value_rawIndex, rowIndex, realmGet$point_value_raw, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.point_value_rawIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCurrencyIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$isCurrency(), false);
            // commission, the last column, finishes this object's row.
            Table.nativeSetDouble(tableNativePtr, columnInfo.commissionIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) object).realmGet$commission(), false);
        }
    }

    /**
     * Builds an unmanaged RealmPositionItem holding the current values of realmObject, or returns
     * null when the depth limit is exceeded or the input is null.
     */
    public static RealmPositionItem createDetachedCopy(RealmPositionItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // For example with maxDepth 0 a call at currentDepth 0 makes a copy, while a call at
        // currentDepth 1 returns null; a null input also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache lets an object reached more than once in one detach operation share a single
        // unmanaged copy.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmPositionItem unmanagedObject;
        // First time this object is seen: a fresh plain object is created and cached with the
        // current depth.
        if (cachedObject == null) {
            unmanagedObject = new RealmPositionItem();
            // The stored depth is what the depth check on later visits compares against.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen before at the same or a shallower depth, so the cached copy is already
                // complete and is returned as it is.
                return (RealmPositionItem)cachedObject.object;
            }
            // Seen before only at a deeper level: the same cached object is refilled below, so
            // everything that points at it sees the new values.
            unmanagedObject = (RealmPositionItem)cachedObject.object;
            // Recording the shallower depth means a later visit at that depth or deeper returns
            // the cached copy at once.
            cachedObject.minDepth = currentDepth;
        }
        // Setters on this plain object assign its Java fields, not table columns.
        com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface unmanagedCopy = (com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) unmanagedObject;
        // Getters on the source read its row when it is managed, each after a validity check.
        com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface realmSource = (com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface) realmObject;
        // Fields are copied one by one; a string that is null in the row stays null in the copy.
        unmanagedCopy.realmSet$rowId(realmSource.realmGet$rowId());
        unmanagedCopy.realmSet$stockSymbol(realmSource.realmGet$stockSymbol());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$exchangeName(realmSource.realmGet$exchangeName());
        unmanagedCopy.realmSet$type(realmSource.realmGet$type());
        // Primitive values are copied as read, with no null case.
        unmanagedCopy.realmSet$amount(realmSource.realmGet$amount());
        unmanagedCopy.realmSet$amountShort(realmSource.realmGet$amountShort());
        unmanagedCopy.realmSet$positionMarketValue(realmSource.realmGet$positionMarketValue());
        unmanagedCopy.realmSet$positionMarketValueShort(realmSource.realmGet$positionMarketValueShort());
        unmanagedCopy.realmSet$positionCurrencySign(realmSource.realmGet$positionCurrencySign());
        unmanagedCopy.realmSet$positionId(realmSource.realmGet$positionId());
        unmanagedCopy.realmSet$pairId(realmSource.realmGet$pairId());
        unmanagedCopy.realmSet$openTime(realmSource.realmGet$openTime());
        unmanagedCopy.realmSet$openPrice(realmSource.realmGet$openPrice());
        unmanagedCopy.realmSet$positionDailyPL(realmSource.realmGet$positionDailyPL());
        unmanagedCopy.realmSet$positionDailyPLShort(realmSource.realmGet$positionDailyPLShort());
        unmanagedCopy.realmSet$positionDailyPLPerc(realmSource.realmGet$positionDailyPLPerc());
        unmanagedCopy.realmSet$positionDailyPLColor(realmSource.realmGet$positionDailyPLColor());
        unmanagedCopy.realmSet$openPL(realmSource.realmGet$openPL());
        unmanagedCopy.realmSet$openPLShort(realmSource.realmGet$openPLShort());
        unmanagedCopy.realmSet$openPLColor(realmSource.realmGet$openPLColor());
        unmanagedCopy.realmSet$openPLPerc(realmSource.realmGet$openPLPerc());
        unmanagedCopy.realmSet$closeDate(realmSource.realmGet$closeDate());
        unmanagedCopy.realmSet$closePrice(realmSource.realmGet$closePrice());
        unmanagedCopy.realmSet$netPL(realmSource.realmGet$netPL());
        unmanagedCopy.realmSet$netPLShort(realmSource.realmGet$netPLShort());
        unmanagedCopy.realmSet$netPLCurrencySign(realmSource.realmGet$netPLCurrencySign());
        unmanagedCopy.realmSet$netPLPerc(realmSource.realmGet$netPLPerc());
        unmanagedCopy.realmSet$netPLColor(realmSource.realmGet$netPLColor());
        unmanagedCopy.realmSet$netPLPercColor(realmSource.realmGet$netPLPercColor());
        // The int value read from leverage has already been narrowed by its getter before it is
        // copied.
        unmanagedCopy.realmSet$leverage(realmSource.realmGet$leverage());
        unmanagedCopy.realmSet$pointValue(realmSource.realmGet$pointValue());
        unmanagedCopy.realmSet$numberOfPositions(realmSource.realmGet$numberOfPositions());
        unmanagedCopy.realmSet$cost(realmSource.realmGet$cost());
        unmanagedCopy.realmSet$costShort(realmSource.realmGet$costShort());
        unmanagedCopy.realmSet$portfolioId(realmSource.realmGet$portfolioId());
        unmanagedCopy.realmSet$AvgPrice(realmSource.realmGet$AvgPrice());
        unmanagedCopy.realmSet$point_value_raw(realmSource.realmGet$point_value_raw());
        unmanagedCopy.realmSet$isCurrency(realmSource.realmGet$isCurrency());
        unmanagedCopy.realmSet$commission(realmSource.realmGet$commission());

        // The returned object is independent of the Realm, so later changes to either are not
        // reflected in the other.
        return unmanagedObject;
    }

    /**
     * Lists all 40 properties in schema order as {name:value} pairs inside "RealmPositionItem =
     * proxy[...]".
     */
    @Override
    public String toString() {
        // An object whose row was deleted or whose Realm is closed gives "Invalid object" instead
        // of throwing from a getter.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // For instance a row with only stockSymbol set and zero primitives starts
        // "RealmPositionItem = proxy[{rowId:null},{stockSymbol:...},..." and prints {amount:0.0}.
        StringBuilder stringBuilder = new StringBuilder("RealmPositionItem = proxy[");
        stringBuilder.append("{rowId:");
        // Each nullable string getter is called twice, once for the test and once for the value,
        // and a null prints as the text null.
        stringBuilder.append(realmGet$rowId() != null ? realmGet$rowId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stockSymbol:");
        stringBuilder.append(realmGet$stockSymbol() != null ? realmGet$stockSymbol() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{exchangeName:");
        stringBuilder.append(realmGet$exchangeName() != null ? realmGet$exchangeName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{amount:");
        // Primitives are appended directly, since they cannot be null.
        stringBuilder.append(realmGet$amount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{amountShort:");
        stringBuilder.append(realmGet$amountShort() != null ? realmGet$amountShort() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionMarketValue:");
        stringBuilder.append(realmGet$positionMarketValue() != null ? realmGet$positionMarketValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionMarketValueShort:");
        stringBuilder.append(realmGet$positionMarketValueShort() != null ? realmGet$positionMarketValueShort() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionCurrencySign:");
        stringBuilder.append(realmGet$positionCurrencySign() != null ? realmGet$positionCurrencySign() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionId:");
        stringBuilder.append(realmGet$positionId() != null ? realmGet$positionId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pairId:");
        stringBuilder.append(realmGet$pairId() != null ? realmGet$pairId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openTime:");
        stringBuilder.append(realmGet$openTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openPrice:");
        stringBuilder.append(realmGet$openPrice() != null ? realmGet$openPrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionDailyPL:");
        stringBuilder.append(realmGet$positionDailyPL() != null ? realmGet$positionDailyPL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionDailyPLShort:");
        stringBuilder.append(realmGet$positionDailyPLShort() != null ? realmGet$positionDailyPLShort() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionDailyPLPerc:");
        stringBuilder.append(realmGet$positionDailyPLPerc() != null ? realmGet$positionDailyPLPerc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionDailyPLColor:");
        stringBuilder.append(realmGet$positionDailyPLColor() != null ? realmGet$positionDailyPLColor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openPL:");
        stringBuilder.append(realmGet$openPL() != null ? realmGet$openPL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openPLShort:");
        stringBuilder.append(realmGet$openPLShort() != null ? realmGet$openPLShort() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openPLColor:");
        stringBuilder.append(realmGet$openPLColor() != null ? realmGet$openPLColor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openPLPerc:");
        stringBuilder.append(realmGet$openPLPerc() != null ? realmGet$openPLPerc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{closeDate:");
        stringBuilder.append(realmGet$closeDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{closePrice:");
        stringBuilder.append(realmGet$closePrice() != null ? realmGet$closePrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{netPL:");
        stringBuilder.append(realmGet$netPL() != null ? realmGet$netPL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{netPLShort:");
        stringBuilder.append(realmGet$netPLShort() != null ? realmGet$netPLShort() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{netPLCurrencySign:");
        stringBuilder.append(realmGet$netPLCurrencySign() != null ? realmGet$netPLCurrencySign() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{netPLPerc:");
        stringBuilder.append(realmGet$netPLPerc() != null ? realmGet$netPLPerc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{netPLColor:");
        stringBuilder.append(realmGet$netPLColor() != null ? realmGet$netPLColor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{netPLPercColor:");
        stringBuilder.append(realmGet$netPLPercColor() != null ? realmGet$netPLPercColor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{leverage:");
        // leverage prints as an int after narrowing.
        stringBuilder.append(realmGet$leverage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pointValue:");
        stringBuilder.append(realmGet$pointValue() != null ? realmGet$pointValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numberOfPositions:");
        stringBuilder.append(realmGet$numberOfPositions());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cost:");
        stringBuilder.append(realmGet$cost() != null ? realmGet$cost() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{costShort:");
        stringBuilder.append(realmGet$costShort() != null ? realmGet$costShort() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{portfolioId:");
        stringBuilder.append(realmGet$portfolioId() != null ? realmGet$portfolioId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{AvgPrice:");
        stringBuilder.append(realmGet$AvgPrice() != null ? realmGet$AvgPrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{point_value_raw:");
        stringBuilder.append(realmGet$point_value_raw() != null ? realmGet$point_value_raw() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCurrency:");
        // isCurrency prints as true or false.
        stringBuilder.append(realmGet$isCurrency());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commission:");
        stringBuilder.append(realmGet$commission());
        stringBuilder.append("}");
        // Closes the list opened with "proxy["; the last pair has no trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the row's identity, not its field values, so the result agrees with equals and stays
     * the same while fields change.
     */
    @Override
    public int hashCode() {
        // Calls on proxyState with no validity check, so this assumes a bound proxy; the path is
        // part of the hash.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        // The row index is the last part of the identity triple.
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts at 17 and folds in each part with multiplier 31.
        int result = 17;
        // Null names contribute 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR of its high and low halves: index 5 gives 5,
        // while index 4294967297 (2^32 + 1) gives 4294967296 ^ 0... more exactly (2^32 + 1) ^ 1 =
        // 2^32, whose int cast is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point to the same row: same Realm path, same table name and
     * same row index.
     */
    @Override
    public boolean equals(Object o) {
        // Identity short-circuit before any proxy state is read.
        if (this == o) return true;
        // Requires exactly this proxy class, so a plain RealmPositionItem with the same values is
        // never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        // Safe after the class check above.
        com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy aRealmPositionItem = (com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy)o;

        // Different Realm files mean different records even when the other two parts match.
        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmPositionItem.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, and a null against a non-null
        // counts as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmPositionItem.proxyState.getRow$realm().getTable().getName();
        // Table names are compared with the same null handling as the paths.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file and table but a different row index means a different record.
        if (proxyState.getRow$realm().getIndex() != aRealmPositionItem.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
