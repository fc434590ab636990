/*
 * Picks a message resource for an OperationStatus. NOT_FOUND, UNKNOWN and any unlisted status all
 * give generic_error. UNAUTHORIZED returns the country-list load failure text instead.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic

import android.content.res.Resources
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.utils.OperationStatus

fun getFallbackMessage(errorEntity: OperationStatus, res: Resources): String {
    return when (errorEntity) {
        OperationStatus.NOT_FOUND -> res.getString(R.string.generic_error)
        OperationStatus.UNAUTHORIZED -> res.getString(R.string.dialog_type_list_countries_not_load)
        OperationStatus.UNKNOWN -> res.getString(R.string.generic_error)
        OperationStatus.SERVICE_UNAVAILABLE -> res.getString(R.string.service_unavailable)
        OperationStatus.BAD_CONNECTION -> res.getString(R.string.not_connected)
        else -> res.getString(R.string.generic_error)
    }
}
