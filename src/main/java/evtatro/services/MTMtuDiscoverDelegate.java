package evtatro.services;

interface MTMtuDiscoverDelegate {
    void mtuDiscoverMtuSizeDidAvailable(MTMtuDiscover discover, int size, int streamId);
}
