package com.zenvora.chart.entity;

import com.zenvora.http.bean.KlineQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * MA of the close over n quotes, one value per quote. The first n - 1 values are NaN, as in
 * {@link com.zenvora.chart.algorithm.MA}.
 */
public class KMAEntity {

    private final ArrayList<Double> MAs = new ArrayList<>();

    public KMAEntity(List<KlineQuote> quotes, int n) {
        double sum = 0;
        for (int i = 0; i < quotes.size(); i++) {
            sum += quotes.get(i).closePrice();
            if (i >= n) {
                sum -= quotes.get(i - n).closePrice();
            }
            MAs.add(i + 1 < n ? Double.NaN : sum / n);
        }
    }

    public ArrayList<Double> getMAs() {
        return MAs;
    }
}
