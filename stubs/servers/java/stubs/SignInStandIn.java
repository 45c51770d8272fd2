package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sign-in server (a plain stand-in, not an identity provider), written from
 * AuthConfiguration (src/main/res/raw/auth_config.json, paths under BuildConfig.IDP_ENDPOINT),
 * AuthManagerImpl (AppAuth authorization-code flow with PKCE, no discovery), the client-credentials
 * call of GetApplicationTokenInteractor and the profile calls of DatasourceNetworkImpl.
 *
 * The authorization endpoint signs in the one user of the data (its "profile") at once and
 * redirects to the app's redirect URI with a code and the state. The id token is an unsigned JWT
 * whose claims pass AppAuth's checks (iss, aud = client id, exp, iat, nonce of the request).
 */
final class SignInStandIn {

    private static final String ISSUER = "https://" + StandIns.HOSTS[2] + "/";

    private final ObjectNode data;
    private final JsonNode client;
    private final Tokens tokens;
    private final long lifetime;

    SignInStandIn(ObjectNode data, Tokens tokens) {
        this.data = data;
        this.client = data.path("signIn");
        this.tokens = tokens;
        this.lifetime = client.path("tokenLifetimeSeconds").asLong(3600);
    }

    boolean handle(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        if (path.equals("/oauth2/authorize") && method.equals("GET")) {
            authorize(exchange);
        } else if (path.equals("/oauth2/token") && method.equals("POST")) {
            token(exchange);
        } else if (path.equals("/scim/v2/Me") && method.equals("GET")) {
            getProfile(exchange);
        } else if (path.equals("/scim/v2/Me") && method.equals("PUT")) {
            updateProfile(exchange);
        } else if (path.startsWith("/scim/v2/Users/") && method.equals("DELETE")) {
            deleteUser(exchange, URLDecoder.decode(path.substring("/scim/v2/Users/".length()), StandardCharsets.UTF_8));
        } else if (path.equals("/signup")) {
            StandIns.send(exchange, 200, "text/html; charset=utf-8", client.path("signUpPage").asText());
        } else {
            return false;
        }
        return true;
    }

    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = StandIns.params(exchange);
        String redirectUri = StandIns.param(params, "redirect_uri");
        if (!client.path("clientId").asText().equals(StandIns.param(params, "client_id"))
                || !client.path("redirectUri").asText().equals(redirectUri)) {
            StandIns.send(exchange, 400, "text/plain", "unknown client_id or redirect_uri");
            return;
        }
        String state = StandIns.param(params, "state");
        String answer;
        if (!"code".equals(StandIns.param(params, "response_type"))) {
            answer = "error=unsupported_response_type";
        } else if (!data.path("profile").isObject()) {
            answer = "error=access_denied";
        } else {
            Map<String, String> request = new HashMap<>();
            for (String name : new String[] {"redirect_uri", "nonce", "scope", "code_challenge", "code_challenge_method"}) {
                request.put(name, StandIns.param(params, name));
            }
            answer = "code=" + encode(tokens.newCode(request));
        }
        if (state != null) {
            answer += "&state=" + encode(state);
        }
        exchange.getResponseHeaders().set("Location", redirectUri + (redirectUri.contains("?") ? "&" : "?") + answer);
        StandIns.send(exchange, 302, "text/plain", "");
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = StandIns.params(exchange);
        String grant = String.valueOf(StandIns.param(params, "grant_type"));
        String clientId = StandIns.param(params, "client_id");
        String secret = null;
        String basic = exchange.getRequestHeaders().getFirst("Authorization");
        if (basic != null && basic.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            clientId = pair[0];
            secret = pair.length > 1 ? pair[1] : null;
        }
        if (!client.path("clientId").asText().equals(clientId)) {
            error(exchange, 401, "invalid_client");
            return;
        }
        String subject = data.path("profile").path("id").asText(null);
        ObjectNode answer = StandIns.JSON.createObjectNode();
        switch (grant) {
            case "authorization_code": {
                Map<String, String> request = tokens.takeCode(StandIns.param(params, "code"));
                if (request == null || subject == null
                        || !String.valueOf(request.get("redirect_uri")).equals(StandIns.param(params, "redirect_uri"))
                        || !pkce(request, StandIns.param(params, "code_verifier"))) {
                    error(exchange, 400, "invalid_grant");
                    return;
                }
                userTokens(answer, subject, request.get("nonce"), tokens.issue(null, Tokens.Kind.REFRESH, subject, 0));
                answer.put("scope", request.get("scope"));
                break;
            }
            case "refresh_token": {
                String refresh = StandIns.param(params, "refresh_token");
                if (subject == null || !subject.equals(tokens.subject(refresh, Tokens.Kind.REFRESH))) {
                    error(exchange, 400, "invalid_grant");
                    return;
                }
                userTokens(answer, subject, null, refresh);
                break;
            }
            case "client_credentials":
                if (!client.path("clientSecret").asText().equals(secret)) {
                    error(exchange, 401, "invalid_client");
                    return;
                }
                answer.put("access_token", tokens.issue(null, Tokens.Kind.APP_ACCESS, "client:" + clientId, lifetime));
                answer.put("token_type", "Bearer");
                answer.put("expires_in", lifetime);
                answer.put("scope", StandIns.param(params, "scope"));
                break;
            default:
                error(exchange, 400, "unsupported_grant_type");
                return;
        }
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        StandIns.sendJson(exchange, 200, answer);
    }

    private void userTokens(ObjectNode answer, String subject, String nonce, String refresh) {
        long now = System.currentTimeMillis() / 1000;
        ObjectNode claims = StandIns.JSON.createObjectNode();
        claims.put("iss", ISSUER);
        claims.put("sub", subject);
        claims.put("aud", client.path("clientId").asText());
        claims.put("exp", now + lifetime);
        claims.put("iat", now);
        claims.put("jti", Tokens.random());
        if (nonce != null) {
            claims.put("nonce", nonce);
        }
        claims.put("email", data.path("profile").path("userName").asText());
        String idToken = base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(claims.toString()) + ".";
        answer.put("access_token", tokens.issue(null, Tokens.Kind.USER_ACCESS, subject, lifetime));
        answer.put("token_type", "Bearer");
        answer.put("expires_in", lifetime);
        answer.put("refresh_token", refresh);
        answer.put("id_token", tokens.issue(idToken, Tokens.Kind.ID, subject, lifetime));
    }

    /** PKCE (RFC 7636): the verifier must match the challenge of the authorization request. */
    private static boolean pkce(Map<String, String> request, String verifier) {
        String challenge = request.get("code_challenge");
        if (challenge == null) {
            return true;
        }
        if (verifier == null) {
            return false;
        }
        if (!"S256".equals(request.get("code_challenge_method"))) {
            return challenge.equals(verifier);
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return challenge.equals(Base64.getUrlEncoder().withoutPadding().encodeToString(hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void getProfile(HttpExchange exchange) throws IOException {
        if (!tokens.user(exchange)) {
            StandIns.send(exchange, 401, "text/plain", "");
        } else if (!data.path("profile").isObject()) {
            StandIns.send(exchange, 404, "text/plain", "");
        } else {
            StandIns.sendJson(exchange, 200, data.get("profile"));
        }
    }

    /** Takes the fields the app sends (the UserProfile it edited); id, schemas and meta stay the server's. */
    private void updateProfile(HttpExchange exchange) throws IOException {
        if (tokens.subject(Tokens.bearer(exchange), Tokens.Kind.USER_ACCESS) == null) {
            StandIns.send(exchange, 401, "text/plain", "");
            return;
        }
        if (!data.path("profile").isObject()) {
            StandIns.send(exchange, 404, "text/plain", "");
            return;
        }
        JsonNode sent;
        try {
            sent = StandIns.JSON.readTree(StandIns.body(exchange));
        } catch (IOException e) {
            sent = null;
        }
        if (sent == null || !sent.isObject()) {
            StandIns.send(exchange, 400, "text/plain", "a JSON user profile is expected");
            return;
        }
        ObjectNode profile = (ObjectNode) data.get("profile");
        sent.fields().forEachRemaining(field -> {
            if (!List.of("id", "schemas", "meta").contains(field.getKey())) {
                profile.set(field.getKey(), field.getValue());
            }
        });
        profile.with("meta").put("lastModified", Instant.now().toString());
        StandIns.sendJson(exchange, 200, profile);
    }

    /** Deletes the user (application token as Bearer) and ends its sessions. */
    private void deleteUser(HttpExchange exchange, String id) throws IOException {
        if (!tokens.app(exchange)) {
            StandIns.send(exchange, 401, "text/plain", "");
        } else if (!id.equals(data.path("profile").path("id").asText(null))) {
            StandIns.send(exchange, 404, "text/plain", "");
        } else {
            data.remove("profile");
            tokens.revokeSubject(id);
            StandIns.send(exchange, 204, "text/plain", "");
        }
    }

    private static void error(HttpExchange exchange, int code, String error) throws IOException {
        StandIns.sendJson(exchange, code, StandIns.JSON.createObjectNode().put("error", error));
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String base64Url(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
