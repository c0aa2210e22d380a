/*
 * Holds a tab's type, fragment, layout id, mmt value and button view. The fragment and button are
 * transient, so a deserialized Tab returns null for both; only the button can be set again through
 * setTabButton.
 */
package com.quaterex.investing.ui.components;

import android.view.View;

import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.ui.fragments.base.BaseFragment;

import java.io.Serializable;

public class Tab implements Serializable {

    private TabsTypesEnum tabType;
    private transient BaseFragment fragment;
    private transient View tabButton;
    private int layoutId;
    private int mmt;

    public Tab(TabsTypesEnum tabType, BaseFragment fragment, int layoutId, int mmt) {
        this.tabType = tabType;
        this.fragment = fragment;
        this.layoutId = layoutId;
        this.mmt = mmt;
    }


    public BaseFragment getFragment() {
        return fragment;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getMmt() {
        return mmt;
    }

    public View getTabButton() {
        return tabButton;
    }

    public TabsTypesEnum getTabType() {
        return tabType;
    }

    public void setTabButton(View tabButton) {
        this.tabButton = tabButton;
    }

}
