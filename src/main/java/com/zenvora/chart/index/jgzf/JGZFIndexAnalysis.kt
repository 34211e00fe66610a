/*
 * Turns a list of K-line quotes that carry fund trade records into candle entries plus a LineData
 * of holding lines for the chart. toMaValuesGroup walks the quotes once, refilling the caller's
 * candle list. It groups consecutive quotes that share the same trade record into a segment, whose
 * type comes from the record's isReal, action, adjVolChg and inferCountContinuous fields.
 * addEntryToList extends the open segment with points at costPrice (red) and, for some types, at
 * price (green). addLineToList closes a segment by turning its line type into one or two render
 * types, and createLineData then builds a solid or dashed data set for each, some with an icon
 * tag.
 */
package com.zenvora.chart.index.jgzf

import android.graphics.Color
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.IconLineEntry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.chart.chart.BaseKLineChart
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.utils.getLineIcons
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.VnsPrivFundsTradeRecordsData

/**
 * Holds no per-call state apart from constants: every working list lives inside toMaValuesGroup,
 * so separate calls do not affect each other.
 */
internal object JGZFIndexAnalysis {

    /**
     * Segment types used while scanning, with -1 meaning no open segment. addLineToList maps them
     * to the separate TYPE_ codes below, so the two sets must not be mixed.
     */
    private const val LINE_TYPE_RED_SOLID_LINE_MAI = 0
    private const val LINE_TYPE_RED_SOLID_LINE_CHI = 1
    private const val LINE_TYPE_RED_SOLID_LINE_JIA = 2
    private const val LINE_TYPE_RED_GREEN_SOLID_LINE_JIAN = 3
    private const val LINE_TYPE_RED_DASHED_LINE = 4
    private const val LINE_RED_GREEN_DASHED_LINE = 5
    private const val LINE_TYPE_RED_DASHED_LINE_TUI = 6
    private const val LINE_TYPE_RED_DASHED_LINE_TUI_GREEN = 7

    /**
     * Render types stored with each finished point list and read by createLineData; a code it does
     * not match gets no data set.
     */
    private const val TYPE_SOLID_RED_MAI = 0
    private const val TYPE_SOLID_RED_CHI = 1
    private const val TYPE_SOLID_RED_JIA = 2
    private const val TYPE_SOLID_RED = 3
    private const val TYPE_SOLID_RED_JIAN = 8
    private const val TYPE_SOLID_GREEN = 4
    private const val TYPE_DASHED_RED = 5
    private const val TYPE_DASHED_GREEN = 6
    private const val TYPE_DASHED_RED_TUI = 7
    /**
     * Fixed colour for every green (price) line, unlike red, which follows the theme.
     */
    private val COLOR_GREEN = Color.parseColor("#FF006036")
    /**
     * Read from the theme once, on first use; a theme switched later does not change lines built
     * afterwards.
     */
    private val red by lazy {
        ThemeConfig.themeConfig.kline.candle_red_color
    }

