/*
 * Wraps the delete callback as a plain function and forwards each call to it.
 */
package com.lorletro.talkwise.ui.account

private class DeleteClickHandler(private val onDeleteClicked: () -> Unit) : () -> Unit {

    override fun invoke() {
        onDeleteClicked()
    }
}
