/*
 * Persists a customer profile with refreshed usage counts through the view model's user
 * preferences.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile

internal suspend fun ProofreaderViewModel.saveProfileDetails(
    profile: CustomerProfile,
    requests: Int?,
    responses: Int?,
    conversations: Int?,
    tokensUsed: Int?,
    tokensPurchased: Int
) {
    // Null counts go to withDetails as given; only tokensPurchased must be present.
    userPrefs.saveItem(
        CustomerProfile.withDetails(
            profile,
            requests, responses, conversations, tokensUsed, tokensPurchased
        )
    )
}
