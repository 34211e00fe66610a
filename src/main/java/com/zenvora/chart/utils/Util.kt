/*
 * Extension helpers for a chart: they turn a period label into minutes, pick a theme colour from a
 * number's sign, and load drawable resources as bitmaps into string-keyed maps. The colour helpers
 * read ThemeConfig.themeConfig.common on every call instead of caching the colours. Each icon
 * helper builds a new map on every call, so callers should keep the returned map and look bitmaps
 * up by key. isDayKline takes a minute count such as toIntPeroid returns and compares it with one
 * day.
 */
package com.zenvora.chart.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import com.zenvora.chart.R
import com.zenvora.chart.config.ThemeConfig
import java.util.HashMap

// Maps a period label to its length in minutes.
fun String.toIntPeroid(): Int {
    // A month counts as 30 days, a quarter as four such months and a year as twelve, so "年K" gives
    // 60*24*30*12 = 518400. "五日" shares the value 5 with "5分". Any unknown label falls back to 1,
    // so the result is always at least 1.
    return when (this) {
        "1分" -> { 1 }
        "5分", "五日" -> { 5 }
        "15分" -> { 15 }
        "30分" -> { 30 }
        "60分" -> { 60 }
        "日K" -> { 60 * 24 }
        "周K" -> { 60 * 24 * 7 }
        "月K" -> { 60 * 24 * 30 }
        "季K" -> { 60 * 24 * 30 * 4 }
        "年K" -> { 60 * 24 * 30 * 12 }
        else -> { 1 }
    }
}

/**
 * Sign decides the colour: 3 gives up_color, -2 gives down_color and 0 gives eq_color.
 */
fun Int.getColorByValue(): Int {
    return when {
        this > 0 -> ThemeConfig.themeConfig.common.up_color
        this < 0 -> ThemeConfig.themeConfig.common.down_color
        else -> ThemeConfig.themeConfig.common.eq_color
    }
}
/**
 * Same rule as the Int version. NaN fails both comparisons and gets eq_color. So does -0.0,
 * because it is not below zero.
 */
fun Double.getColorByValue(): Int {
    return when {
        this > 0 -> ThemeConfig.themeConfig.common.up_color
        this < 0 -> ThemeConfig.themeConfig.common.down_color
        else -> ThemeConfig.themeConfig.common.eq_color
    }
}

/**
 * Every resource loaded here must resolve to a BitmapDrawable. A resource that loads as another
 * drawable type, or as null, makes the cast throw, and the whole map is lost.
 */
