package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/** Which side of its anchor the tooltip bubble opens on: TopCenter is below it, BottomCenter above. */
enum class TooltipAlignment { TopCenter, BottomCenter }

/** Where the tooltip opens: offset from its anchor, the side, and the anchor's centre x in the window. */
data class TooltipPopupPosition(
    val offset: IntOffset = IntOffset(0, 0),
    val alignment: TooltipAlignment = TooltipAlignment.TopCenter,
    val centerPositionX: Float = 0f,
)

/**
 * Places the popup by [alignment] and [offset] vertically and centres it on [centerPositionX], kept
 * inside the window; reports the arrow's x inside the bubble (which is inset by the horizontal padding).
 */
class TooltipAlignmentOffsetPositionProvider(
    private val alignment: Alignment,
    private val offset: IntOffset,
    private val centerPositionX: Float,
    private val horizontalPaddingPx: Float,
    private val onArrowPositionX: (Float) -> Unit,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val anchorPoint = alignment.align(IntSize.Zero, anchorBounds.size, layoutDirection)
        val popupPoint = alignment.align(IntSize.Zero, popupContentSize, layoutDirection)
        val y = anchorBounds.top + anchorPoint.y - popupPoint.y + offset.y
        val maxX = (windowSize.width - popupContentSize.width).coerceAtLeast(0)
        val x = (centerPositionX - popupContentSize.width / 2f).toInt().coerceIn(0, maxX)
        onArrowPositionX(centerPositionX - x - horizontalPaddingPx)
        return IntOffset(x, y)
    }
}
