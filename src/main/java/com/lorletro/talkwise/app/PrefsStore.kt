/*
 * Declares storage for one nullable CustomerProfile, with a continuous Flow read, a one-shot read,
 * a save and a wipe.
 */
package com.lorletro.talkwise.app

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

interface PrefsStore {
    var storageScope: CoroutineScope
    fun readItem(): Flow<CustomerProfile?>
    suspend fun readItemState(): CustomerProfile?
    suspend fun saveItem(item: CustomerProfile)
    suspend fun clearAll()
}
