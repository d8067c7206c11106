/*
 * Launches the app under Robolectric without storing a profile first, and checks that the version
 * label was shown on the way to the sign-in screen. The label can be gone before the test polls.
 * To catch it, a lifecycle callback attaches a layout listener to each created activity's window,
 * and every layout adds the texts then on screen to a set.
 */
package com.lorletro.talkwise

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun splashThenSignInWithoutStoredProfile() {
        // The splash lasts one real second, so its texts are recorded at each layout, whatever the load.
        val seen = mutableSetOf<String>()
        // Registered before the launch, so the listener is attached in time for the activity's
        // first layout.
        ApplicationProvider.getApplicationContext<Application>().registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
                    val decor = activity.window.decorView
                    decor.viewTreeObserver.addOnGlobalLayoutListener { seen += texts(decor) }
                }
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
                override fun onActivityStarted(activity: Activity) = Unit
                override fun onActivityResumed(activity: Activity) = Unit
                override fun onActivityPaused(activity: Activity) = Unit
                override fun onActivityStopped(activity: Activity) = Unit
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
                override fun onActivityDestroyed(activity: Activity) = Unit
            })
        // use closes the scenario whether the wait ends or throws. waitUntil fails the test if the
        // button has not appeared after five seconds.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(5_000) {
                compose.onAllNodesWithText("Sign in with Google").fetchSemanticsNodes().isNotEmpty()
            }
        }
        // The whole set is the failure message, so a miss shows every text that was seen.
        assertTrue(seen.toString(), "v1.0.8(27100800)" in seen)
    }

    /**
     * Walks the view tree. A Compose root yields the Text values of every unmerged semantics node,
     * a view group yields its children's texts in child order, and any other view yields nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
