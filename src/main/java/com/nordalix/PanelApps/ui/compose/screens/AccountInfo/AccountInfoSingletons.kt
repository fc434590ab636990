/*
 * Holds composable lambdas in one object so callers reuse the same instances: a button label that
 * reads the send-message string resource, and preview content that feeds fixed sample account data
 * into Content.
 */
package com.nordalix.PanelApps.ui.compose.screens.AccountInfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Navigator

@Suppress("ktlint:standard:property-naming")
internal object AccountInfoSingletons {
    internal val sendMessageButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.button_send_message))
    }
    /**
     * Builds a new Navigator on each composition and passes a filled state so every field has text
     * to show.
     */
    internal val previewContent: @Composable (() -> Unit) = {
        Content(
            navigator = Navigator(),
            accountInfoState = AccountInfoState(
                name = "Ana",
                email = "ana@mail.example",
                gender = "male",
                age = "26",
                address = "Rua Exemplo, 10 - Bairro Centro, Cidade Exemplo (XX).",
            ),
        )
    }
}
