/*
 * Builds a plain-text error report and hands the finished string to onReady. The report has a
 * contact header, then the error text between begin and end log markers, then the customer ID, OS,
 * model, app version and both language and voice settings.
 */
package com.lorletro.talkwise.ui.travel

fun TravelTranslatorViewModel.prepareErrorReportMessage(
    error:String?,
    registrationID:String,
    version: String,
    model: String,
    versionName:String,
    versionCode: Int,
    defaultLanguage: String,
    defaultVoice: String,
    defaultLanguageB: String,
    defaultVoiceB: String,
    onReady: (String) -> Unit
){
    // A null error is written as the text null, because string templates render null that way.
    val message = StringBuffer().append("""
WiseTalk Error Log

Support Email: support@helpdesk.example
Feedback Email: feedback@helpdesk.example

==Log Begins==========
""")
            .append("$error\n").append("""
==Log Ends============

Customer ID: $registrationID

OS Version: $version

Model: $model

App Version: $versionName($versionCode)

Language A: $defaultLanguage

Voice A: $defaultVoice

Language B: $defaultLanguageB

Voice B: $defaultVoiceB

For more information, please visit: https://translator-app.example
""").toString()
    onReady(message)
}
