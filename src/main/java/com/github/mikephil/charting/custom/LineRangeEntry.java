package com.github.mikephil.charting.custom;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

/**
 * One point of a range series. x and y place it, and h and l give the upper and lower edges of the
 * drawn band. type picks how LineRangeRenderer draws the segment from this entry to the next.
 */
public class LineRangeEntry extends Entry {

    private String lineColor;
    /**
     * Upper and lower band edges in chart y units. Nothing here enforces h >= l, and cross
     * colouring compares the two.
     */
    private double h;
    private double l;
    private String fillColor;
    /**
     * Must not be null for any entry that gets drawn. LineRangeRenderer switches on it, and a
     * switch on a null String throws NullPointerException.
     */
    private String type;
    private String iconName;
    private String des;

    /**
     * Int colour used by rect segments. It stays 0 unless setColor is called, because no
     * constructor sets it.
     */
    private int mColor;

    /**
     * 构造函数
     *
     * @param x     x值
     * @param y     y值
     * @param data  数据
     * @param color 线颜色
     */
    public LineRangeEntry(float x, float y, Object data, String color) {
        // Leaves h and l at 0 and type empty. An empty type matches no case in the renderer's
        // switch, so such an entry draws nothing.
        this(x, y, data, color, 0, 0, null, "", null, null);
    }

    public LineRangeEntry(float x, float y, Object data, String color, String type, String des, String iconName) {
        this(x, y, data, color, 0, 0, null, type, des, iconName);
    }

    /**
     * 构造函数
     *
     * @param x    x值
     * @param y    y值
     * @param data 数据
     * @param h    最高
     * @param l    最低
     * @param type 类型
     */
    public LineRangeEntry(float x, float y, Object data, double h, double l, String type) {
        this(x, y, data, null, h, l, null, type, null, null);
    }

    /**
     * 构造函数
     *
     * @param x         x值
     * @param y         y值
     * @param lineColor 线颜色
     * @param h         最高
     * @param l         最低
     * @param fillColor 填充颜色
     * @param type      类型
     * @param des       描述
     * @param iconName  图标名称
     */
    public LineRangeEntry(float x, float y, String lineColor, double h, double l, String fillColor, String type, String des, String iconName) {
        super(x, y);
        this.lineColor = lineColor;
        this.h = h;
        this.l = l;
        this.fillColor = fillColor;
        this.type = type;
        this.des = des;
        this.iconName = iconName;
    }

    /**
     * 构造函数
     *
     * @param x         x值
     * @param y         y值
     * @param data      数据
     * @param color     线颜色
     * @param h         最高
     * @param l         最低
     * @param fillColor 填充颜色
     * @param type      类型
     * @param des       描述
     * @param iconName  图标名称
     */
    public LineRangeEntry(float x, float y, Object data, String color, double h, double l, String fillColor, String type, String des, String iconName) {
        super(x, y, data);
        this.lineColor = color;
        this.h = h;
        this.l = l;
        this.fillColor = fillColor;
        this.type = type;
        this.des = des;
        this.iconName = iconName;
    }

    /**
     * 构造函数
     *
     * @param x         x值
     * @param y         y值
     * @param icon      图标
     * @param color     线颜色
     * @param h         最高
     * @param l         最低
     * @param fillColor 填充颜色
     * @param type      类型
     * @param des       描述
     * @param iconName  图标名称
     */
    public LineRangeEntry(float x, float y, Drawable icon, String color, double h, double l, String fillColor, String type, String des, String iconName) {
        super(x, y, icon);
        this.lineColor = color;
        this.h = h;
        this.l = l;
        this.fillColor = fillColor;
        this.type = type;
        this.des = des;
        this.iconName = iconName;
    }

    /**
     * 构造函数
     *
     * @param x          x值
     * @param y          y值
     * @param icon       图标
     * @param color      颜色
     * @param h          最高
     * @param l          最低
     * @param otherColor 用来填充柱线的颜色
     * @param data       General data object
     * @param type       类型
     * @param des        描述
     * @param iconName   图标名称
     */
    public LineRangeEntry(float x, float y, Drawable icon, Object data, String color, double h, double l, String otherColor, String type, String des, String iconName) {
        super(x, y, icon, data);
        this.lineColor = color;
        this.h = h;
        this.l = l;
        this.fillColor = otherColor;
        this.type = type;
        this.des = des;
        this.iconName = iconName;
    }

    @Override
    public float getY() {
        return super.getY();
    }

    /**
     * Rebuilt through the data constructor. The copy keeps x, y, data and the string fields, but
     * not the icon or the int colour from setColor.
     */
    @Override
    public LineRangeEntry copy() {
        return new LineRangeEntry(getX(), getY(), getData(), getLineColor(), getH(), getL(), getFillColor(), getType(), getDes(), getIconName());
    }

    /**
     * 获取线颜色
     *
     * @return
     */
    public String getLineColor() {
        return lineColor;
    }

    /**
     * 设置线颜色
     *
     * @param lineColor
     */
    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public double getH() {
        return h;
    }

    public void setH(double h) {
        this.h = h;
    }

    public double getL() {
        return l;
    }

    public void setL(double l) {
        this.l = l;
    }

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }
}
