/*
 * Derives per-session, per-stream keys from a shared key and uses them to encrypt and authenticate
 * payloads, with the cipher, MAC and several image and sample conversions in a native library. The
 * constructor expands key, session id and stream type into a 32-byte encryption key and a 16-byte
 * MAC key. encodeData encrypts in place and appends an 8-byte tag over ciphertext and nonce;
 * decodeData checks that tag before decrypting. Nonces come from the payload id and session id, so
 * both ends must pass the same ids for a payload.
 */
package evtatro.helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import evtatro.entities.MTStreamType;

import okio.ByteString;

public class MTPayloadEncoder {
    private final byte[] encryptionKeyData;
    private final byte[] macKeyData;

    private final static int kMTPayloadKeySize = 32;
    private final static int kMTPayloadNonceSize = 12;
    private final static int kMTMACKeySize = 16;
    private final static String HMAC_SHA256 = "HmacSHA256";
    final static private String kHKDFExtractionSalt = "EvtaTro.encryption.extractionSalt";
    final static private String kHKDFExpansionSalt = "EvtaTro.expansionSalt";

    private final static int crypto_stream_chacha20_KEYBYTES = 32;

    public static int keyLength() {
        return crypto_stream_chacha20_KEYBYTES;
    }

    private static native void encrypt(byte[] key, byte[] nonce, byte[] data, int bytesCnt);
    private native static byte[] macHashWithComponents(byte[] macKeyData, byte[] payload, int payloadLength, byte[] nonce, int nonceLength);

    static {
        // Every native method of this class needs this library; it is loaded once, when the class
        // is first initialized.
        System.loadLibrary("PayloadEncoder");
    }

    private static byte[] hmacSha256(byte[] key, byte[] data) throws Exception {
        Mac mac = createHmac(key);
        return mac.doFinal(data);
    }

    private static Mac createHmac(byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(HMAC_SHA256);
        SecretKeySpec keySpec = new SecretKeySpec(key, HMAC_SHA256);
        mac.init(keySpec);
        return mac;
    }

    /**
     * Extract step: HMAC keyed by the salt over the key material gives a pseudorandom key. Expand
     * step: each 32-byte block is the HMAC of the previous block, the info bytes and a counter
     * byte of 1 or 2, so two rounds write 64 bytes.
     */
    private static byte[] hkdfSha256to512(byte[] key, byte[] salt, byte[] info) throws Exception {
        byte[] prk = hmacSha256(salt, key);
        byte[] t = new byte[0];
        // Only the first 64 of the 512 bytes are written; the rest stay zero, and the constructor
        // reads only the first 48.
        ByteBuffer buffer = ByteBuffer.allocate(512);
        for(int i = 0; i < 2; i++) {
            Mac mac = createHmac(prk);
            mac.update(t);
            mac.update(info);
            mac.update((byte)(i + 1));
            t = mac.doFinal();
            buffer.put(t);
        }
        return buffer.array();
    }

    public static native void rotateNV21(
            byte[] input,
            byte[] output,
            int width,
            int height,
            boolean swap,
            boolean yflip,
            boolean xflip
    );

    public static native void NV21toYUV420(
            byte[] data,
            int width,
            int height
    );

    public static native void YUV420toRGBA(
            byte[] pixels,
            int[] output,
            int width,
            int height
    );

    public static native void shortMultN(
            short[] buff,
            int num
    );

    public static native void test(int[] pointer, int[] output, int len);

    public MTPayloadEncoder(byte[] key, int sessionId, MTStreamType streamType) throws Exception {
        byte[] extractionSaltData = kHKDFExtractionSalt.getBytes();
        byte[] expansionSaltData = kHKDFExpansionSalt.getBytes();
        // Key material is the key followed by session id and stream type value as little-endian
        // ints; a 32-byte key gives 40 bytes, and a different session or stream yields different
        // keys.
        ByteBuffer keyBuff = ByteBuffer.allocate(key.length + 8);
        keyBuff.order(ByteOrder.LITTLE_ENDIAN);
        keyBuff.put(key);
        keyBuff.putInt(sessionId);
        keyBuff.putInt(streamType.getValue());
        byte[] derived = hkdfSha256to512(keyBuff.array(), extractionSaltData, expansionSaltData);
        // Bytes 0 to 31 become the encryption key and bytes 32 to 47 the MAC key.
        encryptionKeyData = Arrays.copyOfRange(derived, 0, kMTPayloadKeySize);
        macKeyData = Arrays.copyOfRange(derived, kMTPayloadKeySize, kMTPayloadKeySize + kMTMACKeySize);
    }

    private byte[] generateNonce(long payloadId, int sessionId) {
        ByteBuffer buff = ByteBuffer.allocate(kMTPayloadNonceSize);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        // Nonce (little-endian):
        // bytes 0..7 -> payloadId
        // bytes 8..11 -> sessionId
        buff.putLong(payloadId);
        // For example, payloadId 1 and sessionId 2 give 01 00 00 00 00 00 00 00 02 00 00 00.
        buff.putInt(sessionId);
        return buff.array();
    }

    private void process(byte[] payload, int bytesCnt, byte[] nonceBytes) {
        if (nonceBytes.length != kMTPayloadNonceSize) {
            throw new RuntimeException("Wrong nonce size");
        }
        if (encryptionKeyData.length != kMTPayloadKeySize) {
            throw new RuntimeException("Wrong key size");
        }
        // The native call rewrites the first bytesCnt bytes in place; decodeData uses the same
        // call to decrypt, so the transform is its own inverse.
        encrypt(encryptionKeyData, nonceBytes, payload, bytesCnt);
    }

    public byte[] encodeData(ByteString payload, long payloadId, int sessionId) throws Exception {
        byte[] nonceData = generateNonce(payloadId, sessionId);


        ByteBuffer srcBuff = payload.asByteBuffer();
        // Eight spare bytes at the end receive the tag, so a 100-byte payload yields 108 bytes.
        byte[] result = new byte[payload.size() + 8];
        srcBuff.get(result, 0, payload.size());
        process(result, payload.size(), nonceData);
        // The tag covers the ciphertext, not the plaintext, so the receiver can check it before
        // decrypting.
        byte[] sign = macHashWithComponents(macKeyData, result, payload.size(), nonceData, nonceData.length);
        if (sign.length != 8) {
            throw new RuntimeException("Wrong sign size!");
        }
        System.arraycopy(sign, 0, result, payload.size(), sign.length);
        return result;
    }

    public byte[] decodeData(ByteString encryptedData, long payloadId, int sessionId) throws Exception {
        int encryptedSize = encryptedData.size();
        if (encryptedSize < 8) {
            throw new RuntimeException("Encrypted data is too small!");
        }
        ByteBuffer buff = encryptedData.asByteBuffer();

        byte[] payloadData = new byte[encryptedSize - 8];
        byte[] receivedSignature = new byte[8];
        buff.get(payloadData);
        buff.get(receivedSignature);

        byte[] nonceData = generateNonce(payloadId, sessionId);
        byte[] ourSignature = macHashWithComponents(macKeyData, payloadData, payloadData.length, nonceData, nonceData.length);
        // Nothing is decrypted unless the recomputed tag matches the last 8 bytes exactly.
        if (!Arrays.equals(ourSignature, receivedSignature)) {
            throw new RuntimeException("MAC mismatch!");
        }
        process(payloadData, payloadData.length, nonceData);
        return payloadData;
    }
}
