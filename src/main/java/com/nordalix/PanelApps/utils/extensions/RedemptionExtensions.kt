package com.nordalix.PanelApps.utils.extensions

/**
 * The symbol shown for a provider's currency code: USD, EUR and BRL get their symbols, any other
 * code is shown as it is.
 */
fun String.setRightCurrency(): String = when (this) {
    "USD" -> "$"
    "EUR" -> "€"
    "BRL" -> "R$"
    else -> this
}
