/*
 * Holds a serializable reply made of an error flag and a message text.
 */
package com.lorletro.talkwise.ui.signin

import kotlinx.serialization.Serializable

@Serializable
data class DeleteResponse(
    val error: Boolean,
    val message: String

)
