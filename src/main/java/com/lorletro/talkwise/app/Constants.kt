/*
 * Defines three fixed, ordered lists of option labels, each a name followed by a parenthesized
 * qualifier, plus one intent-extra key.
 */
package com.lorletro.talkwise.app

/**
 * Ten entries; two of them share the qualifier "(Detailed)".
 */
val targetStyles: List<String> = listOf(
    "Friendly (Approachable)",
    "Professional (Formal)",
    "Persuasive (Convincing)",
    "Neutral (Objective)",
    "Technical (Detailed)",
    "Conversational (Spoken-like)",
    "Descriptive (Detailed)",
    "Simplistic (Easy-to-understand)",
    "Ironic (Tongue-in-cheek)",
    "Sarcastic (Mocking)"
)

/**
 * Twelve entries; the Conversational, Persuasive and Descriptive labels repeat targetStyles text
 * exactly, so the two lists overlap.
 */
val writingStyles: List<String> = listOf(
    "APA (Sciences)",
    "MLA (Humanities)",
    "Chicago (Business/History)",
    "AP (Journalism)",
    "IEEE (Technical/Engineering)",
    "Harvard (Universities)",
    "Oxford (Philosophy/History)",
    "Informal (Casual)",
    "Formal (Professional)",
    "Conversational (Spoken-like)",
    "Persuasive (Convincing)",
    "Descriptive (Detailed)"
)

/**
 * Nine audience labels; the label text is the value itself, with no separate key.
 */
val targetAudiences: List<String> = listOf(
    "Beginner (Basic)",
    "Intermediate (Some Knowledge)",
    "Advanced (Expert)",
    "General (Broad)",
    "Specialist (Technical)",
    "Children (Simple)",
    "Teenagers (Engaging)",
    "Adults (Mature)",
    "Seniors (Clear)"
)

object Constants {
    /**
     * Intent extra holding the URL that WebviewActivity loads.
     */
    const val WEBVIEW_LINK = "webview_link"
}
