/*
 * Shows a popup bubble beside an anchor composable when the anchor is tapped. Tooltip keeps the
 * shown flag and the latest placement, and each layout of the anchor reruns
 * calculateTooltipPopupPosition, which measures the anchor against the visible window frame and
 * picks the side with more room. TooltipImpl turns that placement into an alignment and a pixel
 * offset for a Popup. BubbleLayout draws the arrow at an x reported back through the position
 * provider's callback. A tap on the anchor toggles the popup, and the popup's dismiss request
 * toggles it back.
 */
package com.nordalix.PanelApps.ui.compose.components

import android.graphics.Rect
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.theme.Blue800
import com.nordalix.PanelApps.utils.extensions.modifier.noRippleClickable
import kotlin.math.roundToInt

@Composable
fun Tooltip(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    requesterView: @Composable (modifier: Modifier) -> Unit,
    tooltipContent: @Composable () -> Unit
) {

    // Both values are remembered, so they survive recomposition; position holds the default
    // TooltipPopupPosition until the anchor is first laid out.
    var isShowTooltip by remember { mutableStateOf(false) }
    var position by remember {
        mutableStateOf(TooltipPopupPosition())
    }
    val rootView = LocalView.current.rootView

    // 自定义 popup
    if (isShowTooltip && enabled) {
        // The Popup is open only while TooltipImpl is composed here. Setting enabled to false
        // hides it without clearing isShowTooltip, so it reappears if enabled turns true again.
        TooltipImpl(
            position = position,
            onDismissRequest = {
                isShowTooltip = !isShowTooltip
            }
        ) { tooltipContent() }
    }
    requesterView(
        modifier
            .noRippleClickable {
                isShowTooltip = !isShowTooltip
            }
            .onGloballyPositioned {
                // This runs whenever the anchor's global position changes, so moving or resizing
                // the anchor also updates the popup placement.
                position = calculateTooltipPopupPosition(rootView, it)
            }
    )
}

