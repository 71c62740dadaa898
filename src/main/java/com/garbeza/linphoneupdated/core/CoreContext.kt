package com.garbeza.linphoneupdated.core

import android.content.Context
import org.linphone.core.Call
import org.linphone.core.ChatMessage
import org.linphone.core.Config
import org.linphone.core.Core
import org.linphone.core.CoreListener
import org.linphone.core.Factory
import org.linphone.core.tools.Log

/**
 * Holds the SIP core once LinphoneApplication.ensureCoreExists has started it, and passes its call
 * states and received messages on to the one listener set by the screen placing the call. Without
 * a core every action here does nothing.
 */
class CoreContext {
    var core: Core? = null
        private set

    /**
     * HomeActivity (echo test) or CallingActivity; each sets itself before startCall.
     */
    var callListener: CoreCallStateChangeListener? = null

    val notificationsManager = NotificationsManager()

    private val coreListener = object : CoreListener {
        override fun onCallStateChanged(core: Core, call: Call, state: Call.State, message: String) {
            Log.i("[Context] Call state changed to ", state, ": ", message)
            val listener = callListener ?: return
            val sipCode = call.errorInfo.protocolCode
            when (state) {
                Call.State.OutgoingInit -> listener.callOutgoingInit(message)
                Call.State.OutgoingRinging -> listener.callOutgoingRinging(message)
                Call.State.OutgoingEarlyMedia -> listener.callOutgoingEarlyMedia(message)
                Call.State.Connected -> listener.callConnected(message)
                Call.State.StreamsRunning -> listener.callStreamsRunning(message)
                Call.State.Pausing -> listener.callPausing(message)
                Call.State.Paused -> listener.callPaused(message)
                Call.State.Resuming -> listener.callResuming(message)
                Call.State.End -> listener.callEnd(message, sipCode)
                Call.State.Error -> listener.callError(message, sipCode)
                Call.State.Idle -> listener.callIdle(message, sipCode)
                Call.State.Released -> listener.callReleased(message, sipCode)
                else -> {}
            }
        }

        override fun onMessageReceived(core: Core, message: ChatMessage) {
            callListener?.onMessageReceived(message.utf8Text)
        }
    }

    fun start(context: Context, config: Config) {
        core = Factory.instance().createCoreWithConfig(config, context).also { it.addListener(coreListener) }
    }

    /**
     * The JSON built by CallingActivity.createUserAgent; the server reads the voice and ambience
     * from it.
     */
    fun setUserAgent(userAgent: String) {
        core?.setUserAgent(userAgent, null)
    }

    fun hangUp() {
        core?.currentCall?.terminate()
    }

    /**
     * Ends any call and drops the core; the next ensureCoreExists starts a new one.
     */
    fun stopCore() {
        core?.stop()
        core = null
    }

    fun sendDtmf(dtmf: String) {
        core?.currentCall?.sendDtmfs(dtmf)
    }
}

/**
 * The SIP layer posts no notification of its own (the in-call one comes from BackupWorker or
 * ForgroundNotificationService, which CallingActivity stops itself), so destroy has nothing to remove.
 */
class NotificationsManager {
    fun destroy() {
    }
}
