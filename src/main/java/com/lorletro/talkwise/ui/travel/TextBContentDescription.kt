/*
 * A semantics lambda that sets a fixed accessibility label for person B's recognized or typed
 * text, replacing any earlier content description on that node.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/** Content description for text B. */
internal object TextBContentDescription : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription =
            "Recognized/entered text by person B"
    }
}
