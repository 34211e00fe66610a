/*
 * Builds and holds the chart color scheme as one shared static ThemeConfig, created for WHITE when
 * the class loads and replaced whole by setThemeConfig. ThemeConfig.Builder first builds Common
 * from the theme. It then hands that Common to the Kline, LineType, IndexType, MarkerView and AVG
 * builders, which copy shared values such as background from it and pick their other colors
 * through a switch on the theme. Every switch matches only WHITE by name and sends any other
 * value, which here means BLACK, to its default branch. Chart code reads colors straight from the
 * public int fields of themeConfig.
 */
package com.zenvora.chart.config;

import android.graphics.Color;

/**
 * 图表主题和配置
 */
public class ThemeConfig {
    /**
     * Public and mutable. setThemeConfig assigns a new object rather than editing this one, so a
     * reference fetched earlier keeps the colors of the old theme.
     */
    public static ThemeConfig themeConfig;
    /**
     * Static float shared by every caller, starting at 8; it is public and non-final, so any code
     * may change it.
     */
    public static float dash_devide = 8;
    /**
     * The new config is fully built before the assignment, so if building throws, the previous
     * config stays in place. A null theme throws NullPointerException at the switch in
     * Common.Builder.build.
     */
    public static void setThemeConfig(Theme theme) {
        themeConfig = new ThemeConfig.Builder(theme).build();
    }

    /**
     * Returns the theme stored on the shared instance: WHITE after class loading, until
     * setThemeConfig is called with another theme.
     */
    public static Theme getCurrentTheme() {
        return themeConfig.currentTheme;
    }

    /**
     * Base colors, built first because several section builders copy values out of this object.
     */
    public Common common;
    //K线图主题
    public Kline kline;
    //分时线型主题
    public LineType lineType;
    public IndexType indexType;

    public MarkerView markerView;

    public AVG avg;
    /**
     * The theme this config was built from; Builder.build sets it last.
     */
    public Theme currentTheme;

    static {
        // Runs when the class is initialized, after dash_devide, so themeConfig already holds a
        // WHITE config before any static method here returns.
        themeConfig = new ThemeConfig.Builder(Theme.WHITE).build();
    }


    /**
     * Package-private, so code outside this package can get a built config only through
     * setThemeConfig or the static block.
     */
    static class Builder {
        private Theme theme;

        public Theme getCurrentTheme() {
            return this.theme;
        }

        public Builder(Theme theme) {
            this.theme = theme;
        }

        /**
         * Order matters: Common must be built and stored first, because every later builder
         * receives config.common and reads from it. With a null Common, for example, Kline.Builder
         * would throw NullPointerException on common.background.
         */
        public ThemeConfig build() {
            ThemeConfig config = new ThemeConfig();
            config.common = new Common.Builder(theme).build();
            config.kline = new Kline.Builder(theme, config.common).build();
            config.lineType = new LineType.Builder(theme, config.common).build();
            config.indexType = new IndexType.Builder(theme, config.common).build();
            config.markerView = new MarkerView.Builder(theme, config.common).build();
            config.avg = new AVG.Builder(theme, config.common).build();
            config.currentTheme = this.theme;
            return config;
        }
    }

    /**
     * Theme-wide colors that the section classes copy. Background goes to every section except
     * MarkerView under WHITE, and up, eq and down go to the MarkerView value colors. Each int is a
     * packed ARGB value from Color.parseColor.
     */
    public static class Common {
        public int to_landscape_drawable;
        public int up_color;
        public int down_color;
        public int background;
        public int eq_color;
        public int gridline_color;
        public int gridtext_color;
        public int baseline_color;
        public int net_remind_background;


        /**
         * Takes only the theme because Common depends on nothing else; the other section builders
         * also take this Common.
         */
        static class Builder {
            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public Common build() {
                Common common = new Common();
                // Color.parseColor gives six-digit strings full opacity, so every color here is
                // opaque. A malformed string would throw IllegalArgumentException while the config
                // is being built.
                switch (theme) {
                    case WHITE:
                        common.net_remind_background = Color.parseColor("#ffffff");
                        common.background = Color.parseColor("#ffffff");
                        common.up_color = Color.parseColor("#E6353A");
                        common.eq_color = Color.parseColor("#333333");
                        common.down_color = Color.parseColor("#2CA93F");
                        common.gridline_color = Color.parseColor("#dedede");
                        common.gridtext_color = Color.parseColor("#b5b5b5");
                        common.baseline_color = Color.parseColor("#b7b7b7");
                        break;
                    // Reached for every theme except WHITE, which in the enum below means only
                    // BLACK.
                    default:
                        common.net_remind_background = Color.parseColor("#161616");
                        common.background = Color.parseColor("#0E0E0E");
                        common.up_color = Color.parseColor("#F22D2D");
                        common.eq_color = Color.parseColor("#FFFFFF");
                        common.down_color = Color.parseColor("#49DA61");
                        common.gridline_color = Color.parseColor("#680F0B");
                        common.gridtext_color = Color.parseColor("#767676");
                        common.baseline_color = Color.parseColor("#999999");//基准线颜色
                        break;
                }
                return common;
            }
        }
    }

