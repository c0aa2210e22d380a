/*
 * Maps the RealmPortfolioSums model onto a Realm table with fifteen columns: fourteen nullable
 * strings and one required integer, portfolioID. The nested column-info class looks up each
 * property name in the live schema once, and turns it into a column index. The accessors, copy and
 * both insert paths all read those indexes. A managed proxy gets its Realm, row and column info
 * from the shared object context. newProxyInstance fills that context just before construction and
 * clears it afterwards. After that, the proxy's getters and setters read and write that row
 * directly. The static methods move data into the Realm from a JSONObject, from a JSON stream, or
 * from an unmanaged object through copy or the insert paths. createDetachedCopy moves data back
 * out into a plain object.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums;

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
 * Subclass of the model whose realmGet$/realmSet$ accessors go to a row in the Realm file instead
 * of to Java fields. Its equality and hash follow the row's location, not its values.
 */
@SuppressWarnings("all")
public class com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy extends com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums
    implements RealmObjectProxy, com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface {

    /**
     * Holds one column index per persisted property, found by name in the live schema, so the
     * accessors never assume a fixed column order. Instances can be duplicated, mutable or not,
     * through the two copy hooks below.
     */
    static final class RealmPortfolioSumsColumnInfo extends ColumnInfo {
        /**
         * Each ...Index field holds the column index that addColumnDetails returned for the
         * property of the same name. Like any Java long field, it stays 0 until the schema
         * constructor or copy fills it.
         */
        long openPLColorIndex;
        long positionTypeIndex;
        long dailyPLColorIndex;
        long marketValueShortIndex;
        long openPLShortIndex;
        long openPLIndex;
        long dailyPLShortIndex;
        long marketValueIndex;
        long currSignIndex;
        /**
         * The only integer column; every other index in this class points at a string column.
         */
        long portfolioIDIndex;
        long dailyPLPercIndex;
        long openPLPercIndex;
        long dailyPLIndex;
        /**
         * Keeps the capital C of the stored name "ClosedPLSum"; the schema builder and both JSON
         * readers use that exact spelling.
         */
        long ClosedPLSumIndex;
        long ClosedPLSumColorIndex;
        /**
         * Taken from the schema rather than counted here. copy passes it to OsObjectBuilder to
         * size the builder for this table.
         */
        long maxColumnIndexValue;

        /**
         * super(15) matches the fifteen addColumnDetails calls below. Each call passes the Java
         * name and the stored name, which are identical for every property here, and gets the
         * column index back.
         */
        RealmPortfolioSumsColumnInfo(OsSchemaInfo schemaInfo) {
            super(15);
            // Looks the class up by its stored name. That string must stay equal to the one in
            // createExpectedObjectSchemaInfo, getSimpleClassName and ClassNameHelper, or the
            // lookup targets a different class.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmPortfolioSums");
            this.openPLColorIndex = addColumnDetails("openPLColor", "openPLColor", objectSchemaInfo);
            this.positionTypeIndex = addColumnDetails("positionType", "positionType", objectSchemaInfo);
            this.dailyPLColorIndex = addColumnDetails("dailyPLColor", "dailyPLColor", objectSchemaInfo);
            this.marketValueShortIndex = addColumnDetails("marketValueShort", "marketValueShort", objectSchemaInfo);
            this.openPLShortIndex = addColumnDetails("openPLShort", "openPLShort", objectSchemaInfo);
            this.openPLIndex = addColumnDetails("openPL", "openPL", objectSchemaInfo);
            this.dailyPLShortIndex = addColumnDetails("dailyPLShort", "dailyPLShort", objectSchemaInfo);
            this.marketValueIndex = addColumnDetails("marketValue", "marketValue", objectSchemaInfo);
            this.currSignIndex = addColumnDetails("currSign", "currSign", objectSchemaInfo);
            this.portfolioIDIndex = addColumnDetails("portfolioID", "portfolioID", objectSchemaInfo);
            this.dailyPLPercIndex = addColumnDetails("dailyPLPerc", "dailyPLPerc", objectSchemaInfo);
            this.openPLPercIndex = addColumnDetails("openPLPerc", "openPLPerc", objectSchemaInfo);
            this.dailyPLIndex = addColumnDetails("dailyPL", "dailyPL", objectSchemaInfo);
            this.ClosedPLSumIndex = addColumnDetails("ClosedPLSum", "ClosedPLSum", objectSchemaInfo);
            this.ClosedPLSumColorIndex = addColumnDetails("ClosedPLSumColor", "ClosedPLSumColor", objectSchemaInfo);
            // Read after every column is registered, so it reflects the schema as found rather
            // than a count kept here.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Makes a copy of src with the requested mutability. copy(src, this) moves every index
         * across, so any new index field must also be added to copy(ColumnInfo, ColumnInfo), or
         * copies will hold 0 for it.
         */
        RealmPortfolioSumsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            // Returns a fresh object each time, never this, so changing the copy cannot alter the
            // original.
            return new RealmPortfolioSumsColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException if either argument is column info for a
            // different model class.
            final RealmPortfolioSumsColumnInfo src = (RealmPortfolioSumsColumnInfo) rawSrc;
            final RealmPortfolioSumsColumnInfo dst = (RealmPortfolioSumsColumnInfo) rawDst;
            dst.openPLColorIndex = src.openPLColorIndex;
            dst.positionTypeIndex = src.positionTypeIndex;
            dst.dailyPLColorIndex = src.dailyPLColorIndex;
            dst.marketValueShortIndex = src.marketValueShortIndex;
            dst.openPLShortIndex = src.openPLShortIndex;
            dst.openPLIndex = src.openPLIndex;
            dst.dailyPLShortIndex = src.dailyPLShortIndex;
            dst.marketValueIndex = src.marketValueIndex;
            dst.currSignIndex = src.currSignIndex;
            dst.portfolioIDIndex = src.portfolioIDIndex;
            dst.dailyPLPercIndex = src.dailyPLPercIndex;
            dst.openPLPercIndex = src.openPLPercIndex;
            dst.dailyPLIndex = src.dailyPLIndex;
            dst.ClosedPLSumIndex = src.ClosedPLSumIndex;
            dst.ClosedPLSumColorIndex = src.ClosedPLSumColorIndex;
            // maxColumnIndexValue is carried over as well, so a copied info can still size the
            // builder in copy.
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class is initialised; every caller of getExpectedObjectSchemaInfo
     * receives this same object.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indexes for this instance, assigned only in realm$injectObjectContext. Every accessor
     * dereferences it, so the context must be injected before any getter or setter runs.
     */
    private RealmPortfolioSumsColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. It then holds the Realm, the bound row, the
     * default-value flag and the excluded fields that the accessors consult.
     */
    private ProxyState<com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums> proxyState;

    /**
     * The body only marks construction as finished. proxyState has no initializer here, so
     * realm$injectObjectContext must already have run when this body executes, or the call throws
     * NullPointerException. The setters use isUnderConstruction() to choose their branch, and this
     * call closes that phase for the instance.
     */
    com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Moves the Realm, row, column info, default-value flag and excluded fields out of the shared
     * object context into a new ProxyState. The early return makes any later call a no-op, so the
     * state injected first is never replaced. The context must be filled beforehand, as
     * newProxyInstance does; otherwise this reads whatever the context currently holds.
     */
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds this model's column info. newProxyInstance fetches it
        // from the schema for RealmPortfolioSums.
        this.columnInfo = (RealmPortfolioSumsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // newProxyInstance sets this flag to false, which makes setters called during construction
        // return without writing.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the Realm is still usable before every read, then reads the string at
     * openPLColorIndex from the bound row. The column is nullable, so a null cell comes back as
     * null. The other string getters follow this two-step pattern with their own index.
     */
    @SuppressWarnings("cast")
    public String realmGet$openPLColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.openPLColorIndex);
    }

    /**
     * Works in two modes. During construction, the write is dropped unless the context allowed
     * default values; if allowed, it goes straight to the table at the row's index. After
     * construction, the Realm is checked first, then null clears the cell and any other value is
     * stored as given. The other string setters repeat this exact shape for their own column.
     */
    public void realmSet$openPLColor(String value) {
        if (proxyState.isUnderConstruction()) {
            // Returning here leaves the row unchanged. copy fills the row before newProxyInstance
            // wraps it, so without this guard, writes made during construction could overwrite the
            // copied values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Writes through the Table with the row index rather than through the Row. This skips
            // the checkIfValid call that the post-construction branch makes.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.openPLColorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.openPLColorIndex, row.getIndex(), value, true);
        } else {
            // Outside construction, every write checks the Realm first, so writing to an invalid
            // Realm fails before the row is touched.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.openPLColorIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.openPLColorIndex, value);
        }
    }

    /**
     * Reads positionType the same way realmGet$openPLColor does. toString calls it on this proxy;
     * copy and the insert paths call it on whatever object they are given.
     */
    @SuppressWarnings("cast")
    public String realmGet$positionType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.positionTypeIndex);
    }

    /**
     * Reached from both JSON readers whenever the positionType key is present, including an
     * explicit null. A missing key never calls it, so the stored value stays.
     */
    public void realmSet$positionType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.positionTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.positionTypeIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.positionTypeIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.positionTypeIndex, value);
        }
    }

    /**
     * Read path for dailyPLColor. Once the Realm is no longer valid, the check fails before the
     * row is read.
     */
    @SuppressWarnings("cast")
    public String realmGet$dailyPLColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dailyPLColorIndex);
    }

    /**
     * createDetachedCopy calls realmSet$ on a plain model instance, not on a proxy, so this
     * version runs only for managed objects.
     */
    public void realmSet$dailyPLColor(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dailyPLColorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.dailyPLColorIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.dailyPLColorIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.dailyPLColorIndex, value);
        }
    }

    /**
     * Returns the stored text unchanged; nothing in this class formats or parses marketValueShort.
     */
    @SuppressWarnings("cast")
    public String realmGet$marketValueShort() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.marketValueShortIndex);
    }

    /**
     * After construction, a null clears marketValueShort through Row.setNull instead of storing a
     * string.
     */
    public void realmSet$marketValueShort(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.marketValueShortIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.marketValueShortIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.marketValueShortIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.marketValueShortIndex, value);
        }
    }

    /**
     * The index comes from columnInfo.openPLShortIndex, which was resolved by name, so a different
     * column order in the file does not break this read.
     */
    @SuppressWarnings("cast")
    public String realmGet$openPLShort() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.openPLShortIndex);
    }

    /**
     * openPLShort setter. When default values are allowed during construction, the write lands at
     * row.getIndex() in this proxy's table.
     */
    public void realmSet$openPLShort(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.openPLShortIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.openPLShortIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.openPLShortIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.openPLShortIndex, value);
        }
    }

    /**
     * openPL's name is a prefix of openPLColor, openPLShort and openPLPerc, but each of them has
     * its own index, so this reads only the openPL column.
     */
    @SuppressWarnings("cast")
    public String realmGet$openPL() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.openPLIndex);
    }

    /**
     * Setter for openPL. The stream reader matches keys exactly, so a key such as openPLPerc never
     * lands here.
     */
    public void realmSet$openPL(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.openPLIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.openPLIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.openPLIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.openPLIndex, value);
        }
    }

    /**
     * Nothing is kept on the proxy; each call reads dailyPLShort from the row again.
     */
    @SuppressWarnings("cast")
    public String realmGet$dailyPLShort() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dailyPLShortIndex);
    }

    /**
     * Setter for dailyPLShort. In the post-construction branch, the Realm check comes before the
     * null test, so even clearing the column needs a usable Realm.
     */
    public void realmSet$dailyPLShort(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dailyPLShortIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.dailyPLShortIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.dailyPLShortIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.dailyPLShortIndex, value);
        }
    }

    /**
     * marketValue is stored as text; any numeric meaning is left to whoever reads it.
     */
    @SuppressWarnings("cast")
    public String realmGet$marketValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.marketValueIndex);
    }

    /**
     * marketValue setter. The stream path can pass it the text form of a JSON number, because
     * nextString accepts numbers.
     */
    public void realmSet$marketValue(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.marketValueIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.marketValueIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.marketValueIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.marketValueIndex, value);
        }
    }

    /**
     * currSign getter. null is a legal stored value here because the column is nullable.
     */
    @SuppressWarnings("cast")
    public String realmGet$currSign() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.currSignIndex);
    }

    /**
     * currSign setter. It has the same construction guard as the others, so during construction it
     * does nothing unless default values are accepted.
     */
    public void realmSet$currSign(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.currSignIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.currSignIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.currSignIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.currSignIndex, value);
        }
    }

    /**
     * The column holds a long and the (int) cast keeps only the low 32 bits. For example, a stored
     * 2^32+1 reads back as 1. Values written through realmSet$portfolioID are ints, so they come
     * back unchanged.
     */
    @SuppressWarnings("cast")
    public int realmGet$portfolioID() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.portfolioIDIndex);
    }

    /**
     * There is no null branch: the parameter is a primitive int and the schema makes this column
     * required.
     */
    public void realmSet$portfolioID(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.portfolioIDIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.portfolioIDIndex, value);
        }
    }

    /**
     * dailyPLPerc comes back as text; nothing here converts it to a number.
     */
    @SuppressWarnings("cast")
    public String realmGet$dailyPLPerc() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dailyPLPercIndex);
    }

    /**
     * dailyPLPerc setter. Values are stored as given, including strings that do not look like
     * numbers.
     */
    public void realmSet$dailyPLPerc(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dailyPLPercIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.dailyPLPercIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.dailyPLPercIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.dailyPLPercIndex, value);
        }
    }

    /**
     * openPLPerc getter. copy passes its result to builder.addString.
     */
    @SuppressWarnings("cast")
    public String realmGet$openPLPerc() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.openPLPercIndex);
    }

    /**
     * openPLPerc setter. During construction the write goes through the Table at the row's index;
     * afterwards it goes through the Row.
     */
    public void realmSet$openPLPerc(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.openPLPercIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.openPLPercIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.openPLPercIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.openPLPercIndex, value);
        }
    }

    /**
     * Reads dailyPL, which is a separate column from dailyPLShort, dailyPLPerc and dailyPLColor
     * despite the shared prefix.
     */
    @SuppressWarnings("cast")
    public String realmGet$dailyPL() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dailyPLIndex);
    }

    /**
     * dailyPL setter. createOrUpdateUsingJsonObject calls it on an object whose construction has
     * already finished, so it takes the post-construction branch.
     */
    public void realmSet$dailyPL(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dailyPLIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.dailyPLIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.dailyPLIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.dailyPLIndex, value);
        }
    }

    /**
     * Reads the column stored as "ClosedPLSum", capital C included, the same spelling the JSON
     * keys must use.
     */
    @SuppressWarnings("cast")
    public String realmGet$ClosedPLSum() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ClosedPLSumIndex);
    }

    /**
     * ClosedPLSum setter. Both readers match keys case-sensitively, so a key spelled closedPLSum
     * never reaches it.
     */
    public void realmSet$ClosedPLSum(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ClosedPLSumIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.ClosedPLSumIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ClosedPLSumIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.ClosedPLSumIndex, value);
        }
    }

    /**
     * Reads ClosedPLSumColor, the last column registered, the same way as the other string
     * getters.
     */
    @SuppressWarnings("cast")
    public String realmGet$ClosedPLSumColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ClosedPLSumColorIndex);
    }

    /**
     * Last setter. It uses the same two-mode logic and clears ClosedPLSumColor on null.
     */
    public void realmSet$ClosedPLSumColor(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ClosedPLSumColorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.ClosedPLSumColorIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.ClosedPLSumColorIndex);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.ClosedPLSumColorIndex, value);
        }
    }

    /**
     * Describes the class as Realm should find it: stored name "RealmPortfolioSums", 15 persisted
     * properties and 0 computed ones, in the same order the column info registers them. All
     * fourteen string properties pass false for all three flags.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmPortfolioSums", 15, 0);
        builder.addPersistedProperty("openPLColor", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("positionType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dailyPLColor", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("marketValueShort", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("openPLShort", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("openPL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dailyPLShort", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("marketValue", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("currSign", RealmFieldType.STRING, false, false, false);
        // portfolioID is the only property passed true as the last flag. It is also the only one
        // whose JSON null is rejected by both readers.
        builder.addPersistedProperty("portfolioID", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("dailyPLPerc", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("openPLPerc", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dailyPL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ClosedPLSum", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ClosedPLSumColor", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the object cached at class initialisation, so all callers share one schema
     * description.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info against the given schema on each call. Proxies do not call this;
     * they take theirs from the object context.
     */
    public static RealmPortfolioSumsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmPortfolioSumsColumnInfo(schemaInfo);
    }

    /**
     * Must equal the stored name used in the schema lookup and in createExpectedObjectSchemaInfo.
     */
    public static String getSimpleClassName() {
        return "RealmPortfolioSums";
    }

    /**
     * Exposes the same stored name as a compile-time constant, for code that needs it without
     * calling a method.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RealmPortfolioSums";
    }

    /**
     * Creates a new managed object first, then applies only the keys present in json; absent keys
     * keep whatever the new row already holds. No existing row is looked up, so every call adds a
     * row. For example, {"openPL":"12.5","portfolioID":3} sets two columns and leaves the other
     * thirteen as they were created.
     */
    @SuppressWarnings("cast")
    public static com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Empty list, so no field is excluded when the object is created.
        final List<String> excludeFields = Collections.<String> emptyList();
        com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums obj = realm.createObjectInternal(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class, true, excludeFields);
        // has() is also true for an explicit JSON null, so isNull() decides between clearing the
        // column and storing the value.
        if (json.has("openPLColor")) {
            if (json.isNull("openPLColor")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPLColor(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPLColor((String) json.getString("openPLColor"));
            }
        }
        if (json.has("positionType")) {
            if (json.isNull("positionType")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$positionType(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$positionType((String) json.getString("positionType"));
            }
        }
        if (json.has("dailyPLColor")) {
            if (json.isNull("dailyPLColor")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPLColor(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPLColor((String) json.getString("dailyPLColor"));
            }
        }
        if (json.has("marketValueShort")) {
            if (json.isNull("marketValueShort")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$marketValueShort(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$marketValueShort((String) json.getString("marketValueShort"));
            }
        }
        if (json.has("openPLShort")) {
            if (json.isNull("openPLShort")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPLShort(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPLShort((String) json.getString("openPLShort"));
            }
        }
        if (json.has("openPL")) {
            if (json.isNull("openPL")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPL(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPL((String) json.getString("openPL"));
            }
        }
        if (json.has("dailyPLShort")) {
            if (json.isNull("dailyPLShort")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPLShort(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPLShort((String) json.getString("dailyPLShort"));
            }
        }
        if (json.has("marketValue")) {
            if (json.isNull("marketValue")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$marketValue(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$marketValue((String) json.getString("marketValue"));
            }
        }
        if (json.has("currSign")) {
            if (json.isNull("currSign")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$currSign(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$currSign((String) json.getString("currSign"));
            }
        }
        // portfolioID has no null path: a JSON null raises IllegalArgumentException. Otherwise
        // getInt supplies the value, and throws JSONException when the value cannot be read as a
        // number.
        if (json.has("portfolioID")) {
            if (json.isNull("portfolioID")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'portfolioID' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$portfolioID((int) json.getInt("portfolioID"));
            }
        }
        if (json.has("dailyPLPerc")) {
            if (json.isNull("dailyPLPerc")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPLPerc(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPLPerc((String) json.getString("dailyPLPerc"));
            }
        }
        if (json.has("openPLPerc")) {
            if (json.isNull("openPLPerc")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPLPerc(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPLPerc((String) json.getString("openPLPerc"));
            }
        }
        if (json.has("dailyPL")) {
            if (json.isNull("dailyPL")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPL(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPL((String) json.getString("dailyPL"));
            }
        }
        if (json.has("ClosedPLSum")) {
            if (json.isNull("ClosedPLSum")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$ClosedPLSum(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$ClosedPLSum((String) json.getString("ClosedPLSum"));
            }
        }
        if (json.has("ClosedPLSumColor")) {
            if (json.isNull("ClosedPLSumColor")) {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$ClosedPLSumColor(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$ClosedPLSumColor((String) json.getString("ClosedPLSumColor"));
            }
        }
        // Returns the managed object created at the start, now holding the supplied values.
        return obj;
    }

    /**
     * Unlike the JSONObject path, this fills a plain model instance from the stream and only then
     * hands it to copyToRealm, so nothing reaches the Realm if parsing throws partway. Unknown
     * keys are skipped. A key that appears twice is applied both times, so the last value wins.
     */
    @TargetApi(11)
    @SuppressWarnings("cast")
    public static com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model instance, not a proxy, so these setters only write its Java fields.
        com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums obj = new com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums();
        // The reader must be positioned at the start of a JSON object; beginObject throws
        // otherwise.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are compared exactly and case-sensitively, so "openPL" does not catch
            // "openPLColor". Any name that matches no branch falls to the skip branch.
            if (name.equals("openPLColor")) {
                // skipValue consumes the null token before the field is cleared. Without it, the
                // reader would still be on the null when the loop asks for the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPLColor(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPLColor((String) reader.nextString());
                }
            } else if (name.equals("positionType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$positionType(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$positionType((String) reader.nextString());
                }
            } else if (name.equals("dailyPLColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPLColor(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPLColor((String) reader.nextString());
                }
            } else if (name.equals("marketValueShort")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$marketValueShort(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$marketValueShort((String) reader.nextString());
                }
            } else if (name.equals("openPLShort")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPLShort(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPLShort((String) reader.nextString());
                }
            } else if (name.equals("openPL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPL(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPL((String) reader.nextString());
                }
            } else if (name.equals("dailyPLShort")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPLShort(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPLShort((String) reader.nextString());
                }
            } else if (name.equals("marketValue")) {
                // nextString also accepts a JSON number and returns its text, so 1500.25 in the
                // stream is stored as the string "1500.25".
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$marketValue(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$marketValue((String) reader.nextString());
                }
            } else if (name.equals("currSign")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$currSign(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$currSign((String) reader.nextString());
                }
            } else if (name.equals("portfolioID")) {
                // nextInt reads a number, or a numeric string, that fits exactly in an int;
                // anything else throws before any value is set.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed first, but the exception still ends the read, and
                    // copyToRealm is never reached.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'portfolioID' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$portfolioID((int) reader.nextInt());
                }
            } else if (name.equals("dailyPLPerc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPLPerc(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPLPerc((String) reader.nextString());
                }
            } else if (name.equals("openPLPerc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPLPerc(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$openPLPerc((String) reader.nextString());
                }
            } else if (name.equals("dailyPL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPL(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$dailyPL((String) reader.nextString());
                }
            } else if (name.equals("ClosedPLSum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$ClosedPLSum(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$ClosedPLSum((String) reader.nextString());
                }
            } else if (name.equals("ClosedPLSumColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$ClosedPLSumColor(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) obj).realmSet$ClosedPLSumColor((String) reader.nextString());
                }
            } else {
                // Skips the whole value, including nested objects and arrays, so unrelated keys do
                // not disturb parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader just after this object.
        reader.endObject();
        // The managed object returned here is a different object from obj, which stays unmanaged.
        return realm.copyToRealm(obj);
    }

    /**
     * copy uses this to wrap a row that already holds the copied values. Passing false for default
     * values keeps construction-time setter calls from overwriting them.
     */
    private static com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Hand the row over to the new proxy through the shared object context
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class), false, Collections.<String>emptyList());
        com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy proxyObject = new com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy();
        // Cleared right after construction so that a later construction reading the context does
        // not pick up this row.
        objectContext.clear();
        return proxyObject;
    }

    /**
     * Returns the input unchanged when it is already managed by a Realm with the same path, and
     * rejects managed objects owned by another thread. Otherwise it returns the cached copy if
     * this object was already copied with the same cache, and only then makes a new one through
     * copy. update is passed to copy as given.
     */
    public static com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums copyOrUpdate(Realm realm, RealmPortfolioSumsColumnInfo columnInfo, com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // Compared before the path, so a same-path object from another thread still throws.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // A managed object from a different file on the same thread falls through and is
            // copied into this Realm.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their copies, so an object reached twice does not get
        // two rows.
        RealmModel realmObject = (RealmModel) cache.get(object);
        if (realmObject != null) {
            return (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums) realmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Collects the new row's values in an OsObjectBuilder, creates the row in one step and wraps
     * it in a proxy. Each value comes from the source object's getter, and null strings go to the
     * builder as they are.
     */
    public static com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums copy(Realm realm, RealmPortfolioSumsColumnInfo columnInfo, com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Repeats the cache check so that callers reaching copy directly also get the existing
        // copy instead of a second row.
        RealmObjectProxy realmObjectProxy = (RealmObjectProxy)cache.get(newObject);
        if (realmObjectProxy != null) {
            return (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums) realmObjectProxy;
        }

        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class);
        // maxColumnIndexValue sizes the builder; flags are the caller's import flags, passed on
        // unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.openPLColorIndex, newObject.realmGet$openPLColor());
        builder.addString(columnInfo.positionTypeIndex, newObject.realmGet$positionType());
        builder.addString(columnInfo.dailyPLColorIndex, newObject.realmGet$dailyPLColor());
        builder.addString(columnInfo.marketValueShortIndex, newObject.realmGet$marketValueShort());
        builder.addString(columnInfo.openPLShortIndex, newObject.realmGet$openPLShort());
        builder.addString(columnInfo.openPLIndex, newObject.realmGet$openPL());
        builder.addString(columnInfo.dailyPLShortIndex, newObject.realmGet$dailyPLShort());
        builder.addString(columnInfo.marketValueIndex, newObject.realmGet$marketValue());
        builder.addString(columnInfo.currSignIndex, newObject.realmGet$currSign());
        // portfolioID goes in through addInteger; every other value goes through addString.
        builder.addInteger(columnInfo.portfolioIDIndex, newObject.realmGet$portfolioID());
        builder.addString(columnInfo.dailyPLPercIndex, newObject.realmGet$dailyPLPerc());
        builder.addString(columnInfo.openPLPercIndex, newObject.realmGet$openPLPerc());
        builder.addString(columnInfo.dailyPLIndex, newObject.realmGet$dailyPL());
        builder.addString(columnInfo.ClosedPLSumIndex, newObject.realmGet$ClosedPLSum());
        builder.addString(columnInfo.ClosedPLSumColorIndex, newObject.realmGet$ClosedPLSumColor());

        // Create the underlying object and cache it
        Row row = builder.createNewObject();
        // The proxy is made after the row exists, so it binds to a row that already holds every
        // value.
        com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Keyed on the source object, so copyOrUpdate and copy return this proxy if the same
        // source comes up again.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes one object as a new row through native table calls without building a proxy, and
     * returns the new row index. An object already managed by a Realm with the same path is not
     * copied; its existing row index comes back and nothing is written. Null strings are skipped
     * rather than written, so those columns keep the value the new row was created with.
     */
    public static long insert(Realm realm, com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class);
        // The native pointer is fetched once and reused for every set call below.
        long tableNativePtr = table.getNativePtr();
        RealmPortfolioSumsColumnInfo columnInfo = (RealmPortfolioSumsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class);
        long rowIndex = OsObject.createRow(table);
        // The source object is mapped to its new row index before any column is filled.
        cache.put(object, rowIndex);
        String realmGet$openPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPLColor();
        if (realmGet$openPLColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLColorIndex, rowIndex, realmGet$openPLColor, false);
        }
        String realmGet$positionType = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$positionType();
        if (realmGet$positionType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionTypeIndex, rowIndex, realmGet$positionType, false);
        }
        String realmGet$dailyPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPLColor();
        if (realmGet$dailyPLColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dailyPLColorIndex, rowIndex, realmGet$dailyPLColor, false);
        }
        String realmGet$marketValueShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$marketValueShort();
        if (realmGet$marketValueShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.marketValueShortIndex, rowIndex, realmGet$marketValueShort, false);
        }
        String realmGet$openPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPLShort();
        if (realmGet$openPLShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLShortIndex, rowIndex, realmGet$openPLShort, false);
        }
        String realmGet$openPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPL();
        if (realmGet$openPL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLIndex, rowIndex, realmGet$openPL, false);
        }
        String realmGet$dailyPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPLShort();
        if (realmGet$dailyPLShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dailyPLShortIndex, rowIndex, realmGet$dailyPLShort, false);
        }
        String realmGet$marketValue = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$marketValue();
        if (realmGet$marketValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.marketValueIndex, rowIndex, realmGet$marketValue, false);
        }
        String realmGet$currSign = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$currSign();
        if (realmGet$currSign != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currSignIndex, rowIndex, realmGet$currSign, false);
        }
        // Written unconditionally, because the int getter cannot return null.
        Table.nativeSetLong(tableNativePtr, columnInfo.portfolioIDIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$portfolioID(), false);
        String realmGet$dailyPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPLPerc();
        if (realmGet$dailyPLPerc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dailyPLPercIndex, rowIndex, realmGet$dailyPLPerc, false);
        }
        String realmGet$openPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPLPerc();
        if (realmGet$openPLPerc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLPercIndex, rowIndex, realmGet$openPLPerc, false);
        }
        String realmGet$dailyPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPL();
        if (realmGet$dailyPL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dailyPLIndex, rowIndex, realmGet$dailyPL, false);
        }
        String realmGet$ClosedPLSum = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$ClosedPLSum();
        if (realmGet$ClosedPLSum != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ClosedPLSumIndex, rowIndex, realmGet$ClosedPLSum, false);
        }
        String realmGet$ClosedPLSumColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$ClosedPLSumColor();
        if (realmGet$ClosedPLSumColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ClosedPLSumColorIndex, rowIndex, realmGet$ClosedPLSumColor, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, native pointer and column info are fetched once for the
     * whole iteration. An object already in the cache is skipped, so an object that repeats in the
     * iterator, or was inserted earlier with the same cache, gets only one row. For example,
     * iterating [a, b, a] over unmanaged objects creates two rows.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class);
        long tableNativePtr = table.getNativePtr();
        RealmPortfolioSumsColumnInfo columnInfo = (RealmPortfolioSumsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class);
        com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums object = null;
        while (objects.hasNext()) {
            // The cast throws ClassCastException if the iterator yields a different model type.
            object = (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object in this Realm adds its existing row index to the cache and
                    // causes no writes.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$openPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPLColor();
                if (realmGet$openPLColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.openPLColorIndex, rowIndex, realmGet$openPLColor, false);
                }
                String realmGet$positionType = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$positionType();
                if (realmGet$positionType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.positionTypeIndex, rowIndex, realmGet$positionType, false);
                }
                String realmGet$dailyPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPLColor();
                if (realmGet$dailyPLColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dailyPLColorIndex, rowIndex, realmGet$dailyPLColor, false);
                }
                String realmGet$marketValueShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$marketValueShort();
                if (realmGet$marketValueShort != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.marketValueShortIndex, rowIndex, realmGet$marketValueShort, false);
                }
                String realmGet$openPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPLShort();
                if (realmGet$openPLShort != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.openPLShortIndex, rowIndex, realmGet$openPLShort, false);
                }
                String realmGet$openPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPL();
                if (realmGet$openPL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.openPLIndex, rowIndex, realmGet$openPL, false);
                }
                String realmGet$dailyPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPLShort();
                if (realmGet$dailyPLShort != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dailyPLShortIndex, rowIndex, realmGet$dailyPLShort, false);
                }
                String realmGet$marketValue = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$marketValue();
                if (realmGet$marketValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.marketValueIndex, rowIndex, realmGet$marketValue, false);
                }
                String realmGet$currSign = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$currSign();
                if (realmGet$currSign != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currSignIndex, rowIndex, realmGet$currSign, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.portfolioIDIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$portfolioID(), false);
                String realmGet$dailyPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPLPerc();
                if (realmGet$dailyPLPerc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dailyPLPercIndex, rowIndex, realmGet$dailyPLPerc, false);
                }
                String realmGet$openPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPLPerc();
                if (realmGet$openPLPerc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.openPLPercIndex, rowIndex, realmGet$openPLPerc, false);
                }
                String realmGet$dailyPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPL();
                if (realmGet$dailyPL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dailyPLIndex, rowIndex, realmGet$dailyPL, false);
                }
                String realmGet$ClosedPLSum = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$ClosedPLSum();
                if (realmGet$ClosedPLSum != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ClosedPLSumIndex, rowIndex, realmGet$ClosedPLSum, false);
                }
                String realmGet$ClosedPLSumColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$ClosedPLSumColor();
                if (realmGet$ClosedPLSumColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ClosedPLSumColorIndex, rowIndex, realmGet$ClosedPLSumColor, false);
                }
            }
        }
    }

    /**
     * Same flow as the single insert, except that a null string is written as an explicit null
     * instead of being skipped. No existing row is looked up, so an object not already managed at
     * this Realm's path always gets a new row.
     */
    public static long insertOrUpdate(Realm realm, com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class);
        long tableNativePtr = table.getNativePtr();
        RealmPortfolioSumsColumnInfo columnInfo = (RealmPortfolioSumsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$openPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPLColor();
        if (realmGet$openPLColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLColorIndex, rowIndex, realmGet$openPLColor, false);
        } else {
            // Sets the cell to null explicitly, where insert would leave the cell untouched.
            Table.nativeSetNull(tableNativePtr, columnInfo.openPLColorIndex, rowIndex, false);
        }
        String realmGet$positionType = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$positionType();
        if (realmGet$positionType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionTypeIndex, rowIndex, realmGet$positionType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.positionTypeIndex, rowIndex, false);
        }
        String realmGet$dailyPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPLColor();
        if (realmGet$dailyPLColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dailyPLColorIndex, rowIndex, realmGet$dailyPLColor, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dailyPLColorIndex, rowIndex, false);
        }
        String realmGet$marketValueShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$marketValueShort();
        if (realmGet$marketValueShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.marketValueShortIndex, rowIndex, realmGet$marketValueShort, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.marketValueShortIndex, rowIndex, false);
        }
        String realmGet$openPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPLShort();
        if (realmGet$openPLShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLShortIndex, rowIndex, realmGet$openPLShort, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.openPLShortIndex, rowIndex, false);
        }
        String realmGet$openPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPL();
        if (realmGet$openPL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLIndex, rowIndex, realmGet$openPL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.openPLIndex, rowIndex, false);
        }
        String realmGet$dailyPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPLShort();
        if (realmGet$dailyPLShort != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dailyPLShortIndex, rowIndex, realmGet$dailyPLShort, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dailyPLShortIndex, rowIndex, false);
        }
        String realmGet$marketValue = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$marketValue();
        if (realmGet$marketValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.marketValueIndex, rowIndex, realmGet$marketValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.marketValueIndex, rowIndex, false);
        }
        String realmGet$currSign = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$currSign();
        if (realmGet$currSign != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currSignIndex, rowIndex, realmGet$currSign, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.currSignIndex, rowIndex, false);
        }
        // portfolioID is written the same way as in insert, with no null case.
        Table.nativeSetLong(tableNativePtr, columnInfo.portfolioIDIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$portfolioID(), false);
        String realmGet$dailyPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPLPerc();
        if (realmGet$dailyPLPerc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dailyPLPercIndex, rowIndex, realmGet$dailyPLPerc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dailyPLPercIndex, rowIndex, false);
        }
        String realmGet$openPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPLPerc();
        if (realmGet$openPLPerc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.openPLPercIndex, rowIndex, realmGet$openPLPerc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.openPLPercIndex, rowIndex, false);
        }
        String realmGet$dailyPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPL();
        if (realmGet$dailyPL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dailyPLIndex, rowIndex, realmGet$dailyPL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dailyPLIndex, rowIndex, false);
        }
        String realmGet$ClosedPLSum = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$ClosedPLSum();
        if (realmGet$ClosedPLSum != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ClosedPLSumIndex, rowIndex, realmGet$ClosedPLSum, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ClosedPLSumIndex, rowIndex, false);
        }
        String realmGet$ClosedPLSumColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$ClosedPLSumColor();
        if (realmGet$ClosedPLSumColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ClosedPLSumColorIndex, rowIndex, realmGet$ClosedPLSumColor, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ClosedPLSumColorIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate with the same cache rules as the bulk insert. Each distinct
     * object gets one row, and managed rows from this Realm are recorded without writes. Nulls are
     * written explicitly.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class);
        long tableNativePtr = table.getNativePtr();
        RealmPortfolioSumsColumnInfo columnInfo = (RealmPortfolioSumsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class);
        com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums object = null;
        while (objects.hasNext()) {
            object = (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums) objects.next();
            // Uses containsKey rather than get, so any cached entry counts, whatever index it maps
            // to.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$openPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPLColor();
                if (realmGet$openPLColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.openPLColorIndex, rowIndex, realmGet$openPLColor, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.openPLColorIndex, rowIndex, false);
                }
                String realmGet$positionType = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$positionType();
                if (realmGet$positionType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.positionTypeIndex, rowIndex, realmGet$positionType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.positionTypeIndex, rowIndex, false);
                }
                String realmGet$dailyPLColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPLColor();
                if (realmGet$dailyPLColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dailyPLColorIndex, rowIndex, realmGet$dailyPLColor, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dailyPLColorIndex, rowIndex, false);
                }
                String realmGet$marketValueShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$marketValueShort();
                if (realmGet$marketValueShort != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.marketValueShortIndex, rowIndex, realmGet$marketValueShort, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.marketValueShortIndex, rowIndex, false);
                }
                String realmGet$openPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPLShort();
                if (realmGet$openPLShort != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.openPLShortIndex, rowIndex, realmGet$openPLShort, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.openPLShortIndex, rowIndex, false);
                }
                String realmGet$openPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPL();
                if (realmGet$openPL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.openPLIndex, rowIndex, realmGet$openPL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.openPLIndex, rowIndex, false);
                }
                String realmGet$dailyPLShort = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPLShort();
                if (realmGet$dailyPLShort != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dailyPLShortIndex, rowIndex, realmGet$dailyPLShort, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dailyPLShortIndex, rowIndex, false);
                }
                String realmGet$marketValue = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$marketValue();
                if (realmGet$marketValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.marketValueIndex, rowIndex, realmGet$marketValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.marketValueIndex, rowIndex, false);
                }
                String realmGet$currSign = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$currSign();
                if (realmGet$currSign != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currSignIndex, rowIndex, realmGet$currSign, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.currSignIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.portfolioIDIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$portfolioID(), false);
                String realmGet$dailyPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPLPerc();
                if (realmGet$dailyPLPerc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dailyPLPercIndex, rowIndex, realmGet$dailyPLPerc, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dailyPLPercIndex, rowIndex, false);
                }
                String realmGet$openPLPerc = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$openPLPerc();
                if (realmGet$openPLPerc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.openPLPercIndex, rowIndex, realmGet$openPLPerc, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.openPLPercIndex, rowIndex, false);
                }
                String realmGet$dailyPL = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$dailyPL();
                if (realmGet$dailyPL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dailyPLIndex, rowIndex, realmGet$dailyPL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dailyPLIndex, rowIndex, false);
                }
                String realmGet$ClosedPLSum = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$ClosedPLSum();
                if (realmGet$ClosedPLSum != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ClosedPLSumIndex, rowIndex, realmGet$ClosedPLSum, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ClosedPLSumIndex, rowIndex, false);
                }
                String realmGet$ClosedPLSumColor = ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface)object).realmGet$ClosedPLSumColor();
                if (realmGet$ClosedPLSumColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ClosedPLSumColorIndex, rowIndex, realmGet$ClosedPLSumColor, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ClosedPLSumColorIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of realmObject, stopping at maxDepth. The cache remembers each copy
     * and the smallest depth at which it was reached. A later visit at the same or a greater depth
     * reuses the copy as is; a visit at a smaller depth refills the same instance and records the
     * new depth. For example, with maxDepth 2, depth 3 returns null. An object cached at depth 2
     * and met again at depth 1 is refilled; met again at depth 2 after that, it is reused.
     */
    public static com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums createDetachedCopy(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A null input or a depth beyond the limit returns null, not an empty object.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums> cachedObject = (CacheData) cache.get(realmObject);
        com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums();
            // Recorded with the depth of this first visit, which later visits compare against.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            }
            // Reuses the same instance, so anything already holding it sees the refreshed values.
            unmanagedObject = cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$openPLColor(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$openPLColor());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$positionType(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$positionType());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$dailyPLColor(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$dailyPLColor());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$marketValueShort(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$marketValueShort());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$openPLShort(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$openPLShort());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$openPL(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$openPL());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$dailyPLShort(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$dailyPLShort());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$marketValue(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$marketValue());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$currSign(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$currSign());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$portfolioID(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$portfolioID());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$dailyPLPerc(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$dailyPLPerc());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$openPLPerc(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$openPLPerc());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$dailyPL(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$dailyPL());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$ClosedPLSum(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$ClosedPLSum());
        ((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) unmanagedObject).realmSet$ClosedPLSumColor(((com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface) realmObject).realmGet$ClosedPLSumColor());
        // The result is a plain model instance that holds copies of every column value, and it no
        // longer reads from the Realm.
        return unmanagedObject;
    }

    /**
     * Renders each column as {name:value}, separated by commas, inside "RealmPortfolioSums =
     * proxy[...]". A null string prints as null. For example, a row whose strings are all null and
     * whose portfolioID is 7 prints "{openPLColor:null}" and so on through to "{portfolioID:7}".
     * An invalid object returns "Invalid object" before any getter, and its validity check, runs.
     */
    @Override
    @SuppressWarnings("cast")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmPortfolioSums = proxy[");
        stringBuilder.append("{openPLColor:");
        // Each non-null string getter runs twice, once for the test and once for the append, so
        // there are two row reads per column.
        stringBuilder.append(realmGet$openPLColor() != null ? realmGet$openPLColor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionType:");
        stringBuilder.append(realmGet$positionType() != null ? realmGet$positionType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dailyPLColor:");
        stringBuilder.append(realmGet$dailyPLColor() != null ? realmGet$dailyPLColor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{marketValueShort:");
        stringBuilder.append(realmGet$marketValueShort() != null ? realmGet$marketValueShort() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openPLShort:");
        stringBuilder.append(realmGet$openPLShort() != null ? realmGet$openPLShort() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openPL:");
        stringBuilder.append(realmGet$openPL() != null ? realmGet$openPL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dailyPLShort:");
        stringBuilder.append(realmGet$dailyPLShort() != null ? realmGet$dailyPLShort() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{marketValue:");
        stringBuilder.append(realmGet$marketValue() != null ? realmGet$marketValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currSign:");
        stringBuilder.append(realmGet$currSign() != null ? realmGet$currSign() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{portfolioID:");
        // Appended without a null check because the int getter cannot return null.
        stringBuilder.append(realmGet$portfolioID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dailyPLPerc:");
        stringBuilder.append(realmGet$dailyPLPerc() != null ? realmGet$dailyPLPerc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openPLPerc:");
        stringBuilder.append(realmGet$openPLPerc() != null ? realmGet$openPLPerc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dailyPL:");
        stringBuilder.append(realmGet$dailyPL() != null ? realmGet$dailyPL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ClosedPLSum:");
        stringBuilder.append(realmGet$ClosedPLSum() != null ? realmGet$ClosedPLSum() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ClosedPLSumColor:");
        stringBuilder.append(realmGet$ClosedPLSumColor() != null ? realmGet$ClosedPLSumColor() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's state. copyOrUpdate and the insert paths read it to tell managed
     * objects from unmanaged ones and to find their Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash comes from where the object lives, not from its values: the Realm path, the table
     * name and the row index, mixed with the 17/31 scheme. Two proxies for the same row hash
     * equally, which matches equals. The row index is folded to 32 bits by XOR of its halves. For
     * example, index 5 gives 5, and 2^32+1 gives (2^32+1) ^ 1 = 2^32, which casts to 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null path or table name contributes 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only to another instance of exactly this proxy class bound to the same Realm path,
     * table name and row index. Field values are never compared, so two rows holding identical
     * data are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Compares getClass rather than using instanceof, so a plain RealmPortfolioSums instance
        // is never equal to a proxy.
        if (com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.class != o.getClass()) return false;
        com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy aRealmPortfolioSums = (com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmPortfolioSums.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, while null against non-null does
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmPortfolioSums.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // A matching path and table but a different row index means a different object.
        if (proxyState.getRow$realm().getIndex() != aRealmPortfolioSums.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
