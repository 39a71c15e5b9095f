package com.welmevik.app.calls

import evtatro.services.MTCallController

/**
 * What CallService tells the app (MobileCallService) about the VoIP service and its calls.
 */
interface MTCallServiceDelegate {
    fun callServiceConnectionDidEstablished(callService: CallService)

    fun callServiceErrorDidOccurred(callService: CallService, errorString: String)

    /**
     * A call that arrived from the server, and again once it has finished.
     */
    fun callServiceProcessIncomingCall(callService: CallService, callController: MTCallController)

    /**
     * Our own call, before it is sent to the server.
     */
    fun callServicePresentOutgoingCall(callService: CallService, callController: MTCallController)
}
