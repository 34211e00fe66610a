/*
 * Declares integer ids for the chart's indicator and auxiliary tabs as top-level constants, so
 * code elsewhere can pick or compare a tab by number. The values are not in numeric order: most
 * fall between -1 and 51, and a second block starts at 4000.
 */
package com.zenvora.chart.utils

/**
 * -1 lies below every other id here, so it can mark that no tab is selected.
 */
const val TAB_NONE = -1

const val TAB_MA = 1

const val TAB_CURRENT_VOL = 0

const val TAB_BOLL = 2

const val TAB_RSI = 6

const val TAB_KDJ = 5

const val TAB_CCI = 8

const val TAB_BIAS = 7

const val TAB_ZLZJ = 14

const val TAB_GSDZJ = 15

const val TAB_LRCE = 16

const val TAB_CMJKD = 17

const val TAB_ZLZJJLR = 18

const val TAB_JGZJ = 32

const val TAB_BXZJ = 23

const val TAB_SQUARE = 34

const val TAB_MACD = 4

const val TAB_VOL = 3

const val TAB_DMI = 9

const val TAB_BAR = 33

const val TAB_WR = 10

//资金流向

const val TAB_ZLZJJLR_1 = 19

/**
 * These ids continue the TAB_ZLZJJLR family at 19 to 22, then skip 23, which is TAB_BXZJ, and
 * resume at 24.
 */
const val TAB_ZLZJJLR_3 = 20

const val TAB_ZLZJJLR_5 = 21

const val TAB_ZLZJJLR_10 = 22

const val TAB_ZLZJJLR_20 = 24

const val TAB_GGBY = 37

const val TAB_GGHY = 38

const val TAB_GGYZ = 39

const val TAB_JGCW = 50

const val TAB_ZLXW = 49

const val TAB_DJGCWHC = 51

const val TAB_DAY_3 = 26

const val TAB_DAY_5 = 27

const val TAB_DAY_10 = 28

const val TAB_DAY_13 = 29

const val TAB_DAY_15 = 30

const val TAB_DAY_CUSTOM = 31

/**
 * TAB_DAY_1 is 25, and together with TAB_DAY_3 through TAB_DAY_CUSTOM it forms the consecutive run
 * 25 to 31.
 */
const val TAB_DAY_1 = 25

const val TAB_ZJS = 12

const val TAB_QBZJ = 13

const val TAB_HYLD = 36

const val TAB_BYLD = 35

const val TAB_HJJZ = 42

const val TAB_HJTD = 43

const val TAB_ZLQLZB = 45

const val TAB_CYC = 44

const val TAB_GDCC = 46

const val TAB_MUTUAL_FUND_NUMBER = 47

const val TAB_BRAR: Int = 41

const val TAB_OBV: Int = 40

const val TAB_HYS = 11

/**
 * This group starts at 4000, well above the small ids, so its values cannot collide with them.
 */
const val TAB_JGZF = 4000

const val TAB_JGZF_ZJCF = 4001

const val TAB_JGZF_DKJC =  4002

const val TAB_JGZF_CDHJD = 4003

const val TAB_JGZF_ZLNL = 4004

const val NONE = ""

const val TAB_SCYK = 48

const val TAB_ZSZF = 4003

const val TAB_ZSZF_CMJZ = 4005
