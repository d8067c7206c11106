/*
 * No-argument callback that starts loading on its LoadingStateManager when invoked.
 */
package com.lorletro.talkwise.components

internal class NiceButtonBegin4(private val loading: LoadingStateManager) : Function0<Unit> {
    override fun invoke() {
        loading.onLoadingBegins()
    }
}
