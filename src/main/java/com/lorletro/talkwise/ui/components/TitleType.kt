/*
 * Selects the title text size: LARGE uses h5, NORMAL uses h6.
 */
package com.lorletro.talkwise.ui.components

enum class TitleType {
    LARGE,
    NORMAL,
}
