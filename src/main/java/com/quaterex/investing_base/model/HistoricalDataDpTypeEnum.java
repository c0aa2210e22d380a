package com.quaterex.investing_base.model;

public enum HistoricalDataDpTypeEnum {
	DAILY("day"),
	WEEKLY("week"),
	MONTHLY("month");

	private String serverName;

	HistoricalDataDpTypeEnum(String serverName){
		this.serverName = serverName;
	}

	/** @return {@link HistoricalDataDpTypeEnum} value by server name returned in API, otherwise return null. */
	public static HistoricalDataDpTypeEnum getTagByServerName(String serverName){
		for(HistoricalDataDpTypeEnum constant : values()){
			if(constant.getServerName().equals(serverName)){
				return constant;
			}
		}
		return null;
	}

	public String getServerName(){
		return serverName;
	}
}
