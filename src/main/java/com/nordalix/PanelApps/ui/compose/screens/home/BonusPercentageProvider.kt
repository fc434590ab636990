/*
 * Returns the bonus percentage on each call by reading the "bonus_percentage" entry from
 * AppApplication.sp.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import com.nordalix.PanelApps.app.AppApplication

object BonusPercentageProvider : () -> String {
    override fun invoke(): String {
        return AppApplication.sp.get("bonus_percentage")
    }
}
