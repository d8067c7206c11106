/*
 * Invoking this calls onLoadingBegins on the held LoadingStateManager.
 */
package com.lorletro.talkwise.components

internal class NiceButtonBegin1(private val loading: LoadingStateManager) : Function0<Unit> {
    override fun invoke() {
        loading.onLoadingBegins()
    }
}
