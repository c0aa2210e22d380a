/*
 * The top-level Realm record for the Fed rate monitor data: a list of FedInfoItem entries, keyed
 * by the response's update time.
 */
package com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FedMonitorData extends RealmObject{

	@SerializedName("fed_info")
	private RealmList<FedInfoItem> fedInfo;

	/**
	 * Because updatedTime is the primary key, the Realm cannot hold two FedMonitorData records
	 * with the same updated_time.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	@SerializedName("updated_time")
	private long updatedTime;

	public RealmList<FedInfoItem> getFedInfo() {
		return fedInfo;
	}

	public void setFedInfo(RealmList<FedInfoItem> fedInfoItem) {
		this.fedInfo = fedInfoItem;
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	/**
	 * Takes an int that is widened into the long key, so only update times within the int range
	 * can be set through here.
	 */
	public void setUpdatedTime(int updatedTime) {
		this.updatedTime = updatedTime;
	}

	@Override
 	public String toString(){
		return 
			"FedMonitorData{" + 
			"updated_time = '" + updatedTime + '\'' + 
			",fed_info = '" + fedInfo + '\'' + 
			"}";
		}
}
