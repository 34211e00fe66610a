package com.zenvora.chart.entity;

import com.zenvora.http.bean.KlineQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * KDJ(n, m1, m2): RSV = (close - lowest low) / (highest high - lowest low) * 100 over the last n
 * quotes (fewer at the start of the list; a flat window gives 0), K = ((m1 - 1) * K' + RSV) / m1,
 * D = ((m2 - 1) * D' + K) / m2, J = 3K - 2D, with K' and D' starting at 50.
 */
public class KDJEntity {

    private final ArrayList<Float> K = new ArrayList<>();
    private final ArrayList<Float> D = new ArrayList<>();
    private final ArrayList<Float> J = new ArrayList<>();

    public KDJEntity(List<KlineQuote> quotes, int n, int m1, int m2) {
        float preK = 50f;
        float preD = 50f;
        for (int i = 0; i < quotes.size(); i++) {
            int start = Math.max(0, i - n + 1);
            float high = quotes.get(start).highPrice();
            float low = quotes.get(start).lowPrice();
            for (int j = start + 1; j <= i; j++) {
                high = Math.max(high, quotes.get(j).highPrice());
                low = Math.min(low, quotes.get(j).lowPrice());
            }
            float rsv = high == low ? 0f : (quotes.get(i).closePrice() - low) / (high - low) * 100f;
            float k = ((m1 - 1) * preK + rsv) / m1;
            float d = ((m2 - 1) * preD + k) / m2;
            K.add(k);
            D.add(d);
            J.add(3 * k - 2 * d);
            preK = k;
            preD = d;
        }
    }

    public ArrayList<Float> getK() {
        return K;
    }

    public ArrayList<Float> getD() {
        return D;
    }

    public ArrayList<Float> getJ() {
        return J;
    }
}
