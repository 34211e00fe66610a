/*
 * Declares the app's REST endpoints for Retrofit. Each method's annotations give the HTTP verb, a
 * relative path and where every argument goes: a path segment, a query, a body or form fields. The
 * return type names the envelope the reply is parsed into, usually HttpResp, HttpListResp or
 * HttpListInfoResp, and sometimes a raw JSONObject. Every call returns an RxJava Observable, so
 * nothing is sent until something subscribes, and each subscription sends its own request. Methods
 * without a Scope annotation use the default base URL; the others name a host key such as base,
 * stage_quote_api, socket_api, quote_base_api or crm. Kotlin default arguments fill in omitted
 * values before Retrofit builds the URL.
 */
package com.zenvora.http

import com.blankj.utilcode.util.AppUtils
import com.dx168.retrofit.router.Scope
import com.zenvora.base.bean.BannerData
import com.zenvora.http.bean.About
import com.zenvora.http.bean.Account
import com.zenvora.http.bean.AccountLogin
import com.zenvora.http.bean.Advice
import com.zenvora.http.bean.AdviserNotice
import com.zenvora.http.bean.AllFunctions
import com.zenvora.http.bean.AllShortCut
import com.zenvora.http.bean.ArticleInfo
import com.zenvora.http.bean.AuthInfoBody
import com.zenvora.http.bean.AuthInfoData
import com.zenvora.http.bean.BindPhoneBody
import com.zenvora.http.bean.BindPhoneData
import com.zenvora.http.bean.BindWeiChatData
import com.zenvora.http.bean.BindingGetuiReq
import com.zenvora.http.bean.BlockData
import com.zenvora.http.bean.BlockRankData
import com.zenvora.http.bean.BookLive
import com.zenvora.http.bean.BulletinNewestData
import com.zenvora.http.bean.CapitalInfoTotal
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.ChildLessonPackage
import com.zenvora.http.bean.ClassInfo
import com.zenvora.http.bean.ClassShowInfo
import com.zenvora.http.bean.ClickInNum
import com.zenvora.http.bean.ClickLike
import com.zenvora.http.bean.ClickPost
import com.zenvora.http.bean.CmfbDerHisData
import com.zenvora.http.bean.CmfbEnergyHisData
import com.zenvora.http.bean.CommentInfo
import com.zenvora.http.bean.CompanyInfoData
import com.zenvora.http.bean.ConsistencyData
import com.zenvora.http.bean.ConsistencyListData
import com.zenvora.http.bean.CostomerInfo
import com.zenvora.http.bean.CountConfig
import com.zenvora.http.bean.Course
import com.zenvora.http.bean.CoursesAnalysesData
import com.zenvora.http.bean.CoursesLiveConsultsData
import com.zenvora.http.bean.CoursesLotteriesData
import com.zenvora.http.bean.DiagnoseNewData
import com.zenvora.http.bean.DigGoldDiagnoseInfo
import com.zenvora.http.bean.DigGoldSelectStockInfo
import com.zenvora.http.bean.DpFundsInfo
import com.zenvora.http.bean.DuBandData
import com.zenvora.http.bean.FinanceFactor
import com.zenvora.http.bean.FundInBlock
import com.zenvora.http.bean.FundInStock
import com.zenvora.http.bean.FundNorthDetail
import com.zenvora.http.bean.FundNorthHistory
import com.zenvora.http.bean.FundNorthOrangization
import com.zenvora.http.bean.FundsFlow
import com.zenvora.http.bean.FundsFlowHistory
import com.zenvora.http.bean.FundsInflowTop5
import com.zenvora.http.bean.FundsOutflowTop5
import com.zenvora.http.bean.FxsyzxInfo
import com.zenvora.http.bean.GGZJCDetailInfo
import com.zenvora.http.bean.GGZJCInfo
import com.zenvora.http.bean.GGyzxData
import com.zenvora.http.bean.GGzjcSignal
import com.zenvora.http.bean.GMQXBInfo
import com.zenvora.http.bean.HYSJBean
import com.zenvora.http.bean.HistoryMaxIncreaseData
import com.zenvora.http.bean.HistoryNotesInfo
import com.zenvora.http.bean.HistoryStockRecord
import com.zenvora.http.bean.HoldDetailData
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.http.bean.HoldTranceOrAnalyse
import com.zenvora.http.bean.HolderPledge
import com.zenvora.http.bean.HomeShortCut
import com.zenvora.http.bean.HotStockRank
import com.zenvora.http.bean.HotspotTheme
import com.zenvora.http.bean.HqServersData
import com.zenvora.http.bean.IndexBean
import com.zenvora.http.bean.IndexCode
import com.zenvora.http.bean.Indicators
import com.zenvora.http.bean.Industry
import com.zenvora.http.bean.IndustryScore
import com.zenvora.http.bean.InfoCollectionBody
import com.zenvora.http.bean.InvestBack
import com.zenvora.http.bean.InvestPreference
import com.zenvora.http.bean.JGDXBkInfo
import com.zenvora.http.bean.JGDXStockInfo
import com.zenvora.http.bean.JGDYBkBean
import com.zenvora.http.bean.JGDYInfo
import com.zenvora.http.bean.JGZCBkInfo
import com.zenvora.http.bean.KitInfo
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.KlineQuoteData
import com.zenvora.http.bean.LDZFSignal
import com.zenvora.http.bean.LDZFSignalBK
import com.zenvora.http.bean.LHBBuySellInfo
import com.zenvora.http.bean.LHBBuySellTop5
import com.zenvora.http.bean.LHBDataTotalInfo
import com.zenvora.http.bean.LHBInfo
import com.zenvora.http.bean.LHBSignal
import com.zenvora.http.bean.LRRBBean
import com.zenvora.http.bean.LTXWHistoryInfo
import com.zenvora.http.bean.LTXWinfo
import com.zenvora.http.bean.LargeHoldDetailData
import com.zenvora.http.bean.LastFiveDaysUpTop5
import com.zenvora.http.bean.LastNTime
import com.zenvora.http.bean.LdIndex
import com.zenvora.http.bean.LdzfList
import com.zenvora.http.bean.LegacyKLines
import com.zenvora.http.bean.LegacyKLinesSnapshot
import com.zenvora.http.bean.Lesson
import com.zenvora.http.bean.LessonGoods
import com.zenvora.http.bean.LhbDate
import com.zenvora.http.bean.LiveBean
import com.zenvora.http.bean.LiveSlicesRecommendData
import com.zenvora.http.bean.LotteriesResultsData
import com.zenvora.http.bean.LtxwDetailInfo
import com.zenvora.http.bean.MainDetailData
import com.zenvora.http.bean.MainHoldData
import com.zenvora.http.bean.MainTrend
import com.zenvora.http.bean.ManagerPositionInfo
import com.zenvora.http.bean.Message
import com.zenvora.http.bean.MoreGroupStock
import com.zenvora.http.bean.MyLotteriesData
import com.zenvora.http.bean.MySubscribedMessagesDetailData
import com.zenvora.http.bean.NewMyFavorite
import com.zenvora.http.bean.NewStudyPlanInfo
import com.zenvora.http.bean.News
import com.zenvora.http.bean.NewsTab
import com.zenvora.http.bean.NoteContent
import com.zenvora.http.bean.OrderDetail
import com.zenvora.http.bean.OrderInfo
import com.zenvora.http.bean.OrderPreview
import com.zenvora.http.bean.OrderProtocal
import com.zenvora.http.bean.OrderRecord
import com.zenvora.http.bean.OrderRequest
import com.zenvora.http.bean.OrganizationBean
import com.zenvora.http.bean.OrganizationForecast
import com.zenvora.http.bean.OrganizationForecastTotal
import com.zenvora.http.bean.OrganizationHoldDetail
import com.zenvora.http.bean.OrganizationIndustryBean
import com.zenvora.http.bean.OrganizationTotal
import com.zenvora.http.bean.PayRequest
import com.zenvora.http.bean.PayResult
import com.zenvora.http.bean.PbPe
import com.zenvora.http.bean.PhoneLogin
import com.zenvora.http.bean.PhoneOneKeyLogin
import com.zenvora.http.bean.PlanTaskInfo
import com.zenvora.http.bean.PlanThemeInfo
import com.zenvora.http.bean.PlateStock
import com.zenvora.http.bean.PlateStrongAndWeak
import com.zenvora.http.bean.PortfolioDetail
import com.zenvora.http.bean.PortfolioHistoryScore
import com.zenvora.http.bean.PortfolioIndustries
import com.zenvora.http.bean.PortfolioIndustryList
import com.zenvora.http.bean.PortfolioIssue
import com.zenvora.http.bean.PortfolioProfits
import com.zenvora.http.bean.PortfoliosBean
import com.zenvora.http.bean.PositionTailInfo
import com.zenvora.http.bean.PostGetNewStockInfo
import com.zenvora.http.bean.PrivateMySubscriptionsData
import com.zenvora.http.bean.Product
import com.zenvora.http.bean.ProductTryInfo
import com.zenvora.http.bean.Protocal
import com.zenvora.http.bean.ProtocalSignResult
import com.zenvora.http.bean.QmxVipLevel
import com.zenvora.http.bean.Quarter
import com.zenvora.http.bean.QuarterDetailInfo
import com.zenvora.http.bean.QueryUserTickets
import com.zenvora.http.bean.RankStock
import com.zenvora.http.bean.RefundAdviceType
import com.zenvora.http.bean.RefundReason
import com.zenvora.http.bean.ReportBody
import com.zenvora.http.bean.RiskAnswerBody
import com.zenvora.http.bean.RiskResult
import com.zenvora.http.bean.RiskTimeResult
import com.zenvora.http.bean.SCHQBean
import com.zenvora.http.bean.SJFCBean
import com.zenvora.http.bean.SMLYBDynamicInfo
import com.zenvora.http.bean.SMLYBInfo
import com.zenvora.http.bean.SMLYBSignal
import com.zenvora.http.bean.SearchInfo
import com.zenvora.http.bean.SearchResultInfo
import com.zenvora.http.bean.SeatMonitorRecordsData
import com.zenvora.http.bean.SensitiveInfo
import com.zenvora.http.bean.SentComment
import com.zenvora.http.bean.ShortCutBean
import com.zenvora.http.bean.ShortCutData
import com.zenvora.http.bean.SignProtocalBody
import com.zenvora.http.bean.SjfcIndividualStocksBuySellNewData
import com.zenvora.http.bean.SmPool
import com.zenvora.http.bean.SmPosition
import com.zenvora.http.bean.SmsBody
import com.zenvora.http.bean.SmsToken
import com.zenvora.http.bean.SmsVertify
import com.zenvora.http.bean.SnapeShotBean
import com.zenvora.http.bean.Speak
import com.zenvora.http.bean.StarTagQuarterData
import com.zenvora.http.bean.StockBxzjHistory
import com.zenvora.http.bean.StockDiagnose
import com.zenvora.http.bean.StockDictInfo
import com.zenvora.http.bean.StockEvaluate
import com.zenvora.http.bean.StockGroup
import com.zenvora.http.bean.StockGroupInfo
import com.zenvora.http.bean.StockGroupLocation
import com.zenvora.http.bean.StockHolderNumData
import com.zenvora.http.bean.StockInBlock
import com.zenvora.http.bean.StockJxDetail
import com.zenvora.http.bean.StockLdList
import com.zenvora.http.bean.StockLocation
import com.zenvora.http.bean.StockPollData
import com.zenvora.http.bean.StockRangeZDF
import com.zenvora.http.bean.StockRecord
import com.zenvora.http.bean.StockStar
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.http.bean.SurveyData
import com.zenvora.http.bean.SurveyRecord
import com.zenvora.http.bean.TenStocks
import com.zenvora.http.bean.ThemeFundNorthHistory
import com.zenvora.http.bean.ThemeStockRank
import com.zenvora.http.bean.TradeDetailData
import com.zenvora.http.bean.TransferRecordNoAccess
import com.zenvora.http.bean.UpDownDistribute
import com.zenvora.http.bean.User
import com.zenvora.http.bean.UserSignInformInfo
import com.zenvora.http.bean.ViewRecord
import com.zenvora.http.bean.VipApply
import com.zenvora.http.bean.VipBean
import com.zenvora.http.bean.VipServiceData
import com.zenvora.http.bean.VirtualInfo
import com.zenvora.http.bean.VnsCirShareholderTenData
import com.zenvora.http.bean.VnsPrivFundsTradeRecordsData
import com.zenvora.http.bean.VnsPrivInstsInvestsNewestData
import com.zenvora.http.bean.VnsStockInstsHoldSummary1qData
import com.zenvora.http.bean.VnsStockLeadingSummaryData
import com.zenvora.http.bean.VnsStockSignsLeadingData
import com.zenvora.http.bean.VnsStockTradeQuartersData
import com.zenvora.http.bean.WeekCourse
import com.zenvora.http.bean.WordLive
import com.zenvora.http.bean.WxCredentialData
import com.zenvora.http.bean.WxLogin
import com.zenvora.http.bean.WxLoginOauth
import com.zenvora.http.bean.ZLQLInfo
import com.zenvora.http.bean.ZLTJJgdy
import com.zenvora.http.bean.ZLTJSeason
import com.zenvora.http.bean.ZLTJStockHistory
import com.zenvora.http.bean.ZLTJbxzj
import com.zenvora.http.bean.ZLTJpublic
import com.zenvora.http.bean.ZLZZDetailInfo
import com.zenvora.http.bean.ZLZZInfo
import com.zenvora.http.bean.ZljjUkeyStockDegreeHisData
import com.zenvora.http.bean.ZlqcbInfo
import com.zenvora.http.bean.Zltj3x5xBkBean
import com.zenvora.http.bean.ZltjBKBean
import com.zenvora.http.bean.ZltjStockBean
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Direction keyword for time-based paging; getMessageList and getInvestmentAdviserPoint use the
 * same literal "earlier" as their default direction value.
 */
const val EARLIER = "earlier"

interface HttpService {

    /*---------------登录注册---------------*/
    @POST("private/user-service/sms-verify")
    fun smsVertify(@Body smsBody: SmsBody): Observable<HttpResp<SmsVertify>>

    /**
     * Posts to the same public auth path as wxLogin, accountLogin and wxLoginOauth, and all four
     * read an Account back, so the body type is the only thing that tells these requests apart.
     */
    @POST("public/user-service/auth")
    fun phoneOneKeyLogin(@Body phoneLogin: PhoneOneKeyLogin): Observable<HttpResp<Account>>

    /**
     * Unlike the other logins, this one posts a PhoneLogin body to the private auth path, yet it
     * still yields the same Account envelope.
     */
    @POST("private/user-service/auth")
    fun phoneLogin(@Body phoneLogin: PhoneLogin): Observable<HttpResp<Account>>

    /**
     * Shares the public auth path with phoneOneKeyLogin; only the WxLogin body differs.
     */
    @POST("public/user-service/auth")
    fun wxLogin(@Body wxLogin: WxLogin): Observable<HttpResp<Account>>

    /**
     * Sends an AccountLogin body to the shared public auth path and parses an Account.
     */
    @POST("public/user-service/auth")
    fun accountLogin(@Body accountLogin: AccountLogin): Observable<HttpResp<Account>>

    /**
     * Goes to the host keyed "base" and passes the authorization code as the code query. The reply
     * is parsed as a full Account envelope, not a bare token.
     */
    @GET("oauth/public/wechat/apps/qmx-app/authorize")
    @Scope(baseUrl = "base")
    fun getWxToken(@Query("code") code: String): Observable<HttpResp<Account>>

