/*
 * Hooks a call controller uses to make private and wire keys, rebuild a private key, and check
 * decryptability.
 */
package evtatro.services;

import android.util.Pair;

import evtatro.entities.MTCall;

public interface MTCallControllerEncryptionDelegate {
    Pair<byte[], byte[]> createPrivateAndWireKeys(final MTCall call);
    byte[] decryptPrivateKeyFromWireKey(final MTCall call, final byte[] decryptData);
    boolean isCallCanBeDecrypted(final MTCall call);
}
