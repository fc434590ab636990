/*
 * Holds three composable lambdas for the redemption screens, each run inside an
 * AnimatedContentScope with a NavBackStackEntry argument, and each drawing one screen that it
 * calls with no arguments.
 */
package com.nordalix.PanelApps.ui.compose.navigation.graphs

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.RedemptionDetailsScreen
import com.nordalix.PanelApps.ui.compose.screens.redemption.preferredmethod.PreferredMethodScreen
import com.nordalix.PanelApps.ui.compose.screens.redemption.start.RedemptionStartScreen

// Shared destination contents of the redemption navigation graph.
@Suppress("SpellCheckingInspection")
internal object ComposableSingletonsRedemptionGraphKt {
  /**
   * Declared as an internal var rather than a val, so code anywhere in the module can replace this
   * content; the entry parameter is unused, so route arguments never reach RedemptionStartScreen
   * through this block.
   */
  internal var `lambda-1`: @Composable
  AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    RedemptionStartScreen()
  }

  internal var `lambda-2`: @Composable
  AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    PreferredMethodScreen()
  }

  internal var `lambda-3`: @Composable
  AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    RedemptionDetailsScreen()
  }
}
