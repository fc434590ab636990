package com.nordalix.PanelApps.ui.compose.theme

import androidx.compose.ui.graphics.Color

// The app's palette: brand blues and purples, greys from light to dark, and the accent colours.
val colorPrimary = Color(0xFF3D2C8D)
val colorPrimaryVariant = Color(0xFF2A1B6B)
// The screens' background is a vertical gradient, light grey to light blue.
val colorBackground = listOf(Color(0xFFF4F5FA), Color(0xFFE8F1FD))
val background = Color(0xFFFFFFFF)
val colorNegative = Color(0xFFD32F2F)
val cerulean = Color(0xFF0A8FDC)
val teal = Color(0xFF00897B)
val green = Color(0xFF2E7D32)

val blue50 = Color(0xFFE8F1FD)
val blue100 = Color(0xFFC9DEFA)
val blue200 = Color(0xFF93BDF3)
val blue300 = Color(0xFF5D9BEA)
val blue400 = Color(0xFF3A82E3)
val blue500 = Color(0xFF1E6BD6)
val blue700 = Color(0xFF1550A8)
val blue800 = Color(0xFF0F3D84)
val blue900 = Color(0xFF0A2A5E)

val gray50 = Color(0xFFFAFAFA)
val gray70 = Color(0xFFF2F2F2)
val gray100 = Color(0xFF808080)
val gray200 = Color(0xFFDADADA)
val gray300 = Color(0xFFBDBDBD)
val gray600 = Color(0xFF757575)
val gray900 = Color(0xFF3A3A3A)
val gray1000 = Color(0xFF1E1E1E)

val pink300 = Color(0xFFF48FB1)
val pink400 = Color(0xFFEC407A)

val red100 = Color(0xFFFFCDD2)
val red200 = Color(0xFFEF9A9A)
val red500 = Color(0xFFF44336)
val red700 = Color(0xFFD32F2F)
val red1000 = Color(0xFF8B0000)

val yellow300 = Color(0xFFFFE082)
val yellow400 = Color(0xFFFFD54F)
val yellow500 = Color(0xFFFFC107)
val yellow600 = Color(0xFFFFB300)

// Capitalised names that part of the screens import for the same colours (their getters need JVM names
// of their own: getBlue100 would clash).
@get:JvmName("getBlue100Alias") val Blue100 = blue100
@get:JvmName("getBlue300Alias") val Blue300 = blue300
@get:JvmName("getBlue400Alias") val Blue400 = blue400
@get:JvmName("getBlue500Alias") val Blue500 = blue500
@get:JvmName("getBlue800Alias") val Blue800 = blue800
@get:JvmName("getBlue900Alias") val Blue900 = blue900
@get:JvmName("getColorBackgroundAlias") val ColorBackground = colorBackground
@get:JvmName("getColorPrimaryVariantAlias") val ColorPrimaryVariant = colorPrimaryVariant
@get:JvmName("getGray100Alias") val Gray100 = gray100
@get:JvmName("getGray200Alias") val Gray200 = gray200
@get:JvmName("getGray300Alias") val Gray300 = gray300
@get:JvmName("getGray900Alias") val Gray900 = gray900
@get:JvmName("getGray1000Alias") val Gray1000 = gray1000
@get:JvmName("getPink300Alias") val Pink300 = pink300
@get:JvmName("getPink400Alias") val Pink400 = pink400
@get:JvmName("getRed100Alias") val Red100 = red100
@get:JvmName("getRed200Alias") val Red200 = red200
@get:JvmName("getRed700Alias") val Red700 = red700
@get:JvmName("getTealAlias") val Teal = teal
@get:JvmName("getYellow300Alias") val Yellow300 = yellow300
@get:JvmName("getYellow400Alias") val Yellow400 = yellow400
@get:JvmName("getYellow500Alias") val Yellow500 = yellow500
