/*
 * Maps the StockScreenerDefines model onto a row of a Realm table keyed by the integer lang. It
 * exposes one object link (primaryFilters) and three object lists (secondaryFilters,
 * defaultColumns, defaultSortColumns) through realmGet$/realmSet$ accessors that read and write
 * that row directly. Static helpers do the rest: they describe the expected schema and build the
 * column-index map, import from a JSONObject or a streaming JsonReader, copy unmanaged graphs in
 * (copyOrUpdate, copy, update), bulk-write graphs by row index (insert, insertOrUpdate), and copy
 * managed rows back out (createDetachedCopy). A proxy gets its Realm, row and column map from the
 * thread-local BaseRealm.objectContext, so each construction site in this class sets that context
 * first and clears it afterwards. The copy, insert and detach helpers pass a caller-supplied cache
 * through the linked types' helpers, so shared or cyclic references resolve to one result.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The proxy to provide access to models' data as well as other useful methods for the RealmObjectSchema
 * {@link io.realm.internal.Table}.
 */
@SuppressWarnings("all")
public class com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy extends com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines
    implements RealmObjectProxy, com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface {

    /**
     * Holds the table column index of each of the five persisted properties. Each index is looked
     * up by property name in the live schema rather than fixed in code, so the accessors follow
     * the columns wherever the schema places them. Every accessor and static helper reads its
     * indices from an instance of this class, and copy(boolean) produces a mutable or immutable
     * duplicate.
     */
    static final class StockScreenerDefinesColumnInfo extends ColumnInfo {
        long langIndex;
        long primaryFiltersIndex;
        long secondaryFiltersIndex;
        long defaultColumnsIndex;
        long defaultSortColumnsIndex;
        /**
         * Highest column index in the table, read from the schema rather than derived from the
         * five fields above. copy and update use it to size their OsObjectBuilder.
         */
        long maxColumnIndexValue;

        /**
         * Reads indices for the schema class named StockScreenerDefines. That name must match the
         * one used by createExpectedObjectSchemaInfo and ClassNameHelper, or this lookup would
         * describe a different class. super(5) reserves room for the five column details added
         * below.
         */
        StockScreenerDefinesColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("StockScreenerDefines");
            this.langIndex = addColumnDetails("lang", "lang", objectSchemaInfo);
            this.primaryFiltersIndex = addColumnDetails("primaryFilters", "primaryFilters", objectSchemaInfo);
            this.secondaryFiltersIndex = addColumnDetails("secondaryFilters", "secondaryFilters", objectSchemaInfo);
            this.defaultColumnsIndex = addColumnDetails("defaultColumns", "defaultColumns", objectSchemaInfo);
            this.defaultSortColumnsIndex = addColumnDetails("defaultSortColumns", "defaultSortColumns", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Used by copy(boolean). The super call copies the base details and records mutability,
         * then copy(src, this) moves over the six index fields that exist only in this subclass.
         */
        StockScreenerDefinesColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new StockScreenerDefinesColumnInfo(this, mutable);
        }

        /**
         * Transfers each index field one by one. A property added to the class must also be copied
         * here; otherwise a copy keeps the Java default of 0 for it, which points at column 0.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts assume the arguments are this class's column map; passing any other
            // ColumnInfo subclass throws ClassCastException.
            final StockScreenerDefinesColumnInfo src = (StockScreenerDefinesColumnInfo) rawSrc;
            final StockScreenerDefinesColumnInfo dst = (StockScreenerDefinesColumnInfo) rawDst;
            dst.langIndex = src.langIndex;
            dst.primaryFiltersIndex = src.primaryFiltersIndex;
            dst.secondaryFiltersIndex = src.secondaryFiltersIndex;
            dst.defaultColumnsIndex = src.defaultColumnsIndex;
            dst.defaultSortColumnsIndex = src.defaultSortColumnsIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class is initialised. getExpectedObjectSchemaInfo returns this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields are filled in only by realm$injectObjectContext, and every accessor dereferences
     * them, so a proxy cannot be used before injection has run.
     */
    private StockScreenerDefinesColumnInfo columnInfo;
    private ProxyState<com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines> proxyState;
    /**
     * Lazily created RealmList wrappers over this row's three link lists. The matching getter
     * builds each one on first use and returns the same live object afterwards; nothing in this
     * class resets them.
     */
    private RealmList<KeyValueRealm> defaultColumnsRealmList;
    private RealmList<KeyValueRealm> defaultSortColumnsRealmList;
    private RealmList<SecondaryFiltersRealm> secondaryFiltersRealmList;

    /**
     * The body relies on proxyState having been assigned by realm$injectObjectContext before it
     * runs, using the context that each constructor call in this class sets just beforehand.
     * Marking construction finished switches every setter from its default-value path to its
     * normal write path.
     */
    com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column map, default-value flag and excluded-field list from the
     * thread-local context into a new ProxyState. The null check makes any later call a no-op, so
     * the first context seen is the one kept. The context must be set before construction and
     * cleared after it, as newProxyInstance does.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // This cast requires the context to hold this class's column map. Each caller here passes
        // either realm.getSchema().getColumnInfo(StockScreenerDefines.class) or a
        // StockScreenerDefinesColumnInfo directly.
        this.columnInfo = (StockScreenerDefinesColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // These two values matter only while construction is unfinished. During that window they
        // decide whether the setters below store a model default or drop it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$lang() {
        // checkIfValid throws when the Realm instance is closed or is used from another thread. A
        // stale proxy therefore fails here instead of reading the row.
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a 64-bit integer and the cast keeps its low 32 bits. That round-trips
        // exactly for keys written from an int, and every writer in this class supplies the key as
        // an int.
        return (int) proxyState.getRow$realm().getLong(columnInfo.langIndex);
    }

    /**
     * Once the row exists the key cannot change: after construction, any call throws, even one
     * with the value already stored. During construction the call is silently ignored, because the
     * key was fixed when the row was created.
     */
    public void realmSet$lang(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary Key
        proxyState.getRealm$realm().checkIfValid();
        // checkIfValid runs first, so a closed or wrong-thread Realm reports that problem before
        // the key error is raised.
        throw new io.realm.exceptions.RealmException("Primary key field 'lang' cannot be changed after object was created.");
    }

    /**
     * Returns null for an empty link. Otherwise it builds a managed PrimaryFiltersRealm over the
     * linked row, passing false and an empty exclusion list so that the new object applies no
     * default values. A fresh object is made on every call; nothing is cached for this link.
     */
    public PrimaryFiltersRealm realmGet$primaryFilters() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.primaryFiltersIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(PrimaryFiltersRealm.class, proxyState.getRow$realm().getLink(columnInfo.primaryFiltersIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$primaryFilters(PrimaryFiltersRealm value) {
        // While the object is still being constructed, the incoming value is a model default. It
        // is stored only when the context accepts defaults and the field is not excluded; JSON
        // import relies on this to keep defaults away from fields the JSON will supply.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("primaryFilters")) {
                return;
            }
            // A link can only point at an existing row, so an unmanaged default is first copied
            // into the Realm; from this point value is a managed object or null.
            if (value != null && !(RealmObject.isManaged(value))) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.primaryFiltersIndex);
            } else {
                proxyState.checkValidObject(value);
                // Writes through the table using the row index of both ends of the link. The final
                // true passes the default flag, since this value came from construction.
                row.getTable().setLink(columnInfo.primaryFiltersIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            // Returning here keeps the construction path away from the validity check and the
            // ordinary write below.
            return;
        }

        // Normal path. A null value clears the link. Any other value must pass checkValidObject,
        // which rejects objects that are not valid and managed by this same Realm, so callers copy
        // unmanaged objects in first.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.primaryFiltersIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.primaryFiltersIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * The returned RealmList is live over the row's OsList, so adds and removes made through it
     * change the stored list directly. The wrapper is built once and reused on later calls.
     */
    public RealmList<SecondaryFiltersRealm> realmGet$secondaryFilters() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (secondaryFiltersRealmList != null) {
            return secondaryFiltersRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.secondaryFiltersIndex);
            secondaryFiltersRealmList = new RealmList<SecondaryFiltersRealm>(SecondaryFiltersRealm.class, osList, proxyState.getRealm$realm());
            return secondaryFiltersRealmList;
        }
    }

    /**
     * During construction, an unmanaged default list is first rebuilt in the same order, with each
     * non-null unmanaged item replaced by its managed copy; managed and null items are kept as
     * they are. Unlike realmSet$primaryFilters there is no return after that step, so the rebuilt
     * list falls through to the same write used after construction.
     */
    public void realmSet$secondaryFilters(RealmList<SecondaryFiltersRealm> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("secondaryFilters")) {
                return;
            }
            // A managed list is used as it is. Only an unmanaged list needs its items moved into
            // the Realm before their row indices can be read.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<SecondaryFiltersRealm> original = value;
                value = new RealmList<SecondaryFiltersRealm>();
                for (SecondaryFiltersRealm item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // The write below replaces the stored items with value's items, in order. Example: stored
        // [A,B,C] and value [D,E,F] give three setRow calls and no resize. Value [D,E] clears the
        // list and appends two rows. A null value clears the list and stops.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.secondaryFiltersIndex);
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element in place.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                SecondaryFiltersRealm linkedObject = value.get(i);
                // Each item is validated just before its row index is read, so a single item that
                // is not managed by this Realm throws from inside the loop.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // removeAll runs before the null check, so a null value empties the stored list rather
            // than leaving it unchanged.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                SecondaryFiltersRealm linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Same lazy, cached pattern as realmGet$secondaryFilters, but over the defaultColumns column
     * with KeyValueRealm items. It keeps its own wrapper, separate from the one for
     * defaultSortColumns.
     */
    public RealmList<KeyValueRealm> realmGet$defaultColumns() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (defaultColumnsRealmList != null) {
            return defaultColumnsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.defaultColumnsIndex);
            defaultColumnsRealmList = new RealmList<KeyValueRealm>(KeyValueRealm.class, osList, proxyState.getRealm$realm());
            return defaultColumnsRealmList;
        }
    }

    /**
     * Same construction rules as realmSet$secondaryFilters: defaults are honoured only when
     * accepted and when defaultColumns is not in the exclusion list, and they then fall through to
     * the common write.
     */
    public void realmSet$defaultColumns(RealmList<KeyValueRealm> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("defaultColumns")) {
                return;
            }
            // Copying unmanaged items in here is what makes the later getIndex calls possible,
            // since only managed items have a row.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<KeyValueRealm> original = value;
                value = new RealmList<KeyValueRealm>();
                for (KeyValueRealm item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Sizes are compared against the stored list read fresh from the row, not against the
        // cached wrapper, although both cover the same OsList.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.defaultColumnsIndex);
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element in place.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                KeyValueRealm linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // A size mismatch rebuilds the list from scratch. Example: 5 stored and 3 given leaves
            // exactly those 3, in the given order.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                KeyValueRealm linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Third lazy list getter. It uses defaultSortColumnsIndex and caches its own wrapper,
     * independent of defaultColumns even though both hold KeyValueRealm.
     */
    public RealmList<KeyValueRealm> realmGet$defaultSortColumns() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (defaultSortColumnsRealmList != null) {
            return defaultSortColumnsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.defaultSortColumnsIndex);
            defaultSortColumnsRealmList = new RealmList<KeyValueRealm>(KeyValueRealm.class, osList, proxyState.getRealm$realm());
            return defaultSortColumnsRealmList;
        }
    }

    /**
     * Mirrors realmSet$defaultColumns but writes defaultSortColumnsIndex and checks the name
     * defaultSortColumns against the exclusion list. The two KeyValueRealm lists are written
     * independently of each other.
     */
    public void realmSet$defaultSortColumns(RealmList<KeyValueRealm> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("defaultSortColumns")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<KeyValueRealm> original = value;
                value = new RealmList<KeyValueRealm>();
                for (KeyValueRealm item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // As in the other list setters, in-place replacement is used only when both lengths match;
        // in every other case the list is cleared and then appended to.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.defaultSortColumnsIndex);
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element in place.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                KeyValueRealm linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                KeyValueRealm linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Gives Realm helpers and this class's setters access to the injected state. The setters use
     * it to read the row index of linked proxies.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Describes the table this proxy expects: class name StockScreenerDefines, five persisted
     * properties and no computed ones, matching the five add calls below.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("StockScreenerDefines", 5, 0);
        // lang is the integer primary key and is marked required. This matches the key guard in
        // realmSet$lang and the null rejection in createUsingJsonStream.
        builder.addPersistedProperty("lang", RealmFieldType.INTEGER, true, true, true);
        // Link targets are named by their schema class names. Both KeyValueRealm lists point at
        // the same target table.
        builder.addPersistedLinkProperty("primaryFilters", RealmFieldType.OBJECT, "PrimaryFiltersRealm");
        builder.addPersistedLinkProperty("secondaryFilters", RealmFieldType.LIST, "SecondaryFiltersRealm");
        builder.addPersistedLinkProperty("defaultColumns", RealmFieldType.LIST, "KeyValueRealm");
        builder.addPersistedLinkProperty("defaultSortColumns", RealmFieldType.LIST, "KeyValueRealm");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column indices against the given schema; each call returns a new map.
     */
    public static StockScreenerDefinesColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new StockScreenerDefinesColumnInfo(schemaInfo);
    }

    /**
     * Returns the same internal name as ClassNameHelper.INTERNAL_CLASS_NAME. Both must stay equal
     * to the literal used in the schema builder and in the ColumnInfo constructor.
     */
    public static String getSimpleClassName() {
        return "StockScreenerDefines";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "StockScreenerDefines";
    }

    /**
     * Imports one JSONObject. With update true, the row whose lang equals the JSON key is reused
     * when it exists; otherwise a new row is created, and a missing lang is rejected. After that,
     * each link field present in the JSON overwrites the stored value, and fields absent from the
     * JSON are not touched.
     */
    @SuppressWarnings("cast")
    public static com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Records which link fields the JSON supplies, so that creating a new object does not
        // write model defaults into fields that are about to be set from the JSON. The capacity of
        // 4 matches the four link fields.
        final List<String> excludeFields = new ArrayList<String>(4);
        com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy obj = null;
        // JSONObject.isNull is true for a missing key as well as for an explicit null. Either case
        // skips the search, leaves rowIndex at NO_MATCH and falls through to creation.
        if (update) {
            Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
            StockScreenerDefinesColumnInfo columnInfo = (StockScreenerDefinesColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
            long pkColumnIndex = columnInfo.langIndex;
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("lang")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("lang"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set with acceptDefaultValue false, so binding to the existing
                    // row applies no model defaults. It is cleared in finally even if construction
                    // throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. Only here does excludeFields matter,
        // because only here is a new object constructed with defaults.
        if (obj == null) {
            if (json.has("primaryFilters")) {
                excludeFields.add("primaryFilters");
            }
            if (json.has("secondaryFilters")) {
                excludeFields.add("secondaryFilters");
            }
            if (json.has("defaultColumns")) {
                excludeFields.add("defaultColumns");
            }
            if (json.has("defaultSortColumns")) {
                excludeFields.add("defaultSortColumns");
            }
            if (json.has("lang")) {
                if (json.isNull("lang")) {
                    obj = (io.realm.com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy) realm.createObjectInternal(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy) realm.createObjectInternal(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class, json.getInt("lang"), true, excludeFields);
                }
            } else {
                // Thrown after excludeFields is filled but before any row is created, so a JSON
                // object without lang writes nothing.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'lang'.");
            }
        }

        // From here both paths handle fields the same way: an absent field is left alone, an
        // explicit null clears it, and a value replaces it. Example: update is true, a row with
        // lang 1 exists, and the JSON is {"lang":1,"defaultColumns":[{..},{..}]}. primaryFilters
        // and the other two lists keep their stored values, while defaultColumns is emptied and
        // receives two items.
        if (json.has("primaryFilters")) {
            if (json.isNull("primaryFilters")) {
                obj.realmSet$primaryFilters(null);
            } else {
                // The nested object goes through the linked type's JSON import with the same
                // update flag, then the result is linked here.
                com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm primaryFiltersObj = com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("primaryFilters"), update);
                obj.realmSet$primaryFilters(primaryFiltersObj);
            }
        }
        if (json.has("secondaryFilters")) {
            if (json.isNull("secondaryFilters")) {
                obj.realmSet$secondaryFilters(null);
            } else {
                // Clearing and then appending leaves the stored list holding exactly the array's
                // items, in array order; an empty array leaves it empty.
                obj.realmGet$secondaryFilters().clear();
                JSONArray array = json.getJSONArray("secondaryFilters");
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be a JSON object. getJSONObject throws JSONException for
                    // anything else, including null elements.
                    com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$secondaryFilters().add(item);
                }
            }
        }
        if (json.has("defaultColumns")) {
            if (json.isNull("defaultColumns")) {
                obj.realmSet$defaultColumns(null);
            } else {
                obj.realmGet$defaultColumns().clear();
                JSONArray array = json.getJSONArray("defaultColumns");
                for (int i = 0; i < array.length(); i++) {
                    com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$defaultColumns().add(item);
                }
            }
        }
        if (json.has("defaultSortColumns")) {
            if (json.isNull("defaultSortColumns")) {
                obj.realmSet$defaultSortColumns(null);
            } else {
                obj.realmGet$defaultSortColumns().clear();
                JSONArray array = json.getJSONArray("defaultSortColumns");
                for (int i = 0; i < array.length(); i++) {
                    com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$defaultSortColumns().add(item);
                }
            }
        }
        // The returned proxy is bound either to the reused row or to the newly created one.
        return obj;
    }

    /**
     * Parses one JSON object from the reader into a new unmanaged StockScreenerDefines, then
     * copies the whole graph into the Realm with a single copyToRealm call. Unlike the JSONObject
     * import, there is no update mode here.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        final com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines obj = new com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines();
        // The model is filled through the proxy interface's setters. The cast relies on
        // StockScreenerDefines implementing that interface.
        final com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface objProxy = (com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) obj;
        reader.beginObject();
        // Keys may arrive in any order. An unknown key is skipped together with its whole value,
        // and a repeated key simply overwrites the earlier value on the unmanaged object.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("lang")) {
                // lang is required. A JSON null is consumed and then rejected, and nextInt throws
                // for values that do not fit an int.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$lang((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lang' to null.");
                }
                // Set only after a non-null key has been stored, because the null branch throws
                // before reaching this line.
                jsonHasPrimaryKey = true;
            } else if (name.equals("primaryFilters")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$primaryFilters(null);
                } else {
                    // The nested object is read from the same reader, so the callee must consume
                    // exactly that object's tokens for this loop to resume at the next key.
                    com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm primaryFiltersObj = com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$primaryFilters(primaryFiltersObj);
                }
            } else if (name.equals("secondaryFilters")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$secondaryFilters(null);
                } else {
                    // A fresh empty list is installed first. Each item parsed between beginArray
                    // and endArray is then appended to it through the getter.
                    objProxy.realmSet$secondaryFilters(new RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$secondaryFilters().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("defaultColumns")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$defaultColumns(null);
                } else {
                    // Same array handling as secondaryFilters, producing KeyValueRealm items for
                    // defaultColumns.
                    objProxy.realmSet$defaultColumns(new RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$defaultColumns().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("defaultSortColumns")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$defaultSortColumns(null);
                } else {
                    objProxy.realmSet$defaultSortColumns(new RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$defaultSortColumns().add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        // endObject needs every value above to have been fully consumed, either by a branch or by
        // skipValue.
        reader.endObject();
        // Checked only after the whole object has been read, so a lang key that appears last is
        // still accepted.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'lang'.");
        }
        // The managed copy is returned, not obj; obj itself stays unmanaged.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a proxy. The context carries the Realm, row and column map into
     * realm$injectObjectContext during construction, with defaults refused so the row's stored
     * values stay untouched, and it is cleared right after.
     */
    @SuppressWarnings("cast")
    private static com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(StockScreenerDefines.class), false, Collections.<String> emptyList());
        com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy obj = new com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Entry point for bringing a model into this Realm. An object already managed by a Realm with
     * the same path is returned unchanged, and one managed on another thread is rejected.
     * Otherwise the cache is consulted first. With update, a row whose lang matches is reused
     * through update(); in every other case copy() creates a new row.
     */
    public static com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines copyOrUpdate(Realm realm, StockScreenerDefinesColumnInfo columnInfo, com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            // Only a proxy that is bound to a Realm goes through this check or shortcut.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path test, so an object from another thread is
                // refused even when it belongs to the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the results already produced in this operation. A hit
        // returns that result, so an object reached twice is brought in once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines) cachedRealmObject;
        } else {
            com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines realmObject = null;
            // canUpdate starts as the caller's flag and drops to false when no row carries the
            // same key, turning an update into a plain copy.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
                long pkColumnIndex = columnInfo.langIndex;
                long rowIndex = table.findFirstLong(pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang());
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    // Clearing the context in finally keeps a failed construction from leaving a
                    // stale context for the next proxy built on this thread.
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new io.realm.com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy();
                        // The proxy for the existing row is cached before update() runs, so links
                        // in the graph that lead back to this object resolve to it instead of
                        // recursing again.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // update() overwrites the matched row. copy() makes a new row but still receives the
            // update flag, which it passes on to linked objects.
            if (canUpdate) {
                return update(realm, columnInfo, realmObject, object, cache, flags);
            } else {
                return copy(realm, columnInfo, object, update, cache, flags);
            }
        }
    }

    /**
     * Creates a new row holding only lang, caches its proxy, then fills the link and the lists
     * through that proxy's setters. Each linked object comes from the cache if it was already
     * handled, or else from the linked type's copyOrUpdate with the same update flag.
     */
    public static com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines copy(Realm realm, StockScreenerDefinesColumnInfo columnInfo, com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines) cachedRealmObject;
        } else {
            // newObject may be unmanaged or managed by a Realm at another path; either way it is
            // read only through the interface getters.
            com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface realmObjectSource = (com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) newObject;

            Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
            // The builder collects values by column index up to maxColumnIndexValue. Only the key
            // goes in here, because the link and lists are set afterwards on the created row.
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addInteger(columnInfo.langIndex, realmObjectSource.realmGet$lang());

            // createNewObject inserts the row, and newProxyInstance binds a proxy to it with
            // defaults refused.
            com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
            // Caching here, before any link is followed, lets a cycle that returns to newObject
            // stop at this copy.
            cache.put(newObject, realmObjectCopy);

            // Construction is already finished on realmObjectCopy, so these setters write straight
            // to the row. A null source link is written as null; otherwise the cached or newly
            // copied managed object is linked.
            com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm primaryFiltersObj = realmObjectSource.realmGet$primaryFilters();
            if (primaryFiltersObj == null) {
                realmObjectCopy.realmSet$primaryFilters(null);
            } else {
                com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm cachePrimaryFilters = (com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm) cache.get(primaryFiltersObj);
                if (cachePrimaryFilters != null) {
                    realmObjectCopy.realmSet$primaryFilters(cachePrimaryFilters);
                } else {
                    realmObjectCopy.realmSet$primaryFilters(com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.PrimaryFiltersRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class), primaryFiltersObj, update, cache, flags));
                }
            }

            // A non-null source list is rebuilt in order on the new row. A null source list leaves
            // the new row's list untouched.
            RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm> secondaryFiltersList = realmObjectSource.realmGet$secondaryFilters();
            if (secondaryFiltersList != null) {
                RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm> secondaryFiltersRealmList = realmObjectCopy.realmGet$secondaryFilters();
                secondaryFiltersRealmList.clear();
                // Items are resolved one at a time through the cache, so an item already handled
                // in this operation is reused rather than copied again.
                for (int i = 0; i < secondaryFiltersList.size(); i++) {
                    com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm item = secondaryFiltersList.get(i);
                    com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm cacheitem = (com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm) cache.get(item);
                    if (cacheitem != null) {
                        secondaryFiltersRealmList.add(cacheitem);
                    } else {
                        secondaryFiltersRealmList.add(com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.SecondaryFiltersRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class), item, update, cache, flags));
                    }
                }
            }

            // Same rebuild for defaultColumns, with KeyValueRealm's copyOrUpdate used for items
            // not yet cached.
            RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultColumnsList = realmObjectSource.realmGet$defaultColumns();
            if (defaultColumnsList != null) {
                RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultColumnsRealmList = realmObjectCopy.realmGet$defaultColumns();
                defaultColumnsRealmList.clear();
                for (int i = 0; i < defaultColumnsList.size(); i++) {
                    com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm item = defaultColumnsList.get(i);
                    com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm cacheitem = (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm) cache.get(item);
                    if (cacheitem != null) {
                        defaultColumnsRealmList.add(cacheitem);
                    } else {
                        defaultColumnsRealmList.add(com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class), item, update, cache, flags));
                    }
                }
            }

            // Same rebuild for defaultSortColumns. It shares the cache with defaultColumns, so a
            // KeyValueRealm appearing in both lists is copied once.
            RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultSortColumnsList = realmObjectSource.realmGet$defaultSortColumns();
            if (defaultSortColumnsList != null) {
                RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultSortColumnsRealmList = realmObjectCopy.realmGet$defaultSortColumns();
                defaultSortColumnsRealmList.clear();
                for (int i = 0; i < defaultSortColumnsList.size(); i++) {
                    com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm item = defaultSortColumnsList.get(i);
                    com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm cacheitem = (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm) cache.get(item);
                    if (cacheitem != null) {
                        defaultSortColumnsRealmList.add(cacheitem);
                    } else {
                        defaultSortColumnsRealmList.add(com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class), item, update, cache, flags));
                    }
                }
            }
            // This proxy is also the value cached for newObject.
            return realmObjectCopy;
        }
    }

    /**
     * Writes the object and everything it links to directly into the tables by row index, without
     * creating proxies, and returns the object's row index. A managed object of this Realm just
     * returns its own index. A lang already present in the table throws. The cache maps models to
     * row indices, so shared or cyclic references are inserted once.
     */
    public static long insert(Realm realm, com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            // A managed object of this Realm already has a row, so its index is returned and
            // nothing is written.
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
        long tableNativePtr = table.getNativePtr();
        com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.StockScreenerDefinesColumnInfo columnInfo = (com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.StockScreenerDefinesColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
        long pkColumnIndex = columnInfo.langIndex;
        long rowIndex = Table.NO_MATCH;
        // The key is also kept boxed so it can be passed to throwDuplicatePrimaryKeyException.
        Object primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang());
        }
        // insert never overwrites: a key not found creates a row with that key, and a key found
        // throws. Example: the table holds lang 1; inserting an object with lang 1 throws, while
        // lang 2 creates a new row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before links are followed, so a child that leads back here finds this index
        // instead of inserting again.
        cache.put(object, rowIndex);

        // The row was just created, so a null link is simply not written.
        com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm primaryFiltersObj = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$primaryFilters();
        if (primaryFiltersObj != null) {
            Long cachePrimaryFilters = cache.get(primaryFiltersObj);
            if (cachePrimaryFilters == null) {
                cachePrimaryFilters = com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.insert(realm, primaryFiltersObj, cache);
            }
            // The child's row index, whether taken from the cache or returned by its insert, is
            // linked with the default flag false.
            Table.nativeSetLink(tableNativePtr, columnInfo.primaryFiltersIndex, rowIndex, cachePrimaryFilters, false);
        }

        RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm> secondaryFiltersList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$secondaryFilters();
        if (secondaryFiltersList != null) {
            // Items are appended in source order. Children not yet in the cache are inserted first
            // so their index is known.
            OsList secondaryFiltersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.secondaryFiltersIndex);
            for (com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm secondaryFiltersRealmItem : secondaryFiltersList) {
                Long cacheItemIndexsecondaryFilters = cache.get(secondaryFiltersRealmItem);
                if (cacheItemIndexsecondaryFilters == null) {
                    cacheItemIndexsecondaryFilters = com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.insert(realm, secondaryFiltersRealmItem, cache);
                }
                secondaryFiltersOsList.addRow(cacheItemIndexsecondaryFilters);
            }
        }

        RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultColumnsList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$defaultColumns();
        if (defaultColumnsList != null) {
            // A separate OsList is opened for each list column of the same row.
            OsList defaultColumnsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.defaultColumnsIndex);
            for (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm defaultColumnsRealmItem : defaultColumnsList) {
                Long cacheDefaultColumnsRealmItemIndex = cache.get(defaultColumnsRealmItem);
                if (cacheDefaultColumnsRealmItemIndex == null) {
                    cacheDefaultColumnsRealmItemIndex = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, defaultColumnsRealmItem, cache);
                }
                defaultColumnsOsList.addRow(cacheDefaultColumnsRealmItemIndex);
            }
        }

        RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultSortColumnsList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$defaultSortColumns();
        if (defaultSortColumnsList != null) {
            OsList defaultSortColumnsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.defaultSortColumnsIndex);
            for (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm defaultSortColumnsRealmItem : defaultSortColumnsList) {
                Long cacheDefaultSortColumnsRealmItemIndex = cache.get(defaultSortColumnsRealmItem);
                if (cacheDefaultSortColumnsRealmItemIndex == null) {
                    cacheDefaultSortColumnsRealmItemIndex = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, defaultSortColumnsRealmItem, cache);
                }
                defaultSortColumnsOsList.addRow(cacheDefaultSortColumnsRealmItemIndex);
            }
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, native pointer and column map are looked up once, then each
     * object follows the single-object steps.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
        long tableNativePtr = table.getNativePtr();
        StockScreenerDefinesColumnInfo columnInfo = (StockScreenerDefinesColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
        long pkColumnIndex = columnInfo.langIndex;
        com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines object = null;
        while (objects.hasNext()) {
            object = (com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines) objects.next();
            // Skipping objects already in the cache prevents a duplicate-key error for an object
            // that appears twice in the iterator or was already inserted as another object's
            // child.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object of this Realm is only recorded with its existing index;
                        // its links are not written again.
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang());
                } else {
                    // As in the single insert, an existing key throws, which stops the rest of the
                    // batch.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);

                com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm primaryFiltersObj = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$primaryFilters();
                if (primaryFiltersObj != null) {
                    Long cachePrimaryFilters = cache.get(primaryFiltersObj);
                    if (cachePrimaryFilters == null) {
                        cachePrimaryFilters = com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.insert(realm, primaryFiltersObj, cache);
                    }
                    // table.setLink with the default flag false has the same effect as
                    // Table.nativeSetLink in the single-object form.
                    table.setLink(columnInfo.primaryFiltersIndex, rowIndex, cachePrimaryFilters, false);
                }

                RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm> secondaryFiltersList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$secondaryFilters();
                if (secondaryFiltersList != null) {
                    OsList secondaryFiltersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.secondaryFiltersIndex);
                    for (com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm secondaryFiltersRealmItem : secondaryFiltersList) {
                        Long cacheItemIndexsecondaryFilters = cache.get(secondaryFiltersRealmItem);
                        if (cacheItemIndexsecondaryFilters == null) {
                            cacheItemIndexsecondaryFilters = com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.insert(realm, secondaryFiltersRealmItem, cache);
                        }
                        secondaryFiltersOsList.addRow(cacheItemIndexsecondaryFilters);
                    }
                }

                RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultColumnsList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$defaultColumns();
                if (defaultColumnsList != null) {
                    OsList defaultColumnsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.defaultColumnsIndex);
                    for (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm defaultColumnsRealmItem : defaultColumnsList) {
                        Long cacheDefaultColumnsRealmItemIndex = cache.get(defaultColumnsRealmItem);
                        if (cacheDefaultColumnsRealmItemIndex == null) {
                            cacheDefaultColumnsRealmItemIndex = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, defaultColumnsRealmItem, cache);
                        }
                        defaultColumnsOsList.addRow(cacheDefaultColumnsRealmItemIndex);
                    }
                }

                RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultSortColumnsList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$defaultSortColumns();
                if (defaultSortColumnsList != null) {
                    OsList defaultSortColumnsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.defaultSortColumnsIndex);
                    for (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm defaultSortColumnsRealmItem : defaultSortColumnsList) {
                        Long cacheDefaultSortColumnsRealmItemIndex = cache.get(defaultSortColumnsRealmItem);
                        if (cacheDefaultSortColumnsRealmItemIndex == null) {
                            cacheDefaultSortColumnsRealmItemIndex = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, defaultSortColumnsRealmItem, cache);
                        }
                        defaultSortColumnsOsList.addRow(cacheDefaultSortColumnsRealmItemIndex);
                    }
                }
            }
        }
    }

    /**
     * Like insert, except that an existing key reuses its row, and every field is then overwritten
     * from the object. A null link is cleared and a null list is emptied, whereas insert would
     * leave them alone. Returns the row index used.
     */
    public static long insertOrUpdate(Realm realm, com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
        long tableNativePtr = table.getNativePtr();
        com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.StockScreenerDefinesColumnInfo columnInfo = (com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.StockScreenerDefinesColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
        long pkColumnIndex = columnInfo.langIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang());
        }
        // Only the key-not-found case creates a row; a found key keeps rowIndex and the fields of
        // that row are overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang());
        }
        // Cached before the links are followed, as in insert, so cycles reuse this index.
        cache.put(object, rowIndex);

        com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm primaryFiltersObj = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$primaryFilters();
        if (primaryFiltersObj != null) {
            Long cachePrimaryFilters = cache.get(primaryFiltersObj);
            if (cachePrimaryFilters == null) {
                cachePrimaryFilters = com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.insertOrUpdate(realm, primaryFiltersObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.primaryFiltersIndex, rowIndex, cachePrimaryFilters, false);
        } else {
            // Clearing on null is needed because the row may be an existing one that still holds
            // an old link.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.primaryFiltersIndex, rowIndex);
        }

        // The stored list is opened before the sizes are compared. A null source list fails the
        // size test, so it is emptied and left empty.
        OsList secondaryFiltersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.secondaryFiltersIndex);
        RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm> secondaryFiltersList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$secondaryFilters();
        if (secondaryFiltersList != null && secondaryFiltersList.size() == secondaryFiltersOsList.size()) {
            // For lists of equal lengths, set each element in place.
            int objects = secondaryFiltersList.size();
            for (int i = 0; i < objects; i++) {
                com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm secondaryFiltersRealmItem = secondaryFiltersList.get(i);
                Long cacheItemIndexsecondaryFilters = cache.get(secondaryFiltersRealmItem);
                if (cacheItemIndexsecondaryFilters == null) {
                    // Children go through the linked type's insertOrUpdate, matching this method's
                    // mode, after a cache lookup.
                    cacheItemIndexsecondaryFilters = com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.insertOrUpdate(realm, secondaryFiltersRealmItem, cache);
                }
                secondaryFiltersOsList.setRow(i, cacheItemIndexsecondaryFilters);
            }
        } else {
            secondaryFiltersOsList.removeAll();
            if (secondaryFiltersList != null) {
                for (com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm secondaryFiltersRealmItem : secondaryFiltersList) {
                    Long cacheItemIndexsecondaryFilters = cache.get(secondaryFiltersRealmItem);
                    if (cacheItemIndexsecondaryFilters == null) {
                        cacheItemIndexsecondaryFilters = com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.insertOrUpdate(realm, secondaryFiltersRealmItem, cache);
                    }
                    secondaryFiltersOsList.addRow(cacheItemIndexsecondaryFilters);
                }
            }
        }

        // Example: stored defaultColumns has 4 items and the object has 2. The sizes differ, so
        // the list is emptied and 2 rows are appended. With 2 stored and 2 given, both positions
        // are overwritten in place.
        OsList defaultColumnsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.defaultColumnsIndex);
        RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultColumnsList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$defaultColumns();
        if (defaultColumnsList != null && defaultColumnsList.size() == defaultColumnsOsList.size()) {
            // For lists of equal lengths, set each element in place.
            int objects = defaultColumnsList.size();
            for (int i = 0; i < objects; i++) {
                com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm defaultColumnsRealmItem = defaultColumnsList.get(i);
                Long cacheDefaultColumnsRealmItemIndex = cache.get(defaultColumnsRealmItem);
                if (cacheDefaultColumnsRealmItemIndex == null) {
                    cacheDefaultColumnsRealmItemIndex = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, defaultColumnsRealmItem, cache);
                }
                defaultColumnsOsList.setRow(i, cacheDefaultColumnsRealmItemIndex);
            }
        } else {
            defaultColumnsOsList.removeAll();
            if (defaultColumnsList != null) {
                for (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm defaultColumnsRealmItem : defaultColumnsList) {
                    Long cacheDefaultColumnsRealmItemIndex = cache.get(defaultColumnsRealmItem);
                    if (cacheDefaultColumnsRealmItemIndex == null) {
                        cacheDefaultColumnsRealmItemIndex = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, defaultColumnsRealmItem, cache);
                    }
                    defaultColumnsOsList.addRow(cacheDefaultColumnsRealmItemIndex);
                }
            }
        }

        // Same replace-or-rebuild handling for defaultSortColumns, independent of the
        // defaultColumns result.
        OsList defaultSortColumnsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.defaultSortColumnsIndex);
        RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultSortColumnsList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$defaultSortColumns();
        if (defaultSortColumnsList != null && defaultSortColumnsList.size() == defaultSortColumnsOsList.size()) {
            // For lists of equal lengths, set each element in place.
            int objects = defaultSortColumnsList.size();
            for (int i = 0; i < objects; i++) {
                com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm defaultSortColumnsRealmItem = defaultSortColumnsList.get(i);
                Long cacheDefaultSortColumnsRealmItemIndex = cache.get(defaultSortColumnsRealmItem);
                if (cacheDefaultSortColumnsRealmItemIndex == null) {
                    cacheDefaultSortColumnsRealmItemIndex = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, defaultSortColumnsRealmItem, cache);
                }
                defaultSortColumnsOsList.setRow(i, cacheDefaultSortColumnsRealmItemIndex);
            }
        } else {
            defaultSortColumnsOsList.removeAll();
            if (defaultSortColumnsList != null) {
                for (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm defaultSortColumnsRealmItem : defaultSortColumnsList) {
                    Long cacheDefaultSortColumnsRealmItemIndex = cache.get(defaultSortColumnsRealmItem);
                    if (cacheDefaultSortColumnsRealmItemIndex == null) {
                        cacheDefaultSortColumnsRealmItemIndex = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, defaultSortColumnsRealmItem, cache);
                    }
                    defaultSortColumnsOsList.addRow(cacheDefaultSortColumnsRealmItemIndex);
                }
            }
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, following the same per-object steps. It skips objects already
     * in the cache and only records managed objects of this Realm.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
        long tableNativePtr = table.getNativePtr();
        StockScreenerDefinesColumnInfo columnInfo = (StockScreenerDefinesColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
        long pkColumnIndex = columnInfo.langIndex;
        com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines object = null;
        while (objects.hasNext()) {
            object = (com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$lang());
                }
                cache.put(object, rowIndex);

                com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm primaryFiltersObj = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$primaryFilters();
                if (primaryFiltersObj != null) {
                    Long cachePrimaryFilters = cache.get(primaryFiltersObj);
                    if (cachePrimaryFilters == null) {
                        cachePrimaryFilters = com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.insertOrUpdate(realm, primaryFiltersObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.primaryFiltersIndex, rowIndex, cachePrimaryFilters, false);
                } else {
                    // An existing row's old link is removed when the object has none.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.primaryFiltersIndex, rowIndex);
                }

                OsList secondaryFiltersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.secondaryFiltersIndex);
                RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm> secondaryFiltersList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$secondaryFilters();
                if (secondaryFiltersList != null && secondaryFiltersList.size() == secondaryFiltersOsList.size()) {
                    // Because the list is walked with a for-each, this counter supplies the
                    // position for setRow: 0 for the first item, 1 for the next, and so on.
                    int secondaryFiltersItemIndex = 0;
                    for (com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm secondaryFiltersRealmItem : secondaryFiltersList) {
                        Long cacheItemIndexsecondaryFilters = cache.get(secondaryFiltersRealmItem);
                        if (cacheItemIndexsecondaryFilters == null) {
                            cacheItemIndexsecondaryFilters = com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.insertOrUpdate(realm, secondaryFiltersRealmItem, cache);
                        }
                        secondaryFiltersOsList.setRow(secondaryFiltersItemIndex, cacheItemIndexsecondaryFilters);
                        secondaryFiltersItemIndex++;
                    }
                } else {
                    secondaryFiltersOsList.removeAll();
                    if (secondaryFiltersList != null) {
                        for (com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm secondaryFiltersRealmItem : secondaryFiltersList) {
                            Long cacheItemIndexsecondaryFilters = cache.get(secondaryFiltersRealmItem);
                            if (cacheItemIndexsecondaryFilters == null) {
                                cacheItemIndexsecondaryFilters = com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.insertOrUpdate(realm, secondaryFiltersRealmItem, cache);
                            }
                            secondaryFiltersOsList.addRow(cacheItemIndexsecondaryFilters);
                        }
                    }
                }

                OsList defaultColumnsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.defaultColumnsIndex);
                RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultColumnsList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$defaultColumns();
                if (defaultColumnsList != null && defaultColumnsList.size() == defaultColumnsOsList.size()) {
                    int defaultColumnsItemIndex = 0;
                    for (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm defaultColumnsRealmItem : defaultColumnsList) {
                        Long cacheDefaultColumnsRealmItemIndex = cache.get(defaultColumnsRealmItem);
                        if (cacheDefaultColumnsRealmItemIndex == null) {
                            cacheDefaultColumnsRealmItemIndex = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, defaultColumnsRealmItem, cache);
                        }
                        defaultColumnsOsList.setRow(defaultColumnsItemIndex, cacheDefaultColumnsRealmItemIndex);
                        defaultColumnsItemIndex++;
                    }
                } else {
                    defaultColumnsOsList.removeAll();
                    if (defaultColumnsList != null) {
                        for (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm defaultColumnsRealmItem : defaultColumnsList) {
                            Long cacheDefaultColumnsRealmItemIndex = cache.get(defaultColumnsRealmItem);
                            if (cacheDefaultColumnsRealmItemIndex == null) {
                                cacheDefaultColumnsRealmItemIndex = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, defaultColumnsRealmItem, cache);
                            }
                            defaultColumnsOsList.addRow(cacheDefaultColumnsRealmItemIndex);
                        }
                    }
                }

                OsList defaultSortColumnsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.defaultSortColumnsIndex);
                RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultSortColumnsList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) object).realmGet$defaultSortColumns();
                if (defaultSortColumnsList != null && defaultSortColumnsList.size() == defaultSortColumnsOsList.size()) {
                    int defaultSortColumnsItemIndex = 0;
                    for (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm defaultSortColumnsRealmItem : defaultSortColumnsList) {
                        Long cacheDefaultSortColumnsRealmItemIndex = cache.get(defaultSortColumnsRealmItem);
                        if (cacheDefaultSortColumnsRealmItemIndex == null) {
                            cacheDefaultSortColumnsRealmItemIndex = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, defaultSortColumnsRealmItem, cache);
                        }
                        defaultSortColumnsOsList.setRow(defaultSortColumnsItemIndex, cacheDefaultSortColumnsRealmItemIndex);
                        defaultSortColumnsItemIndex++;
                    }
                } else {
                    defaultSortColumnsOsList.removeAll();
                    if (defaultSortColumnsList != null) {
                        for (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm defaultSortColumnsRealmItem : defaultSortColumnsList) {
                            Long cacheDefaultSortColumnsRealmItemIndex = cache.get(defaultSortColumnsRealmItem);
                            if (cacheDefaultSortColumnsRealmItemIndex == null) {
                                cacheDefaultSortColumnsRealmItemIndex = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, defaultSortColumnsRealmItem, cache);
                            }
                            defaultSortColumnsOsList.addRow(cacheDefaultSortColumnsRealmItemIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, descending at most maxDepth levels. The cache
     * stores each copy together with the smallest depth at which it was reached. A copy reached
     * again at the same or a greater depth is returned as it is; one now reached at a smaller
     * depth is refilled so it carries the extra levels.
     */
    public static com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines createDetachedCopy(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Returns null past the depth limit or for a null source. A null result for a link leaves
        // that link null in the parent copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines();
            // Cached before its fields are copied, so a cycle back to this object at a deeper
            // level returns this same copy instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines) cachedObject.object;
            }
            // Example: an object first copied at depth 3 with maxDepth 3 got null lists. Reached
            // again at depth 1, it is refilled here and its minDepth is lowered to 1, so later
            // visits at depth 2 or deeper return it unchanged.
            unmanagedObject = (com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Both objects are used through the proxy interface: realmSource reads the managed row,
        // and unmanagedCopy receives the values.
        com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface unmanagedCopy = (com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) unmanagedObject;
        com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface realmSource = (com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) realmObject;
        // lang is copied at every depth, including maxDepth. The link below passes currentDepth +
        // 1 and leaves the limit check to the linked type's createDetachedCopy.
        unmanagedCopy.realmSet$lang(realmSource.realmGet$lang());

        // Deep copy of primaryFilters
        unmanagedCopy.realmSet$primaryFilters(com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.createDetachedCopy(realmSource.realmGet$primaryFilters(), currentDepth + 1, maxDepth, cache));

        // Deep copy of secondaryFilters
        if (currentDepth == maxDepth) {
            // At the last allowed depth a list is not followed and is set to null, not to an empty
            // list.
            unmanagedCopy.realmSet$secondaryFilters(null);
        } else {
            RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm> managedsecondaryFiltersList = realmSource.realmGet$secondaryFilters();
            RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm> unmanagedsecondaryFiltersList = new RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm>();
            // The empty list is attached before it is filled, and each item is copied one level
            // deeper.
            unmanagedCopy.realmSet$secondaryFilters(unmanagedsecondaryFiltersList);
            int nextDepth = currentDepth + 1;
            int size = managedsecondaryFiltersList.size();
            for (int i = 0; i < size; i++) {
                com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.createDetachedCopy(managedsecondaryFiltersList.get(i), nextDepth, maxDepth, cache);
                unmanagedsecondaryFiltersList.add(item);
            }
        }

        // Deep copy of defaultColumns
        if (currentDepth == maxDepth) {
            // defaultColumns follows the same depth rule: null at maxDepth, otherwise a new
            // unmanaged list of detached items.
            unmanagedCopy.realmSet$defaultColumns(null);
        } else {
            RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> manageddefaultColumnsList = realmSource.realmGet$defaultColumns();
            RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> unmanageddefaultColumnsList = new RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm>();
            unmanagedCopy.realmSet$defaultColumns(unmanageddefaultColumnsList);
            int nextDepth = currentDepth + 1;
            int size = manageddefaultColumnsList.size();
            for (int i = 0; i < size; i++) {
                com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createDetachedCopy(manageddefaultColumnsList.get(i), nextDepth, maxDepth, cache);
                unmanageddefaultColumnsList.add(item);
            }
        }

        // Deep copy of defaultSortColumns
        if (currentDepth == maxDepth) {
            // defaultSortColumns is handled the same way and shares the cache, so a KeyValueRealm
            // also found in defaultColumns yields the same unmanaged object.
            unmanagedCopy.realmSet$defaultSortColumns(null);
        } else {
            RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> manageddefaultSortColumnsList = realmSource.realmGet$defaultSortColumns();
            RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> unmanageddefaultSortColumnsList = new RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm>();
            unmanagedCopy.realmSet$defaultSortColumns(unmanageddefaultSortColumnsList);
            int nextDepth = currentDepth + 1;
            int size = manageddefaultSortColumnsList.size();
            for (int i = 0; i < size; i++) {
                com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createDetachedCopy(manageddefaultSortColumnsList.get(i), nextDepth, maxDepth, cache);
                unmanageddefaultSortColumnsList.add(item);
            }
        }

        // Returns the new or refilled unmanaged object, which is also the one held in the cache.
        return unmanagedObject;
    }

    /**
     * Overwrites the existing row bound to realmObject with every field of newObject in one
     * builder write, then returns realmObject. Linked objects come from the cache or from the
     * linked type's copyOrUpdate with update forced to true. A null link is written as null and a
     * null list as an empty list.
     */
    static com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines update(Realm realm, StockScreenerDefinesColumnInfo columnInfo, com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines realmObject, com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Sized by maxColumnIndexValue like the builder in copy, but its contents are applied to
        // an existing row rather than used to create one.
        final OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class), columnInfo.maxColumnIndexValue, flags);
        com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface realmObjectSource = (com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxyInterface) newObject;
        // The row was found in copyOrUpdate by this same key, so the value written equals the one
        // already stored.
        builder.addInteger(columnInfo.langIndex, realmObjectSource.realmGet$lang());

        com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm primaryFiltersObj = realmObjectSource.realmGet$primaryFilters();
        if (primaryFiltersObj == null) {
           builder.addNull(columnInfo.primaryFiltersIndex);
        } else {
            com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm cachePrimaryFilters = (com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm) cache.get(primaryFiltersObj);
            if (cachePrimaryFilters != null) {
                builder.addObject(columnInfo.primaryFiltersIndex, cachePrimaryFilters);
            } else {
                // true is passed here instead of a caller flag: inside an update, linked objects
                // with matching keys are updated as well.
                builder.addObject(columnInfo.primaryFiltersIndex, com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.PrimaryFiltersRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class), primaryFiltersObj, true, cache, flags));
            }
        }

        RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm> secondaryFiltersList = realmObjectSource.realmGet$secondaryFilters();
        if (secondaryFiltersList != null) {
            // The resolved managed items are gathered into a new standalone RealmList and handed
            // to the builder whole, replacing the stored list rather than patching it.
            RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm> secondaryFiltersRealmList = new RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm>();
            for (int i = 0; i < secondaryFiltersList.size(); i++) {
                com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm item = secondaryFiltersList.get(i);
                com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm cacheitem = (com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm) cache.get(item);
                if (cacheitem != null) {
                    secondaryFiltersRealmList.add(cacheitem);
                } else {
                    secondaryFiltersRealmList.add(com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.SecondaryFiltersRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class), item, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.secondaryFiltersIndex, secondaryFiltersRealmList);
        } else {
            // A null source list still writes an empty list, so the items previously stored are
            // removed.
            builder.addObjectList(columnInfo.secondaryFiltersIndex, new RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm>());
        }

        RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultColumnsList = realmObjectSource.realmGet$defaultColumns();
        if (defaultColumnsList != null) {
            RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultColumnsRealmList = new RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm>();
            for (int i = 0; i < defaultColumnsList.size(); i++) {
                com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm item = defaultColumnsList.get(i);
                com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm cacheitem = (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm) cache.get(item);
                if (cacheitem != null) {
                    defaultColumnsRealmList.add(cacheitem);
                } else {
                    defaultColumnsRealmList.add(com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class), item, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.defaultColumnsIndex, defaultColumnsRealmList);
        } else {
            builder.addObjectList(columnInfo.defaultColumnsIndex, new RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm>());
        }

        RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultSortColumnsList = realmObjectSource.realmGet$defaultSortColumns();
        if (defaultSortColumnsList != null) {
            RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm> defaultSortColumnsRealmList = new RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm>();
            for (int i = 0; i < defaultSortColumnsList.size(); i++) {
                com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm item = defaultSortColumnsList.get(i);
                com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm cacheitem = (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm) cache.get(item);
                if (cacheitem != null) {
                    defaultSortColumnsRealmList.add(cacheitem);
                } else {
                    defaultSortColumnsRealmList.add(com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class), item, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.defaultSortColumnsIndex, defaultSortColumnsRealmList);
        } else {
            builder.addObjectList(columnInfo.defaultSortColumnsIndex, new RealmList<com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm>());
        }

        // Nothing reaches the row until this call; all columns collected above are applied
        // together.
        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Two proxies are equal when they point at the same row index, in tables with the same name,
     * in Realms with the same path; field values are not compared. An unmanaged
     * StockScreenerDefines never equals a proxy, because the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.class != o.getClass()) return false;

        com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy aStockScreenerDefines = (com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aStockScreenerDefines.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal, while a single null does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aStockScreenerDefines.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last, once path and table name match; within one table the row index identifies
        // the object.
        return proxyState.getRow$realm().getIndex() == aStockScreenerDefines.proxyState.getRow$realm().getIndex();
    }

    /**
     * Built from the same three values as equals, so equal proxies hash alike. Example: with path
     * hash p, table hash t and row 5, the result is ((17*31 + p)*31 + t)*31 + 5 in int arithmetic.
     * The last term folds the 64-bit index by XORing its high and low halves, and that is 5 for a
     * small index.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Returns the fixed text "Invalid object" when the proxy is no longer valid instead of reading
     * the row. Otherwise it shows lang, whether primaryFilters is set (as a type name or null,
     * never its contents) and each list's size. Example: StockScreenerDefines =
     * proxy[{lang:1},{primaryFilters:null},{secondaryFilters:RealmList<SecondaryFiltersRealm>[2]},{defaultColumns:RealmList<KeyValueRealm>[0]},{defaultSortColumns:RealmList<KeyValueRealm>[0]}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StockScreenerDefines = proxy[");
        stringBuilder.append("{lang:");
        stringBuilder.append(realmGet$lang());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{primaryFilters:");
        stringBuilder.append(realmGet$primaryFilters() != null ? "PrimaryFiltersRealm" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{secondaryFilters:");
        // Calling a list getter here also creates and caches that list's wrapper if it did not
        // exist yet.
        stringBuilder.append("RealmList<SecondaryFiltersRealm>[").append(realmGet$secondaryFilters().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{defaultColumns:");
        stringBuilder.append("RealmList<KeyValueRealm>[").append(realmGet$defaultColumns().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{defaultSortColumns:");
        stringBuilder.append("RealmList<KeyValueRealm>[").append(realmGet$defaultSortColumns().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
