package com.quaterex.investing.data.responses;

/**
 * Answer of the chart request that loads a whole chart; it has the candles and attributes of a
 * time frame answer.
 */
public class ChartInitResponse extends ChartTimeFrameResponse {
}
