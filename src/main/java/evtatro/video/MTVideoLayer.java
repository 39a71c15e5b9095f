package evtatro.video;

/**
 * What video inputs (cameras) and outputs (views) have in common: MTVideoSession starts an input
 * with the session, and stops and frees it when the session stops.
 */
public interface MTVideoLayer
{
    /**
     * False when the layer could not start.
     */
    boolean start();

    void stop();

    void free();
}
