/*
 * Provides three Compose dialogs for picking a conversation language, a text-to-speech voice and
 * an AI model, plus previews of the language picker. Each picker takes the current choice and a
 * list from its caller, and finds the position of that choice once. It then shows a Material
 * AlertDialog whose text slot holds a heading and a lazy list of rows with trailing radio buttons.
 * Tapping a radio button reports the choice through the callback and then calls onDismiss, so the
 * caller owns both the stored selection and whether the dialog stays on screen. The Cancel button
 * and the dialog's dismiss request only call onDismiss.
 */
package com.lorletro.talkwise.ui.account

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.speech.tts.Voice
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.components.NiceButtonLarge
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.largeSpace
import com.lorletro.talkwise.ui.theme.mediumIcon
import com.lorletro.talkwise.ui.theme.normalRadius
import java.util.Locale

/**
 * Renders the picker once in the default UI mode and once in night mode, but darkTheme is forced
 * to true, so both previews use the dark app theme whatever the UI mode.
 */
@Composable
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
fun LanguagePickerDarkThemePreview() {
    TalkWiseAppTheme(darkTheme = true) {
        // The preview keeps the choice in remembered state so that an interactive preview can
        // update it, much as a real caller would.
        val selectedLanguage = remember { mutableStateOf(Locale.ENGLISH) }

        LanguagePicker(
            selectedLanguage = selectedLanguage.value,
            availableLocales = listOf(Locale.ENGLISH, Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN),
            onLanguageSelected = { language -> selectedLanguage.value = language },
            onDismiss = { }
        )
    }
}

/**
 * Same picker with darkTheme forced to false, so both previews render the light app theme.
 */
@Composable
@Preview(showBackground = true)
@Preview(showBackground = true)
fun LanguagePickerPreview() {
    TalkWiseAppTheme(darkTheme = false) {
        val selectedLanguage = remember { mutableStateOf(Locale.ENGLISH) }

        LanguagePicker(
            selectedLanguage = selectedLanguage.value,
            availableLocales = listOf(Locale.ENGLISH, Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN),
            onLanguageSelected = { language -> selectedLanguage.value = language },
            onDismiss = { }
        )
    }
}

