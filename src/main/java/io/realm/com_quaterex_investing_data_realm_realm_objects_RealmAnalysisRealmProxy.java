/*
 * Binds the RealmAnalysis model to a Realm table of sixteen columns whose primary key is the long
 * field "id". A managed instance reads and writes its fields straight through a ProxyState that
 * holds the owning Realm and Row, using column indexes resolved once into RealmAnalysisColumnInfo;
 * setters behave differently while the proxy is still under construction. Static helpers describe
 * the expected schema and bring data in from JSON objects, JSON streams and unmanaged objects,
 * either through OsObjectBuilder (copy, update) or through native table calls (insert,
 * insertOrUpdate). createDetachedCopy moves data back out into an unmanaged RealmAnalysis. Each
 * place in this class that constructs a proxy first fills the thread-local BaseRealm object
 * context with realm, row and column info.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;

import io.realm.exceptions.RealmException;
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
 * Managed form of RealmAnalysis: the realmGet$/realmSet$ accessors declared by the proxy interface
 * are implemented here against the bound row, not against Java fields, and RealmObjectProxy
 * exposes the ProxyState to framework code through realmGet$proxyState.
 */
public class com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy extends RealmAnalysis
    implements RealmObjectProxy, com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface {

    /**
     * Holds the native column index of each of the sixteen persisted fields, looked up by property
     * name from the schema, so that accessors and bulk writers can address columns by number
     * without a name lookup on every access.
     */
    static final class RealmAnalysisColumnInfo extends ColumnInfo {
        /**
         * Each of these index fields is filled by addColumnDetails in the schema constructor, or
         * copied from another instance in copy; nothing else writes them in the code shown here.
         */
        long idIndex;
        long article_titleIndex;
        long article_timeIndex;
        long article_is_videoIndex;
        long article_authorIndex;
        long article_author_IDIndex;
        long related_imageIndex;
        long article_hrefIndex;
        long third_party_urlIndex;
        long article_dataIndex;
        long comments_cntIndex;
        long screenIdIndex;
        long author_num_articlesIndex;
        long instrumentIdIndex;
        long itemTypeIndex;
        long itemCategoryTagsIndex;
        /**
         * Largest column index in the object schema; copy and update pass it to OsObjectBuilder so
         * the builder can size its value buffer to cover every column index it may be given.
         */
        long maxColumnIndexValue;

        /**
         * Resolves every column from the "RealmAnalysis" object schema; the property name is
         * passed twice because the Java field name and the stored column name are the same for
         * each field here.
         */
        RealmAnalysisColumnInfo(OsSchemaInfo schemaInfo) {
            // The 16 given to the base class matches the number of addColumnDetails calls below;
            // if a field is added or removed, this count, the builder count in
            // createExpectedObjectSchemaInfo and the copy method all have to change together.
            super(16);
            // The class name passed here must match the name used in
            // createExpectedObjectSchemaInfo and getSimpleClassName, otherwise the lookup does not
            // find this table's schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmAnalysis");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.article_titleIndex = addColumnDetails("article_title", "article_title", objectSchemaInfo);
            this.article_timeIndex = addColumnDetails("article_time", "article_time", objectSchemaInfo);
            this.article_is_videoIndex = addColumnDetails("article_is_video", "article_is_video", objectSchemaInfo);
            this.article_authorIndex = addColumnDetails("article_author", "article_author", objectSchemaInfo);
            this.article_author_IDIndex = addColumnDetails("article_author_ID", "article_author_ID", objectSchemaInfo);
            this.related_imageIndex = addColumnDetails("related_image", "related_image", objectSchemaInfo);
            this.article_hrefIndex = addColumnDetails("article_href", "article_href", objectSchemaInfo);
            this.third_party_urlIndex = addColumnDetails("third_party_url", "third_party_url", objectSchemaInfo);
            this.article_dataIndex = addColumnDetails("article_data", "article_data", objectSchemaInfo);
            this.comments_cntIndex = addColumnDetails("comments_cnt", "comments_cnt", objectSchemaInfo);
            this.screenIdIndex = addColumnDetails("screenId", "screenId", objectSchemaInfo);
            this.author_num_articlesIndex = addColumnDetails("author_num_articles", "author_num_articles", objectSchemaInfo);
            this.instrumentIdIndex = addColumnDetails("instrumentId", "instrumentId", objectSchemaInfo);
            this.itemTypeIndex = addColumnDetails("itemType", "itemType", objectSchemaInfo);
            this.itemCategoryTagsIndex = addColumnDetails("itemCategoryTags", "itemCategoryTags", objectSchemaInfo);
            // Read after all columns are registered, so it reflects the full object schema rather
            // than a partial one.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor used by copy(boolean); the base class records the mutable flag and
         * copy(src, this) then transfers every index field.
         */
        RealmAnalysisColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call the new instance would keep all index fields at zero and every
            // accessor would address column 0.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RealmAnalysisColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RealmAnalysisColumnInfo src = (RealmAnalysisColumnInfo) rawSrc;
            final RealmAnalysisColumnInfo dst = (RealmAnalysisColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.article_titleIndex = src.article_titleIndex;
            dst.article_timeIndex = src.article_timeIndex;
            dst.article_is_videoIndex = src.article_is_videoIndex;
            dst.article_authorIndex = src.article_authorIndex;
            dst.article_author_IDIndex = src.article_author_IDIndex;
            dst.related_imageIndex = src.related_imageIndex;
            dst.article_hrefIndex = src.article_hrefIndex;
            dst.third_party_urlIndex = src.third_party_urlIndex;
            dst.article_dataIndex = src.article_dataIndex;
            dst.comments_cntIndex = src.comments_cntIndex;
            dst.screenIdIndex = src.screenIdIndex;
            dst.author_num_articlesIndex = src.author_num_articlesIndex;
            dst.instrumentIdIndex = src.instrumentIdIndex;
            dst.itemTypeIndex = src.itemTypeIndex;
            dst.itemCategoryTagsIndex = src.itemCategoryTagsIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo,
     * so the schema description is not rebuilt per Realm.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext; null on a proxy whose context was never injected.
     */
    private RealmAnalysisColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm and Row; also null until realm$injectObjectContext runs, and
     * every accessor dereferences it.
     */
    private ProxyState<RealmAnalysis> proxyState;

    /**
     * Requires proxyState to be non-null by the time this body runs, which
     * realm$injectObjectContext provides from a filled thread-local object context; marking
     * construction finished switches setters from the under-construction path to the normal write
     * path.
     */
    com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies realm, row, column info, the default-value flag and the exclude list out of the
     * thread-local object context; callers must have called objectContext.set beforehand or the
     * values read here are whatever the context last held.
     */
    @Override
    public void realm$injectObjectContext() {
        // Makes injection idempotent, so a second call on the same proxy does not replace its
        // state or rebind it to another row.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with this model's ColumnInfo, as
        // newProxyInstance, copyOrUpdate and createOrUpdateUsingJsonObject do.
        this.columnInfo = (RealmAnalysisColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RealmAnalysis>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The acceptDefaultValue flag decides, in each non-key setter below, whether values
        // assigned during construction reach the row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public long realmGet$id() {
        // Throws when the owning Realm is closed or otherwise invalid, before the row is touched;
        // the other accessors start with the same check.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * The primary key can only be given when the row is created, so this setter never writes to
     * the row.
     */
    public void realmSet$id(long value) {
        // During construction the call is ignored rather than rejected, so field initialisers or
        // constructors that assign id do not fail when a proxy is built for an existing row.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction any call, with any value including the current one, throws once the
        // Realm is known to be valid.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns null when the nullable string column holds null; the article_title column is
     * declared nullable in createExpectedObjectSchemaInfo.
     */
    public String realmGet$article_title() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.article_titleIndex);
    }

    /**
     * Two write paths: while under construction the value goes in through the Table with the
     * default flag, and afterwards through the Row after a validity check.
     */
    public void realmSet$article_title(String value) {
        if (proxyState.isUnderConstruction()) {
            // When the context says defaults are not accepted (for example a proxy built over an
            // existing row with acceptDefaultValue false), the assignment is dropped so the stored
            // value is not overwritten by a field initialiser.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // The trailing true marks the write as a default value, which is how values
                // assigned during construction are distinguished from ordinary writes.
                row.getTable().setNull(columnInfo.article_titleIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.article_titleIndex, row.getIndex(), value, true);
            // Returns early so the construction path never falls through to the checkIfValid and
            // Row write below.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // A null argument clears the column instead of calling setString, because the column is
        // nullable and setString is given only non-null text.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.article_titleIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.article_titleIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$article_time() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.article_timeIndex);
    }

    /**
     * Same construction and normal-write paths as the string setters, minus the null branch,
     * because a primitive long can never be null.
     */
    public void realmSet$article_time(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.article_timeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.article_timeIndex, value);
    }

    /**
     * Stored as text, not as a boolean column, so any string including null can be held here.
     */
    public String realmGet$article_is_video() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.article_is_videoIndex);
    }

    /**
     * Follows the same default-value and null handling as the article_title setter.
     */
    public void realmSet$article_is_video(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.article_is_videoIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.article_is_videoIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.article_is_videoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.article_is_videoIndex, value);
    }

    /**
     * Nullable string column; null comes back as null rather than an empty string.
     */
    public String realmGet$article_author() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.article_authorIndex);
    }

    /**
     * Follows the same default-value and null handling as the article_title setter.
     */
    public void realmSet$article_author(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.article_authorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.article_authorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.article_authorIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.article_authorIndex, value);
    }

    /**
     * Held as a string column, unlike the integer primary key id.
     */
    public String realmGet$article_author_ID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.article_author_IDIndex);
    }

    /**
     * Follows the same default-value and null handling as the article_title setter.
     */
    public void realmSet$article_author_ID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.article_author_IDIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.article_author_IDIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.article_author_IDIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.article_author_IDIndex, value);
    }

    /**
     * Nullable string column read through the same valid-then-read sequence as the other getters.
     */
    public String realmGet$related_image() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.related_imageIndex);
    }

    /**
     * Follows the same default-value and null handling as the article_title setter.
     */
    public void realmSet$related_image(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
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
     * Nullable string column.
     */
    public String realmGet$article_href() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.article_hrefIndex);
    }

    /**
     * Follows the same default-value and null handling as the article_title setter.
     */
    public void realmSet$article_href(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.article_hrefIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.article_hrefIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.article_hrefIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.article_hrefIndex, value);
    }

    /**
     * Nullable string column.
     */
    public String realmGet$third_party_url() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.third_party_urlIndex);
    }

    /**
     * Follows the same default-value and null handling as the article_title setter.
     */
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
     * Nullable string column; the whole text is returned in one call.
     */
    public String realmGet$article_data() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.article_dataIndex);
    }

    /**
     * Follows the same default-value and null handling as the article_title setter.
     */
    public void realmSet$article_data(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.article_dataIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.article_dataIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.article_dataIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.article_dataIndex, value);
    }

    /**
     * Held as a string column even though the field name suggests a count, so callers get text and
     * must parse it themselves.
     */
    public String realmGet$comments_cnt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.comments_cntIndex);
    }

    /**
     * Follows the same default-value and null handling as the article_title setter.
     */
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

    @SuppressWarnings("cast")
    public int realmGet$screenId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.screenIdIndex);
    }

    /**
     * The int argument widens to long without loss, so every value written through this setter
     * reads back unchanged through the getter.
     */
    public void realmSet$screenId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.screenIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.screenIdIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$author_num_articles() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.author_num_articlesIndex);
    }

    /**
     * Widened to long for storage; required column, so no null path exists.
     */
    public void realmSet$author_num_articles(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.author_num_articlesIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.author_num_articlesIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$instrumentId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.instrumentIdIndex);
    }

    /**
     * Same construction and normal-write paths as the article_time setter.
     */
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
     * Nullable string column.
     */
    public String realmGet$itemType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.itemTypeIndex);
    }

    /**
     * Follows the same default-value and null handling as the article_title setter.
     */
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
     * Nullable string column, returned as stored with no splitting.
     */
    public String realmGet$itemCategoryTags() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.itemCategoryTagsIndex);
    }

    /**
     * Follows the same default-value and null handling as the article_title setter.
     */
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
     * Describes the table this class expects: 16 persisted properties and 0 computed ones; for
     * each property the three flags are primary key, indexed and required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmAnalysis", 16, 0);
        // id is the only property that is primary key, indexed and required at once.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        // The string properties are all neither indexed nor required, which is why their setters
        // accept null and the JSON readers map JSON null to null for them.
        builder.addPersistedProperty("article_title", RealmFieldType.STRING, false, false, false);
        // The integer properties other than id are required, matching their primitive Java types
        // and the exceptions the JSON readers throw on JSON null.
        builder.addPersistedProperty("article_time", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("article_is_video", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("article_author", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("article_author_ID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("related_image", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("article_href", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("third_party_url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("article_data", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("comments_cnt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("screenId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("author_num_articles", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("instrumentId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("itemType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("itemCategoryTags", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built when the class loaded; callers get the same object each
     * time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column indexes against a concrete schema; the result is what the column info
     * parameters of copyOrUpdate, copy and update expect.
     */
    public static RealmAnalysisColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmAnalysisColumnInfo(schemaInfo);
    }

    /**
     * Must stay equal to the name used for the schema lookup in RealmAnalysisColumnInfo and in
     * createExpectedObjectSchemaInfo.
     */
    public static String getSimpleClassName() {
        return "RealmAnalysis";
    }

    /**
     * Exposes the internal table class name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RealmAnalysis";
    }

    /**
     * With update true, an object whose id already exists is bound to that row and its fields
     * overwritten; otherwise a new row is created from the JSON id. Keys absent from the JSON
     * leave the field unchanged, while explicit JSON null clears nullable strings and throws for
     * required integers.
     */
    public static RealmAnalysis createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // An empty exclude list means no field is skipped when the new object is created.
        final List<String> excludeFields = Collections.<String> emptyList();
        RealmAnalysis obj = null;
        // The lookup runs only when updating; with update false a matching id is never searched
        // for here.
        if (update) {
            Table table = realm.getTable(RealmAnalysis.class);
            long pkColumnIndex = ((RealmAnalysisColumnInfo) realm.getSchema().getColumnInfo(RealmAnalysis.class)).idIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null id leaves rowIndex at NO_MATCH, so the method falls through to the
            // creation branch below.
            if (!json.isNull("id")) {
                // For example {"id": 42, ...} searches the primary key column for 42; getLong also
                // accepts a numeric string such as "42".
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false, so any field initialisers run while the proxy
                    // is built do not overwrite the values already stored in the existing row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RealmAnalysis.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy();
                } finally {
                    // Cleared in finally so the thread-local context does not keep pointing at
                    // this row if proxy construction throws.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row with that id was found.
        if (obj == null) {
            if (json.has("id")) {
                // A present but null id is passed on to createObjectInternal as a null key; what
                // happens with it is decided there.
                if (json.isNull("id")) {
                    obj = (io.realm.com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy) realm.createObjectInternal(RealmAnalysis.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy) realm.createObjectInternal(RealmAnalysis.class, json.getLong("id"), true, excludeFields);
                }
            } else {
                // A JSON object without an "id" key cannot create a row, so the method fails
                // before any field is written.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // has() separates a missing key, which leaves the field alone, from an explicit null,
        // which clears it; with update true this lets a partial JSON object change only the keys
        // it contains.
        if (json.has("article_title")) {
            if (json.isNull("article_title")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_title(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_title((String) json.getString("article_title"));
            }
        }
        // Required integer fields reject JSON null with an exception instead of writing a default
        // such as 0.
        if (json.has("article_time")) {
            if (json.isNull("article_time")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'article_time' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_time((long) json.getLong("article_time"));
            }
        }
        if (json.has("article_is_video")) {
            if (json.isNull("article_is_video")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_is_video(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_is_video((String) json.getString("article_is_video"));
            }
        }
        if (json.has("article_author")) {
            if (json.isNull("article_author")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_author(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_author((String) json.getString("article_author"));
            }
        }
        if (json.has("article_author_ID")) {
            if (json.isNull("article_author_ID")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_author_ID(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_author_ID((String) json.getString("article_author_ID"));
            }
        }
        if (json.has("related_image")) {
            if (json.isNull("related_image")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$related_image(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$related_image((String) json.getString("related_image"));
            }
        }
        if (json.has("article_href")) {
            if (json.isNull("article_href")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_href(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_href((String) json.getString("article_href"));
            }
        }
        if (json.has("third_party_url")) {
            if (json.isNull("third_party_url")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$third_party_url(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$third_party_url((String) json.getString("third_party_url"));
            }
        }
        if (json.has("article_data")) {
            if (json.isNull("article_data")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_data(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_data((String) json.getString("article_data"));
            }
        }
        if (json.has("comments_cnt")) {
            if (json.isNull("comments_cnt")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$comments_cnt(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$comments_cnt((String) json.getString("comments_cnt"));
            }
        }
        // getInt converts the JSON value to int, so a non-numeric value ends in a JSONException
        // rather than a stored default.
        if (json.has("screenId")) {
            if (json.isNull("screenId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'screenId' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$screenId((int) json.getInt("screenId"));
            }
        }
        if (json.has("author_num_articles")) {
            if (json.isNull("author_num_articles")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'author_num_articles' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$author_num_articles((int) json.getInt("author_num_articles"));
            }
        }
        // instrumentId is read with getLong, keeping the full 64-bit range, unlike screenId and
        // author_num_articles.
        if (json.has("instrumentId")) {
            if (json.isNull("instrumentId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'instrumentId' to null.");
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$instrumentId((long) json.getLong("instrumentId"));
            }
        }
        if (json.has("itemType")) {
            if (json.isNull("itemType")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$itemType(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$itemType((String) json.getString("itemType"));
            }
        }
        if (json.has("itemCategoryTags")) {
            if (json.isNull("itemCategoryTags")) {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$itemCategoryTags(null);
            } else {
                ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$itemCategoryTags((String) json.getString("itemCategoryTags"));
            }
        }
        // Returns the managed proxy, either bound to the existing row or newly created.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged RealmAnalysis, then copies it into
     * the Realm; keys may come in any order, and the id is only checked for presence after the
     * whole object is consumed.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static RealmAnalysis createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The fields are collected on an unmanaged object first because the primary key may appear
        // after other keys in the stream, while a row needs its key when created.
        RealmAnalysis obj = new RealmAnalysis();
        // Expects the reader to be positioned at the start of an object; any other token makes
        // beginObject throw.
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek checks for JSON null without consuming the token, so the null branch and
                // the value branch each consume exactly one token.
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing; the required id never accepts
                    // null.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$id((long) reader.nextLong());
                }
                // Set only after a non-null id was read, because the null case has already thrown.
                jsonHasPrimaryKey = true;
            } else if (name.equals("article_title")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be skipped before moving on, otherwise the next nextName
                    // call would find a value instead of a name.
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_title(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_title((String) reader.nextString());
                }
            } else if (name.equals("article_time")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // Required integer fields reject a JSON null in the stream just as
                    // createOrUpdateUsingJsonObject does.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'article_time' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_time((long) reader.nextLong());
                }
            } else if (name.equals("article_is_video")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_is_video(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_is_video((String) reader.nextString());
                }
            } else if (name.equals("article_author")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_author(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_author((String) reader.nextString());
                }
            } else if (name.equals("article_author_ID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_author_ID(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_author_ID((String) reader.nextString());
                }
            } else if (name.equals("related_image")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$related_image(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$related_image((String) reader.nextString());
                }
            } else if (name.equals("article_href")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_href(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_href((String) reader.nextString());
                }
            } else if (name.equals("third_party_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$third_party_url(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$third_party_url((String) reader.nextString());
                }
            } else if (name.equals("article_data")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_data(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$article_data((String) reader.nextString());
                }
            } else if (name.equals("comments_cnt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$comments_cnt(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$comments_cnt((String) reader.nextString());
                }
            } else if (name.equals("screenId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'screenId' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$screenId((int) reader.nextInt());
                }
            } else if (name.equals("author_num_articles")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'author_num_articles' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$author_num_articles((int) reader.nextInt());
                }
            } else if (name.equals("instrumentId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'instrumentId' to null.");
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$instrumentId((long) reader.nextLong());
                }
            } else if (name.equals("itemType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$itemType(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$itemType((String) reader.nextString());
                }
            } else if (name.equals("itemCategoryTags")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$itemCategoryTags(null);
                } else {
                    ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) obj).realmSet$itemCategoryTags((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so extra
                // properties in the JSON do not break parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader is left just after this object, for example at
        // the next element of an enclosing array.
        reader.endObject();
        // Checked only after the loop, so {"article_title":"x"} is fully read and then rejected
        // for lacking id.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm creates the managed row from the unmanaged object; this method never updates
        // an existing row with the same id.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy, using this model's column info from the Realm schema
     * and accepting no default values.
     */
    private static com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The proxy constructor picks up realm, row and column info from the thread-local object context.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // acceptDefaultValue false keeps field initialisers from overwriting the row values
        // written just before, for example by the builder in copy.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RealmAnalysis.class), false, Collections.<String>emptyList());
        io.realm.com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy obj = new io.realm.com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy();
        // Cleared immediately after construction, so the thread-local context does not outlive
        // this call.
        objectContext.clear();
        return obj;
    }

    /**
     * Turns an arbitrary RealmAnalysis into a managed object in this Realm: an object already
     * managed by this Realm is returned as is, an already processed object comes from the cache,
     * and otherwise update either overwrites the row with the same id or copy creates a new one.
     */
    public static RealmAnalysis copyOrUpdate(Realm realm, RealmAnalysisColumnInfo columnInfo, RealmAnalysis object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only proxies whose ProxyState is bound to a Realm enter this check; unmanaged objects go
        // straight on to the copy or update path.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // A managed object from a Realm on another thread is rejected before any data is read.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread and same file path means the object already lives here, so no copy is
            // made.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies already produced in the current operation, so
        // an object reached twice yields one managed object instead of two.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmAnalysis) cachedRealmObject;
        }

        com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy realmObjectCopy = null;
        // canUpdate starts as the caller's request and drops to false when no row with the id
        // exists, so update=true still creates a missing object.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmAnalysis.class);
            long pkColumnIndex = columnInfo.idIndex;
            // The search uses the source object's id, for example 7, against the primary key
            // column; NO_MATCH means no row has id 7.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // acceptDefaultValue false, so building the proxy cannot overwrite the
                    // existing row's values with field initialisers.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObjectCopy = new io.realm.com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy();
                    // Cached before update runs, so anything reached again during the update
                    // resolves to this same proxy.
                    cache.put(object, (RealmObjectProxy) realmObjectCopy);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Dispatches once: update rewrites the matched row, copy creates a new row.
        if (canUpdate) {
            return update(realm, columnInfo, realmObjectCopy, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from an unmanaged object with all sixteen values set in one builder call,
     * then wraps that row in a proxy; it never looks up an existing row by id.
     */
    public static RealmAnalysis copy(Realm realm, RealmAnalysisColumnInfo columnInfo, RealmAnalysis newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Returns the proxy already made for this source in the same operation instead of creating
        // a second row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmAnalysis) cachedRealmObject;
        }

        // The cast assumes newObject implements the proxy interface's accessors, which each read
        // below relies on.
        com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface realmObjectSource = (com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) newObject;

        Table table = realm.getTable(RealmAnalysis.class);
        // flags are passed to the builder, which applies them when the object is created.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // The primary key is added together with the other values so the row exists with its key
        // from the start.
        builder.addInteger(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.article_titleIndex, realmObjectSource.realmGet$article_title());
        builder.addInteger(columnInfo.article_timeIndex, realmObjectSource.realmGet$article_time());
        builder.addString(columnInfo.article_is_videoIndex, realmObjectSource.realmGet$article_is_video());
        builder.addString(columnInfo.article_authorIndex, realmObjectSource.realmGet$article_author());
        builder.addString(columnInfo.article_author_IDIndex, realmObjectSource.realmGet$article_author_ID());
        builder.addString(columnInfo.related_imageIndex, realmObjectSource.realmGet$related_image());
        builder.addString(columnInfo.article_hrefIndex, realmObjectSource.realmGet$article_href());
        builder.addString(columnInfo.third_party_urlIndex, realmObjectSource.realmGet$third_party_url());
        builder.addString(columnInfo.article_dataIndex, realmObjectSource.realmGet$article_data());
        builder.addString(columnInfo.comments_cntIndex, realmObjectSource.realmGet$comments_cnt());
        builder.addInteger(columnInfo.screenIdIndex, realmObjectSource.realmGet$screenId());
        builder.addInteger(columnInfo.author_num_articlesIndex, realmObjectSource.realmGet$author_num_articles());
        builder.addInteger(columnInfo.instrumentIdIndex, realmObjectSource.realmGet$instrumentId());
        builder.addString(columnInfo.itemTypeIndex, realmObjectSource.realmGet$itemType());
        builder.addString(columnInfo.itemCategoryTagsIndex, realmObjectSource.realmGet$itemCategoryTags());

        // createNewObject inserts the row and newProxyInstance binds a proxy to it, with default
        // values ignored so the values just written stay.
        com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Recorded so later references to the same source object within this operation reuse this
        // proxy.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Adds one object by writing native table cells directly, without making a proxy, and returns
     * the row index; an id already present in the table makes it throw instead of overwriting.
     */
    public static long insert(Realm realm, RealmAnalysis object, Map<RealmModel,Long> cache) {
        // An object already managed by this Realm is not written again; its existing row index is
        // returned as the result.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmAnalysis.class);
        long tableNativePtr = table.getNativePtr();
        RealmAnalysisColumnInfo columnInfo = (RealmAnalysisColumnInfo) realm.getSchema().getColumnInfo(RealmAnalysis.class);
        long pkColumnIndex = columnInfo.idIndex;
        // The primitive id is boxed into a Long for the checks and the exception below.
        Long primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            // Looks up the id in the primary key column; any match means the key is taken.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // Creates the row with its primary key set; the other columns are filled in below.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id());
        } else {
            // A duplicate id raises through throwDuplicatePrimaryKeyException, so the fields below
            // are not written for it.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the fields are written, mapping the source object to its row index for
        // callers that process several objects.
        cache.put(object, rowIndex);
        String realmGet$article_title = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_title();
        // Null strings are simply not written; the row was just created, so the column keeps its
        // initial value.
        if (realmGet$article_title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_titleIndex, rowIndex, realmGet$article_title, false);
        }
        // Required integer columns are written unconditionally, since their primitive values
        // cannot be null.
        Table.nativeSetLong(tableNativePtr, columnInfo.article_timeIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_time(), false);
        String realmGet$article_is_video = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_is_video();
        if (realmGet$article_is_video != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_is_videoIndex, rowIndex, realmGet$article_is_video, false);
        }
        String realmGet$article_author = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_author();
        if (realmGet$article_author != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_authorIndex, rowIndex, realmGet$article_author, false);
        }
        String realmGet$article_author_ID = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_author_ID();
        if (realmGet$article_author_ID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_author_IDIndex, rowIndex, realmGet$article_author_ID, false);
        }
        String realmGet$related_image = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$related_image();
        if (realmGet$related_image != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.related_imageIndex, rowIndex, realmGet$related_image, false);
        }
        String realmGet$article_href = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_href();
        if (realmGet$article_href != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_hrefIndex, rowIndex, realmGet$article_href, false);
        }
        String realmGet$third_party_url = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$third_party_url();
        if (realmGet$third_party_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.third_party_urlIndex, rowIndex, realmGet$third_party_url, false);
        }
        String realmGet$article_data = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_data();
        if (realmGet$article_data != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_dataIndex, rowIndex, realmGet$article_data, false);
        }
        String realmGet$comments_cnt = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$comments_cnt();
        if (realmGet$comments_cnt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.comments_cntIndex, rowIndex, realmGet$comments_cnt, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.screenIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$screenId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.author_num_articlesIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$author_num_articles(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.instrumentIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$instrumentId(), false);
        String realmGet$itemType = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$itemType();
        if (realmGet$itemType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
        }
        String realmGet$itemCategoryTags = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$itemCategoryTags();
        if (realmGet$itemCategoryTags != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemCategoryTagsIndex, rowIndex, realmGet$itemCategoryTags, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert sharing one table pointer and column info across the iterator; objects
     * already in the cache are skipped, objects managed by this Realm are only recorded, and a
     * duplicate id throws in the middle of the run.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmAnalysis.class);
        long tableNativePtr = table.getNativePtr();
        RealmAnalysisColumnInfo columnInfo = (RealmAnalysisColumnInfo) realm.getSchema().getColumnInfo(RealmAnalysis.class);
        long pkColumnIndex = columnInfo.idIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            // Objects already present in the cache were handled earlier in the same operation and
            // are not written again.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // An object managed by this Realm is mapped to its current row, and continue
                    // skips every write for it.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                Long primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id());
                } else {
                    // Throws for the first duplicate id found, so objects after it in the iterator
                    // are not processed.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // The cache entry is added before the fields are written, as in the single-object
                // insert.
                cache.put(object, rowIndex);
                String realmGet$article_title = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_title();
                // Null strings are left unwritten, relying on the new row's initial column values.
                if (realmGet$article_title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.article_titleIndex, rowIndex, realmGet$article_title, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.article_timeIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_time(), false);
                String realmGet$article_is_video = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_is_video();
                if (realmGet$article_is_video != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.article_is_videoIndex, rowIndex, realmGet$article_is_video, false);
                }
                String realmGet$article_author = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_author();
                if (realmGet$article_author != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.article_authorIndex, rowIndex, realmGet$article_author, false);
                }
                String realmGet$article_author_ID = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_author_ID();
                if (realmGet$article_author_ID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.article_author_IDIndex, rowIndex, realmGet$article_author_ID, false);
                }
                String realmGet$related_image = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$related_image();
                if (realmGet$related_image != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.related_imageIndex, rowIndex, realmGet$related_image, false);
                }
                String realmGet$article_href = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_href();
                if (realmGet$article_href != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.article_hrefIndex, rowIndex, realmGet$article_href, false);
                }
                String realmGet$third_party_url = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$third_party_url();
                if (realmGet$third_party_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.third_party_urlIndex, rowIndex, realmGet$third_party_url, false);
                }
                String realmGet$article_data = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_data();
                if (realmGet$article_data != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.article_dataIndex, rowIndex, realmGet$article_data, false);
                }
                String realmGet$comments_cnt = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$comments_cnt();
                if (realmGet$comments_cnt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.comments_cntIndex, rowIndex, realmGet$comments_cnt, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.screenIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$screenId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.author_num_articlesIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$author_num_articles(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.instrumentIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$instrumentId(), false);
                String realmGet$itemType = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$itemType();
                if (realmGet$itemType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
                }
                String realmGet$itemCategoryTags = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$itemCategoryTags();
                if (realmGet$itemCategoryTags != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.itemCategoryTagsIndex, rowIndex, realmGet$itemCategoryTags, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is reused and every column is rewritten,
     * so no duplicate-key exception is raised.
     */
    public static long insertOrUpdate(Realm realm, RealmAnalysis object, Map<RealmModel,Long> cache) {
        // A proxy already managed by this Realm returns its row index without writing anything.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmAnalysis.class);
        long tableNativePtr = table.getNativePtr();
        RealmAnalysisColumnInfo columnInfo = (RealmAnalysisColumnInfo) realm.getSchema().getColumnInfo(RealmAnalysis.class);
        long pkColumnIndex = columnInfo.idIndex;
        Long primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id());
        }
        // Only a missing id creates a row; a found row is reused, unlike insert, which throws at
        // this point.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id());
        }
        // Maps the source object to the row it was written into, whether new or reused.
        cache.put(object, rowIndex);
        String realmGet$article_title = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_title();
        if (realmGet$article_title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_titleIndex, rowIndex, realmGet$article_title, false);
        } else {
            // Unlike insert, null is written explicitly, because a reused row may still hold an
            // older string that must be cleared.
            Table.nativeSetNull(tableNativePtr, columnInfo.article_titleIndex, rowIndex, false);
        }
        // Required integers are overwritten with the source values every time, including 0.
        Table.nativeSetLong(tableNativePtr, columnInfo.article_timeIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_time(), false);
        String realmGet$article_is_video = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_is_video();
        if (realmGet$article_is_video != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_is_videoIndex, rowIndex, realmGet$article_is_video, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.article_is_videoIndex, rowIndex, false);
        }
        String realmGet$article_author = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_author();
        if (realmGet$article_author != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_authorIndex, rowIndex, realmGet$article_author, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.article_authorIndex, rowIndex, false);
        }
        String realmGet$article_author_ID = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_author_ID();
        if (realmGet$article_author_ID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_author_IDIndex, rowIndex, realmGet$article_author_ID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.article_author_IDIndex, rowIndex, false);
        }
        String realmGet$related_image = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$related_image();
        if (realmGet$related_image != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.related_imageIndex, rowIndex, realmGet$related_image, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.related_imageIndex, rowIndex, false);
        }
        String realmGet$article_href = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_href();
        if (realmGet$article_href != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_hrefIndex, rowIndex, realmGet$article_href, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.article_hrefIndex, rowIndex, false);
        }
        String realmGet$third_party_url = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$third_party_url();
        if (realmGet$third_party_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.third_party_urlIndex, rowIndex, realmGet$third_party_url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.third_party_urlIndex, rowIndex, false);
        }
        String realmGet$article_data = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$article_data();
        if (realmGet$article_data != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_dataIndex, rowIndex, realmGet$article_data, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.article_dataIndex, rowIndex, false);
        }
        String realmGet$comments_cnt = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$comments_cnt();
        if (realmGet$comments_cnt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.comments_cntIndex, rowIndex, realmGet$comments_cnt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.comments_cntIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.screenIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$screenId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.author_num_articlesIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$author_num_articles(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.instrumentIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$instrumentId(), false);
        String realmGet$itemType = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$itemType();
        if (realmGet$itemType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, false);
        }
        String realmGet$itemCategoryTags = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$itemCategoryTags();
        if (realmGet$itemCategoryTags != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemCategoryTagsIndex, rowIndex, realmGet$itemCategoryTags, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.itemCategoryTagsIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: for each object not yet in the cache it reuses or creates the
     * row by id and rewrites every column, clearing strings that are null in the source.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmAnalysis.class);
        long tableNativePtr = table.getNativePtr();
        RealmAnalysisColumnInfo columnInfo = (RealmAnalysisColumnInfo) realm.getSchema().getColumnInfo(RealmAnalysis.class);
        long pkColumnIndex = columnInfo.idIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            // Only objects not yet in the cache are written; a repeated object in the iterator is
            // written once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // An object managed by this Realm is only recorded with its current row index,
                    // not rewritten.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                Long primaryKeyValue = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id());
                }
                // A found row is reused instead of raising a duplicate-key exception.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);
                String realmGet$article_title = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_title();
                if (realmGet$article_title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.article_titleIndex, rowIndex, realmGet$article_title, false);
                } else {
                    // Nulls are written explicitly so that stale values in a reused row are
                    // cleared.
                    Table.nativeSetNull(tableNativePtr, columnInfo.article_titleIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.article_timeIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_time(), false);
                String realmGet$article_is_video = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_is_video();
                if (realmGet$article_is_video != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.article_is_videoIndex, rowIndex, realmGet$article_is_video, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.article_is_videoIndex, rowIndex, false);
                }
                String realmGet$article_author = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_author();
                if (realmGet$article_author != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.article_authorIndex, rowIndex, realmGet$article_author, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.article_authorIndex, rowIndex, false);
                }
                String realmGet$article_author_ID = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_author_ID();
                if (realmGet$article_author_ID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.article_author_IDIndex, rowIndex, realmGet$article_author_ID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.article_author_IDIndex, rowIndex, false);
                }
                String realmGet$related_image = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$related_image();
                if (realmGet$related_image != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.related_imageIndex, rowIndex, realmGet$related_image, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.related_imageIndex, rowIndex, false);
                }
                String realmGet$article_href = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_href();
                if (realmGet$article_href != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.article_hrefIndex, rowIndex, realmGet$article_href, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.article_hrefIndex, rowIndex, false);
                }
                String realmGet$third_party_url = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$third_party_url();
                if (realmGet$third_party_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.third_party_urlIndex, rowIndex, realmGet$third_party_url, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.third_party_urlIndex, rowIndex, false);
                }
                String realmGet$article_data = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$article_data();
                if (realmGet$article_data != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.article_dataIndex, rowIndex, realmGet$article_data, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.article_dataIndex, rowIndex, false);
                }
                String realmGet$comments_cnt = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$comments_cnt();
                if (realmGet$comments_cnt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.comments_cntIndex, rowIndex, realmGet$comments_cnt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.comments_cntIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.screenIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$screenId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.author_num_articlesIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$author_num_articles(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.instrumentIdIndex, rowIndex, ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$instrumentId(), false);
                String realmGet$itemType = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$itemType();
                if (realmGet$itemType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, false);
                }
                String realmGet$itemCategoryTags = ((com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface)object).realmGet$itemCategoryTags();
                if (realmGet$itemCategoryTags != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.itemCategoryTagsIndex, rowIndex, realmGet$itemCategoryTags, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.itemCategoryTagsIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged RealmAnalysis holding the same field values as the managed one; the
     * depth arguments and cache let callers share one copy per source object across a wider detach
     * operation.
     */
    public static RealmAnalysis createDetachedCopy(RealmAnalysis realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null source, the result is null instead of a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Each entry records the smallest depth at which this source has been copied so far,
        // together with the unmanaged copy made for it.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmAnalysis unmanagedObject;
        // First visit: a new unmanaged object is made and recorded at the current depth.
        if (cachedObject == null) {
            unmanagedObject = new RealmAnalysis();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy already made at the same or a shallower depth is reused as is; for example a
            // copy recorded at depth 1 is returned unchanged when asked for again at depth 2.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmAnalysis)cachedObject.object;
            }
            // Reached at a shallower depth than before, for example depth 0 after depth 2: the
            // existing copy is refilled and its minDepth lowered to 0.
            unmanagedObject = (RealmAnalysis) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface unmanagedCopy = (com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) unmanagedObject;
        com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface realmSource = (com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) realmObject;
        // The copy is unmanaged, so the id can be set on it; on a proxy this setter would throw
        // once construction has finished.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$article_title(realmSource.realmGet$article_title());
        unmanagedCopy.realmSet$article_time(realmSource.realmGet$article_time());
        unmanagedCopy.realmSet$article_is_video(realmSource.realmGet$article_is_video());
        unmanagedCopy.realmSet$article_author(realmSource.realmGet$article_author());
        unmanagedCopy.realmSet$article_author_ID(realmSource.realmGet$article_author_ID());
        unmanagedCopy.realmSet$related_image(realmSource.realmGet$related_image());
        unmanagedCopy.realmSet$article_href(realmSource.realmGet$article_href());
        unmanagedCopy.realmSet$third_party_url(realmSource.realmGet$third_party_url());
        unmanagedCopy.realmSet$article_data(realmSource.realmGet$article_data());
        unmanagedCopy.realmSet$comments_cnt(realmSource.realmGet$comments_cnt());
        unmanagedCopy.realmSet$screenId(realmSource.realmGet$screenId());
        unmanagedCopy.realmSet$author_num_articles(realmSource.realmGet$author_num_articles());
        unmanagedCopy.realmSet$instrumentId(realmSource.realmGet$instrumentId());
        unmanagedCopy.realmSet$itemType(realmSource.realmGet$itemType());
        // Every field here is a plain value, so the copy is complete at any depth within the
        // limit.
        unmanagedCopy.realmSet$itemCategoryTags(realmSource.realmGet$itemCategoryTags());
        return unmanagedObject;
    }

    /**
     * Rewrites the existing row behind realmObject with all sixteen values from newObject in one
     * builder call and returns realmObject, not newObject.
     */
    static RealmAnalysis update(Realm realm, RealmAnalysisColumnInfo columnInfo, RealmAnalysis realmObject, RealmAnalysis newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface realmObjectSource = (com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface) newObject;
        Table table = realm.getTable(RealmAnalysis.class);
        // flags go to the builder, which applies them when updateExistingObject writes the values.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // The id is added along with the other values; it is the same id that copyOrUpdate used to
        // find this row.
        builder.addInteger(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.article_titleIndex, realmObjectSource.realmGet$article_title());
        builder.addInteger(columnInfo.article_timeIndex, realmObjectSource.realmGet$article_time());
        builder.addString(columnInfo.article_is_videoIndex, realmObjectSource.realmGet$article_is_video());
        builder.addString(columnInfo.article_authorIndex, realmObjectSource.realmGet$article_author());
        builder.addString(columnInfo.article_author_IDIndex, realmObjectSource.realmGet$article_author_ID());
        builder.addString(columnInfo.related_imageIndex, realmObjectSource.realmGet$related_image());
        builder.addString(columnInfo.article_hrefIndex, realmObjectSource.realmGet$article_href());
        builder.addString(columnInfo.third_party_urlIndex, realmObjectSource.realmGet$third_party_url());
        builder.addString(columnInfo.article_dataIndex, realmObjectSource.realmGet$article_data());
        builder.addString(columnInfo.comments_cntIndex, realmObjectSource.realmGet$comments_cnt());
        builder.addInteger(columnInfo.screenIdIndex, realmObjectSource.realmGet$screenId());
        builder.addInteger(columnInfo.author_num_articlesIndex, realmObjectSource.realmGet$author_num_articles());
        builder.addInteger(columnInfo.instrumentIdIndex, realmObjectSource.realmGet$instrumentId());
        builder.addString(columnInfo.itemTypeIndex, realmObjectSource.realmGet$itemType());
        builder.addString(columnInfo.itemCategoryTagsIndex, realmObjectSource.realmGet$itemCategoryTags());
        // Writes all gathered values into the row that has the given primary key.
        builder.updateExistingObject();
        // The caller receives the managed proxy bound to the updated row.
        return realmObject;
    }

    /**
     * Lists every field in schema order in one line; each field appears as {name:value}, with
     * fields separated by commas inside "RealmAnalysis = proxy[...]".
     */
    @Override
    public String toString() {
        // Checked first so a deleted or closed object yields "Invalid object" instead of an
        // exception from the getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmAnalysis = proxy[");
        stringBuilder.append("{id:");
        // Primitive fields are appended directly; the nullable strings below print the word null
        // when empty of a value.
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{article_title:");
        // The getter runs twice here, once for the null test and once for the value, each time
        // reading the row.
        stringBuilder.append(realmGet$article_title() != null ? realmGet$article_title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{article_time:");
        stringBuilder.append(realmGet$article_time());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{article_is_video:");
        stringBuilder.append(realmGet$article_is_video() != null ? realmGet$article_is_video() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{article_author:");
        stringBuilder.append(realmGet$article_author() != null ? realmGet$article_author() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{article_author_ID:");
        stringBuilder.append(realmGet$article_author_ID() != null ? realmGet$article_author_ID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{related_image:");
        stringBuilder.append(realmGet$related_image() != null ? realmGet$related_image() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{article_href:");
        stringBuilder.append(realmGet$article_href() != null ? realmGet$article_href() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{third_party_url:");
        stringBuilder.append(realmGet$third_party_url() != null ? realmGet$third_party_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{article_data:");
        stringBuilder.append(realmGet$article_data() != null ? realmGet$article_data() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comments_cnt:");
        stringBuilder.append(realmGet$comments_cnt() != null ? realmGet$comments_cnt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{screenId:");
        stringBuilder.append(realmGet$screenId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{author_num_articles:");
        stringBuilder.append(realmGet$author_num_articles());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{instrumentId:");
        stringBuilder.append(realmGet$instrumentId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{itemType:");
        stringBuilder.append(realmGet$itemType() != null ? realmGet$itemType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{itemCategoryTags:");
        stringBuilder.append(realmGet$itemCategoryTags() != null ? realmGet$itemCategoryTags() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the state that ties this proxy to its Realm and Row; null until
     * realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm file path, the table name and the row index, so two proxies bound to the
     * same row of the same file give the same hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Uses the usual 17 and 31 mixing, adding each part in turn to the running result.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits; for example rowIndex 4294967297 (2^32 + 1)
        // gives (2^32 + 1) XOR 1 = 2^32, which casts to 0, while rowIndex 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
