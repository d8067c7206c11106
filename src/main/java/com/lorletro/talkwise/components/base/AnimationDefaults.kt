/*
 * Holds shared animation specs and transitions so components use one default duration of 500 ms.
 * The enter and exit transitions are built from the local tween helper, which fixes that duration
 * and lets callers set only easing and delay.
 */
package com.lorletro.talkwise.components.base

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.ui.Alignment

object AnimationDefaults {
    private const val DEFAULT_DURATION_MILLIS = 500

    /**
     * Fades in from fully transparent with linear easing after a 150 ms delay, so it finishes 650
     * ms after starting.
     */
    val fadeInScale: EnterTransition =
        fadeIn(
            tween(delayInMillis = 150, easing = LinearEasing),
            initialAlpha = 0f,
        )

    val fadeOutScale: ExitTransition =
        fadeOut(
            tween(delayInMillis = 50),
            targetAlpha = 0f,
        )

    /**
     * Grows from the top edge while fading in; the expand uses the 500 ms fast-out-slow-in tween,
     * the fade the library default.
     */
    val expandVerticallyIn: EnterTransition =
        expandVertically(
            animationSpec = tween(),
            expandFrom = Alignment.Top,
        ) + fadeIn()

    val shrinkVerticallyOut: ExitTransition =
        shrinkVertically(
            animationSpec = tween(),
            shrinkTowards = Alignment.Top,
        ) + fadeOut()

    fun <T> tween(
        easing: Easing = FastOutSlowInEasing,
        delayInMillis: Int = 0,
    ): TweenSpec<T> =
        tween(
            DEFAULT_DURATION_MILLIS,
            delayInMillis,
            easing,
        )

    /**
     * Loops a linear tween, restarting from the beginning each cycle instead of reversing.
     */
    fun <T> repeatTween(durationMillis: Int = DEFAULT_DURATION_MILLIS): InfiniteRepeatableSpec<T> =
        infiniteRepeatable(
            tween(durationMillis, easing = LinearEasing),
            RepeatMode.Restart,
        )
}
