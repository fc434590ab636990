/*
 * Shows an admin bottom sheet over a dimmed backdrop, with test actions that appear only when
 * isDebug() returns true and actions to view or clear the stored Metabase events. Visibility comes
 * from a caller lambda read on each recomposition, which drives both a fade of the whole overlay
 * and a vertical slide of the panels. A local logsListVisible flag opens a second, taller panel
 * that parses the stored events JSON and lists each event's name and payload fields. A backdrop
 * tap first closes that list and only then calls onDismiss, so hiding the modal is left to the
 * caller's state.
 */
package com.nordalix.PanelApps.ui.compose.components

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.MetabaseLogs
import com.nordalix.PanelApps.data.AnalyticsLibs.TestWorker
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.MetabaseEvent
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.metabaseeventpayloads.SurveyStarted
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.components.buttons.UnstyledButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.localWindowInfo
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.green
import com.nordalix.PanelApps.ui.compose.theme.teal
import com.nordalix.PanelApps.utils.isDebug
import com.nordalix.PanelApps.utils.logCustomEvent
import com.nordalix.PanelApps.utils.extensions.modifier.preventClickPropagation
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import timber.log.Timber

/**
 * Renders the admin overlay while visibilityStateProvider returns true; onDismiss is called from a
 * backdrop tap when the events list is closed and after two of the debug actions, and the caller
 * is expected to flip the state its provider reads.
 */
