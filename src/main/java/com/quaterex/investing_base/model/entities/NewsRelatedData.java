/*
 * Bundles a list of news items and a list of analysis articles and moves them through a Parcel.
 * writeToParcel writes news and then analysis, and the Parcel constructor reads them back in that
 * order.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import com.quaterex.investing.data.entities.News;

public class NewsRelatedData implements Parcelable {

    public List<News> news;
    public List<Analysis> analysis;

    public NewsRelatedData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.news);
        dest.writeList(this.analysis);
    }

    /**
     * Each list is created before readList, because readList adds into the list it is given. Each
     * read passes the element class's loader so the parcel can resolve that type.
     */
    protected NewsRelatedData(Parcel in) {
        this.news = new ArrayList<>();
        in.readList(this.news, News.class.getClassLoader());
        this.analysis = new ArrayList<>();
        in.readList(this.analysis, Analysis.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewsRelatedData> CREATOR = new Parcelable.Creator<NewsRelatedData>() {
        @Override
        public NewsRelatedData createFromParcel(Parcel source) {
            return new NewsRelatedData(source);
        }

        @Override
        public NewsRelatedData[] newArray(int size) {
            return new NewsRelatedData[size];
        }
    };
}
