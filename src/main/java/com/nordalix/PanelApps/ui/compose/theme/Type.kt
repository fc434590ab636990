package com.nordalix.PanelApps.ui.compose.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.nordalix.PanelApps.R

val poppinsFontFamily = FontFamily(
    Font(R.font.poppinsthin, FontWeight.Thin),
    Font(R.font.poppinslight, FontWeight.Light),
    Font(R.font.poppins, FontWeight.Normal),
    Font(R.font.poppinsmedium, FontWeight.Medium),
    Font(R.font.poppinssemibold, FontWeight.SemiBold),
    Font(R.font.poppinsbold, FontWeight.Bold),
    Font(R.font.poppinsextrabold, FontWeight.ExtraBold),
)

/** Line heights are given as a font size plus or minus a number of sp. */
operator fun TextUnit.plus(other: Int): TextUnit = (value + other).sp

operator fun TextUnit.minus(other: Int): TextUnit = (value - other).sp

@get:JvmName("getPoppinsFontFamilyAlias") val PoppinsFontFamily = poppinsFontFamily
