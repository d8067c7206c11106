/*
 * A singleton () -> Unit whose invocation does nothing, for use wherever a callback is required.
 */
package com.lorletro.talkwise.ui.travel

/** No-op action. */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
