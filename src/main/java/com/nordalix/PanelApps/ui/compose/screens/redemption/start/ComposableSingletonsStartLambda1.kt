package com.nordalix.PanelApps.ui.compose.screens.redemption.start

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordalix.PanelApps.R

// Label of the register button
internal val ComposableSingletonsStartLambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.button_register)
    )
}
