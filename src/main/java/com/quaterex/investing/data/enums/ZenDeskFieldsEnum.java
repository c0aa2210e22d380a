/*
 * Lists a fixed set of form fields. Each constant pairs a numeric field id with a display name and
 * a type label of "Text", "Multi-line" or "Drop-down". The constructor stores all three in private
 * fields that are read through the getters and never changed afterwards.
 */
package com.quaterex.investing.data.enums;

public enum ZenDeskFieldsEnum {

	SUBJECT(41507589,"Subject","Text"),
	DESCRIPTION(41507609,"Description","Multi-line"),
	STATUS(41507629,"Status","Drop-down"),
	PRIORITY(41507669,"Priority","Drop-down"),
	GROUP(41507689,"Group","Drop-down"),
	ASSIGNEE(41507709,"Assignee","Drop-down"),
	FULL_NAME(44957389,"Full Name","Text"),
	LINK(45311825,"Link","Text"),
	PLATFORM(45538769,"Platform","Drop-down"),
	/**
	 * Ids above 2147483647, the int maximum, need the l suffix to compile as long literals; the
	 * smaller ids above are int literals widened to the constructor's long parameter.
	 */
	PRODUCT_DATA_ASSIGNEE(360000116105l,"Product data assignee","Drop-down"),
	DEVICE_MODEL(360000131209l,"Device model","Text"),
	DEVICE_LANGUAGE(360000131229l,"Device language","Text"),
	APP_VERSION(360000131249l,"App version","Text"),
	APP_LANGUAGE(360000133185l,"App language","Text"),
	OS_VERSION(360000133205l,"OS version","Text"),
	DEVICE_TIMEZONE(360000133225l,"Device timezone","Text"),
	QUESTION_TYPE(360002471917l,"Question type","Drop-down"),
	FEATURES_TOPIC(360002475917l,"Features topic","Drop-down"),
	SUGGESTION_TYPE(360002473957l,"Suggestion type","Drop-down"),
	REPORT_TOPIC(360002476077l,"Report topic","Drop-down"),
	INSTRUMENT_TYPE(360002476678l,"Instrument Type","Drop-down"),
	INSTRUMENT_NAME(360002476718l,"Instrument name","Text"),
	EXCHANGE(360002476738l,"Exchange","Text"),
	BROWSER(360002477418l,"Browser","Drop-down"),
	SYMBOL_ISIN_TICKER(360002477797l,"Symbol/ISIN/Ticker","Text"),
	OTHER_REFERENCE(360002477817l,"Other references","Text");

	public int id;
	private long fieldId;
	private String fieldName;
	private String fieldType;

	ZenDeskFieldsEnum(long id, String fieldName, String fieldType){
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

	public String getFieldType() {
		return fieldType;
	}
}
