/*
 * Maps an operation status to a message string from resources; every status, NOT_FOUND included,
 * yields the generic error text.
 */
package com.nordalix.PanelApps.ui.compose.screens.AccountInfo

import android.content.res.Resources

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.utils.OperationStatus

fun getFallbackMessage(
    errorEntity: OperationStatus,
    res: Resources
): String {
    return when (errorEntity) {
        OperationStatus.NOT_FOUND -> res.getString(R.string.generic_error)
        else -> res.getString(R.string.generic_error)
    }
}
