/*
 * Holds the composable lambdas for the subscribe permission dialog as object values, so each is
 * created once rather than rebuilt on recomposition.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.start.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.nordalix.PanelApps.R

/**
 * Internal, so only this module can use these lambdas.
 */
internal object SubscribePermissionBottomDialogSingletons {
    // Preview content: the dialog with no-op callbacks
    val previewContent: @Composable () -> Unit = {
        SubscribePermissionBottomDialog(
            { true },
            { },
            { }
        )
    }

    // Content of the confirm button
    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.button_confirm))
    }
}
