/*
 * Keeps one CustomerProfile as a JSON string under a single key in a Preferences DataStore.
 * saveItem overwrites that string, and readItem decodes each snapshot into a profile, or null when
 * the key is missing. readItemState takes only the current snapshot, and clearAll wipes every key
 * so later reads yield null.
 */
package com.lorletro.talkwise.app

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.lorletro.talkwise.CustomerProfile
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

private const val STORE_NAME = "voice-bridge-customer-profile-db"

class PrefsStoreImpl @Inject constructor(val context: Context) : PrefsStore {
    override var storageScope = CoroutineScope(Dispatchers.Default)
        set(value) {
            field = value
        }

    /**
     * The scope argument is read once at construction, so reassigning storageScope afterwards does
     * not change the DataStore's scope.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = STORE_NAME,
        scope = storageScope
    )

    companion object {
        val CUSTOMER_PROFILE_SERIALIZED = stringPreferencesKey("CUSTOMER_PROFILE_SERIALIZED")
    }

    override suspend fun clearAll() {
        context.dataStore.edit { it.clear() }
    }

    override suspend fun saveItem(item: CustomerProfile) {
        context.dataStore.edit {
            it[CUSTOMER_PROFILE_SERIALIZED] = Json.encodeToString(item)
        }
    }

    override fun readItem(): Flow<CustomerProfile?> = context.dataStore.data.map {
        // A stored string that fails to decode throws from the Flow instead of producing null.
        it[CUSTOMER_PROFILE_SERIALIZED]?.let { str -> Json.decodeFromString<CustomerProfile>(str) }
    }

    /**
     * first() suspends until DataStore emits its current snapshot, then stops collecting.
     */
    override suspend fun readItemState(): CustomerProfile? = readItem().first()
}