    /**
     * Clears candleValues and refills it with one candle per quote in quote order. Example with
     * isReal 1: quotes 0–3 with records A(open, costPrice 10), A, B(decrease, costPrice 10, price
     * 12), B give a MAI line (0,10),(1,10). They then give a JIAN red line (1,10),(2,10),(3,10)
     * and a green line (2,12),(3,12); the icon flag is set on (1,10) of the MAI line and on
     * (3,10).
     */
    internal fun toMaValuesGroup(
        chart: BaseKLineChart,
        candleValues: ArrayList<CandleEntry>,
        klineQuoteList: ArrayList<KlineQuote>
    ): LineData {
        candleValues.clear()
        // The open segment's point lists. When a segment closes they are replaced, not cleared,
        // because addLineToList keeps references to them.
        var redjgzfLine: ArrayList<IconLineEntry> = ArrayList()
        var greenjgzfLine: ArrayList<Entry> = ArrayList()
        //存放需要绘制的jgzf线的点的集合和线的类型
        val jgzfLineList = ArrayList<Pair<Int, ArrayList<out Entry>>>()
        // Last record that opened or closed a segment; it is never set back to null, so quotes
        // with no record between two equal records do not break the segment.
        var lastVnsData: VnsPrivFundsTradeRecordsData? = null
        //线的类型
        var lineType: Int = -1
        //记录上一个点的明股的值
        var redLastY = -1F
        //记录一个点的联立股的值
        var greenLastY = -1F
        // Every quote adds a candle; points are added only while a segment is open.
        klineQuoteList.forEachIndexed { index, klineQuote ->
            candleValues.add(chart.createCandleEntry(index, klineQuote))
            val vns = klineQuote.vnsPrivFundsTradeRecordsData
            // Entered only when the record changes to a different non-null one, including the
            // first record. A null record after a non-null one fails both this test and the
            // else-if below and adds nothing, so vns is never null inside this block.
            if (vns != lastVnsData && (lastVnsData == null || vns != null)) {
                // A missing action, close or ignore ends the open segment instead of starting one
                // (else branch).
                if (vns != null && vns.action != null &&
                    "close" != vns.action && "ignore" != vns.action
                ) {
                    // Only branches that yield a real type update redLastY/greenLastY. For -1 the
                    // old prices stay, but addEntryToList ignores -1, so they are not drawn.
                    val newLineType = when {
                        // Records with isReal 1 draw solid lines; all others draw dashed ones,
                        // split by inferCountContinuous.
                        vns.isReal == 1 -> {
                            when {
                                "open" == vns.action -> {
                                    //买
                                    redLastY = vns.costPrice
                                    LINE_TYPE_RED_SOLID_LINE_MAI
                                }

                                "no-change" == vns.action -> {
                                    //持
                                    redLastY = vns.costPrice
                                    LINE_TYPE_RED_SOLID_LINE_CHI
                                }

                                "increase" == vns.action -> {
                                    //加
                                    redLastY = vns.costPrice
                                    LINE_TYPE_RED_SOLID_LINE_JIA
                                }

                                "decrease" == vns.action -> {
                                    //减
                                    redLastY = vns.costPrice
                                    // decrease draws both a red line at costPrice and a green line
                                    // at price.
                                    greenLastY = vns.price
                                    LINE_TYPE_RED_GREEN_SOLID_LINE_JIAN
                                }

                                // Any other real action with a positive adjVolChg is drawn like
                                // increase. Otherwise lineType is reset to -1 before addLineToList
                                // runs, so the previous segment is discarded instead of saved.
                                vns.adjVolChg > 0f -> {
                                    redLastY = vns.costPrice
                                    LINE_TYPE_RED_SOLID_LINE_JIA
                                }

                                else -> {
                                    //上一组点不再保存
                                    lineType = -1
                                    -1
                                }
                            }
                        }

                        // More than one continuous inference gives dashed lines with no icon tag,
                        // and a single one gives the TUI variants, whose red line carries the TUI
                        // tag. Actions other than reduce-out and squeeze-out yield -1 in both
                        // cases.
                        vns.inferCountContinuous > 1 -> {
                            when (vns.action) {
                                //撤
                                "reduce-out" -> {
                                    redLastY = vns.costPrice
                                    greenLastY = vns.price
                                    LINE_RED_GREEN_DASHED_LINE
                                }
                                //逼
                                "squeeze-out" -> {
                                    redLastY = vns.costPrice
                                    LINE_TYPE_RED_DASHED_LINE
                                }
                                else -> {
                                    -1
                                }
                            }
                        }

                        else -> {
                            when (vns.action) {
                                //退
                                "reduce-out" -> {
                                    redLastY = vns.costPrice
                                    greenLastY = vns.price
                                    LINE_TYPE_RED_DASHED_LINE_TUI_GREEN
                                }
                                //逼
                                "squeeze-out" -> {
                                    redLastY = vns.costPrice
                                    LINE_TYPE_RED_DASHED_LINE_TUI
                                }
                                else -> {
                                    -1
                                }
                            }
                        }
                    }
                    //保存上一组点到列表里
                    addLineToList(
                        lineType,
                        jgzfLineList,
                        redjgzfLine,
                        greenjgzfLine
                    )
                    //重新为今股走封的点赋值
                    val newRedjgzfLine: ArrayList<IconLineEntry> = ArrayList()
                    // The green line is never seeded with the previous point, so it starts at the
                    // new record's own quote.
                    greenjgzfLine = ArrayList()
                    //上一组线的最后一个点画图标，并作为新一组线的起点
                    if (redjgzfLine.isNotEmpty()) {
                        // The old segment's last point gets the icon flag, and a separate entry
                        // with its x, y and data starts the new red line, so consecutive red lines
                        // join without a gap. After a close, redjgzfLine still holds the closed
                        // list, so the next segment starts from that list's last point.
                        val li: IconLineEntry = redjgzfLine[redjgzfLine.size - 1]
                        li.needDrawIcon = true
                        newRedjgzfLine.add(IconLineEntry(li.x, li.y, li.data))
                    }
                    // Adds this quote's first point. With -1 nothing is added; only the
                    // carried-over point stays, and it is never saved because lineType becomes -1.
                    addEntryToList(
                        newLineType,
                        index,
                        redLastY,
                        greenLastY,
                        klineQuote,
                        newRedjgzfLine,
                        greenjgzfLine
                    )
                    redjgzfLine = newRedjgzfLine
                    lineType = newLineType
                } else {
                    //保存上一组点到列表里
                    addLineToList(
                        lineType,
                        jgzfLineList,
                        redjgzfLine,
                        greenjgzfLine
                    )
                    // redjgzfLine is kept here, not replaced; quotes that repeat the same closing
                    // record then add nothing because lineType is -1.
                    lineType = -1
                }
                lastVnsData = vns
            } else if (vns == lastVnsData) {
                // Same record as before: extend the open segment with a flat point at the stored
                // prices; nothing is added while lineType is -1.
                addEntryToList(
                    lineType,
                    index,
                    redLastY,
                    greenLastY,
                    klineQuote,
                    redjgzfLine,
                    greenjgzfLine
                )
            }
        }
        //保存最后一组点到列表里
        addLineToList(
            lineType,
            jgzfLineList,
            redjgzfLine,
            greenjgzfLine
        )
        // The saved pair holds this same list, so setting the flag after addLineToList still
        // reaches the drawn data.
        if (redjgzfLine.isNotEmpty()) {
            //最后一个点需要画图标
            redjgzfLine[redjgzfLine.size - 1].needDrawIcon = true
        }
        return createLineData(chart, jgzfLineList)
    }

