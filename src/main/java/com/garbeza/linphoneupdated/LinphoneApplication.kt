package com.garbeza.linphoneupdated

import android.app.Service
import android.content.Context
import com.garbeza.linphoneupdated.core.CoreContext
import org.linphone.core.Config
import org.linphone.core.Factory
import org.linphone.core.TransportType

/**
 * Entry to the SIP core for the app; Java calls it through LinphoneApplication.Companion.
 */
class LinphoneApplication {
    companion object {
        val coreContext = CoreContext()

        private var config: Config? = null

        /**
         * Creates the core configuration, kept in the app's files folder. Runs at app start, on
         * login and again whenever the network comes back.
         */
        fun createConfig(context: Context): Config {
            val created = Factory.instance().createConfig(context.filesDir.absolutePath + "/.linphonerc")
            config = created
            return created
        }

        /**
         * Starts the core when none is running and returns whether one is. The push flag, service
         * and auto-start flag are unused: this core has no push or foreground-service mode.
         */
        fun ensureCoreExists(context: Context, pushReceived: Boolean, service: Service?, autoStart: Boolean): Boolean {
            if (coreContext.core == null) {
                coreContext.start(context.applicationContext, config ?: createConfig(context))
            }
            return coreContext.core != null
        }

        /**
         * Adds the SIP account sip:<username>@<domain>, reached over transport (0 UDP, 1 TCP, 2 TLS).
         */
        fun startCore(password: String, username: String, domain: String, transport: Int) {
            val core = coreContext.core ?: return
            val factory = Factory.instance()
            core.addAuthInfo(factory.createAuthInfo(username, null, password, null, null, domain))
            val params = core.createAccountParams()
            params.setIdentityAddress(factory.createAddress("sip:$username@$domain"))
            val server = factory.createAddress("sip:$domain")
            server?.transport = TransportType.fromInt(transport)
            params.setServerAddress(server)
            params.setRegisterEnabled(true)
            core.addAccount(core.createAccount(params))
        }

        /**
         * Calls address (e.g. "sip:<short codes><number>@<ip>:<port>") over transport (2 = TLS).
         */
        fun startCall(address: String, transport: Int) {
            val core = coreContext.core ?: return
            val remote = Factory.instance().createAddress(address) ?: return
            remote.transport = TransportType.fromInt(transport)
            core.inviteAddress(remote)
        }

        /**
         * true sends call audio to the loudspeaker, false to the earpiece.
         */
        fun setSpeakerOn(speakerOn: Boolean) {
            coreContext.core?.isSpeakerEnabled = speakerOn
        }

        /**
         * Takes the new muted flag: true mutes the microphone.
         */
        fun setMicMuted(muted: Boolean) {
            coreContext.core?.isMicEnabled = !muted
        }

        /**
         * false holds the call in progress, true resumes it (CallingActivity passes its isCallResumed).
         */
        fun pauseOrResumeCall(resume: Boolean) {
            val call = coreContext.core?.currentCall ?: return
            if (resume) call.resume() else call.pause()
        }
    }
}
