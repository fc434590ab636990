package com.nordalix.PanelApps.auth

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput

/** Waits until some node shows [text] (the screens load from the stub server). */
fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 15_000) = try {
    waitUntil(timeoutMillis) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
} catch (e: Throwable) {
    println("DUMP no '$text':\n" + onRoot(useUnmergedTree = true).printToString())
    throw e
}

fun ComposeTestRule.gone(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()

/** The empty text field whose hint is [hint]. */
fun ComposeTestRule.field(hint: String): SemanticsNodeInteraction =
    onNode(hasSetTextAction() and (hasText(hint) or hasAnyDescendant(hasText(hint))))

fun ComposeTestRule.type(hint: String, text: String) = field(hint).performTextInput(text)

/** Clicks the node showing [text], scrolled into view first (the small test screen cuts the forms off). */
fun ComposeTestRule.click(text: String) = onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
