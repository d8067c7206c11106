/*
 * Builds a plain-text error report from the error text and device, app and profile details, then
 * delivers it to a callback.
 */
package com.lorletro.talkwise.ui.proofreader

internal fun prepareErrorReport(
    error: String,
    registrationId: String?,
    version: String,
    deviceModel: String,
    versionName: String,
    versionCode: Int,
    defaultLanguage: String?,
    defaultVoice: String?,
    onReady: (String) -> Unit
) {
    // StringBuffer.append writes "null" for a null registrationId, defaultLanguage or
    // defaultVoice. The app version appears as name(code), for example 2.1(37).
    var messageToSend = StringBuffer(
        """
WiseTalk Error Log

Support Email: support@vendor.example
Feedback Email: feedback@vendor.example

==Log Begins==========
"""
    )
        .append(error).append("\n")
        .append("\n==Log Ends============\n\n")
        .append("Customer ID: ").append(registrationId).append("\n\n")
        .append("OS Version: ").append(version).append("\n\n")
        .append("Model: ").append(deviceModel).append("\n\n")
        .append("App Version: ").append(versionName)
        .append("(").append(versionCode.toString()).append(")").append("\n\n")
        .append("Language: ").append(defaultLanguage).append("\n\n")
        .append("Voice: ").append(defaultVoice).append("\n\n")
        .append("For more information, please visit: https://app.example\n")
    // The callback runs synchronously on the caller's thread.
    onReady(messageToSend.toString())
}
