package com.nordalix.PanelApps

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.remote.retrofit.BaseUrl
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.PanelStubServer

/**
 * The program's start (README): MainComposeActivity under Robolectric against the stub panel server.
 * Prints the texts on screen once the first screen after the splash shows, and saves it as
 * target/screen.png. -Dstart.email=... -Dstart.password=... start it logged in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartProgram {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val server = PanelStubServer()
        System.setProperty(BaseUrl.PROPERTY, server.start())
        val email = System.getProperty("start.email").orEmpty()
        if (email.isNotEmpty()) runBlocking {
            AppApplication.di.loginRepo().login(email, System.getProperty("start.password").orEmpty())
        }
        ActivityScenario.launch(MainComposeActivity::class.java).use { scenario ->
            // The splash stays 2 s (3 s logged in) before the next screen.
            compose.mainClock.advanceTimeBy(4_000)
            compose.waitForIdle()
            val texts = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
                generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }
                    .flatten()
                    .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
                    .map { it.text }
                    .toList()
            }
            println("---- screen texts ----")
            texts.forEach { println(it) }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("---- saved target/screen.png ----")
        }
        server.stop()
    }
}