    //将点转成数据并且设置线的类型
    private fun createLineData(
        chart: BaseKLineChart,
        jgzfLineList: ArrayList<Pair<Int, ArrayList<out Entry>>>
    ): LineData {
        // Data sets keep jgzfLineList order. Solid render types use createLineDataSet and dashed
        // ones use createDashedLineDataSet.
        val dataSets = ArrayList<ILineDataSet>()
        jgzfLineList.forEach { data ->
            when (data.first) {

                //设置明股的icon
                TYPE_SOLID_RED_MAI -> {
                    // Red sets share the lazily read theme colour. The MAI, CHI, JIA, JIAN and TUI
                    // sets each get their own tag string plus the icon map from getLineIcons; the
                    // green and plain dashed sets get neither.
                    val set = chart.createLineDataSet(
                        maAvgPxValues = data.second as List<Entry>,
                        label = "JGZF",
                        color = red
                    )
                    set.setIcon("JGZF_TAG_MAI")
                    set.setBitmapHashMap(chart.context.getLineIcons())
                    dataSets.add(set)
                }

                TYPE_SOLID_RED_CHI -> {
                    val set = chart.createLineDataSet(
                        maAvgPxValues = data.second as List<Entry>,
                        label = "JGZF",
                        color = red
                    )
                    set.setIcon("JGZF_TAG_CHI")
                    set.setBitmapHashMap(chart.context.getLineIcons())
                    dataSets.add(set)
                }

                TYPE_SOLID_RED_JIA -> {
                    val set = chart.createLineDataSet(
                        maAvgPxValues = data.second as List<Entry>,
                        label = "JGZF",
                        color = red
                    )
                    set.setIcon("JGZF_TAG_JIA")
                    set.setBitmapHashMap(chart.context.getLineIcons())
                    dataSets.add(set)
                }

                TYPE_SOLID_RED -> {
                    val set = chart.createLineDataSet(
                        maAvgPxValues = data.second as List<Entry>,
                        label = "JGZF",
                        color = red
                    )
                    dataSets.add(set)
                }

                TYPE_SOLID_RED_JIAN -> {
                    val set = chart.createLineDataSet(
                        maAvgPxValues = data.second as List<Entry>,
                        label = "JGZF",
                        color = red
                    )
                    set.setIcon("JGZF_TAG_JIAN")
                    set.setBitmapHashMap(chart.context.getLineIcons())
                    dataSets.add(set)
                }

                // Green solid lines come only from JIAN segments, right after the red JIAN set
                // added for the same segment.
                TYPE_SOLID_GREEN -> {
                    dataSets.add(
                        chart.createLineDataSet(
                            maAvgPxValues = data.second as List<Entry>,
                            label = "JGZF",
                            color = COLOR_GREEN
                        )
                    )
                }

                // Produced both by squeeze-out with more than one continuous inference and by the
                // red half of the multi-inference reduce-out segment.
                TYPE_DASHED_RED -> {
                    //画虚线
                    dataSets.add(
                        chart.createDashedLineDataSet(
                            maAvgPxValues = data.second as ArrayList<Entry>,
                            label = "JGZF",
                            color = red
                        )
                    )
                }

                //两个虚线的线
                TYPE_DASHED_GREEN -> {
                    //画虚线
                    dataSets.add(
                        chart.createDashedLineDataSet(
                            maAvgPxValues = data.second as ArrayList<Entry>,
                            label = "JGZF",
                            color = COLOR_GREEN
                        )
                    )
                }

                TYPE_DASHED_RED_TUI -> {
                    val set = chart.createDashedLineDataSet(
                        maAvgPxValues = data.second as ArrayList<Entry>,
                        label = "JGZF",
                        color = red
                    )
                    set.setIcon("JGZF_TAG_TUI")
                    set.setBitmapHashMap(chart.context.getLineIcons())
                    dataSets.add(set)
                }
            }
        }
        return LineData(dataSets)
    }

