/*
 * Shows a round floating button in the bottom-end corner that opens the admin modal, and renders
 * nothing in release builds. One remembered flag is shared: the button sets it true, the modal
 * reads it through a lambda, and the modal's dismiss callback sets it false.
 */
package com.nordalix.PanelApps.ui.compose.components.overlays

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.components.AdminModal
import com.nordalix.PanelApps.utils.isRelease

@Composable
fun AdminOverlay() {
    // The admin overlay is only shown in non-release builds
    if (isRelease()) return
    // The flag starts false each time the overlay enters composition and survives recomposition.
    var isVisible by remember { mutableStateOf(false) }
    Box(
        Modifier.fillMaxSize()
    ) {
        // The 60dp padding keeps the button that far from the bottom and end edges.
        // RoundedCornerShape(100) means fully rounded corners. The content is empty, so the button
        // is a plain white circle.
        FloatingActionButton(
            onClick = {
                isVisible = true
            },
            Modifier
                .padding(60.dp)
                .size(60.dp)
                .align(Alignment.BottomEnd),
            shape = RoundedCornerShape(100),
            containerColor = Color.White,
            contentColor = Color.White,
        ) {

        }
        // The visibility is passed as a lambda, so the state is read wherever the modal calls it.
        AdminModal(
            visibilityStateProvider = { isVisible },
            onDismiss = {
                isVisible = false
            },
        )

    }
}

@Composable
@Preview(
    showSystemUi = true
)
fun AdminOverlayPreview() {

    AdminOverlay()
}