    /**
     * The fourth caller of the public auth path, told apart from wxLogin only by its WxLoginOauth
     * body type.
     */
    @POST("public/user-service/auth")
    fun wxLoginOauth(@Body wxLogin: WxLoginOauth): Observable<HttpResp<Account>>

    /**
     * Asks the private auth path for an SmsToken. The Kotlin parameter usage is sent under the
     * query key method, so a call with only a phone produces ?phone=<phone>&method=sms-verify.
     */
    @GET("private/user-service/auth")
    fun getLoginSmsVertify(@Query("phone") phone: String, @Query("method") usage: String = "sms-verify"):
            Observable<HttpResp<SmsToken>>

    /**
     * A POST with no body to the base host. The reply comes back as an untyped JSONObject, so
     * callers read its fields by name.
     */
    @POST("user/private/unregister")
    @Scope(baseUrl = "base")
    fun cancelAccount(): Observable<JSONObject>

    /**
     * Uses the pre-check path beneath the unregister path used by cancelAccount, on the same base
     * host, and also returns an untyped JSONObject.
     */
    @GET("user/private/unregister/pre-check")
    @Scope(baseUrl = "base")
    fun cancelAccountPreCheck(): Observable<JSONObject>

    /*---------------用户部分接口---------------*/
    @POST("public/agreement-service/evaluation")
    fun calculateRisk(@Body answers: RiskAnswerBody): Observable<HttpResp<RiskResult>>

    /**
     * The tag and profile queries are fixed in the path string, so this call takes no arguments
     * and always asks for the android profile.
     */
    @GET("public/config-service/configs/about-qmx?tag=owner&profile=android")
    fun about(): Observable<HttpResp<About>>

    /**
     * Levels arrive paged, so callers read them from info.list, with info.total as the count the
     * server reports.
     */
    @GET("public/learning-group-service/products/master")
    fun getUserLevel(): Observable<HttpListInfoResp<QmxVipLevel>>

    /**
     * The id fills the {id} segment of the products path; the reply is a single Product.
     */
    @GET("public/learning-group-service/products/{id}")
    fun getProductDetail(@Path("id") id: String): Observable<HttpResp<Product>>

    /**
     * Looks up one agreement by the code placed in the path.
     */
    @GET("public/agreement-service/agreements/{code}")
    fun queryProtocol(@Path("code") code: String): Observable<HttpResp<Protocal>>

    /**
     * The ids string fills a single path segment, so several agreements come back in one plain
     * list when the caller packs their ids into that one string.
     */
    @GET("public/agreement-service/agreements/ids/{ids}")
    fun queryProtocals(@Path("ids") ids: String): Observable<HttpListResp<Protocal>>

    /**
     * The tag and profile are fixed in the path; info is a plain list of strings.
     */
    @GET("public/config-service/configs/about-agreements?tag=protocol&profile=android")
    fun aboutProtocal(): Observable<HttpListResp<String>>

    /**
     * One of the calls parsed into BaseResponse rather than HttpResp; the profile is fixed to
     * android.
     */
    @GET("public/config-service/configs/hq-servers?profile=android")
    fun getHqServers(): Observable<BaseResponse<HqServersData>>

    /**
     * Reads the mine path into a User inside HttpResp.
     */
    @GET("public/learning-group-service/mine")
    fun getUserInfo(): Observable<HttpResp<User>>

    /**
     * Served from the host keyed "base", not from the default base URL.
     */
    @GET("user/private/my-profiles/sensitive")
    @Scope(baseUrl = "base")
    fun getUserSensitiveInfo(): Observable<HttpResp<SensitiveInfo>>

    /**
     * standard defaults to null, and Retrofit drops null queries, so a call with only range sends
     * ?range=<range>.
     */
    @GET("public/learning-group-service/live-lesson")
    fun getNewLivingCourse(
        @Query("range") range: String,
        @Query("standard") standard: String? = null
    ): Observable<HttpListInfoResp<Course>>

    /**
     * Takes a single code query and returns an unpaged list.
     */
    @GET("public/hq-data-service/data/north-last-one-year-hold")
    fun queryBxzjList(@Query("code") code: String): Observable<HttpListResp<ZLTJbxzj>>

    /**
     * limit defaults to 300, so a call with code and endDate only sends
     * ?code=..&endDate=..&limit=300.
     */
    @GET("public/hq-data-service/data/stock-north-history-list")
    fun getStockBxzjHistory(
        @Query("code") code: String,
        @Query("endDate") endDate: String,
        @Query("limit") limit: Int = 300
    ): Observable<HttpListResp<StockBxzjHistory>>

    /**
     * 板块涨幅: the day's leading and lagging themes, one per BlockData type.
     */
    @GET("public/hq-data-service/data/block-data")
    fun getBlockData(): Observable<HttpListResp<BlockData>>

    /**
     * profile=android is fixed in the path and Retrofit appends category after it, producing
     * ...?profile=android&category=<category>.
     */
    @GET("public/hq-data-service/data/fundsOutflowTop5?profile=android")
    fun queryFundsOutflowTop5(@Query("category") category: String): Observable<HttpListResp<FundsOutflowTop5>>

    /**
     * The inflow twin of queryFundsOutflowTop5, with the same query layout and a FundsInflowTop5
     * row type.
     */
    @GET("public/hq-data-service/data/fundsInflowTop5?profile=android")
    fun queryFundsInflowTop5(@Query("category") category: String): Observable<HttpListResp<FundsInflowTop5>>

    /**
     * Takes no arguments; both tag and profile are fixed in the path.
     */
    @GET("public/config-service/configs/all-tools-new?tag=home&profile=android")
    fun queryAllShortCut(): Observable<HttpListResp<AllShortCut>>

    //行业展示列表
    @GET("public/hq-data-service/data/{type}")
    fun getIndustry(@Path("type") type:String):Observable<HttpListResp<Industry>>

    //行业评分接口
    @GET("public/learning-group-service/diagnosis/industry-score/{code}")
    fun industryScore(@Path("code") code: String): Observable<HttpListResp<IndustryScore>>

    //公司背景介绍接口
    @GET("public/hq-data-service/data/hq-company-information")
    fun getCompanyInfo(@Query("market") market:String,@Query("theme") theme: String):Observable<HttpResp<CompanyInfoData>>

    /**
     * Summary, details and annual summary for one code are three separate GETs, and they share the
     * code query and the unpaged list envelope. This one reads the summary.
     */
    @GET("public/hq-data-service/data/sjzx-forecasts-institutions-summary")
    fun getOrganizationTotal(@Query("code") code: String ): Observable<HttpListResp<OrganizationTotal>>

    /**
     * Same code query as getOrganizationTotal, on the details route.
     */
    @GET("public/hq-data-service/data/sjzx-forecasts-institutions-details")
    fun getOrganizationForecast(@Query("code") code: String): Observable<HttpListResp<OrganizationForecast>>

    /**
     * The annual-summary route for the same code, again returned as a plain list.
     */
    @GET("public/hq-data-service/data/sjzx-forecasts-annual-summary")
    fun getOrganizationForecastTotal(@Query("code") code: String):Observable<HttpListResp<OrganizationForecastTotal>>
    //滚动市盈率接口
    @GET("public/hq-data-service/data/sjzx-pb-pe")
    fun getPbPe(@Query("code") code: String):Observable<HttpResp<PbPe>>

    /**
     * Returns DuBandData rows for the code query.
     */
    @GET("public/hq-data-service/data/sjzx-dupont-analysis")
    fun dubangAnalyse(@Query("code") code: String): Observable<HttpListResp<DuBandData>>

