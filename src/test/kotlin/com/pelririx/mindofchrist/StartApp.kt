/*
 * Starts MainActivity under Robolectric as a one-off command instead of a check. The month and day
 * come from system properties, and the run prints every text on the first screen and writes the
 * rendered window to target/start.png. Native graphics mode is what lets the screenshot hold real
 * pixels.
 */
package com.pelririx.mindofchrist

import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command: MainActivity in Robolectric, which stands in for the phone here. Takes the
 * deep link's month and day from -Dmonth and -Dday, prints the screen's texts and saves
 * target/start.png. Left out of the test run; README shows how to call it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val ui = createEmptyComposeRule()

    @Test fun start() {
        // A missing or non-numeric property becomes null, so that extra is left out and the app
        // opens today.
        launch(System.getProperty("month")?.toIntOrNull(), System.getProperty("day")?.toIntOrNull()).use { scenario ->
            val texts = ui.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            texts.fetchSemanticsNodes().forEach { node -> node.config[SemanticsProperties.Text].forEach { println(it.text) } }
            val png = File("target/start.png")
            // PNG is lossless, so the quality value 100 does not change the output. The path is
            // relative to the working directory.
            scenario.onActivity { a -> png.outputStream().use { screenshot(a).compress(Bitmap.CompressFormat.PNG, 100, it) } }
            println("Saved ${png.absolutePath}")
        }
    }
}
