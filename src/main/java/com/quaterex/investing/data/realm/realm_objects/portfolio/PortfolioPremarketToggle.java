/*
 * A Realm record that stores one boolean flag per portfolio. The portfolio id is the primary key,
 * so each portfolio has at most one stored toggle.
 */
package com.quaterex.investing.data.realm.realm_objects.portfolio;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PortfolioPremarketToggle extends RealmObject {

    @PrimaryKey
    @InvestingPrimaryKey
    private long portfolioId;
    private boolean isCheck;

    /**
     * An empty public constructor, since Realm needs a no-argument constructor to create managed
     * instances.
     */
    public PortfolioPremarketToggle(){

    }

    public long getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(long portfolioId) {
        this.portfolioId = portfolioId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The field is named isCheck, while its accessors are isCheck and setCheck.
     */
    public void setCheck(boolean check) {
        this.isCheck = check;
    }
}
