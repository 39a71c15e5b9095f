/*
 * Callback contract that MTService implements and hands to the MTServerManager constructor,
 * covering errors, auth failure, credential requests, connection changes, incoming call and link
 * notifications, and video toggling.
 */
package evtatro.services;

import evtatro.helpers.MTServerResponse;

import protos.Call;

interface MTServerManagerDelegate {
    void serverManagerError(String message);
    void serverManagerAuthError();
    void serverManagerProvideAuthCreds(MTServerManager manager, MTServiceCredentionalsCallback callback);
    void serverManagerConnectionDidEstablished(MTServerManager manager);
    void serverManagerConnectionDidLost(MTServerManager manager);
    void serverManagerDidReceiveCallRequest(MTServerManager manager, Call call);
    void serverManagerDidReceiveLinkRequest(MTServerManager manager, MTServerResponse response);
    void setVideoCallEnabled(boolean enabled);

}
