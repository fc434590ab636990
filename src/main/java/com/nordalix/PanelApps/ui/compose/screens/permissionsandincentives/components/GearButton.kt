/*
 * Draws a black settings icon button that ignores repeat taps for half a second after each
 * accepted tap. A remembered flag is set when a tap goes through, and an effect keyed on that flag
 * clears it after 500 ms.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

@Composable
fun GearButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Click debounce using remember and LaunchedEffect
    var processingClickEvent by remember { mutableStateOf(false) }
    
    // Restarts whenever the flag changes. When the flag turns false the body does nothing, so only
    // the change to true starts a timer.
    LaunchedEffect(processingClickEvent) {
        if (processingClickEvent) {
            delay(500) // Prevent multiple rapid clicks
            processingClickEvent = false
        }
    }
    
    // Create debounced click handler
    val handleClick = remember(onClick) {
        {
            // Example: taps at 0 ms and 300 ms call onClick once. A tap at 600 ms calls it again,
            // because the flag cleared around 500 ms.
            if (!processingClickEvent) {
                processingClickEvent = true
                onClick()
            }
        }
    }
    
    IconButton(
        onClick = handleClick,
        modifier = modifier
    ) {
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = "Open settings",
            tint = Color.Black // Settings icon color
        )
    }
}
