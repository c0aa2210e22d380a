// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). Holds the bar data: x labels, data sets, and the space between bar groups
// (percent of a group's slot), plus forecast sets drawn over the bars (the app's build of the library takes them
// through their own setter).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float groupSpace = 80f;
    private List<IBarDataSet> forecastDataSets = new ArrayList<>();

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public BarData(List<String> xVals, IBarDataSet dataSet) {
        super(xVals, dataSet);
    }

    public void setGroupSpace(float percent) {
        groupSpace = percent;
    }

    public float getGroupSpace() {
        return groupSpace / 100f;
    }

    public void setForecastDataSets(List<IBarDataSet> dataSets) {
        forecastDataSets = dataSets;
    }

    public List<IBarDataSet> getForecastDataSets() {
        return forecastDataSets;
    }
}
