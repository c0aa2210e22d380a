/*
 * Each constant carries a fixed numeric field id, a display name and a type label ("Text",
 * "Multi-line" or "Drop-down"). All three are set once in the constructor and read through three
 * getters. There is no reverse lookup, so callers pick a constant by name and read its values.
 */
package com.quaterex.investing_base.model;

public enum ZenDeskFieldsEnum {

    SUBJECT(41507589L, "Subject", "Text"),
    DESCRIPTION(41507609L, "Description", "Multi-line"),
    STATUS(41507629L, "Status", "Drop-down"),
    PRIORITY(41507669L, "Priority", "Drop-down"),
    GROUP(41507689L, "Group", "Drop-down"),
    ASSIGNEE(41507709L, "Assignee", "Drop-down"),
    FULL_NAME(44957389L, "Full Name", "Text"),
    LINK(45311825L, "Link", "Text"),
    PLATFORM(45538769L, "Platform", "Drop-down"),
    PRODUCT_DATA_ASSIGNEE(360000116105L, "Product data assignee", "Drop-down"),
    /**
     * This entry has its own name "Device model", so a lookup by fieldName can tell it
     * from PRODUCT_DATA_ASSIGNEE.
     */
    DEVICE_MODEL(360000131209L, "Device model", "Text"),
    DEVICE_LANGUAGE(360000131229L, "Device language", "Text"),
    APP_VERSION(360000131249L, "App version", "Text"),
    APP_LANGUAGE(360000133185L, "App language", "Text"),
    OS_VERSION(360000133205L, "OS version", "Text"),
    DEVICE_TIMEZONE(360000133225L, "Device timezone", "Text"),
    QUESTION_TYPE(360002471917L, "Question type", "Drop-down"),
	/**
	 * Declaration order doesn't follow id order: SUGGESTION_TYPE (360002473957) comes after
	 * FEATURES_TOPIC (360002475917). So values() must not be treated as sorted by id.
	 */
	FEATURES_TOPIC(360002475917L, "Features topic", "Drop-down"),
	SUGGESTION_TYPE(360002473957L, "Suggestion type", "Drop-down"),
    REPORT_TOPIC(360002476077L, "Report topic", "Drop-down"),
    INSTRUMENT_TYPE(360002476678L, "Instrument Type", "Drop-down"),
    INSTRUMENT_NAME(360002476718L, "Instrument name", "Text"),
    EXCHANGE(360002476738L, "Exchange", "Text"),
    BROWSER(360002477418L, "Browser", "Drop-down"),
    SYMBOL_ISIN_TICKER(360002477797L, "Symbol/ISIN/Ticker", "Text"),
    OTHER_REFERENCE(360002477817L, "Other references", "Text");


    public int id;

    /**
     * Stored as long because most ids, such as 360000116105, are larger than Integer.MAX_VALUE
     * (2147483647) and wouldn't fit in an int.
     */
    private long fieldId;
    private String fieldName;
    private String fieldType;

    /**
     * The long id argument is stored in fieldId.
     */
    ZenDeskFieldsEnum(long id, String fieldName, String fieldType) {
        this.fieldId = id;
        this.fieldName = fieldName;
        this.fieldType = fieldType;
    }

    public long getFieldId() {
        return fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Returns the type label as a string, so comparisons must match the exact spelling and case,
     * for example "Drop-down".
     */
    public String getFieldType() {
        return fieldType;
    }
}
