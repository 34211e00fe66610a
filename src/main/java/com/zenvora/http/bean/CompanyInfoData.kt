/*
 * Holds a company's profile and stock-issuance figures, all of them nullable, and turns them into
 * a flat list of labeled display rows. convertToCompanySection builds that list in a fixed order:
 * a header, one row per profile field, then a second header and the issuance rows. Each row pairs
 * a Chinese label with the field's value as text. A null value is passed through as null, except
 * for the success rate, which falls back to zero.
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.round
import java.io.Serializable

/**
 * Every property is nullable, so any value that was never set stays null and reaches its row
 * unchanged, unless that row converts it first.
 */
data class CompanyInfoData(
    val aSuccessRate: Double?,
    val area: String?,
    val businessAddress: String?,
    val businessScope: String?,
    val chairmanSecretary: String?,
    val closingPriceOnTheFirstDayOfTrading: Double?,
    val code: String?,
    val eMail: String?, // 邮箱
    val fax: String?, // 传真
    val generalManager: String?,
    val industrialAndCommercialRegistration: String?,
    val issuanceOfShares: Long?,
    val issuePrice: Double?,
    val issuePriceEarningsRatio: Double?,
    val issuePricePerShare: Double?,
    val issuingWay: String?,
    val independentDirector: String?,
    val legalPerson: String?,
    val listingDate: String?,
    val market: String?,
    val name: String?,
    val formerName: String?,
    val onlineReleaseTime: String?,
    val openingPriceOnTheFirstDayOfTrading: Double?,
    val phone: String?,// 电话
    val president: String?,
    val registeredAddress: String?,
    val registeredCapital: Long?,
    val securitiesCategory: String?,
    val securitiesRegulatoryCommissionIndustry: String?,
    val shortNameA: String?,
    val shortNameB: String?,
    val shortNameH: String?,
    val stockExchangeListing: String?,
    val securitiesRepresentative: String?,
    val theme: String?,
    val themeA: String?,
    val themeB: String?,
    val themeH: String?,
    val webSite: String?,

    ) : Serializable {

    /**
     * Builds a new ArrayList on each call. Rows appear in the order of the add calls, so moving a
     * call moves that row in the result. Header rows pass true as the first CompanySection
     * argument and data rows pass false.
     */
    fun convertToCompanySection() = arrayListOf<CompanySection>().apply {
        add(CompanySection(true, CompanyInfoHeader("基本资料", false)))
        add(CompanySection(false, CompanyInfo("公司名称", name)))
        add(CompanySection(false, CompanyInfo("曾用名", formerName)))
        add(CompanySection(false, CompanyInfo("A股代码", themeA)))
        add(CompanySection(false, CompanyInfo("B股代码", themeB)))
        add(CompanySection(false, CompanyInfo("H股代码", themeH)))
        add(CompanySection(false, CompanyInfo("A股简称", shortNameA)))
        add(CompanySection(false, CompanyInfo("B股简称", shortNameB)))
        add(CompanySection(false, CompanyInfo("H股简称", shortNameH)))
        add(CompanySection(false, CompanyInfo("证券类型", securitiesCategory)))
        add(CompanySection(false, CompanyInfo("上市交易所", stockExchangeListing)))
        add(CompanySection(false, CompanyInfo("所属证监会行业", securitiesRegulatoryCommissionIndustry)))
        add(CompanySection(false, CompanyInfo("总经理", generalManager)))
        add(CompanySection(false, CompanyInfo("法人", legalPerson)))
        add(CompanySection(false, CompanyInfo("董事长", president)))
        add(CompanySection(false, CompanyInfo("董秘", chairmanSecretary)))
        add(CompanySection(false, CompanyInfo("证券事务代表", securitiesRepresentative)))
        add(CompanySection(false, CompanyInfo("独立董事", independentDirector)))
        add(CompanySection(false, CompanyInfo("联系电话", phone)))
        add(CompanySection(false, CompanyInfo("电子信箱", eMail)))
        add(CompanySection(false, CompanyInfo("传真", fax)))
        add(CompanySection(false, CompanyInfo("公司网址", webSite)))
        add(CompanySection(false, CompanyInfo("办公地址", businessAddress)))
        add(CompanySection(false, CompanyInfo("注册地址", registeredAddress)))
        add(CompanySection(false, CompanyInfo("区域", area)))
        // The Long is printed as plain digits, so 1000000 becomes "1000000". A null capital gives
        // a null value instead of the text "null".
        add(CompanySection(false, CompanyInfo("注册资本(元)", registeredCapital?.toString())))
        add(CompanySection(false, CompanyInfo("工商登记", industrialAndCommercialRegistration)))
        add(CompanySection(false, CompanyInfo("经营范围", businessScope)))

        // This header starts the issuance group and passes true as its second argument, where the
        // first header passes false.
        add(CompanySection(true, CompanyInfoHeader("发行相关", true)))
        // Every row in this group sets isInfo to false. Rows in the first group keep whatever
        // default CompanyInfo gives isInfo.
        add(CompanySection(false, CompanyInfo("上市日期", listingDate).apply { isInfo = false }))
        add(CompanySection(false, CompanyInfo("网上发行日期", onlineReleaseTime).apply { isInfo = false }))
        add(CompanySection(false, CompanyInfo("发行市盈率", issuePriceEarningsRatio?.toString()).apply { isInfo = false }))
        add(CompanySection(false, CompanyInfo("发行方式", issuingWay).apply { isInfo = false }))
        // The price is rounded to two places and then printed with toPlainString. Because of the
        // safe calls, a null price skips both steps and stays null.
        add(CompanySection(false, CompanyInfo("每股发行价(元)", issuePricePerShare?.round(2)?.toPlainString()).apply { isInfo = false }))
        add(CompanySection(false, CompanyInfo("股票发行量(股)", issuanceOfShares?.toString()).apply { isInfo = false }))
        // The this@CompanyInfoData label makes the property come from the data object rather than
        // from the list or CompanyInfo receivers that are in scope inside the apply blocks.
        add(
            CompanySection(
                false,
                CompanyInfo("发行价格(元)", this@CompanyInfoData.issuePrice?.round(2)?.toPlainString()).apply { isInfo = false }
            )
        )
        // A null rate becomes 0.0, so this row always gets a value. The fraction is scaled to a
        // percentage before formatting, for example 0.0005 * 100 = 0.05.
        add(CompanySection(false, CompanyInfo("中签率", ((this@CompanyInfoData.aSuccessRate ?: 0.0) * 100).addPercentWitoutFlag()).apply { isInfo = false }))
        add(CompanySection(false, CompanyInfo("上市首日开盘价(元)", this@CompanyInfoData.openingPriceOnTheFirstDayOfTrading?.round(2)?.toPlainString()).apply { isInfo = false }))
        // Same rounding as the opening price: two places, with a null price staying null.
        add(CompanySection(false, CompanyInfo("上市首日收盘价(元)", this@CompanyInfoData.closingPriceOnTheFirstDayOfTrading?.round(2)?.toPlainString()).apply { isInfo = false }))
    }

}
