/*
 * Carries credentials back to MTService, which applies them; null stops the connection.
 */
package evtatro.services;

public abstract class MTServiceCredentionalsCallback {
    public abstract void apply(MTAuthCredentials credentials);
}
