/*
 * Routes every persistence operation for 39 model classes to the matching per-class proxy type, so
 * callers that hold only the abstract RealmProxyMediator never name a concrete proxy. Each
 * dispatch method first settles on a model class. That class is either the clazz argument, or the
 * object's runtime class, stepping up to the superclass when the object is a RealmObjectProxy. It
 * then walks an if-else chain of Class.equals tests and forwards the call with its arguments
 * unchanged. A class matching no branch ends in getMissingProxyClassException. The only shared
 * state is the unmodifiable MODEL_CLASSES set; caches come from callers, except in the collection
 * inserts, which build their own.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Annotated as a Realm module and extends RealmProxyMediator, overriding its operations. Each
 * override either answers from the fixed class list or forwards to exactly one proxy type. Every
 * chain compares with Class.equals, which for Class is identity. So only the exact model class
 * matches: a subclass of a listed model, or a proxy class passed directly as clazz, falls through
 * to the exception. Thirteen if-else chains, the set and the schema map all list the same classes,
 * and a new model needs an entry in each of them.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the model classes this mediator serves, exposed through getModelClasses. It is final
     * and assigned once in the static block below, during class initialisation. Every class listed
     * here also has a branch in each dispatch chain and an entry in
     * getExpectedObjectSchemaInfoMap. A class present here but absent from a chain would still end
     * in getMissingProxyClassException once that chain is reached.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity 39 equals the number of adds that follow. HashSet sizes its table to
        // the next power of two, 64 buckets, with the default load factor 0.75 giving a resize
        // threshold of 48. So the 39 insertions complete without rehashing; a list grown past 48
        // entries would still work after one resize.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(39);
        // Insertion order here does not carry over to the set: a HashSet iterates in hash order,
        // so callers of getModelClasses must not expect CryptoItem first or any fixed sequence.
        // The listing order does match the branch order of every dispatch chain below, which only
        // affects how many comparisons run before a match.
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.RealmICO.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.RealmNews.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.RecentItems.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class);
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class);
        // IcoCategory sits in a responses package rather than the realm_objects tree, yet it is
        // registered and dispatched exactly like the others. Membership depends only on being
        // listed here and in the chains, not on the package a class lives in.
        modelClasses.add(com.quaterex.investing.data.responses.IcoCategory.class);
        // PremarketQuote is listed last, after WatchedArticle and IcoCategory, and it holds the
        // last branch in every chain as well. A call for it therefore runs 38 failing equals tests
        // before the 39th matches. Adding a class already present would leave the set at 39
        // entries, because HashSet ignores duplicates.
        modelClasses.add(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class);
        // Collections.unmodifiableSet makes the published view read-only: add, remove or clear on
        // what getModelClasses returns throws UnsupportedOperationException. The backing HashSet
        // is referenced only by the local variable, which goes out of scope when the static block
        // ends, so nothing can change the set's contents afterwards.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Copies obj into realm, or updates an existing row when update is true, through the proxy's
     * static copyOrUpdate for obj's model class. The model class comes from the runtime type: a
     * RealmObjectProxy instance subclasses its model, so getSuperclass yields the model, while any
     * other instance counts as its own model class. An unmanaged new RealmNews() resolves to
     * RealmNews.class, and a proxy instance of RealmNews reaches the same class through its
     * superclass. No checkClass call runs first here, unlike createColumnInfo, so an unlisted type
     * reaches the final else.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // equals on Class is an identity test. Branch order therefore never changes which branch
        // wins, only how many comparisons run first. CryptoItem is first and matches after a
        // single comparison.
        if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
            // The column info comes from realm.getSchema().getColumnInfo for the same model class
            // and is cast to that proxy's own ColumnInfo subtype. If the schema held info of
            // another type, that cast would throw ClassCastException before any copy starts. cache
            // and flags are handed on unchanged; this method never reads or fills the cache
            // itself. clazz.cast then re-types the proxy's CryptoItem result as E.
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.CryptoItemColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class), (com.quaterex.investing.data.realm.realm_objects.CryptoItem) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
            // Each branch differs from its neighbours in only four places: the class in the equals
            // test, the proxy whose copyOrUpdate is called, the ColumnInfo subtype in the cast,
            // and the cast of obj. All four must name the same model. Pairing the Author test with
            // the Sentiment proxy would still compile, but it would fail with ClassCastException
            // on the first Author object.
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.AuthorColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class), (com.quaterex.investing.data.realm.realm_objects.data_objects.Author) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.BottomMenuItemRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class), (com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.CurrenciesColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class), (com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.CurrencyDataColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class), (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.CurrencyInfoColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class), (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.CurrencyRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class), (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.EconomicSearchColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class), (com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.SentimentColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class), (com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.UserVotesColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class), (com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.FedInfoItemColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class), (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.FedMonitorDataColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class), (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.HikesDataItemColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class), (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.PortfolioPremarketToggleColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class), (com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
            // RealmPortfolioItem is the 15th comparison in this chain. Like every branch, it only
            // runs for an object whose resolved class is exactly RealmPortfolioItem, so the cast
            // of obj on the next line cannot fail for a matching object.
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.RealmPortfolioItemColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class), (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.RealmPortfolioSumsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class), (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.RealmPositionItemColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class), (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.RealmQuoteItemColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class), (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.PortfolioSortTypesColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class), (com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.QuoteComponentColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class), (com.quaterex.investing.data.realm.realm_objects.QuoteComponent) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.RealmAnalysisColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class), (com.quaterex.investing.data.realm.realm_objects.RealmAnalysis) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.RealmCountryDataColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class), (com.quaterex.investing.data.realm.realm_objects.RealmCountryData) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.RealmFlagUrlColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class), (com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.RealmICOColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RealmICO.class), (com.quaterex.investing.data.realm.realm_objects.RealmICO) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.RealmNewsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RealmNews.class), (com.quaterex.investing.data.realm.realm_objects.RealmNews) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.RealmPhoneCountryColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class), (com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.RealmSavedArticleColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class), (com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.RealmTradeNowColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class), (com.quaterex.investing.data.realm.realm_objects.RealmTradeNow) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.RecentItemsColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RecentItems.class), (com.quaterex.investing.data.realm.realm_objects.RecentItems) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.RecentlyQuotesColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class), (com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.RecentSearchColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class), (com.quaterex.investing.data.realm.realm_objects.RecentSearch) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.KeyValueRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class), (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.PrimaryFiltersRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class), (com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.ScreenerCountriesRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class), (com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.SecondaryFiltersRealmColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class), (com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.StockScreenerDefinesColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class), (com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.WatchedArticleColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class), (com.quaterex.investing.data.realm.realm_objects.WatchedArticle) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
            return clazz.cast(com_quaterex_investing_data_responses_IcoCategoryRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_responses_IcoCategoryRealmProxy.IcoCategoryColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.responses.IcoCategory.class), (com.quaterex.investing.data.responses.IcoCategory) obj, update, cache, flags));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
            // Last of 39 branches; reaching it costs 38 failed comparisons first. A model class
            // appended to MODEL_CLASSES also needs a branch here, or copyOrUpdate for it ends in
            // the else below.
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.copyOrUpdate(realm, (com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.PremarketQuoteColumnInfo) realm.getSchema().getColumnInfo(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class), (com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote) obj, update, cache, flags));
        } else {
            // Reached only when the resolved class matches none of the 39 listed. One case is a
            // type not in MODEL_CLASSES. Another is a plain subclass of a listed model: without
            // the RealmObjectProxy marker its own class is used, and equals fails. The helper
            // supplies the exception object and this line throws it, so nothing is returned and
            // copyOrUpdate is never reached for any proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the ColumnInfo for one model class from schemaInfo by delegating to that proxy's
     * static createColumnInfo. Here clazz is passed in directly rather than derived from an
     * object, so there is no superclass step. Callers must hand over the model class itself:
     * passing a proxy class matches no branch and ends in the exception.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before any comparison, so an argument it rejects never reaches the
        // chain. The same call opens createOrUpdateUsingJsonObject, createUsingJsonStream,
        // getSimpleClassNameImpl and newInstance. The object-based methods (copyOrUpdate,
        // createDetachedCopy and both insert forms) skip it.
        checkClass(clazz);

        if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
            // Only schemaInfo is forwarded. copyOrUpdate casts the schema's ColumnInfo for
            // CryptoItem to CryptoItemColumnInfo, so that later cast succeeds only if the schema
            // holds an instance of that subtype for this class.
            return com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
            return com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
            return com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
            return com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
            return com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
            return com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
            return com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
            return com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
            return com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
            return com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
            return com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
            return com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
            return com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
            return com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
            return com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
            return com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
            return com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
            return com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
            return com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
            return com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
            return com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
            return com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
            return com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
            return com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
            return com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
            return com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
            return com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
            return com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
            return com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
            return com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
            return com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
            return com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
            return com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
            return com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
            return com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
            return com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
            return com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
            // IcoCategory resolves to the proxy named after its responses package, following the
            // same naming pattern as every other branch. Matching still depends only on the class
            // object in the equals test.
            return com_quaterex_investing_data_responses_IcoCategoryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
            // PremarketQuote is the 39th and final comparison here, as in every chain.
            return com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // The class passed checkClass but matches none of the 39 branches, so no ColumnInfo is
            // built and the helper's exception is thrown instead.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Produces a standalone copy of a stored object by calling the proxy's createDetachedCopy. The
     * model class is always taken from getSuperclass with no instanceof test, so realmObject is
     * expected to be a proxy instance whose direct superclass is the model. For a plain model
     * object whose class directly extends RealmObject, the superclass is RealmObject itself. That
     * matches no branch and ends in the exception.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // This chain uses the same order and identity tests as copyOrUpdate. The only difference
        // is how clazz was found: here always the superclass, never the object's own class.
        if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
            // 0 is passed as the depth of the object being copied, with maxDepth as the limit, and
            // this method never checks maxDepth itself; zero or negative values reach the proxy as
            // given. cache is the caller's map of already detached objects and is handed on
            // untouched. clazz.cast only re-types the CryptoItem result as E: it cannot fail for a
            // non-null CryptoItem, and a null result passes through as null.
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.CryptoItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.data_objects.Author) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.QuoteComponent) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.RealmAnalysis) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.RealmCountryData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.RealmICO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.RealmNews) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.RealmTradeNow) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.RecentItems) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.RecentSearch) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.WatchedArticle) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
            return clazz.cast(com_quaterex_investing_data_responses_IcoCategoryRealmProxy.createDetachedCopy((com.quaterex.investing.data.responses.IcoCategory) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
            // PremarketQuote remains the last branch, so a detached copy of it runs 38 failed
            // comparisons first.
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.createDetachedCopy((com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote) realmObject, 0, maxDepth, cache));
        } else {
            // Thrown without copying anything when the superclass is not one of the 39 model
            // classes.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an object of clazz in realm from json, or updates one when update is true, through
     * the proxy's createOrUpdateUsingJsonObject. The choice between creating and updating is left
     * entirely to the proxy; this method only routes. Any JSONException from reading json
     * propagates to the caller, because nothing here catches it.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Runs before the chain, so a class that checkClass rejects never gets json parsed.
        checkClass(clazz);

        if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
            // clazz is CryptoItem.class here, so clazz.cast only re-types the proxy's CryptoItem
            // result as E. Parsing starts inside the proxy, so a malformed field surfaces as a
            // JSONException thrown from this line.
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
            // RealmICO follows the same pattern. A JSONObject meant for RealmICO but sent with a
            // different clazz is routed to that other class's proxy, because routing uses clazz
            // alone and never the content of json.
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
            return clazz.cast(com_quaterex_investing_data_responses_IcoCategoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
            // Last branch; a json payload for PremarketQuote reaches its proxy after 38 failed
            // comparisons.
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // No proxy is called, so json is left unread and nothing is created when clazz matches
            // no branch.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object of clazz from the JsonReader stream and creates it in realm through the
     * proxy's createUsingJsonStream. There is no update flag in this variant. IOException from the
     * reader escapes to the caller, since nothing here catches it.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        // As with the JSONObject path, the class check comes before any read, so a rejected class
        // leaves the reader untouched.
        checkClass(clazz);

        if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
            // Only realm and reader are forwarded; which tokens are consumed is decided by the
            // proxy, and this method adds no reading of its own before or after.
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
            return clazz.cast(com_quaterex_investing_data_responses_IcoCategoryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
            // PremarketQuote is reached after 38 failed comparisons.
            return clazz.cast(com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Thrown before any token is read from reader.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a new HashMap on every call, pairing each of the 39 model classes with the schema
     * its proxy expects. The map itself is not shared, so a caller may add or remove entries
     * without affecting later calls or MODEL_CLASSES. Its keys are exactly the classes in
     * MODEL_CLASSES; adding a class to one list but not the other would leave the set and the
     * expected schema out of step.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Capacity 39 matches the number of put calls. As with the set, this gives 64 buckets and
        // a resize threshold of 48, so the 39 entries fit without rehashing.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(39);
        // The key is the model class, not the proxy class, matching how the dispatch chains
        // compare. The value comes from the proxy's static getExpectedObjectSchemaInfo, called
        // afresh each time this method runs.
        map.put(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class, com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class, com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class, com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class, com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class, com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class, com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class, com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class, com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class, com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class, com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class, com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class, com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class, com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class, com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class, com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class, com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class, com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class, com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class, com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class, com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class, com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class, com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class, com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.RealmICO.class, com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.RealmNews.class, com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class, com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class, com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class, com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.RecentItems.class, com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class, com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class, com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class, com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class, com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class, com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class, com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class, com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class, com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.getExpectedObjectSchemaInfo());
        // IcoCategory's entry uses the same key form as the rest, the model class, even though its
        // package differs from the others.
        map.put(com.quaterex.investing.data.responses.IcoCategory.class, com_quaterex_investing_data_responses_IcoCategoryRealmProxy.getExpectedObjectSchemaInfo());
        // No key repeats among the 39 puts. A repeated key would overwrite the earlier value and
        // leave the map smaller than MODEL_CLASSES.
        map.put(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class, com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.getExpectedObjectSchemaInfo());
        // Returned as a plain mutable HashMap, not wrapped the way MODEL_CLASSES is.
        return map;
    }

    /**
     * Returns the set built in the static block; it is shared rather than copied.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Every call returns the same unmodifiable instance, so no allocation happens per call. A
        // caller that needs a mutable collection must copy it first.
        return MODEL_CLASSES;
    }

    /**
     * Maps each model class to a fixed string equal to its simple class name, for example
     * RealmNews.class to "RealmNews". The strings are literals rather than Class.getSimpleName()
     * results, so renaming a model class leaves the old name returned here until the literal is
     * changed to match. The 39 literals are all distinct, so no two model classes share a returned
     * name.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // A class that checkClass rejects never reaches the string table.
        checkClass(clazz);

        if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
            // The literal must stay equal to the class's simple name for the name and the class to
            // correspond; nothing here derives one from the other.
            return "CryptoItem";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
            return "Author";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
            return "BottomMenuItemRealm";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
            return "Currencies";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
            return "CurrencyData";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
            return "CurrencyInfo";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
            return "CurrencyRealm";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
            return "EconomicSearch";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
            return "Sentiment";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
            return "UserVotes";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
            return "FedInfoItem";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
            return "FedMonitorData";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
            return "HikesDataItem";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
            return "PortfolioPremarketToggle";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
            return "RealmPortfolioItem";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
            return "RealmPortfolioSums";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
            return "RealmPositionItem";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
            return "RealmQuoteItem";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
            // PortfolioSortTypes is in the realm_objects package itself, not a subpackage, but
            // only the simple name is returned, so the package plays no part in the result.
            return "PortfolioSortTypes";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
            return "QuoteComponent";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
            return "RealmAnalysis";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
            return "RealmCountryData";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
            return "RealmFlagUrl";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
            return "RealmICO";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
            return "RealmNews";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
            return "RealmPhoneCountry";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
            return "RealmSavedArticle";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
            return "RealmTradeNow";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
            return "RecentItems";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
            return "RecentlyQuotes";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
            return "RecentSearch";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
            return "KeyValueRealm";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
            return "PrimaryFiltersRealm";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
            return "ScreenerCountriesRealm";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
            return "SecondaryFiltersRealm";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
            return "StockScreenerDefines";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
            return "WatchedArticle";
        } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
            // The package is dropped: the responses-package model still yields just "IcoCategory".
            return "IcoCategory";
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
            return "PremarketQuote";
        } else {
            // A class missing from this chain has no name here even if it is in MODEL_CLASSES; the
            // helper's exception is thrown instead.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts object into realm without returning an object, forwarding to the proxy's static
     * insert with the caller's cache. Class resolution matches copyOrUpdate: the superclass for a
     * RealmObjectProxy instance, otherwise the object's own class. The cache here maps RealmModel
     * to Long, unlike copyOrUpdate's map to RealmObjectProxy. This method neither reads nor adds
     * entries; it only passes the map on.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>)object.getClass().getSuperclass() : (Class<RealmModel>)object.getClass();

        // No checkClass runs before this chain, so an unlisted type goes straight to the final
        // else.
        if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
            // The cast to CryptoItem cannot fail here, because the resolved class is exactly
            // CryptoItem, either the object's class or its superclass.
            com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.CryptoItem) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.Author) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
            com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
            com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
            com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
            com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
            com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
            com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
            com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
            com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
            com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
            com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.QuoteComponent) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmAnalysis) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmCountryData) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmICO) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmNews) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmTradeNow) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
            com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RecentItems) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
            com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
            com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RecentSearch) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
            com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
            com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
            com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
            com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
            com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
            com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.WatchedArticle) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
            com_quaterex_investing_data_responses_IcoCategoryRealmProxy.insert(realm, (com.quaterex.investing.data.responses.IcoCategory) object, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
            // PremarketQuote is reached after 38 failed comparisons, as in every chain.
            com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote) object, cache);
        } else {
            // Nothing is written for an unmatched object; the exception comes before any proxy
            // call.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same routing as the single-object insert, but each branch calls the proxy's insertOrUpdate
     * instead of insert. Which of inserting and updating happens is decided in the proxy. cache is
     * again a RealmModel to Long map supplied by the caller and handed on unchanged.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<RealmModel>)obj.getClass().getSuperclass() : (Class<RealmModel>)obj.getClass();

        // A proxy instance resolves through its superclass to the same model class as a plain
        // instance, so both kinds of object reach this branch.
        if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
            // The only argument that differs from insert is the method called on the proxy; realm,
            // the cast object and cache are passed the same way.
            com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.CryptoItem) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.Author) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
            com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
            com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
            com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
            com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
            com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
            com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
            com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
            com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
            com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
            com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
            com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.QuoteComponent) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmAnalysis) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmCountryData) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmICO) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmNews) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
            com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmTradeNow) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
            com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RecentItems) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
            com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
            com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RecentSearch) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
            com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
            com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
            com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
            com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
            com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
            com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.WatchedArticle) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
            com_quaterex_investing_data_responses_IcoCategoryRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.responses.IcoCategory) obj, cache);
        } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
            // Last of 39 branches.
            com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote) obj, cache);
        } else {
            // The object is not written when its resolved class matches none of the 39.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a proxy instance of clazz for an existing row. First the realm, row, columnInfo,
     * acceptDefaultValue and excludeFields are stored in the context from BaseRealm.objectContext;
     * then the proxy is built with its no-argument constructor. The finally block clears the
     * context whether a proxy is returned or an exception is thrown, so values set for one row are
     * not left there for the next call using the same context.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // get() is called before the try. If it throws, the finally block is never entered, and
        // there is nothing to clear because set was never called.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm inside the try. A wrong type
            // throws ClassCastException here, and the finally still runs clear(). This set call
            // precedes checkClass, so a rejected clazz also passes through set and then clear.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Runs after the context is set but before any proxy is constructed, so a rejected
            // class never creates an object.
            checkClass(clazz);

            // Compares clazz, the requested model class, not a proxy class; passing a proxy class
            // here matches no branch.
            if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
                // The proxy constructor takes no arguments, so the only row data this method
                // supplies is what the set call placed in objectContext. Constructing before that
                // call would see the context not yet filled for this row.
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
                return clazz.cast(new com_quaterex_investing_data_responses_IcoCategoryRealmProxy());
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
                // Last branch; even for this 39th comparison the context set above is still in
                // place when the constructor runs.
                return clazz.cast(new com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy());
            } else {
                // Thrown inside the try, so the finally below still clears the context.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs after the constructor has returned and before control leaves newInstance, both
            // on return and on exception. Whatever the context provides for this row is therefore
            // available only while the proxy is being constructed.
            objectContext.clear();
        }
    }

    /**
     * Inserts a whole collection by routing on its first element. That element goes through its
     * proxy's single-object insert. The iterator, now on the second element, then goes to the same
     * proxy's iterator-based insert for the rest. One cache map, sized to the collection, serves
     * both calls. Elements after the first are not examined here, so the collection is expected to
     * hold one model class.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both steps. next() consumes the first element below, and the bulk
        // insert receives the same iterator after that, so the first object is not handed over a
        // second time.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Capacity comes from objects.size(). For 500 objects HashMap rounds the request up to 512
        // buckets; for an empty collection it is 0, which HashMap accepts. The map is local, so
        // caching is shared only between the two calls of this one insert.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips the whole body: nothing is inserted, no class is resolved and
        // no exception is raised.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>)object.getClass().getSuperclass() : (Class<RealmModel>)object.getClass();
   
            // Three RealmNews objects, for example, are matched by the first element's resolved
            // model class, the superclass for a proxy element and the object's own class
            // otherwise. The first one is inserted singly, and the check at the end then finds two
            // left and hands the iterator to the RealmNews proxy.
            if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
                // This is the same call as the single-object insert, but with the cache created
                // above. Whatever the proxy places in that map is therefore visible to the bulk
                // call that follows on the same map.
                com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.CryptoItem) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.Author) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
                com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
                com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
                com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
                com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
                com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
                com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
                com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
                com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
                com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
                com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.QuoteComponent) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmAnalysis) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmCountryData) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmICO) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmNews) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RealmTradeNow) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
                com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RecentItems) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
                com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
                com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.RecentSearch) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
                com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
                com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
                com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
                com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
                com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
                com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.WatchedArticle) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
                com_quaterex_investing_data_responses_IcoCategoryRealmProxy.insert(realm, (com.quaterex.investing.data.responses.IcoCategory) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
                // Last branch of the first-element chain; PremarketQuote is matched after 38
                // failed comparisons.
                com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.insert(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote) object, cache);
            } else {
                // If the first element's class is unknown, the exception is thrown before any
                // element is written, and the element already taken by next() is not inserted.
                throw getMissingProxyClassException(clazz);
            }
            // With a one-element collection hasNext() is false, and the method ends after the
            // single insert. The bulk insert is reached only for two or more elements.
            if (iterator.hasNext()) {
                //  inserting the rest of the objects (if there are any)
                if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
                    // Passes the live iterator rather than a list, so the proxy walks the
                    // remaining elements itself. The class chosen from the first element picks the
                    // proxy for all of them. This chain mirrors the one above branch for branch,
                    // so both calls reach the same proxy.
                    com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
                    com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
                    com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
                    com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
                    com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
                    com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
                    com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
                    com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
                    com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
                    com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
                    com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
                    com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
                    com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
                    com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
                    com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
                    com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
                    com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
                    com_quaterex_investing_data_responses_IcoCategoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
                    // PremarketQuote's bulk insert continues from the second element of the same
                    // iterator.
                    com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same two-step routing as insert(Realm, Collection), but both calls go to the proxy's
     * insertOrUpdate. The first element goes through the single-object form, and the rest go
     * through the iterator form of the same proxy, sharing one cache. Only the first element's
     * class is checked, so a collection is expected to hold a single model class.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is shared: next() below removes the first element from what the bulk call
        // will see.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Sized from objects.size(), as in insert; for 10 objects HashMap rounds the request up to
        // 16 buckets. The map exists only for this call.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // For an empty collection nothing is written, no class is resolved and no exception is
        // thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>)object.getClass().getSuperclass() : (Class<RealmModel>)object.getClass();
   
            // Routing uses the first element's resolved class: the superclass for a proxy,
            // otherwise the object's own class. Each of the 39 branches calls the proxy's
            // single-object insertOrUpdate.
            if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
                // The cache passed here is the same map the bulk call below receives, so entries
                // the proxy adds for the first element are still in it for the rest.
                com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.CryptoItem) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.Author) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
                com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
                com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
                com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
                com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
                com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
                com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
                com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
                com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
                com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
                com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
                com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.QuoteComponent) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmAnalysis) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmCountryData) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmICO) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmNews) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
                com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RealmTradeNow) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
                com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RecentItems) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
                com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
                com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.RecentSearch) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
                com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
                com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
                com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
                com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
                com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
                com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.WatchedArticle) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
                com_quaterex_investing_data_responses_IcoCategoryRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.responses.IcoCategory) object, cache);
            } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
                // Last branch for the first element.
                com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.insertOrUpdate(realm, (com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote) object, cache);
            } else {
                // Thrown before anything is written when the first element's class is unknown.
                throw getMissingProxyClassException(clazz);
            }
            // Reached with at least one element left; for a single-element collection the method
            // ends after the call above.
            if (iterator.hasNext()) {
                //  inserting the rest of the objects (if there are any)
                if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.CryptoItem.class)) {
                    // The remaining elements go to the same proxy as the first, and the proxy
                    // walks them through the iterator; no per-element class check happens in this
                    // method.
                    com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Author.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_CurrenciesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes.class)) {
                    com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem.class)) {
                    com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedInfoItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData.class)) {
                    com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem.class)) {
                    com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle.class)) {
                    com_quaterex_investing_data_realm_realm_objects_portfolio_PortfolioPremarketToggleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class)) {
                    com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums.class)) {
                    com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem.class)) {
                    com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem.class)) {
                    com_quaterex_investing_data_realm_realm_objects_portfolio_RealmQuoteItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes.class)) {
                    com_quaterex_investing_data_realm_realm_objects_PortfolioSortTypesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.QuoteComponent.class)) {
                    com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmAnalysis.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmCountryData.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmFlagUrlRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmICO.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmICORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmNews.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmNewsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmPhoneCountryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmSavedArticleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RealmTradeNow.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RealmTradeNowRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentItems.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RecentItemsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RecentlyQuotesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.RecentSearch.class)) {
                    com_quaterex_investing_data_realm_realm_objects_RecentSearchRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm.class)) {
                    com_quaterex_investing_data_realm_realm_objects_stock_screener_KeyValueRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm.class)) {
                    com_quaterex_investing_data_realm_realm_objects_stock_screener_PrimaryFiltersRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm.class)) {
                    com_quaterex_investing_data_realm_realm_objects_stock_screener_ScreenerCountriesRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm.class)) {
                    com_quaterex_investing_data_realm_realm_objects_stock_screener_SecondaryFiltersRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines.class)) {
                    com_quaterex_investing_data_realm_realm_objects_stock_screener_StockScreenerDefinesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.WatchedArticle.class)) {
                    com_quaterex_investing_data_realm_realm_objects_WatchedArticleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.responses.IcoCategory.class)) {
                    com_quaterex_investing_data_responses_IcoCategoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote.class)) {
                    // Last branch of the bulk chain, matching the last branch above.
                    com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Reports true to callers of the base mediator; nothing in this class reads the value.
     */
    @Override
    public boolean transformerApplied() {
        // A constant: the result never depends on the realm, the model classes or any argument.
        return true;
    }
}
