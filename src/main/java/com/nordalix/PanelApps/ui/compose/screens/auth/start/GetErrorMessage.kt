package com.nordalix.PanelApps.ui.compose.screens.auth.start

import android.content.res.Resources
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.utils.OperationStatus

/**
 * The popup text for a failed email check. The server refuses an address it already knows with
 * 405, which getError leaves UNKNOWN.
 */
fun getFallbackMessage(errorEntity: OperationStatus, res: Resources): String {
    return when (errorEntity) {
        OperationStatus.UNKNOWN -> res.getString(R.string.validation_email_exites)
        OperationStatus.UNPROCESSABLE -> res.getString(R.string.validation_email_invalid)
        OperationStatus.BAD_CONNECTION -> res.getString(R.string.not_connected)
        OperationStatus.SERVICE_UNAVAILABLE -> res.getString(R.string.service_unavailable)
        else -> res.getString(R.string.generic_error)
    }
}
