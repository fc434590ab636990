/*
 * Maps an OperationStatus to text from the given Resources: an unauthorized status gives the
 * expired-session message, and unavailable service and bad connection get their own strings. Any
 * other status gets the generic error.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import android.content.res.Resources
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.utils.OperationStatus

fun getFallbackMessage(errorEntity: OperationStatus, res: Resources): String {
    return when (errorEntity) {
        OperationStatus.UNAUTHORIZED -> res.getString(R.string.expired_session_error)
        OperationStatus.SERVICE_UNAVAILABLE -> res.getString(R.string.service_unavailable)
        OperationStatus.BAD_CONNECTION -> res.getString(R.string.not_connected)
        else -> res.getString(R.string.generic_error)
    }
}