    /**
     * Candlestick chart colors: up, down and unchanged candles, the highlight line and its label,
     * four extra candle colors, and the ma5 to ma120 line colors.
     */
    public static class Kline {
        public int background;
        public int candle_increasing_color;
        public int candle_decreasing_color;
        public int candle_immobile_color;
        public int high_light_color;
        public int high_light_label_color;
        public int high_light_label_bg_color;


        public int candle_red_color;
        public int candle_yellow_color;
        public int candle_green_color;
        public int candle_blue_color;

        public int ma5_color;
        public int ma10_color;
        public int ma20_color;
        public int ma30_color;
        public int ma60_color;
        public int ma120_color;


        /**
         * Keeps the already-built Common so background can be copied rather than parsed again.
         */
        static class Builder {
            private Theme theme;
            private Common common;

            public Builder(Theme theme, Common common) {
                this.theme = theme;
                this.common = common;
            }

            public Kline build() {
                Kline kline = new Kline();
                switch (theme) {
                    case WHITE:
                        // Copied from Common, so a change to Common.background for this theme also
                        // changes the K-line background.
                        kline.background = common.background;
                        // These strings repeat the ones used for Common.up_color and down_color
                        // under WHITE instead of reading those fields. Editing one place does not
                        // update the other.
                        kline.candle_increasing_color = Color.parseColor("#E6353A");
                        kline.candle_decreasing_color = Color.parseColor("#2CA93F");
                        kline.candle_immobile_color = Color.parseColor("#eeeeee");
                        kline.high_light_color = Color.parseColor("#323232");
                        kline.high_light_label_color = Color.parseColor("#ffffff");
                        kline.high_light_label_bg_color = Color.parseColor("#ff4c4c");
                        //白鸟颜色
                        kline.candle_red_color = Color.parseColor("#f4564d");
                        kline.candle_yellow_color = Color.parseColor("#ebc337");
                        kline.candle_green_color = Color.parseColor("#00b14f");
                        kline.candle_blue_color = Color.parseColor("#1f39ff");
                        //ma color
                        kline.ma5_color = Color.parseColor("#F7A636");
                        kline.ma10_color = Color.parseColor("#4F92EC");
                        kline.ma20_color = Color.parseColor("#ED8BE3");
                        kline.ma30_color = Color.parseColor("#22AFE4");
                        kline.ma60_color = Color.parseColor("#3ECC8E");
                        kline.ma120_color = Color.parseColor("#F66E48");
                        break;
                    default:
                        kline.background = common.background;
                        // Color.parseColor reads eight-digit strings with alpha first, so the
                        // leading FF makes these opaque. Their RGB is the same as Common.up_color
                        // and down_color under this theme.
                        kline.candle_increasing_color = Color.parseColor("#FFF22D2D");
                        kline.candle_decreasing_color = Color.parseColor("#FF49DA61");
                        kline.candle_immobile_color = Color.parseColor("#eeeeee");
                        kline.high_light_color = Color.parseColor("#595b61");
                        kline.high_light_label_color = Color.parseColor("#ffffff");
                        kline.high_light_label_bg_color = Color.parseColor("#ff4c4c");
                        //白鸟颜色
                        kline.candle_red_color = Color.parseColor("#F22D2D");
                        kline.candle_yellow_color = Color.parseColor("#FFF774");
                        kline.candle_green_color = Color.parseColor("#49DA61");
                        kline.candle_blue_color = Color.parseColor("#50ECFF");
                        //ma color
                        kline.ma5_color = Color.parseColor("#F6C601");
                        kline.ma10_color = Color.parseColor("#9C45F0");
                        kline.ma20_color = Color.parseColor("#EF6325");
                        kline.ma30_color = Color.parseColor("#9C45F0");
                        kline.ma60_color = Color.parseColor("#EF6325");
                        kline.ma120_color = Color.parseColor("#EF6325");
                        break;
                }
                return kline;
            }
        }
    }

    /**
     * Text, selection and border colors for the line-type section; background is taken from
     * Common.
     */
    public static class LineType {
        public int background;
        public int text_color;
        public int selected_text_color;
        public int selected_arrow_drawable;
        public int selected_border_color;

        static class Builder {
            private Theme theme;
            private Common common;


            public Builder(Theme theme, Common common) {
                this.theme = theme;
                this.common = common;
            }

            public LineType build() {
                LineType lineType = new LineType();
                switch (theme) {
                    case WHITE:
                        lineType.background = common.background;
                        lineType.text_color = Color.parseColor("#333333");
                        lineType.selected_text_color = Color.parseColor("#f4564d");
                        lineType.selected_border_color = Color.parseColor("#f4564d");
                        break;
                    // This default branch is the last one in the switch, so control leaves without
                    // a break.
                    default:
                        lineType.background = common.background;
                        lineType.text_color = Color.parseColor("#999999");
                        lineType.selected_text_color = Color.parseColor("#F4564D");
                        lineType.selected_border_color = Color.parseColor("#F4564D");

                }
                return lineType;

            }
        }
    }

