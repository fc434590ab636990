/*
 * Exposes a Compose State of AccountInfoState as a function that returns the state's current
 * value.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.State
import com.nordalix.PanelApps.ui.compose.screens.AccountInfo.AccountInfoState

internal class AccountInfoStateProvider(
    private val accountInfoStateDelegate: State<AccountInfoState>
) : () -> AccountInfoState {
    /**
     * Reads the value on every call and keeps no cached copy.
     */
    override fun invoke(): AccountInfoState = accountInfoStateDelegate.value
}
