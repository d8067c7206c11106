/*
 * A shared no-argument function that does nothing, for slots that need no action.
 */
package com.lorletro.talkwise.ui.home

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
