/*
 * Holds composable lambdas for a points-boost popup: an OK button label, an "open" label, and a
 * sample screen that places a BaseButton and PointsBoostEnabledPopup in one top-start Box.
 */
package com.nordalix.PanelApps.ui.compose.components.popups

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton

object ComposableSingletonsPointsBoostEnabledPopup {
  @JvmField
  val lambda1: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.button_ok))
  }

  @JvmField
  val lambda2: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "open")
  }

  @JvmField
  val lambda3: @Composable () -> Unit = @Composable {
    // remember keeps this flag across recompositions; it starts true and the button's onClick only
    // sets it false.
    var isVisible by remember { mutableStateOf(true) }
    Box(
      modifier = Modifier,
      contentAlignment = Alignment.TopStart
    ) {
      BaseButton(
        onClick = { isVisible = false },
        content = ComposableSingletonsPointsBoostEnabledPopup.lambda2
      )
      // The popup reads the flag lazily through visibilityStateProvider, and boostPercentage
      // supplies "10" as text.
      PointsBoostEnabledPopup({}, visibilityStateProvider = { isVisible }, boostPercentage = { "10" })
    }
  }
}
