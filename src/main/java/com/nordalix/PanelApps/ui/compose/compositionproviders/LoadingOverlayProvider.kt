/*
 * Shares one remembered boolean loading flag with every composable inside ProvideLoadingOverlay,
 * so any descendant can read or toggle it through LocalLoadingStatus.
 */
package com.nordalix.PanelApps.ui.compose.compositionproviders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

val LocalLoadingStatus = compositionLocalOf { mutableStateOf(false) }
/**
 * Lowercase alias of the same local; the JvmName keeps its getter from clashing with the getter of
 * LocalLoadingStatus on the JVM.
 */
@get:JvmName("getLocalLoadingStatusAlias") val localLoadingStatus = LocalLoadingStatus

@Composable
fun ProvideLoadingOverlay(content: @Composable () -> Unit) {
    val loadingStatus = remember { (mutableStateOf(false)) }

    CompositionLocalProvider(LocalLoadingStatus provides loadingStatus, content = content)
}
