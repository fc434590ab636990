/*
 * Holds the two row-scoped composable labels, for the register and view-more buttons, as shared
 * values.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.start

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ComposableSingletonsStart {
    internal val lambda1: @Composable RowScope.() -> Unit = ComposableSingletonsStartLambda1
    internal val lambda2: @Composable RowScope.() -> Unit = ComposableSingletonsStartLambda2
}
