/*
 * Receives a user id together with that user's display name.
 */
package solnovio;

public interface MTNickCallback {
    void callback(String userId, String displayname);
}
