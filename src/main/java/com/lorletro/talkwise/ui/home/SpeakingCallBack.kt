/*
 * Callback with three no-argument hooks, onStart, onPause and onStop, for implementers to supply.
 */
package com.lorletro.talkwise.ui.home

interface SpeakingCallBack {
    fun onStart()
    fun onPause()
    fun onStop()
}