@Composable
fun AdminModal(
    visibilityStateProvider: () -> Boolean = { false },
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val windowInfo = localWindowInfo.current
    // Remembered only while AdminModal stays in composition, so the events list starts closed
    // again whenever this composable is freshly composed.
    var logsListVisible by remember { mutableStateOf(false) }

    // Invoking the provider here means a state read inside the lambda recomposes AdminModal
    // whenever that state changes.
    val isVisible = visibilityStateProvider()

    // The target y is 0 when visible and the screen height when hidden, and the raw number is
    // later applied as dp; for a height of 800 the panels slide from 800 to 0 on show. The first
    // target becomes the start value, so a modal first composed as visible appears without
    // sliding.
    val y by animateOffsetAsState(
        targetValue = Offset(0f, if (isVisible) 0f else windowInfo.screenHeight.value),
        label = "offsetAdminModal"
    )

    // The slide and this fade run together on hide. Once the exit fade ends, the content leaves
    // composition, so its remembered interaction source and scroll states start fresh on the next
    // show.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Paired with indication = null below, so tapping the dimmed backdrop shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Color.Black.copy(
                        alpha = .4f
                    )
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = {
                        // close the event logs list
                        if (logsListVisible) {
                            // When the list is open, a backdrop tap only closes it and leaves the
                            // modal visible; a second tap is needed to dismiss.
                            logsListVisible = false
                        } else {
                            onDismiss()
                        }
                    },
                ),
            contentAlignment = Alignment.BottomCenter
        ) {

            // The main sheet takes 60% of the height, scrolls when its buttons overflow, and
            // follows the shared slide offset y.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.6f)
                    .verticalScroll(rememberScrollState())
                    .offset(x = 0.dp, y = y.y.dp)
                    .background(
                        Brush.verticalGradient(colorBackground),
                        RoundedCornerShape(
                            topStart = 30.dp,
                            topEnd = 30.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp,
                        )
                    )
                    .preventClickPropagation()
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Every action in this block is composed only when isDebug() returns true; the two
                // event buttons after it are always shown.
                if (isDebug()) {
                    // Stores true under show_enable_permissions_card and 0L under
                    // enable_permissions_card_last_visible_time, then dismisses the modal.
                    UnstyledButton(
                        modifier = Modifier,
                        onClick = {
                            AppApplication.sp.store("show_enable_permissions_card", true)
                            AppApplication.sp.store("enable_permissions_card_last_visible_time", 0L)
                            onDismiss()
                        },
                    ) {
                        Text(text = "show EnablePermissionCard")
                    }

                    HorizontalDivider(
                        thickness = 1.dp,
                        color = gray900,
                    )

                    // Logs a "test_log" event carrying a fixed just_an_id value through the
                    // analytics instance from AppApplication.di, then dismisses.
                    UnstyledButton(
                        modifier = Modifier,
                        onClick = {
                            val params = Bundle()
                            params.putString("just_an_id", "99999999")
                            logCustomEvent(
                                AppApplication.di.fAnalytics(),
                                "test_log",
                                params
                            )
                            onDismiss()
                        },
                    ) {
                        Text(text = "Log Custom Event (fanalytics)")
                    }

                    HorizontalDivider(
                        thickness = 1.dp,
                        color = gray900,
                    )

                    // Enqueues TestWorker as unique work named "test_worker". With
                    // ExistingWorkPolicy.KEEP, a tap while that work is still pending or running
                    // leaves the existing work in place and drops the new request. The modal stays
                    // open.
                    UnstyledButton(
                        modifier = Modifier,
                        onClick = {
                            val workRequest = OneTimeWorkRequest.Builder(TestWorker::class.java).build()
                            WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
                                "test_worker",
                                ExistingWorkPolicy.KEEP,
                                workRequest
                            )
                        },
                    ) {
                        Text(text = "Start TestWorker")
                    }

                    HorizontalDivider(
                        thickness = 1.dp,
                        color = gray900,
                    )

                    // Reads the stored event list and session event and writes both as Gson JSON
                    // to the Timber debug log. Nothing stored is changed.
                    UnstyledButton(
                        modifier = Modifier,
                        onClick = {

                            val ctx = context.applicationContext
                            val metaLogs = MetabaseLogs(ctx)
                            val list = metaLogs.getSMList<Any>()
                            val appSession = metaLogs.getSessionEvent()

                            Timber.d("eventsList: ${Gson().toJson(list)}")
                            Timber.d("appSession: ${Gson().toJson(appSession)}")
                        },
                    ) {
                        Text(text = "Log MetabaseEvents (console)")
                    }

                    HorizontalDivider(
                        thickness = 1.dp,
                        color = gray900,
                    )

                    // The cast requires the composition's context to be a MainComposeActivity;
                    // under any other host it throws before the coroutine starts. The work runs in
                    // that activity's lifecycleScope.
                    UnstyledButton(
                        modifier = Modifier,
                        onClick = {
                            val ctx = context.applicationContext
                            val metaLogs = MetabaseLogs(ctx)

                            (context as MainComposeActivity).lifecycleScope.launch {
                                // A null user from the repository skips the whole block, so no
                                // event is added.
                                val panel = AppApplication.di.userRepo().get()
                                if (panel != null) {
                                    // The stored current_app_section value is sent as the
                                    // payload's activity field.
                                    val sp =
                                        AppApplication.sp.get("current_app_section")
                                    // User fields come from the repository's panel. The timestamp
                                    // is the current epoch milliseconds as a string, and
                                    // session_id is a fixed value.
                                    val payload = SurveyStarted(
                                        user_id = panel.panelist.user.id.toString(),
                                        email = panel.panelist.user.email,
                                        country = panel.panelist.user.country,
                                        device_type = "Android",
                                        activity = sp,
                                        time_stamp = System.currentTimeMillis().toString(),
                                        session_id = "999999"
                                    )

                                    val metabaseEvent = MetabaseEvent(
                                        eventName = "survey_started",
                                        eventPayload = payload
                                    )
                                    // Hands the event to MetabaseLogs.updateEventsList. The list
                                    // panel only reads storage during composition, so an open list
                                    // does not update from this call.
                                    metaLogs.updateEventsList(metabaseEvent)
                                }
                            }
                        },
                    ) {
                        Text(text = "Add MetaEvent (survey_started)")
                    }

                    HorizontalDivider(
                        thickness = 1.dp,
                        color = gray900,
                    )
                }

                // Only sets the flag; the list panel below reads the stored events when it
                // composes.
                UnstyledButton(
                    modifier = Modifier,
                    onClick = { logsListVisible = true },
                ) {
                    Text(text = "Show Meta Events")
                }

                HorizontalDivider(
                    thickness = 1.dp,
                    color = gray900,
                )

                // Calls clearSP on a new MetabaseLogs, with no recomposition triggered here.
                UnstyledButton(
                    modifier = Modifier,
                    onClick = {
                        val ctx = context.applicationContext
                        val metaLogs = MetabaseLogs(ctx)
                        metaLogs.clearSP()
                    },
                ) {
                    Text(text = "Clear all meta Events")
                }

                HorizontalDivider(
                    thickness = 1.dp,
                    color = gray900,
                )

            }

            // Declared after the sheet in the same Box, so it draws on top. At 80% height against
            // the sheet's 60%, it covers the sheet while open. Default enter and exit transitions
            // apply.
            AnimatedVisibility(
                visible = logsListVisible
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.8f)
                        .verticalScroll(rememberScrollState())
                        .offset(x = 0.dp, y = y.y.dp)
                        .background(
                            Brush.verticalGradient(colorBackground),
                            RoundedCornerShape(
                                topStart = 30.dp,
                                topEnd = 30.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 0.dp,
                            )
                        )
                        .preventClickPropagation()
                        .padding(horizontal = 30.dp, vertical = 20.dp),
                    horizontalAlignment = Alignment.Start
                ) {

                    // The stored events are read during composition, not through Compose state, so
                    // the list shows what storage held when this block last composed.
                    val ctx = context.applicationContext
                    val metaLogs = MetabaseLogs(ctx)

                    // An empty string skips parsing and leaves the panel blank.
                    val jsonDataString: String = metaLogs.getJsonString()

                    if (jsonDataString.isNotEmpty()) {
                        // The string must be valid JSON with an array at its root; otherwise
                        // parseToJsonElement or jsonArray throws during composition.
                        val jsonData = Json.parseToJsonElement(jsonDataString)

                        // Each array element must be a JSON object, since jsonObject throws on
                        // other elements. Events are listed in array order.
                        jsonData.jsonArray.forEach { it2 ->
                            // event name
                            it2.jsonObject["event_name"]?.let {
                                // Shown only when the event has an event_name key. A JSON string
                                // value prints with its quotes, for example "survey_started"
                                // rather than survey_started.
                                Text(
                                    text = buildAnnotatedString {
                                        append("event_name: ")
                                        append(" ")
                                        withStyle(style = SpanStyle(color = gray900)) {
                                            append(it.toString())
                                        }
                                    },
                                    modifier = Modifier.padding(
                                        top = 0.dp,
                                        bottom = 10.dp,
                                        start = 0.dp,
                                        end = 0.dp
                                    ),
                                    color = teal,
                                    fontSize = AppDimens.fontSizes.XS,
                                    fontWeight = FontWeight.Bold
                                )
                            }

                            // event payload
                            Text(
                                text = "event_payload",
                                modifier = Modifier.padding(
                                    top = 0.dp,
                                    bottom = 10.dp,
                                    start = 0.dp,
                                    end = 0.dp
                                ),
                                color = teal,
                                fontSize = AppDimens.fontSizes.XS,
                                fontWeight = FontWeight.Bold
                            )

                            // A missing event_payload gives null and skips the fields; a payload
                            // that is present but not an object makes jsonObject throw.
                            val payload = it2.jsonObject["event_payload"]?.jsonObject

                            if (payload != null) {
                                // Each payload key gets its own indented line in the object's key
                                // order. Values print as JSON text, so strings keep their quotes
                                // and nested objects appear as raw JSON.
                                payload.keys.forEach { key ->
                                    Text(
                                        text = buildAnnotatedString {
                                            append("$key: ")
                                            append(" ")
                                            withStyle(style = SpanStyle(color = gray900)) {
                                                append(payload[key].toString())
                                            }
                                        },
                                        modifier = Modifier.padding(
                                            top = 0.dp,
                                            bottom = 5.dp,
                                            start = 24.dp,
                                            end = 0.dp
                                        ),
                                        color = green,
                                        fontSize = AppDimens.fontSizes.XXS,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }

                            // Separates consecutive events in the list.
                            Spacer(modifier = Modifier.height(24.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Holds visibility in local state that starts true, so the preview opens without the slide-in, and
 * a backdrop tap fades it out. The debug buttons appear only if isDebug() returns true in the
 * preview environment.
 */
@Preview(showBackground = true, device = Devices.PIXEL_4_XL)
@Composable
fun AdminModalPreview() {
    var isVisible by remember { mutableStateOf(true) }
    AdminModal(
        visibilityStateProvider = { isVisible },
        onDismiss = {
            isVisible = false
        }
    )
}
