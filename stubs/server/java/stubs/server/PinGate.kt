// Stand-in for the messenger service's PIN delivery (the SMS, voice and e-mail gateways) and its PIN
// checks with their bans. Each PIN is random; the gateway's log is printed and kept in `sent`, which
// is where a tester reads the PIN.
package stubs.server

import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.zentemex.ixdetec.proto2.PBPinBanInfo
import java.security.MessageDigest
import java.security.SecureRandom

class PinGate(private val settings: Settings) {
    /** One delivered PIN, as the gateway logged it. */
    class Delivery(val contact: String, val pin: String, val channel: String, val time: Long)

    private class Challenge {
        var pin: String? = null
        var expires = 0L
        var smsAt = Long.MIN_VALUE / 2
        var voiceAt = Long.MIN_VALUE / 2
        var failures = 0
        var bannedUntil = 0L
    }

    private val random = SecureRandom()
    private val challenges = HashMap<String, Challenge>()
    private val sent = ArrayList<Delivery>()

    /** The gateway's log, oldest first. */
    @Synchronized
    fun deliveries(): List<Delivery> = ArrayList(sent)

    /** The last PIN delivered to contact, or null. */
    @Synchronized
    fun lastPin(contact: String): String? = sent.lastOrNull { it.contact == contact }?.pin

    /**
     * Sends a PIN of the given length to contact (a new one, or the one still valid), unless a ban
     * or the resend window forbids it; then it fails with PIN_BAN and the remaining times.
     */
    @Synchronized
    fun request(contact: String, length: Int, voice: Boolean, email: Boolean, now: Long): PBPinBanInfo {
        val c = challenges.getOrPut(contact) { Challenge() }
        if (c.bannedUntil > now)
            throw Fail(PBErrorResponse.Error.PIN_BAN, "PIN entry is banned", banInfo(c, now).encode())
        val lastSent = if (voice) c.voiceAt else c.smsAt
        if (lastSent + settings.pinResendMillis > now)
            throw Fail(PBErrorResponse.Error.PIN_BAN, "Too early to send another PIN", banInfo(c, now).encode())

        if (c.pin == null || c.expires <= now) {
            c.pin = (1..length).map { '0' + random.nextInt(10) }.joinToString("")
            c.failures = 0
        }
        c.expires = now + settings.pinLifetimeMillis
        if (voice) c.voiceAt = now else c.smsAt = now
        val channel = if (email) "mail" else if (voice) "voice" else "sms"
        sent.add(Delivery(contact, c.pin!!, channel, now))
        println("[$channel] to $contact: your PIN is ${c.pin}")
        return banInfo(c, now, voice)
    }

    /**
     * Accepts the PIN once; a wrong or stale one counts as a failure, and after
     * settings.pinAttempts failures PIN entry is banned for settings.pinBanMillis.
     */
    @Synchronized
    fun check(contact: String, pin: String, now: Long) {
        val c = challenges.getOrPut(contact) { Challenge() }
        if (c.bannedUntil > now)
            throw Fail(PBErrorResponse.Error.PIN_BAN, "PIN entry is banned", banInfo(c, now).encode())
        val expected = c.pin
        if (expected != null && c.expires > now &&
            MessageDigest.isEqual(expected.toByteArray(), pin.toByteArray())) {
            challenges.remove(contact)
            return
        }
        if (++c.failures >= settings.pinAttempts) {
            c.failures = 0
            c.pin = null
            c.bannedUntil = now + settings.pinBanMillis
        }
        throw Fail(PBErrorResponse.Error.INCORRECT_PIN, "Incorrect PIN", banInfo(c, now).encode())
    }

    private fun banInfo(c: Challenge, now: Long, voiceRequested: Boolean = false): PBPinBanInfo =
        PBPinBanInfo.Builder()
            .confirmTimeout(maxOf(0L, c.bannedUntil - now))
            .smsTimeout(maxOf(0L, c.smsAt + settings.pinResendMillis - now))
            .voiceTimeout(maxOf(0L, c.voiceAt + settings.pinResendMillis - now))
            .emailTimeout(maxOf(0L, c.smsAt + settings.pinResendMillis - now))
            .voiceRequested(voiceRequested)
            .build()
}