@Composable
fun TooltipImpl(
    position: TooltipPopupPosition,
    backgroundShape: Shape = MaterialTheme.shapes.medium,
    backgroundColor: Color = Color.DarkGray,
    arrowHeight: Dp = 10.dp,
    horizontalPadding: Dp = 20.dp,
    onDismissRequest: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {

    // These start values stand when position.alignment matches neither case below, which leaves
    // TopCenter with the unchanged offset.
    var alignment = Alignment.TopCenter
    var offset = position.offset
    val density = LocalDensity.current
    val horizontalPaddingPx = with(density) { horizontalPadding.toPx() }
    val arrowPositionX = remember { mutableFloatStateOf(position.centerPositionX) }

    // The gap between anchor and bubble is three arrow heights. For example, 10.dp at density 2 is
    // 20px, so 60px is added below the anchor for TopCenter or taken off for BottomCenter.
    val arrowHeightVerticalOffset =
        with(density) { arrowHeight.toPx() }.roundToInt() * 3
    when (position.alignment) {
        TooltipAlignment.TopCenter -> {
            alignment = Alignment.TopCenter
            offset = offset.copy(y = arrowHeightVerticalOffset + position.offset.y)
        }

        TooltipAlignment.BottomCenter -> {
            alignment = Alignment.BottomCenter
            offset = offset.copy(y = position.offset.y - arrowHeightVerticalOffset)
        }

        else -> {
            // no-op
        }
    }

    // The provider is rebuilt only when alignment or offset changes. Its callback stores the x it
    // reports into arrowPositionX, and that state change recomposes the bubble with the arrow in
    // its new spot.
    val popupPositionProvider =
        remember(alignment, offset) {
            TooltipAlignmentOffsetPositionProvider(
                alignment,
                offset,
                position.centerPositionX,
                horizontalPaddingPx
            ) {
                arrowPositionX.floatValue = it
            }
        }

    // A back press does not close this popup; any other dismiss request goes to onDismissRequest.
    Popup(
        popupPositionProvider = popupPositionProvider,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(dismissOnBackPress = false)
    ) {
        // Padding comes before background and the drawBehind in BubbleLayout, so the coloured
        // shape is inset by horizontalPadding on each side, and the arrow x is measured from that
        // inset edge.
        BubbleLayout(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .background(backgroundColor, backgroundShape),
            alignment = position.alignment,
            arrowHeight = arrowHeight,
            arrowPositionX = arrowPositionX.floatValue
        ) {
            content()
        }
    }
}

@Composable
fun BubbleLayout(
    modifier: Modifier = Modifier,
    alignment: TooltipAlignment? = TooltipAlignment.TopCenter,
    arrowHeight: Dp,
    arrowPositionX: Float,
    content: @Composable () -> Unit
) {

    val arrowHeightPx = with(LocalDensity.current) { arrowHeight.toPx() }

    Box(modifier = modifier.drawBehind {
        // A zero or negative x draws no arrow, leaving only the bubble.
        if (arrowPositionX <= 0) {
            return@drawBehind
        }

        // For TopCenter the arrow points up from the top edge; any other alignment, null included,
        // points it down from the bottom edge. With x 100 and a 30px arrow height, the top path
        // runs (100,0), (70,0), (100,-30), (130,0) and back to (100,0).
        val path = Path()
        if (alignment == TooltipAlignment.TopCenter) {
            val arrowStartPoint = Offset(arrowPositionX, 0f)
            path.moveTo(arrowStartPoint.x, arrowStartPoint.y)
            path.lineTo(arrowStartPoint.x - arrowHeightPx, arrowStartPoint.y)
            path.lineTo(arrowStartPoint.x, arrowStartPoint.y - arrowHeightPx)
            path.lineTo(arrowStartPoint.x + arrowHeightPx, arrowStartPoint.y)
            path.lineTo(arrowStartPoint.x, arrowStartPoint.y)
        } else {
            val arrowStartPoint = Offset(arrowPositionX, size.height)
            path.moveTo(arrowStartPoint.x, arrowStartPoint.y)
            path.lineTo(arrowStartPoint.x + arrowHeightPx, arrowStartPoint.y)
            path.lineTo(arrowStartPoint.x, arrowStartPoint.y + arrowHeightPx)
            path.lineTo(arrowStartPoint.x - arrowHeightPx, arrowStartPoint.y)
            path.lineTo(arrowStartPoint.x, arrowStartPoint.y)
        }
        // Only the outline is drawn, as a 1.5px stroke in Blue800.
        drawPath(path, color = Blue800, style = Stroke(1.5f))
        path.close()
    }) {
        content()
    }
}

fun calculateTooltipPopupPosition(
    view: View,
    coordinates: LayoutCoordinates?
): TooltipPopupPosition {

    // Without coordinates the default placement is returned unchanged.
    if (coordinates == null) {
        return TooltipPopupPosition()
    }

    val windowVisibleDisplayFrame = Rect()
    // The visible display frame excludes areas covered by screen decorations such as the status
    // bar, so the free space on each side is measured against what the user can actually see.
    view.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)
    val windowRect = coordinates.boundsInWindow()

    val topSpace = windowRect.top - windowVisibleDisplayFrame.top
    val bottomSpace =
        windowVisibleDisplayFrame.bottom - windowRect.bottom

    // centerX is the anchor's horizontal midpoint, and horizontalOffset is its distance from the
    // frame's centre. An anchor at 100..300 in a 0..1080 frame gives centerX 200 and an offset of
    // 200 - 540 = -340.
    val centerX = (windowRect.right - (windowRect.right - windowRect.left) / 2f)
    val horizontalOffset = centerX - windowVisibleDisplayFrame.centerX()

    // The tooltip goes to the side with more room, e.g. frame top 50 and bottom 2000 with the
    // anchor at 300..400 gives 250 above and 1600 below, so it opens below. A tie opens above.
    if (topSpace < bottomSpace) {
        // When the popup opens below, the y offset is the anchor height, and TooltipImpl later
        // adds the arrow gap. toInt truncates the x offset toward zero.
        return TooltipPopupPosition(
            offset = IntOffset(horizontalOffset.toInt(), coordinates.size.height),
            alignment = TooltipAlignment.TopCenter,
            centerPositionX = centerX
        )
    } else {
        // The mirrored case uses the negative anchor height with BottomCenter, so TooltipImpl
        // subtracts the arrow gap instead.
        return TooltipPopupPosition(
            offset = IntOffset(horizontalOffset.toInt(), -coordinates.size.height),
            alignment = TooltipAlignment.BottomCenter,
            centerPositionX = centerX
        )
    }

}

@Preview(name = "TooltipPreview", group = "Components", showBackground = true)
@Composable
fun TooltipPreview() {
    AppThemePreview {
    }
}
