/*
 * Wraps a Compose Int State as a function that returns its value at call time.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.State

internal class ActivePointsProvider(
    private val activePointsDelegate: State<Int>
) : () -> Int {
    override fun invoke(): Int = activePointsDelegate.value
}
