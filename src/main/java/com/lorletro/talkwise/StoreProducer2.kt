/*
 * Returns the activity's ViewModelStore, fetched from the activity each time it is invoked.
 */
package com.lorletro.talkwise

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class StoreProducer2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
