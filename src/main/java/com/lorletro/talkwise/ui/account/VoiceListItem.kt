/*
 * Renders one row of the voice list, with the voice's name as text and a check mark when it is the
 * selected voice. Clicking anywhere across the full width selects that voice and then dismisses.
 */
package com.lorletro.talkwise.ui.account

import android.speech.tts.Voice
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LazyItemScope.VoiceListItem(
    index: Int,
    supportedVoices: List<Voice>,
    onVoiceSelected: (Voice) -> Unit,
    onDismiss: () -> Unit,
    selectedVoiceIndex: Int
) {
    // index must lie within supportedVoices, or this lookup throws IndexOutOfBoundsException.
    val voice = supportedVoices[index] // Access Voice object
    ListItem(
        text = { VoiceNameContent(voice) },
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = VoiceSelectHandler(supportedVoices, index, onVoiceSelected, onDismiss)),
        trailing = { CheckIconContent(index, selectedVoiceIndex) }
    )
    // A divider follows every row, including the last.
    Divider()
}
