/*
 * Callback from a stream back to its owning session.
 */
package evtatro.entities;

import java.util.List;

public interface MTStreamDelegate {
    void streamDidNotifyAboutMissingFrames(MTStream stream, List<Integer> missingFrames, int codeSeqNo, float chance);
}
