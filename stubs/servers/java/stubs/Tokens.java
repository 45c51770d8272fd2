package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-ins (see StandIns): the tokens and authorization codes the sign-in stand-in
 * issued, which the REST and sign-in stand-ins check the app's Authorization (Bearer) and
 * EndUser-Token headers against. Tokens are random opaque strings, the id token an unsigned JWT.
 */
final class Tokens {

    enum Kind { USER_ACCESS, APP_ACCESS, ID, REFRESH }

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Issued {
        final Kind kind;
        final String subject;
        final long expiresAt;

        Issued(Kind kind, String subject, long expiresAt) {
            this.kind = kind;
            this.subject = subject;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, Issued> issued = new HashMap<>();
    private final Map<String, Map<String, String>> codes = new HashMap<>();

    static String random() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** Registers a token (a new random one when token is null) and returns it. */
    synchronized String issue(String token, Kind kind, String subject, long lifetimeSeconds) {
        String value = token != null ? token : random();
        long expiresAt = kind == Kind.REFRESH ? Long.MAX_VALUE : System.currentTimeMillis() + lifetimeSeconds * 1000;
        issued.put(value, new Issued(kind, subject, expiresAt));
        return value;
    }

    /** The subject of a token of that kind that is issued and unexpired, else null. */
    synchronized String subject(String token, Kind kind) {
        Issued entry = token == null ? null : issued.get(token);
        if (entry == null || entry.kind != kind || entry.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return entry.subject;
    }

    synchronized void revokeSubject(String subject) {
        issued.values().removeIf(entry -> subject.equals(entry.subject));
    }

    synchronized void revokeAll() {
        issued.clear();
        codes.clear();
    }

    synchronized String newCode(Map<String, String> request) {
        String code = random();
        codes.put(code, request);
        return code;
    }

    /** The request a code was issued for; a code is good once. */
    synchronized Map<String, String> takeCode(String code) {
        return code == null ? null : codes.remove(code);
    }

    // --- header checks ---

    /** The token of "Authorization: Bearer <token>", else null. */
    static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
    }

    /** A signed-in user's call: a user access token as Bearer and an id token as EndUser-Token. */
    boolean user(HttpExchange exchange) {
        return subject(bearer(exchange), Kind.USER_ACCESS) != null && idToken(exchange);
    }

    /** An id token as EndUser-Token (the advert calls send only that). */
    boolean idToken(HttpExchange exchange) {
        return subject(exchange.getRequestHeaders().getFirst("EndUser-Token"), Kind.ID) != null;
    }

    /** An application token (client-credentials grant) as Bearer. */
    boolean app(HttpExchange exchange) {
        return subject(bearer(exchange), Kind.APP_ACCESS) != null;
    }
}
