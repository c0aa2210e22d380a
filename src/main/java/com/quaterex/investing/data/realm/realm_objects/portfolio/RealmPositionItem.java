/*
 * Holds one portfolio position as a Realm record: identifiers, symbol and exchange, open and close
 * data, quantities, and net, open and daily profit-and-loss figures, mostly kept as text together
 * with a colour string and a currency sign. Every public getter and setter forwards to a matching
 * realmGet$ or realmSet$ method, and only those methods touch the fields, which lets Realm use
 * database-backed versions for managed instances. Prices, cost and P/L are Strings, so no parsing,
 * rounding or arithmetic happens here. Only amount, commission, leverage, numberOfPositions,
 * openTime, closeDate and isCurrency are primitives.
 */
package com.quaterex.investing.data.realm.realm_objects.portfolio;

import io.realm.RealmObject;
import io.realm.com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * An instance is either unmanaged, with the data in the fields below, or managed, where Realm's
 * proxy subclass overrides each realmGet$/realmSet$ method to read and write the stored row. The
 * constructor's injectObjectContext call binds that proxy before use.
 */
public class RealmPositionItem extends RealmObject
        implements com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPositionItemRealmProxyInterface {
    private String rowId;
    /**
     * Primitive fields like this one cannot be null in Realm and read as false, 0 or 0.0 until
     * set. A zero or false here therefore cannot be told apart from a value that was never
     * written.
     */
    private boolean isCurrency;
    private String netPLCurrencySign;
    private String positionCurrencySign;
    private String netPLPercColor;
    /**
     * This is a String, while RealmPortfolioSums keeps portfolioID as an int, so any comparison
     * between the two needs a conversion, e.g. the int 12 against the text "12".
     */
    private String portfolioId;
    /**
     * The P/L figures come as a value plus Perc, Short, Color and currency-sign companions, each
     * stored independently. Setting netPL does not update netPLPerc, netPLShort or netPLColor, so
     * they have to be written together to keep a row consistent.
     */
    private String netPL;
    private String pointValue;
    private String costShort;
    private String netPLPerc;
    private String type;
    private String openPLShort;
    private String pairId;
    private String amountShort;
    /**
     * openTime and closeDate are stored as raw long values, with no unit handling in this class;
     * whatever scale the caller writes is what later reads return.
     */
    private long openTime;
    private String positionMarketValueShort;
    private String netPLShort;
    private String openPL;
    private String cost;
    private String netPLColor;
    private String exchangeName;
    private String name;
    private int numberOfPositions;
    /**
     * amount and commission are doubles, so they carry binary floating-point rounding, e.g.
     * summing 0.1 and 0.2 gives 0.30000000000000004. amountShort is a separate text column and is
     * not derived from amount here.
     */
    private double amount;
    /**
     * leverage and numberOfPositions read 0 when never set, and nothing in this class rejects zero
     * or negative values.
     */
    private int leverage;
    private String openPLColor;
    private String openPrice;
    private String openPLPerc;
    private String positionMarketValue;
    private long closeDate;
    private double commission;
    /**
     * The capitalised spelling is the column name and the suffix of realmGet$AvgPrice and
     * realmSet$AvgPrice, so all three have to stay matched; getAvgPrice and setAvgPrice use the
     * usual casing.
     */
    private String AvgPrice;
    private String closePrice;
    private String positionId;
    /**
     * The positionDailyPL value and its Color, Perc and Short companions are four independent
     * columns, so updating the daily figure means setting each of them.
     */
    private String positionDailyPL;
    private String positionDailyPLColor;
    private String positionDailyPLPerc;
    private String positionDailyPLShort;
    private String stockSymbol;
    /**
     * Reached through two getter names and two setter names, getPointValueRaw/getPoint_value_raw
     * and setPointValueRaw/setPoint_value_raw, which all act on this one column. pointValue is a
     * separate column and is not derived from it.
     */
    private String point_value_raw;

    public RealmPositionItem() {
        super();
        // Managed proxies need their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters call realmGet$ rather than reading fields, because on a managed instance the proxy
     * override answers from the database and the fields are not read. String getters return null
     * for columns never set.
     */
    public double getAmount() {
        return realmGet$amount();
    }

    public String getAmountShort() {
        return realmGet$amountShort();
    }

    public String getAvgPrice() {
        return realmGet$AvgPrice();
    }

    public long getCloseDate() {
        return realmGet$closeDate();
    }

    public String getClosePrice() {
        return realmGet$closePrice();
    }

    public double getCommission() {
        return realmGet$commission();
    }

    public String getCost() {
        return realmGet$cost();
    }

    public String getCostShort() {
        return realmGet$costShort();
    }

    public String getExchangeName() {
        return realmGet$exchangeName();
    }

    public int getLeverage() {
        return realmGet$leverage();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getNetPL() {
        return realmGet$netPL();
    }

    public String getNetPLColor() {
        return realmGet$netPLColor();
    }

    public String getNetPLCurrencySign() {
        return realmGet$netPLCurrencySign();
    }

    public String getNetPLPerc() {
        return realmGet$netPLPerc();
    }

    public String getNetPLPercColor() {
        return realmGet$netPLPercColor();
    }

    public String getNetPLShort() {
        return realmGet$netPLShort();
    }

    public int getNumberOfPositions() {
        return realmGet$numberOfPositions();
    }

    public String getOpenPL() {
        return realmGet$openPL();
    }

    public String getOpenPLColor() {
        return realmGet$openPLColor();
    }

    public String getOpenPLPerc() {
        return realmGet$openPLPerc();
    }

    public String getOpenPLShort() {
        return realmGet$openPLShort();
    }

    public String getOpenPrice() {
        return realmGet$openPrice();
    }

    public long getOpenTime() {
        return realmGet$openTime();
    }

    public String getPairId() {
        return realmGet$pairId();
    }

    public String getPointValue() {
        return realmGet$pointValue();
    }

    /**
     * Returns the same value as getPoint_value_raw below.
     */
    public String getPointValueRaw() {
        return realmGet$point_value_raw();
    }

    public String getPoint_value_raw() {
        return realmGet$point_value_raw();
    }

    public String getPortfolioId() {
        return realmGet$portfolioId();
    }

    public String getPositionCurrencySign() {
        return realmGet$positionCurrencySign();
    }

    public String getPositionDailyPL() {
        return realmGet$positionDailyPL();
    }

    public String getPositionDailyPLColor() {
        return realmGet$positionDailyPLColor();
    }

    public String getPositionDailyPLPerc() {
        return realmGet$positionDailyPLPerc();
    }

    public String getPositionDailyPLShort() {
        return realmGet$positionDailyPLShort();
    }

    public String getPositionId() {
        return realmGet$positionId();
    }

    public String getPositionMarketValue() {
        return realmGet$positionMarketValue();
    }

    public String getPositionMarketValueShort() {
        return realmGet$positionMarketValueShort();
    }

    public String getRowId() {
        return realmGet$rowId();
    }

    public String getStockSymbol() {
        return realmGet$stockSymbol();
    }

    public String getType() {
        return realmGet$type();
    }

    /**
     * Reads the isCurrency column; its setter is named setCurrency rather than setIsCurrency, and
     * both route through the isCurrency accessors.
     */
    public boolean isCurrency() {
        return realmGet$isCurrency();
    }

    /**
     * On a managed object, Realm accepts writes only inside a write transaction on the thread that
     * owns the Realm and throws IllegalStateException otherwise. On an unmanaged object the call
     * only assigns the field, and nothing reaches the database until the object is copied in.
     */
    public void setAmount(double amount) {
        realmSet$amount(amount);
    }

    public void setAmountShort(String amountShort) {
        realmSet$amountShort(amountShort);
    }

    public void setAvgPrice(String avgPrice) {
        realmSet$AvgPrice(avgPrice);
    }

    public void setCloseDate(long closeDate) {
        realmSet$closeDate(closeDate);
    }

    public void setClosePrice(String closePrice) {
        realmSet$closePrice(closePrice);
    }

    public void setCommission(double commission) {
        realmSet$commission(commission);
    }

    public void setCost(String cost) {
        realmSet$cost(cost);
    }

    public void setCostShort(String costShort) {
        realmSet$costShort(costShort);
    }

    /**
     * Writes the isCurrency column, so passing true makes isCurrency() return true on the next
     * read.
     */
    public void setCurrency(boolean currency) {
        realmSet$isCurrency(currency);
    }

    public void setExchangeName(String exchangeName) {
        realmSet$exchangeName(exchangeName);
    }

    public void setLeverage(int leverage) {
        realmSet$leverage(leverage);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setNetPL(String netPL) {
        realmSet$netPL(netPL);
    }

    public void setNetPLColor(String netPLColor) {
        realmSet$netPLColor(netPLColor);
    }

    public void setNetPLCurrencySign(String netPLCurrencySign) {
        realmSet$netPLCurrencySign(netPLCurrencySign);
    }

    public void setNetPLPerc(String netPLPerc) {
        realmSet$netPLPerc(netPLPerc);
    }

    public void setNetPLPercColor(String netPLPercColor) {
        realmSet$netPLPercColor(netPLPercColor);
    }

    public void setNetPLShort(String netPLShort) {
        realmSet$netPLShort(netPLShort);
    }

    public void setNumberOfPositions(int numberOfPositions) {
        realmSet$numberOfPositions(numberOfPositions);
    }

    public void setOpenPL(String openPL) {
        realmSet$openPL(openPL);
    }

    public void setOpenPLColor(String openPLColor) {
        realmSet$openPLColor(openPLColor);
    }

    public void setOpenPLPerc(String openPLPerc) {
        realmSet$openPLPerc(openPLPerc);
    }

    public void setOpenPLShort(String openPLShort) {
        realmSet$openPLShort(openPLShort);
    }

    public void setOpenPrice(String openPrice) {
        realmSet$openPrice(openPrice);
    }

    public void setOpenTime(long openTime) {
        realmSet$openTime(openTime);
    }

    public void setPairId(String pairId) {
        realmSet$pairId(pairId);
    }

    public void setPointValue(String pointValue) {
        realmSet$pointValue(pointValue);
    }

    /**
     * setPointValueRaw and setPoint_value_raw write the same column, so calling one after the
     * other keeps only the last value.
     */
    public void setPointValueRaw(String point_value_raw) {
        realmSet$point_value_raw(point_value_raw);
    }

    public void setPoint_value_raw(String point_value_raw) {
        realmSet$point_value_raw(point_value_raw);
    }

    public void setPortfolioId(String portfolioId) {
        realmSet$portfolioId(portfolioId);
    }

    public void setPositionCurrencySign(String positionCurrencySign) {
        realmSet$positionCurrencySign(positionCurrencySign);
    }

    public void setPositionDailyPL(String positionDailyPL) {
        realmSet$positionDailyPL(positionDailyPL);
    }

    public void setPositionDailyPLColor(String positionDailyPLColor) {
        realmSet$positionDailyPLColor(positionDailyPLColor);
    }

    public void setPositionDailyPLPerc(String positionDailyPLPerc) {
        realmSet$positionDailyPLPerc(positionDailyPLPerc);
    }

    public void setPositionDailyPLShort(String positionDailyPLShort) {
        realmSet$positionDailyPLShort(positionDailyPLShort);
    }

    public void setPositionId(String positionId) {
        realmSet$positionId(positionId);
    }

    public void setPositionMarketValue(String positionMarketValue) {
        realmSet$positionMarketValue(positionMarketValue);
    }

    public void setPositionMarketValueShort(String positionMarketValueShort) {
        realmSet$positionMarketValueShort(positionMarketValueShort);
    }

    public void setRowId(String rowId) {
        realmSet$rowId(rowId);
    }

    public void setStockSymbol(String stockSymbol) {
        realmSet$stockSymbol(stockSymbol);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    /**
     * These field-level bodies run only for unmanaged instances. Realm's proxy overrides them for
     * managed ones, so checks or side effects placed here would be skipped for records loaded from
     * the database.
     */
    @Override
    public String realmGet$AvgPrice() {
        return AvgPrice;
    }

    @Override
    public double realmGet$amount() {
        return amount;
    }

    @Override
    public String realmGet$amountShort() {
        return amountShort;
    }

    @Override
    public long realmGet$closeDate() {
        return closeDate;
    }

    @Override
    public String realmGet$closePrice() {
        return closePrice;
    }

    @Override
    public double realmGet$commission() {
        return commission;
    }

    @Override
    public String realmGet$cost() {
        return cost;
    }

    @Override
    public String realmGet$costShort() {
        return costShort;
    }

    @Override
    public String realmGet$exchangeName() {
        return exchangeName;
    }

    @Override
    public boolean realmGet$isCurrency() {
        return isCurrency;
    }

    @Override
    public int realmGet$leverage() {
        return leverage;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$netPL() {
        return netPL;
    }

    @Override
    public String realmGet$netPLColor() {
        return netPLColor;
    }

    @Override
    public String realmGet$netPLCurrencySign() {
        return netPLCurrencySign;
    }

    @Override
    public String realmGet$netPLPerc() {
        return netPLPerc;
    }

    @Override
    public String realmGet$netPLPercColor() {
        return netPLPercColor;
    }

    @Override
    public String realmGet$netPLShort() {
        return netPLShort;
    }

    @Override
    public int realmGet$numberOfPositions() {
        return numberOfPositions;
    }

    @Override
    public String realmGet$openPL() {
        return openPL;
    }

    @Override
    public String realmGet$openPLColor() {
        return openPLColor;
    }

    @Override
    public String realmGet$openPLPerc() {
        return openPLPerc;
    }

    @Override
    public String realmGet$openPLShort() {
        return openPLShort;
    }

    @Override
    public String realmGet$openPrice() {
        return openPrice;
    }

    @Override
    public long realmGet$openTime() {
        return openTime;
    }

    @Override
    public String realmGet$pairId() {
        return pairId;
    }

    @Override
    public String realmGet$pointValue() {
        return pointValue;
    }

    @Override
    public String realmGet$point_value_raw() {
        return point_value_raw;
    }

    @Override
    public String realmGet$portfolioId() {
        return portfolioId;
    }

    @Override
    public String realmGet$positionCurrencySign() {
        return positionCurrencySign;
    }

    @Override
    public String realmGet$positionDailyPL() {
        return positionDailyPL;
    }

    @Override
    public String realmGet$positionDailyPLColor() {
        return positionDailyPLColor;
    }

    @Override
    public String realmGet$positionDailyPLPerc() {
        return positionDailyPLPerc;
    }

    @Override
    public String realmGet$positionDailyPLShort() {
        return positionDailyPLShort;
    }

    @Override
    public String realmGet$positionId() {
        return positionId;
    }

    @Override
    public String realmGet$positionMarketValue() {
        return positionMarketValue;
    }

    @Override
    public String realmGet$positionMarketValueShort() {
        return positionMarketValueShort;
    }

    @Override
    public String realmGet$rowId() {
        return rowId;
    }

    @Override
    public String realmGet$stockSymbol() {
        return stockSymbol;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    /**
     * Plain assignments with no validation here: null, empty text, NaN or negative numbers are
     * kept as given.
     */
    @Override
    public void realmSet$AvgPrice(String avgPrice) {
        AvgPrice = avgPrice;
    }

    @Override
    public void realmSet$amount(double amount) {
        this.amount = amount;
    }

    @Override
    public void realmSet$amountShort(String amountShort) {
        this.amountShort = amountShort;
    }

    @Override
    public void realmSet$closeDate(long closeDate) {
        this.closeDate = closeDate;
    }

    @Override
    public void realmSet$closePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    @Override
    public void realmSet$commission(double commission) {
        this.commission = commission;
    }

    @Override
    public void realmSet$cost(String cost) {
        this.cost = cost;
    }

    @Override
    public void realmSet$costShort(String costShort) {
        this.costShort = costShort;
    }

    @Override
    public void realmSet$exchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    @Override
    public void realmSet$isCurrency(boolean isCurrency) {
        this.isCurrency = isCurrency;
    }

    @Override
    public void realmSet$leverage(int leverage) {
        this.leverage = leverage;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$netPL(String netPL) {
        this.netPL = netPL;
    }

    @Override
    public void realmSet$netPLColor(String netPLColor) {
        this.netPLColor = netPLColor;
    }

    @Override
    public void realmSet$netPLCurrencySign(String netPLCurrencySign) {
        this.netPLCurrencySign = netPLCurrencySign;
    }

    @Override
    public void realmSet$netPLPerc(String netPLPerc) {
        this.netPLPerc = netPLPerc;
    }

    @Override
    public void realmSet$netPLPercColor(String netPLPercColor) {
        this.netPLPercColor = netPLPercColor;
    }

    @Override
    public void realmSet$netPLShort(String netPLShort) {
        this.netPLShort = netPLShort;
    }

    @Override
    public void realmSet$numberOfPositions(int numberOfPositions) {
        this.numberOfPositions = numberOfPositions;
    }

    @Override
    public void realmSet$openPL(String openPL) {
        this.openPL = openPL;
    }

    @Override
    public void realmSet$openPLColor(String openPLColor) {
        this.openPLColor = openPLColor;
    }

    @Override
    public void realmSet$openPLPerc(String openPLPerc) {
        this.openPLPerc = openPLPerc;
    }

    @Override
    public void realmSet$openPLShort(String openPLShort) {
        this.openPLShort = openPLShort;
    }

    @Override
    public void realmSet$openPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    @Override
    public void realmSet$openTime(long openTime) {
        this.openTime = openTime;
    }

    @Override
    public void realmSet$pairId(String pairId) {
        this.pairId = pairId;
    }

    @Override
    public void realmSet$pointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    @Override
    public void realmSet$point_value_raw(String point_value_raw) {
        this.point_value_raw = point_value_raw;
    }

    @Override
    public void realmSet$portfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    @Override
    public void realmSet$positionCurrencySign(String positionCurrencySign) {
        this.positionCurrencySign = positionCurrencySign;
    }

    @Override
    public void realmSet$positionDailyPL(String positionDailyPL) {
        this.positionDailyPL = positionDailyPL;
    }

    @Override
    public void realmSet$positionDailyPLColor(String positionDailyPLColor) {
        this.positionDailyPLColor = positionDailyPLColor;
    }

    @Override
    public void realmSet$positionDailyPLPerc(String positionDailyPLPerc) {
        this.positionDailyPLPerc = positionDailyPLPerc;
    }

    @Override
    public void realmSet$positionDailyPLShort(String positionDailyPLShort) {
        this.positionDailyPLShort = positionDailyPLShort;
    }

    @Override
    public void realmSet$positionId(String positionId) {
        this.positionId = positionId;
    }

    @Override
    public void realmSet$positionMarketValue(String positionMarketValue) {
        this.positionMarketValue = positionMarketValue;
    }

    @Override
    public void realmSet$positionMarketValueShort(String positionMarketValueShort) {
        this.positionMarketValueShort = positionMarketValueShort;
    }

    @Override
    public void realmSet$rowId(String rowId) {
        this.rowId = rowId;
    }

    @Override
    public void realmSet$stockSymbol(String stockSymbol) {
        this.stockSymbol = stockSymbol;
    }

    /**
     * type is free text; nothing in this class limits it to a fixed set of values.
     */
    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