    /**
     * Same code-only shape as dubangAnalyse, parsed into FinanceFactor rows.
     */
    @GET("public/hq-data-service/data/sjzx-finance")
    fun financeFactor(@Query("code") code: String): Observable<HttpListResp<FinanceFactor>>
    //调研频次接口
    @GET("public/hq-data-service/data/party-research-times")
    fun querySurveyData(
        @Query("code") code: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Observable<HttpListInfoResp<SurveyData>>

    /**
     * Both code and eventId are required; a single SurveyRecord comes back. querySurveyRecordList
     * pages the same row type.
     */
    @GET("public/hq-data-service/data/party-research-record")
    fun querySurveyRecord(
        @Query("code") code: String,
        @Query("eventId") eventId: String
    ): Observable<HttpResp<SurveyRecord>>

    /**
     * Paged through pageNum, which starts at 1 by default, and pageSize, which defaults to 20. The
     * reply's ListInfo carries total beside the page's rows.
     */
    @GET("public/hq-data-service/data/party-research-record-list")
    fun querySurveyRecordList(
        @Query("code") code: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<HttpListInfoResp<SurveyRecord>>

    /**
     * Every filter defaults to an empty string, and Retrofit still sends empty values. A bare call
     * therefore sends
     * category=&researchType=&column=&direction=&bkId=&startDate=&endDate=&pageNum=1&pageSize=20.
     */
    @GET("public/hq-data-service/data/party-research-list")
    fun getJGDYInfo(
        @Query("category") category: String = "",
        @Query("researchType") researchType: String = "",
        @Query("column") column: String = "",
        @Query("direction") direction: String = "",
        @Query("bkId") bkId: String= "",
        @Query("startDate") startDate: String = "",
        @Query("endDate") endDate: String = "",
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<HttpListInfoResp<JGDYInfo>>

    /**
     * The window is given as startTime and endTime strings, which are passed through unchanged.
     */
    @GET("public/hq-data-service/data/stock-share-holder-num-change")
    fun queryStockHolderNum(
        @Query("code") code: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Observable<HttpListResp<StockHolderNumData>>
    //股票质押的接口
    @GET("public/hq-data-service/data/sjzx-shareholders-pledge")
    fun getHolderPledgeInfo(@Query("code") code: String):Observable<HttpListResp<HolderPledge>>

    /**
     * The argument named urlPath goes out as the query ids:set, not as a path segment, and
     * Retrofit URL-encodes its value.
     */
    @GET("public/hq-data-service/data/batch-stock-info")
    fun getCapitalTotalInfo(@Query("ids:set") urlPath: String): Observable<HttpListResp<CapitalInfoTotal>>


    //获取股票评价的接口
    @GET("public/learning-group-service/diagnosis/industry-evaluation/{code}")
    fun stockEvaluate(@Path("code") code: String): Observable<HttpResp<StockEvaluate>>

    /**
     * The code fills the {code} segment of the diagnosis path; the reply is one StockStar.
     */
    @GET("public/learning-group-service/diagnosis/stock/{code}")
    fun getStockStars(@Path("code") code: String): Observable<HttpResp<StockStar>>

    /**
     * limit defaults to 3.
     */
    @GET("public/learning-group-service/diagnosis/hot-ranking")
    fun getHotRank(@Query("limit") limit: Int = 3): Observable<HttpListResp<HotStockRank>>

    /**
     * Tools come back paged in a ListInfo even though the call takes no paging arguments.
     * queryToolAuth reads a different row type from the tools-auth path.
     */
    @GET("public/learning-group-service/tools")
    fun queryIndexTools(): Observable<HttpListInfoResp<ShortCutBean>>

    /**
     * Posts the StockRecord as the body, and the reply stays a JSONObject. postDiagnoseStock posts
     * a StockDiagnose to this same path.
     */
    @POST("public/learning-group-service/diagnosis/record")
    fun diagnoseRecord(@Body stockRecord: StockRecord): Observable<JSONObject>

    /**
     * Posts a BindPhoneBody to the private mine/phone path and parses BindPhoneData.
     */
    @POST("private/user-service/mine/phone")
    fun bindPhone(@Body bindPhone: BindPhoneBody): Observable<HttpResp<BindPhoneData>>

    /**
     * Posts a WxCredentialData body to the oauth subpath. getWeichatBindInfo reads the same
     * BindWeiChatData type from the parent path.
     */
    @POST("private/user-service/mine/3rd-party-accounts/wechat/oauth")
    fun bindWeChat(@Body wxBind: WxCredentialData): Observable<HttpResp<BindWeiChatData>>

    /**
     * A GET on the wechat path, without the oauth suffix that bindWeChat posts to.
     */
    @GET("private/user-service/mine/3rd-party-accounts/wechat")
    fun getWeichatBindInfo(): Observable<HttpResp<BindWeiChatData>>

    /*---------------bookLive预约直播部分---------------*/
    @GET("public/learning-group-service/courses/live-lesson")
    fun getLiveInfo(@Query("courseIds") courseIds: String): Observable<HttpListInfoResp<Course>>

    /**
     * partial=true is fixed in the path. cancelBookLive sends the same BookLive body to a cancel
     * path using PUT.
     */
    @POST("public/learning-group-service/appointment/lesson?partial=true")
    fun bookLive(@Body bookLive: BookLive): Observable<JSONObject>

    /**
     * The counterpart of bookLive: PUT instead of POST, with the same body type and the same fixed
     * partial flag.
     */
    @PUT("public/learning-group-service/cancel-appointment-lesson?partial=true")
    fun cancelBookLive(@Body bookLive: BookLive): Observable<JSONObject>

    /*---------------文章详情部分---------------*/
    @GET("public/article-service/articles/{id}")
    fun getArticleDetail(@Path("id") id: String?): Observable<HttpResp<ArticleInfo>>

    /**
     * The course id fills {id}; the reply is one Course.
     */
    @GET("public/learning-group-service/courses/{id}")
    fun getLearningGroupServiceCourses(@Path("id") coursesId:String):Observable<HttpResp<Course>>
    /**
     * Both userId and stock-id are path segments, and type defaults to STOCK. Removal goes through
     * removeFavorStock, on another path that names the group instead of the user.
     */
    @POST("public/favorite-service/users/{userId}/favorite-stocks/{stock-id}")
    fun addFavorStock(@Path("userId") userId:String,@Path("stock-id") stockId:String,@Query("type") type:String="STOCK")
    :Observable<HttpResp<String>>
    /**
     * stockId is nullable, and Retrofit drops a null query, so a null stockId sends only groupName
     * and type.
     */
    @DELETE("public/favorite-stock/favorite")
    fun removeFavorStock(@Query("groupName") groupName: String,@Query("stockId") stockId:String?,
                       @Query("type") type:String="STOCK"):Observable<HttpResp<String>>

    /**
     * orderBy defaults to tradeDay and rule to desc. Every other argument, including pageNum and
     * pageSize, is nullable and disappears from the URL when null.
     */
    @GET("public/hq-data-service/data/sjfc-leading-trade-details-new")
    fun getLTXWBuySellDetail(@Query("salesName") salesName: String? = null,
                             @Query("pageNum") pageNum: Int?,
                             @Query("pageSize") pageSize: Int?,
                             @Query("orderBy") orderBy: String = "tradeDay",
                             @Query("rule") rule: String = "desc",
                             @Query("market") market: String? = null,
                             @Query("theme") theme: String? = null,
                             @Query("startTime") startTime: String? = null,
                             @Query("endTime") endTime: String? = null): Observable<HttpListInfoResp<LtxwDetailInfo>>

    /**
     * When salesName is null the query is left out and the path is requested bare.
     */
    @GET("public/hq-data-service/data/sjfc-leading-win-rate")
    fun getLTXWHistoryInfo(@Query("salesName") salesName: String?): Observable<HttpResp<LTXWHistoryInfo>>
    //前十
    @GET("public/hq-data-service/data/sjfc-leading")
    fun getLTXWTop10Info(@Query("category") category: String): Observable<HttpListResp<LTXWinfo>>

    /**
     * Returns a history of StockJxDetail rows for a code between startDate and endDate.
     * stockJxDetailData reads a single row from the sibling gp-jx-detail path.
     */
    @GET("public/hq-data-service/data/gp-jx-detail-history")
    fun queryZLCMSignal(
        @Query("code") code: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Observable<HttpListResp<StockJxDetail>>

    /**
     * The single-object counterpart of queryZLCMSignal, keyed by code alone.
     */
    @GET("public/hq-data-service/data/gp-jx-detail")
    fun stockJxDetailData(@Query("code") code: String): Observable<HttpResp<StockJxDetail>>

    /**
     * A DELETE that carries all its arguments as queries; type defaults to STOCK.
     * postUserSignInform creates an entry on the same concern path.
     */
    @DELETE("public/favorite-stock/concern")
    fun deleteUserSignInform(
        @Query("noticeType") noticeType: String,
        @Query("stockId") stockId: String,
        @Query("type") type: String = "STOCK"
    ): Observable<JSONObject>

    /**
     * Same concern path as deleteUserSignInform, but a POST with a UserSignInformInfo body.
     */
    @POST("public/favorite-stock/concern")
    fun postUserSignInform(@Body speak: UserSignInformInfo): Observable<JSONObject>

    /**
     * A PUT that carries both oldGroupName and newGroupName as queries and has no body.
     */
    @PUT("public/favorite-stock/group")
    fun updateGroup(@Query("oldGroupName") oldGroupName:String,@Query("newGroupName") newGroupName:String):Observable<JSONObject>
    /**
     * A POST on the same group path as updateGroup, with a StockGroup JSON body.
     */
    @POST("public/favorite-stock/group")
    fun addGroup(@Body stockGroup: StockGroup):Observable<JSONObject>
    /**
     * A DELETE on the group path, keyed by groupName only.
     */
    @DELETE("public/favorite-stock/group")
    fun removeGroup(@Query("groupName") groupName:String):Observable<JSONObject>

    /**
     * Sends a MoreGroupStock body to the batch subpath of the favorites route.
     */
    @POST("public/favorite-stock/favorite/batch")
    fun addStockToMoreGroup(@Body groupStock: MoreGroupStock): Observable<JSONObject>

    /**
     * Pages with pageNo rather than pageNum. The defaults give
     * ?pageNo=1&pageSize=20&status=usable&type=full_reduce&withSummary=true, and withSummary is
     * passed as a String.
     */
    @GET("public/coupon-service/mine/coupons")
    fun getDiscountTicketList(
        @Query("pageNo") pageNo: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
        @Query("status") status: String = "usable",
        @Query("type") type: String = "full_reduce",
        @Query("withSummary") withSummary: String = "true"
    ): Observable<HttpResp<QueryUserTickets>>

    /**
     * The tag and profile are fixed in the path; the reply is a raw JSONObject.
     */
    @GET("public/config-service/configs/coupons-intro?tag=owner&profile=android")
    fun getDiscountIntro(): Observable<JSONObject>

    /**
     * code is nullable and is dropped from the URL when null.
     */
    @GET("public/coupon-service/receive/mine/coupon")
    fun getMyDiscount(@Query("code") code: String?): Observable<JSONObject>
    //点赞
    @POST("public/learning-group-service/agree")
    fun clickLike(@Body clockDTO: ClickLike): Observable<JSONObject>

    /**
     * Takes no arguments and returns one DpFundsInfo.
     */
    @GET("public/hq-data-service/data/dp-funds-statistics")
    fun queryDpFunds(): Observable<HttpResp<DpFundsInfo>>

    /**
     * Returns a paged ShortCutData list. Compare queryIndexTools, which reads ShortCutBean rows
     * from the tools path.
     */
    @GET("public/learning-group-service/tools-auth")
    fun queryToolAuth(): Observable<HttpListInfoResp<ShortCutData>>

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * the base URL carries. objectType and type are fixed, chatroomId is sent as objectId, and
     * NullableHttpResp lets info be null.
     */
    @GET("/chatroom/private/bulletin/newest?objectType=chatroom&type=stock-diagnosis")
    fun getBulletinNewest(@Query("objectId")chatroomId:Int):Observable<NullableHttpResp<BulletinNewestData>>
    /**
     * path fills the schedule segment of ad-schedules. getBanner uses the same route with profile,
     * offset and limit added.
     */
    @GET("public/ad-service/ad-schedules/{path}")
    fun getAdPicture(@Path("path") path: String): Observable<HttpListInfoResp<BannerData>>
    //轮播图
    @GET("public/ad-service/ad-schedules/{location}?profile=android")
    fun getBanner(@Path("location") location: String, @Query("offset") offset: Int = 0, @Query("limit") limit: Int = 20):
            Observable<HttpListInfoResp<BannerData>>

    /**
     * info is read directly as an ArrayList of strings.
     */
    @GET("public/learning-group-service/wealth-kits/columns/guide")
    fun getGettingStartedTab(): Observable<HttpResp<ArrayList<String>>>

    /**
     * Query names with dots, such as extra.portfolioId and extra.issueId, are sent exactly as
     * written. Every nullable argument is dropped when null, so only types and limit=20 are always
     * present.
     */
    @GET("public/content-center/feeds/qmx-portfolio-analyse")
    fun getHoldTranceOrAnalyse(@Query("extra.portfolioId") id:Int?, @Query("extra.issueId") issueId:Int?, @Query("types") types: String,
                               @Query("isPinned") isPinned:Boolean? = null, @Query("ignorePriority") ignorePriority:Boolean? = null,
                               @Query("direction") direction:String? = null, @Query("timestamp") timestamp:String?=null,
                               @Query("limit") limit:Int = 20):
            Observable<HttpListInfoResp<HoldTranceOrAnalyse>>

    /**
     * encoded = true puts the map's keys and values into the URL exactly as given, so the caller
     * must percent-encode them first.
     */
    @GET("public/hq-data-service/data/sjfc-recommend")
    fun getSJFCIndex(@QueryMap(encoded = true) map: Map<String, String>? = null): Observable<HttpListResp<SJFCBean>>
    /**
     * path chooses the data route, so one signature serves several endpoints. The sort and filter
     * strings default to empty and are still sent; pageSize defaults to 999.
     */
    @GET("public/hq-data-service/data/{path}")
    fun getSMLYBInfo(@Path("path") path:String = "", @Query("orderBy") orderBy:String = "",
                     @Query("rule") rule: String = "", @Query("quickType") quickType: String = "", @Query("name") name: String = "",
                     @Query("pageNum")  pageNum: Int = 1, @Query("pageSize") pageSize: Int = 999):
            Observable<HttpListInfoResp<SMLYBInfo>>
    /**
     * The three isNot flags are required Ints, and orderBy defaults to desc. rule, paging,
     * subordinateToTheIndustry and smallAmount default to null and are then omitted.
     */
    @GET("public/hq-data-service/data/{type}")
    fun getJsmStock(@Path("type") type: String, @Query("isNotST") isNotST: Int,
                    @Query("isNotNewStock") isNotNewStock: Int, @Query("isNotDelist") isNotDelist: Int,
                    @Query("subordinateToTheIndustry") subordinateToTheIndustry: String? = null,
                    @Query("smallAmount") smallAmount: String? = null, @Query("orderBy") orderBy: String? = "desc",
                    @Query("rule") rule: String? = null, @Query("pageNum") pageNum: Int? = null,
                    @Query("pageSize") pageSize: Int? = null): Observable<HttpListInfoResp<IndexBean>>
    //获取最新一个季度
    @GET("public/hq-data-service/data/last-whole-quarter")
    fun getLatestQuarter(): Observable<HttpResp<ZLTJSeason>>
    //调研历史列表
    @GET("public/hq-data-service/data/last-one-year-research-list")
    fun queryJgdyList(
        @Query("code") code: String,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 1000
    ): Observable<HttpListResp<ZLTJJgdy>>

    /**
     * zfName chooses the route; a call with only zfName and timeLine also sends
     * orderBy=chgPct&rule=desc.
     */
    @GET("public/hq-data-service/data/{zfName}")
    fun getOtherZfList(@Path("zfName") zfName: String, @Query("timeLine") timeLine: String,
                       @Query("orderBy") orderBy: String = "chgPct", @Query("rule") rule: String = "desc"):
            Observable<HttpListResp<LdzfList>>


    //龙虎榜 数据总量
    @GET("public/hq-data-service/data/sjfc-leading-details-day-summary")
    fun getDayLHBDataTotal() : Observable<HttpListResp<LHBDataTotalInfo>>

    /**
     * today is a required string, passed through as is.
     */
    @GET("public/hq-data-service/data/fin-sec-daily-paper")
    fun getLRRBInfo(@Query("today") today:String):Observable<HttpListResp<LRRBBean>>

    /**
     * pageSize defaults to 7 here rather than the 20 used elsewhere.
     */
    @GET("public/hq-data-service/data/fin-sec-market-details")
    fun getSCHQInfo(
        @Query("market") market: String,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 7
    ): Observable<HttpListInfoResp<SCHQBean>>


    /**
     * today and listType are required; orderBy and rule are omitted while null.
     */
    @GET("public/hq-data-service/data/fin-sec-industry-shenwan")
    fun getHYSJInfo(
        @Query("today") today: String,
        @Query("listType") listType: String,
        @Query("orderBy") orderBy: String? = null,
        @Query("rule") rule: String? = null
    ): Observable<HttpListResp<HYSJBean>>

    /**
     * Parses the same HYSJBean rows as getHYSJInfo, but paged in a ListInfo. Every string filter
     * is nullable and is dropped when null.
     */
    @GET("public/hq-data-service/data/fin-sec-stock")
    fun getGGSJInfo(
        @Query("today") today: String? = null,
        @Query("code") code: String? = null,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
        @Query("orderBy") orderBy:String? = null,
        @Query("rule") rule: String? = null
    ): Observable<HttpListInfoResp<HYSJBean>>

    /**
     * Reads InvestBack by name from the public-placement route. getInvestBack reads the same type
     * from the private-placement route.
     */
    @GET("public/hq-data-service//data/public-placement-invest-return")
    fun getGMInvestBack(@Query("name") name: String): Observable<HttpResp<InvestBack>>

    /**
     * The public-placement counterpart of getInvestPreference; both parse InvestPreference.
     */
    @GET("public/hq-data-service/data/public-placement-invest-preference")
    fun getGMInvestPreference(@Query("name") name: String): Observable<HttpResp<InvestPreference>>

    /**
     * Same InvestBack type as getGMInvestBack, from the private-placement route.
     */
    @GET("public/hq-data-service/data/sjfc-private_placement-r-o-i-new")
    fun getInvestBack(@Query("name") name: String): Observable<HttpResp<InvestBack>>

    /**
     * Same InvestPreference type as getGMInvestPreference, from the private-placement holding
     * route.
     */
    @GET("public/hq-data-service/data/sjfc-private-placement-holding-stock-analyse-new")
    fun getInvestPreference(@Query("name") name: String): Observable<HttpResp<InvestPreference>>

    /**
     * name and stockName drop out when null, and newestHoldings is always sent, false by default.
     * getSmPosition has the same parameters on the private-placement page route.
     */
    @GET("public/hq-data-service/data/public-placement-holdings")
    fun getGMSmPosition(@Query("name") name: String? = null,@Query("stockName") stockName: String? = null,
                        @Query("newestHoldings") newestHoldings: Boolean = false,@Query("pageNum") pageNum:Int = 1,
                        @Query("pageSize") pageSize: Int = 20):Observable<HttpListInfoResp<SmPosition>>

    /**
     * The string filters default to empty and are still sent; pageSize defaults to 999.
     */
    @GET("public/hq-data-service/data/public-placement-list")
    fun getGMQXBInfo(@Query("category") category: String = "", @Query("type") type: String = "",
                     @Query("column") column: String = "", @Query("direction")direction: String ="",
                     @Query("name") name:String = "", @Query("pageNum") pageNum:Int = 1, @Query("pageSize") pageSize:Int = 999):
            Observable<HttpListInfoResp<GMQXBInfo>>


    /**
     * pageNum has no default, so callers track the page themselves; pageSize defaults to 20.
     */
    @GET("public/hq-data-service/data/sjzx-stock-news")
    fun getDiagnoseNewsInfo(@Query("code") code:String,@Query("pageNum") pageNum:Int,@Query("pageSize")pageSize:Int = 20):
            Observable<HttpListInfoResp<DiagnoseNewData>>
    //一致性预测
    @GET("public/hq-data-service/data/stock-consistency")
    fun getJsyzxData(@Query("orderBy") orderBy:String,@Query("rule") rule:String,
                     @Query("key") key:String = "",
                     @Query("pageNum") pageNum:Int = 1,@Query("pageSize")pageSize:Int = 20):Observable<HttpListInfoResp<FxsyzxInfo>>

    /**
     * Same parameters as getJsyzxData, but pageSize defaults to 1000 instead of 20, and the rows
     * are GGyzxData.
     */
    @GET("public/hq-data-service/data/sjfc-individual-stock-consistency")
    fun getGgyzxData(@Query("orderBy") orderBy:String,@Query("rule") rule:String,
                     @Query("key") key:String = "",
                     @Query("pageNum") pageNum:Int = 1,@Query("pageSize")pageSize:Int = 1000): Observable<HttpListInfoResp<GGyzxData>>

    /**
     * code and strategyName are required. type defaults to empty, which is still sent, and
     * pageSize to 100.
     */
    @GET("public/hq-data-service/data/gp-range-max-chg-pct-list")
    fun stockRangeZDF(@Query("code") code:String,@Query("strategyName") strategyName:String,
                      @Query("type") type:String = "", @Query("pageNum") pageNum:Int = 1,@Query("pageSize")pageSize:Int = 100):
            Observable<HttpListInfoResp<StockRangeZDF>>

    /**
     * type fills the config key. tag=app and profile=android are fixed, and the config comes back
     * untyped.
     */
    @GET("public/config-service/configs/{type}?tag=app&profile=android")
    fun getIndexInfo(@Path("type") type: String): Observable<JSONObject>

    /**
     * Takes no arguments; the quotation tag and android profile are fixed.
     */
    @GET("public/config-service/configs/hushen-quotation?tag=quotation&profile=android")
    fun getIndexCode(): Observable<HttpListResp<IndexCode>>

    /**
     * Returns HttpListInfoResp2, whose ListInfo2 adds updateTime beside total and list. pageSize
     * defaults to 30.
     */
    @GET("public/hq-data-service/data/party-research-bk-statistics")
    fun getJGDYBkInfo(@Query("category") category: String = "",
                     @Query("researchType") researchType: String = "",
                     @Query("startDate") startDate: String = "",
                     @Query("endDate") endDate: String = "",
                     @Query("pageNum") pageNum: Int = 1,
                     @Query("pageSize") pageSize: Int = 30): Observable<HttpListInfoResp2<JGDYBkBean>>

    /**
     * The Kotlin names startDate and endDate are sent as startTime and endTime.
     */
    @GET("public/hq-data-service/data/stock-consistency-details")
    fun getConsistencyList(@Query("code") code:String,@Query("startTime") startDate:String,
                    @Query("endTime") endDate:String,
                    @Query("pageNum") pageNum:Int = 1, @Query("pageSize") pageSize:Int = 20): Observable<HttpListInfoResp<ConsistencyListData>>

    /**
     * The HashMap is written by the body converter as the POST body. getZLTJ1XBlocks, by contrast,
     * puts a map into the URL.
     */
    @POST("public/hq-data-service/data/main-lens-stock-page-new")
    fun getZLTJ1XStocks(@Body params: HashMap<String,String>) : Observable<HttpListInfoResp<ZltjStockBean>>

    /**
     * FormUrlEncoded with FieldMap sends the map as form fields in the body, and bkPath chooses
     * the route. Retrofit rejects null keys or values in the map.
     */
    @FormUrlEncoded
    @POST("public/hq-data-service/data/{bkPath}")
    fun getZLTJ3X5XBlocks(@FieldMap params: HashMap<String,String>,@Path("bkPath") bkPath:String) : Observable<HttpResp<Zltj3x5xBkBean>>

    /**
     * Puts the map's entries into the URL as query parameters. The reply's ListInfo2 carries
     * updateTime.
     */
    @GET("public/hq-data-service/data/main-lens-bk-new")
    fun getZLTJ1XBlocks(@QueryMap params: HashMap<String,String>): Observable<HttpListInfoResp2<ZltjBKBean>>

    /**
     * A body-map POST like getZLTJ1XStocks, with the route chosen by stockPath.
     */
    @POST("public/hq-data-service/data/{stockPath}")
    fun getZLTJ3X5XStocks(@Body params: HashMap<String,String>,@Path("stockPath") stockPath:String): Observable<HttpListInfoResp<ZltjStockBean>>

    /**
     * stockId, from and to are all required; from and to are strings passed unchanged.
     */
    @GET("public/hq-data-service/data/vns-lens-3x-history")
    fun getZLTJStockHistory(
        @Query("stockId") stockId: String,
        @Query("from") from: String,
        @Query("to") to: String
    ): Observable<HttpListResp<ZLTJStockHistory>>


    /**
     * code defaults to empty, which is still sent as code=.
     */
    @GET("public/hq-data-service/data/institutional-hold-quarter")
    fun getQuarter(@Query("code") code: String = ""): Observable<HttpListResp<Quarter>>

    /**
     * code is required; the reply is an unpaged list of QuarterDetailInfo.
     */
    @GET("public/hq-data-service/data/sjzx-actual-quarter-detail")
    fun getQuarterDetail(@Query("code") code: String): Observable<HttpListResp<QuarterDetailInfo>>

    /**
     * orderBy and rule must be given, and pageSize defaults to 1000. queryJGZCJGList uses the same
     * route with type defaulting to all and pageSize to 20.
     */
    @GET("public/hq-data-service/data/institution-hold-stock-details")
    fun queryHoldDetailData(
        @Query("code") code: String,
        @Query("endDate") endDate: String, @Query("type") type: String,
        @Query("orderBy") orderBy: String, @Query("rule") rule: String,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 1000

    ): Observable<HttpListInfoResp<HoldDetailData>>

    /**
     * type defaults to all, but the required endDate comes after it. A positional call must
     * therefore also pass type, or name endDate.
     */
    @GET("public/hq-data-service/data/industry-hold-summary")
    fun queryJGZCBkList(
        @Query("orderBy") orderBy: String, @Query("rule") rule: String,
        @Query("type") type: String = "all",
        @Query("endDate") endDate: String
    ): Observable<HttpListResp<JGDXBkInfo>>

    /**
     * Same route and HoldDetailData rows as queryHoldDetailData, with defaults of type all and
     * pageSize 20.
     */
    @GET("public/hq-data-service/data/institution-hold-stock-details")
    fun queryJGZCJGList(
        @Query("code") code: String,
        @Query("orderBy") orderBy: String, @Query("rule") rule: String,
        @Query("type") type: String = "all",
        @Query("endDate") endDate: String,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<HttpListInfoResp<HoldDetailData>>

    /**
     * The same list as queryJGZCJGList, read into the rows the institution-holding stock page shows.
     */
    @GET("public/hq-data-service/data/institution-hold-stock-details")
    fun queryJGZCStockOrgList(
        @Query("code") code: String,
        @Query("orderBy") orderBy: String, @Query("rule") rule: String,
        @Query("type") type: String = "all",
        @Query("endDate") endDate: String,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<HttpListInfoResp<JGZCBkInfo>>

    /**
     * Filters by bkId rather than code. As in queryJGZCBkList, the required endDate follows the
     * defaulted type.
     */
    @GET("public/hq-data-service/data/stock-hold-summary")
    fun queryJGZCStockList(
        @Query("bkId") bkId: String,
        @Query("orderBy") orderBy: String, @Query("rule") rule: String,
        @Query("type") type: String = "all",
        @Query("endDate") endDate: String,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<HttpListInfoResp<JGDXStockInfo>>

    /**
     * The same list as queryJGZCStockList, read into the rows the institution-holding block page shows.
     */
    @GET("public/hq-data-service/data/stock-hold-summary")
    fun queryJGZCBkStockList(
        @Query("bkId") bkId: String,
        @Query("orderBy") orderBy: String, @Query("rule") rule: String,
        @Query("type") type: String = "all",
        @Query("endDate") endDate: String,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<HttpListInfoResp<JGZCBkInfo>>

    /**
     * Like queryHoldDetailData but without a type query, on the large-hold route; pageSize
     * defaults to 1000.
     */
    @GET("public/hq-data-service/data/large-hold-details")
    fun queryLargeDetailData(
        @Query("code") code: String,
        @Query("endDate") endDate: String,
        @Query("orderBy") orderBy: String, @Query("rule") rule: String,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 1000
    ): Observable<HttpListInfoResp<LargeHoldDetailData>>

    /**
     * Takes a code only and returns an unpaged list.
     */
    @GET("public/hq-data-service/data/public-fund-last-one-year-holdings-add")
    fun queryPublicList(@Query("code") code: String): Observable<HttpListResp<ZLTJpublic>>

    //主力动向：详情
    @GET("public/hq-data-service/{code}/{endDate}/institution-hold-stock-summary-org-type")
    fun queryMainDetailData(
        @Path("code") code: String,
        @Path("endDate") endDate: String, @Query("type") type: String
    ): Observable<HttpListResp<MainDetailData>>

    /**
     * endDate defaults to empty, which is still sent as endDate=.
     */
    @GET("public/hq-data-service/data/main-holds")
    fun queryMainHoldData(
        @Query("code") code: String,
        @Query("endDate") endDate: String = ""
    ): Observable<HttpListResp<MainHoldData>>


    /**
     * Every query is required, including limit, fq and shareType.
     */
    @GET("public/hq-data-service/data/vns-priv-funds-trade-records")
    fun getVnsPrivFundsTradeRecords(@Query("instId") instId: String, @Query("code") code:String,
                                    @Query("limit") limit:Int,@Query("fq") fq:Int,@Query("shareType") shareType:String):
            Observable<HttpListResp<VnsPrivFundsTradeRecordsData>>

    /**
     * code, tradeDate and tradeQuarter are all required.
     */
    @GET("public/hq-data-service/data/vns-cir-shareholder-ten")
    fun getVnsCirShareholderTen(@Query("code") code: String, @Query("tradeDate") tradeDate: String,
                                @Query("tradeQuarter") tradeQuarter: String):
            Observable<HttpListResp<VnsCirShareholderTenData>>

    /**
     * pageNum and pageSize are Longs here. The envelope is written out as HttpResp<ListInfo<...>>,
     * which is the same shape HttpListInfoResp names.
     */
    @GET("public/hq-data-service/data/vns-priv-insts-invests-newest")
    fun getVnsPrivInstsInvestsNewest(@Query("instId") instId: String, @Query("tradeQuarter") tradeQuarter: String,
                                     @Query("pageNum") pageNum: Long, @Query("pageSize") pageSize: Long,
                                     @Query("sort") sort: String, @Query("dir") dir: String):
            Observable<HttpResp<ListInfo<VnsPrivInstsInvestsNewestData>>>

    /**
     * Takes a code only and returns a plain list.
     */
    @GET("public/hq-data-service/data/vns-stock-insts-hold-summary-1q")
    fun getVnsStockInstsHoldSummary1q(@Query("code") code: String): Observable<HttpListResp<VnsStockInstsHoldSummary1qData>>

    /**
     * upListType is a required Int here, while getLHBBuySellInfo takes it as nullable.
     */
    @GET("public/hq-data-service/data/vns-stock-leading-summary")
    fun getVnsStockLeadingSummary(@Query("code") code: String, @Query("tradeDate") tradeDate: String,
                                  @Query("upListType") upListType: Int): Observable<HttpResp<VnsStockLeadingSummaryData>>

    /**
     * Takes a code only and returns a plain list.
     */
    @GET("public/hq-data-service/data/vns-stock-signs-leading")
    fun getVnsStockSignsLeading(@Query("code") code: String): Observable<HttpListResp<VnsStockSignsLeadingData>>

    /**
     * Takes a code only and returns a plain list.
     */
    @GET("public/hq-data-service/data/vns-stock-trade-quarters")
    fun getVnsStockTradeQuarters(@Query("code") code: String): Observable<HttpListResp<VnsStockTradeQuartersData>>
//主力动向：趋势图
    @GET("public/hq-data-service/data/main-trend")
    fun queryMainTrend(
        @Query("code") code: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Observable<HttpListResp<MainTrend>>

    /**
     * Unlike getLoginSmsVertify, this uses the sms-verify path and sends usage under its own name;
     * both parse an SmsToken.
     */
    @GET("private/user-service/sms-verify")
    fun getSmsVertify(@Query("phone") phone:String,@Query("usage") usage:String):
            Observable<HttpResp<SmsToken>>

    /**
     * urlPath chooses the data route, so one signature serves several searches. getLHBSearch has
     * the same shape but sends likeText.
     */
    @GET("public/hq-data-service/data/{urlPath}")
    fun getManagerSearch(
        @Path("urlPath") urlPath: String,
        @Query("name") name: String
    ): Observable<HttpListResp<SearchInfo>>

    /**
     * startTime and endTime are required, while orderBy and rule are dropped when null.
     */
    @GET("public/hq-data-service/data/{urlPath}")
    fun getManagerPosition(
        @Path("urlPath") urlPath: String, @Query("startTime") startTime: String,
        @Query("endTime") endTime: String, @Query("orderBy") orderBy: String?,
        @Query("rule") rule: String?
    ): Observable<HttpListResp<GGZJCInfo>>

    /**
     * The same list as getManagerPosition, read into the rows the executives' holdings pages show.
     */
    @GET("public/hq-data-service/data/{urlPath}")
    fun getManagerPositionInfo(
        @Path("urlPath") urlPath: String, @Query("startTime") startTime: String,
        @Query("endTime") endTime: String, @Query("orderBy") orderBy: String?,
        @Query("rule") rule: String?
    ): Observable<HttpListResp<ManagerPositionInfo>>

    //高管增持
    @GET("public/hq-data-service/data/sjfc-executives-increase-and-decrease-details")
    fun getManagerSearchResult(
        @Query("companyName") companyName: String? = null, @Query("executivesName") executivesName: String? = null,
        @Query("orderBy") orderBy: String, @Query("rule") rule: String,
        @Query("pageNum") pageNum: Int = 1, @Query("pageSize") pageSize: Int = 20
    ): Observable<HttpListInfoResp<GGZJCDetailInfo>>

    /**
     * The same list as getManagerSearchResult, read into the rows the executives' search result page shows.
     */
    @GET("public/hq-data-service/data/sjfc-executives-increase-and-decrease-details")
    fun getManagerSearchResultInfo(
        @Query("companyName") companyName: String? = null, @Query("executivesName") executivesName: String? = null,
        @Query("orderBy") orderBy: String, @Query("rule") rule: String,
        @Query("pageNum") pageNum: Int = 1, @Query("pageSize") pageSize: Int = 20
    ): Observable<HttpListInfoResp<SearchResultInfo>>

    /**
     * market, theme and the time window are all required. querySMCCSignal and queryLHBSignal share
     * this layout on other routes.
     */
    @GET("public/hq-data-service/data/sjfc-executives-increase-details")
    fun queryGGZJCSignal(
        @Query("market") market: String,
        @Query("theme") theme: String, @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Observable<HttpListResp<GGzjcSignal>>

    /**
     * Same layout as queryGGZJCSignal, plus a trend query that defaults to add.
     */
    @GET("public/hq-data-service/data/sjfc-private-placement-holding-stock-new")
    fun querySMCCSignal(
        @Query("market") market: String,
        @Query("theme") theme: String, @Query("startTime") startTime: String,
        @Query("endTime") endTime: String, @Query("trend") trend: String = "add"
    ): Observable<HttpListResp<SMLYBSignal>>

    /**
     * The same four required queries as queryGGZJCSignal.
     */
    @GET("public/hq-data-service/data/sjfc-leading-list")
    fun queryLHBSignal(
        @Query("market") market: String,
        @Query("theme") theme: String, @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Observable<HttpListResp<LHBSignal>>

    /**
     * type defaults to main-force-bk, but params has no default, so every call passes a map. Its
     * entries become query parameters and must not contain nulls.
     */
    @GET("public/hq-data-service/data/{type}")
    fun getZLQLInfo(
        @Path("type") type: String = "main-force-bk",
        @QueryMap params: HashMap<String, String>
    ): Observable<HttpListInfoResp<ZLQLInfo>>

    /**
     * id is an Int path segment; issues and limit are required.
     */
    @GET("public/learning-group-service/portfolios/{id}/items/maxIncrease-history")
    fun getHistoryMaxIncrease(
        @Path("id") id: Int,
        @Query("issues") issues: Int,
        @Query("limit") limit: Int
    ): Observable<HttpListResp<HistoryMaxIncreaseData>>

    /**
     * stockId fills a segment under stocks, outside the data prefix that most hq-data-service
     * calls use.
     */
    @GET("public/hq-data-service/stocks/{stockId}/sectors")
    fun queryStockInBlock(@Path("stockId") stockId: String): Observable<HttpResp<StockInBlock>>

    /**
     * 主线追踪标题数据
     */
    @GET("public/hq-data-service/data/main-track-summary")
    fun getZLZZInfo(): Observable<HttpResp<ZLZZInfo>>

    /**
     * Both trade-sign filters and pageNum are nullable and are omitted when null; pageSize
     * defaults to 20.
     */
    @GET("public/hq-data-service/data/main-track-items")
    fun getZLZZDetailInfo(@Query("cmfbTradeSign") cmfbTradeSign: String?,
                          @Query("syktTradeSign") syktTradeSign: String?, @Query("pageNum") pageNum: Int?,
                          @Query("pageSize") pageSize: Int = 20):
            Observable<HttpListInfoResp<ZLZZDetailInfo>>

    /**
     * 龙虎榜
     */
    @GET("public/hq-data-service/data/stock-rank-list-days")
    fun getLHBDateInfo(@Query("code") code: String): Observable<HttpListResp<LhbDate>>
    /**
     * Every argument is optional and omitted when null, so getLHBDetail() sends no query string at
     * all.
     */
    @GET("public/hq-data-service/data/sjfc-leading-details-new")
    fun getLHBDetail(@Query("key") key: String? = null,
                     @Query("market") market: String? = null,
                     @Query("tradeDay") tradeDay: String? = null,
                     @Query("orderBy") orderBy: String? = null,
                     @Query("rule") rule: String? = null):
            Observable<HttpListResp<LHBInfo>>

    //龙虎榜的买卖信息
    @GET("public/hq-data-service/data/sjfc-leading-buy-sell-summary-new")
    fun getLHBBuySellInfo(@Query("code") code: String, @Query("tradeDay") tradeDay: String,
                          @Query("upListType") upListType: Int?):
            Observable<HttpResp<LHBBuySellInfo>>

    /**
     * upListType is nullable; theme, market, category and tradeDay are required.
     */
    @GET("public/hq-data-service/data/sjfc-individual-stocks-buy-sell-new")
    fun getLHBBuySellTop5(@Query("theme") theme: String, @Query("market") market: String,
                          @Query("category") category: String, @Query("tradeDay") tradeDay: String,
                          @Query("upListType") upListType: Int?):
            Observable<HttpListResp<LHBBuySellTop5>>

    /**
     * Searches by likeText on the route given by urlPath.
     */
    @GET("public/hq-data-service/data/{urlPath}")
    fun getLHBSearch(
        @Path("urlPath") urlPath: String,
        @Query("likeText") likeText: String
    ): Observable<HttpListResp<SearchInfo>>

    /*-----------------------------------课程相关的接口----------------------------------*/
    // 8日内的直播课
    @GET("public/learning-group-service/courses/{id}/range-lesson")
    fun get8DayLiveCourse(@Path("id") id: String?): Observable<HttpListInfoResp<Lesson>>

    /**
     * The lesson id fills {id}; the reply is a single Lesson.
     */
    @GET("public/learning-group-service/lessons/{id}")
    fun queryLessonDetail(@Path("id") id: String): Observable<HttpResp<Lesson>>

    /**
     * Same {id} segment as queryLessonDetail, with a commodity suffix and a paged reply.
     */
    @GET("public/learning-group-service/lessons/{id}/commodity")
    fun queryLessonGoods(@Path("id") id: String): Observable<HttpListInfoResp<LessonGoods>>

    /**
     * Retrofit writes each array element as its own ids parameter, so intArrayOf(3, 7) produces
     * ?ids=3&ids=7.
     */
    @GET("public/learning-group-service/courses")
    fun inquireChildCoursePackage(@Query("ids") ids: IntArray): Observable<HttpListInfoResp<ChildLessonPackage>>

    /**
     * All three filters default to null and are dropped, so a bare call sends no query.
     */
    @GET("public/learning-group-service/my-courses")
    fun userChildLessonPackage(
        @Query("type") type: String? = null,
        @Query("range") range: String? = null,
        @Query("standard") standard: String? = null
    ): Observable<HttpListInfoResp<ChildLessonPackage>>

    /**
     * The reply is a raw JSONObject; postGetNewStockTime posts to this same path.
     */
    @GET("public/learning-group-service/stock-state")
    fun getStockState(): Observable<JSONObject>

    /**
     * type defaults to STOCK.
     */
    @GET("public/favorite-stock/favorite")
    fun getFavorStocks(@Query("type") type: String = "STOCK"): Observable<HttpResp<StockGroupInfo>>//关注的股票

    /**
     * Paging, order and statuses are fixed in the path, so courseIds is the only variable. Both
     * the envelope and its info are declared nullable.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/courses/lessons?pageNum=1&pageSize=100&orderBy=startTime&direction=desc&statuses=live_replay,live_being,live_wait")
    //获取课节信息
    fun coursesLessons(@Query("courseIds") courseId: String): Observable<NullableHttpListInfoResp<Lesson>?>

    /**
     * Same lessons route as coursesLessons, but statuses and paging come from arguments while the
     * ordering stays fixed.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/courses/lessons?orderBy=startTime&direction=desc")
    fun queryLessons(
        @Query("courseIds") courseIds: String,
        @Query("statuses") statuses: String,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<HttpListInfoResp<Lesson>>

    /**
     * The timestamp argument is sent under the query key t. direction defaults to the same
     * "earlier" literal as EARLIER, and limit defaults to 20.
     */
    @GET("public/message-center/mine/messages")
    fun getMessageList(
        @Query("type") type: String,
        @Query("t") timestamp: String,
        @Query("direction") direction: String = "earlier",
        @Query("limit") limit: Int = 20
    ): Observable<HttpListResp<Message>>


    /**
     * The message id fills {id}; the reply is one Message.
     */
    @GET("public/message-center/mine/messages/{id}")
    fun getMessageDetail(@Path("id") id: String): Observable<HttpResp<Message>>

    /*-----------------------------------机构动向的接口----------------------------------*/
    @GET("public/hq-data-service/data/org-fund-north-list")
    fun getOrganizations(
        @Query("column") column: String, @Query("direction") direction: String = "",
        @Query("pageNum") pageNum: Int = 1, @Query("pageSize") pageSize: Int = 20
    ): Observable<HttpListInfoResp<OrganizationBean>>

    /**
     * Same column, direction and paging layout as getOrganizations, plus a required orgName, with
     * pageSize defaulting to 10.
     */
    @GET("public/hq-data-service/data/org-gp-fund-north-list")
    fun getOrganizationHold(
        @Query("column") column: String, @Query("orgName") orgName: String,
        @Query("direction") direction: String = "",
        @Query("pageNum") pageNum: Int = 1, @Query("pageSize") pageSize: Int = 10
    ): Observable<HttpListInfoResp<OrganizationHoldDetail>>

    /**
     * Same arguments as getOrganizationHold, on the industry route.
     */
    @GET("public/hq-data-service/data/org-industry-fund-north-list")
    fun getOrganizationsIndustry(
        @Query("column") column: String, @Query("orgName") orgName: String,
        @Query("direction") direction: String = "",
        @Query("pageNum") pageNum: Int = 1, @Query("pageSize") pageSize: Int = 10
    ): Observable<HttpListInfoResp<OrganizationIndustryBean>>

    /*-----------------------------------资讯频道相关的接口----------------------------------*/
    @GET("public/content-center/feed-streams/{feed}")
    fun queryNewsList(
        @Path("feed") feed: String, @Query("direction") direction: String = "",
        @Query("timestamp") timestamp: String = "", @Query("types") types: String = "article",
        @Query("isPinned") isPinned: Boolean = false, @Query("limit") limit: Int? = 20
    ): Observable<HttpListInfoResp<News>>

    /**
     * inTime defaults to 0, so it is sent unless null is passed, while products, stockPoolId and
     * timestamp are dropped while null. direction defaults to earlier and types to
     * INTERESTVIEWPOINT.
     */
    @GET("public/content-center/feed-streams/qmx-nuggets-vip")
    fun getInvestmentAdviserPoint(@Query("extra.products") products: String? = null,
                                  @Query("inTime") inTime: Long? = 0, @Query("stockPoolId") stockPoolId: String? = null,
                                  @Query("direction") direction: String = "earlier", @Query("timestamp") timestamp: String? = null,
                                  @Query("limit") limit: Int = 20,
                                  @Query("types") types: String = "INTERESTVIEWPOINT"
    ):
            Observable<HttpListInfoResp<News>>

    /**
     * id is nullable but fills a path segment, and Retrofit refuses to build the request when it
     * is null.
     */
    @GET("public/learning-group-service/my-groups/{id}")
    fun getClassShowInfo(@Path("id") id: String?): Observable<HttpResp<ClassShowInfo>>

    /**
     * groupId is nullable and is dropped when null; the reply is a raw JSONObject.
     */
    @GET("public/learning-group-service/bulletin")
    fun getClassNotice(@Query("groupId") groupId: String?): Observable<JSONObject>

    /**
     * Takes no arguments and returns one VirtualInfo.
     */
    @GET("public/learning-group-service/virtual")
    fun getClassVirtual(): Observable<HttpResp<VirtualInfo>>

    /**
     * Served from the host keyed "base".
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/my-services/chatroom")
    fun getClassInfo(): Observable<HttpResp<ClassInfo>>

    /**
     * groupId and taskId are nullable, pageNum is required, and pageSize defaults to 20.
     */
    @GET("public/learning-group-service/clock-in")
    fun getClickInList(@Query("groupId") groupId: String?, @Query("taskId") taskId: String?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int = 20):
            Observable<HttpResp<ClickInNum>>

    /**
     * Posts a ClickPost body to the same clock-in path that getClickInList reads.
     */
    @POST("public/learning-group-service/clock-in")
    fun postClick(@Body clockDTO: ClickPost): Observable<JSONObject>

    /**
     * groupId and taskId are omitted when null; the reply is a raw JSONObject.
     */
    @GET("public/learning-group-service/my-clock")
    fun getMyClockInfo(@Query("groupId") groupId: String?, @Query("taskId") taskId: String?): Observable<JSONObject>

    /**
     * The caller's pre-encoded map goes into the URL as given, with limit=300 added by default.
     */
    @GET("public/content-center/feeds/qmx-chest-analyse")
    fun getPositionTailInfo(@QueryMap(encoded = true) map: Map<String, String>? = null, @Query("limit") limit: Int = 300):
            Observable<HttpListInfoResp<PositionTailInfo>>


    /*-----------------------------------百宝箱相关的接口----------------------------------*/
    @GET("public/learning-group-service/wealth-kits/columns/{type}")
    fun getWealthKitsTitleInfo(@Path("type") type: String): Observable<JSONObject>

    /**
     * The three feed-stream calls here take the same pre-encoded map and parse KitInfo pages; only
     * the feed name in the path differs.
     */
    @GET("public/content-center/feed-streams/qmx-wealth-kits")
    fun getWealthKitsContent(@QueryMap(encoded = true) map: Map<String, String>? = null): Observable<HttpListInfoResp<KitInfo>>


    /**
     * Same shape as getWealthKitsContent, on the getting-started feed.
     */
    @GET("public/content-center/feed-streams/qmx-getting-started-guide")
    fun getGettingStartedInfo(@QueryMap(encoded = true) map: Map<String, String>? = null): Observable<HttpListInfoResp<KitInfo>>

    /**
     * Same shape as getWealthKitsContent, on the kits feed.
     */
    @GET("public/content-center/feed-streams/qmx-kits")
    fun getBBXKit(@QueryMap(encoded = true) map: Map<String, String>? = null): Observable<HttpListInfoResp<KitInfo>>

    /**
     * Every argument has a default. getZlqcbInfo() requests stock-flow-rank-1d with
     * type=mainForce&isNewStock=0&orderBy=netInflowValMainForcePct&direction=DESC&limit=20.
     */
    @GET("public/hq-data-service/data/{path}")
    fun getZlqcbInfo(@Path("path") path:String = "stock-flow-rank-1d", @Query("type") type:String = "mainForce",
                     @Query("isNewStock") isNewStock:Int = 0, @Query("orderBy") orderBy:String = "netInflowValMainForcePct",
                     @Query("direction") direction:String = "DESC", @Query("limit") limit: Int = 20):
            Observable<HttpListResp<ZlqcbInfo>>

    /**
     * startTime and endTime are nullable Longs that are omitted when null, so a code alone sends
     * no window.
     */
    @GET("public/hq-data-service/data/stock-rotation-signal-1d-v2")
    fun getStockRotationSignal1d(@Query("code") code: String , @Query("startTime")  startTime: Long?, @Query("endTime") endTime: Long?):Observable<HttpListResp<LDZFSignal>>
    /**
     * The 1h route of getStockRotationSignal1d, with the same arguments and row type.
     */
    @GET("public/hq-data-service/data/stock-rotation-signal-1h-v2")
    fun getStockRotationSignal1h(@Query("code") code: String , @Query("startTime")  startTime: Long?, @Query("endTime") endTime: Long?):Observable<HttpListResp<LDZFSignal>>
    /**
     * Keyed by bkId rather than code; the time bounds are optional in the same way.
     */
    @GET("public/hq-data-service/data/bk-rotation-signal-1d-v2")
    fun getBkRotationSignal1dV2(@Query("bkId") bkId: String , @Query("startTime")  startTime: Long?, @Query("endTime") endTime: Long?):Observable<HttpListResp<LDZFSignalBK>>


    /**
     * The six tactics calls share the RotationTactics1dData row type and require explicit paging;
     * the bk, stock and index variants key on bkId, stockId and indexId.
     */
    @GET("public/hq-data-service/data/bk-rotation-tactics-1d")
    fun getBKRotationTactics1d(
        @Query("bkId") bkId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseListInfoResponse<RotationTactics1dData>>

    /**
     * The 1h route, parsed into the same row type as the 1d call.
     */
    @GET("public/hq-data-service/data/bk-rotation-tactics-1h")
    fun getBKRotationTactics1h(
        @Query("bkId") bkId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseListInfoResponse<RotationTactics1dData>>


    /**
     * The stock variant, keyed by stockId.
     */
    @GET("public/hq-data-service/data/stock-rotation-tactics-1d")
    fun getStockRotationTactics1d(
        @Query("stockId") stockId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseListInfoResponse<RotationTactics1dData>>

    /**
     * The 1h route for stocks, with the same row type.
     */
    @GET("public/hq-data-service/data/stock-rotation-tactics-1h")
    fun getStockRotationTactics1h(
        @Query("stockId") stockId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseListInfoResponse<RotationTactics1dData>>

    /**
     * The index variant, keyed by indexId.
     */
    @GET("public/hq-data-service/data/index-rotation-tactics-1d")
    fun getIndexRotationTactics1d(
        @Query("indexId") indexId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseListInfoResponse<RotationTactics1dData>>

    /**
     * The 1h route for indexes, with the same row type.
     */
    @GET("public/hq-data-service/data/index-rotation-tactics-1h")
    fun getIndexRotationTactics1h(
        @Query("indexId") indexId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseListInfoResponse<RotationTactics1dData>>



    /**
     * NullableHttpListResp lets info be null, and the time bounds are dropped when null.
     */
    @GET("public/hq-data-service/data/stock-rotation-index-1d-v2")
    fun getStockRotationIndex1d(@Query("code") code: String , @Query("startTime") startTime:Long?, @Query("endTime") endTime:Long?)
            :Observable<NullableHttpListResp<LdIndex>>

    /**
     * The 1h version of getStockRotationIndex1d.
     */
    @GET("public/hq-data-service/data/stock-rotation-index-1h-v2")
    fun getStockRotationIndex1h(@Query("code") code: String , @Query("startTime") startTime:Long?, @Query("endTime") endTime:Long?)
            :Observable<NullableHttpListResp<LdIndex>>

    /**
     * Block index, though still sent under the code query.
     */
    @GET("public/hq-data-service/data/bk-rotation-index-1d-v2")
    fun getBKRotationIndex1d(@Query("code") code: String , @Query("startTime") startTime:Long?, @Query("endTime") endTime:Long?)
            :Observable<NullableHttpListResp<LdIndex>>

    /**
     * The 1h version of getBKRotationIndex1d.
     */
    @GET("public/hq-data-service/data/bk-rotation-index-1h-v2")
    fun getBKRotationIndex1h(@Query("code") code: String , @Query("startTime") startTime:Long?, @Query("endTime") endTime:Long?)
            :Observable<NullableHttpListResp<LdIndex>>


    /**
     * The 1h version of getBkRotationSignal1dV2, with the same bkId and optional bounds.
     */
    @GET("public/hq-data-service/data/bk-rotation-signal-1h-v2")
    fun getBkRotationSignal1hV2(@Query("bkId") bkId: String , @Query("startTime")  startTime: Long?, @Query("endTime") endTime: Long?):Observable<HttpListResp<LDZFSignalBK>>

    //取当前交易日之前的 n 条交易时间
    @GET("public/hq-data-service/data/trade-time-range-last-n")
    fun getLastNtime(@Query("n") n:Int = 1): Observable<HttpResp<LastNTime>>

    /**
     * pageSize defaults to 3 and smallAmount to android.
     */
    @GET("public/hq-data-service/data/sxlm-technical")
    fun jsmxgDatas(@Query("pageSize")  pageSize: Int = 3, @Query("smallAmount") smallAmount: String = "android") :
            Observable<HttpListInfoResp<StockPollData>>

    /**
     * Same defaults as jsmxgDatas, on the fundamentals route.
     */
    @GET("public/hq-data-service/data/sxlm-fundamentals")
    fun jbmxgDatas(@Query("pageSize")  pageSize: Int = 3, @Query("smallAmount") smallAmount: String = "android") :
            Observable<HttpListInfoResp<StockPollData>>

    /**
     * location defaults to home.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/courses")
    fun getHotLive(@Query("location") location:String="home") : Observable<HttpListResp<Course>>

    /**
     * Each item in info.list is itself an ArrayList of News.
     */
    @GET("public/content-center/feed-streams/qmx-nuggets-vip")
    fun getPastChance(@Query("types") types:String="MAINCHANCE") : Observable<HttpListInfoResp<ArrayList<News>>>

    /**
     * A POST with no body; only the key in the path varies.
     */
    @POST("public/learning-group-service/authority-receive/{key}")
    fun getFreeProduct(@Path("key") key:String) : Observable<HttpResp<ProductTryInfo>>

    /**
     * code, startTime and endTime are all required; the reply is a single ConsistencyData.
     */
    @GET("public/hq-data-service/data/stock-consistency-interval")
    fun queryConsistencyByDate(@Query("code") code: String, @Query("startTime") startTime: String,
                 @Query("endTime") endTime: String):
            Observable<HttpResp<ConsistencyData>>

    /**
     * The JSONObject is converted to a string by Retrofit and sent URL-encoded as the single p
     * query.
     */
    @Scope(baseUrl = "stage_quote_api")
    @GET("dayk.do")
    fun queryDayK(@Query("p") p: JSONObject):
            Observable<HttpResp<DatasInfo<KlineQuote>>>

    /**
     * Takes no arguments; tag and profile are fixed.
     */
    @GET("public/config-service/configs/news-category?tag=news&profile=android")
    fun queryNewsTab():
            Observable<HttpListResp<NewsTab>>

    /**
     * Same dayk.do request as queryDayK, but on the socket_api host and parsed into DataListInfo.
     */
    @Scope(baseUrl = "socket_api")
    @GET("dayk.do")
    fun queryDayKByDataListInfo(@Query("p") p: JSONObject): Observable<HttpResp<DataListInfo<KlineQuote>>>
    /**
     * dayk.do on stage_quote_api, in a NullableHttpResp envelope.
     */
    @Scope(baseUrl = "stage_quote_api")
    @GET("dayk.do")
    fun queryDayKNew(@Query("p") p: JSONObject): Observable<NullableHttpResp<DataListInfo<KlineQuote>>>

    /**
     * The minute counterpart of queryDayKNew, with the same nullable envelope.
     */
    @Scope(baseUrl = "stage_quote_api")
    @GET("mink.do")
    fun queryMinK(@Query("p") p: JSONObject):
     Observable<NullableHttpResp<DataListInfo<KlineQuote>>>

    /**
     * The minute counterpart of queryDayKByDataListInfo, on the socket_api host.
     */
    @Scope(baseUrl = "socket_api")
    @GET("mink.do")
    fun queryMinKByDataListInfo(@Query("p") p: JSONObject):
     Observable<HttpResp<DataListInfo<KlineQuote>>>

    /**
     * NullableDatasInfo allows datas to be null.
     */
    @Scope(baseUrl = "stage_quote_api")
    @GET("dayk.do")
    fun queryNullableDayK(@Query("p") p: JSONObject): Observable<HttpResp<NullableDatasInfo<KlineQuote>>>

    /**
     * The minute counterpart of queryNullableDayK.
     */
    @Scope(baseUrl = "stage_quote_api")
    @GET("mink.do")
    fun queryNullableMinK(@Query("p") p: JSONObject): Observable<HttpResp<NullableDatasInfo<KlineQuote>>>

    /**
     * Served from the host keyed "base".
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/my-functions")
    fun queryAllFunction(): Observable<HttpListResp<AllFunctions>>

    /**
     * Served from the host keyed "base".
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/my-shortcuts")
    fun getMyShortCuts(): Observable<HttpListResp<HomeShortCut>>

    /**
     * Served from the host keyed "base".
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/indicators")
    fun getIndicators(): Observable<HttpListResp<Indicators>>

    /**
     * A POST with no body; the product id fills the path.
     */
    @POST("public/learning-group-service/products/{id}")
    fun sendApplyVip(@Path("id") id:String):Observable<HttpResp<VipApply>>

    /**
     * The real-name-auth path: this POST submits an AuthInfoBody, and getAuthInfo reads from the
     * same path with GET.
     */
    @POST("private/user-service/mine/real-name-auth")
    fun submitAuthInfo(@Body authBody: AuthInfoBody):Observable<JSONObject>

    /**
     * Reads from the same path that submitAuthInfo posts to.
     */
    @GET("private/user-service/mine/real-name-auth")
    fun getAuthInfo():Observable<HttpResp<AuthInfoData>>

    /**
     * schedulerId is a required Int query.
     */
    @GET("public/learning-group-service/tasks")
    fun getNewStudyPlan(@Query("schedulerId") schedulerId:Int):Observable<HttpListInfoResp<NewStudyPlanInfo>>

    /**
     * id is a nullable path value, and Retrofit refuses to build the request when it is null.
     */
    @GET("public/learning-group-service/schedulers/{id}/themes")
    fun getPlanThemeInfo(@Path("id") id:Int?):Observable<HttpListInfoResp<PlanThemeInfo>>

    /**
     * Same nullable-path rule as getPlanThemeInfo.
     */
    @GET("public/learning-group-service/themes/{id}/tasks")
    fun getPlanTaskInfo(@Path("id") id:String?):Observable<HttpListInfoResp<PlanTaskInfo>>

    /**
     * wordLiveId is required; the reply is a raw JSONObject.
     */
    @GET("public/learning-group-service/mine/tape-surplus")
    fun getNotesSendTime(@Query("wordLiveId")wordLiveId:Int):Observable<JSONObject>

    /**
     * Posts a NoteContent body; the reply stays untyped.
     */
    @POST("public/learning-group-service/send-tape")
    fun setNotes(@Body speak: NoteContent):Observable<JSONObject>

    /**
     * id fills the word-live segment, pageNum is required, and pageSize defaults to 20.
     */
    @GET("public/learning-group-service/word-live/{id}/tapes")
    fun getHistoryNotes(@Path("id")id:Int, @Query("pageNum")pageNum:Int, @Query("pageSize")pageSize:Int = 20):
            Observable<HttpListInfoResp<HistoryNotesInfo>>


    /**
     * A PUT with no body and no arguments.
     */
    @PUT("public/learning-group-service/unsubscribe/TGGD")
    fun cancelSubscribeTGPoint():Observable<JSONObject>

    /**
     * Both paging arguments have defaults.
     */
    @GET("public/learning-group-service/vip-diagnosis-record")
    fun  getDigGoldDiagnose(@Query("pageNum") pageNum:Int=1,@Query("pageSize") pageSize:Int=20): Observable<HttpListInfoResp<DigGoldDiagnoseInfo>>

    /**
     * strategy defaults to SanHaoStocks, orderBy to chgPct and rule to desc. The two trade-sign
     * filters drop out when null.
     */
    @GET("public/hq-data-service/data/choose-stocks-vip")
    fun  getDigGoldSelectStock(@Query("strategy") strategy:String="SanHaoStocks",@Query("syktTradeSign") syktTradeSign:String?=null,
                               @Query("zlcmTradeSign") zlcmTradeSign:String?=null,@Query("orderBy") orderBy:String="chgPct",
                               @Query("rule")rule:String="desc", @Query("pageNum")pageNum:Int=1, @Query("pageSize") pageSize:Int=20): Observable<HttpListInfoResp<DigGoldSelectStockInfo>>

    /**
     * Uses BaseResponse rather than HttpResp.
     */
    @GET("public/learning-group-service/public/live-slices/{liveSliceId}")
    fun  getLiveSlices(@Path("liveSliceId") liveSliceId:String): Observable<BaseResponse<LiveSlicesRecommendData>>

    /**
     * Served from the host keyed "base"; paging is required.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/courses/{courseId}/live-slices/recommend")
    fun  getLiveSlicesRecommend(@Path("courseId") courseId:Int, @Query("pageNum") pageNum:Int,
                                @Query("pageSize") pageSize:Int): Observable<BaseListInfoResponse<LiveSlicesRecommendData>>

    /**
     * info may be a null Lesson.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/courses/{id}/next-wait-live-lesson")
    fun  getNextWaitLiveLesson(@Path("id") courseId:Int): Observable<BaseResponse<Lesson?>>

    /**
     * date and q are dropped when null, while replayable is always sent.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/courses/{courseId}/analyses")
    fun  getCoursesAnalyses(@Path("courseId") courseId:Int, @Query("date") date:String?, @Query("q") q:String?,
                            @Query("replayable") replayable:Boolean): Observable<BaseInfoListResponse<CoursesAnalysesData>>

    /**
     * date is dropped when null.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/courses/{courseId}/lotteries")
    fun  getCoursesLotteries(@Path("courseId") courseId:Int, @Query("date") date:String?):
            Observable<BaseInfoListResponse<CoursesLotteriesData>>

    /**
     * A POST with no body, keyed by lotteryId.
     */
    @Scope(baseUrl = "base")
    @POST("vip-service/private/lotteries/{lotteryId}/records")
    fun  postLotteriesRecords(@Path("lotteryId") lotteryId:Long): Observable<BaseResponse<Any>>

    /**
     * Reads a single lottery by the same lotteryId segment.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/lotteries/{lotteryId}")
    fun  getLotteries(@Path("lotteryId") lotteryId:Long): Observable<BaseResponse<CoursesLotteriesData>>

    /**
     * The results subpath of the same lottery route.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/lotteries/{lotteryId}/results")
    fun  getLotteriesResults(@Path("lotteryId") lotteryId:Long): Observable<BaseInfoListResponse<LotteriesResultsData>>

    /**
     * date is dropped when null.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/private/courses/{courseId}/my-lotteries")
    fun  getMyLotteries(@Path("courseId") courseId:Int, @Query("date") date:String?):
            Observable<BaseInfoListResponse<MyLotteriesData>>

    /**
     * courseId and date are both required.
     */
    @GET("public/content-center/feed-streams/qmx-live-treasure-box")
    fun  getQmxLiveTreasureBox(@Query("courseId") courseId:Int, @Query("date") date:String):
            Observable<BaseListInfoResponse<News>>

    /**
     * category defaults to SUN and buyOrSell to BUY. tradeDay is the only filter dropped when
     * null, and pageSize defaults to 999.
     */
    @GET("public/hq-data-service/data/sjfc-private-star-list")
    fun getMXSMInfo(
        @Query("category") category: String = "SUN", @Query("buyOrSell") buyOrSell: String = "BUY",
        @Query("orderBy") orderBy: String = "", @Query("rule") rule: String = "",
        @Query("tradeDay") tradeDay: String? = null, @Query("name") name: String = "",
        @Query("pageNum") pageNum: Int = 1, @Query("pageSize") pageSize: Int = 999
    ):
            Observable<HttpListInfoResp<SMLYBInfo>>

    /**
     * Takes no arguments; every query is fixed in the path.
     */
    @GET("public/config-service/configs?tag=app&profile=android&_platform=android")
    fun getCommonConfig(): Observable<JSONObject>

    /**
     * The Kotlin name platform is sent as _platform; both it and profile default to android.
     */
    @GET("public/config-service/configs/{path}")
    fun getConfigs(
        @Path("path") path: String, @Query("tag") tag: String,
        @Query("profile") profile: String = "android", @Query("_platform") platform: String = "android"
    ): Observable<JSONObject>

    /**
     * profile defaults to android and tag to quotation.
     */
    @GET("public/config-service/configs/histotyPackage")
    fun getStudyConfigs(@Query("profile") profile: String = "android", @Query("tag") tag: String = "quotation"):
            Observable<JSONObject>

    /**
     * The parameter named timeLine is sent as profile, and orderBy as tag.
     */
    @GET("public/config-service/configs/sykt-help")
    fun getHelpInfo(@Query("profile") timeLine: String = "android", @Query("tag") orderBy: String = "sykt"):
            Observable<JSONObject>

    /**
     * Takes no arguments; every query is fixed in the path.
     */
    @GET("public/config-service/configs/vip-upgrade-product-id?tag=vip&profile=android&_platform=android")
    fun getVipProductId(): Observable<JSONObject>

    /**
     * The profile is fixed in the path.
     */
    @GET("public/config-service/configs/star-tag-quarter?profile=android")
    fun getStarTagQuarter(): Observable<HttpResp<StarTagQuarterData>>

    /**
     * poolPath chooses the route; the sort field and time window are required, and pageSize
     * defaults to 200.
     */
    @GET("public/hq-data-service/data/{poolPath}")
    fun getSmPool(
        @Path("poolPath") poolPath: String, @Query("orderBy") orderBy: String, @Query("rule") rule: String,
        @Query("startTime") startTime: String, @Query("endTime") endTime: String,
        @Query("pageNum") pageNum: Int = 1, @Query("pageSize") pageSize: Int = 200
    ): Observable<HttpListInfoResp<SMLYBDynamicInfo>>

    /**
     * The same pool as getSmPool, read into the rows the private-placement dynamics page shows.
     */
    @GET("public/hq-data-service/data/{poolPath}")
    fun getSmPoolInfo(
        @Path("poolPath") poolPath: String, @Query("orderBy") orderBy: String, @Query("rule") rule: String,
        @Query("startTime") startTime: String, @Query("endTime") endTime: String,
        @Query("pageNum") pageNum: Int = 1, @Query("pageSize") pageSize: Int = 200
    ): Observable<HttpListInfoResp<SmPool>>

    /**
     * Same parameters as getGMSmPosition, on the private-placement page route.
     */
    @GET("public/hq-data-service/data/sjfc-private-placement-holding-stock-new-page")
    fun getSmPosition(@Query("name") name: String? = null,@Query("stockName") stockName: String? = null,
                        @Query("newestHoldings") newestHoldings: Boolean = false,@Query("pageNum") pageNum:Int = 1,
                        @Query("pageSize") pageSize: Int = 20):Observable<HttpListInfoResp<SmPosition>>

    /**
     * profile=android is fixed in the path, and category is appended after it.
     */
    @GET("public/hq-data-service/data/lastFiveDaysUpTop5?profile=android")
    fun queryLastFiveDaysUpTop5(@Query("category") category: String): Observable<HttpListResp<LastFiveDaysUpTop5>>

    /**
     * tradeTime defaults to empty, so a bare call sends ?profile=android&tradeTime=.
     */
    @GET("public/hq-data-service/data/fundsFlow?profile=android")
    //资金流向
    fun queryFundsFlow(@Query("tradeTime") tradeTime: String = ""): Observable<HttpListResp<FundsFlow>>

    /**
     * Defaults give ?category=&fund=desc&pageSize=5.
     */
    @GET("public/hq-data-service/data/hq-block-filter")
    fun queryFundsTop5Block(@Query("category") category: String = "", @Query("fund") fund: String = "desc",
                            @Query("pageSize") pageSize: Int = 5): Observable<HttpListInfoResp<BlockRankData>>

    /**
     * Same route as queryFundsTop5Block, but the parameter named fund is sent as chgPct.
     */
    @GET("public/hq-data-service/data/hq-block-filter")
    fun queryZDFTop5Block(@Query("category") category: String = "", @Query("chgPct") fund: String = "desc",
                          @Query("pageSize") pageSize: Int = 5): Observable<HttpListInfoResp<BlockRankData>>

    /**
     * category is required; profile is fixed in the path.
     */
    @GET("public/hq-data-service/data/themeStrongAndWeak?profile=android")
    fun queryPlateStrongAndWeak(@Query("category") category: String): Observable<HttpListResp<PlateStrongAndWeak>>

    /**
     * The order id fills the path and the RefundReason is the body.
     */
    @POST("public/order-service/orders/{id}/refund")
    fun postRefund(@Path("id") id:String,@Body desc:RefundReason): Observable<JSONObject>

    /**
     * A PUT with no body on the cancel subpath of the order.
     */
    @PUT("public/order-service/orders/{id}/cancel")
    fun cancelOrder(@Path("id") id:String) : Observable<JSONObject>

    /**
     * A GET on the preview path with orderId as a query; orderPreView posts to the same path.
     */
    @GET("public/order-service/orders/preview")
    fun notifyToService(@Query("orderId") orderId: String): Observable<JSONObject>

    /**
     * type is required, category is an Int defaulting to 2, and limit defaults to 100.
     */
    @GET("public/hq-data-service/data/theme-funds-north-flow")
    fun getFundInoutBlock(@Query("type") type: String,@Query("tradeDate") tradeDate:String="",
                        @Query("direction") direction:String="",
                          @Query("column") column:String="",
                          @Query("category") category:Int = 2,
                          @Query("limit") limit:Int = 100):Observable<HttpListResp<FundInBlock>>
    /**
     * direction defaults to desc; the other filters default to empty and are still sent.
     */
    @GET("public/hq-data-service/data/gp-funds-north-flow-history")
    fun getFundInStock(@Query("tradeDate") tradeDate:String="",@Query("direction") direction:String = "desc",
                       @Query("column") column: String = "", @Query("pageNum")pageNum:Int=1,
                       @Query("pageSize") pageSize:Int=20):Observable<HttpListInfoResp<FundInStock>>
    /**
     * Takes a code only and returns an unpaged history.
     */
    @GET("public/hq-data-service/data/gp-fund-north-history-list")
    fun getFundNorthHistory(@Query("code") code: String): Observable<HttpListResp<FundNorthHistory>>
    /**
     * pageSize defaults to 100.
     */
    @GET("public/hq-data-service/data/funds-north-flow-history")
    fun getFundsFlowHistory(@Query("pageNum") pageNum:Int = 1, @Query("pageSize") pageSize:Int = 100):
            Observable<HttpListInfoResp<FundsFlowHistory>>
    /**
     * market is required, while direction and column default to empty.
     */
    @GET("public/hq-data-service/data/fund-north-hk-td-ten")
    fun getTenStocks(@Query("market") market: String, @Query("direction") direction: String = "",
                     @Query("column") column: String = ""): Observable<HttpListResp<TenStocks>>
    /**
     * Takes a themeId only.
     */
    @GET("public/hq-data-service/data/theme-funds-north-flow-history")
    fun getThemeFundNorthFlow(@Query("themeId") themeId: String): Observable<HttpListResp<ThemeFundNorthHistory>>
    /**
     * Paged with pageSize 20; column and direction default to empty.
     */
    @GET("public/hq-data-service/data/theme-gp-funds-north-top")
    fun getThemeStockFundRank(@Query("themeId") themeId: String,
                              @Query("column") column: String = "", @Query("direction") direction: String = "",
                              @Query("pageNum") pageNum: Int = 1, @Query("pageSize") pageSize: Int = 20):
            Observable<HttpListInfoResp<ThemeStockRank>>
    /**
     * The JSONObject is sent as the single p query on stage_quote_api.
     */
    @Scope(baseUrl = "stage_quote_api")
    @GET("minline.do")
    fun queryAvgTimeData(@Query("p") p: JSONObject):
            Observable<HttpResp<KlineQuoteData>>

    /**
     * info maps each string key to a SnapeShotBean.
     */
    @Scope(baseUrl = "stage_quote_api")
    @GET("snapshot.do")
    fun querySnapshot(@Query("p") p: JSONObject):
            Observable<HttpResp<Map<String,SnapeShotBean>>>
    //获取分时图成交明细数据
    @Scope(baseUrl = "socket_api")
    @GET("zhubidata.do")
    fun queryZbDetail(@Query("p") p: JSONObject):
            Observable<HttpResp<DatasInfo<TradeDetailData>>>

    //获取上涨下跌分布
    @Scope(baseUrl = "socket_api")
    @GET("getgpupdown.do")
    fun queryUpDownDistribute(@Query("p") p: JSONObject):
            Observable<HttpResp<UpDownDistribute>>

    /**
     * Takes no arguments and parses into BaseInfoListResponse.
     */
    @Scope(baseUrl = "stage_quote_api")
    @GET("stockdict.do")
    fun getSocketDict():
            Observable<BaseInfoListResponse<StockDictInfo>>

    /**
     * Posts to the same diagnosis path as diagnoseRecord, but with a StockDiagnose body.
     */
    @POST("public/learning-group-service/diagnosis/record")
    fun postDiagnoseStock(@Body stock: StockDiagnose): Observable<JSONObject>

    /**
     * A POST on the stock-state path that getStockState reads.
     */
    @POST("public/learning-group-service/stock-state")
    fun postGetNewStockTime(@Body info: PostGetNewStockInfo):Observable<JSONObject>

    /**
     * The reply is left as a raw JSONObject.
     */
    @Scope(baseUrl = "base")
    @POST("saas-chatroom/chatroom/{id}/speaking")
    fun userSpeak(@Path("id") id: Int,@Body speak: Speak): Observable<JSONObject>

    /**
     * Same speaking route as userSpeak, with withResult=true fixed in the path and the reply typed
     * as a ChatRecord.
     */
    @Scope(baseUrl = "base")
    @POST("saas-chatroom/chatroom/{id}/speaking?withResult=true")
    fun livingUserSpeak(@Path("id") id: Int,@Body speak: Speak): Observable<BaseResponse<ChatRecord>>

    /**
     * Records route. Because an overload with the same name exists, callers pick one by argument
     * types or named arguments; this one takes condition and defaults limit to 300.
     */
    @Scope(baseUrl = "base")
    @GET("saas-chatroom/chatroom/{id}/records")
    fun getChatRecord(@Path("id") id: Int, @Query("condition") condition: String = "gt",
                      @Query("limit") limit: Int = 300): Observable<HttpListInfoResp<ChatRecord>>

    /**
     * Temp-records overload. id is nullable yet fills a path segment, so a null id makes Retrofit
     * refuse the request.
     */
    @Scope(baseUrl = "base")
    @GET("saas-chatroom/chatroom/{id}/temp-records")
    fun getChatRecord(@Path("id") id: Int?, @Query("pageNum") pageNum: Int = 1,
                      @Query("pageSize") pageSize: Int = 20, @Query("type") type: String? = null):
            Observable<HttpListInfoResp<ChatRecord>>

    /**
     * productId and slaveProductIds are required queries, and the signing data is the body.
     */
    @POST("public/agreement-service/agreements/{id}/sign-product")
    fun signProductEvaluate(@Path("id") id: String, @Query("productId") productId: String, @Query("slaveProductIds") slaveProductIds: String,
                            @Body signProtocal: SignProtocalBody): Observable<JSONObject>

    /**
     * Same queries as signProductEvaluate, sent as a GET with no body.
     */
    @GET("public/agreement-service/agreements/{id}/preview-product")
    fun previewProductEvaluate(@Path("id") id: String, @Query("productId") productId: String, @Query("slaveProductIds") slaveProductIds: String): Observable<JSONObject>

    /**
     * tag defaults to public.
     */
    @GET("public/learning-group-service/mine-customer-service")
    fun getCostomerInfo(@Query("tag") tag:String="public"):Observable<HttpResp<CostomerInfo>>

    /**
     * limit defaults to 5.
     */
    @GET("public/learning-group-service/portfolios/{id}/issues")
    fun getPortfolioIssue(@Path("id") id:Int?, @Query("limit") limit:Int = 5): Observable<HttpListResp<PortfolioIssue>>
    /**
     * limit defaults to 5.
     */
    @GET("public/learning-group-service/portfolios/{id}/score-history")
    fun getPortfolioHistoryScore(@Path("id") id:Int?, @Query("limit") limit:Int = 5): Observable<HttpListResp<PortfolioHistoryScore>>
    /**
     * businessType is required.
     */
    @GET("public/learning-group-service/portfolios")
    fun getPortfolios(@Query("businessType") businessType:String):Observable<HttpListResp<PortfoliosBean>>
    /**
     * A null id makes Retrofit refuse the request.
     */
    @GET("public/learning-group-service/portfolios/{id}")
    fun getPortfolioDetail(@Path("id") id:Int?):Observable<HttpResp<PortfolioDetail>>
    /**
     * Requires a limit. getAllPortfolioProfits uses the same pl-history path with no limit query.
     */
    @GET("public/learning-group-service/portfolios/{id}/pl-history")
    fun getPortfolioProfits(@Path("id") id:Int?, @Query("limit") limit:Int):Observable<HttpListResp<PortfolioProfits>>
    /**
     * A null id makes Retrofit refuse the request.
     */
    @GET("public/learning-group-service/portfolios/{id}/issues/current/sector-distribution")
    fun getCurPlate(@Path("id") id:Int?):Observable<HttpListResp<PortfolioIndustryList>>
    /**
     * The reply is a raw JSONObject.
     */
    @GET("public/learning-group-service/portfolios/{id}/issues/current/items/total")
    fun getAllPlateNumTotal(@Path("id") id:Int?):Observable<JSONObject>
    /**
     * The string filters default to empty, offset to 0 and limit to 999.
     */
    @GET("public/learning-group-service/portfolios/{id}/issues/current/items")
    fun getCurrentHold(@Path("id") id:Int?,@Query("column") column: String = "", @Query("direction") direction: String = "",
                       @Query("industryCode") industryCode:String = "", @Query("offset") offset:Int=0,
                       @Query("limit") limit:Int = 999):Observable<HttpListResp<HoldPositionDetail>>
    /**
     * Both the portfolio id and the issue-id are path segments.
     */
    @GET("public/learning-group-service/portfolios/{id}/issues/{issue-id}/items")
    fun getHoldPositionById(@Path("id") id:Int?,@Path("issue-id") issueId:Int?):Observable<HttpListResp<HoldPositionDetail>>
    /**
     * The same path as getPortfolioProfits, without a limit.
     */
    @GET("public/learning-group-service/portfolios/{id}/pl-history")
    fun getAllPortfolioProfits(@Path("id") id:Int?):Observable<HttpListResp<PortfolioProfits>>
    /**
     * The parameter named limit is sent as compare and defaults to 2.
     */
    @GET("public/learning-group-service/portfolios/{id}/industries")
    fun getPortfolioIndustries(@Path("id") id:Int?,@Query("compare") limit:Int = 2):Observable<HttpListResp<PortfolioIndustries>>
    /**
     * limit defaults to 5; the reply is a single PortfolioIssue.
     */
    @GET("public/learning-group-service/portfolios/{id}/issues/best")
    fun getBestIssue(@Path("id") id:Int?,@Query("limit") limit:Int = 5):Observable<HttpResp<PortfolioIssue>>

    /**
     * Takes a code only and returns a single detail.
     */
    @GET("public/hq-data-service/data/gp-fund-north-detail")
    fun getFundNorthDetail(@Query("code") code: String): Observable<HttpResp<FundNorthDetail>>
    /**
     * code, tradeDate and adj are required; the reply is a raw JSONObject.
     */
    @GET("public/hq-data-service/data/cmfb-new")
    fun getCmfbNew(@Query("code")code:String, @Query("tradeDate")tradeDate:String, @Query("adj")adj:Int): Observable<JSONObject>
    /**
     * p=79d is fixed in the path; the other queries match getCmfbNew.
     */
    @GET("public/hq-data-service/data/cmfb-new?p=79d")
    fun getHistoryCmfbNew(@Query("code")code:String,@Query("tradeDate")tradeDate:String,@Query("adj")adj:Int): Observable<JSONObject>
    /**
     * The date range is passed as tradeDateFrom and tradeDateTo.
     */
    @GET("public/hq-data-service/data/cmfb-der-his")
    fun getCmfbDerHis(@Query("code") code:String,@Query("tradeDateFrom")tradeDateFrom:String,@Query("tradeDateTo")tradeDateTo:String,@Query("adj") adj:Int): Observable<HttpListResp<CmfbDerHisData>>
    /**
     * Same range queries as getCmfbDerHis, parsed into BaseInfoListResponse.
     */
    @GET("public/hq-data-service/data/cmfb-energy-his")
    fun getCmfbEnergyHis(@Query("code") code:String,@Query("tradeDateFrom")tradeDateFrom:String, @Query("tradeDateTo")tradeDateTo:String, @Query("adj")adj:Int):
            Observable<BaseInfoListResponse<CmfbEnergyHisData>>


    /**
     * Same range queries without adj.
     */
    @GET("public/hq-data-service/data/zljj-ukey-stock-degree-his")
    fun getZljjUkeyStockDegreeHis(@Query("code") code:String,@Query("tradeDateFrom")tradeDateFrom:String, @Query("tradeDateTo")tradeDateTo:String):
            Observable<BaseInfoListResponse<ZljjUkeyStockDegreeHisData>>


    /**
     * dir=bf is fixed in the path; symbol, period, fq, limit and offsetTime are all required.
     */
    @Scope(baseUrl = "quote_base_api")
    @GET("legacy/klines?dir=bf")
    fun getLegacyKLines(@Query("symbol")symbol:String,@Query("period")period:String,
                        @Query("fq")fq:Int,@Query("limit")limit:Int,@Query("offsetTime")offsetTime:String):
            Observable<HttpListResp<LegacyKLines>>

    /**
     * period, fq, range and dir are all fixed in the path, so only symbol varies.
     */
    @Scope(baseUrl = "quote_base_api")
    @GET("legacy/klines?period=1m&fq=1&range=1d&dir=bf")
    fun getLegacyKLinesAvg(@Query("symbol") symbol: String): Observable<BaseInfoListResponse<LegacyKLines>>

    /**
     * The reply maps each symbol string to a LegacyKLinesSnapshot.
     */
    @Scope(baseUrl = "quote_base_api")
    @GET("legacy/snapshots")
    fun getLegacySnapshots(@Query("symbols") symbols: String): Observable<BaseResponse<Map<String, LegacyKLinesSnapshot>>>


    /**
     * Posts a HistoryStockRecord to the same path that getStockHistoryRecord reads.
     */
    @Scope(baseUrl = "base")
    @POST("client/private/history")
    fun uploadStockRecord(@Body historyRecord:HistoryStockRecord): Observable<JSONObject>

    /**
     * t defaults to System.currentTimeMillis() as a string, evaluated at every call, so two calls
     * a moment apart send different t values. limit defaults to 10 and groupBy to stockId.
     */
    @Scope(baseUrl = "base")
    @GET("client/private/history")
    fun getStockHistoryRecord(@Query("type")type:String,@Query("limit")limit:Int = 10,@Query("t")t:String = System.currentTimeMillis().toString(), @Query("groupBy")groupBy: String ="stockId"):
            Observable<HttpListInfoResp<HistoryStockRecord>>

    /**
     * category, orderBy and rule default to empty strings but are nullable; only a null drops
     * them.
     */
    @GET("public/hq-data-service/data/hq-block-new")
    fun queryPlateStock(
        @Query("category") category: String? = "", @Query("orderBy") orderBy: String? = "",
        @Query("rule") rule: String? = "", @Query("pageSize") pageSize: Int = 1000,
        @Query("pageNum") pageNum: Int = 1
    ):
            Observable<HttpListInfoResp<PlateStock>>

    /**
     * The hq-block overload. Pre-encoded map entries are added beside the category, paging and
     * sort queries, and a null category is dropped.
     */
    @GET("public/hq-data-service/data/hq-block")
    fun queryPlateData(
        @Query("category") category: String? = null, @Query("pageSize") pageSize: Int = 20,
        @QueryMap(encoded = true) map: Map<String, String>? = null, @Query("pageNum") pageNum: Int = 1,
        @Query("orderBy") orderBy: String = "", @Query("rule") rule: String = ""
    ): Observable<HttpListInfoResp<PlateStock>>

    /**
     * The second queryPlateData overload, chosen by its required type, category and pageNum.
     * profile=android is fixed, and pageSize defaults to 20.
     */
    @GET("public/hq-data-service/data/{type}?profile=android")
    fun queryPlateData(
        @Path("type") type: String, @Query("category") category: String,
        @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int = 20
    ): Observable<HttpListInfoResp<HotspotTheme>>

    /**
     * stockIds is sent as a single string.
     */
    @GET("public/hq-data-service/data/stock-rotation-1d-v2")
    fun queryStockLdList(@Query("stockIds") stockIds: String): Observable<HttpListInfoResp<StockLdList>>

    /**
     * The Kotlin permissionSet is sent under the literal query key permission.set.
     */
    @GET("public/hq-data-service/data/seat-monitor-records")
    fun getDataSeatMonitorRecords(
        @Query("stockCode") stockCode: String, @Query("startTime") startTime: String,
        @Query("endTime") endTime: String, @Query("permission.set") permissionSet: String
    ): Observable<BaseInfoListResponse<SeatMonitorRecordsData>>

    /**
     * The JSONObject is sent as the p query on socket_api.
     */
    @Scope(baseUrl = "socket_api")
    @GET("rankedlist.do")
    fun queryRankList(@Query("p") p: JSONObject): Observable<HttpListResp<RankStock>>

    /**
     * Same p query, on the stage_quote_api host.
     */
    @Scope(baseUrl = "stage_quote_api")
    @GET("getbkstockrankedlist.do")
    fun queryBkStockRankList(@Query("p") p: JSONObject): Observable<HttpListResp<RankStock>>

    /**
     * Posts an OrderRequest and parses an OrderInfo.
     */
    @POST("public/order-service/orders")
    fun createOrder(@Body orderRequest: OrderRequest): Observable<HttpResp<OrderInfo>>

    //获取课表信息接口
    @Scope(baseUrl = "base")
    @GET("vip-service/public/my-lessons?time=cur-week&group=true")
    fun getWeekCourse(): Observable<HttpListResp<WeekCourse>>

    //获取我的权益列表
    @Scope(baseUrl = "base")
    @GET("vip-service/private/my-services/feed-stream")
    fun getVipService(@Query("service") service: String, @Query("group") group: Boolean = true): Observable<HttpResp<VipBean>>


    //获取权益详情列表
    @Scope(baseUrl = "base")
    @GET("vip-service/private/my-services/feed-stream")
    fun getVipServiceHistory(
        @Query("history") history: Boolean = true,
        @Query("type") type: String, @Query("service") service: String
    ): Observable<HttpListInfoResp<VipServiceData>>

    /**
     * The order id fills the path and the PayRequest is the body.
     */
    @POST("public/order-service/orders/{id}/payment")
    fun pay(@Path("id") id: String, @Body payRequest: PayRequest): Observable<HttpResp<PayResult>>

    /**
     * PUTs the whole list of group positions as one JSON array body.
     */
    @PUT("public/favorite-stock/group/batchPriority")
    fun updateGroupOrder(@Body stocks: ArrayList<StockGroupLocation>): Observable<JSONObject>

    /**
     * Same batchPriority pattern as updateGroupOrder, applied to stocks.
     */
    @PUT("public/favorite-stock/favorite/batchPriority")
    fun updateStockOrder(@Body stocks: ArrayList<StockLocation>): Observable<JSONObject>

    /**
     * Posts a single StockLocation.
     */
    @POST("public/favorite-stock/favorite")
    fun addStocks(@Body postStockBean: StockLocation): Observable<JSONObject>

    /**
     * Sends the list to be removed as a PUT body rather than as a DELETE.
     */
    @PUT("public/favorite-stock/favorite/batchRemove")
    fun deleteStocks(@Body stocks: ArrayList<StockLocation>): Observable<JSONObject>

    /**
     * Posts an OrderPreview to the same path that notifyToService reads with GET.
     */
    @POST("public/order-service/orders/preview")
    fun orderPreView(@Body orderPreview: OrderPreview): Observable<HttpResp<OrderRecord>>

    /**
     * code is required; the sort fields default to empty and paging to 1 and 20.
     */
    @GET("public/hq-data-service/data/gp-org-fund-north-list")
    fun getStockOrangizationList(
        @Query("code") code: String,
        @Query("column") column: String = "", @Query("direction") direction: String = "",
        @Query("pageNum") pageNum: Int = 1, @Query("pageSize") pageSize: Int = 20
    ): Observable<HttpListInfoResp<FundNorthOrangization>>

    /**
     * A null id makes Retrofit refuse the request; pageNum is required.
     */
    @GET("public/learning-group-service/stock/pool/{id}/adjust")
    fun getStockPoolsTransferRecord(@Path("id") id: String?, @Query("pageNum") pageNum: Int,
                                    @Query("pageSize") pageSize: Int = 20): Observable<HttpListInfoResp<StrategyStockInfo>>

    /**
     * id defaults to null, which Retrofit refuses for a path value, so callers pass one. pageSize
     * defaults to 999.
     */
    @GET("public/learning-group-service/stock/pool/{id}")
    fun getStrategyPoolStockList(@Path("id") id: String? = null, @Query("pageNum") pageNum: Int = 1,
                                 @Query("pageSize") pageSize: Int = 999): Observable<HttpResp<TransferRecordNoAccess>>

    /**
     * ids is a single query string; pageNum is required.
     */
    @GET("public/learning-group-service/stock/pool")
    fun getStrategyPoolsStockList(@Query("ids") ids: String, @Query("pageNum") pageNum: Int,
                                  @Query("pageSize") pageSize: Int = 20): Observable<HttpListInfoResp<TransferRecordNoAccess>>

    /**
     * Takes no arguments.
     */
    @GET("public/learning-group-service/stock/pool/adjust")
    fun getChildTransferRecord(): Observable<HttpListInfoResp<TransferRecordNoAccess>>

    //重新获取订单的状态
    @GET("public/order-service/orders/{id}")
    fun  queryOrderDetail(@Path("id") id:String): Observable<HttpResp<OrderDetail>>
    /**
     * The order id fills the path; the reply is a list of agreements.
     */
    @GET("public/order-service/orders/{id}/agreements")
    fun  queryOrderProtocal(@Path("id") id:String): Observable<HttpListResp<OrderProtocal>>

    /**
     * The Int id fills the ids segment, and InfoCollectionBody is the body.
     */
    @POST("public/agreement-service/agreements/ids/{id}/sign/same/data")
    fun  signInfoCollectionProtocol(@Path("id") id:Int,@Body signProtocol: InfoCollectionBody): Observable<JSONObject>

    /**
     * The same sign route as signInfoCollectionProtocol, with a multi-id string and a
     * SignProtocalBody.
     */
    @POST("public/agreement-service/agreements/ids/{ids}/sign/same/data")
    fun  signMuliteSameProtocal(@Path("ids") ids:String,@Body signProtocal: SignProtocalBody): Observable<JSONObject>

    /**
     * Takes the id in the path; the reply is one ProtocalSignResult.
     */
    @GET("public/agreement-service/user/signed/{id}/agreement")
    fun  querySignedProtocal(@Path("id") id:String): Observable<HttpResp<ProtocalSignResult>>

    /**
     * Both type and id are path segments, and a null id makes Retrofit refuse the request.
     */
    @POST("public/comment-service/comments/{type}/{id}")
    fun  setComment(@Path("type") type:String, @Path("id") id:String?, @Body sentComment: SentComment): Observable<JSONObject>

    /**
     * Same path as setComment, read with GET; limit defaults to 100.
     */
    @GET("public/comment-service/comments/{type}/{id}")
    fun  getComment(@Path("type") type:String, @Path("id") id:String?, @Query("limit") limit:Int = 100):
            Observable<HttpListResp<CommentInfo>>

    /**
     * Posts a ViewRecord; the reply stays untyped.
     */
    @POST("public/learning-group-service/view")
    fun  postCourseViewRecord(@Body record: ViewRecord): Observable<JSONObject>

    /**
     * range defaults to public and standard to empty.
     */
    @GET("public/learning-group-service/word-live")
    fun  getWordLive(@Query("range")range:String = "public",@Query("standard")standard:String = ""): Observable<HttpListInfoResp<WordLive>>

    /**
     * pageNum is required, and pageSize defaults to 20.
     */
    @GET("public/learning-group-service/word-live/{id}/bulletins")
    fun  getWordLiveNotice(@Path("id")id:Int ,@Query("pageNum")pageNum:Int,@Query("pageSize")pageSize:Int = 20): Observable<HttpListInfoResp<AdviserNotice>>

    /**
     * The word-live id fills the path.
     */
    @GET("public/learning-group-service/word-live/{id}")
    fun  getWordLiveInfo(@Path("id")id:Int): Observable<HttpResp<WordLive>>

    /**
     * theme and category are dropped when null; the remaining queries are required.
     */
    @GET("public/hq-data-service/data/sjfc-individual-stocks-buy-sell-new")
    fun  getSjfcIndividualStocksBuySellNew(@Query("theme")theme: String?,@Query("market")market: String,
                                           @Query("tradeDay") tradeDay: String, @Query("category")category: String?,
                                           @Query("upListType")upListType: Int,
                                           @Query("orderBy") orderBy:String,@Query("rule") rule:String): Observable<HttpListResp<SjfcIndividualStocksBuySellNewData>>


    /**
     * type=lottery is fixed in the path, and the consult data is the body.
     */
    @POST("vip-service/private/courses/{courseId}/live-consults?type=lottery")
    @Scope(baseUrl = "base")
    fun postCoursesLiveConsults(@Path("courseId") courseId:Int, @Body coursesLiveConsultsData:CoursesLiveConsultsData):Observable<BaseResponse<String>>

    /**
     * A POST with no body; the task fills the path.
     */
    @Scope(baseUrl = "base")
    @POST("vip-service/private/my-tasks/{task}/completed")
    fun postTaskCompleted(@Path("task")task:String): Observable<BaseResponse<String>>

    /**
     * The reply is a raw JSONObject.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/public/products/{id}/eligibility")
    fun isRiskMatch(@Path("id")id:String):Observable<JSONObject>

    // 获取风险测评的做过的时间
    @Scope(baseUrl = "base")
    @GET("agreement-service/private/my-risk-evaluation")
    fun getRiskResult():Observable<HttpResp<RiskTimeResult>>

    /**
     * Takes no arguments; tag and profile are fixed.
     */
    @GET("public/config-service/configs/hotCourseId?tag=home&profile=android")
    fun  queryHotLive(): Observable<HttpResp<LiveBean>>

    /**
     * The event list is the JSON body and d is required. v defaults to
     * AppUtils.getAppVersionName(), read at each call, while a, p and _appId have fixed defaults.
     */
    @POST("public/tracking-service/events")
    fun buryReport(@Body content:List<ReportBody>, @Query("d")d:String, @Query("a")a:String = "qmx-app", @Query("p")p:String = "a",
            @Query("v")v:String = AppUtils.getAppVersionName(), @Query("_appId")appid:String= "qmx-app"):
            Observable<HttpResp<BuryResp>>


    /**
     * Sent to the host keyed "crm".
     */
    @Scope(baseUrl = "crm")
    @POST("complain")
    fun postAdvice(@Body advice: Advice): Observable<JSONObject>

    /**
     * profile defaults to android and tag to owner.
     */
    @GET("public/config-service/configs/feedback")
    fun getFeedBackCategory(@Query("profile") profile:String="android",
                            @Query("tag") tag:String="owner"): Observable<HttpListResp<RefundAdviceType>>


    /**
     * The reply is parsed as XpushResp.
     */
    @POST("public/app-push-service/userDevice/qmx/binding")
    fun bindGeTui(@Body req: BindingGetuiReq): Observable<XpushResp>


    /**
     * clientId is sent as a query on the DELETE.
     */
    @DELETE("public/app-push-service/userDevice/qmx/unbinding")
    fun unbindGeTui(@Query("clientId") clientId: String): Observable<XpushResp>

    /**
     * Posts PrivateMySubscriptionsData to the subscriptions path on the base host.
     */
    @Scope(baseUrl = "base")
    @POST("vip-service/private/my-subscriptions")
    fun followCourse(@Body bodyData: PrivateMySubscriptionsData): Observable<HttpResp<Any>>

    /**
     * The same body type as followCourse, posted to the unsubscribe subpath.
     */
    @Scope(baseUrl = "base")
    @POST("vip-service/private/my-subscriptions/unsubscribe")
    fun cancelFollowCourse(@Body bodyData: PrivateMySubscriptionsData): Observable<HttpResp<Any>>

    /**
     * Served from the host keyed "base".
     */
    @Scope(baseUrl = "base")
    @GET("favorite-service/private/my-favorite-groups")
    fun getMyFavoriteGroups(): Observable<BaseResponse<NewMyFavorite>>

    /**
     * type=rotation is fixed in the path.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/private/my-subscribed-messages/{id}/detail?type=rotation")
    fun getMySubscribedMessagesDetail(@Path("id") id: String): Observable<HttpResp<MySubscribedMessagesDetailData>>

    /**
     * queryCountByType reads and reduceCountByType posts to the same quota path, with the same
     * function segment and arguments query; both parse CountConfig.
     */
    @Scope(baseUrl = "base")
    @GET("vip-service/private/trials/{function}/quota")
    fun queryCountByType(@Path("function") function: String, @Query("arguments") arguments: String):
            Observable<HttpResp<CountConfig>>

    /**
     * The POST twin of queryCountByType on the identical path and queries.
     */
    @Scope(baseUrl = "base")
    @POST("vip-service/private/trials/{function}/quota")
    fun reduceCountByType(@Path("function") function: String, @Query("arguments") arguments: String):
            Observable<HttpResp<CountConfig>>
}
