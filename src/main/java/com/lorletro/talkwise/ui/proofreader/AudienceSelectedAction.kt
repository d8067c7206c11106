/*
 * Wraps the audience-selection callback so that invoking this object just forwards the call.
 */
package com.lorletro.talkwise.ui.proofreader

class AudienceSelectedAction(private val onAudienceSelected: () -> Unit) : () -> Unit {
	override fun invoke() = onAudienceSelected()
}
