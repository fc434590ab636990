/*
 * Holds composable lambdas for BottomHelpDrawer: four RowScope blocks that each show one text from
 * string resources, and one that renders the drawer with its own remembered visibility state.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.navigation.Navigator

// Composable lambdas shared by BottomHelpDrawer.kt.
object ComposableSingletonsBottomHelpDrawerKt {
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.button_privacy_policy))
  }

  internal val `lambda-2`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.button_terms_of_use))
  }

  internal val `lambda-3`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.button_help))
  }

  internal val `lambda-4`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.button_cancel))
  }

  /**
   * Visibility starts true and is remembered across recompositions; the provider and dismiss
   * lambdas are remembered too, so the drawer receives the same instances each time, and once
   * dismissed nothing here sets it back to true.
   */
  internal val `lambda-5`: @Composable () -> Unit = {
    val isVisible = remember { mutableStateOf(true) }
    val visibleProvider = remember { { isVisible.value } }
    val onDismiss = remember { { isVisible.value = false } }
    BottomHelpDrawer(visibleProvider, onDismiss, Navigator())
  }
}
