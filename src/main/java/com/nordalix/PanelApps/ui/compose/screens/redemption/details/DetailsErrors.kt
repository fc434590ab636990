package com.nordalix.PanelApps.ui.compose.screens.redemption.details

import android.content.Context
import com.nordalix.PanelApps.R

/**
 * What the Details screen's checks can find wrong before a redemption is sent.
 */
enum class DetailsErrors {
    PAYMENT_POLICY_AGREEMENT_ERROR,
    PAYPAL_EMAIL_ERROR,
    PAYPAL_CONFIRM_EMAIL_ERROR,
    PAYPAL_DIFFERENT_EMAIL_ERROR,
    TREMENDOUS_EMAIL_ERROR,
    TREMENDOUS_NAME_ERROR,
    TREMENDOUS_SECOND_NAME_ERROR,
    GIFT_CARD_EMAIL_ERROR,
    GIFT_CARD_NAME_ERROR,
    GIFT_CARD_SECOND_NAME_ERROR,
    WU_NAME_ERROR,
    WU_SECOND_NAME_ERROR,
}

/**
 * The message shown under a field for each error.
 */
fun getInputErrorString(context: Context, error: DetailsErrors): String = context.getString(
    when (error) {
        DetailsErrors.PAYMENT_POLICY_AGREEMENT_ERROR -> R.string.redeem_payment_policy_error
        DetailsErrors.PAYPAL_EMAIL_ERROR, DetailsErrors.PAYPAL_CONFIRM_EMAIL_ERROR -> R.string.dialog_pt_type_valid_email
        DetailsErrors.PAYPAL_DIFFERENT_EMAIL_ERROR -> R.string.email_different_error
        DetailsErrors.TREMENDOUS_EMAIL_ERROR, DetailsErrors.GIFT_CARD_EMAIL_ERROR -> R.string.dialog_valid_mail
        DetailsErrors.TREMENDOUS_NAME_ERROR, DetailsErrors.GIFT_CARD_NAME_ERROR,
        DetailsErrors.WU_NAME_ERROR -> R.string.dialog_redeem_name_valid
        DetailsErrors.TREMENDOUS_SECOND_NAME_ERROR, DetailsErrors.GIFT_CARD_SECOND_NAME_ERROR,
        DetailsErrors.WU_SECOND_NAME_ERROR -> R.string.dialog_redeem_last_name_valid
    }
)
