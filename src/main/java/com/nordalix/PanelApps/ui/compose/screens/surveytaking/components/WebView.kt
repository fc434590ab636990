/*
 * Shows a survey page in an Android WebView inside a Box, with a loading overlay drawn above it.
 * The AndroidView factory builds the WebView once and attaches a client that passes each finished
 * URL to the caller and clears the loading flags. Outside preview mode it also enables JavaScript
 * and images, loads the URL and logs an analytics event. If building the WebView throws, a blank
 * View is shown instead.
 */
package com.nordalix.PanelApps.ui.compose.screens.surveytaking.components

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.viewinterop.AndroidView
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.components.overlays.LoadingOverlay
import com.nordalix.PanelApps.utils.isRelease
import com.nordalix.PanelApps.utils.logCustomEvent
import timber.log.Timber

@Composable
fun WebView(
    surveyId: String,
    url: String,
    isPreview: Boolean,
    onPageFinished: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // isLoading uses plain remember and resets to true whenever this composable is recreated,
    // while initialLoading survives recreation through rememberSaveable; only isLoading is passed
    // to the overlay.
    val isLoading = remember { mutableStateOf(true) }
    val initialLoading = rememberSaveable { mutableStateOf(true) }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        AndroidView(
            modifier = Modifier.clipToBounds(),
            factory = { context ->
                try {
                    WebView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        webViewClient = object : WebViewClient() {
                            override fun onPageStarted(
                                view: WebView?,
                                url: String?,
                                favicon: Bitmap?
                            ) {
                                super.onPageStarted(view, url, favicon)
                                // Start URLs are logged only until the first page finishes,
                                // because onPageFinished clears initialLoading.
                                if (initialLoading.value) {
                                    Timber.d("onPageStarted url - $url")
                                }
                            }

                            override fun onPageFinished(view: WebView, url: String) {
                                super.onPageFinished(view, url)
                                // The caller's callback runs on every finished navigation, not
                                // only the first, and before the flags are cleared.
                                onPageFinished.invoke(url)
                                initialLoading.value = false
                                Timber.d("onPageFinished url - $url")
                                isLoading.value = false
                            }
                        }
                        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                        // In preview mode no URL is loaded, so onPageFinished is not reached and
                        // isLoading stays true.
                        if (!isPreview) {
                            settings.apply {
                                loadsImagesAutomatically = true
                                javaScriptEnabled = true
                            }
                            loadUrl(url)
                            logFireBaseEvent(surveyId)
                        }
                    }
                } catch (e: Exception) {
                    Timber.d("exception in WebView: $e")
                    // The fallback View never reports a finished page, so isLoading also stays
                    // true here.
                    View(context)
                }
            },
            update = {
            }
        )
        // isLoading is passed as a lambda, so the state is read inside the overlay instead of in
        // this Box.
        LoadingOverlay(
            0.5f,
            isLoading = { isLoading.value }
        )
    }
}

/**
 * Sends the survey id under the key "cp1" with the screen name "survey_view", and returns without
 * logging when isRelease() is false.
 */
private fun logFireBaseEvent(surveyId: String) {
    if (isRelease().not()) return
    val bundle = Bundle()
    bundle.putString("cp1", surveyId)
    logCustomEvent(
        firebaseAnalytics = AppApplication.di.fAnalytics(),
        screenName = "survey_view",
        bundle = bundle
    )
}
