/*
 * Builds a plain-text bug report from the app, device and voice settings passed at construction,
 * then hands it to a callback. Calling the object as a no-argument function puts the text together
 * and passes it to onReady, so the caller decides where the report goes.
 */
package com.lorletro.talkwise.ui.account

internal class BugReportAction(
    private val name: String,
    private val registrationId: String,
    private val version: String?,
    private val model: String,
    private val versionName: String,
    private val versionCode: Int,
    private val defaultLanguage: String,
    private val defaultVoice: String,
    private val defaultLanguageB: String,
    private val defaultVoiceB: String,
    private val onReady: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // A null version shows up as the literal text null, not as a blank. App Version shows the
        // version name followed by the version code in parentheses, for example 2.1(21).
        val message = "\n$name Bug Report\n" +
                "Support Email: support@vendor.example\n" +
                "Feedback Email: feedback@vendor.example\n\n" +
                "==Report Begins==========\n" +
                "Please provide here all possible details.\n" +
                "Providing these details can help customer support quickly identify the problem and provide you with the best solution possible.\n\n" +
                "==Report Ends============\n\n" +
                "Customer ID: $registrationId\n\n" +
                "OS Version: $version\n\n" +
                "Model: $model\n\n" +
                "App Version: $versionName($versionCode)\n\n" +
                "Language A: $defaultLanguage\n\n" +
                "Voice A: $defaultVoice\n\n" +
                "Language B: $defaultLanguageB\n\n" +
                "Voice B: $defaultVoiceB\n\n" +
                "For more information, please visit: https://product.example\n"
        onReady.invoke(message)
    }
}
