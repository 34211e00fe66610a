package com.norroro.quote.webservice

//板块热度 板块数据
data class BkStrengthData(
    val title: String,                    //频道名称
    val id: String,                       //频道ID
    val name: String,                     //板块名称
    val chgPct: String?,                  //涨跌幅
    val turnoverRate: String,             //换手率
    val strength: String?,                //热度
    val strengthRank: Int,      //热度排名
    val rankTotal: Int,           //总数
    val rotationStatus: Boolean,     //是否轮动
    val rotationRank: Int,          //轮动排名
    val rotationIndex: String?,           //轮动因子
    val rotationAcceleration: String?,    //轮动加速因子
    val northCirculationHoldPct:String?,        //北向资金流通股持股占比
    val northCirculationHoldPctChg:String?,     //北向资金持股占比变动
    val netInflowChgPctM_L_XL:String?,     //主力资金净流入占比
    val netInflowValM_L_XL:String?,   //主力资金净额
    val marginNetVal:String?,     //融资融券净额
    val instHoldValChgPct:String?,    //机构持仓变动占比
    val tradeDate: Long,                        //板块交易日
    val updateTime: String,               //板块数据更新时间
)
