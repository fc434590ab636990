/*
 * Renders a permission-request section: a heading, then one row each for camera, location,
 * microphone and app usage, plus background location on Android Q and later. Each row has an icon,
 * a description and a toggle. Permissions reads each permission's state once and shows the column
 * only when at least one state reports itself visible. It then gives each row bound isVisible and
 * isChecked references and an onChange callback. Turning a toggle on first logs an action event;
 * any change then updates that permission's state and passes its identifier to
 * onToggleStateChanged.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives.components

import android.os.Build
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.inputs.Toggle
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives.PermissionTogglesState
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.Permission

/**
 * The state parameters are providers rather than values, so each is invoked inside this
 * composable, once per composition.
 */
@Composable
fun Permissions(
    locationToggleState: () -> PermissionTogglesState,
    cameraToggleState: () -> PermissionTogglesState,
    microphoneToggleState: () -> PermissionTogglesState,
    backgroundLocationToggleState: () -> PermissionTogglesState,
    appUsageToggleState: () -> PermissionTogglesState,
    onToggleStateChanged: (String) -> Unit
) {
    // These five snapshots are reused by the visibility check, the method references handed to
    // rows and every onChange lambda below.
    val locationTogglesState = locationToggleState()
    val cameraTogglesState = cameraToggleState()
    val microphoneTogglesState = microphoneToggleState()
    val backgroundLocationTogglesState = backgroundLocationToggleState()
    val appUsageTogglesState = appUsageToggleState()
    // When no state is visible, nothing is emitted, not even the heading.
    if (locationTogglesState.isVisible() ||
        cameraTogglesState.isVisible() ||
        microphoneTogglesState.isVisible() ||
        backgroundLocationTogglesState.isVisible() ||
        appUsageTogglesState.isVisible()
    ) {
        // The context is read here because LocalContext is only readable during composition, while
        // the onChange lambdas run later on user input and reuse this captured value for logging.
        val context = LocalContext.current
        // animateContentSize animates the column height when rows appear or disappear as
        // visibility states change between compositions.
        Column(
            modifier = Modifier
                .animateContentSize(),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // maxLines = 1 keeps the heading on a single line, and longer text is cut rather than
            // wrapped.
            Text(
                stringResource(R.string.dialog_grant_permissions),
                color = gray900,
                fontSize = AppDimens.fontSizes.XS,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XS,
                maxLines = 1
            )
            // Rows are emitted in the order camera, location, microphone, app usage, background
            // location, which differs from the parameter order.
            PermissionItem(
                isVisible = cameraTogglesState::isVisible,
                icon = painterResource(R.drawable.ic_cam_permission),
                isChecked = cameraTogglesState::isChecked,
                onChange = { newState ->
                    if (newState) {
                        // Only a switch to true is logged; switching off skips logging but still
                        // updates state and notifies the caller.
                        UserEventMapper.newActionLog(context, "Camera", "Button")
                    }
                    cameraTogglesState.onCheckedStateChange(newState)
                    onToggleStateChanged(Permission.CAMERA.identifier)
                },
                description = stringResource(R.string.dialog_permission_camera_3)
            )

            // Location row, built the same way as camera: log on enable, update state, then report
            // Permission.LOCATION.identifier.
            PermissionItem(
                isVisible = locationTogglesState::isVisible,
                icon = painterResource(R.drawable.ic_location),
                isChecked = locationTogglesState::isChecked,
                onChange = { newState ->
                    if (newState) {
                        UserEventMapper.newActionLog(context, "Location", "Button")
                    }
                    locationTogglesState.onCheckedStateChange(newState)
                    onToggleStateChanged(Permission.LOCATION.identifier)
                },
                description = stringResource(R.string.dialog_permission_location_3)
            )

            // Microphone row, same pattern, reporting Permission.MICROPHONE.identifier.
            PermissionItem(
                isVisible = microphoneTogglesState::isVisible,
                icon = painterResource(R.drawable.ic_microphone),
                isChecked = microphoneTogglesState::isChecked,
                onChange = { newState ->
                    if (newState) {
                        UserEventMapper.newActionLog(context, "Microphone", "Button")
                    }
                    microphoneTogglesState.onCheckedStateChange(newState)
                    onToggleStateChanged(Permission.MICROPHONE.identifier)
                },
                description = stringResource(R.string.dialog_permission_microphone_3)
            )


            // App usage row, same pattern, reporting Permission.APP_USAGE.identifier.
            PermissionItem(
                isVisible = appUsageTogglesState::isVisible,
                icon = painterResource(R.drawable.app_usage_icon),
                isChecked = appUsageTogglesState::isChecked,
                onChange = { newState ->
                    if (newState) {
                        UserEventMapper.newActionLog(context, "AppUsage", "Button")
                    }
                    appUsageTogglesState.onCheckedStateChange(newState)
                    onToggleStateChanged(Permission.APP_USAGE.identifier)
                },
                description = stringResource(R.string.dialog_permission_appusage_3)
            )

            // The background row needs API 29 (Q) or later and appears only once the foreground
            // location row is hidden. While location is visible, this row is absent even if its
            // own state is visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !locationTogglesState.isVisible()) {
                PermissionItem(
                    isVisible = backgroundLocationTogglesState::isVisible,
                    icon = painterResource(R.drawable.ic_location),
                    isChecked = backgroundLocationTogglesState::isChecked,
                    onChange = { newState ->
                        if (newState) {
                            UserEventMapper.newActionLog(context, "BackgroundLocation", "Button")
                        }
                        backgroundLocationTogglesState.onCheckedStateChange(newState)
                        onToggleStateChanged(Permission.BACKGROUND_LOCATION.identifier)
                    },
                    description = stringResource(R.string.dialog_permission_bg_location)
                )
            }
        }
    }
}

/**
 * Emits nothing when isVisible returns false; otherwise lays out the icon, the description and the
 * toggle in one full-width row.
 */
@Composable
private fun PermissionItem(
    modifier: Modifier = Modifier,
    isVisible: () -> Boolean,
    icon: Painter,
    isChecked: () -> Boolean,
    onChange: (Boolean) -> Unit,
    description: String
) {
    if (isVisible()) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Modifier order matters here: the white circle is drawn over the full 60dp before
            // padding. The 14dp padding then leaves the painter 60 − 2×14 = 32dp, so it sits
            // inside the circle. The image has no content description because the text beside it
            // carries the meaning.
            Image(
                painter = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(60.dp)
                    .drawBehind { drawCircle(Color.White) }
                    .padding(14.dp)
            )

            // weight(1f) gives the text the width left after the 60dp icon, the toggle and the two
            // 10dp gaps. Long descriptions therefore wrap instead of pushing the toggle out of the
            // row.
            Text(
                text = description,
                modifier = Modifier.weight(1f),
                color = gray900,
                fontSize = AppDimens.fontSizes.XXXS,
                fontWeight = FontWeight.Medium,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXXS
            )

            // The isChecked lambda is passed through, not its value, so Toggle decides when to
            // read it.
            Toggle(
                isChecked,
                onChange = onChange,
            )
        }
    }
}

/**
 * The preview body is empty, so only the theme wrapper renders and Permissions itself is never
 * shown.
 */
@Preview(showBackground = true)
@Composable
fun PermissionsPreview() {
    AppThemePreview {
    }
}
