/*
 * Serves as a DisposableEffect result, so when the effect leaves composition or its keys change,
 * the stored observer is detached from the owner's lifecycle.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Disposable that removes a lifecycle observer when disposed. */
class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }
}
