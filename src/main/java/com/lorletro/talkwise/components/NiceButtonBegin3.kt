/*
 * Invoking this calls onLoadingBegins on the held LoadingStateManager.
 */
package com.lorletro.talkwise.components

internal class NiceButtonBegin3(private val loading: LoadingStateManager) : Function0<Unit> {
    override fun invoke() {
        loading.onLoadingBegins()
    }
}
