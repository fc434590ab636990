package com.nordalix.PanelApps.utils.extensions.modifier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Adds an enabled clickable with no indication and an empty click handler.
 */
@Composable
fun Modifier.preventClickPropagation(): Modifier {
    // This is a @Composable extension, so it can only be applied during composition, where
    // remember keeps this source.
    val interactionSource = remember { MutableInteractionSource() }
    
    // With enabled set to true, the tap is consumed by the empty onClick, and no ripple is drawn.
    return this.clickable(
        // No ripple indication
        indication = null,
        interactionSource = interactionSource,
        // Empty lambda since we just want to consume the click
        onClick = {},
        // Keep clickable enabled so it consumes the click
        enabled = true
    )
}
