/*
 * Turns the Result of a translation request into one string for onReady. That string is the
 * translation text on success, or a short numbered error label otherwise.
 */
package com.lorletro.talkwise.ui.travel

import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.api.TranslateMessageType
import com.lorletro.talkwise.api.WiseTalkAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TravelTranslatorViewModelTranslateAtoBCallback(
    private val model: TravelTranslatorViewModel,
    private val onReady: (String) -> Unit
) : Function1<Result<Any?>, Unit> {
    override operator fun invoke(outcome: Result<Any?>) {
        // Runs on the main dispatcher in viewModelScope, so onReady is called on the main thread
        // and the work is cancelled if the view model is cleared.
        model.viewModelScope.launch(Dispatchers.Main) {
            if (outcome.isSuccess) {
                // Error 3 when the success value is not a BrokerResult, including null. Error 2
                // when its content yields no JSON object.
                val result = outcome.getOrNull() as? WiseTalkAPI.BrokerResult
                    ?: return@launch onReady("Error 3!")
                val jsonObject = model.extractJsonObject(result.content)
                    ?: return@launch onReady("Error 2!")
                // A missing field gives null, but a field that holds a non-string value makes the
                // cast throw.
                val translation = jsonObject["translation"] as String?
                val languageFrom = jsonObject["language_iso_original"] as String?
                val languageTo = jsonObject["language_iso_translation"] as String?
                val translatedType = when (jsonObject["role"] as String?) {
                    "userA" -> TranslateMessageType.TRANSLATED_A2B
                    else -> TranslateMessageType.TRANSLATED_B2A
                }
                // Error 1 if any of the three string fields is missing. Only the translation text
                // is forwarded; the language codes and type are checked here but not passed on.
                if (translation == null || languageFrom == null || languageTo == null || translatedType == null) {
                    onReady("Error 1!")
                } else {
                    onReady(translation)
                }
            } else if (outcome.isFailure) {
                // Error 4 for a failed Result, and the exception itself is not passed on.
                onReady("Error 4!")
            }
        }
    }
}
