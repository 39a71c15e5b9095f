/*
 * Receives MTLocalDiscover results: a stream that became directly reachable, and the endpoint list
 * to publish.
 */
package evtatro.services;

import java.util.List;

import protos.ClientEndpoint;

interface MTLocalDiscoverDelegate {
    void localDiscoverDirectStreamingDidAvailable(final MTLocalDiscover discover, final int streamId);
    void localDiscoverPublishOurEndpoints(final MTLocalDiscover discover, final List<ClientEndpoint> endpoints);
}
