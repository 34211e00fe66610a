package com.zenvora.chart.entity;

import com.zenvora.http.bean.KlineQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * BIAS: how far the close is from its n-quote MA, in percent, (close - MA) / MA * 100. The first
 * n - 1 values are NaN.
 */
public class BIASEntity {

    private final ArrayList<Double> BIASs = new ArrayList<>();

    public BIASEntity(List<KlineQuote> quotes, int n) {
        double sum = 0;
        for (int i = 0; i < quotes.size(); i++) {
            double close = quotes.get(i).closePrice();
            sum += close;
            if (i >= n) {
                sum -= quotes.get(i - n).closePrice();
            }
            if (i + 1 < n) {
                BIASs.add(Double.NaN);
            } else {
                double ma = sum / n;
                BIASs.add(ma == 0 ? 0 : (close - ma) / ma * 100);
            }
        }
    }

    public ArrayList<Double> getBIASs() {
        return BIASs;
    }
}
