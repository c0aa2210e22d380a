/*
 * Plain holder for seven text fields, set together by the constructor and read or replaced one at
 * a time through getters and setters. Values, including null, are stored as given with no checks.
 */
package com.quaterex.investing.view.components.objects;

public class Sibling {
    private String name;
    private String id;
    /**
     * Kept as text, so comparing orders by String rules puts "10" before "9".
     */
    private String order;
    private String flagUrl;
    private String exchangeName;
    private String symbol;
    private String countryId;

    /**
     * All seven parameters are Strings, so passing them in the wrong order still compiles; the
     * order is name, id, order, flagUrl, exchangeName, symbol, countryId.
     */
    public Sibling(String name, String id, String order, String flagUrl, String exchangeName, String symbol, String countryId) {
        this.name = name;
        this.id = id;
        this.order = order;
        this.flagUrl = flagUrl;
        this.exchangeName = exchangeName;
        this.symbol = symbol;
        this.countryId = countryId;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
