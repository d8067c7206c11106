/*
 * Two states, Show and Hide, for a loading display's visibility.
 */
package com.lorletro.talkwise.components

enum class LoadingState {
    Show,
    Hide,
}
