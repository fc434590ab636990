/*
 * Turns an OperationStatus into a user-facing fallback message by picking one string resource per
 * status from the supplied Resources.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.login

import android.content.res.Resources
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.utils.OperationStatus

fun getFallbackMessage(errorEntity: OperationStatus, res: Resources): String {
    return when (errorEntity) {
        OperationStatus.UNAUTHORIZED -> {
            res.getString(R.string.dialog_login_viewstate)
        }

        // An unprocessable response is shown as the invalid-email validation text.
        OperationStatus.UNPROCESSABLE -> {
            res.getString(R.string.validation_email_invalid)
        }

        OperationStatus.BAD_CONNECTION -> {
            res.getString(R.string.not_connected)
        }

        // NOT_FOUND gets the same generic text as the else branch.
        OperationStatus.NOT_FOUND -> {
            res.getString(R.string.generic_error)
        }

        OperationStatus.SERVICE_UNAVAILABLE -> {
            res.getString(R.string.service_unavailable)
        }

        else -> {
            res.getString(R.string.generic_error)
        }
    }
}
