/*
 * Events MTService reports to its owner: connection changes, credential requests (at start-up, on
 * auth retry and for the server manager), errors, and incoming calls starting and finishing.
 */
package evtatro.services;

public interface MTServiceDelegate {
    void serviceConnectionDidEstablished(MTService service);

    void serviceConnectionDidLost(MTService service);

    void serviceDidRequestCredentialsWithCallback(MTService service, MTServiceCredentionalsCallback callback);

    void serviceErrorDidOccuried(MTService service, String errorMsg);

    void serviceAuthErrorDidOccuried(MTService service);

    void serviceIncomingCallWithController(MTService service, MTCallController callController);

    void serviceIncomingCallWithControllerFinished(MTService service, MTCallController call);
}
