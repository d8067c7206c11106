/*
 * Holds the customer and registration ids for a delete request.
 */
package com.lorletro.talkwise.ui.signin

import kotlinx.serialization.Serializable

/**
 * Serialized keys are the snake_case property names as written.
 */
@Serializable
data class DeleteRequestBody(
  val customer_id: String,
  val registration_id: String,
)
