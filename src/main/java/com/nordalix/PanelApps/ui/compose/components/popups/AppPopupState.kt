package com.nordalix.PanelApps.ui.compose.components.popups

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import com.nordalix.PanelApps.ui.compose.theme.colorPrimary
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant

/** The popup's illustration: no icon when [icon] is -1; an unspecified [color] keeps the drawable's own. */
data class IconState(
    @DrawableRes val icon: Int = -1,
    val color: Color = Color.Unspecified,
)

/** The main button: its label, action and background gradient. */
data class ConfirmationButtonState(
    val text: String,
    val onClick: () -> Unit,
    val gradientColor: List<Color> = listOf(colorPrimaryVariant, colorPrimary),
)

/** The outlined second button. */
data class DismissButtonState(
    val text: String,
    val onClick: () -> Unit,
)

/** What AppPopup shows: icon, title, description and its buttons (no dismiss button when null). */
data class AppPopupState(
    val title: String = "",
    val description: AnnotatedString = AnnotatedString(""),
    val icon: IconState = IconState(),
    val confirmationButtonState: ConfirmationButtonState = ConfirmationButtonState("", {}),
    val dismissButtonState: DismissButtonState? = null,
    val isVisible: Boolean = false,
) {
    companion object {
        val default = AppPopupState()
    }
}

/** Fixed popup states for the previews. */
object AppPopupsState {
    val POINTS_BOOST_DISABLED = AppPopupState(
        title = "Points boost disabled",
        description = AnnotatedString("Enable your permissions again to get your bonus back."),
        confirmationButtonState = ConfirmationButtonState("OK", {}),
        isVisible = true,
    )
}
