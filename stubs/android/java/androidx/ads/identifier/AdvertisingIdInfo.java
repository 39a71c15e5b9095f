// Stand-in for androidx.ads:ads-identifier (androidx.ads.identifier.AdvertisingIdInfo): the id a provider gives.
package androidx.ads.identifier;

public final class AdvertisingIdInfo {
    private final String id;

    AdvertisingIdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
