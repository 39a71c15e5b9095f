/*
 * Holds one upload's state as a plain bean. UploadInfoDao maps it to and from table rows, and
 * Parcel writes and reads it for the trip between processes. The service changes one instance as
 * the upload moves on and saves it through the DAO after each status change, so a reader that
 * loads the row sees the last saved step. The fifteen fields have one order, shared by the full
 * constructor, the DAO's columns and the parcel layout, so adding or moving a field means changing
 * all three alike.
 */
package com.welmevik.uploader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One upload of the upload service (a row of UPLOAD_INFO), also handed to the app over IUploader.
 * from is the local uri, to the upload URL, key the attachment's encryption key (null: sent as it
 * is), encrypted the local uri of the encrypted copy that is sent, hash the SHA-1 of the bytes sent,
 * remote the URL the server returned, converted the local uri of a converted copy.
 */
public class UploadInfo implements Parcelable {

    /** Values of status. */
    public static final int STATUS_PENDING = 0;
    /**
     * The service moves a row from pending to checking, then to converting for an oversized video,
     * then to uploading, and back to pending after a network error while uploading. These numbers
     * are stored as they are in the STATUS column, so renumbering them would change the meaning of
     * rows already saved.
     */
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_DONE = 2;
    /**
     * Done, failed and cancelled are the states the service treats as final; a row in one of them
     * is handed to its listener, not worked again.
     */
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_CANCELLED = 4;
    public static final int STATUS_CHECKING = 5;
    public static final int STATUS_CONVERTING = 6;

    /**
     * Null until the row is inserted, when the DAO writes the new row id back; the service then
     * keys listeners by it and names the encrypted copy after it.
     */
    private Long id;
    private String from;
    private String to;
    private String mime;
    private byte[] key;
    private String encrypted;
    private byte[] hash;
    private String uploadTokenId;
    private byte[] uploadTokenSecret;
    private int status;
    /**
     * Bytes to send, capped by the service at Int.MAX_VALUE, so a file of 3,000,000,000 bytes is
     * recorded as 2,147,483,647.
     */
    private int total;
    private int uploaded;
    /**
     * Percent of the conversion done, 0 to 100, computed as progress * 100 / total; for example 30
     * of 120 gives 25.
     */
    private int convertedProgress;
    private String converted;
    private String remote;

    public UploadInfo() {
    }

    public UploadInfo(Long id, String from, String to, String mime, byte[] key, String encrypted, byte[] hash, String uploadTokenId, byte[] uploadTokenSecret, int status, int total, int uploaded, int convertedProgress, String converted, String remote) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.mime = mime;
        this.key = key;
        this.encrypted = encrypted;
        this.hash = hash;
        this.uploadTokenId = uploadTokenId;
        this.uploadTokenSecret = uploadTokenSecret;
        this.status = status;
        this.total = total;
        this.uploaded = uploaded;
        this.convertedProgress = convertedProgress;
        this.converted = converted;
        this.remote = remote;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public String getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(String encrypted) {
        this.encrypted = encrypted;
    }

    public byte[] getHash() {
        return hash;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }

    public String getUploadTokenId() {
        return uploadTokenId;
    }

    public void setUploadTokenId(String uploadTokenId) {
        this.uploadTokenId = uploadTokenId;
    }

    public byte[] getUploadTokenSecret() {
        return uploadTokenSecret;
    }

    public void setUploadTokenSecret(byte[] uploadTokenSecret) {
        this.uploadTokenSecret = uploadTokenSecret;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public int getConvertedProgress() {
        return convertedProgress;
    }

    public void setConvertedProgress(int convertedProgress) {
        this.convertedProgress = convertedProgress;
    }

    public String getConverted() {
        return converted;
    }

    public void setConverted(String converted) {
        this.converted = converted;
    }

    public String getRemote() {
        return remote;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes every field; CREATOR reads them back in the same order. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null id survives the trip and
        // readValue gives null back.
        dest.writeValue(id);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(mime);
        // A null array is written as length -1, which createByteArray reads back as null, so an
        // upload without a key stays without one.
        dest.writeByteArray(key);
        dest.writeString(encrypted);
        dest.writeByteArray(hash);
        dest.writeString(uploadTokenId);
        dest.writeByteArray(uploadTokenSecret);
        dest.writeInt(status);
        dest.writeInt(total);
        dest.writeInt(uploaded);
        dest.writeInt(convertedProgress);
        dest.writeString(converted);
        dest.writeString(remote);
    }

    public static final Parcelable.Creator<UploadInfo> CREATOR = new Parcelable.Creator<UploadInfo>() {
        @Override
        public UploadInfo createFromParcel(Parcel source) {
            return new UploadInfo((Long) source.readValue(Long.class.getClassLoader()), source.readString(),
                    source.readString(), source.readString(), source.createByteArray(), source.readString(),
                    source.createByteArray(), source.readString(), source.createByteArray(), source.readInt(),
                    source.readInt(), source.readInt(), source.readInt(), source.readString(), source.readString());
        }

        @Override
        public UploadInfo[] newArray(int size) {
            return new UploadInfo[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out the key, hash and token secret; the service puts this text into its log
        // lines.
        return "UploadInfo(id=" + id + ", status=" + status + ", to=" + to + ")";
    }

}
