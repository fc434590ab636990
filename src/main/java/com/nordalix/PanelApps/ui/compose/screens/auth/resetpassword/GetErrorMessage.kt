package com.nordalix.PanelApps.ui.compose.screens.auth.resetpassword

import android.content.res.Resources
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.utils.OperationStatus

/** The popup text for a failed reset request: the server answers 404 for an email it doesn't know. */
fun OperationStatus.getFallbackMessage(res: Resources): String {
    return when (this) {
        OperationStatus.NOT_FOUND -> res.getString(R.string.dialog_alert_forgot)
        OperationStatus.UNPROCESSABLE -> res.getString(R.string.validation_email_invalid)
        OperationStatus.BAD_CONNECTION -> res.getString(R.string.not_connected)
        OperationStatus.SERVICE_UNAVAILABLE -> res.getString(R.string.service_unavailable)
        else -> res.getString(R.string.generic_error)
    }
}
