package com.garbeza.linphoneupdated.core

/**
 * Call states and in-call text messages of the SIP core, as CoreContext reports them to the screen
 * that placed the call. The Int is the SIP response code from the call's error info (0 when the
 * call got none). OutgoingProgress has no callback.
 */
interface CoreCallStateChangeListener {
    fun callOutgoingInit(message: String)
    fun callOutgoingRinging(message: String)
    fun callOutgoingEarlyMedia(message: String)
    fun callConnected(message: String)
    fun callStreamsRunning(message: String)
    fun callPausing(message: String)
    fun callPaused(message: String)
    fun callResuming(message: String)
    fun callEnd(message: String, sipCode: Int)
    fun callError(message: String, sipCode: Int)
    fun callIdle(message: String, sipCode: Int)
    fun callReleased(message: String, sipCode: Int)
    fun onMessageReceived(message: String?)
}
