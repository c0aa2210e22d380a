/*
 * Maps PrimaryFiltersRealm onto a Realm table row whose five columns are all links. The countries
 * column links to one ScreenerCountriesRealm, and exchanges, sectors, industries and equityTypes
 * are ordered lists of KeyValueRealm. Instance accessors read and write that row through
 * proxyState, using column keys that PrimaryFiltersRealmColumnInfo looks up by property name.
 * Static helpers build managed objects from JSON, copy or insert unmanaged object graphs by
 * recursing into the linked types with a shared identity cache, and make unmanaged copies down to
 * a depth limit. A proxy only works once the thread-local object context read by
 * realm$injectObjectContext has been filled, as newProxyInstance does.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm;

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
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance stands for one stored row, and reads and writes go straight to that row. The one
 * exception is the four RealmList wrappers, which are built on first access and then kept in
 * fields for the life of the instance.
 */
public class com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy extends PrimaryFiltersRealm
        implements RealmObjectProxy, com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface {

    /**
     * Holds the column key of each of the five link columns, looked up once per schema and then
     * handed to every accessor and static helper in this class. maxColumnIndexValue is what copy
     * uses to size its OsObjectBuilder when it creates a new row.
     */
    static final class PrimaryFiltersRealmColumnInfo extends ColumnInfo {
        long countriesIndex;
        long exchangesIndex;
        long sectorsIndex;
        long industriesIndex;
        long equityTypesIndex;
        long maxColumnIndexValue;

        /**
         * Resolves each key by name from the PrimaryFiltersRealm entry of the schema. The 5 given
         * to the base constructor matches the five addColumnDetails calls below, so a new
         * persisted field needs both a new call here and a larger count.
         */
        PrimaryFiltersRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PrimaryFiltersRealm");
            // The same string is passed as the Java field name and as the internal column name,
            // because this model keeps both names identical for every column.
            this.countriesIndex = addColumnDetails("countries", "countries", objectSchemaInfo);
            this.exchangesIndex = addColumnDetails("exchanges", "exchanges", objectSchemaInfo);
            this.sectorsIndex = addColumnDetails("sectors", "sectors", objectSchemaInfo);
            this.industriesIndex = addColumnDetails("industries", "industries", objectSchemaInfo);
            this.equityTypesIndex = addColumnDetails("equityTypes", "equityTypes", objectSchemaInfo);
            // Records the largest column key of the table; copy passes this value to
            // OsObjectBuilder when creating new rows.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor used by copy(boolean). The base class takes the mutability flag, then
         * copy(src, this) transfers the six long fields one by one.
         */
        PrimaryFiltersRealmColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a separate ColumnInfo holding the same keys, so a caller can keep a snapshot
         * with its own mutability flag.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PrimaryFiltersRealmColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this class, so column info of another model throws
         * ClassCastException. Every field, including maxColumnIndexValue, must be listed here, or
         * copies keep the zero default for the missing one.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PrimaryFiltersRealmColumnInfo src = (PrimaryFiltersRealmColumnInfo) rawSrc;
            final PrimaryFiltersRealmColumnInfo dst = (PrimaryFiltersRealmColumnInfo) rawDst;
            dst.countriesIndex = src.countriesIndex;
            dst.exchangesIndex = src.exchangesIndex;
            dst.sectorsIndex = src.sectorsIndex;
            dst.industriesIndex = src.industriesIndex;
            dst.equityTypesIndex = src.equityTypesIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads, then handed out unchanged by getExpectedObjectSchemaInfo on
     * every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Null until realm$injectObjectContext runs; every accessor uses it without a null check.
     */
    private PrimaryFiltersRealmColumnInfo columnInfo;
    /**
     * Holds the Realm, the row and the construction flags for this object. It is null until
     * injection, and equals, hashCode and every accessor rely on it being set.
     */
    private ProxyState<PrimaryFiltersRealm> proxyState;
    /**
     * Caches the live wrapper for the exchanges column so repeated getter calls return the same
     * RealmList; the three list fields below do the same for their own columns.
     */
    private RealmList<KeyValueRealm> exchangesRealmList;
    private RealmList<KeyValueRealm> sectorsRealmList;
    private RealmList<KeyValueRealm> industriesRealmList;
    private RealmList<KeyValueRealm> equityTypesRealmList;

    /**
     * proxyState must already be set by realm$injectObjectContext when this body runs, or this
     * line throws NullPointerException. After it, setters no longer take their under-construction
     * path.
     */
    com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes injection happen at most once per instance, so a second call cannot swap the row
        // or the Realm of a live proxy.
        if (this.proxyState != null) {
            return;
        }

        // Reads the Realm, row, column info and flags that newProxyInstance placed in the
        // thread-local context just before constructing this object. The cast assumes that context
        // was set up for PrimaryFiltersRealm.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PrimaryFiltersRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PrimaryFiltersRealm>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // When this is false, which is what newProxyInstance passes, every setter called during
        // construction returns at once, so field initialisers in the model class do not write to
        // the row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * A null link yields null. Otherwise the target is fetched by its row key on each call, so
     * unlike the list getters nothing is cached, and a link changed elsewhere is seen at once.
     */
    @SuppressWarnings("cast")
    @Override
    public ScreenerCountriesRealm realmGet$countries() {
        // Checks that the Realm is still usable on this thread before the row is read.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.countriesIndex)) {
            return null;
        }
        // The false and the empty list mean the fetched ScreenerCountriesRealm is built without
        // default values and with no excluded fields.
        return (ScreenerCountriesRealm) proxyState.getRealm$realm().get(ScreenerCountriesRealm.class, proxyState.getRow$realm().getLink(columnInfo.countriesIndex), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the countries link. During construction the write is applied only when
     * default values are accepted and countries is not in the excluded list.
     * createOrUpdateUsingJsonObject excludes every key present in its JSON, so only the JSON value
     * lands in the row.
     */
    @SuppressWarnings("cast")
    @Override
    public void realmSet$countries(ScreenerCountriesRealm value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("countries")) {
                return;
            }
            // An unmanaged value is copied into this Realm first, because a link can only point at
            // an existing row. The copy, not the caller's object, is what gets linked.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.countriesIndex);
                return;
            }
            proxyState.checkValidObject(value);
            // Writes the link through the table using this row's key and the target's row key; the
            // final true is the default-value flag of setLink.
            row.getTable().setLink(columnInfo.countriesIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Normal path after construction. Here value must already be managed by this Realm,
        // because unlike the path above nothing is copied.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.countriesIndex);
            return;
        }
        // checkValidObject rejects an unmanaged or foreign object before its row key is read, so
        // the link can only be set to a row that this check accepts.
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.countriesIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * The wrapper is created on the first call and reused afterwards. It is a live view over the
     * stored list, so adds and removes through it write straight to the row.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<KeyValueRealm> realmGet$exchanges() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (exchangesRealmList != null) {
            return exchangesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.exchangesIndex);
            exchangesRealmList = new RealmList<KeyValueRealm>(KeyValueRealm.class, osList, proxyState.getRealm$realm());
            return exchangesRealmList;
        }
    }

    /**
     * Replaces the stored exchanges list with the given elements. Under construction, unmanaged
     * elements are first copied into this Realm. Control then falls through, without returning, to
     * the same write path used after construction.
     */
    @Override
    public void realmSet$exchanges(RealmList<KeyValueRealm> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("exchanges")) {
                return;
            }

            // A managed list is used as it is. An unmanaged one is rebuilt into a new list whose
            // elements are null, already managed, or fresh managed copies, so the caller's list
            // object is left untouched.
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

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.exchangesIndex);
        // A null value counts as zero elements, and the null check in the condition below sends it
        // into the else branch.
        int objects = (value == null) ? 0 : value.size();
        // Example: the stored list holds 3 rows and value has 3, so each slot i is overwritten
        // with setRow. If value has 2, removeAll runs and then two addRow calls. If value is null,
        // removeAll runs and the method returns, leaving an empty list rather than a null one.
        if ((value != null && objects == osList.size())) {
            // Lists of equal lengths are updated in place, element by element.
            // Lists of different lengths are updated by a remove + add operation.
            long row;
            for (int i = 0; i < objects; i++) {
                KeyValueRealm linkedObject = value.get(i);
                // Every element must be a valid object of this Realm, so an unmanaged element
                // passed after construction fails here. Slots written by earlier iterations stay
                // written.
                proxyState.checkValidObject(linkedObject);
                row = ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex();
                osList.setRow(i, row);
            }
        } else {
            // Different lengths, or a null value, clear the whole stored list first; the new
            // elements are then appended in the order of value.
            osList.removeAll();
            if (value == null) {
                return;
            }
            long row;
            for (int i = 0; i < objects; i++) {
                KeyValueRealm linkedObject = (KeyValueRealm) value.get(i);
                proxyState.checkValidObject(linkedObject);
                row = ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex();
                osList.addRow(row);
            }
        }
    }

    /**
     * Same lazy caching as the exchanges getter, applied to the sectors column and the
     * sectorsRealmList field.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<KeyValueRealm> realmGet$sectors() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (sectorsRealmList != null) {
            return sectorsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.sectorsIndex);
            sectorsRealmList = new RealmList<KeyValueRealm>(KeyValueRealm.class, osList, proxyState.getRealm$realm());
            return sectorsRealmList;
        }
    }

    /**
     * Same steps as realmSet$exchanges for the sectors column. During construction unmanaged
     * elements are copied in first. The row is then overwritten in place when lengths match, and
     * cleared and refilled otherwise.
     */
    @Override
    public void realmSet$sectors(RealmList<KeyValueRealm> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("sectors")) {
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

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.sectorsIndex);
        int objects = (value == null) ? 0 : value.size();
        // Example: the stored list is empty and value is an empty list, so the lengths are equal,
        // the loop runs zero times and the list stays empty.
        if ((value != null && objects == osList.size())) {
            // Lists of equal lengths are updated in place, element by element.
            // Lists of different lengths are updated by a remove + add operation.
            long row;
            for (int i = 0; i < objects; i++) {
                KeyValueRealm linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                row = ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex();
                osList.setRow(i, row);
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            long row;
            for (int i = 0; i < objects; i++) {
                KeyValueRealm linkedObject = (KeyValueRealm) value.get(i);
                proxyState.checkValidObject(linkedObject);
                row = ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex();
                osList.addRow(row);
            }
        }
    }

    /**
     * Same lazy caching as the exchanges getter, applied to the industries column and the
     * industriesRealmList field.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<KeyValueRealm> realmGet$industries() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (industriesRealmList != null) {
            return industriesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.industriesIndex);
            industriesRealmList = new RealmList<KeyValueRealm>(KeyValueRealm.class, osList, proxyState.getRealm$realm());
            return industriesRealmList;
        }
    }

    /**
     * Same steps as realmSet$exchanges for the industries column, including copying unmanaged
     * elements during construction and clearing the stored list when value is null.
     */
    @Override
    public void realmSet$industries(RealmList<KeyValueRealm> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("industries")) {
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

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.industriesIndex);
        int objects = (value == null) ? 0 : value.size();
        // Equal lengths keep the stored list and overwrite slot by slot; any other size goes
        // through removeAll followed by addRow for each element.
        if ((value != null && objects == osList.size())) {
            // Lists of equal lengths are updated in place, element by element.
            // Lists of different lengths are updated by a remove + add operation.
            long row;
            for (int i = 0; i < objects; i++) {
                KeyValueRealm linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                row = ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex();
                osList.setRow(i, row);
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            long row;
            for (int i = 0; i < objects; i++) {
                KeyValueRealm linkedObject = (KeyValueRealm) value.get(i);
                proxyState.checkValidObject(linkedObject);
                row = ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex();
                osList.addRow(row);
            }
        }
    }

    /**
     * Same lazy caching as the exchanges getter, applied to the equityTypes column and the
     * equityTypesRealmList field.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<KeyValueRealm> realmGet$equityTypes() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (equityTypesRealmList != null) {
            return equityTypesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.equityTypesIndex);
            equityTypesRealmList = new RealmList<KeyValueRealm>(KeyValueRealm.class, osList, proxyState.getRealm$realm());
            return equityTypesRealmList;
        }
    }

    /**
     * Same steps as realmSet$exchanges for the equityTypes column. The construction-time filtering
     * on acceptDefaultValue and excluded fields uses the name equityTypes.
     */
    @Override
    public void realmSet$equityTypes(RealmList<KeyValueRealm> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("equityTypes")) {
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

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.equityTypesIndex);
        int objects = (value == null) ? 0 : value.size();
        // Example: the stored list has 4 entries and value has 1, so the lists differ in length.
        // All 4 entries are removed and the single element is appended.
        if ((value != null && objects == osList.size())) {
            // Lists of equal lengths are updated in place, element by element.
            // Lists of different lengths are updated by a remove + add operation.
            long row;
            for (int i = 0; i < objects; i++) {
                KeyValueRealm linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                row = ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex();
                osList.setRow(i, row);
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            long row;
            for (int i = 0; i < objects; i++) {
                KeyValueRealm linkedObject = (KeyValueRealm) value.get(i);
                proxyState.checkValidObject(linkedObject);
                row = ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex();
                osList.addRow(row);
            }
        }
    }

    /**
     * Describes the table this class expects: the class name, 5 persisted properties and 0
     * computed ones. Every property is a link, so no column here holds a plain value.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PrimaryFiltersRealm", 5, 0);
        // OBJECT makes countries a single nullable link, and the four LIST entries below are
        // ordered lists of KeyValueRealm rows. The names must match the ones
        // PrimaryFiltersRealmColumnInfo looks up.
        builder.addPersistedLinkProperty("countries", RealmFieldType.OBJECT, "ScreenerCountriesRealm");
        builder.addPersistedLinkProperty("exchanges", RealmFieldType.LIST, "KeyValueRealm");
        builder.addPersistedLinkProperty("sectors", RealmFieldType.LIST, "KeyValueRealm");
        builder.addPersistedLinkProperty("industries", RealmFieldType.LIST, "KeyValueRealm");
        builder.addPersistedLinkProperty("equityTypes", RealmFieldType.LIST, "KeyValueRealm");
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load, so every caller gets the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column keys against the given schema, producing a new instance on each call.
     */
    public static PrimaryFiltersRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PrimaryFiltersRealmColumnInfo(schemaInfo);
    }

    /**
     * Table name used for this model; it is the same string as INTERNAL_CLASS_NAME below.
     */
    public static String getSimpleClassName() {
        return "PrimaryFiltersRealm";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "PrimaryFiltersRealm";

    }

    /**
     * Creates a new managed PrimaryFiltersRealm, then applies each of the five keys present in
     * json. Absent keys keep whatever the model's defaults put in the row. update is only passed
     * on to the nested creations, since the schema above declares no primary key for this model.
     */
    @SuppressWarnings("cast")
    public static PrimaryFiltersRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Keys present in the JSON, null or not, are kept out of the default values. The object is
        // created without them, and those fields are then set only from the JSON below.
        ArrayList<String> excludeFields = new ArrayList<String>(5);
        if (json.has("countries")) {
            excludeFields.add("countries");
        }
        if (json.has("exchanges")) {
            excludeFields.add("exchanges");
        }
        if (json.has("sectors")) {
            excludeFields.add("sectors");
        }
        if (json.has("industries")) {
            excludeFields.add("industries");
        }
        if (json.has("equityTypes")) {
            excludeFields.add("equityTypes");
        }
        // true accepts the model's default values for fields not in excludeFields; the object
        // exists before any JSON value is read.
        PrimaryFiltersRealm obj = realm.createObjectInternal(PrimaryFiltersRealm.class, true, excludeFields);

        if (json.has("countries")) {
            // A JSON null clears the link. An object is created or updated recursively with the
            // same update flag. A value of any other type makes getJSONObject throw JSONException.
            if (json.isNull("countries")) {
                ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$countries(null);
            } else {
                ScreenerCountriesRealm countriesObj = com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("countries"), update);
                ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$countries(countriesObj);
            }
        }
        if (json.has("exchanges")) {
            // Example: "exchanges": [{...}, {...}] clears the managed list and appends the two
            // nested results in array order, and "exchanges": [] leaves it empty. A null value
            // goes through the setter, which after construction also ends with an empty list.
            if (json.isNull("exchanges")) {
                ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$exchanges(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmGet$exchanges().clear();
                // getJSONArray throws JSONException when the value is not an array; by then the
                // list has already been cleared.
                JSONArray array = json.getJSONArray("exchanges");
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be a JSON object, and each is created or updated on its
                    // own, so repeated elements yield whatever rows the KeyValueRealm helper
                    // returns for them.
                    KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmGet$exchanges().add(item);
                }
            }
        }
        if (json.has("sectors")) {
            // Same null, clear and append handling as exchanges, for the sectors key.
            if (json.isNull("sectors")) {
                ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$sectors(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmGet$sectors().clear();
                JSONArray array = json.getJSONArray("sectors");
                for (int i = 0; i < array.length(); i++) {
                    KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmGet$sectors().add(item);
                }
            }
        }
        if (json.has("industries")) {
            // Same null, clear and append handling as exchanges, for the industries key.
            if (json.isNull("industries")) {
                ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$industries(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmGet$industries().clear();
                JSONArray array = json.getJSONArray("industries");
                for (int i = 0; i < array.length(); i++) {
                    KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmGet$industries().add(item);
                }
            }
        }
        if (json.has("equityTypes")) {
            // Same null, clear and append handling as exchanges, for the equityTypes key.
            if (json.isNull("equityTypes")) {
                ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$equityTypes(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmGet$equityTypes().clear();
                JSONArray array = json.getJSONArray("equityTypes");
                for (int i = 0; i < array.length(); i++) {
                    KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmGet$equityTypes().add(item);
                }
            }
        }
        // The returned object is the managed one from createObjectInternal, with every present key
        // applied.
        return obj;
    }

    /**
     * Streams one JSON object into a new unmanaged PrimaryFiltersRealm and copies it into the
     * Realm only after the closing brace is read. A failure before that point creates no
     * PrimaryFiltersRealm row in this call.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static PrimaryFiltersRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // On a plain model instance the setters below only set fields; nothing touches the Realm
        // until copyToRealm at the end.
        PrimaryFiltersRealm obj = new PrimaryFiltersRealm();
        reader.beginObject();
        // Keys may arrive in any order. A repeated key is handled again, and its later value
        // replaces the earlier one.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("countries")) {
                // A null token must still be consumed with skipValue so that the reader moves on
                // to the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$countries(null);
                } else {
                    // The nested reader call consumes the whole nested object, leaving the reader
                    // at the next name of this object.
                    ScreenerCountriesRealm countriesObj = com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$countries(countriesObj);
                }
            } else if (name.equals("exchanges")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$exchanges(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$exchanges(new RealmList<KeyValueRealm>());
                    // A fresh list is set just before the array is read, so the getter calls in
                    // the loop append to it. An empty array therefore yields an empty list, not
                    // null.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each element is read by the KeyValueRealm reader, which has to consume
                        // exactly one array value for this loop to stay in step with the stream.
                        KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmGet$exchanges().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("sectors")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$sectors(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$sectors(new RealmList<KeyValueRealm>());
                    // Same array handling as exchanges, for sectors.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmGet$sectors().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("industries")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$industries(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$industries(new RealmList<KeyValueRealm>());
                    // Same array handling as exchanges, for industries.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmGet$industries().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("equityTypes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$equityTypes(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmSet$equityTypes(new RealmList<KeyValueRealm>());
                    // Same array handling as exchanges, for equityTypes.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) obj).realmGet$equityTypes().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped together with their whole value, nested or not, so
                // extra JSON fields are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Copies the finished object graph into the Realm and returns the managed copy, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns object unchanged when it is already managed by a Realm at the same path, and throws
     * if it belongs to a Realm on another thread. Otherwise it returns the copy already made in
     * this operation, or makes one through copy.
     */
    public static PrimaryFiltersRealm copyOrUpdate(Realm realm, PrimaryFiltersRealmColumnInfo columnInfo, PrimaryFiltersRealm object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Comparing thread ids means a managed object from another thread is refused
                // before its path is read.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Path equality, not instance identity, decides whether the object already lives
                // here. A managed object from a Realm at another path on the same thread falls
                // through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to copies made earlier in the same operation, so an object
        // reached twice is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PrimaryFiltersRealm) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row for newObject and fills its five links. Targets are copied through
     * copyOrUpdate of their own types with the same cache and flags, so each source object maps to
     * a single row in the result.
     */
    public static PrimaryFiltersRealm copy(Realm realm, PrimaryFiltersRealmColumnInfo columnInfo, PrimaryFiltersRealm newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PrimaryFiltersRealm) cachedRealmObject;
        } else {
            // Sized by maxColumnIndexValue; since every column is a link, the builder is used here
            // only to create the empty row.
            OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(PrimaryFiltersRealm.class), columnInfo.maxColumnIndexValue, flags);

            // Create the underlying object and cache it before setting any values so that the object
            // can be referenced when setting the values on the object
            final com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
            cache.put(newObject, realmObjectCopy);

            {

                // A null countries value stores a null link. A target already in cache from
                // earlier in this operation is linked directly. Otherwise the
                // ScreenerCountriesRealm column info is fetched and the target goes through its
                // own copyOrUpdate.
                ScreenerCountriesRealm shadowobj$countries = newObject.realmGet$countries();
                if (shadowobj$countries == null) {
                    ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) realmObjectCopy).realmSet$countries(null);
                } else {
                    ScreenerCountriesRealm cacheshadowobj$countries = (ScreenerCountriesRealm) cache.get(shadowobj$countries);
                    if (cacheshadowobj$countries != null) {
                        ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) realmObjectCopy).realmSet$countries(cacheshadowobj$countries);
                    } else {
                        com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.ScreenerCountriesRealmColumnInfo screenerCountriesRealmColumnInfo = (com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.ScreenerCountriesRealmColumnInfo) realm.getSchema().getColumnInfo(ScreenerCountriesRealm.class);
                        ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) realmObjectCopy).realmSet$countries(com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.copyOrUpdate(realm, screenerCountriesRealmColumnInfo, shadowobj$countries, update, cache, flags));
                    }
                }
            }

            {
                RealmList<KeyValueRealm> original$exchanges = newObject.realmGet$exchanges();
                // A null source list leaves the new row's list untouched. Otherwise the managed
                // list is cleared and filled in source order.
                if (original$exchanges != null) {
                    RealmList<KeyValueRealm> shadowobj$exchanges = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) realmObjectCopy).realmGet$exchanges();
                    shadowobj$exchanges.clear();
                    for (int i = 0; i < original$exchanges.size(); i++) {
                        KeyValueRealm item = original$exchanges.get(i);
                        // A cache hit reuses the row already made for that item. A miss copies it
                        // through KeyValueRealm's copyOrUpdate with the same cache, update flag
                        // and flags.
                        KeyValueRealm cacheitem = (KeyValueRealm) cache.get(item);
                        if (cacheitem != null) {
                            shadowobj$exchanges.add(cacheitem);
                        } else {
                            // The KeyValueRealm column info is looked up again for each item not
                            // found in cache.
                            com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo keyValueRealmColumnInfo = (com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo) realm.getSchema().getColumnInfo(KeyValueRealm.class);
                            shadowobj$exchanges.add(com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.copyOrUpdate(realm, keyValueRealmColumnInfo, item, update, cache, flags));
                        }
                    }
                }
            }

            {
                RealmList<KeyValueRealm> original$sectors = newObject.realmGet$sectors();
                // Same list copy as exchanges, for sectors: clear, then add cached or freshly
                // copied items in order.
                if (original$sectors != null) {
                    RealmList<KeyValueRealm> shadowobj$sectors = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) realmObjectCopy).realmGet$sectors();
                    shadowobj$sectors.clear();
                    for (int i = 0; i < original$sectors.size(); i++) {
                        KeyValueRealm item = original$sectors.get(i);
                        KeyValueRealm cacheitem = (KeyValueRealm) cache.get(item);
                        if (cacheitem != null) {
                            shadowobj$sectors.add(cacheitem);
                        } else {
                            com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo keyValueRealmColumnInfo = (com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo) realm.getSchema().getColumnInfo(KeyValueRealm.class);
                            shadowobj$sectors.add(com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.copyOrUpdate(realm, keyValueRealmColumnInfo, item, update, cache, flags));
                        }
                    }
                }
            }

            {
                RealmList<KeyValueRealm> original$industries = newObject.realmGet$industries();
                // Same list copy as exchanges, for industries.
                if (original$industries != null) {
                    RealmList<KeyValueRealm> shadowobj$industries = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) realmObjectCopy).realmGet$industries();
                    shadowobj$industries.clear();
                    for (int i = 0; i < original$industries.size(); i++) {
                        KeyValueRealm item = original$industries.get(i);
                        KeyValueRealm cacheitem = (KeyValueRealm) cache.get(item);
                        if (cacheitem != null) {
                            shadowobj$industries.add(cacheitem);
                        } else {
                            com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo keyValueRealmColumnInfo = (com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo) realm.getSchema().getColumnInfo(KeyValueRealm.class);
                            shadowobj$industries.add(com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.copyOrUpdate(realm, keyValueRealmColumnInfo, item, update, cache, flags));
                        }
                    }
                }
            }

            {
                RealmList<KeyValueRealm> original$equityTypes = newObject.realmGet$equityTypes();
                // Same list copy as exchanges, for equityTypes.
                if (original$equityTypes != null) {
                    RealmList<KeyValueRealm> shadowobj$equityTypes = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) realmObjectCopy).realmGet$equityTypes();
                    shadowobj$equityTypes.clear();
                    for (int i = 0; i < original$equityTypes.size(); i++) {
                        KeyValueRealm item = original$equityTypes.get(i);
                        KeyValueRealm cacheitem = (KeyValueRealm) cache.get(item);
                        if (cacheitem != null) {
                            shadowobj$equityTypes.add(cacheitem);
                        } else {
                            com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo keyValueRealmColumnInfo = (com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo) realm.getSchema().getColumnInfo(KeyValueRealm.class);
                            shadowobj$equityTypes.add(com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.copyOrUpdate(realm, keyValueRealmColumnInfo, item, update, cache, flags));
                        }
                    }
                }
            }

            // Returns the new managed proxy, which is already recorded in cache under newObject.
            return realmObjectCopy;
        }
    }

    /**
     * Writes object into a new row without building a proxy and returns the row key. An object
     * already managed by a Realm at the same path is not written again, and its existing key is
     * returned.
     */
    public static long insert(Realm realm, PrimaryFiltersRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PrimaryFiltersRealm.class);
        // Native table pointer, used by nativeSetLink below.
        long tableNativePtr = table.getNativePtr();
        PrimaryFiltersRealmColumnInfo columnInfo = (PrimaryFiltersRealmColumnInfo) realm.getSchema().getColumnInfo(PrimaryFiltersRealm.class);
        // The row key goes into cache before any link is followed. A link chain that leads back to
        // this object then finds its key instead of inserting it a second time.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);

        ScreenerCountriesRealm countriesObj = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) object).realmGet$countries();
        if (countriesObj != null) {
            // A target already inserted in this operation reuses its cached key; any other target
            // is inserted through ScreenerCountriesRealm's insert with the same cache.
            Long cacheItemIndexcountries = cache.get(countriesObj);
            if (cacheItemIndexcountries == null) {
                cacheItemIndexcountries = com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.insert(realm, countriesObj, cache);
            }
            // A null countries value skips this, leaving the new row's link empty.
            Table.nativeSetLink(tableNativePtr, columnInfo.countriesIndex, objKey, cacheItemIndexcountries, false);
        }

        RealmList<KeyValueRealm> exchangesList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$exchanges();
        // A null list is skipped. Example: a list [a, b, a] of unmanaged items inserts a, then b,
        // then finds a in cache, so the stored list holds three entries pointing at two rows.
        if (exchangesList != null) {
            // Wraps the new row's exchanges column so that keys can be appended directly.
            OsList exchangesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.exchangesIndex);
            for (KeyValueRealm exchangesItem : exchangesList) {
                Long cacheItemIndexexchanges = cache.get(exchangesItem);
                if (cacheItemIndexexchanges == null) {
                    cacheItemIndexexchanges = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, exchangesItem, cache);
                }
                exchangesOsList.addRow(cacheItemIndexexchanges);
            }
        }

        RealmList<KeyValueRealm> sectorsList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$sectors();
        // Same insertion as exchanges, for sectors.
        if (sectorsList != null) {
            OsList sectorsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.sectorsIndex);
            for (KeyValueRealm sectorsItem : sectorsList) {
                Long cacheItemIndexsectors = cache.get(sectorsItem);
                if (cacheItemIndexsectors == null) {
                    cacheItemIndexsectors = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, sectorsItem, cache);
                }
                sectorsOsList.addRow(cacheItemIndexsectors);
            }
        }

        RealmList<KeyValueRealm> industriesList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$industries();
        // Same insertion as exchanges, for industries.
        if (industriesList != null) {
            OsList industriesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.industriesIndex);
            for (KeyValueRealm industriesItem : industriesList) {
                Long cacheItemIndexindustries = cache.get(industriesItem);
                if (cacheItemIndexindustries == null) {
                    cacheItemIndexindustries = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, industriesItem, cache);
                }
                industriesOsList.addRow(cacheItemIndexindustries);
            }
        }

        RealmList<KeyValueRealm> equityTypesList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$equityTypes();
        // Same insertion as exchanges, for equityTypes.
        if (equityTypesList != null) {
            OsList equityTypesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.equityTypesIndex);
            for (KeyValueRealm equityTypesItem : equityTypesList) {
                Long cacheItemIndexequityTypes = cache.get(equityTypesItem);
                if (cacheItemIndexequityTypes == null) {
                    cacheItemIndexequityTypes = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, equityTypesItem, cache);
                }
                equityTypesOsList.addRow(cacheItemIndexequityTypes);
            }
        }
        return objKey;
    }

    /**
     * Works like insert, but nested objects go through insertOrUpdate and a null countries clears
     * the link explicitly. No lookup by key is made for this model, so each object not already
     * managed at this path gets a new row.
     */
    public static long insertOrUpdate(Realm realm, PrimaryFiltersRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PrimaryFiltersRealm.class);
        long tableNativePtr = table.getNativePtr();
        PrimaryFiltersRealmColumnInfo columnInfo = (PrimaryFiltersRealmColumnInfo) realm.getSchema().getColumnInfo(PrimaryFiltersRealm.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);

        ScreenerCountriesRealm countriesObj = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) object).realmGet$countries();
        if (countriesObj != null) {
            Long cacheItemIndexcountries = cache.get(countriesObj);
            if (cacheItemIndexcountries == null) {
                cacheItemIndexcountries = com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.insertOrUpdate(realm, countriesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.countriesIndex, objKey, cacheItemIndexcountries, false);
        } else {
            // Writes an explicit empty link instead of relying on the state of the new row.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.countriesIndex, objKey);
        }

        // Each list column is rebuilt to match the source. Equal lengths overwrite slot by slot,
        // other lengths clear the column and append, and a null source list leaves the column
        // empty.
        OsList exchangesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.exchangesIndex);
        RealmList<KeyValueRealm> exchangesList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$exchanges();
        if (exchangesList != null && exchangesList.size() == exchangesOsList.size()) {
            // Lists of equal lengths are updated in place, element by element.
            // Lists of different lengths are updated by a remove + add operation.
            int objects = exchangesList.size();
            for (int i = 0; i < objects; i++) {
                KeyValueRealm exchangesItem = exchangesList.get(i);
                // A cached item reuses its key; any other item goes through KeyValueRealm's
                // insertOrUpdate, which records it in the same cache.
                Long cacheItemIndexexchanges = cache.get(exchangesItem);
                if (cacheItemIndexexchanges == null) {
                    cacheItemIndexexchanges = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, exchangesItem, cache);
                }
                exchangesOsList.setRow(i, cacheItemIndexexchanges);
            }
        } else {
            exchangesOsList.removeAll();
            if (exchangesList != null) {
                for (KeyValueRealm exchangesItem : exchangesList) {
                    Long cacheItemIndexexchanges = cache.get(exchangesItem);
                    if (cacheItemIndexexchanges == null) {
                        cacheItemIndexexchanges = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, exchangesItem, cache);
                    }
                    exchangesOsList.addRow(cacheItemIndexexchanges);
                }
            }
        }

        // Same rebuild as exchanges, for sectors.
        OsList sectorsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.sectorsIndex);
        RealmList<KeyValueRealm> sectorsList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$sectors();
        if (sectorsList != null && sectorsList.size() == sectorsOsList.size()) {
            // Lists of equal lengths are updated in place, element by element.
            // Lists of different lengths are updated by a remove + add operation.
            int objects = sectorsList.size();
            for (int i = 0; i < objects; i++) {
                KeyValueRealm sectorsItem = sectorsList.get(i);
                Long cacheItemIndexsectors = cache.get(sectorsItem);
                if (cacheItemIndexsectors == null) {
                    cacheItemIndexsectors = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, sectorsItem, cache);
                }
                sectorsOsList.setRow(i, cacheItemIndexsectors);
            }
        } else {
            sectorsOsList.removeAll();
            if (sectorsList != null) {
                for (KeyValueRealm sectorsItem : sectorsList) {
                    Long cacheItemIndexsectors = cache.get(sectorsItem);
                    if (cacheItemIndexsectors == null) {
                        cacheItemIndexsectors = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, sectorsItem, cache);
                    }
                    sectorsOsList.addRow(cacheItemIndexsectors);
                }
            }
        }

        // Same rebuild as exchanges, for industries.
        OsList industriesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.industriesIndex);
        RealmList<KeyValueRealm> industriesList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$industries();
        if (industriesList != null && industriesList.size() == industriesOsList.size()) {
            // Lists of equal lengths are updated in place, element by element.
            // Lists of different lengths are updated by a remove + add operation.
            int objects = industriesList.size();
            for (int i = 0; i < objects; i++) {
                KeyValueRealm industriesItem = industriesList.get(i);
                Long cacheItemIndexindustries = cache.get(industriesItem);
                if (cacheItemIndexindustries == null) {
                    cacheItemIndexindustries = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, industriesItem, cache);
                }
                industriesOsList.setRow(i, cacheItemIndexindustries);
            }
        } else {
            industriesOsList.removeAll();
            if (industriesList != null) {
                for (KeyValueRealm industriesItem : industriesList) {
                    Long cacheItemIndexindustries = cache.get(industriesItem);
                    if (cacheItemIndexindustries == null) {
                        cacheItemIndexindustries = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, industriesItem, cache);
                    }
                    industriesOsList.addRow(cacheItemIndexindustries);
                }
            }
        }

        // Same rebuild as exchanges, for equityTypes.
        OsList equityTypesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.equityTypesIndex);
        RealmList<KeyValueRealm> equityTypesList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$equityTypes();
        if (equityTypesList != null && equityTypesList.size() == equityTypesOsList.size()) {
            // Lists of equal lengths are updated in place, element by element.
            // Lists of different lengths are updated by a remove + add operation.
            int objects = equityTypesList.size();
            for (int i = 0; i < objects; i++) {
                KeyValueRealm equityTypesItem = equityTypesList.get(i);
                Long cacheItemIndexequityTypes = cache.get(equityTypesItem);
                if (cacheItemIndexequityTypes == null) {
                    cacheItemIndexequityTypes = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, equityTypesItem, cache);
                }
                equityTypesOsList.setRow(i, cacheItemIndexequityTypes);
            }
        } else {
            equityTypesOsList.removeAll();
            if (equityTypesList != null) {
                for (KeyValueRealm equityTypesItem : equityTypesList) {
                    Long cacheItemIndexequityTypes = cache.get(equityTypesItem);
                    if (cacheItemIndexequityTypes == null) {
                        cacheItemIndexequityTypes = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, equityTypesItem, cache);
                    }
                    equityTypesOsList.addRow(cacheItemIndexequityTypes);
                }
            }
        }
        return objKey;
    }

    /**
     * Batch form of insert. The table, pointer and column info are looked up once, and each object
     * from the iterator is then written in turn with one shared cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PrimaryFiltersRealm.class);
        long tableNativePtr = table.getNativePtr();
        PrimaryFiltersRealmColumnInfo columnInfo = (PrimaryFiltersRealmColumnInfo) realm.getSchema().getColumnInfo(PrimaryFiltersRealm.class);
        PrimaryFiltersRealm object = null;
        while (objects.hasNext()) {
            object = (PrimaryFiltersRealm) objects.next();
            // Objects already in cache are skipped entirely, so one that was written earlier as a
            // link target of another object is not inserted twice.
            if(!cache.containsKey(object)) {
                // A managed object at the same path only has its existing key recorded, and
                // continue skips its links.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // The key is cached before the links are followed, for the same cycle reason as in
                // the single-object insert.
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);

                ScreenerCountriesRealm countriesObj = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) object).realmGet$countries();
                if (countriesObj != null) {
                    Long cacheItemIndexcountries = cache.get(countriesObj);
                    if (cacheItemIndexcountries == null) {
                        cacheItemIndexcountries = com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.insert(realm, countriesObj, cache);
                    }
                    // Links to the countries row through the Table wrapper; a null countries value
                    // leaves the link unset.
                    table.setLink(columnInfo.countriesIndex, objKey, cacheItemIndexcountries, false);
                }

                RealmList<KeyValueRealm> exchangesList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$exchanges();
                // Each list is appended in source order, reusing cached keys and inserting the
                // rest.
                if (exchangesList != null) {
                    OsList exchangesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.exchangesIndex);
                    for (KeyValueRealm exchangesItem : exchangesList) {
                        Long cacheItemIndexexchanges = cache.get(exchangesItem);
                        if (cacheItemIndexexchanges == null) {
                            cacheItemIndexexchanges = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, exchangesItem, cache);
                        }
                        exchangesOsList.addRow(cacheItemIndexexchanges);
                    }
                }

                RealmList<KeyValueRealm> sectorsList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$sectors();
                if (sectorsList != null) {
                    OsList sectorsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.sectorsIndex);
                    for (KeyValueRealm sectorsItem : sectorsList) {
                        Long cacheItemIndexsectors = cache.get(sectorsItem);
                        if (cacheItemIndexsectors == null) {
                            cacheItemIndexsectors = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, sectorsItem, cache);
                        }
                        sectorsOsList.addRow(cacheItemIndexsectors);
                    }
                }

                RealmList<KeyValueRealm> industriesList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$industries();
                if (industriesList != null) {
                    OsList industriesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.industriesIndex);
                    for (KeyValueRealm industriesItem : industriesList) {
                        Long cacheItemIndexindustries = cache.get(industriesItem);
                        if (cacheItemIndexindustries == null) {
                            cacheItemIndexindustries = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, industriesItem, cache);
                        }
                        industriesOsList.addRow(cacheItemIndexindustries);
                    }
                }

                RealmList<KeyValueRealm> equityTypesList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$equityTypes();
                if (equityTypesList != null) {
                    OsList equityTypesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.equityTypesIndex);
                    for (KeyValueRealm equityTypesItem : equityTypesList) {
                        Long cacheItemIndexequityTypes = cache.get(equityTypesItem);
                        if (cacheItemIndexequityTypes == null) {
                            cacheItemIndexequityTypes = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, equityTypesItem, cache);
                        }
                        equityTypesOsList.addRow(cacheItemIndexequityTypes);
                    }
                }
            }
        }
    }

    /**
     * Batch form of insertOrUpdate, skipping cached objects and same-path managed objects just as
     * the batch insert does.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PrimaryFiltersRealm.class);
        long tableNativePtr = table.getNativePtr();
        PrimaryFiltersRealmColumnInfo columnInfo = (PrimaryFiltersRealmColumnInfo) realm.getSchema().getColumnInfo(PrimaryFiltersRealm.class);
        PrimaryFiltersRealm object = null;
        while (objects.hasNext()) {
            object = (PrimaryFiltersRealm) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);

                ScreenerCountriesRealm countriesObj = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) object).realmGet$countries();
                if (countriesObj != null) {
                    Long cacheItemIndexcountries = cache.get(countriesObj);
                    if (cacheItemIndexcountries == null) {
                        cacheItemIndexcountries = com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.insertOrUpdate(realm, countriesObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.countriesIndex, objKey, cacheItemIndexcountries, false);
                } else {
                    // A null countries value clears the link explicitly.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.countriesIndex, objKey);
                }

                OsList exchangesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.exchangesIndex);
                RealmList<KeyValueRealm> exchangesList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$exchanges();
                // Equal lengths overwrite slot by slot; otherwise the column is cleared and the
                // items are appended.
                if (exchangesList != null && exchangesList.size() == exchangesOsList.size()) {
                    // Lists of equal lengths are updated in place, element by element.
                    // Lists of different lengths are updated by a remove + add operation.
                    int objectsCount = exchangesList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        KeyValueRealm exchangesItem = exchangesList.get(i);
                        Long cacheItemIndexexchanges = cache.get(exchangesItem);
                        if (cacheItemIndexexchanges == null) {
                            cacheItemIndexexchanges = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, exchangesItem, cache);
                        }
                        exchangesOsList.setRow(i, cacheItemIndexexchanges);
                    }
                } else {
                    exchangesOsList.removeAll();
                    if (exchangesList != null) {
                        for (KeyValueRealm exchangesItem : exchangesList) {
                            Long cacheItemIndexexchanges = cache.get(exchangesItem);
                            if (cacheItemIndexexchanges == null) {
                                cacheItemIndexexchanges = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, exchangesItem, cache);
                            }
                            exchangesOsList.addRow(cacheItemIndexexchanges);
                        }
                    }
                }

                OsList sectorsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.sectorsIndex);
                RealmList<KeyValueRealm> sectorsList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$sectors();
                // Same rebuild as exchanges, for sectors.
                if (sectorsList != null && sectorsList.size() == sectorsOsList.size()) {
                    // Lists of equal lengths are updated in place, element by element.
                    // Lists of different lengths are updated by a remove + add operation.
                    int objectsCount = sectorsList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        KeyValueRealm sectorsItem = sectorsList.get(i);
                        Long cacheItemIndexsectors = cache.get(sectorsItem);
                        if (cacheItemIndexsectors == null) {
                            cacheItemIndexsectors = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, sectorsItem, cache);
                        }
                        sectorsOsList.setRow(i, cacheItemIndexsectors);
                    }
                } else {
                    sectorsOsList.removeAll();
                    if (sectorsList != null) {
                        for (KeyValueRealm sectorsItem : sectorsList) {
                            Long cacheItemIndexsectors = cache.get(sectorsItem);
                            if (cacheItemIndexsectors == null) {
                                cacheItemIndexsectors = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, sectorsItem, cache);
                            }
                            sectorsOsList.addRow(cacheItemIndexsectors);
                        }
                    }
                }

                OsList industriesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.industriesIndex);
                RealmList<KeyValueRealm> industriesList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$industries();
                // Same rebuild as exchanges, for industries.
                if (industriesList != null && industriesList.size() == industriesOsList.size()) {
                    // Lists of equal lengths are updated in place, element by element.
                    // Lists of different lengths are updated by a remove + add operation.
                    int objectsCount = industriesList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        KeyValueRealm industriesItem = industriesList.get(i);
                        Long cacheItemIndexindustries = cache.get(industriesItem);
                        if (cacheItemIndexindustries == null) {
                            cacheItemIndexindustries = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, industriesItem, cache);
                        }
                        industriesOsList.setRow(i, cacheItemIndexindustries);
                    }
                } else {
                    industriesOsList.removeAll();
                    if (industriesList != null) {
                        for (KeyValueRealm industriesItem : industriesList) {
                            Long cacheItemIndexindustries = cache.get(industriesItem);
                            if (cacheItemIndexindustries == null) {
                                cacheItemIndexindustries = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, industriesItem, cache);
                            }
                            industriesOsList.addRow(cacheItemIndexindustries);
                        }
                    }
                }

                OsList equityTypesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.equityTypesIndex);
                RealmList<KeyValueRealm> equityTypesList = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface)object).realmGet$equityTypes();
                // Same rebuild as exchanges, for equityTypes.
                if (equityTypesList != null && equityTypesList.size() == equityTypesOsList.size()) {
                    // Lists of equal lengths are updated in place, element by element.
                    // Lists of different lengths are updated by a remove + add operation.
                    int objectsCount = equityTypesList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        KeyValueRealm equityTypesItem = equityTypesList.get(i);
                        Long cacheItemIndexequityTypes = cache.get(equityTypesItem);
                        if (cacheItemIndexequityTypes == null) {
                            cacheItemIndexequityTypes = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, equityTypesItem, cache);
                        }
                        equityTypesOsList.setRow(i, cacheItemIndexequityTypes);
                    }
                } else {
                    equityTypesOsList.removeAll();
                    if (equityTypesList != null) {
                        for (KeyValueRealm equityTypesItem : equityTypesList) {
                            Long cacheItemIndexequityTypes = cache.get(equityTypesItem);
                            if (cacheItemIndexequityTypes == null) {
                                cacheItemIndexequityTypes = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, equityTypesItem, cache);
                            }
                            equityTypesOsList.addRow(cacheItemIndexequityTypes);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of realmObject and its links, going at most maxDepth levels below
     * depth 0. It returns null past the limit or for a null input.
     */
    public static PrimaryFiltersRealm createDetachedCopy(PrimaryFiltersRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Example with maxDepth 1: called at depth 0, countries and every list item are copied at
        // depth 1. Called at depth 1, countries is requested at depth 2 and comes back null, and
        // all four lists are set to null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache is keyed by the managed object, so an object reached along two paths is copied
        // once and shared in the result.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PrimaryFiltersRealm unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PrimaryFiltersRealm();
            // Cached before the links are copied, so a cycle back to this object returns the same
            // unmanaged instance instead of recursing forever.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object; refill it only when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (PrimaryFiltersRealm) cachedObject.object;
            }
            unmanagedObject = (PrimaryFiltersRealm) cachedObject.object;
            // Example: an object first reached at depth 3 and then again at depth 1 gets minDepth
            // 1, and its links below are copied again with the larger remaining budget.
            cachedObject.minDepth = currentDepth;
        }

        // Deep copy of countries
        ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) unmanagedObject).realmSet$countries(com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.createDetachedCopy(((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) realmObject).realmGet$countries(), currentDepth + 1, maxDepth, cache));

        // Deep copy of exchanges
        if (currentDepth == maxDepth) {
            ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) unmanagedObject).realmSet$exchanges(null);
        } else {
            // Read through the getter of realmObject, so for a managed object this is its live
            // list.
            RealmList<KeyValueRealm> managed$exchanges = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) realmObject).realmGet$exchanges();
            RealmList<KeyValueRealm> unmanaged$exchanges = new RealmList<KeyValueRealm>();
            ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) unmanagedObject).realmSet$exchanges(unmanaged$exchanges);
            // Items are copied one level deeper, in order, with the same cache and limit.
            int nextDepth = currentDepth + 1;
            int size = managed$exchanges.size();
            for (int i = 0; i < size; i++) {
                KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createDetachedCopy(managed$exchanges.get(i), nextDepth, maxDepth, cache);
                unmanaged$exchanges.add(item);
            }
        }

        // Deep copy of sectors
        if (currentDepth == maxDepth) {
            ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) unmanagedObject).realmSet$sectors(null);
        } else {
            // Same list copy as exchanges, for sectors.
            RealmList<KeyValueRealm> managed$sectors = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) realmObject).realmGet$sectors();
            RealmList<KeyValueRealm> unmanaged$sectors = new RealmList<KeyValueRealm>();
            ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) unmanagedObject).realmSet$sectors(unmanaged$sectors);
            int nextDepth = currentDepth + 1;
            int size = managed$sectors.size();
            for (int i = 0; i < size; i++) {
                KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createDetachedCopy(managed$sectors.get(i), nextDepth, maxDepth, cache);
                unmanaged$sectors.add(item);
            }
        }

        // Deep copy of industries
        if (currentDepth == maxDepth) {
            ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) unmanagedObject).realmSet$industries(null);
        } else {
            // Same list copy as exchanges, for industries.
            RealmList<KeyValueRealm> managed$industries = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) realmObject).realmGet$industries();
            RealmList<KeyValueRealm> unmanaged$industries = new RealmList<KeyValueRealm>();
            ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) unmanagedObject).realmSet$industries(unmanaged$industries);
            int nextDepth = currentDepth + 1;
            int size = managed$industries.size();
            for (int i = 0; i < size; i++) {
                KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createDetachedCopy(managed$industries.get(i), nextDepth, maxDepth, cache);
                unmanaged$industries.add(item);
            }
        }

        // Deep copy of equityTypes
        if (currentDepth == maxDepth) {
            ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) unmanagedObject).realmSet$equityTypes(null);
        } else {
            // Same list copy as exchanges, for equityTypes.
            RealmList<KeyValueRealm> managed$equityTypes = ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) realmObject).realmGet$equityTypes();
            RealmList<KeyValueRealm> unmanaged$equityTypes = new RealmList<KeyValueRealm>();
            ((com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxyInterface) unmanagedObject).realmSet$equityTypes(unmanaged$equityTypes);
            int nextDepth = currentDepth + 1;
            int size = managed$equityTypes.size();
            for (int i = 0; i < size; i++) {
                KeyValueRealm item = com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createDetachedCopy(managed$equityTypes.get(i), nextDepth, maxDepth, cache);
                unmanaged$equityTypes.add(item);
            }
        }

        // Returns the new or reused unmanaged instance, filled to the depth allowed at this call.
        return unmanagedObject;
    }

    /**
     * Builds a proxy for an existing row. The thread-local context is set, the constructor runs
     * after realm$injectObjectContext has picked the context up, and the context is cleared again.
     */
    private static com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Column info comes from this Realm's schema; false turns default values off and the empty
        // list excludes no fields.
        objectContext.set(realm, row,
            realm.getSchema().getColumnInfo(PrimaryFiltersRealm.class),
            false, Collections.<String> emptyList());
        com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy obj = new com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy();
        // Clearing stops a later construction on this thread from reusing this row and Realm.
        objectContext.clear();
        return obj;
    }

    /**
     * Two proxies are equal when their Realms share a path and they point at the same row key of
     * the same table. Objects of any other class, including unmanaged PrimaryFiltersRealm, never
     * equal a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy aPrimaryFiltersRealm = (com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy)o;

        // Both proxies must have their state injected, since the paths are read without a null
        // check on proxyState.
        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPrimaryFiltersRealm.proxyState.getRealm$realm().getPath();
        // Two null paths count as equal, and a null on one side only makes the objects unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPrimaryFiltersRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aPrimaryFiltersRealm.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Combines path, table name and row key with multiplier 31 from seed 17, using the same three
     * values as equals, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits of the key into the low ones; for example key 2^32 + 1 gives
        // (int)((2^32 + 1) ^ 1) = (int)2^32 = 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Returns "Invalid object" for a deleted object or a closed Realm. Otherwise it shows whether
     * countries is set and the size of each list, reading the row on every call.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PrimaryFiltersRealm = proxy[");
        {
            stringBuilder.append("{countries:");
            // Only the type name is written, so the linked object's contents are never expanded.
            stringBuilder.append(realmGet$countries() != null ? "ScreenerCountriesRealm" : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{exchanges:");
            // List sizes are read through the cached getters, so calling toString also creates any
            // wrapper not made yet.
            stringBuilder.append("RealmList<KeyValueRealm>[").append(realmGet$exchanges().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{sectors:");
            stringBuilder.append("RealmList<KeyValueRealm>[").append(realmGet$sectors().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{industries:");
            stringBuilder.append("RealmList<KeyValueRealm>[").append(realmGet$industries().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{equityTypes:");
            stringBuilder.append("RealmList<KeyValueRealm>[").append(realmGet$equityTypes().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the static helpers access to this proxy's Realm and row, which they compare by path
     * and read by key.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }
}
