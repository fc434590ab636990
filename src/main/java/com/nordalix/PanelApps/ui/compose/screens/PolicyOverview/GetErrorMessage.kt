package com.nordalix.PanelApps.ui.compose.screens.PolicyOverview

import android.content.res.Resources
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.utils.OperationStatus

/**
 * Every status, NOT_FOUND (no such policy) included, resolves to the generic error string.
 */
fun getFallbackMessage(errorEntity: OperationStatus, res: Resources): String {
    return when (errorEntity) {
        OperationStatus.NOT_FOUND -> res.getString(R.string.generic_error)
        else -> res.getString(R.string.generic_error)
    }
}