fun Context.getDrawableList() : HashMap<String, Bitmap> {
    val map: HashMap<String, Bitmap> = hashMapOf()
    map["OPEN"] = (ContextCompat.getDrawable(this, R.drawable.lock_open) as BitmapDrawable).bitmap
    map["CLOSE"] = (ContextCompat.getDrawable(this, R.drawable.lock_close) as BitmapDrawable).bitmap
    map["ADD"] = (ContextCompat.getDrawable(this, R.drawable.lock_add) as BitmapDrawable).bitmap
    map["MINUS"] = (ContextCompat.getDrawable(this, R.drawable.lock_minus) as BitmapDrawable).bitmap

    map["SMLYB"] = (ContextCompat.getDrawable(this, R.drawable.ic_smlyb) as BitmapDrawable).bitmap
    map["GGZJC"] = (ContextCompat.getDrawable(this, R.drawable.ic_ggzjc) as BitmapDrawable).bitmap
    map["GGYZX"] = (ContextCompat.getDrawable(this, R.drawable.ic_ggyzx) as BitmapDrawable).bitmap
    map["LHB"] = (ContextCompat.getDrawable(this, R.drawable.ic_lhb) as BitmapDrawable).bitmap
    map["BUY"] = (ContextCompat.getDrawable(this, R.drawable.ic_jinchang) as BitmapDrawable).bitmap
    map["SELL"] = (ContextCompat.getDrawable(this, R.drawable.ic_chuchang) as BitmapDrawable).bitmap
    // Each count has two keys: "5x" and "3x" hold the plain icons, and "5xs" and "3xs" hold the
    // star variants.
    map["5x"] = (ContextCompat.getDrawable(this, R.drawable.ic_zltj_5x) as BitmapDrawable).bitmap
    map["5xs"] = (ContextCompat.getDrawable(this, R.drawable.ic_zltj_5x_star) as BitmapDrawable).bitmap
    map["3x"] = (ContextCompat.getDrawable(this, R.drawable.ic_zltj_3x) as BitmapDrawable).bitmap
    map["3xs"] = (ContextCompat.getDrawable(this, R.drawable.ic_zltj_3x_star) as BitmapDrawable).bitmap

    map["YU_GRAY"] = (ContextCompat.getDrawable(this, R.drawable.ic_yu_gray) as BitmapDrawable).bitmap
    map["YU_RED"] = (ContextCompat.getDrawable(this, R.drawable.ic_yu_red) as BitmapDrawable).bitmap
    map["YU_PURPLE"] = (ContextCompat.getDrawable(this, R.drawable.ic_yu_purple) as BitmapDrawable).bitmap
    map["YUAN_RED"] = (ContextCompat.getDrawable(this, R.drawable.ic_yuan_red) as BitmapDrawable).bitmap
    map["YUAN_PURPLE"] = (ContextCompat.getDrawable(this, R.drawable.ic_yuan_purple) as BitmapDrawable).bitmap

    map["HANG_YELLOW"] = (ContextCompat.getDrawable(this, R.drawable.ic_hang_yellow) as BitmapDrawable).bitmap
    map["HANG_RED"] = (ContextCompat.getDrawable(this, R.drawable.ic_hang_red) as BitmapDrawable).bitmap
    map["HANG_PURPLE"] = (ContextCompat.getDrawable(this, R.drawable.ic_hang_purple) as BitmapDrawable).bitmap
    map["LUN_IN"] = (ContextCompat.getDrawable(this, R.drawable.ic_lun_in) as BitmapDrawable).bitmap
    map["LUN_OUT"] = (ContextCompat.getDrawable(this, R.drawable.ic_lun_out) as BitmapDrawable).bitmap
    map["LHB_ONE"] = (ContextCompat.getDrawable(this, R.drawable.ic_lhb_one) as BitmapDrawable).bitmap
    map["LHB_THREE"] = (ContextCompat.getDrawable(this, R.drawable.ic_lhb_three) as BitmapDrawable).bitmap
    map["LDZF_BOX"] = (ContextCompat.getDrawable(this, R.drawable.ic_ldzf_box) as BitmapDrawable).bitmap
    map["LDZF_GREEN_DOWN"] = (ContextCompat.getDrawable(this, R.drawable.ic_ldzf_green_down) as BitmapDrawable).bitmap
    map["LDZF_RED_UP"] = (ContextCompat.getDrawable(this, R.drawable.ic_ldzf_red_up) as BitmapDrawable).bitmap
    map["LDZF_CIRCLE"] = (ContextCompat.getDrawable(this, R.drawable.ic_ldzf_circle) as BitmapDrawable).bitmap
    map["LDZF_RED_1"] = (ContextCompat.getDrawable(this, R.drawable.ic_ldzf_red_1) as BitmapDrawable).bitmap
    map["LDZF_GREEN_1"] = (ContextCompat.getDrawable(this, R.drawable.ic_ldzf_green_1) as BitmapDrawable).bitmap
    map["LDZF_PURPLE_2"] = (ContextCompat.getDrawable(this, R.drawable.ic_ldzf_purple_2) as BitmapDrawable).bitmap
    map["LDZF_PURPLE_3"] = (ContextCompat.getDrawable(this, R.drawable.ic_ldzf_purple_3) as BitmapDrawable).bitmap
    map["LDZF_PURPLE_4"] = (ContextCompat.getDrawable(this, R.drawable.ic_ldzf_purple_4) as BitmapDrawable).bitmap
    map["LDZF_PURPLE_5"] = (ContextCompat.getDrawable(this, R.drawable.ic_ldzf_purple_5) as BitmapDrawable).bitmap
    // This key does not follow its resource name as the other LDZF keys do. It loads ic_nzlyd, so
    // renaming either one needs care.
    map["LDZF_LDNZLYD"] = (ContextCompat.getDrawable(this, R.drawable.ic_nzlyd) as BitmapDrawable).bitmap

    // The map holds 37 distinct keys. A lookup with any other key returns null.
    return map
}

/**
 * Uses the same cast rule as getDrawableList, but returns a separate five-entry map of tag icons,
 * so these keys never share a map with the ones above.
 */
fun Context.getLineIcons() : HashMap<String, Bitmap> {
    val map: HashMap<String, Bitmap> = hashMapOf()
    map["JGZF_TAG_MAI"] = (ContextCompat.getDrawable(this, R.drawable.ic_jgzf_tag_mai) as BitmapDrawable).bitmap
    map["JGZF_TAG_CHI"] = (ContextCompat.getDrawable(this, R.drawable.ic_jgzf_tag_chi) as BitmapDrawable).bitmap
    map["JGZF_TAG_JIA"] = (ContextCompat.getDrawable(this, R.drawable.ic_jgzf_tag_jia) as BitmapDrawable).bitmap
    map["JGZF_TAG_JIAN"] = (ContextCompat.getDrawable(this, R.drawable.ic_jgzf_tag_jian) as BitmapDrawable).bitmap
    map["JGZF_TAG_TUI"] = (ContextCompat.getDrawable(this, R.drawable.ic_jgzf_tag_tui) as BitmapDrawable).bitmap
    return map
}

/**
 * The threshold is 1440 minutes. "日K" and every longer period from toIntPeroid give true, while
 * "60分" gives 60 and is false.
 */
fun Int.isDayKline() = this >= 60 * 24
