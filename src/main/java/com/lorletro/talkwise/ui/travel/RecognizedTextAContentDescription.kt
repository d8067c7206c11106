/*
 * A singleton semantics block that sets a fixed accessibility description on the composable
 * showing person A's recognized or typed text.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object RecognizedTextAContentDescription : Function1<SemanticsPropertyReceiver, Unit> {
    override operator fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "Recognized/entered text by person A"
    }
}
