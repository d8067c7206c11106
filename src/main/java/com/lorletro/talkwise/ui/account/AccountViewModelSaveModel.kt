/*
 * Saves the given profile through userPrefs with its default model set to model.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile

internal suspend fun AccountViewModel.saveModel(current: CustomerProfile, model: String?) {
    userPrefs.saveItem(CustomerProfile.withDetails(current, defaultModel = model))
}
