/*
 * Turns an OperationStatus into a localized fallback message read from the given Resources.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial

import android.content.res.Resources
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.utils.OperationStatus

/**
 * Three statuses get specific strings; every other status falls through to the generic error
 * message.
 */
fun getFallbackMessage(errorEntity: OperationStatus, res: Resources): String {
    return when (errorEntity) {
        OperationStatus.UNAUTHORIZED -> res.getString(R.string.expired_session_error)
        OperationStatus.SERVICE_UNAVAILABLE -> res.getString(R.string.service_unavailable)
        OperationStatus.BAD_CONNECTION -> res.getString(R.string.not_connected)
        else -> res.getString(R.string.generic_error)
    }
}
