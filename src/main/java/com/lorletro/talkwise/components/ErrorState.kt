package com.lorletro.talkwise.components

/**
 * Used to determine if an error is present.
 *
 * @param errorMessage - The error message for an error state.
 * @param errorTitle - The error title for an error state.
 */
data class ErrorState (
    private val errorMessage : String,
    private val errorTitle : String,
) {
    /**
     * Only the message counts: a title with an empty message is not shown.
     */
    fun shouldShow() = errorMessage.isNotEmpty()
    fun message() = errorMessage
    fun title() = errorTitle
}
