package com.zenvora.http.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * Stock identity keyed by an id of the form "market.stockID"; equality and hash depend on the id
 * alone.
 */
public class Category implements Serializable,IRankTabList {

    private String id;
    private String market;
    private String stockID;
    private String stockName;
    private String verflag;
    public Double addPrice;
    public Long createTime;
    private BuySellSignData data;
    private MyFavoriteStock dataV2;
    private String I;
    private String N;
    private String S;
    private String name;
    private Quote quote;
    private int stockType;
    private boolean haveExpand;
    public Category(){}

    public Category(String id) {
        this.id = id;
        // The id must contain a dot: a null id throws NullPointerException and a dot-less id
        // throws ArrayIndexOutOfBoundsException in extractStockId.
        this.market =extractMarket(id);
        this.stockID = extractStockId(id);
    }

    public Category(String id, String stockName) {
        this.id = id;
        this.stockName = stockName;
        this.market =extractMarket(id);
        this.stockID = extractStockId(id);
    }

    public Category(Category category){
        apply(category);
    }

    public Category(String market, String stockID,String stockName) {
        this.market = market;
        this.stockID = stockID;
        this.stockName = stockName;
        id = market + "." + stockID;
    }

    /**
     * Copies only the non-null naming fields of other, so nulls never erase values already here.
     * Quote, data, stockType and expand state are not copied.
     */
    public boolean apply(Category other){
        if(other == null){
            return false;
        }
        this.I = other.I == null?I:other.I ;
        this.N = other.N == null?N:other.N ;
        this.S = other.S == null?S:other.S ;
        this.name = other.name == null?name:other.name ;
        this.id = other.id == null?id:other.id ;
        this.market = other.market == null?market:other.market ;
        this.stockID = other.stockID == null?stockID:other.stockID ;
        this.stockName = other.stockName == null?stockName:other.stockName ;
        this.verflag = other.verflag == null?verflag:other.verflag ;
        return true;
    }

    private void syncFieldValue(){
        if(isEmpty(id) && !isEmpty(I)){
            id = I;
        }

        if(isEmpty(market) && !isEmpty(id)){
            market = extractMarket(id);
        }

        if(isEmpty(stockID) && !isEmpty(id)){
            stockID = extractStockId(id);
        }

        if(isEmpty(stockName) && !isEmpty(getName())){
            stockName = getName();
        }

        if(isEmpty(stockName) && !isEmpty(getN())){
            stockName = getN();
        }

        if(isEmpty(id) && !isEmpty(market) && !isEmpty(stockID)){
            id = getMarket() +"."+ getStockID();
        }

    }

    public static boolean isEmpty(String s){
        return s == null || s.length() == 0;
    }

    public String getId() {
        // Getters run syncFieldValue, so reading can change fields.
        syncFieldValue();
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarket() {
        syncFieldValue();
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getStockID() {
        syncFieldValue();
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public String getStockName() {
        syncFieldValue();
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getVerflag() {
        return this.verflag;
    }

    public void setVerflag(String verflag) {
        this.verflag = verflag;
    }

    public String getI() {
        return this.I;
    }

    public void setI(String i) {
        this.I = i;
    }

    public String getN() {
        return this.N;
    }

    public void setN(String n) {
        this.N = n;
    }

    public String getS() {
        return this.S;
    }

    public void setS(String s) {
        this.S = s;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Quote getQuote() {
        return this.quote;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public boolean isHaveExpand() {
        return haveExpand;
    }

    public void setHaveExpand(boolean haveExpand) {
        this.haveExpand = haveExpand;
    }

    public BuySellSignData getData() {
        return data;
    }

    public void setData(BuySellSignData data) {
        this.data = data;
    }

    public MyFavoriteStock getDataV2() {
        return dataV2;
    }

    public void setDataV2(MyFavoriteStock dataV2) {
        this.dataV2 = dataV2;
    }

    /**
     * Strips the market prefix by length: ("SH600000", "SH", name) gives stockID "600000" and id
     * "SH.600000". Throws if marketAndId is shorter than market.
     */
    public static Category create(String marketAndId, String market, String stockName) {
        return new Category(market, marketAndId.substring(market.length()), stockName);
    }

    /**
     * Compares getId(), which may derive the id first. Two objects whose ids stay null are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null){
            return false;
        }
        if (!(obj instanceof Category)) {
            return false;
        }

        Category other = (Category) obj;
        return Objects.equals(getId(),other.getId());
    }

    @Override
    public final int hashCode() {
        // Must stay consistent with equals. setId changes the hash, so an instance must not be
        // changed while it is held in a hash set or map.
        String curId = getId();
        return curId != null ? curId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Reads the raw fields without syncing, so it can show nulls that the getters would fill.
        return "Category{" +
                "id='" + id + '\'' +
                ", market='" + market + '\'' +
                ", stockID='" + stockID + '\'' +
                ", stockName='" + stockName + '\'' +
                '}';
    }

    /**
     * Text before the first dot; a dot-less value is returned whole.
     */
    public static String extractMarket(String v) {
        return v.split("\\.")[0];
    }

    public static String extractStockId(String v) {
        // Text between the first and second dots. Throws ArrayIndexOutOfBoundsException when there
        // is no dot or only a trailing dot.
        return v.split("\\.")[1];
    }
}
