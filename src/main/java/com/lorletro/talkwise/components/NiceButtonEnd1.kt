/*
 * Invoking this calls onLoadingEnds on the held LoadingStateManager.
 */
package com.lorletro.talkwise.components

internal class NiceButtonEnd1(private val loading: LoadingStateManager) : Function0<Unit> {
    override fun invoke() {
        loading.onLoadingEnds()
    }
}
