package com.lorletro.talkwise.ui.account

import kotlin.jvm.internal.Ref

internal class BugReportAction(
    private val name: String,
    private val registrationId: Ref.ObjectRef<String>,
    private val version: String?,
    private val model: String,
    private val versionName: String,
    private val versionCode: Int,
    private val defaultLanguage: Ref.ObjectRef<String>,
    private val defaultVoice: Ref.ObjectRef<String>,
    private val defaultLanguageB: Ref.ObjectRef<String>,
    private val defaultVoiceB: Ref.ObjectRef<String>,
    private val onReady: (String) -> Unit
) : () -> Unit {
    /**
     * Each Ref's element is read when the action runs, so the report shows values assigned after
     * construction.
     */
    override fun invoke() {
        // A null version is written as "null"; versionName "1.2" with versionCode 34 appears as
        // "1.2(34)".
        val message = "\n$name Bug Report\n" +
                "Support Email: support@vendor.example\n" +
                "Feedback Email: feedback@vendor.example\n\n" +
                "==Report Begins==========\n" +
                "Please provide here all possible details.\n" +
                "Providing these details can help customer support quickly identify the problem and provide you with the best solution possible.\n\n" +
                "==Report Ends============\n\n" +
                "Customer ID: ${registrationId.element}\n\n" +
                "OS Version: $version\n\n" +
                "Model: $model\n\n" +
                "App Version: $versionName($versionCode)\n\n" +
                "Language A: ${defaultLanguage.element}\n\n" +
                "Voice A: ${defaultVoice.element}\n\n" +
                "Language B: ${defaultLanguageB.element}\n\n" +
                "Voice B: ${defaultVoiceB.element}\n\n" +
                "For more information, please visit: https://product.example\n"
        onReady.invoke(message)
    }
}
