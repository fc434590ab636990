package com.nordalix.PanelApps.ui.compose.components.progressbars

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton

@Composable
fun CircularProgressBarPreview() {

    // remember keeps the amount across recompositions, and each write to it recomposes the
    // progress bar below.
    var memorySizeMB by remember { mutableFloatStateOf(0f) }

    Column (

        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {

        // Clicks change the amount in steps of 500 with no bounds, so one Remove press from 0
        // gives -500.
        BaseButton(onClick = {
            memorySizeMB += 500f
        }) {
            Text(text = "Add 500")
        }

        BaseButton(onClick = {
            memorySizeMB -= 500f
        }) {
            Text(text = "Remove 500")
        }

        CircularProgressBar(currentMemory = memorySizeMB)

    }
}