/**
 * Language dialog: it sorts the given locales by display name, marks the one equal to
 * selectedLanguage, and on a radio tap calls onLanguageSelected with that locale followed by
 * onDismiss. The modifier is applied to the dialog itself, before its vertical padding.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LanguagePicker(
    selectedLanguage: Locale,
    availableLocales: List<Locale>, // Passed in as an argument from the calling Composable
    onLanguageSelected: (Locale) -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit
) {
    // Sort locales alphabetically by display name
    val sortedLocales = remember {
        // remember has no key, so the sort runs only on first composition and a different
        // availableLocales list passed later is not shown. displayName follows the device's
        // default locale, so the order can change with it: French sorts as "French" under English
        // but as "français" under French.
        availableLocales.sortedBy { it.displayName } // Sort using the provided availableLocales
    }

    val preferredLanguages = listOf("en", "fr", "it", "es", "de", "pt", "pl", "sk", "nl", "da", "cs", "uk", "he", "ru")

    // indexOf relies on Locale equality, so Locale("en", "US") does not match Locale.ENGLISH and
    // the index is then -1, leaving no row marked. Example: GERMAN in [English, French, German,
    // Italian] gives 2.
    val initialIndex = remember { sortedLocales.indexOf(selectedLanguage) }
    // Local copy of the marked row. It is seeded from initialIndex only once, so a new
    // selectedLanguage from the caller does not move the mark while this dialog stays composed.
    val (selectedIndex, setSelectedIndex) = remember { mutableStateOf(initialIndex) }

    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier.padding(vertical = largeSpace),
        buttons = {
            Column(
                modifier = Modifier
                    .background(color = MaterialTheme.colorScheme.background)
                    .height(64.dp)
                    .padding(horizontal = largeSpace)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Cancel only dismisses; onLanguageSelected is not called, so the caller keeps its
                // previous language.
                NiceButtonLarge(
                    "Cancel",
                    Color.Gray,
                    onClick = { onDismiss() }
                )
                Spacer(Modifier.height(largeSpace))
            }
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The heading sits inside the text slot, and title is given an empty lambda.
                    // Typography comes from the Material 2 theme while colours come from the
                    // Material 3 colour scheme.
                    Text(
                        "Select language to talk with the assistant",
                        style = androidx.compose.material.MaterialTheme.typography.h5,
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Start,
                    )
                }
                LazyColumn {
                    // Rows are built by position in sortedLocales. ListItem gets no click handler,
                    // so only the radio button reacts to a tap, not the row text.
                    items(sortedLocales.size) { index ->
                        val locale = sortedLocales[index]
                        // On a tap the mark is set first, then the locale is reported, then the
                        // dialog is closed, so the caller sees the choice before the dismiss.
                        ListItem(
                            text = { Text(locale.displayName) }, // Display the full locale name
                            trailing = {
                                RadioButton(
                                    selected = index == selectedIndex,
                                    onClick = {
                                        setSelectedIndex(index)
                                        onLanguageSelected(sortedLocales[index])
                                        onDismiss()
                                    }
                                )
                            },
                            modifier = Modifier.background(color = MaterialTheme.colorScheme.surface)
                        )
                        // A divider follows every row, the last one included.
                        Divider()
                    }
                }
            }
        },
        shape = RoundedCornerShape(normalRadius),
        backgroundColor = MaterialTheme.colorScheme.surface,
        title = { }
    )
}

/**
 * Voice dialog: it narrows the given TTS voices to those whose locale language matches
 * selectedLanguage, labels each one from its name, and on a radio tap reports that Voice and calls
 * onDismiss.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VoicePicker(
    selectedLanguage: Locale,
    availableVoices: List<Voice>,
    selectedVoice: Voice,
    onVoiceSelected: (Voice) -> Unit,
    onDismiss: () -> Unit
) {
    // Only the voices that speak the selected language
    val languageVoices = remember {
        // Only the language code is compared and the country is ignored, so an en-GB selection
        // also lists en-US voices. The list is remembered without a key and is therefore fixed
        // after first composition.
        availableVoices.filter {
            it.locale.language == selectedLanguage.language
        }
    }

    // This is -1 when selectedVoice is not among the filtered voices, for example a voice of
    // another language, and then no row is marked.
    val initialIndex = remember { languageVoices.indexOf(selectedVoice) }
    // Only the value is taken and no setter is kept, so the mark stays at its initial row. A tap
    // reports the voice and dismisses instead of moving the mark.
    val (selectedIndex) = remember { mutableStateOf(initialIndex) }

    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.padding(vertical = largeSpace),
        buttons = {
            Column(
                modifier = Modifier
                    .background(color = MaterialTheme.colorScheme.background)
                    .height(64.dp)
                    .padding(horizontal = largeSpace)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                NiceButtonLarge(
                    "Cancel",
                    Color.Gray,
                    onClick = { onDismiss() }
                )
                Spacer(Modifier.height(largeSpace))
            }
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        "Select Voice",
                        style = androidx.compose.material.MaterialTheme.typography.h5,
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Start,
                    )
                }
                LazyColumn {
                    items(languageVoices.size) { index ->
                        val voice = languageVoices[index]
                        // Each row reads as sex label, the part of the name after '#', then an
                        // indented note on a second line. For the offline voice
                        // "en-us-x-sfg#female_1-local" that gives "Female (female_1-local)" and
                        // then "Best Quality". substringAfter returns the whole name when it has
                        // no '#'.
                        ListItem(
                            text = {
                                val extraInfo = when {
                                    // The first matching branch wins, so a voice that needs the
                                    // network is labelled "Online" whatever its name says. The
                                    // name tests are case-sensitive substring checks, applied in
                                    // this order, and a name matching none of them gets an empty
                                    // note.
                                    voice.isNetworkConnectionRequired -> "Online"
                                    voice.isNetworkConnectionRequired -> "Slower, may have bad quality"
                                    voice.name.contains("embedded") || voice.name.contains("internal") -> "Compressed"
                                    voice.name.contains("network") -> "Higher Quality"
                                    voice.name.contains("local") -> "Best Quality"
                                    else -> ""
                                }
                                val sexLabel = extractSexLabel(voice.name)
                                Text(
                                    "${sexLabel} (${voice.name.substringAfter("#")})\n   ${extraInfo}",
                                    style = androidx.compose.material.MaterialTheme.typography.subtitle2,
                                    color = if (voice.isNetworkConnectionRequired) {
                                        // The secondary colour marks voices that need a network
                                        // connection, by the same test that gives them the
                                        // "Online" note.
                                        MaterialTheme.colorScheme.secondary
                                    } else {
                                        MaterialTheme.colorScheme.onSurface
                                    }
                                )
                            },
                            trailing = {
                                RadioButton(
                                    selected = index == selectedIndex,
                                    onClick = {
                                        onVoiceSelected(languageVoices[index])
                                        onDismiss()
                                    }
                                )
                            },
                            modifier = Modifier.background(color = MaterialTheme.colorScheme.surface)
                        )
                        Divider()
                    }
                }
            }
        },
        shape = RoundedCornerShape(normalRadius),
        backgroundColor = MaterialTheme.colorScheme.surface,
        title = { }
    )
}

/**
 * Google voice names carry the speaker's sex after the '#', as in "en-us-x-sfg#female_1-local".
 * "female" is checked first because it contains "male".
 */
