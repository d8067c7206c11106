/*
 * Maps the four fixed role names to string resource ids, so a role's display text can be looked up
 * by its name.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.R

data class Role(val name: String, val resourceId: Int) {
    companion object {
        val rolesArray: List<Role> = listOf(
            Role("Friendly Assistant", R.string.friendly_assistant),
            Role("Voice Translator", R.string.voice_translator),
            Role("Proofreader", R.string.proofreader),
            Role("School Teacher", R.string.school_teacher)
        )

        fun getResourceId(name: String): Int {
            val role = rolesArray.find { it.name == name }
            // A name with no exact match, even one differing only in letter case, yields
            // friendly_assistant.
            return role?.resourceId ?: R.string.friendly_assistant
        }
    }
}
