/*
 * Derives a connection display state from the network client's connected cell inside one Sodium
 * transaction. Each connectivity change is snapshotted against the previous state. A listener on
 * state updates then arms main-looper timers, whose messages push follow-up states back through
 * stateSink. For example, going offline gives STATE_CONNECTING, two unchanged minutes give
 * STATE_NETWORK_UNAVAILABLE, reconnecting gives STATE_SHOW_CONNECTED, and two seconds later it
 * becomes STATE_CONNECTED.
 */
package com.welmevik.app.services

import android.os.Looper
import android.os.Message
import com.ixdetec.network.IxdetecClient
import com.welmevik.app.ExecutorHandler
import sodium.Cell
import sodium.Sodium
import sodium.StreamSink
import sodium.hold
import sodium.orElse

class ConnectivityLogic(network: IxdetecClient) {
  companion object {
    const val STATE_CONNECTED = 0
    const val STATE_CONNECTING = 1
    const val STATE_NETWORK_UNAVAILABLE = 2
    const val STATE_SHOW_CONNECTED = 3

    private const val MSG_HIDE = 1
    private const val MSG_NETWORK_UNAVAILABLE = 2
    private const val HIDE_CONNECTED_DELAY = 2000L
    private const val NETWORK_UNAVAILABLE_DELAY_MILLS = 2 * 60 * 1000L

    const val NOTIFICATION_TAG = "connectivity_network_tag"
  }

  private val stateSink: StreamSink<Int> = sodium.Sodium.streamSink<Int>()
  private val handler = object : ExecutorHandler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      when (msg.what) {
        MSG_HIDE -> stateSink.send(STATE_CONNECTED)
        MSG_NETWORK_UNAVAILABLE -> stateSink.send(STATE_NETWORK_UNAVAILABLE)
      }
    }
  }

  val state: Cell<Int> = Sodium.tx {
    // Forward reference to the state itself, so a change can read the previous value; loop.loop
    // must close it before the transaction ends.
    val loop = cellLoop<Int>()

    val hide = network.connectedCell.operational()
        .value()
        .snapshot(loop, { connected, prevState ->
          when {
            !connected.value -> STATE_CONNECTING
            prevState.value == STATE_NETWORK_UNAVAILABLE ||
                prevState.value == STATE_CONNECTING -> STATE_SHOW_CONNECTED
            else -> STATE_CONNECTED
          }
        })

    // Schedules the follow-up state for every state change
    hide.addCleanup(loop.operational().updates()
        .listen(handler, {
          // Clearing both timers first means only the newest state's timeout can fire, so
          // reconnecting within two minutes cancels the unavailable message.
          handler.removeMessages(MSG_HIDE)
          handler.removeMessages(MSG_NETWORK_UNAVAILABLE)
          when (it.value) {
            STATE_SHOW_CONNECTED ->
              handler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_CONNECTED_DELAY)

            STATE_CONNECTING ->
              handler.sendEmptyMessageDelayed(MSG_NETWORK_UNAVAILABLE, NETWORK_UNAVAILABLE_DELAY_MILLS)
          }
        }))

    // If a connectivity change and a timer state arrive in the same transaction, orElse keeps the
    // connectivity one.
    loop.loop(hide.orElse(stateSink).hold(STATE_CONNECTED))
  }
}
