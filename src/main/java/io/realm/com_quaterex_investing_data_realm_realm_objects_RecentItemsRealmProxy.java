/*
 * Binds the RecentItems model to its database table: a proxy subclass reads and writes a string
 * primary key and four link lists directly on a native row. Static helpers build the expected
 * schema, import JSON, copy or insert unmanaged object graphs and make detached copies. Column
 * indices are resolved once per schema into RecentItemsColumnInfo, and every accessor and helper
 * shares them. A proxy works only after realm$injectObjectContext has taken the realm, row and
 * column info from the per-thread object context, which callers fill just before construction and
 * clear right after. Import paths key rows by the 'type' string, including a null key, and pass an
 * identity cache through nested calls so that shared or cyclic children are written once.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RecentItems;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Author;
import com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch;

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
 * Managed view of one RecentItems row. The realmGet$ and realmSet$ methods read and write the row
 * instead of Java fields. The four list fields only cache wrappers around the row's native lists.
 */
@SuppressWarnings("all")
public class com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy extends com.quaterex.investing.data.realm.realm_objects.RecentItems
    implements RealmObjectProxy, com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface {

    /**
     * Holds the column index of each persisted field as found in the opened file's schema, so
     * accessors never look up a column by name. super(5) sizes the base for the five columns
     * declared below.
     */
    static final class RecentItemsColumnInfo extends ColumnInfo {
        long typeIndex;
        long realmNewsIndex;
        long realmAnalysesIndex;
        long realmAuthorsIndex;
        long realmEventsIndex;
        /**
         * Highest column index in the table's schema, which is not the same as the count of the
         * five fields; it is passed to every OsObjectBuilder created in copy and update.
         */
        long maxColumnIndexValue;

        RecentItemsColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            // The lookup name 'RecentItems' must match the name used in
            // createExpectedObjectSchemaInfo, getSimpleClassName and ClassNameHelper. Each
            // addColumnDetails call maps a Java field name to its stored column name, which is
            // identical here, and returns that column's index.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RecentItems");
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.realmNewsIndex = addColumnDetails("realmNews", "realmNews", objectSchemaInfo);
            this.realmAnalysesIndex = addColumnDetails("realmAnalyses", "realmAnalyses", objectSchemaInfo);
            this.realmAuthorsIndex = addColumnDetails("realmAuthors", "realmAuthors", objectSchemaInfo);
            this.realmEventsIndex = addColumnDetails("realmEvents", "realmEvents", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor used by copy(boolean): the base constructor records mutability, then
         * copy(src, this) transfers all six index fields. A field left out of that transfer would
         * stay zero and point its accessor at column 0.
         */
        RecentItemsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RecentItemsColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RecentItemsColumnInfo src = (RecentItemsColumnInfo) rawSrc;
            final RecentItemsColumnInfo dst = (RecentItemsColumnInfo) rawDst;
            dst.typeIndex = src.typeIndex;
            dst.realmNewsIndex = src.realmNewsIndex;
            dst.realmAnalysesIndex = src.realmAnalysesIndex;
            dst.realmAuthorsIndex = src.realmAuthorsIndex;
            dst.realmEventsIndex = src.realmEventsIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo, so every caller
     * shares the same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in realm$injectObjectContext; every accessor reads its column indices from
     * here.
     */
    private RecentItemsColumnInfo columnInfo;
    /**
     * Carries the realm, row, default-value flag and excluded fields for this proxy. It stays null
     * until realm$injectObjectContext runs, and that method's null check makes the injection
     * happen only once.
     */
    private ProxyState<com.quaterex.investing.data.realm.realm_objects.RecentItems> proxyState;
    /**
     * Wrapper built on the first realmGet$realmNews call and reused afterwards; the three fields
     * below cache the other lists in the same way.
     */
    private RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> realmNewsRealmList;
    private RealmList<RealmAnalysis> realmAnalysesRealmList;
    private RealmList<Author> realmAuthorsRealmList;
    private RealmList<EconomicSearch> realmEventsRealmList;

    /**
     * By the time this body runs, proxyState must already be filled by realm$injectObjectContext
     * from the thread's object context. The field has no initializer, so a value set during
     * superclass construction survives. Marking construction finished ends the window in which
     * realmSet$ calls are treated as default values.
     */
    com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Repeated calls return early, so the state captured from the first context is kept even
        // if the thread's context changes later.
        if (this.proxyState != null) {
            return;
        }

        // The object context is per thread. newProxyInstance, copyOrUpdate and
        // createOrUpdateUsingJsonObject fill it right before creating a proxy and clear it
        // afterwards, so this method has to run inside that window to see the intended row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RecentItemsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.quaterex.investing.data.realm.realm_objects.RecentItems>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded fields matter only while the proxy is under
        // construction; the list setters consult them to decide whether assignments made in the
        // model constructor reach the row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$type() {
        // checkIfValid throws when the realm is closed or used from another thread, so a stale
        // proxy fails here instead of reading a row it can no longer use.
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when the row stores a null key, which the schema allows for this column.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    /**
     * Accepts any value during construction, because the key was written when the row was created
     * and the model constructor's assignment must not fail. After construction every call throws,
     * even when the value equals the current key.
     */
    public void realmSet$type(String value) {
        if (proxyState.isUnderConstruction()) {
            // The primary key is set when the row is created
            return;
        }
        // Validity is checked first, so a closed or wrong-thread realm reports that failure rather
        // than the primary key message.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'type' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> realmGet$realmNews() {
        // The returned wrapper is bound to the row's native list, so adds and removes made through
        // it change the stored links directly.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (realmNewsRealmList != null) {
            return realmNewsRealmList;
        } else {
            // getModelList resolves the link-list column of this row. Typing the RealmList with
            // RealmNews.class makes its elements come back as RealmNews objects.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.realmNewsIndex);
            realmNewsRealmList = new RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews>(com.quaterex.investing.data.realm.realm_objects.RealmNews.class, osList, proxyState.getRealm$realm());
            return realmNewsRealmList;
        }
    }

    /**
     * Replaces the row's realmNews links with the given objects. During construction it honours
     * the default-value flag and the excluded fields, and it first copies unmanaged items into the
     * realm. After construction each item is checked as a valid managed object before its row
     * index is linked.
     */
    public void realmSet$realmNews(RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> value) {
        if (proxyState.isUnderConstruction()) {
            // When defaults aren't accepted, values assigned in the model constructor are dropped,
            // so the freshly created row keeps its empty list.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // An excluded field is filled later by the caller, for example from JSON in
            // createOrUpdateUsingJsonObject, so a default written here would only be overwritten.
            if (proxyState.getExcludeFields$realm().contains("realmNews")) {
                return;
            }
            // An unmanaged list is rebuilt item by item: null and already managed entries are kept
            // as they are, and other entries go through copyToRealm. For example, a default list
            // of two new objects creates two RealmNews rows before they are linked.
            if (value != null && !value.isManaged()) {
                // The cast is needed because copyToRealm is called on Realm, while the proxy state
                // holds the base realm type.
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> original = value;
                value = new RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews>();
                for (com.quaterex.investing.data.realm.realm_objects.RealmNews item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.realmNewsIndex);
        // Example: the row holds 3 links and value has 3 items, so slots 0 to 2 are overwritten in
        // place with setRow. With 2 or 4 items the list is cleared and rebuilt with addRow
        // instead.
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are updated element by element
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.quaterex.investing.data.realm.realm_objects.RealmNews linkedObject = value.get(i);
                // checkValidObject throws for an item that is not a valid managed object of this
                // realm; the cast to RealmObjectProxy and the row index read that follow rely on
                // this check passing.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // A null value ends here with the list emptied, so null and an empty list both leave
            // the row without links.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.quaterex.investing.data.realm.realm_objects.RealmNews linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Same lazy wrapper as realmGet$realmNews, built over the realmAnalyses column and typed with
     * RealmAnalysis.class.
     */
    @SuppressWarnings("cast")
    public RealmList<RealmAnalysis> realmGet$realmAnalyses() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (realmAnalysesRealmList != null) {
            return realmAnalysesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.realmAnalysesIndex);
            realmAnalysesRealmList = new RealmList<RealmAnalysis>(RealmAnalysis.class, osList, proxyState.getRealm$realm());
            return realmAnalysesRealmList;
        }
    }

    /**
     * Same replacement rules as realmSet$realmNews, applied to the realmAnalyses column. Only the
     * excluded-field name and the element type differ, so a change to one list setter usually
     * needs the same change in all four.
     */
    public void realmSet$realmAnalyses(RealmList<RealmAnalysis> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("realmAnalyses")) {
                return;
            }
            // During construction, an unmanaged default list holding one managed analysis and one
            // new analysis keeps the managed item and replaces the new one with its copyToRealm
            // result.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmAnalysis> original = value;
                value = new RealmList<RealmAnalysis>();
                for (RealmAnalysis item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.realmAnalysesIndex);
        // Two empty lists also take this branch, and the loop writes nothing, so assigning an
        // empty list to an empty column leaves the row unchanged.
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are updated element by element
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmAnalysis linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // When sizes differ, clearing first means the row never holds a mix of old and new
            // links.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmAnalysis linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Validity is checked on every call, even when the cached wrapper is returned, so a closed
     * realm throws here rather than later inside the list.
     */
    @SuppressWarnings("cast")
    public RealmList<Author> realmGet$realmAuthors() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (realmAuthorsRealmList != null) {
            return realmAuthorsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.realmAuthorsIndex);
            realmAuthorsRealmList = new RealmList<Author>(Author.class, osList, proxyState.getRealm$realm());
            return realmAuthorsRealmList;
        }
    }

    /**
     * Same rules for the realmAuthors column. The name checked against the excluded fields must
     * match the stored field name 'realmAuthors'.
     */
    public void realmSet$realmAuthors(RealmList<Author> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("realmAuthors")) {
                return;
            }
            // The rebuilt list is a new unmanaged RealmList, so the caller's own list object is
            // not what gets written; only its items, copied or kept, end up linked in the row.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Author> original = value;
                value = new RealmList<Author>();
                for (Author item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.realmAuthorsIndex);
        // The size is compared against the stored OsList, not the cached wrapper, so the check
        // holds even when realmAuthorsRealmList has not been created yet.
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are updated element by element
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Author linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Example: the row stores [A] and value is [B, C]. The sizes differ, so A's link is
            // removed, then B and C are appended in that order.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Author linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * realmSet$realmEvents writes through its own OsList on the same column and leaves this cached
     * wrapper in place.
     */
    @SuppressWarnings("cast")
    public RealmList<EconomicSearch> realmGet$realmEvents() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (realmEventsRealmList != null) {
            return realmEventsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.realmEventsIndex);
            realmEventsRealmList = new RealmList<EconomicSearch>(EconomicSearch.class, osList, proxyState.getRealm$realm());
            return realmEventsRealmList;
        }
    }

    /**
     * Same rules for the realmEvents column with EconomicSearch items.
     */
    public void realmSet$realmEvents(RealmList<EconomicSearch> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("realmEvents")) {
                return;
            }
            // A managed RealmList passed in skips this copy step and goes straight to the row
            // writes below.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<EconomicSearch> original = value;
                value = new RealmList<EconomicSearch>();
                for (EconomicSearch item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.realmEventsIndex);
        // setRow overwrites slot i with the element's row index, so the stored order follows value
        // exactly.
        if (value != null && value.size() == osList.size()) {
            // Lists of equal length are updated element by element
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EconomicSearch linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // A null value can reach this point with any stored size, zero included, and it always
            // leaves the column empty.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EconomicSearch linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Declares five persisted properties and no computed ones. 'type' is a string flagged as
     * primary key and indexed but not required, which is why every lookup in this class handles a
     * null key. Each list links to the named target class, and those names must match the targets'
     * stored class names.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RecentItems", 5, 0);
        builder.addPersistedProperty("type", RealmFieldType.STRING, true, true, false);
        builder.addPersistedLinkProperty("realmNews", RealmFieldType.LIST, "RealmNews");
        builder.addPersistedLinkProperty("realmAnalyses", RealmFieldType.LIST, "RealmAnalysis");
        builder.addPersistedLinkProperty("realmAuthors", RealmFieldType.LIST, "Author");
        builder.addPersistedLinkProperty("realmEvents", RealmFieldType.LIST, "EconomicSearch");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Called per opened schema to resolve the real column indices. Its result is what accessors
     * and the static helpers later cast from getColumnInfo.
     */
    public static RecentItemsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RecentItemsColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "RecentItems";
    }

    /**
     * Holds the same name that getSimpleClassName returns; both must stay equal to the name given
     * to the schema builder.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RecentItems";
    }

    /**
     * Creates a row keyed by the JSON 'type', or with update true reuses an existing row with that
     * key, and then applies each list found in the JSON. A list absent from the JSON is left
     * untouched on a reused row, and a JSON null empties it. An array clears the live list and
     * refills it, in array order, with children imported recursively using the same update flag.
     */
    @SuppressWarnings("cast")
    public static com.quaterex.investing.data.realm.realm_objects.RecentItems createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The capacity of 4 matches the four list fields that can be excluded.
        final List<String> excludeFields = new ArrayList<String>(4);
        com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
            RecentItemsColumnInfo columnInfo = (RecentItemsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
            long pkColumnIndex = columnInfo.typeIndex;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is also true when 'type' is absent. In update mode a missing key
            // therefore looks up the row with a null key; if no such row exists, the create branch
            // below throws for the missing key.
            if (json.isNull("type")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("type"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The proxy is built inside the thread's object context pointing at the found row,
                // with defaults rejected and nothing excluded. The finally clears the context even
                // if construction throws, so the next proxy on this thread can't pick up this row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RecentItems.class), false, Collections.<String> emptyList());
                    obj = new com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. Lists present in the JSON are excluded,
        // so default lists from the model constructor aren't copied into the row only to be
        // replaced below.
        if (obj == null) {
            if (json.has("realmNews")) {
                excludeFields.add("realmNews");
            }
            if (json.has("realmAnalyses")) {
                excludeFields.add("realmAnalyses");
            }
            if (json.has("realmAuthors")) {
                excludeFields.add("realmAuthors");
            }
            if (json.has("realmEvents")) {
                excludeFields.add("realmEvents");
            }
            // The key is handed to createObjectInternal because the row is created together with
            // its primary key; the true argument lets the fields that aren't excluded take their
            // default values.
            if (json.has("type")) {
                if (json.isNull("type")) {
                    obj = (com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy) realm.createObjectInternal(com.quaterex.investing.data.realm.realm_objects.RecentItems.class, null, true, excludeFields);
                } else {
                    obj = (com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy) realm.createObjectInternal(com.quaterex.investing.data.realm.realm_objects.RecentItems.class, json.getString("type"), true, excludeFields);
                }
            } else {
                // A JSON object without 'type' can't become a row, because every row here is
                // created with its key.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'.");
            }
        }
        // Three cases for each list: an absent name leaves the list alone, a null empties it
        // through the setter, and an array clears the live list and appends each imported child in
        // order.
        if (json.has("realmNews")) {
            if (json.isNull("realmNews")) {
                ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$realmNews(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmGet$realmNews().clear();
                // getJSONArray throws JSONException when the value is not an array; by then the
                // list has already been cleared.
                JSONArray array = json.getJSONArray("realmNews");
                for (int i = 0; i < array.length(); i++) {
                    com.quaterex.investing.data.realm.realm_objects.RealmNews item = com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmGet$realmNews().add(item);
                }
            }
        }
        // Same three cases for realmAnalyses, with children imported by the RealmAnalysis proxy.
        if (json.has("realmAnalyses")) {
            if (json.isNull("realmAnalyses")) {
                ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$realmAnalyses(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmGet$realmAnalyses().clear();
                JSONArray array = json.getJSONArray("realmAnalyses");
                for (int i = 0; i < array.length(); i++) {
                    RealmAnalysis item = com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmGet$realmAnalyses().add(item);
                }
            }
        }
        // Same three cases for realmAuthors, with children imported by the Author proxy.
        if (json.has("realmAuthors")) {
            if (json.isNull("realmAuthors")) {
                ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$realmAuthors(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmGet$realmAuthors().clear();
                JSONArray array = json.getJSONArray("realmAuthors");
                for (int i = 0; i < array.length(); i++) {
                    Author item = com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmGet$realmAuthors().add(item);
                }
            }
        }
        // Same three cases for realmEvents, with children imported by the EconomicSearch proxy.
        if (json.has("realmEvents")) {
            if (json.isNull("realmEvents")) {
                ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$realmEvents(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmGet$realmEvents().clear();
                JSONArray array = json.getJSONArray("realmEvents");
                for (int i = 0; i < array.length(); i++) {
                    EconomicSearch item = com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmGet$realmEvents().add(item);
                }
            }
        }
        // The result is a managed proxy whether the row was found or created.
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged RecentItems, then writes the whole graph with
     * copyToRealm in one step. Unknown names are skipped, null lists stay null on the unmanaged
     * object, and children are read recursively from the same reader. The reader must therefore be
     * positioned at the start of an object.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static com.quaterex.investing.data.realm.realm_objects.RecentItems createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        final com.quaterex.investing.data.realm.realm_objects.RecentItems obj = new com.quaterex.investing.data.realm.realm_objects.RecentItems();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("type")) {
                // A JSON null key is consumed with skipValue, so the reader moves past it before
                // null is stored as the key.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$type((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$type(null);
                }
                // Any 'type' entry counts as present, a null one included, so an object whose key
                // is null is accepted.
                jsonHasPrimaryKey = true;
            } else if (name.equals("realmNews")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$realmNews(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$realmNews(new RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews>());
                    // The empty list set just above lets realmGet$realmNews return a list to
                    // append to, so an empty JSON array leaves an empty list rather than null.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each child call consumes exactly its own object from the shared reader,
                        // so the loop resumes at the next array element.
                        com.quaterex.investing.data.realm.realm_objects.RealmNews item = com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmGet$realmNews().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("realmAnalyses")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$realmAnalyses(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$realmAnalyses(new RealmList<RealmAnalysis>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmAnalysis item = com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmGet$realmAnalyses().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("realmAuthors")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$realmAuthors(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$realmAuthors(new RealmList<Author>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Author item = com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmGet$realmAuthors().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("realmEvents")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$realmEvents(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmSet$realmEvents(new RealmList<EconomicSearch>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        EconomicSearch item = com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) obj).realmGet$realmEvents().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // An unknown name has its whole value skipped, nested objects and arrays included,
                // which keeps the reader aligned with the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key is checked only after the whole object has been read, so the reader is already
        // past the object even when this throws.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'.");
        }
        // Until this call the graph exists only in memory; copyToRealm writes it and returns the
        // managed copy.
        return realm.copyToRealm(obj);
    }

    /**
     * Creates a proxy bound to a row that already exists; copy uses it for the row OsObjectBuilder
     * has just created. Defaults are rejected, so the model constructor's field assignments can't
     * overwrite that row.
     */
    private static com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Bind the new proxy to the given row while it is being constructed
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RecentItems.class), false, Collections.<String>emptyList());
        com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy proxyObject = new com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy();
        // Cleared right after construction, so the next proxy made on this thread doesn't bind to
        // this row.
        objectContext.clear();
        return proxyObject;
    }

    /**
     * Entry point for copying an unmanaged or foreign RecentItems into this realm. An object
     * already managed by a realm at the same path is returned unchanged, and one from a realm on
     * another thread is rejected. Otherwise the cache maps source objects to their managed copies,
     * and with update true a row that already has the same key is updated instead of a new row
     * being created.
     */
    public static com.quaterex.investing.data.realm.realm_objects.RecentItems copyOrUpdate(Realm realm, RecentItemsColumnInfo columnInfo, com.quaterex.investing.data.realm.realm_objects.RecentItems object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // The thread check runs before the path check, so an object from the same file is
                // still rejected when its realm instance belongs to another thread.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file on the same thread means the object is already managed here, so no
                // copy is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is shared across one copy of a whole graph. An object already copied earlier
        // in the graph maps to its managed proxy and is returned as is, which also stops cycles.
        Object cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (com.quaterex.investing.data.realm.realm_objects.RecentItems) cachedRealmObject;
        } else {
            com.quaterex.investing.data.realm.realm_objects.RecentItems realmObject = null;
            boolean canUpdate = update;
            // With update, the key decides. A match creates a proxy on the existing row and caches
            // it before update runs, so children that point back at this object resolve to it. No
            // match falls back to copy.
            if (canUpdate) {
                Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
                long pkColumnIndex = columnInfo.typeIndex;
                String value = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$type();
                long rowIndex = Table.NO_MATCH;
                // A null key looks up the row whose key is null, in line with the nullable primary
                // key column.
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy();
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // Example: with key 'news', update true and a stored row 'news', the call goes to
            // update. With key 'x' and no such row it goes to copy, which still receives the
            // update flag and passes it on to nested children.
            return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row holding newObject's key, then fills the four lists by copying each child
     * through that child's copyOrUpdate, reusing children already in the cache. The new proxy is
     * cached before any list is copied, so a child that refers back to this object links to this
     * copy instead of causing another one.
     */
    public static com.quaterex.investing.data.realm.realm_objects.RecentItems copy(Realm realm, RecentItemsColumnInfo columnInfo, com.quaterex.investing.data.realm.realm_objects.RecentItems newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Object cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.quaterex.investing.data.realm.realm_objects.RecentItems) cachedRealmObject;
        } else {
            Table table = realm.getTable(RecentItems.class);
            // Only the key goes through the builder. The lists are filled afterwards through the
            // managed proxy, because each child must first become a managed object before it can
            // be linked.
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addString(columnInfo.typeIndex, ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) newObject).realmGet$type());
            // createNewObject inserts the row with its key, so an insertion with a key already in
            // the table fails here before any list is touched.
            com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
            cache.put(newObject, realmObject);

            RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> realmNewsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) newObject).realmGet$realmNews();
            // A null source list leaves the new row's list empty; otherwise the managed list is
            // cleared and rebuilt in source order.
            if (realmNewsList != null) {
                RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> realmNewsRealmList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) realmObject).realmGet$realmNews();
                realmNewsRealmList.clear();
                for (int i = 0; i < realmNewsList.size(); i++) {
                    com.quaterex.investing.data.realm.realm_objects.RealmNews realmNewsItem = realmNewsList.get(i);
                    // A child that another part of this graph has already copied is linked to that
                    // copy directly instead of being copied again.
                    com.quaterex.investing.data.realm.realm_objects.RealmNews cacheRealmNews = (com.quaterex.investing.data.realm.realm_objects.RealmNews) cache.get(realmNewsItem);
                    if (cacheRealmNews != null) {
                        realmNewsRealmList.add(cacheRealmNews);
                    } else {
                        realmNewsRealmList.add(com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.RealmNewsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RealmNews.class), realmNewsItem, update, cache, flags));
                    }
                }
            }

            RealmList<RealmAnalysis> realmAnalysesList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) newObject).realmGet$realmAnalyses();
            // Same rebuild for realmAnalyses, with uncached children copied through the
            // RealmAnalysis proxy.
            if (realmAnalysesList != null) {
                RealmList<RealmAnalysis> realmAnalysesRealmList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) realmObject).realmGet$realmAnalyses();
                realmAnalysesRealmList.clear();
                for (int i = 0; i < realmAnalysesList.size(); i++) {
                    RealmAnalysis realmAnalysesItem = realmAnalysesList.get(i);
                    RealmAnalysis cacheRealmAnalyses = (RealmAnalysis) cache.get(realmAnalysesItem);
                    if (cacheRealmAnalyses != null) {
                        realmAnalysesRealmList.add(cacheRealmAnalyses);
                    } else {
                        realmAnalysesRealmList.add(com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.RealmAnalysisColumnInfo) realm.getSchema().getColumnInfo(RealmAnalysis.class), realmAnalysesItem, update, cache, flags));
                    }
                }
            }

            RealmList<Author> realmAuthorsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) newObject).realmGet$realmAuthors();
            // Same rebuild for realmAuthors, with uncached children copied through the Author
            // proxy.
            if (realmAuthorsList != null) {
                RealmList<Author> realmAuthorsRealmList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) realmObject).realmGet$realmAuthors();
                realmAuthorsRealmList.clear();
                for (int i = 0; i < realmAuthorsList.size(); i++) {
                    Author realmAuthorsItem = realmAuthorsList.get(i);
                    Author cacheRealmAuthors = (Author) cache.get(realmAuthorsItem);
                    if (cacheRealmAuthors != null) {
                        realmAuthorsRealmList.add(cacheRealmAuthors);
                    } else {
                        realmAuthorsRealmList.add(com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.AuthorColumnInfo) realm.getSchema().getColumnInfo(Author.class), realmAuthorsItem, update, cache, flags));
                    }
                }
            }

            RealmList<EconomicSearch> realmEventsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) newObject).realmGet$realmEvents();
            // Same rebuild for realmEvents, with uncached children copied through the
            // EconomicSearch proxy.
            if (realmEventsList != null) {
                RealmList<EconomicSearch> realmEventsRealmList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) realmObject).realmGet$realmEvents();
                realmEventsRealmList.clear();
                for (int i = 0; i < realmEventsList.size(); i++) {
                    EconomicSearch realmEventsItem = realmEventsList.get(i);
                    EconomicSearch cacheRealmEvents = (EconomicSearch) cache.get(realmEventsItem);
                    if (cacheRealmEvents != null) {
                        realmEventsRealmList.add(cacheRealmEvents);
                    } else {
                        realmEventsRealmList.add(com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.EconomicSearchColumnInfo) realm.getSchema().getColumnInfo(EconomicSearch.class), realmEventsItem, update, cache, flags));
                    }
                }
            }

            // The returned proxy is also the cache entry for newObject.
            return realmObject;
        }
    }

    /**
     * Inserts one object graph without creating proxies and returns its row index. An object
     * already managed by a realm at this path is not inserted again; its row index is returned
     * instead. A key already present in the table ends the call with a duplicate-key exception, so
     * insert never overwrites a row. Children are inserted recursively through the shared cache
     * that maps objects to row indices.
     */
    public static long insert(Realm realm, com.quaterex.investing.data.realm.realm_objects.RecentItems object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
        // The raw native pointer is what the static lookup functions below take, so they work
        // without going through the Table wrapper.
        long tableNativePtr = table.getNativePtr();
        RecentItemsColumnInfo columnInfo = (RecentItemsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
        long pkColumnIndex = columnInfo.typeIndex;
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$type();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // createRowWithPrimaryKey stores the key together with the new row, so no separate key
        // write is needed.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // Example: inserting two unmanaged objects that both have type 'news' creates a row
            // for the first and stops here for the second.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the lists are written, so a child whose own lists point back at this
        // object finds its row index instead of inserting it again.
        cache.put(object, rowIndex);

        RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> realmNewsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmNews();
        // The row was just created, so its lists start empty and plain appends are enough; a null
        // source list leaves the column empty.
        if (realmNewsList != null) {
            OsList realmNewsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmNewsIndex);
            for (com.quaterex.investing.data.realm.realm_objects.RealmNews realmNewsItem : realmNewsList) {
                // Children already inserted in this run, or managed ones resolved earlier, are
                // linked by their cached index. Any other child is inserted first, and the index
                // it returns is the one linked.
                Long cacheItemIndexRealmNews = cache.get(realmNewsItem);
                if (cacheItemIndexRealmNews == null) {
                    cacheItemIndexRealmNews = com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.insert(realm, realmNewsItem, cache);
                }
                realmNewsOsList.addRow(cacheItemIndexRealmNews);
            }
        }

        RealmList<RealmAnalysis> realmAnalysesList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmAnalyses();
        if (realmAnalysesList != null) {
            OsList realmAnalysesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmAnalysesIndex);
            for (RealmAnalysis realmAnalysesItem : realmAnalysesList) {
                Long cacheItemIndexRealmAnalyses = cache.get(realmAnalysesItem);
                if (cacheItemIndexRealmAnalyses == null) {
                    cacheItemIndexRealmAnalyses = com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.insert(realm, realmAnalysesItem, cache);
                }
                realmAnalysesOsList.addRow(cacheItemIndexRealmAnalyses);
            }
        }

        RealmList<Author> realmAuthorsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmAuthors();
        if (realmAuthorsList != null) {
            OsList realmAuthorsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmAuthorsIndex);
            for (Author realmAuthorsItem : realmAuthorsList) {
                Long cacheItemIndexRealmAuthors = cache.get(realmAuthorsItem);
                if (cacheItemIndexRealmAuthors == null) {
                    cacheItemIndexRealmAuthors = com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.insert(realm, realmAuthorsItem, cache);
                }
                realmAuthorsOsList.addRow(cacheItemIndexRealmAuthors);
            }
        }

        RealmList<EconomicSearch> realmEventsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmEvents();
        if (realmEventsList != null) {
            OsList realmEventsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmEventsIndex);
            for (EconomicSearch realmEventsItem : realmEventsList) {
                Long cacheItemIndexRealmEvents = cache.get(realmEventsItem);
                if (cacheItemIndexRealmEvents == null) {
                    cacheItemIndexRealmEvents = com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.insert(realm, realmEventsItem, cache);
                }
                realmEventsOsList.addRow(cacheItemIndexRealmEvents);
            }
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. Table, column info and native pointer are resolved once for all
     * objects. Objects already in the cache are skipped, and managed objects from this path are
     * recorded without touching their lists. Every other object follows the single-object insert,
     * including the duplicate-key failure.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
        long tableNativePtr = table.getNativePtr();
        RecentItemsColumnInfo columnInfo = (RecentItemsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
        long pkColumnIndex = columnInfo.typeIndex;
        com.quaterex.investing.data.realm.realm_objects.RecentItems object = null;
        while (objects.hasNext()) {
            object = (com.quaterex.investing.data.realm.realm_objects.RecentItems) objects.next();
            // Objects seen earlier in this batch, or inserted as children of an earlier object,
            // are skipped, so each object is written once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object only contributes its row index for later links; its stored
                    // lists are left as they are.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$type();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> realmNewsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmNews();
                if (realmNewsList != null) {
                    OsList realmNewsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmNewsIndex);
                    for (com.quaterex.investing.data.realm.realm_objects.RealmNews realmNewsItem : realmNewsList) {
                        Long cacheItemIndexRealmNews = cache.get(realmNewsItem);
                        if (cacheItemIndexRealmNews == null) {
                            cacheItemIndexRealmNews = com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.insert(realm, realmNewsItem, cache);
                        }
                        realmNewsOsList.addRow(cacheItemIndexRealmNews);
                    }
                }
                RealmList<RealmAnalysis> realmAnalysesList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmAnalyses();
                if (realmAnalysesList != null) {
                    OsList realmAnalysesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmAnalysesIndex);
                    for (RealmAnalysis realmAnalysesItem : realmAnalysesList) {
                        Long cacheItemIndexRealmAnalyses = cache.get(realmAnalysesItem);
                        if (cacheItemIndexRealmAnalyses == null) {
                            cacheItemIndexRealmAnalyses = com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.insert(realm, realmAnalysesItem, cache);
                        }
                        realmAnalysesOsList.addRow(cacheItemIndexRealmAnalyses);
                    }
                }
                RealmList<Author> realmAuthorsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmAuthors();
                if (realmAuthorsList != null) {
                    OsList realmAuthorsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmAuthorsIndex);
                    for (Author realmAuthorsItem : realmAuthorsList) {
                        Long cacheItemIndexRealmAuthors = cache.get(realmAuthorsItem);
                        if (cacheItemIndexRealmAuthors == null) {
                            cacheItemIndexRealmAuthors = com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.insert(realm, realmAuthorsItem, cache);
                        }
                        realmAuthorsOsList.addRow(cacheItemIndexRealmAuthors);
                    }
                }
                RealmList<EconomicSearch> realmEventsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmEvents();
                if (realmEventsList != null) {
                    OsList realmEventsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmEventsIndex);
                    for (EconomicSearch realmEventsItem : realmEventsList) {
                        Long cacheItemIndexRealmEvents = cache.get(realmEventsItem);
                        if (cacheItemIndexRealmEvents == null) {
                            cacheItemIndexRealmEvents = com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.insert(realm, realmEventsItem, cache);
                        }
                        realmEventsOsList.addRow(cacheItemIndexRealmEvents);
                    }
                }
            }
        }
    }

    /**
     * Works like insert, but an existing row with the same key is reused and its lists are
     * overwritten from the object, so calling it twice with the same data leaves one row. Here a
     * null source list empties the stored list, whereas insert simply leaves the new row's list
     * untouched.
     */
    public static long insertOrUpdate(Realm realm, com.quaterex.investing.data.realm.realm_objects.RecentItems object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
        long tableNativePtr = table.getNativePtr();
        RecentItemsColumnInfo columnInfo = (RecentItemsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
        long pkColumnIndex = columnInfo.typeIndex;
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$type();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // There is no duplicate check: a matching row is reused and only its lists are rewritten
        // below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);

        // Each list is rewritten even when the source list is null, so the stored lists end up
        // matching the object.
        OsList realmNewsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmNewsIndex);
        RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> realmNewsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmNews();
        // Example: the stored links are [A, B] and the source is [C, D]. The sizes match, so the
        // slots become C then D. A source of [C] instead clears the list and appends C, and a null
        // source clears it to [].
        if (realmNewsList != null && realmNewsList.size() == realmNewsOsList.size()) {
            // Lists of equal length are updated element by element
            int objects = realmNewsList.size();
            for (int i = 0; i < objects; i++) {
                com.quaterex.investing.data.realm.realm_objects.RealmNews realmNewsItem = realmNewsList.get(i);
                Long cacheItemIndexRealmNews = cache.get(realmNewsItem);
                if (cacheItemIndexRealmNews == null) {
                    // Children also go through insertOrUpdate, so a child whose key already exists
                    // is updated rather than inserted a second time.
                    cacheItemIndexRealmNews = com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.insertOrUpdate(realm, realmNewsItem, cache);
                }
                realmNewsOsList.setRow(i, cacheItemIndexRealmNews);
            }
        } else {
            realmNewsOsList.removeAll();
            if (realmNewsList != null) {
                for (com.quaterex.investing.data.realm.realm_objects.RealmNews realmNewsItem : realmNewsList) {
                    Long cacheItemIndexRealmNews = cache.get(realmNewsItem);
                    if (cacheItemIndexRealmNews == null) {
                        cacheItemIndexRealmNews = com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.insertOrUpdate(realm, realmNewsItem, cache);
                    }
                    realmNewsOsList.addRow(cacheItemIndexRealmNews);
                }
            }
        }

        // The same size-dependent rewrite is applied to realmAnalyses.
        OsList realmAnalysesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmAnalysesIndex);
        RealmList<RealmAnalysis> realmAnalysesList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmAnalyses();
        if (realmAnalysesList != null && realmAnalysesList.size() == realmAnalysesOsList.size()) {
            // Lists of equal length are updated element by element
            int objects = realmAnalysesList.size();
            for (int i = 0; i < objects; i++) {
                RealmAnalysis realmAnalysesItem = realmAnalysesList.get(i);
                Long cacheItemIndexRealmAnalyses = cache.get(realmAnalysesItem);
                if (cacheItemIndexRealmAnalyses == null) {
                    cacheItemIndexRealmAnalyses = com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.insertOrUpdate(realm, realmAnalysesItem, cache);
                }
                realmAnalysesOsList.setRow(i, cacheItemIndexRealmAnalyses);
            }
        } else {
            realmAnalysesOsList.removeAll();
            if (realmAnalysesList != null) {
                for (RealmAnalysis realmAnalysesItem : realmAnalysesList) {
                    Long cacheItemIndexRealmAnalyses = cache.get(realmAnalysesItem);
                    if (cacheItemIndexRealmAnalyses == null) {
                        cacheItemIndexRealmAnalyses = com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.insertOrUpdate(realm, realmAnalysesItem, cache);
                    }
                    realmAnalysesOsList.addRow(cacheItemIndexRealmAnalyses);
                }
            }
        }

        // The same size-dependent rewrite is applied to realmAuthors.
        OsList realmAuthorsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmAuthorsIndex);
        RealmList<Author> realmAuthorsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmAuthors();
        if (realmAuthorsList != null && realmAuthorsList.size() == realmAuthorsOsList.size()) {
            // Lists of equal length are updated element by element
            int objects = realmAuthorsList.size();
            for (int i = 0; i < objects; i++) {
                Author realmAuthorsItem = realmAuthorsList.get(i);
                Long cacheItemIndexRealmAuthors = cache.get(realmAuthorsItem);
                if (cacheItemIndexRealmAuthors == null) {
                    cacheItemIndexRealmAuthors = com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.insertOrUpdate(realm, realmAuthorsItem, cache);
                }
                realmAuthorsOsList.setRow(i, cacheItemIndexRealmAuthors);
            }
        } else {
            realmAuthorsOsList.removeAll();
            if (realmAuthorsList != null) {
                for (Author realmAuthorsItem : realmAuthorsList) {
                    Long cacheItemIndexRealmAuthors = cache.get(realmAuthorsItem);
                    if (cacheItemIndexRealmAuthors == null) {
                        cacheItemIndexRealmAuthors = com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.insertOrUpdate(realm, realmAuthorsItem, cache);
                    }
                    realmAuthorsOsList.addRow(cacheItemIndexRealmAuthors);
                }
            }
        }

        // The same size-dependent rewrite is applied to realmEvents.
        OsList realmEventsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmEventsIndex);
        RealmList<EconomicSearch> realmEventsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmEvents();
        if (realmEventsList != null && realmEventsList.size() == realmEventsOsList.size()) {
            // Lists of equal length are updated element by element
            int objects = realmEventsList.size();
            for (int i = 0; i < objects; i++) {
                EconomicSearch realmEventsItem = realmEventsList.get(i);
                Long cacheItemIndexRealmEvents = cache.get(realmEventsItem);
                if (cacheItemIndexRealmEvents == null) {
                    cacheItemIndexRealmEvents = com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.insertOrUpdate(realm, realmEventsItem, cache);
                }
                realmEventsOsList.setRow(i, cacheItemIndexRealmEvents);
            }
        } else {
            realmEventsOsList.removeAll();
            if (realmEventsList != null) {
                for (EconomicSearch realmEventsItem : realmEventsList) {
                    Long cacheItemIndexRealmEvents = cache.get(realmEventsItem);
                    if (cacheItemIndexRealmEvents == null) {
                        cacheItemIndexRealmEvents = com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.insertOrUpdate(realm, realmEventsItem, cache);
                    }
                    realmEventsOsList.addRow(cacheItemIndexRealmEvents);
                }
            }
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the table lookups done once. Cached objects are skipped,
     * and managed objects from this path only contribute their row index; their lists are left
     * alone.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
        long tableNativePtr = table.getNativePtr();
        RecentItemsColumnInfo columnInfo = (RecentItemsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
        long pkColumnIndex = columnInfo.typeIndex;
        com.quaterex.investing.data.realm.realm_objects.RecentItems object = null;
        while (objects.hasNext()) {
            object = (com.quaterex.investing.data.realm.realm_objects.RecentItems) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$type();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                // Cached before the lists for the same reason as in the single-object form:
                // children that point back here reuse this row index.
                cache.put(object, rowIndex);
                OsList realmNewsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmNewsIndex);
                RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> realmNewsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmNews();
                if (realmNewsList != null && realmNewsList.size() == realmNewsOsList.size()) {
                    // Lists of equal length are updated element by element
                    int objectsSize = realmNewsList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        com.quaterex.investing.data.realm.realm_objects.RealmNews realmNewsItem = realmNewsList.get(i);
                        Long cacheItemIndexRealmNews = cache.get(realmNewsItem);
                        if (cacheItemIndexRealmNews == null) {
                            cacheItemIndexRealmNews = com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.insertOrUpdate(realm, realmNewsItem, cache);
                        }
                        realmNewsOsList.setRow(i, cacheItemIndexRealmNews);
                    }
                } else {
                    realmNewsOsList.removeAll();
                    if (realmNewsList != null) {
                        for (com.quaterex.investing.data.realm.realm_objects.RealmNews realmNewsItem : realmNewsList) {
                            Long cacheItemIndexRealmNews = cache.get(realmNewsItem);
                            if (cacheItemIndexRealmNews == null) {
                                cacheItemIndexRealmNews = com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.insertOrUpdate(realm, realmNewsItem, cache);
                            }
                            realmNewsOsList.addRow(cacheItemIndexRealmNews);
                        }
                    }
                }

                OsList realmAnalysesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmAnalysesIndex);
                RealmList<RealmAnalysis> realmAnalysesList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmAnalyses();
                if (realmAnalysesList != null && realmAnalysesList.size() == realmAnalysesOsList.size()) {
                    // Lists of equal length are updated element by element
                    int objectsSize = realmAnalysesList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        RealmAnalysis realmAnalysesItem = realmAnalysesList.get(i);
                        Long cacheItemIndexRealmAnalyses = cache.get(realmAnalysesItem);
                        if (cacheItemIndexRealmAnalyses == null) {
                            cacheItemIndexRealmAnalyses = com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.insertOrUpdate(realm, realmAnalysesItem, cache);
                        }
                        realmAnalysesOsList.setRow(i, cacheItemIndexRealmAnalyses);
                    }
                } else {
                    realmAnalysesOsList.removeAll();
                    if (realmAnalysesList != null) {
                        for (RealmAnalysis realmAnalysesItem : realmAnalysesList) {
                            Long cacheItemIndexRealmAnalyses = cache.get(realmAnalysesItem);
                            if (cacheItemIndexRealmAnalyses == null) {
                                cacheItemIndexRealmAnalyses = com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.insertOrUpdate(realm, realmAnalysesItem, cache);
                            }
                            realmAnalysesOsList.addRow(cacheItemIndexRealmAnalyses);
                        }
                    }
                }

                OsList realmAuthorsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmAuthorsIndex);
                RealmList<Author> realmAuthorsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmAuthors();
                if (realmAuthorsList != null && realmAuthorsList.size() == realmAuthorsOsList.size()) {
                    // Lists of equal length are updated element by element
                    int objectsSize = realmAuthorsList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        Author realmAuthorsItem = realmAuthorsList.get(i);
                        Long cacheItemIndexRealmAuthors = cache.get(realmAuthorsItem);
                        if (cacheItemIndexRealmAuthors == null) {
                            cacheItemIndexRealmAuthors = com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.insertOrUpdate(realm, realmAuthorsItem, cache);
                        }
                        realmAuthorsOsList.setRow(i, cacheItemIndexRealmAuthors);
                    }
                } else {
                    realmAuthorsOsList.removeAll();
                    if (realmAuthorsList != null) {
                        for (Author realmAuthorsItem : realmAuthorsList) {
                            Long cacheItemIndexRealmAuthors = cache.get(realmAuthorsItem);
                            if (cacheItemIndexRealmAuthors == null) {
                                cacheItemIndexRealmAuthors = com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.insertOrUpdate(realm, realmAuthorsItem, cache);
                            }
                            realmAuthorsOsList.addRow(cacheItemIndexRealmAuthors);
                        }
                    }
                }

                OsList realmEventsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.realmEventsIndex);
                RealmList<EconomicSearch> realmEventsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) object).realmGet$realmEvents();
                if (realmEventsList != null && realmEventsList.size() == realmEventsOsList.size()) {
                    // Lists of equal length are updated element by element
                    int objectsSize = realmEventsList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        EconomicSearch realmEventsItem = realmEventsList.get(i);
                        Long cacheItemIndexRealmEvents = cache.get(realmEventsItem);
                        if (cacheItemIndexRealmEvents == null) {
                            cacheItemIndexRealmEvents = com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.insertOrUpdate(realm, realmEventsItem, cache);
                        }
                        realmEventsOsList.setRow(i, cacheItemIndexRealmEvents);
                    }
                } else {
                    realmEventsOsList.removeAll();
                    if (realmEventsList != null) {
                        for (EconomicSearch realmEventsItem : realmEventsList) {
                            Long cacheItemIndexRealmEvents = cache.get(realmEventsItem);
                            if (cacheItemIndexRealmEvents == null) {
                                cacheItemIndexRealmEvents = com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.insertOrUpdate(realm, realmEventsItem, cache);
                            }
                            realmEventsOsList.addRow(cacheItemIndexRealmEvents);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object down to maxDepth. At the last level the lists
     * are set to null rather than empty, and each list element is copied one level deeper through
     * its own createDetachedCopy. The cache maps each managed object to its copy and to the
     * shallowest depth at which it was reached, so a shared object is copied once.
     */
    public static com.quaterex.investing.data.realm.realm_objects.RecentItems createDetachedCopy(com.quaterex.investing.data.realm.realm_objects.RecentItems realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null object, the result is null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.quaterex.investing.data.realm.realm_objects.RecentItems unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.quaterex.investing.data.realm.realm_objects.RecentItems();
            // Registered before the fields are filled, so a cycle leading back to this object
            // returns this same copy instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object; refill it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an object first reached at depth 2 and met again at depth 3 is returned
                // as is. Met again at depth 1, it is refilled so that its lists can reach one
                // level further.
                return (com.quaterex.investing.data.realm.realm_objects.RecentItems) cachedObject.object;
            }
            unmanagedObject = (com.quaterex.investing.data.realm.realm_objects.RecentItems) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) unmanagedObject).realmSet$type(((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) realmObject).realmGet$type());

        // Deep copy of realmNews
        if (currentDepth == maxDepth) {
            ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) unmanagedObject).realmSet$realmNews(null);
        } else {
            // Example: maxDepth 0 gives a root whose four lists are null. maxDepth 1 gives a root
            // whose lists are copied, with each element created at depth 1.
            RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> managedrealmNewsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) realmObject).realmGet$realmNews();
            RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> unmanagedrealmNewsList = new RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews>();
            ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) unmanagedObject).realmSet$realmNews(unmanagedrealmNewsList);
            // All elements of one list share the same next depth, so siblings are cut off at the
            // same level.
            int nextDepth = currentDepth + 1;
            int size = managedrealmNewsList.size();
            for (int i = 0; i < size; i++) {
                com.quaterex.investing.data.realm.realm_objects.RealmNews item = com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.createDetachedCopy(managedrealmNewsList.get(i), nextDepth, maxDepth, cache);
                unmanagedrealmNewsList.add(item);
            }
        }

        // Deep copy of realmAnalyses
        if (currentDepth == maxDepth) {
            ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) unmanagedObject).realmSet$realmAnalyses(null);
        } else {
            // Same depth handling for realmAnalyses, with elements detached by the RealmAnalysis
            // proxy.
            RealmList<RealmAnalysis> managedrealmAnalysesList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) realmObject).realmGet$realmAnalyses();
            RealmList<RealmAnalysis> unmanagedrealmAnalysesList = new RealmList<RealmAnalysis>();
            ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) unmanagedObject).realmSet$realmAnalyses(unmanagedrealmAnalysesList);
            int nextDepth = currentDepth + 1;
            int size = managedrealmAnalysesList.size();
            for (int i = 0; i < size; i++) {
                RealmAnalysis item = com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.createDetachedCopy(managedrealmAnalysesList.get(i), nextDepth, maxDepth, cache);
                unmanagedrealmAnalysesList.add(item);
            }
        }

        // Deep copy of realmAuthors
        if (currentDepth == maxDepth) {
            ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) unmanagedObject).realmSet$realmAuthors(null);
        } else {
            // Same depth handling for realmAuthors, with elements detached by the Author proxy.
            RealmList<Author> managedrealmAuthorsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) realmObject).realmGet$realmAuthors();
            RealmList<Author> unmanagedrealmAuthorsList = new RealmList<Author>();
            ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) unmanagedObject).realmSet$realmAuthors(unmanagedrealmAuthorsList);
            int nextDepth = currentDepth + 1;
            int size = managedrealmAuthorsList.size();
            for (int i = 0; i < size; i++) {
                Author item = com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.createDetachedCopy(managedrealmAuthorsList.get(i), nextDepth, maxDepth, cache);
                unmanagedrealmAuthorsList.add(item);
            }
        }

        // Deep copy of realmEvents
        if (currentDepth == maxDepth) {
            ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) unmanagedObject).realmSet$realmEvents(null);
        } else {
            // Same depth handling for realmEvents, with elements detached by the EconomicSearch
            // proxy.
            RealmList<EconomicSearch> managedrealmEventsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) realmObject).realmGet$realmEvents();
            RealmList<EconomicSearch> unmanagedrealmEventsList = new RealmList<EconomicSearch>();
            ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) unmanagedObject).realmSet$realmEvents(unmanagedrealmEventsList);
            int nextDepth = currentDepth + 1;
            int size = managedrealmEventsList.size();
            for (int i = 0; i < size; i++) {
                EconomicSearch item = com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.createDetachedCopy(managedrealmEventsList.get(i), nextDepth, maxDepth, cache);
                unmanagedrealmEventsList.add(item);
            }
        }

        // The copy is unmanaged, so later changes to it don't reach the row until it is copied
        // back.
        return unmanagedObject;
    }

    /**
     * Rewrites an existing row from newObject. The key and all four lists are placed in one
     * OsObjectBuilder and written together by updateExistingObject. Children are copied with
     * update forced to true, and a null list is written as an empty one, so null clears the stored
     * links.
     */
    static com.quaterex.investing.data.realm.realm_objects.RecentItems update(Realm realm, RecentItemsColumnInfo columnInfo, com.quaterex.investing.data.realm.realm_objects.RecentItems realmObject, com.quaterex.investing.data.realm.realm_objects.RecentItems newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // The key is written again with the value that copyOrUpdate matched this row on, so it
        // doesn't change.
        builder.addString(columnInfo.typeIndex, ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) newObject).realmGet$type());

        RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> realmNewsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) newObject).realmGet$realmNews();
        if (realmNewsList != null) {
            RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews> realmNewsManagedCopy = new RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews>();
            for (int i = 0; i < realmNewsList.size(); i++) {
                com.quaterex.investing.data.realm.realm_objects.RealmNews realmNewsItem = realmNewsList.get(i);
                // A child already handled in this graph is reused from the cache instead of being
                // copied again.
                com.quaterex.investing.data.realm.realm_objects.RealmNews cacheRealmNews =  (com.quaterex.investing.data.realm.realm_objects.RealmNews) cache.get(realmNewsItem);
                if (cacheRealmNews != null) {
                    realmNewsManagedCopy.add(cacheRealmNews);
                } else {
                    // Children receive update true whatever flag the caller used, so existing
                    // child rows with matching keys are updated too.
                    realmNewsManagedCopy.add(com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.RealmNewsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RealmNews.class), realmNewsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.realmNewsIndex, realmNewsManagedCopy);
        } else {
            // An empty list is written rather than nothing, so a null list in newObject clears the
            // stored links.
            builder.addObjectList(columnInfo.realmNewsIndex, new RealmList<com.quaterex.investing.data.realm.realm_objects.RealmNews>());
        }

        RealmList<RealmAnalysis> realmAnalysesList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) newObject).realmGet$realmAnalyses();
        if (realmAnalysesList != null) {
            RealmList<RealmAnalysis> realmAnalysesManagedCopy = new RealmList<RealmAnalysis>();
            for (int i = 0; i < realmAnalysesList.size(); i++) {
                RealmAnalysis realmAnalysesItem = realmAnalysesList.get(i);
                RealmAnalysis cacheRealmAnalyses =  (RealmAnalysis) cache.get(realmAnalysesItem);
                if (cacheRealmAnalyses != null) {
                    realmAnalysesManagedCopy.add(cacheRealmAnalyses);
                } else {
                    realmAnalysesManagedCopy.add(com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.RealmAnalysisColumnInfo) realm.getSchema().getColumnInfo(RealmAnalysis.class), realmAnalysesItem, true, cache, flags));
                }
            }
            // Same treatment for realmAnalyses: the collected managed copies replace the stored
            // links.
            builder.addObjectList(columnInfo.realmAnalysesIndex, realmAnalysesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.realmAnalysesIndex, new RealmList<RealmAnalysis>());
        }

        RealmList<Author> realmAuthorsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) newObject).realmGet$realmAuthors();
        if (realmAuthorsList != null) {
            RealmList<Author> realmAuthorsManagedCopy = new RealmList<Author>();
            for (int i = 0; i < realmAuthorsList.size(); i++) {
                Author realmAuthorsItem = realmAuthorsList.get(i);
                Author cacheRealmAuthors =  (Author) cache.get(realmAuthorsItem);
                if (cacheRealmAuthors != null) {
                    realmAuthorsManagedCopy.add(cacheRealmAuthors);
                } else {
                    realmAuthorsManagedCopy.add(com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.AuthorColumnInfo) realm.getSchema().getColumnInfo(Author.class), realmAuthorsItem, true, cache, flags));
                }
            }
            // Same treatment for realmAuthors.
            builder.addObjectList(columnInfo.realmAuthorsIndex, realmAuthorsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.realmAuthorsIndex, new RealmList<Author>());
        }

        RealmList<EconomicSearch> realmEventsList = ((com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxyInterface) newObject).realmGet$realmEvents();
        if (realmEventsList != null) {
            RealmList<EconomicSearch> realmEventsManagedCopy = new RealmList<EconomicSearch>();
            for (int i = 0; i < realmEventsList.size(); i++) {
                EconomicSearch realmEventsItem = realmEventsList.get(i);
                EconomicSearch cacheRealmEvents =  (EconomicSearch) cache.get(realmEventsItem);
                if (cacheRealmEvents != null) {
                    realmEventsManagedCopy.add(cacheRealmEvents);
                } else {
                    realmEventsManagedCopy.add(com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.EconomicSearchColumnInfo) realm.getSchema().getColumnInfo(EconomicSearch.class), realmEventsItem, true, cache, flags));
                }
            }
            // Same treatment for realmEvents.
            builder.addObjectList(columnInfo.realmEventsIndex, realmEventsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.realmEventsIndex, new RealmList<EconomicSearch>());
        }

        // Nothing reaches the row until this call; the returned value is the proxy already bound
        // to that row.
        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Lists appear only by their size. Example for key 'news' with 2 news items and the other
     * lists empty: RecentItems =
     * proxy[{type:news},{realmNews:RealmList<RealmNews>[2]},{realmAnalyses:RealmList<RealmAnalysis>[0]},{realmAuthors:RealmList<Author>[0]},{realmEvents:RealmList<EconomicSearch>[0]}].
     */
    @Override
    public String toString() {
        // A deleted object, or one whose realm is closed, yields a fixed text instead of throwing
        // from the accessors.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RecentItems = proxy[");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmNews:");
        stringBuilder.append("RealmList<RealmNews>[").append(realmGet$realmNews().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmAnalyses:");
        stringBuilder.append("RealmList<RealmAnalysis>[").append(realmGet$realmAnalyses().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmAuthors:");
        stringBuilder.append("RealmList<Author>[").append(realmGet$realmAuthors().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmEvents:");
        stringBuilder.append("RealmList<EconomicSearch>[").append(realmGet$realmEvents().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the state that other proxies and the static helpers read the realm and row from, for
     * example in copyOrUpdate and insert.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Identity is built from the realm path, the table name and the row index, the same three
     * parts that equals compares, so equal proxies hash alike. Starting from 17, each part is
     * added after multiplying the running result by 31.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the upper 32 bits into the lower ones, so row indices beyond the int range still
        // affect the hash. For row index 5 this gives (int)(5 ^ 0) = 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another proxy of exactly this class can be equal, so an unmanaged RecentItems never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy aRecentItems = (com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy)o;

        // Paths are compared first: proxies from different realm files are unequal even when their
        // rows share an index.
        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRecentItems.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRecentItems.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file, same table and same row index make two separate proxy instances equal.
        if (proxyState.getRow$realm().getIndex() != aRecentItems.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
