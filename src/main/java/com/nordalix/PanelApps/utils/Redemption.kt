/*
 * Maps integer redemption codes and PaymentType values to the text, icons, analytics labels and
 * screen names used by the rewards UI. The @Composable functions read string and drawable
 * resources, so they can only run inside composition. The other functions are plain and can run
 * anywhere. Unknown codes become PaymentType.Undetermined in paymentType, but make
 * getRedemptionName and getRedemptionDescription throw IllegalArgumentException.
 */
package com.nordalix.PanelApps.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.nordalix.PanelApps.R

/**
 * Turns a raw code into its PaymentType, falling back to Undetermined so callers never get an
 * exception here.
 */
fun paymentType(paymentCode: Int) = when (paymentCode) {
    PaymentType.Paypal.code -> PaymentType.Paypal
    PaymentType.WesternUnion.code -> PaymentType.WesternUnion
    PaymentType.GiftCard.code -> PaymentType.GiftCard
    PaymentType.Tremendous.code -> PaymentType.Tremendous
    else -> PaymentType.Undetermined
}


/**
 * Gift cards use a localized title, while the other names are fixed strings.
 */
@Composable
fun getRedemptionName(redemptionType: Int): String = when (redemptionType) {
    PaymentType.GiftCard.code -> stringResource(R.string.giftCard_title)
    PaymentType.Tremendous.code -> "Tremendous"
    PaymentType.Paypal.code -> "PayPal"
    PaymentType.WesternUnion.code -> "WesternUnion"
    else -> throw IllegalArgumentException("Invalid redemption type")
}

//Descripción que aparece en el card de rewards paymentType
@Composable
fun getRedemptionDescription(redemptionType: Int, supportedBrands: List<String> = emptyList()): String = when (redemptionType) {
    // Builds the brand list for the gift card text. For ["A","B","C"] the loop goes ", A", then ",
    // A, B", then ", A, B or C" on the last brand. replaceFirst then removes the leading ", " to
    // give "A, B or C". A single brand is used as is, and an empty list passes "" to the string.
    PaymentType.GiftCard.code -> {
        var brands = ""
        for (rewardBrand in supportedBrands) {
            if (rewardBrand == supportedBrands.last()) {
                brands = if (brands.isEmpty()) rewardBrand else "$brands ${stringResource(R.string.or_text)} $rewardBrand"
                break
            }
            brands = "$brands, $rewardBrand"
        }
        stringResource(R.string.gift_card_description, brands.replaceFirst(", ", ""))
    }

    PaymentType.Tremendous.code -> stringResource(R.string.tremendous_descr)
    PaymentType.Paypal.code, PaymentType.WesternUnion.code -> stringResource(R.string.money_description)
    else -> throw IllegalArgumentException("Invalid redemption type")
}

/**
 * Only gift cards get the ticket icon, and every other code, including unknown ones, gets the
 * money icon.
 */
@Composable
fun getRedemptionIcon(redemptionType: Int): Painter {
    return painterResource(id = when (redemptionType) {
        PaymentType.GiftCard.code -> R.drawable.ic_ticket
        else -> R.drawable.ic_money
    })
}

fun getActionLogBuRedemptionType(redemptionType: PaymentType):String {
    return when(redemptionType){
        PaymentType.Paypal ->        "Paypal"
        PaymentType.WesternUnion ->  "Westernunion"
        PaymentType.Tremendous ->    "Tremendous"
        PaymentType.GiftCard ->      "GiftCard"
        PaymentType.Undetermined -> ""
    }
}

fun getScreenNameByRedemptionType(redemptionType: PaymentType): String {
    return when (redemptionType) {
        PaymentType.Paypal,PaymentType.WesternUnion -> "RewardPayPalScreen"
        PaymentType.Tremendous,PaymentType.GiftCard -> "RewardGiftCardScreen"
        PaymentType.Undetermined -> ""
    }
}
