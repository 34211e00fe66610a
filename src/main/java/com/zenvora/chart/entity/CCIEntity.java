package com.zenvora.chart.entity;

import com.zenvora.http.bean.KlineQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * CCI over n quotes: TP = (high + low + close) / 3, CCI = (TP - MA(TP)) / (0.015 * MD), where MD is
 * the mean absolute deviation of TP from its MA. The first n - 1 values are NaN; a flat window,
 * where MD is 0, gives 0.
 */
public class CCIEntity {

    private static final double COEFFICIENT = 0.015;

    private final ArrayList<Double> CCIs = new ArrayList<>();

    public CCIEntity(List<KlineQuote> quotes, int n) {
        double[] tp = new double[quotes.size()];
        for (int i = 0; i < quotes.size(); i++) {
            KlineQuote quote = quotes.get(i);
            tp[i] = (quote.highPrice() + quote.lowPrice() + quote.closePrice()) / 3.0;
        }
        for (int i = 0; i < tp.length; i++) {
            if (i + 1 < n) {
                CCIs.add(Double.NaN);
                continue;
            }
            double sum = 0;
            for (int j = i - n + 1; j <= i; j++) {
                sum += tp[j];
            }
            double ma = sum / n;
            double deviation = 0;
            for (int j = i - n + 1; j <= i; j++) {
                deviation += Math.abs(tp[j] - ma);
            }
            double md = deviation / n;
            CCIs.add(md == 0 ? 0 : (tp[i] - ma) / (COEFFICIENT * md));
        }
    }

    public ArrayList<Double> getCCIs() {
        return CCIs;
    }
}
