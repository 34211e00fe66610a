package com.zenvora.chart.entity;

import com.zenvora.http.bean.KlineQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * MACD(short, long, m): DIF = EMA(close, short) - EMA(close, long), DEA = EMA(DIF, m),
 * MACD = 2 * (DIF - DEA). Every EMA starts from its first input, so the first DIF, DEA and MACD
 * are 0, as in MACDTools.
 */
public class MACDEntity {

    private final ArrayList<Double> DEA = new ArrayList<>();
    private final ArrayList<Double> DIF = new ArrayList<>();
    private final ArrayList<Double> MACD = new ArrayList<>();

    public MACDEntity(List<KlineQuote> quotes, int shortN, int longN, int m) {
        double emaShort = 0;
        double emaLong = 0;
        double dea = 0;
        for (int i = 0; i < quotes.size(); i++) {
            double close = quotes.get(i).closePrice();
            if (i == 0) {
                emaShort = close;
                emaLong = close;
            } else {
                emaShort = (2 * close + (shortN - 1) * emaShort) / (shortN + 1);
                emaLong = (2 * close + (longN - 1) * emaLong) / (longN + 1);
            }
            double dif = emaShort - emaLong;
            dea = i == 0 ? dif : (2 * dif + (m - 1) * dea) / (m + 1);
            DIF.add(dif);
            DEA.add(dea);
            MACD.add(2 * (dif - dea));
        }
    }

    public ArrayList<Double> getDEA() {
        return DEA;
    }

    public ArrayList<Double> getDIF() {
        return DIF;
    }

    public ArrayList<Double> getMACD() {
        return MACD;
    }
}
