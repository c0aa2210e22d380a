/*
 * Maps a news record onto one row of a Realm table with nineteen columns, and converts between
 * that row, plain model objects and JSON. A column-index table, resolved from the schema, tells
 * each field accessor which column to read or write. A per-instance ProxyState ties each managed
 * object to its Realm instance and row. Managed proxies are made in a fixed order: fill the
 * thread-local object context with realm, row and column info, construct the proxy, then clear the
 * context. Static helpers copy, insert, update or detach whole objects keyed on the integer id
 * column, and the copy, insert and detach helpers consult a caller-supplied cache so an object met
 * twice maps to one result.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.quaterex.investing.data.realm.realm_objects.RealmNews;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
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
 * <p>The proxy class for persisted {@link RealmNews} objects.</p>
 */
@SuppressWarnings("all")
public class com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy extends RealmNews
    implements RealmObjectProxy, com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface {

    /**
     * Holds the native column index of each persisted field, looked up by column name from the
     * live object schema, so accessors index the row directly instead of searching by name on
     * every call. Proxies receive their instance through the object context, and the static
     * helpers receive it as an argument. copy(boolean) builds a second instance carrying the same
     * indices with a chosen mutability flag.
     */
    static final class RealmNewsColumnInfo extends ColumnInfo {
        /**
         * Column of the primary key; the findFirstLong and nativeFindFirstInt lookups in the copy,
         * insert and JSON helpers all search this column.
         */
        long idIndex;
        long news_provider_nameIndex;
        long HEADLINEIndex;
        long BODYIndex;
        long related_imageIndex;
        long related_image_bigIndex;
        /**
         * The text column last_updated and the integer column last_updated_uts are separate
         * columns with separate indices; neither is derived from the other anywhere in this class.
         */
        long last_updatedIndex;
        /**
         * Index of a required 64-bit integer column, so it has no null state and its setter has no
         * null branch.
         */
        long last_updated_utsIndex;
        long news_linkIndex;
        long vid_filenameIndex;
        long typeIndex;
        long third_party_urlIndex;
        /**
         * comments_cnt is kept in a string column, so this index is used with getString and
         * setString, not the long accessors.
         */
        long comments_cntIndex;
        long categoryIndex;
        /**
         * screenId is stored in a 64-bit integer column although the Java accessors use int; the
         * getter narrows and the setter widens.
         */
        long screenIdIndex;
        /**
         * Index of a required 64-bit integer column read and written as long without narrowing.
         */
        long instrumentIdIndex;
        /**
         * providerId is an optional, unindexed string column, so this index is used with the
         * string and null accessors only.
         */
        long providerIdIndex;
        long itemTypeIndex;
        long itemCategoryTagsIndex;
        /**
         * Highest column index reported by the object schema itself, not a count of the fields
         * above; copy and update size their OsObjectBuilder with it, so it has to cover every
         * index stored in this class.
         */
        long maxColumnIndexValue;

        /**
         * Resolves each of the nineteen columns by name in the "RealmNews" object schema. The Java
         * field and the column name passed to addColumnDetails are the same string for each field,
         * so renaming a column means changing the string here together with the matching entry in
         * createExpectedObjectSchemaInfo and the JSON key checks.
         */
        RealmNewsColumnInfo(OsSchemaInfo schemaInfo) {
            // 19 matches the nineteen addColumnDetails calls below and the nineteen persisted
            // properties declared in createExpectedObjectSchemaInfo.
            super(19);
            // The class name looked up here is the same literal used by
            // createExpectedObjectSchemaInfo, getSimpleClassName and ClassNameHelper, so the
            // indices come from the table those methods describe.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmNews");
            // addColumnDetails returns the native index of the named column, which is what the id
            // accessors and every primary-key lookup later use.
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.news_provider_nameIndex = addColumnDetails("news_provider_name", "news_provider_name", objectSchemaInfo);
            this.HEADLINEIndex = addColumnDetails("HEADLINE", "HEADLINE", objectSchemaInfo);
            this.BODYIndex = addColumnDetails("BODY", "BODY", objectSchemaInfo);
            this.related_imageIndex = addColumnDetails("related_image", "related_image", objectSchemaInfo);
            this.related_image_bigIndex = addColumnDetails("related_image_big", "related_image_big", objectSchemaInfo);
            this.last_updatedIndex = addColumnDetails("last_updated", "last_updated", objectSchemaInfo);
            this.last_updated_utsIndex = addColumnDetails("last_updated_uts", "last_updated_uts", objectSchemaInfo);
            this.news_linkIndex = addColumnDetails("news_link", "news_link", objectSchemaInfo);
            this.vid_filenameIndex = addColumnDetails("vid_filename", "vid_filename", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.third_party_urlIndex = addColumnDetails("third_party_url", "third_party_url", objectSchemaInfo);
            this.comments_cntIndex = addColumnDetails("comments_cnt", "comments_cnt", objectSchemaInfo);
            this.categoryIndex = addColumnDetails("category", "category", objectSchemaInfo);
            this.screenIdIndex = addColumnDetails("screenId", "screenId", objectSchemaInfo);
            this.instrumentIdIndex = addColumnDetails("instrumentId", "instrumentId", objectSchemaInfo);
            this.providerIdIndex = addColumnDetails("providerId", "providerId", objectSchemaInfo);
            this.itemTypeIndex = addColumnDetails("itemType", "itemType", objectSchemaInfo);
            this.itemCategoryTagsIndex = addColumnDetails("itemCategoryTags", "itemCategoryTags", objectSchemaInfo);
            // Read after all columns are registered, straight from the schema, so it reflects the
            // schema's own highest index.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Builds a second column table from an existing one: the base class copies its own state
         * with the requested mutability, then copy(src, this) transfers the index fields this
         * subclass adds.
         */
        RealmNewsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call each index field of the new instance would keep its Java default
            // instead of the source's value.
            copy(src, this);
        }

        /**
         * Lets the base class ask for a copy without knowing the concrete type; it routes through
         * the copy constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RealmNewsColumnInfo(this, mutable);
        }

        /**
         * Field-by-field transfer between two instances of this class; both arguments are cast, so
         * passing any other ColumnInfo subtype fails with ClassCastException. An index field added
         * to this class has to be added here too, or copies will carry a stale value for it.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // The casts are the only type check; the base class is expected to pass two instances
            // of this same class.
            final RealmNewsColumnInfo src = (RealmNewsColumnInfo) rawSrc;
            final RealmNewsColumnInfo dst = (RealmNewsColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.news_provider_nameIndex = src.news_provider_nameIndex;
            dst.HEADLINEIndex = src.HEADLINEIndex;
            dst.BODYIndex = src.BODYIndex;
            dst.related_imageIndex = src.related_imageIndex;
            dst.related_image_bigIndex = src.related_image_bigIndex;
            dst.last_updatedIndex = src.last_updatedIndex;
            dst.last_updated_utsIndex = src.last_updated_utsIndex;
            dst.news_linkIndex = src.news_linkIndex;
            dst.vid_filenameIndex = src.vid_filenameIndex;
            dst.typeIndex = src.typeIndex;
            dst.third_party_urlIndex = src.third_party_urlIndex;
            dst.comments_cntIndex = src.comments_cntIndex;
            dst.categoryIndex = src.categoryIndex;
            dst.screenIdIndex = src.screenIdIndex;
            dst.instrumentIdIndex = src.instrumentIdIndex;
            dst.providerIdIndex = src.providerIdIndex;
            dst.itemTypeIndex = src.itemTypeIndex;
            dst.itemCategoryTagsIndex = src.itemCategoryTagsIndex;
            // maxColumnIndexValue travels with the indices because copy and update size their
            // OsObjectBuilder from it.
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once during class initialisation and handed out unchanged by
     * getExpectedObjectSchemaInfo; it describes the table layout this class reads and writes.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in realm$injectObjectContext from the object context; each field getter and
     * setter indexes the row through it, so it has to be set before any of them runs.
     */
    private RealmNewsColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; that method treats a non-null value as proof that
     * injection already happened. It carries the Realm instance, the row, the default-value flag
     * and the excluded fields for this proxy.
     */
    private ProxyState<RealmNews> proxyState;

    /**
     * Package-private and meant to run only while the current thread's object context holds a
     * realm, row and column info; each construction site in this file sets that context just
     * before new and clears it afterwards.
     */
    com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy() {
        // proxyState is used here without a null check and has no initializer, so
        // realm$injectObjectContext must already have run during superclass construction. After
        // this call the setters stop taking the construction path and write through the row.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the thread-local object context into this proxy: the column info, a new ProxyState
     * bound to this object, and the realm, row, default-value flag and excluded fields. The early
     * return makes repeated calls harmless: the first call binds the proxy and later calls cannot
     * rebind it to another row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // BaseRealm.objectContext is per thread, so the values read here are those the caller set
        // on this same thread, as in newProxyInstance, copyOrUpdate and
        // createOrUpdateUsingJsonObject.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with this class's column info; each
        // objectContext.set call in this file passes the column info looked up for RealmNews.
        this.columnInfo = (RealmNewsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RealmNews>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Each objectContext.set call in this file passes false for this flag, so the construction
        // path of every setter returns without writing when a proxy is built over an existing row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // The excluded-field list is stored for the proxy's later use; each objectContext.set call
        // in this file passes an empty list.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key from the row. The Realm check comes first so an unusable Realm
     * instance fails before the row is read.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds 64-bit integers, so the (long) cast leaves the value as read.
        return (long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * The primary key is fixed once the row exists. While the proxy is under construction the call
     * is ignored; at any other time it validates the Realm and then throws RealmException, so a
     * different id needs a new object created with that key.
     */
    @Override
    public void realmSet$id(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary Key
        //noinspection StatementWithEmptyBody
        if (true) {
            // Field is immutable
            proxyState.getRealm$realm().checkIfValid();
            // Thrown on every call outside construction, whatever the value, including one equal
            // to the current id.
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * Returns the stored string or null; the column is optional, so callers have to handle null.
     */
    @Override
    public String realmGet$news_provider_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.news_provider_nameIndex);
    }

    /**
     * Has two write paths. Under construction, the write is applied only when the context accepted
     * default values, and goes through the row's table with the default flag set. After
     * construction, the Realm is validated and the row is written directly, with null mapped to
     * setNull because the column is optional.
     */
    @Override
    public void realmSet$news_provider_name(String value) {
        if (proxyState.isUnderConstruction()) {
            // With defaults refused, any value assigned while the proxy is being built over an
            // existing row is discarded, so the stored data stays as it was.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Construction-time writes address the table by the row's index and pass a trailing
            // true, the flag that marks the value as a default; after construction the Row setters
            // without that flag are used instead.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null default is stored as a real null, since the column is optional, rather
                // than as an empty string.
                row.getTable().setNull(columnInfo.news_provider_nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.news_provider_nameIndex, row.getIndex(), value, true);
            return;
        }
        // Validation happens before the null test, so an unusable Realm fails even when the new
        // value is null.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // null clears the column; a later realmGet$news_provider_name returns null, not an
            // empty string.
            proxyState.getRow$realm().setNull(columnInfo.news_provider_nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.news_provider_nameIndex, value);
    }

    /**
     * Returns the stored headline text, or null when the optional column was cleared or never set.
     */
    @Override
    public String realmGet$HEADLINE() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.HEADLINEIndex);
    }

    /**
     * Same two-phase write as news_provider_name. For example, after construction setting "Rates
     * hold" stores that text, and a later null makes realmGet$HEADLINE return null.
     */
    @Override
    public void realmSet$HEADLINE(String value) {
        if (proxyState.isUnderConstruction()) {
            // Returning here without touching the row is what keeps an existing headline intact
            // while a proxy is constructed over it.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.HEADLINEIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.HEADLINEIndex, row.getIndex(), value, true);
            return;
        }
        // Outside construction the write goes straight to the row, so it takes effect in the Realm
        // immediately and not at some later flush.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.HEADLINEIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.HEADLINEIndex, value);
    }

    /**
     * Returns the BODY text as stored, or null for the optional column's null state.
     */
    @Override
    public String realmGet$BODY() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.BODYIndex);
    }

    /**
     * Two-phase write like the other optional strings: defaults only when accepted during
     * construction, direct row writes with null mapped to setNull afterwards.
     */
    @Override
    public void realmSet$BODY(String value) {
        if (proxyState.isUnderConstruction()) {
            // Defaults refused means nothing reaches BODY while a proxy is being built over an
            // existing row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.BODYIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.BODYIndex, row.getIndex(), value, true);
            return;
        }
        // Post-construction path: validate the Realm, then write the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.BODYIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.BODYIndex, value);
    }

    /**
     * Returns the related_image string or null; no format or content check is made on read.
     */
    @Override
    public String realmGet$related_image() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.related_imageIndex);
    }

    /**
     * Two-phase write; any string is stored as given, and null clears the optional column.
     */
    @Override
    public void realmSet$related_image(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The row's table and index are used here because the construction path needs the
            // default-flagged table setter.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.related_imageIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.related_imageIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.related_imageIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.related_imageIndex, value);
    }

    /**
     * Returns the related_image_big string or null, read from its own column, independent of
     * related_image.
     */
    @Override
    public String realmGet$related_image_big() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.related_image_bigIndex);
    }

    /**
     * Two-phase write; the two image columns are set separately, so writing one never changes the
     * other.
     */
    @Override
    public void realmSet$related_image_big(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.related_image_bigIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.related_image_bigIndex, row.getIndex(), value, true);
            return;
        }
        // Post-construction writes validate first, so a call on an unusable Realm fails before
        // either null or text is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.related_image_bigIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.related_image_bigIndex, value);
    }

    /**
     * Returns last_updated as stored text; it is not parsed or checked against last_updated_uts.
     */
    @Override
    public String realmGet$last_updated() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.last_updatedIndex);
    }

    /**
     * Two-phase write for the optional text column; nothing here keeps it consistent with
     * last_updated_uts.
     */
    @Override
    public void realmSet$last_updated(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.last_updatedIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.last_updatedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.last_updatedIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.last_updatedIndex, value);
    }

    /**
     * Reads the required integer column; with no null state, an unset row reads as the column's
     * default integer.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$last_updated_uts() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.last_updated_utsIndex);
    }

    /**
     * Required long column, so there is no null branch: under construction the value is written as
     * a default only when defaults are accepted, otherwise the row is written directly after the
     * Realm check.
     */
    @Override
    public void realmSet$last_updated_uts(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // setLong with the trailing true flag records the value as a default, the same as the
            // string setters' construction path.
            row.getTable().setLong(columnInfo.last_updated_utsIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Direct row write after validation; the full 64-bit range is stored without narrowing.
        proxyState.getRow$realm().setLong(columnInfo.last_updated_utsIndex, value);
    }

    /**
     * Returns the news_link string or null; it is stored and returned without any validation.
     */
    @Override
    public String realmGet$news_link() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.news_linkIndex);
    }

    /**
     * Two-phase write; null clears the optional column after construction and is stored as a null
     * default during it.
     */
    @Override
    public void realmSet$news_link(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.news_linkIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.news_linkIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.news_linkIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.news_linkIndex, value);
    }

    /**
     * Returns vid_filename or null from its optional string column.
     */
    @Override
    public String realmGet$vid_filename() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.vid_filenameIndex);
    }

    /**
     * Two-phase write for vid_filename; the value is stored as given.
     */
    @Override
    public void realmSet$vid_filename(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.vid_filenameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.vid_filenameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.vid_filenameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.vid_filenameIndex, value);
    }

    /**
     * Returns the type string or null; it is free text in an unindexed column.
     */
    @Override
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    /**
     * Two-phase write; no check restricts which strings may be stored as type.
     */
    @Override
    public void realmSet$type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.typeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.typeIndex, value);
    }

    /**
     * Returns third_party_url or null from its optional string column.
     */
    @Override
    public String realmGet$third_party_url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.third_party_urlIndex);
    }

    /**
     * Two-phase write; null clears the column rather than storing an empty string.
     */
    @Override
    public void realmSet$third_party_url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.third_party_urlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.third_party_urlIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.third_party_urlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.third_party_urlIndex, value);
    }

    /**
     * The count is held in a string column, so it comes back exactly as written and no numeric
     * parsing happens here.
     */
    @Override
    public String realmGet$comments_cnt() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.comments_cntIndex);
    }

    /**
     * Accepts any string, including non-numeric text, because the column is a string column; null
     * clears it.
     */
    @Override
    public void realmSet$comments_cnt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.comments_cntIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.comments_cntIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.comments_cntIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.comments_cntIndex, value);
    }

    /**
     * Returns category or null from its optional string column.
     */
    @Override
    public String realmGet$category() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.categoryIndex);
    }

    /**
     * Two-phase write for category, following the same default and null rules as the other string
     * setters.
     */
    @Override
    public void realmSet$category(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.categoryIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.categoryIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.categoryIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.categoryIndex, value);
    }

    /**
     * The column is 64-bit and the getter narrows to int. Values written through realmSet$screenId
     * are ints, so they read back unchanged: 42 is stored as 42L and returned as 42.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$screenId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.screenIdIndex);
    }

    /**
     * The int widens to long for storage; every int fits, so no range check is needed. Being
     * required, the column has no null branch.
     */
    @Override
    public void realmSet$screenId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Default write under construction, flagged with the trailing true like the other
            // construction-path writes.
            row.getTable().setLong(columnInfo.screenIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.screenIdIndex, value);
    }

    /**
     * Reads instrumentId as a full long; unlike screenId there is no narrowing.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$instrumentId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.instrumentIdIndex);
    }

    /**
     * Required long column: default-flagged write under construction when accepted, direct row
     * write after validation otherwise.
     */
    @Override
    public void realmSet$instrumentId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.instrumentIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.instrumentIdIndex, value);
    }

    /**
     * providerId is a string column, not an integer one, so it can hold null and is read with
     * getString.
     */
    @Override
    public String realmGet$providerId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.providerIdIndex);
    }

    /**
     * Two-phase write; null clears the optional column.
     */
    @Override
    public void realmSet$providerId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.providerIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.providerIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.providerIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.providerIdIndex, value);
    }

    /**
     * Returns itemType or null from its optional string column.
     */
    @Override
    public String realmGet$itemType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.itemTypeIndex);
    }

    /**
     * Two-phase write for itemType with the same default and null rules as the other strings.
     */
    @Override
    public void realmSet$itemType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.itemTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.itemTypeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.itemTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.itemTypeIndex, value);
    }

    /**
     * Returns itemCategoryTags as one stored string, or null; it is not split or parsed here.
     */
    @Override
    public String realmGet$itemCategoryTags() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.itemCategoryTagsIndex);
    }

    /**
     * The whole tag text is written as one string value; null clears the column.
     */
    @Override
    public void realmSet$itemCategoryTags(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.itemCategoryTagsIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.itemCategoryTagsIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.itemCategoryTagsIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.itemCategoryTagsIndex, value);
    }

    /**
     * Exposes this proxy's state so static helpers can tell whether an object is managed and by
     * which Realm and row; it is null before injection.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Declares the expected table layout: nineteen persisted properties and zero computed ones.
     * Only id is primary key and indexed; id, last_updated_uts, screenId and instrumentId are
     * required integers, and the other fifteen columns are optional strings. That split is why the
     * string setters accept null while the JSON readers reject null for those integers.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmNews", 19, 0);
        // Primary key, indexed and required; the id lookups in copyOrUpdate, insert,
        // insertOrUpdate and the JSON update path search this column.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, Property.PRIMARY_KEY, Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("news_provider_name", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("HEADLINE", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("BODY", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("related_image", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("related_image_big", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("last_updated", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // Required integer, matching the long accessors and the JSON readers that throw on null
        // for this key.
        builder.addPersistedProperty("last_updated_uts", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("news_link", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("vid_filename", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("type", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("third_party_url", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("comments_cnt", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("category", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // Declared INTEGER although the Java type is int; storage is 64-bit, and the accessors
        // convert at the boundary.
        builder.addPersistedProperty("screenId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("instrumentId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("providerId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("itemType", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("itemCategoryTags", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // The built schema info is what expectedObjectSchemaInfo holds for the life of the class.
        return builder.build();
    }

    /**
     * Returns the single schema info built at class initialisation.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new column table resolved against the given schema.
     */
    public static RealmNewsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmNewsColumnInfo(schemaInfo);
    }

    /**
     * The same literal as the schema name, so callers that key on the simple name reach this
     * table.
     */
    public static String getSimpleClassName() {
        return "RealmNews";
    }

    /**
     * Exposes the table's internal class name as a constant; it equals the name used for the
     * schema and column lookups in this class.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RealmNews";
    }

    /**
     * Builds or updates a managed object from a JSONObject. With update true and a non-null id
     * matching a row, that row is wrapped in a proxy and overwritten; otherwise a new row is
     * created with the JSON id. Keys absent from the JSON leave their columns untouched, JSON null
     * clears a string column, and null for any of the three required non-key integers throws
     * IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public static RealmNews createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Empty list: no field is excluded when a new object is created below.
        final List<String> excludeFields = Collections.<String> emptyList();
        RealmNews obj = null;
        if (update) {
            Table table = realm.getTable(RealmNews.class);
            final RealmNewsColumnInfo columnInfo = (RealmNewsColumnInfo) realm.getSchema().getColumnInfo(RealmNews.class);
            long pkColumnIndex = columnInfo.idIndex;
            // Starting at NO_MATCH makes a null or missing id skip the lookup and fall through to
            // creation.
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("id")) {
                // For example, {"id": 12} finds the first row whose id column holds 12, or yields
                // NO_MATCH if none does.
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context is filled just for the proxy constructor and cleared in finally even
                // if construction throws, so a later proxy built on this thread cannot pick up
                // this row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // false refuses default values, so constructing this proxy leaves the found
                    // row's data in place until the JSON keys below are applied.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RealmNews.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false, when the id is null or absent, or when no row matched.
        if (obj == null) {
            // A missing key and a JSON null are separate cases: a missing "id" throws below, while
            // an explicit null is passed as a null primary key to createObjectInternal.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy) realm.createObjectInternal(RealmNews.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy) realm.createObjectInternal(RealmNews.class, json.getLong("id"), true, excludeFields);
                }
            } else {
                // The primary key is mandatory here, even when update is false.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // From here each present key is applied through the proxy's setters, which run after
        // construction, so they validate the Realm and write the row directly. For example,
        // {"id":3,"BODY":null} on an existing row 3 clears BODY and leaves HEADLINE as stored.
        if (json.has("news_provider_name")) {
            if (json.isNull("news_provider_name")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$news_provider_name(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$news_provider_name((String) json.getString("news_provider_name"));
            }
        }
        if (json.has("HEADLINE")) {
            if (json.isNull("HEADLINE")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$HEADLINE(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$HEADLINE((String) json.getString("HEADLINE"));
            }
        }
        if (json.has("BODY")) {
            if (json.isNull("BODY")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$BODY(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$BODY((String) json.getString("BODY"));
            }
        }
        if (json.has("related_image")) {
            if (json.isNull("related_image")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$related_image(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$related_image((String) json.getString("related_image"));
            }
        }
        if (json.has("related_image_big")) {
            if (json.isNull("related_image_big")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$related_image_big(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$related_image_big((String) json.getString("related_image_big"));
            }
        }
        if (json.has("last_updated")) {
            if (json.isNull("last_updated")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$last_updated(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$last_updated((String) json.getString("last_updated"));
            }
        }
        // Required long column: a present null is rejected, while an absent key leaves the stored
        // value unchanged.
        if (json.has("last_updated_uts")) {
            if (json.isNull("last_updated_uts")) {
                // Thrown after the row already exists and the earlier keys in this sequence have
                // been applied.
                throw new IllegalArgumentException("Trying to set non-nullable field 'last_updated_uts' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$last_updated_uts((long) json.getLong("last_updated_uts"));
            }
        }
        if (json.has("news_link")) {
            if (json.isNull("news_link")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$news_link(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$news_link((String) json.getString("news_link"));
            }
        }
        if (json.has("vid_filename")) {
            if (json.isNull("vid_filename")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$vid_filename(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$vid_filename((String) json.getString("vid_filename"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$type(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$type((String) json.getString("type"));
            }
        }
        if (json.has("third_party_url")) {
            if (json.isNull("third_party_url")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$third_party_url(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$third_party_url((String) json.getString("third_party_url"));
            }
        }
        // getString returns the JSON value as text, so a numeric count in the JSON is stored in
        // the string column as text.
        if (json.has("comments_cnt")) {
            if (json.isNull("comments_cnt")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$comments_cnt(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$comments_cnt((String) json.getString("comments_cnt"));
            }
        }
        if (json.has("category")) {
            if (json.isNull("category")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$category(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$category((String) json.getString("category"));
            }
        }
        // getInt reads the value as an int, which the setter then widens for the 64-bit column.
        if (json.has("screenId")) {
            if (json.isNull("screenId")) {
                // Same rule as last_updated_uts: present null is rejected, absent keeps the stored
                // value.
                throw new IllegalArgumentException("Trying to set non-nullable field 'screenId' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$screenId((int) json.getInt("screenId"));
            }
        }
        if (json.has("instrumentId")) {
            if (json.isNull("instrumentId")) {
                // instrumentId is required, so an explicit JSON null is refused rather than
                // stored.
                throw new IllegalArgumentException("Trying to set non-nullable field 'instrumentId' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$instrumentId((long) json.getLong("instrumentId"));
            }
        }
        if (json.has("providerId")) {
            if (json.isNull("providerId")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$providerId(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$providerId((String) json.getString("providerId"));
            }
        }
        if (json.has("itemType")) {
            if (json.isNull("itemType")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$itemType(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$itemType((String) json.getString("itemType"));
            }
        }
        if (json.has("itemCategoryTags")) {
            if (json.isNull("itemCategoryTags")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$itemCategoryTags(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$itemCategoryTags((String) json.getString("itemCategoryTags"));
            }
        }
        // Returns the proxy that was found or created, after all present keys were written.
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(11)
    public static RealmNews createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Collects the values on a plain model object; no row exists until copyToRealm at the end.
        RealmNews obj = new RealmNews();
        // Keys can arrive in any order, so whether "id" appeared is tracked here and checked only
        // after endObject.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // skipValue consumes the null before throwing, so the reader is not left
                // positioned mid-value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$id((long) reader.nextLong());
                }
                // Set only after a non-null id has been read, since the null case has already
                // thrown.
                jsonHasPrimaryKey = true;
            } else if (name.equals("news_provider_name")) {
                // A JSON null for an optional string is consumed and stored as null on the plain
                // object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$news_provider_name(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$news_provider_name((String) reader.nextString());
                }
            } else if (name.equals("HEADLINE")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$HEADLINE(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$HEADLINE((String) reader.nextString());
                }
            } else if (name.equals("BODY")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$BODY(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$BODY((String) reader.nextString());
                }
            } else if (name.equals("related_image")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$related_image(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$related_image((String) reader.nextString());
                }
            } else if (name.equals("related_image_big")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$related_image_big(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$related_image_big((String) reader.nextString());
                }
            } else if (name.equals("last_updated")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$last_updated(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$last_updated((String) reader.nextString());
                }
            } else if (name.equals("last_updated_uts")) {
                // Required long field: an explicit null is consumed and rejected.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'last_updated_uts' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$last_updated_uts((long) reader.nextLong());
                }
            } else if (name.equals("news_link")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$news_link(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$news_link((String) reader.nextString());
                }
            } else if (name.equals("vid_filename")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$vid_filename(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$vid_filename((String) reader.nextString());
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$type(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$type((String) reader.nextString());
                }
            } else if (name.equals("third_party_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$third_party_url(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$third_party_url((String) reader.nextString());
                }
            } else if (name.equals("comments_cnt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$comments_cnt(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$comments_cnt((String) reader.nextString());
                }
            } else if (name.equals("category")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$category(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$category((String) reader.nextString());
                }
            } else if (name.equals("screenId")) {
                // nextInt reads the value as an int for the int-typed screenId field.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'screenId' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$screenId((int) reader.nextInt());
                }
            } else if (name.equals("instrumentId")) {
                // Required long field, treated like last_updated_uts when null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'instrumentId' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$instrumentId((long) reader.nextLong());
                }
            } else if (name.equals("providerId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$providerId(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$providerId((String) reader.nextString());
                }
            } else if (name.equals("itemType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$itemType(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$itemType((String) reader.nextString());
                }
            } else if (name.equals("itemCategoryTags")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$itemCategoryTags(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) obj).realmSet$itemCategoryTags((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so extra
                // fields do not stop parsing. Example: {"id":5,"HEADLINE":null,"foo":[1]} sets id
                // 5 and a null headline and ignores foo.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader is positioned after this object for the caller.
        reader.endObject();
        // Fails when no "id" key appeared, even if every other field was read.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm turns the filled plain object into a managed one; the returned object is the
        // managed result, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy by filling the thread's object context, constructing
     * the proxy, then clearing the context; copy uses it to wrap the row OsObjectBuilder just
     * created.
     */
    private static com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RealmNews.class), false, Collections.<String>emptyList());
        io.realm.com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy obj = new io.realm.com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy();
        // Clearing leaves no row behind in the thread's context for the next proxy construction on
        // this thread.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed RealmNews for any input. An object already managed by this same Realm file
     * is returned as is and a cached one is reused; otherwise the row with the same id is updated
     * when update is true and such a row exists, or a new row is created through copy.
     */
    public static RealmNews copyOrUpdate(Realm realm, RealmNewsColumnInfo columnInfo, RealmNews object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only proxies with a Realm attached take this branch; unmanaged RealmNews instances go
        // straight to the cache check.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm realm$realm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // A managed object bound to a Realm on another thread is refused outright.
            if (realm$realm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // The same file path means the object already lives in this Realm, so no copy is
            // needed; a different path on the same thread falls through and is copied.
            if (realm$realm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the managed proxies made for them during this
        // operation, so an object reached twice yields one result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmNews) cachedRealmObject;
        }

        RealmNews realmObject = null;
        // canUpdate starts as the caller's wish and drops to false when no row has the object's
        // id, routing the call to copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmNews.class);
            long pkColumnIndex = columnInfo.idIndex;
            // Looks up by the source object's id; for example, id 12 found at row 4 wraps row 4
            // and updates it, while no match creates a new row with id 12.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // false refuses default values, so constructing the proxy does not disturb the
                    // row before update overwrites it.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy();
                    // Cached before update runs, so a later encounter of the same source object in
                    // this operation gets this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // The update flag is still passed to copy so it reaches any nested copies, though this
        // class has no link fields.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding all nineteen values of newObject and returns a proxy over it. The
     * values are gathered in an OsObjectBuilder and written by one createNewObject call, so the
     * row is created with its key and all columns together rather than setter by setter.
     */
    public static RealmNews copy(Realm realm, RealmNewsColumnInfo columnInfo, RealmNews newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Returns the proxy already made for this source object in the current operation instead
        // of creating a second row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmNews) cachedRealmObject;
        }

        // Reads through the proxy interface, so newObject may be unmanaged or managed by another
        // Realm; the getters used are those of its own class.
        com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface realmObjectSource = (com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) newObject;

        Table table = realm.getTable(RealmNews.class);
        // The builder is sized by the highest column index and carries the caller's import flags
        // into the write.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // The primary key is one of the builder's values, so the new row is created with its id
        // already set.
        builder.addInteger(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.news_provider_nameIndex, realmObjectSource.realmGet$news_provider_name());
        builder.addString(columnInfo.HEADLINEIndex, realmObjectSource.realmGet$HEADLINE());
        builder.addString(columnInfo.BODYIndex, realmObjectSource.realmGet$BODY());
        builder.addString(columnInfo.related_imageIndex, realmObjectSource.realmGet$related_image());
        builder.addString(columnInfo.related_image_bigIndex, realmObjectSource.realmGet$related_image_big());
        builder.addString(columnInfo.last_updatedIndex, realmObjectSource.realmGet$last_updated());
        builder.addInteger(columnInfo.last_updated_utsIndex, realmObjectSource.realmGet$last_updated_uts());
        builder.addString(columnInfo.news_linkIndex, realmObjectSource.realmGet$news_link());
        builder.addString(columnInfo.vid_filenameIndex, realmObjectSource.realmGet$vid_filename());
        builder.addString(columnInfo.typeIndex, realmObjectSource.realmGet$type());
        builder.addString(columnInfo.third_party_urlIndex, realmObjectSource.realmGet$third_party_url());
        builder.addString(columnInfo.comments_cntIndex, realmObjectSource.realmGet$comments_cnt());
        builder.addString(columnInfo.categoryIndex, realmObjectSource.realmGet$category());
        builder.addInteger(columnInfo.screenIdIndex, realmObjectSource.realmGet$screenId());
        builder.addInteger(columnInfo.instrumentIdIndex, realmObjectSource.realmGet$instrumentId());
        builder.addString(columnInfo.providerIdIndex, realmObjectSource.realmGet$providerId());
        builder.addString(columnInfo.itemTypeIndex, realmObjectSource.realmGet$itemType());
        builder.addString(columnInfo.itemCategoryTagsIndex, realmObjectSource.realmGet$itemCategoryTags());

        // Create the underlying row and wrap it in a managed proxy
        com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Recorded so a repeated source object in the same operation maps to this same proxy.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes one object straight to the table through native setters, without creating a proxy,
     * and returns its row index. A row already holding the same id makes it throw through
     * throwDuplicatePrimaryKeyException, so insert never modifies an existing row; insertOrUpdate
     * does that.
     */
    public static long insert(Realm realm, RealmNews object, Map<RealmModel,Long> cache) {
        // An object managed by this same Realm file is not re-inserted; its current row index is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmNews.class);
        // The native table pointer is fetched once and passed to each native setter below.
        long tableNativePtr = table.getNativePtr();
        RealmNewsColumnInfo columnInfo = (RealmNewsColumnInfo) realm.getSchema().getColumnInfo(RealmNews.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            // Searches the id column for the object's id; a hit means the key is taken.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // Creates the row with its primary key set, giving the index used by all later writes.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id());
        } else {
            // Reached only when a row with this id already exists.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the other columns are written; the map ties the source object to its row
        // index for the caller.
        cache.put(object, rowIndex);
        String realmGet$news_provider_name = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$news_provider_name();
        // Null strings are skipped rather than written, since the row was just created with only
        // its key set.
        if (realmGet$news_provider_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.news_provider_nameIndex, rowIndex, realmGet$news_provider_name, false);
        }
        String realmGet$HEADLINE = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$HEADLINE();
        if (realmGet$HEADLINE != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.HEADLINEIndex, rowIndex, realmGet$HEADLINE, false);
        }
        String realmGet$BODY = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$BODY();
        if (realmGet$BODY != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.BODYIndex, rowIndex, realmGet$BODY, false);
        }
        String realmGet$related_image = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$related_image();
        if (realmGet$related_image != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.related_imageIndex, rowIndex, realmGet$related_image, false);
        }
        String realmGet$related_image_big = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$related_image_big();
        if (realmGet$related_image_big != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.related_image_bigIndex, rowIndex, realmGet$related_image_big, false);
        }
        String realmGet$last_updated = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$last_updated();
        if (realmGet$last_updated != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.last_updatedIndex, rowIndex, realmGet$last_updated, false);
        }
        // Required integer columns are written unconditionally; a long has no null case to skip.
        Table.nativeSetLong(tableNativePtr, columnInfo.last_updated_utsIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$last_updated_uts(), false);
        String realmGet$news_link = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$news_link();
        if (realmGet$news_link != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.news_linkIndex, rowIndex, realmGet$news_link, false);
        }
        String realmGet$vid_filename = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$vid_filename();
        if (realmGet$vid_filename != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vid_filenameIndex, rowIndex, realmGet$vid_filename, false);
        }
        String realmGet$type = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        }
        String realmGet$third_party_url = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$third_party_url();
        if (realmGet$third_party_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.third_party_urlIndex, rowIndex, realmGet$third_party_url, false);
        }
        String realmGet$comments_cnt = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$comments_cnt();
        if (realmGet$comments_cnt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.comments_cntIndex, rowIndex, realmGet$comments_cnt, false);
        }
        String realmGet$category = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$category();
        if (realmGet$category != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryIndex, rowIndex, realmGet$category, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.screenIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$screenId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.instrumentIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$instrumentId(), false);
        String realmGet$providerId = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$providerId();
        if (realmGet$providerId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.providerIdIndex, rowIndex, realmGet$providerId, false);
        }
        String realmGet$itemType = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$itemType();
        if (realmGet$itemType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
        }
        String realmGet$itemCategoryTags = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$itemCategoryTags();
        if (realmGet$itemCategoryTags != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemCategoryTagsIndex, rowIndex, realmGet$itemCategoryTags, false);
        }
        // The row index of the newly created row.
        return rowIndex;
    }

    /**
     * Bulk form of insert: resolves the table, native pointer and column info once, then applies
     * the same per-object steps, including the duplicate-key check, to each element of the
     * iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmNews.class);
        long tableNativePtr = table.getNativePtr();
        RealmNewsColumnInfo columnInfo = (RealmNewsColumnInfo) realm.getSchema().getColumnInfo(RealmNews.class);
        long pkColumnIndex = columnInfo.idIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            // Objects already in the cache, whether seen earlier in this iterator or in an earlier
            // call sharing the map, are skipped, so a repeated element is neither inserted twice
            // nor rejected as a duplicate key.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of this same file is recorded with its existing row index
                    // and skipped.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id());
                } else {
                    // A second, different object carrying an id already in the table stops the
                    // whole loop at this element.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before the column writes, as in the single-object form.
                cache.put(object, rowIndex);
                String realmGet$news_provider_name = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$news_provider_name();
                if (realmGet$news_provider_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.news_provider_nameIndex, rowIndex, realmGet$news_provider_name, false);
                }
                String realmGet$HEADLINE = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$HEADLINE();
                if (realmGet$HEADLINE != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.HEADLINEIndex, rowIndex, realmGet$HEADLINE, false);
                }
                String realmGet$BODY = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$BODY();
                if (realmGet$BODY != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.BODYIndex, rowIndex, realmGet$BODY, false);
                }
                String realmGet$related_image = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$related_image();
                if (realmGet$related_image != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.related_imageIndex, rowIndex, realmGet$related_image, false);
                }
                String realmGet$related_image_big = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$related_image_big();
                if (realmGet$related_image_big != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.related_image_bigIndex, rowIndex, realmGet$related_image_big, false);
                }
                String realmGet$last_updated = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$last_updated();
                if (realmGet$last_updated != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.last_updatedIndex, rowIndex, realmGet$last_updated, false);
                }
                // Required longs are written as is for each inserted object.
                Table.nativeSetLong(tableNativePtr, columnInfo.last_updated_utsIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$last_updated_uts(), false);
                String realmGet$news_link = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$news_link();
                if (realmGet$news_link != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.news_linkIndex, rowIndex, realmGet$news_link, false);
                }
                String realmGet$vid_filename = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$vid_filename();
                if (realmGet$vid_filename != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.vid_filenameIndex, rowIndex, realmGet$vid_filename, false);
                }
                String realmGet$type = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$type();
                if (realmGet$type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
                }
                String realmGet$third_party_url = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$third_party_url();
                if (realmGet$third_party_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.third_party_urlIndex, rowIndex, realmGet$third_party_url, false);
                }
                String realmGet$comments_cnt = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$comments_cnt();
                if (realmGet$comments_cnt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.comments_cntIndex, rowIndex, realmGet$comments_cnt, false);
                }
                String realmGet$category = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$category();
                if (realmGet$category != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.categoryIndex, rowIndex, realmGet$category, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.screenIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$screenId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.instrumentIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$instrumentId(), false);
                String realmGet$providerId = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$providerId();
                if (realmGet$providerId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.providerIdIndex, rowIndex, realmGet$providerId, false);
                }
                String realmGet$itemType = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$itemType();
                if (realmGet$itemType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
                }
                String realmGet$itemCategoryTags = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$itemCategoryTags();
                if (realmGet$itemCategoryTags != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.itemCategoryTagsIndex, rowIndex, realmGet$itemCategoryTags, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is overwritten instead of rejected. Since
     * that row may hold earlier data, each optional string column is written on every call, with
     * nativeSetNull for null values, so the row ends up matching the object field for field.
     */
    public static long insertOrUpdate(Realm realm, RealmNews object, Map<RealmModel,Long> cache) {
        // An object managed by this same Realm file is left as is and its row index returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmNews.class);
        long tableNativePtr = table.getNativePtr();
        RealmNewsColumnInfo columnInfo = (RealmNewsColumnInfo) realm.getSchema().getColumnInfo(RealmNews.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id());
        }
        // Only a missing id creates a row; for example, id 12 found at row 4 keeps rowIndex 4 and
        // overwrites that row in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id());
        }
        // The cache records the row that was either found or created.
        cache.put(object, rowIndex);
        String realmGet$news_provider_name = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$news_provider_name();
        if (realmGet$news_provider_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.news_provider_nameIndex, rowIndex, realmGet$news_provider_name, false);
        } else {
            // Without this branch a value stored by an earlier write would survive when the object
            // holds null.
            Table.nativeSetNull(tableNativePtr, columnInfo.news_provider_nameIndex, rowIndex, false);
        }
        String realmGet$HEADLINE = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$HEADLINE();
        if (realmGet$HEADLINE != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.HEADLINEIndex, rowIndex, realmGet$HEADLINE, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.HEADLINEIndex, rowIndex, false);
        }
        String realmGet$BODY = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$BODY();
        if (realmGet$BODY != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.BODYIndex, rowIndex, realmGet$BODY, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.BODYIndex, rowIndex, false);
        }
        String realmGet$related_image = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$related_image();
        if (realmGet$related_image != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.related_imageIndex, rowIndex, realmGet$related_image, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.related_imageIndex, rowIndex, false);
        }
        String realmGet$related_image_big = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$related_image_big();
        if (realmGet$related_image_big != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.related_image_bigIndex, rowIndex, realmGet$related_image_big, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.related_image_bigIndex, rowIndex, false);
        }
        String realmGet$last_updated = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$last_updated();
        if (realmGet$last_updated != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.last_updatedIndex, rowIndex, realmGet$last_updated, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.last_updatedIndex, rowIndex, false);
        }
        // The required long is overwritten in place whether the row was new or found.
        Table.nativeSetLong(tableNativePtr, columnInfo.last_updated_utsIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$last_updated_uts(), false);
        String realmGet$news_link = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$news_link();
        if (realmGet$news_link != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.news_linkIndex, rowIndex, realmGet$news_link, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.news_linkIndex, rowIndex, false);
        }
        String realmGet$vid_filename = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$vid_filename();
        if (realmGet$vid_filename != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vid_filenameIndex, rowIndex, realmGet$vid_filename, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.vid_filenameIndex, rowIndex, false);
        }
        String realmGet$type = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
        }
        String realmGet$third_party_url = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$third_party_url();
        if (realmGet$third_party_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.third_party_urlIndex, rowIndex, realmGet$third_party_url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.third_party_urlIndex, rowIndex, false);
        }
        String realmGet$comments_cnt = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$comments_cnt();
        if (realmGet$comments_cnt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.comments_cntIndex, rowIndex, realmGet$comments_cnt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.comments_cntIndex, rowIndex, false);
        }
        String realmGet$category = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$category();
        if (realmGet$category != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryIndex, rowIndex, realmGet$category, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.categoryIndex, rowIndex, false);
        }
        // Both required integers are overwritten unconditionally, since they have no null state to
        // preserve.
        Table.nativeSetLong(tableNativePtr, columnInfo.screenIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$screenId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.instrumentIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$instrumentId(), false);
        String realmGet$providerId = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$providerId();
        if (realmGet$providerId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.providerIdIndex, rowIndex, realmGet$providerId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.providerIdIndex, rowIndex, false);
        }
        String realmGet$itemType = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$itemType();
        if (realmGet$itemType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, false);
        }
        String realmGet$itemCategoryTags = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$itemCategoryTags();
        if (realmGet$itemCategoryTags != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemCategoryTagsIndex, rowIndex, realmGet$itemCategoryTags, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.itemCategoryTagsIndex, rowIndex, false);
        }
        // Either the pre-existing row's index or the new row's.
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: table, native pointer and column info are resolved once, then
     * each element gets the find-or-create and full overwrite steps.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmNews.class);
        long tableNativePtr = table.getNativePtr();
        RealmNewsColumnInfo columnInfo = (RealmNewsColumnInfo) realm.getSchema().getColumnInfo(RealmNews.class);
        long pkColumnIndex = columnInfo.idIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            // Elements already in the cache are skipped, so a repeated element is written once per
            // call sharing the map.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects of this same file are recorded by their row index and not
                    // rewritten.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    // A new row is created only when the id is not yet present; otherwise the
                    // found row is overwritten below.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);
                String realmGet$news_provider_name = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$news_provider_name();
                if (realmGet$news_provider_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.news_provider_nameIndex, rowIndex, realmGet$news_provider_name, false);
                } else {
                    // Clears a value left from earlier data when the incoming object holds null.
                    Table.nativeSetNull(tableNativePtr, columnInfo.news_provider_nameIndex, rowIndex, false);
                }
                String realmGet$HEADLINE = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$HEADLINE();
                if (realmGet$HEADLINE != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.HEADLINEIndex, rowIndex, realmGet$HEADLINE, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.HEADLINEIndex, rowIndex, false);
                }
                String realmGet$BODY = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$BODY();
                if (realmGet$BODY != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.BODYIndex, rowIndex, realmGet$BODY, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.BODYIndex, rowIndex, false);
                }
                String realmGet$related_image = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$related_image();
                if (realmGet$related_image != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.related_imageIndex, rowIndex, realmGet$related_image, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.related_imageIndex, rowIndex, false);
                }
                String realmGet$related_image_big = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$related_image_big();
                if (realmGet$related_image_big != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.related_image_bigIndex, rowIndex, realmGet$related_image_big, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.related_image_bigIndex, rowIndex, false);
                }
                String realmGet$last_updated = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$last_updated();
                if (realmGet$last_updated != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.last_updatedIndex, rowIndex, realmGet$last_updated, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.last_updatedIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.last_updated_utsIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$last_updated_uts(), false);
                String realmGet$news_link = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$news_link();
                if (realmGet$news_link != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.news_linkIndex, rowIndex, realmGet$news_link, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.news_linkIndex, rowIndex, false);
                }
                String realmGet$vid_filename = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$vid_filename();
                if (realmGet$vid_filename != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.vid_filenameIndex, rowIndex, realmGet$vid_filename, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.vid_filenameIndex, rowIndex, false);
                }
                String realmGet$type = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$type();
                if (realmGet$type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
                }
                String realmGet$third_party_url = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$third_party_url();
                if (realmGet$third_party_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.third_party_urlIndex, rowIndex, realmGet$third_party_url, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.third_party_urlIndex, rowIndex, false);
                }
                String realmGet$comments_cnt = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$comments_cnt();
                if (realmGet$comments_cnt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.comments_cntIndex, rowIndex, realmGet$comments_cnt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.comments_cntIndex, rowIndex, false);
                }
                String realmGet$category = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$category();
                if (realmGet$category != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.categoryIndex, rowIndex, realmGet$category, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.categoryIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.screenIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$screenId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.instrumentIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$instrumentId(), false);
                String realmGet$providerId = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$providerId();
                if (realmGet$providerId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.providerIdIndex, rowIndex, realmGet$providerId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.providerIdIndex, rowIndex, false);
                }
                String realmGet$itemType = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$itemType();
                if (realmGet$itemType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, false);
                }
                String realmGet$itemCategoryTags = ((com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) object).realmGet$itemCategoryTags();
                if (realmGet$itemCategoryTags != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.itemCategoryTagsIndex, rowIndex, realmGet$itemCategoryTags, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.itemCategoryTagsIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Makes an unmanaged RealmNews holding the same nineteen values as a managed one. currentDepth
     * and maxDepth bound recursion for callers that follow links, and the cache makes an object
     * reached several times map to one copy; with no link fields here, each call copies plain
     * values only.
     */
    public static RealmNews createDetachedCopy(RealmNews realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond the depth limit, or for null input, the result is null; for example, currentDepth
        // 2 with maxDepth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache is keyed by the managed object and stores the copy with the shallowest depth
        // it was made at.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmNews unmanagedObject;
        // First encounter: a new copy is created and cached with the current depth before its
        // fields are filled.
        if (cachedObject == null) {
            unmanagedObject = new RealmNews();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (RealmNews) cachedObject.object;
        } else {
            // Reached at a shallower depth than before: the cached copy is refilled and its
            // recorded depth lowered, so minDepth 3 requested at depth 1 becomes 1.
            unmanagedObject = (RealmNews) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface unmanagedCopy = (com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) unmanagedObject;
        com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface realmSource = (com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) realmObject;
        // unmanagedObject is a plain RealmNews, not this proxy, so this class's throwing
        // realmSet$id does not run here.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$news_provider_name(realmSource.realmGet$news_provider_name());
        unmanagedCopy.realmSet$HEADLINE(realmSource.realmGet$HEADLINE());
        unmanagedCopy.realmSet$BODY(realmSource.realmGet$BODY());
        unmanagedCopy.realmSet$related_image(realmSource.realmGet$related_image());
        unmanagedCopy.realmSet$related_image_big(realmSource.realmGet$related_image_big());
        unmanagedCopy.realmSet$last_updated(realmSource.realmGet$last_updated());
        unmanagedCopy.realmSet$last_updated_uts(realmSource.realmGet$last_updated_uts());
        unmanagedCopy.realmSet$news_link(realmSource.realmGet$news_link());
        unmanagedCopy.realmSet$vid_filename(realmSource.realmGet$vid_filename());
        unmanagedCopy.realmSet$type(realmSource.realmGet$type());
        unmanagedCopy.realmSet$third_party_url(realmSource.realmGet$third_party_url());
        unmanagedCopy.realmSet$comments_cnt(realmSource.realmGet$comments_cnt());
        unmanagedCopy.realmSet$category(realmSource.realmGet$category());
        unmanagedCopy.realmSet$screenId(realmSource.realmGet$screenId());
        unmanagedCopy.realmSet$instrumentId(realmSource.realmGet$instrumentId());
        unmanagedCopy.realmSet$providerId(realmSource.realmGet$providerId());
        unmanagedCopy.realmSet$itemType(realmSource.realmGet$itemType());
        unmanagedCopy.realmSet$itemCategoryTags(realmSource.realmGet$itemCategoryTags());

        // The plain copy, fully filled, is returned and stays independent of later changes to the
        // row.
        return unmanagedObject;
    }

    /**
     * Overwrites every column of the row behind realmObject with newObject's values through one
     * OsObjectBuilder and updateExistingObject, then returns the same proxy. The id is written
     * too; when called from copyOrUpdate, the row was found by that very id, so the key value
     * written equals the stored one.
     */
    static RealmNews update(Realm realm, RealmNewsColumnInfo columnInfo, RealmNews realmObject, RealmNews newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Values are read through the proxy interface, so newObject may be unmanaged or from
        // another Realm.
        com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface realmObjectSource = (com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxyInterface) newObject;
        Table table = realm.getTable(RealmNews.class);
        // Sized by the highest column index, as in copy, and carrying the caller's import flags.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.addInteger(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.news_provider_nameIndex, realmObjectSource.realmGet$news_provider_name());
        builder.addString(columnInfo.HEADLINEIndex, realmObjectSource.realmGet$HEADLINE());
        builder.addString(columnInfo.BODYIndex, realmObjectSource.realmGet$BODY());
        builder.addString(columnInfo.related_imageIndex, realmObjectSource.realmGet$related_image());
        builder.addString(columnInfo.related_image_bigIndex, realmObjectSource.realmGet$related_image_big());
        builder.addString(columnInfo.last_updatedIndex, realmObjectSource.realmGet$last_updated());
        builder.addInteger(columnInfo.last_updated_utsIndex, realmObjectSource.realmGet$last_updated_uts());
        builder.addString(columnInfo.news_linkIndex, realmObjectSource.realmGet$news_link());
        builder.addString(columnInfo.vid_filenameIndex, realmObjectSource.realmGet$vid_filename());
        builder.addString(columnInfo.typeIndex, realmObjectSource.realmGet$type());
        builder.addString(columnInfo.third_party_urlIndex, realmObjectSource.realmGet$third_party_url());
        builder.addString(columnInfo.comments_cntIndex, realmObjectSource.realmGet$comments_cnt());
        builder.addString(columnInfo.categoryIndex, realmObjectSource.realmGet$category());
        builder.addInteger(columnInfo.screenIdIndex, realmObjectSource.realmGet$screenId());
        builder.addInteger(columnInfo.instrumentIdIndex, realmObjectSource.realmGet$instrumentId());
        builder.addString(columnInfo.providerIdIndex, realmObjectSource.realmGet$providerId());
        builder.addString(columnInfo.itemTypeIndex, realmObjectSource.realmGet$itemType());
        builder.addString(columnInfo.itemCategoryTagsIndex, realmObjectSource.realmGet$itemCategoryTags());
        // The values gathered above reach the existing row only through this call.
        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Returns "Invalid object" for a proxy that is no longer valid, since the getters below would
     * fail on such a row. Otherwise lists each field in schema order, like "RealmNews =
     * proxy[{id:7},{news_provider_name:null},...]", with null strings written as the text null.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The prefix names the table, followed by one braced entry per field separated by commas.
        StringBuilder stringBuilder = new StringBuilder("RealmNews = proxy[");
        {
            stringBuilder.append("{id:");
            stringBuilder.append(realmGet$id());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{news_provider_name:");
            // Each nullable getter is called twice, once for the test and once for the value, and
            // each call reads the row.
            stringBuilder.append(realmGet$news_provider_name() != null ? realmGet$news_provider_name() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{HEADLINE:");
            stringBuilder.append(realmGet$HEADLINE() != null ? realmGet$HEADLINE() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{BODY:");
            stringBuilder.append(realmGet$BODY() != null ? realmGet$BODY() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{related_image:");
            stringBuilder.append(realmGet$related_image() != null ? realmGet$related_image() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{related_image_big:");
            stringBuilder.append(realmGet$related_image_big() != null ? realmGet$related_image_big() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{last_updated:");
            stringBuilder.append(realmGet$last_updated() != null ? realmGet$last_updated() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{last_updated_uts:");
            // The long is appended as decimal digits.
            stringBuilder.append(realmGet$last_updated_uts());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{news_link:");
            stringBuilder.append(realmGet$news_link() != null ? realmGet$news_link() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{vid_filename:");
            stringBuilder.append(realmGet$vid_filename() != null ? realmGet$vid_filename() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{type:");
            stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{third_party_url:");
            stringBuilder.append(realmGet$third_party_url() != null ? realmGet$third_party_url() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{comments_cnt:");
            stringBuilder.append(realmGet$comments_cnt() != null ? realmGet$comments_cnt() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{category:");
            stringBuilder.append(realmGet$category() != null ? realmGet$category() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{screenId:");
            // screenId is appended after the getter's narrowing to int.
            stringBuilder.append(realmGet$screenId());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{instrumentId:");
            stringBuilder.append(realmGet$instrumentId());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{providerId:");
            stringBuilder.append(realmGet$providerId() != null ? realmGet$providerId() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{itemType:");
            stringBuilder.append(realmGet$itemType() != null ? realmGet$itemType() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{itemCategoryTags:");
            stringBuilder.append(realmGet$itemCategoryTags() != null ? realmGet$itemCategoryTags() : "null");
            stringBuilder.append("}");
        }
        // Closes the bracket opened by the prefix.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Derives the hash from where the object is stored, not from its field values: the Realm file
     * path, the table name and the row index, combined with the usual 17 and 31 multipliers. Two
     * proxies over the same row of the same file therefore hash alike.
     */
    @Override
    public int hashCode() {
        // Path and table name are null-checked below and contribute 0 when absent.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high and low halves; row index 5
        // contributes 5, and row index 4294967297 (2^32 plus 1) contributes 0 after the cast.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
