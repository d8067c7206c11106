/*
 * Supplies ViewModel creation extras: the caller's producer result when present and non-null,
 * otherwise the activity's default extras.
 */
package com.lorletro.talkwise

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProducer9(
    private val extrasProducer: (()-> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
