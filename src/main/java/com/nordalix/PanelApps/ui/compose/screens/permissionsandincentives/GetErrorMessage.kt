/*
 * Turns an OperationStatus into a localized message from the given Resources. Three statuses get
 * their own text, and every other status gets the generic error text.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import android.content.res.Resources
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.utils.OperationStatus

/**
 * Because of the else branch, a new OperationStatus value falls back to the generic message rather
 * than breaking the when.
 */
fun getFallbackMessage(errorEntity: OperationStatus, res: Resources) =
    when (errorEntity) {
        OperationStatus.UNAUTHORIZED       -> res.getString(R.string.expired_session_error)
        OperationStatus.SERVICE_UNAVAILABLE-> res.getString(R.string.service_unavailable)
        OperationStatus.BAD_CONNECTION     -> res.getString(R.string.not_connected)
        else                               -> res.getString(R.string.generic_error)
    }