    /*
      创建点
      lineType：线的类型
      index：kline的index
      redLastY：costPrice
      greenLastY：price
      klineQuote：K线数据
      redjgzfLine：明股，联股列表
      greenjgzfLine：退回的联股列表
     */
    private fun addEntryToList(
        lineType: Int,
        index: Int,
        redLastY: Float,
        greenLastY: Float,
        klineQuote: KlineQuote,
        redjgzfLine: ArrayList<IconLineEntry>,
        greenjgzfLine: ArrayList<Entry>,
    ) {
        // Points take x from the quote index and y from the stored price, so every segment is a
        // horizontal line. Unknown types and -1 add nothing, and two-line types add one point to
        // each list at the same x.
        when (lineType) {
            LINE_TYPE_RED_SOLID_LINE_MAI, LINE_TYPE_RED_SOLID_LINE_CHI,
            LINE_TYPE_RED_SOLID_LINE_JIA, LINE_TYPE_RED_DASHED_LINE,
            LINE_TYPE_RED_DASHED_LINE_TUI -> {
                redjgzfLine.add(
                    IconLineEntry(
                        index.toFloat(),
                        redLastY,
                        klineQuote
                    )
                )
            }

            LINE_TYPE_RED_GREEN_SOLID_LINE_JIAN, LINE_RED_GREEN_DASHED_LINE,
            LINE_TYPE_RED_DASHED_LINE_TUI_GREEN -> {
                redjgzfLine.add(
                    IconLineEntry(
                        index.toFloat(),
                        redLastY,
                        klineQuote
                    )
                )
                greenjgzfLine.add(
                    IconLineEntry(
                        index.toFloat(),
                        greenLastY,
                        klineQuote
                    )
                )
            }
        }
    }

    /**
     * Closes a segment by storing references to its lists, not copies, under the render type. -1
     * stores nothing, which is how dropped segments are discarded, and two-line types add the red
     * pair before the green one.
     */
    private fun addLineToList(
        lineType: Int,
        jgzfLineList: ArrayList<Pair<Int, ArrayList<out Entry>>>,
        redjgzfLine: ArrayList<IconLineEntry>,
        greenjgzfLine: ArrayList<Entry>
    ) {
        when (lineType) {
            LINE_TYPE_RED_SOLID_LINE_MAI -> {
                jgzfLineList.add(Pair(TYPE_SOLID_RED_MAI, redjgzfLine))
            }

            LINE_TYPE_RED_SOLID_LINE_CHI -> {
                jgzfLineList.add(Pair(TYPE_SOLID_RED_CHI, redjgzfLine))
            }

            LINE_TYPE_RED_SOLID_LINE_JIA -> {
                jgzfLineList.add(Pair(TYPE_SOLID_RED_JIA, redjgzfLine))
            }
            //明股连股走封
            LINE_TYPE_RED_GREEN_SOLID_LINE_JIAN -> {
                jgzfLineList.add(Pair(TYPE_SOLID_RED_JIAN, redjgzfLine))
                jgzfLineList.add(Pair(TYPE_SOLID_GREEN, greenjgzfLine))
            }

            LINE_TYPE_RED_DASHED_LINE -> {
                jgzfLineList.add(Pair(TYPE_DASHED_RED, redjgzfLine))
            }

            LINE_RED_GREEN_DASHED_LINE -> {
                jgzfLineList.add(Pair(TYPE_DASHED_RED, redjgzfLine))
                jgzfLineList.add(Pair(TYPE_DASHED_GREEN, greenjgzfLine))
            }

            LINE_TYPE_RED_DASHED_LINE_TUI -> {
                jgzfLineList.add(Pair(TYPE_DASHED_RED_TUI, redjgzfLine))
            }
            //退的线
            LINE_TYPE_RED_DASHED_LINE_TUI_GREEN -> {
                jgzfLineList.add(Pair(TYPE_DASHED_RED_TUI, redjgzfLine))

                jgzfLineList.add(Pair(TYPE_DASHED_GREEN, greenjgzfLine))
            }
        }
    }

}
