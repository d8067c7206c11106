/*
 * Builds a plain-text support report from the constructor values and passes it to the `onReady`
 * callback. The report contains the error text between begin and end markers, followed by
 * customer, device, app version, language and voice details. Nothing is stored, so each call to
 * `send` builds the text again.
 */
package com.lorletro.talkwise.ui.home

/**
 * One-shot side-effect that assembles the "WiseTalk Error Log" report
 * text from the given values and hands it to a callback.
 */
internal class ErrorReportSender(
    private val error: String,
    private val registrationID: String?,
    private val version: String,
    private val model: String,
    private val versionName: String,
    private val versionCode: Int,
    private val defaultLanguage: String?,
    private val defaultVoice: String?,
    private val onReady: (body: String) -> Unit,
) {
    /**
     * Builds the whole string synchronously, then calls `onReady` once for each call.
     */
    fun send() {
        // A null ID, language or voice is appended as the text "null". For example, versionName
        // "2.1" with versionCode 14 gives "App Version: 2.1(14)".
        val report = StringBuffer()
            .append("\nWiseTalk Error Log\n")
            .append("\n")
            .append("Support Email: support@mail.example")
            .append("\n")
            .append("Feedback Email: feedback@mail.example")
            .append("\n")
            .append("\n")
            .append("==Log Begins==========")
            .append("\n")
            .append(error)
            .append("\n")
            .append("\n")
            .append("==Log Ends============")
            .append("\n")
            .append("\n")
            .append("Customer ID: ").append(registrationID).append("\n")
            .append("\n")
            .append("OS Version: ").append(version).append("\n")
            .append("\n")
            .append("Model: ").append(model).append("\n")
            .append("\n")
            .append("App Version: ").append(versionName).append("(").append(versionCode).append(")").append("\n")
            .append("\n")
            .append("Language: ").append(defaultLanguage).append("\n")
            .append("\n")
            .append("Voice: ").append(defaultVoice).append("\n")
            .append("\n")
            .append("For more information, please visit: https://app.example")
            .append("\n")
            .toString()
        // The callback receives the finished string, and the instance keeps no copy.
        onReady(report)
    }
}
