package com.lorletro.talkwise

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashThenSignInWithoutStoredProfile() {
        compose.onNodeWithText("v1.0.8(27100800)").assertExists()
        compose.waitUntil(5_000) {
            compose.onAllNodesWithText("Sign in with Google").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onAllNodesWithText("v1.0.8(27100800)").assertCountEquals(0)
    }
}
