/*
 * Supplies a fixed sample account, built anew on each call, for the preview's account info
 * section.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import com.nordalix.PanelApps.ui.compose.screens.AccountInfo.AccountInfoState

object PreviewAccountInfoState : () -> AccountInfoState {
    override fun invoke(): AccountInfoState {
        // All fields, age included, are strings.
        return AccountInfoState(
            name = "Sample User",
            email = "sample.user@mail.example",
            gender = "male",
            age = "26",
            address = "1 Example Street, Example City."
        )
    }
}
