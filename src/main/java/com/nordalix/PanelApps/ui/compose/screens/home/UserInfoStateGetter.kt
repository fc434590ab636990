/*
 * Wraps a Compose State so each call returns the current UserInfoState.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import androidx.compose.runtime.State

class UserInfoStateGetter(private val userInfoDelegate: State<UserInfoState>) : () -> UserInfoState {
    override fun invoke(): UserInfoState = userInfoDelegate.value
}
