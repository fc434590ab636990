/*
 * Turns an operation status into a localized error message read from resources.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.start

import android.content.res.Resources
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.utils.OperationStatus

fun getFallbackMessage(
    errorEntity: OperationStatus,
    res: Resources
) = when (errorEntity) {
    // NOT_FOUND gets the same generic text as every other status.
    OperationStatus.NOT_FOUND -> res.getString(R.string.generic_error)
    else -> res.getString(R.string.generic_error)
}
