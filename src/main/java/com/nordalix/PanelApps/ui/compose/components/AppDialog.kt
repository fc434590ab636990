/*
 * Wraps Compose's Dialog so callers control back-press dismissal, outside-tap dismissal, platform
 * default width and system-window insets through plain flags; the preview renders an empty dialog
 * inside the app's preview theme.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.nordalix.PanelApps.ui.compose.AppThemePreview

@Composable
fun AppDialog(
    onDismiss: () -> Unit,
    dismissOnBackPress: Boolean = true,
    preventInteractOutside: Boolean = false,
    decorFitsSystemWindows: Boolean = true,
    usePlatformDefaultWidth: Boolean = true,
    content: @Composable () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = !preventInteractOutside,
            usePlatformDefaultWidth = usePlatformDefaultWidth,
            decorFitsSystemWindows = decorFitsSystemWindows
        )
    ) {
        content()
    }
}

@Preview
@Composable
fun AppDialogPreview() {
    AppThemePreview {
        AppDialog(onDismiss = {}) {}
    }
}
