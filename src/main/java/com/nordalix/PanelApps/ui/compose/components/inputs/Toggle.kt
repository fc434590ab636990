/*
 * Draws an animated on/off switch: a rounded track whose fill depends on the checked value, with a
 * white circular thumb that slides between two horizontal offsets. The checked value is read from
 * the isChecked lambda on each recomposition. A click only reports the inverted value through
 * onChange, so the thumb moves only after the caller's state changes. One effect animates the
 * thumb whenever checked changes. A second effect releases a click lock after the animation time
 * plus a margin, and clicks during that window are ignored.
 */
package com.nordalix.PanelApps.ui.compose.components.inputs

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.theme.Blue500
import com.nordalix.PanelApps.ui.compose.theme.Gray1000
import com.nordalix.PanelApps.ui.compose.theme.Gray200
import kotlinx.coroutines.delay

@Preview
@Composable
fun TogglePreview() {
    AppThemePreview {
        Toggle(
            isChecked = { false },
            onChange = {},
        )
    }
}

@Composable
fun Toggle(
    isChecked: () -> Boolean,
    onChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val checked = isChecked()

    // Dimensiones
    val thumbSize = 28.dp
    // With CenterStart alignment, the 28 dp thumb in a 38 dp track leaves (38 - 28) / 2 = 5 dp
    // above and below it.
    val trackWidth = 65.dp
    val trackHeight = 38.dp
    val padding = 5.2f // padding en dp (Float para la animación)
    val thumbElevation = 2.dp

    // Duración de la animación
    val animationDuration = 300

    // Colores según estado
    val trackShape = RoundedCornerShape(60.dp)
    // When checked, the track is a vertical gradient from Blue500 to a second fixed color; when
    // unchecked, it is flat Gray200. Both use the same rounded shape.
    val trackBackground = if (checked) {
        Modifier.background(
            brush = Brush.verticalGradient(
                colors = listOf(
                    Blue500,
                    Color(0xFFC3D9F0)
                )
            ), shape = trackShape
        )
    } else {
        Modifier.background(Gray200, shape = trackShape)
    }

    // Posiciones en dp (como Float)
    val thumbOffStart = padding
    // This is 65 - 28 - 5.2 = 31.8 dp, so the thumb's right edge sits 5.2 dp from the track's end,
    // matching the 5.2 dp gap on the left.
    val thumbOnStart = trackWidth.value - thumbSize.value - padding

    // Guardar las posiciones en un estado recordado que no cambia entre recomposiciones
    val offsets = remember {
        // This is remembered without keys, so the pair computed on first composition is kept; the
        // inputs are all constants here.
        mutableStateOf(Pair(thumbOffStart, thumbOnStart))
    }

    // Tomar los valores estables durante la animación
    val (initialOffset, targetOffset) = offsets.value

    // Asegurarnos de tener un estado inicial consistente
    val animatedOffset = remember {
        // The thumb starts at the offset for the current state, so the first effect run below
        // finds nothing to move.
        Animatable(if (checked) targetOffset else initialOffset)
    }

    // Animar el thumb cuando cambia el estado
    LaunchedEffect(checked) {
        // A change of checked cancels any running animation, and animateTo continues from the
        // thumb's current value.
        animatedOffset.animateTo(
            targetValue = if (checked) targetOffset else initialOffset,
            animationSpec = tween(
                durationMillis = animationDuration,
                easing = FastOutLinearInEasing
            )
        )
    }

    // Controlar cuando ya hemos activado un cambio para evitar múltiples llamadas
    var processingClickEvent by remember { mutableStateOf(false) }

    // Setting the flag back to false restarts this effect with false, and the effect then does
    // nothing.
    LaunchedEffect(processingClickEvent) {
        if (processingClickEvent) {
            // Pequeña pausa antes de permitir otro cambio
            delay(animationDuration.toLong() + 100)
            processingClickEvent = false
        }
    }

    Box(
        contentAlignment = Alignment.CenterStart,
        modifier = Modifier
            .width(trackWidth)
            .height(trackHeight)
            .then(trackBackground)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,  // sin efecto de ripple
                onClick = remember(checked, onChange) {
                    {
                        // The flag is read through state when the click happens, so a second click
                        // within the lock window is dropped.
                        if (!processingClickEvent) {
                            processingClickEvent = true
                            onChange(!checked)
                        }
                    }
                }
            )
    ) {
        // The caller's modifier is applied to this thumb Canvas, not to the outer track Box.
        Canvas(
            modifier = modifier
                .offset(x = animatedOffset.value.dp, y = 0.dp)
                .shadow(
                    elevation = thumbElevation,
                    shape = RoundedCornerShape(30.dp),
                    clip = false,
                    ambientColor = Gray1000,
                    spotColor = Gray1000
                )
                .size(thumbSize),
            onDraw = {
                drawArc(Color.White, -90f, 360f, true, size = Size(size.height, size.height), style = Fill)
            }
        )
    }
}
