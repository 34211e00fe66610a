/*
 * Maps the device's Build.BRAND string to a BrandEnum value by lower-casing it and matching it
 * exactly against a fixed set of lower-case constants.
 */
package com.zenvora.qmx.apn

import android.os.Build
import java.util.Locale

object PhoneBrandUtils {

    private const val BRAND_HUAWEI = "huawei"
    private const val BRAND_XIAOMI = "xiaomi"
    private const val BRAND_HTC = "htc"
    private const val BRAND_OPPO = "oppo"
    private const val BRAND_VIVO = "vivo"
    private const val BRAND_HONOR = "honor"
    private const val BRAND_MEIZU = "meizu"
    private const val BRAND_SAMSUNG = "samsung"

    enum class BrandEnum {
        Huawei, Oppo, Xiaomi, Meizu, Samsung, HTC, Vivo, Unknown
    }

    fun getPhoneBrand(): BrandEnum {
        Build.BRAND?.run {
            // Only exact matches count after lower-casing, so a brand with extra text or spacing
            // falls through to Unknown. Two constants share one enum value, so callers cannot tell
            // those brands apart.
            when (this.lowercase(Locale.getDefault())) {
                BRAND_HUAWEI -> return BrandEnum.Huawei

                BRAND_XIAOMI -> return BrandEnum.Xiaomi

                BRAND_HTC -> return BrandEnum.HTC

                BRAND_OPPO -> return BrandEnum.Oppo

                BRAND_VIVO -> return BrandEnum.Vivo

                BRAND_HONOR -> return BrandEnum.Huawei

                BRAND_MEIZU -> return BrandEnum.Meizu

                BRAND_SAMSUNG -> return BrandEnum.Samsung

                else -> {}
            }
        }

        // Reached when the brand is null or matched no constant.
        return BrandEnum.Unknown
    }

}
