/*
 * Singleton function that reads the bonus_percentage entry from AppApplication.sp on every call.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import com.nordalix.PanelApps.app.AppApplication

internal object BonusPercentageProvider : () -> String {
    override fun invoke(): String = AppApplication.sp.get("bonus_percentage")
}
