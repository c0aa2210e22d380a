/*
 * Pairs two fragment tags with the integer codes 0 and 1 and looks a tag up either by code or by
 * its exact, case-sensitive constant name.
 */
package com.quaterex.investing_base.model;

public enum CryptoFragmentTagEnum {
    CRYPTO_PAGER(0),
    FILTERS_FRAGMENT(1);

    private int mCode;

    CryptoFragmentTagEnum(int aCode) {
        mCode = aCode;
    }

    public int getFragmentCode() {
        return mCode;
    }

    public static CryptoFragmentTagEnum getTagByCode(int code) {
        for (CryptoFragmentTagEnum item : CryptoFragmentTagEnum.values()) {
            if (item.getFragmentCode() == code) {
                return item;
            }
        }

        // An unknown code, such as 2, gives null, so callers must check the result.
        return null;
    }

    /**
     * Gets the tag by name.
     *
     * @param name the name
     * @return the tag by name
     */
    public static CryptoFragmentTagEnum getTagByName(String name) {
        for (CryptoFragmentTagEnum val : CryptoFragmentTagEnum.values()) {
            if (val.name().equals(name)) {
                return val;
            }
        }

        // A name that is not an exact constant name, such as "crypto_pager", also gives null.
        return null;
    }
}
