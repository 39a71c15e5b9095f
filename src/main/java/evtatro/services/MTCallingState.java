/*
 * Call setup phases, each tagged with a fixed integer code v.
 */
package evtatro.services;

enum MTCallingState {
    IDLE (0),
    WAIT_FOR_CALL (1),
    WAIT_FOR_LINK (2),
    CONNECT_TO_ROUTER (3),
    ENDED (4);

    int v;

    MTCallingState(final int v) {
        this.v = v;
    }
}
