/*
 * Stateless singleton callback whose invoke returns without any effect.
 */
package com.lorletro.talkwise.components

internal object NiceButtonNoOp1 : Function0<Unit> {
    override fun invoke() {
        // Do nothing
    }
}
