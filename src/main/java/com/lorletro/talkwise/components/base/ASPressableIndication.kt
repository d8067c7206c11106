/*
 * Supplies a Compose press indication that reacts while the interaction source reports a press.
 * During a press it draws the content shrunk to 90% around its center, then overlays a translucent
 * dark-gray rectangle, rounded by the corner radius. The Indication converts the Dp radius to
 * pixels with the current density. It remembers one drawing instance per interaction source and
 * hands it the live pressed State, so each draw reads the current value. The file-level
 * suppression covers the deprecated IndicationInstance API used here.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.lorletro.talkwise.components.base

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.lorletro.talkwise.ui.theme.normalRadius

data class ASPressableIndication(
    val cornerRadius: Dp = normalRadius,
) : Indication {
    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        val isPressed = interactionSource.collectIsPressedAsState()
        val density = LocalDensity.current
        val cornerRadiusSizeInPx = with(density) { cornerRadius.toPx() }
        // Keyed only on the source, so the instance keeps the pixel radius computed when it was
        // first created.
        return remember(interactionSource) {
            ASPressableIndicationInstance(isPressed, cornerRadiusSizeInPx)
        }
    }

    private class ASPressableIndicationInstance(
        private val isPressed: State<Boolean>,
        private val cornerRadiusSizeInPx: Float,
    ) : IndicationInstance {
        override fun ContentDrawScope.drawIndication() {
            if (isPressed.value) {
                val originalSize = this.drawContext.size
                // Save and restore bracket the scale so only the content shrinks; the overlay
                // below is drawn at full size.
                this.drawContext.canvas.save()
                this.drawContext.transform.scale(
                    0.90f,
                    0.90f,
                    this.center,
                )
                this@drawIndication.drawContent()
                this.drawContext.canvas.restore()
                this.drawContext.size = originalSize
                val color = Color.DarkGray.copy(alpha = 0.3f)
                if (cornerRadiusSizeInPx == 0f) {
                    drawRect(color, size = size)
                } else {
                    drawRoundRect(
                        color = color,
                        size = size,
                        cornerRadius = CornerRadius(cornerRadiusSizeInPx, cornerRadiusSizeInPx),
                    )
                }
            } else {
                this@drawIndication.drawContent()
            }
        }
    }
}