    /**
     * Colors for the index-type section, including the selected-state background and the border
     * color and width.
     */
    public static class IndexType {
        public int background;
        public int text_color;
        public int text_selected_color;
        public int selected_background;
        public int selected_arrow_drawable;
        public int selected_border_color;
        public int border_color;
        public int border_width;

        static class Builder {
            private Theme theme;
            private Common common;


            public Builder(Theme theme, Common common) {
                this.theme = theme;
                this.common = common;
            }

            public IndexType build() {
                IndexType indexType = new IndexType();
                switch (theme) {
                    case WHITE:
                        indexType.background = common.background;
                        indexType.selected_background = common.background;//白天模式没有选中的背景颜色
                        indexType.text_color = Color.parseColor("#999999");
                        indexType.text_selected_color = Color.parseColor("#ff4c4c");
                        indexType.selected_border_color = Color.parseColor("#ff4c4c");
                        // The leading ff is alpha, so this border is opaque. Both themes use the
                        // same border color and a border_width of 1.
                        indexType.border_color = Color.parseColor("#ffdddddd");
                        indexType.border_width = 1;
                        break;
                    default:
                        indexType.background = common.background;
                        // Under BLACK the selected background is its own color, while under WHITE
                        // it equals background.
                        indexType.selected_background = Color.parseColor("#1d2228");
                        indexType.text_color = Color.parseColor("#999999");
                        indexType.text_selected_color = Color.parseColor("#e8e8e8");
                        indexType.selected_border_color = Color.parseColor("#115f9f");
                        indexType.border_color = Color.parseColor("#ffdddddd");
                        indexType.border_width = 1;

                }
                return indexType;

            }
        }
    }

    /**
     * Colors for the marker view. In both themes the value colors mirror Common's up, eq and down
     * colors, so marker values match the rest of the chart.
     */
    public static class MarkerView {
        public int background;
        public int border_color;
        public int title_color;
        public int label_color;
        public int value_up_color;
        public int value_down_color;
        public int value_eq_color;

        static class Builder {
            private Theme theme;
            private Common common;


            public Builder(Theme theme, Common common) {
                this.theme = theme;
                this.common = common;
            }

            public MarkerView build() {
                MarkerView markerView = new MarkerView();
                switch (theme) {
                    case WHITE:
                        // WHITE uses its own background and border colors instead of Common's.
                        markerView.background = Color.parseColor("#fafafa");
                        markerView.border_color = Color.parseColor("#66A6FF");
                        markerView.title_color = Color.parseColor("#585d66");
                        markerView.label_color = Color.parseColor("#999999");
                        markerView.value_up_color = common.up_color;
                        markerView.value_eq_color = common.eq_color;
                        markerView.value_down_color = common.down_color;
                        break;
                    default:
                        // Under BLACK, background and border both equal common.background, so the
                        // border has the same color as the fill.
                        markerView.background = common.background;
                        markerView.border_color = common.background;
                        markerView.title_color = Color.parseColor("#ffffff");
                        markerView.label_color = Color.parseColor("#c8c8c8");
                        markerView.value_up_color = common.up_color;
                        markerView.value_eq_color = common.eq_color;
                        markerView.value_down_color = common.down_color;

                }
                return markerView;

            }
        }
    }

    /**
     * Colors for the AVG section: the highlight line, point and label, plus the avg and close
     * lines. Background comes from Common.
     */
    public static class AVG {
        public int background;
        public int high_light_color;
        public int high_light_label_color;
        public int high_light_label_bg_color;
        public int high_light_point_color;
        public int avg_line_color;
        public int close_line_color;

        static class Builder {
            private Theme theme;
            private Common common;


            public Builder(Theme theme, Common common) {
                this.theme = theme;
                this.common = common;
            }

            public AVG build() {
                AVG avg = new AVG();
                switch (theme) {
                    case WHITE:
                        avg.background = common.background;
                        int line_color = Color.parseColor("#ffdddddd");
                        avg.high_light_color = Color.parseColor("#888888");
                        avg.high_light_point_color = Color.parseColor("#ffac00");
                        avg.high_light_label_color = Color.parseColor("#ffffff");
                        avg.high_light_label_bg_color = Color.parseColor("#333333");
                        // avg_line_color, high_light_point_color and high_light_label_color use
                        // the same strings in both themes. Only the highlight line, label
                        // background and close line colors differ between themes.
                        avg.avg_line_color = Color.parseColor("#ffac00");
                        avg.close_line_color = Color.parseColor("#4588d5");
                        break;
                    default:
                        avg.background = common.background;
                        avg.high_light_color = Color.parseColor("#595b61");
                        avg.high_light_point_color = Color.parseColor("#ffac00");
                        avg.high_light_label_color = Color.parseColor("#ffffff");
                        avg.high_light_label_bg_color = Color.parseColor("#ff4c4c");
                        avg.avg_line_color = Color.parseColor("#ffac00");
                        avg.close_line_color = Color.parseColor("#00BAFF");

                }
                return avg;

            }
        }
    }

    /**
     * Each builder switch names only WHITE, so BLACK, or any other constant, takes the default
     * branches.
     */
    public enum Theme {
        BLACK,
        WHITE,
    }

}
