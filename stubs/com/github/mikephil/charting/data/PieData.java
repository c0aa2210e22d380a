// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). Holds the pie data: x labels and data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.Arrays;
import java.util.List;

public class PieData extends ChartData<IPieDataSet> {

    public PieData(List<String> xVals, List<IPieDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public PieData(String[] xVals, IPieDataSet dataSet) {
        super(Arrays.asList(xVals), dataSet);
    }
}
