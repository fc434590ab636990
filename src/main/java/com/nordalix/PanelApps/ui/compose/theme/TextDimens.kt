package com.nordalix.PanelApps.ui.compose.theme

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Font sizes of the app, one set for compact screens and one for wider ones. The _XS and
 * _XSAIIZE variants are the sizes one and two steps down, used on dense screens.
 */
data class TextDimens(
    val XXXXS: TextUnit,
    val XXXS: TextUnit,
    val XXS: TextUnit,
    val XS: TextUnit,
    val SM: TextUnit,
    val MD: TextUnit,
    val LG: TextUnit,
    val XXL: TextUnit,
    val XXXL: TextUnit,
    val XXXS_XS: TextUnit,
    val XXXS_XSAIIZE: TextUnit,
    val XXS_XSAIIZE: TextUnit,
    val XS_XS: TextUnit,
    val XS_XSAIIZE: TextUnit,
    val SM_XS: TextUnit,
    val MD_XS: TextUnit,
    val MD_XSAIIZE: TextUnit,
    val LG_XSAIIZE: TextUnit,
) {
    // Lowercase names that part of the screens read for the same sizes.
    val sm get() = SM
    val xs get() = XS
    val xxs get() = XXS


    companion object {
        val compactDimens = TextDimens(
            XXXXS = 8.sp, XXXS = 10.sp, XXS = 12.sp, XS = 14.sp, SM = 16.sp, MD = 18.sp,
            LG = 22.sp, XXL = 28.sp, XXXL = 34.sp,
            XXXS_XS = 9.sp, XXXS_XSAIIZE = 8.sp, XXS_XSAIIZE = 10.sp, XS_XS = 13.sp,
            XS_XSAIIZE = 12.sp, SM_XS = 15.sp, MD_XS = 17.sp, MD_XSAIIZE = 16.sp, LG_XSAIIZE = 20.sp,
        )
        val mediumDimens = TextDimens(
            XXXXS = 10.sp, XXXS = 12.sp, XXS = 14.sp, XS = 16.sp, SM = 18.sp, MD = 20.sp,
            LG = 26.sp, XXL = 32.sp, XXXL = 40.sp,
            XXXS_XS = 11.sp, XXXS_XSAIIZE = 10.sp, XXS_XSAIIZE = 12.sp, XS_XS = 15.sp,
            XS_XSAIIZE = 14.sp, SM_XS = 17.sp, MD_XS = 19.sp, MD_XSAIIZE = 18.sp, LG_XSAIIZE = 24.sp,
        )
    }
}
