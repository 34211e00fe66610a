package com.zenvora.chart.entity;

import com.zenvora.http.bean.KlineQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * BOLL bands of the close over n quotes: MB is the n-quote MA, UP and DN lie two standard
 * deviations (divided by n - 1, like BOLLTools) above and below it. The first n - 1 values are NaN.
 */
public class BOLLEntity {

    private final ArrayList<Double> UPs = new ArrayList<>();
    private final ArrayList<Double> MBs = new ArrayList<>();
    private final ArrayList<Double> DNs = new ArrayList<>();

    public BOLLEntity(List<KlineQuote> quotes, int n) {
        for (int i = 0; i < quotes.size(); i++) {
            if (i + 1 < n) {
                UPs.add(Double.NaN);
                MBs.add(Double.NaN);
                DNs.add(Double.NaN);
                continue;
            }
            double sum = 0;
            for (int j = i - n + 1; j <= i; j++) {
                sum += quotes.get(j).closePrice();
            }
            double mb = sum / n;
            double squares = 0;
            for (int j = i - n + 1; j <= i; j++) {
                double d = quotes.get(j).closePrice() - mb;
                squares += d * d;
            }
            double md = n > 1 ? Math.sqrt(squares / (n - 1)) : 0;
            UPs.add(mb + 2 * md);
            MBs.add(mb);
            DNs.add(mb - 2 * md);
        }
    }

    public ArrayList<Double> getUPs() {
        return UPs;
    }

    public ArrayList<Double> getMBs() {
        return MBs;
    }

    public ArrayList<Double> getDNs() {
        return DNs;
    }
}
