package com.nordalix.PanelApps.ui.compose.screens.auth.signup.questions

import android.content.res.Resources
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.utils.OperationStatus

/** The popup text for a failed sign-up: the server refuses an email it already knows with 403. */
fun OperationStatus.getFallbackMessage(res: Resources): String {
    return when (this) {
        OperationStatus.UNAUTHORIZED -> res.getString(R.string.validation_email_exites)
        OperationStatus.BAD_CONNECTION -> res.getString(R.string.not_connected)
        OperationStatus.SERVICE_UNAVAILABLE -> res.getString(R.string.service_unavailable)
        else -> res.getString(R.string.generic_error)
    }
}