private fun extractSexLabel(voiceName: String): String = when {
    // Matching is case-sensitive and runs over the whole name, not only the part after '#'.
    voiceName.contains("female") -> "Female"
    voiceName.contains("male") -> "Male"
    else -> "Unknown"
}

/**
 * Model dialog: it lists the given AI models with an icon, name and capabilities, marks the one
 * whose key equals selectedModel, and on a radio tap passes that model's key, not the model, to
 * onModelSelected before calling onDismiss.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModelPicker(
    selectedModel: String,
    availableModel: List<MainActivity.AIModel>,
    onModelSelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Remembered without a key, so the list shown is the one from first composition.
    val models = remember { availableModel }
    // This is not remembered and runs on every recomposition. first() throws
    // NoSuchElementException when no model has the key selectedModel, so the caller must pass a
    // key that is present; with duplicate keys the earliest model wins.
    val currentModel = models.filter { it.key == selectedModel }.first()

    // The position of the current model is captured once, on first composition.
    val initialIndex = remember { models.indexOf(currentModel) }
    // As with voices, no setter is kept, so the mark does not move before the dialog is dismissed.
    val (selectedIndex) = remember { mutableStateOf(initialIndex) }

    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.padding(vertical = largeSpace),
        buttons = {
            Column(
                modifier = Modifier
                    .background(color = MaterialTheme.colorScheme.background)
                    .height(64.dp)
                    .padding(horizontal = largeSpace)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                NiceButtonLarge(
                    "Cancel",
                    Color.Gray,
                    onClick = { onDismiss() }
                )
                Spacer(Modifier.height(largeSpace))
            }
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        "Available Language Models to Talk With",
                        style = androidx.compose.material.MaterialTheme.typography.h5,
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Start,
                    )
                }
                LazyColumn {
                    items(models.size) { index ->
                        val model = models[index]
                        // The icon comes from painterResource given
                        // MainActivity.getAIModelIcon(model.key), so that call must yield a
                        // drawable resource id for every key in the list.
                        ListItem(
                            icon = {
                                Image(
                                    painter = painterResource(MainActivity.getAIModelIcon(model.key)),
                                    contentDescription = "Primary Icon",
                                    modifier = Modifier.mediumIcon()
                                )
                            },
                            text = {
                                Column(
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Text(
                                        model.name,
                                        style = androidx.compose.material.MaterialTheme.typography.subtitle1,

                                        color = if (model.networkConnectionRequired) {
                                            // Models that need a network connection draw both
                                            // their name and their capabilities line in the
                                            // secondary colour, the same marking the voice list
                                            // uses.
                                            MaterialTheme.colorScheme.secondary
                                        } else {
                                            MaterialTheme.colorScheme.onSurface
                                        }
                                    )
                                    Text(
                                        "Capacity: ${model.capabilities}",
                                        style = androidx.compose.material.MaterialTheme.typography.caption,
                                        color = if (model.networkConnectionRequired) {
                                            MaterialTheme.colorScheme.secondary
                                        } else {
                                            MaterialTheme.colorScheme.onSurface
                                        },
                                    )
                                }
                            },
                            trailing = {
                                RadioButton(
                                    selected = index == selectedIndex,
                                    onClick = {
                                        onModelSelected(models[index].key)
                                        onDismiss()
                                    }
                                )
                            },
                            modifier = Modifier.background(color = MaterialTheme.colorScheme.surface)
                        )
                        // A divider follows every model row, the last one included.
                        Divider()
                    }
                }
            }
        },
        shape = RoundedCornerShape(normalRadius),
        backgroundColor = MaterialTheme.colorScheme.surface,
        title = { }
    )
}
