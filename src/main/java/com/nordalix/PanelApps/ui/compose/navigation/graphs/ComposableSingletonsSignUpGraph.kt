/*
 * Holds three composable lambdas for the sign-up screens, typed like the redemption ones: each
 * runs in an AnimatedContentScope, takes a NavBackStackEntry and draws one screen with no
 * arguments.
 */
package com.nordalix.PanelApps.ui.compose.navigation.graphs

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.SignUpAddressScreen
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic.SignUpBasicScreen
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.questions.SignUpQuestionsScreen

// Shared destination contents of the sign-up navigation graph.
@Suppress("SpellCheckingInspection")
internal object ComposableSingletonsSignUpGraphKt {
  /**
   * The entry is ignored, so SignUpBasicScreen gets nothing from its back-stack entry here; as an
   * internal var, this block can be reassigned anywhere in the module.
   */
  internal var `lambda-1`: @Composable
  AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SignUpBasicScreen()
  }

  internal var `lambda-2`: @Composable
  AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SignUpAddressScreen()
  }

  internal var `lambda-3`: @Composable
  AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SignUpQuestionsScreen()
  }
}
