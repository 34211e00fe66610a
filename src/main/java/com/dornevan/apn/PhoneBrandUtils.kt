/*
 * Maps the device's Build.BRAND to a BrandEnum value, recomputing it on every read of phoneBrand.
 * The brand string is lowercased with the default locale and compared against fixed names, and any
 * brand that matches none of them yields Unknown.
 */
package com.dornevan.apn

import android.os.Build
import java.util.Locale

object PhoneBrandUtils {
    enum class BrandEnum {
        Huawei, Oppo, Xiaomi, Meizu, Samsung, HTC, Vivo, Unknown
    }

    private const val BRAND_HUAWEI = "huawei"
    private const val BRAND_HTC = "htc"
    private const val BRAND_XIAOMI = "xiaomi"
    private const val BRAND_OPPO = "oppo"
    private const val BRAND_VIVO = "vivo"
    private const val BRAND_MEIZU = "meizu"
    private const val BRAND_HONOR = "honor"
    private const val BRAND_SAMSUNG = "samsung"

    /**
     * 获取手机品牌
     */
    val phoneBrand: BrandEnum
        get() {
            val deviceBrand = Build.BRAND
            // A null brand skips matching and returns Unknown.
            if (deviceBrand != null) {
                when (deviceBrand.lowercase(Locale.getDefault())) {
                    BRAND_HUAWEI -> return BrandEnum.Huawei
                    BRAND_XIAOMI -> return BrandEnum.Xiaomi
                    BRAND_HTC -> return BrandEnum.HTC
                    BRAND_OPPO -> return BrandEnum.Oppo
                    BRAND_VIVO -> return BrandEnum.Vivo
                    // Honor devices are reported as Huawei, since the enum has no separate value
                    // for them.
                    BRAND_HONOR -> return BrandEnum.Huawei
                    BRAND_MEIZU -> return BrandEnum.Meizu
                    BRAND_SAMSUNG -> return BrandEnum.Samsung
                    else -> {}
                }
            }
            return BrandEnum.Unknown
        }
}
