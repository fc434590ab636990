/*
 * Constant function returning the string "20" as the bonus percentage.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

internal object PreviewBonusPercentage : () -> String {
    override fun invoke(): String = "20"
}
