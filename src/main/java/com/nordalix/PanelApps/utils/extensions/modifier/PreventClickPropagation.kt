package com.nordalix.PanelApps.utils.extensions.modifier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Adds a disabled clickable with no indication and an empty click handler.
 */
@Composable
fun Modifier.preventClickPropagation(): Modifier {
    // This is a @Composable extension, so it can only be applied during composition, where
    // remember keeps this source.
    val interactionSource = remember { MutableInteractionSource() }
    
    // With enabled set to false, onClick never runs, and no ripple is drawn.
    return this.clickable(
        // No ripple indication
        indication = null,
        interactionSource = interactionSource,
        // Empty lambda since we just want to consume the click
        onClick = {},
        // Disable default clickable behavior
        enabled = false
    )
}
