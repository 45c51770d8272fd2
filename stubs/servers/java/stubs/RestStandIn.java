/*
 * Routes each HTTP request by its path to a handler that answers from a shared Jackson tree of
 * services, adverts and settings, and edits that tree. handle returns false for a path it does not
 * know, so the caller can try other handlers. Aggregated key and access-point calls walk every
 * service. Per-service, advert and ACC-addressed calls instead look up one entry with find, which
 * returns the first array element whose field text equals the value. Calls that need sign-in check
 * the matching Tokens test and answer 401 when it fails. Writes change the tree in place, so later
 * calls see them: suspending or reactivating keys, marking adverts read or deleted, accepting the
 * privacy policy, saving key validations and moving missions from state to state.
 */
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the REST backend (https://api.example/ and the LSA addresses under
 * https://federation.example/), written from the calls of CalnolixLsaService and
 * DatasourceNetworkImpl and the JSON the app's data/model responses read. It answers from the
 * data file (StandIns) and changes it as the real backend would: keys suspended and reactivated,
 * adverts read and deleted, missions started and returned, the privacy policy accepted, key
 * validations saved. User calls need the tokens the sign-in stand-in issued (else 401).
 *
 * Paths: fixed ones under api.example; "/{serviceId}/EndUserApi-*.go" for one service (account);
 * "/{anything}/MyCalnolixAPI-*.go" and the privacy-policy and key-validation calls for the LSA,
 * whose account is the ACC parameter.
 */
final class RestStandIn {

    /** Fields of the data's keys that are the server's own, not part of the app's KeyResponse. */
    private static final List<String> KEY_INTERNALS = List.of("accessPointIds", "assigned", "suspendedByAdmin");
    private static final String ADVERTISER = "/federation-advertiser/api/";
    /** An account's logo: a plain blue square. */
    private static final byte[] LOGO = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOwqj5BEmIY1TCqYfhqAAD/Kn0QC41q1gAAAABJRU5ErkJggg==");

    private final ObjectNode data;
    private final Tokens tokens;

    RestStandIn(ObjectNode data, Tokens tokens) {
        this.data = data;
        this.tokens = tokens;
    }

    boolean handle(HttpExchange exchange, String path) throws IOException {
        Map<String, List<String>> params = StandIns.params(exchange);
        String[] segments = path.substring(1).split("/");
        String last = URLDecoder.decode(segments[segments.length - 1], StandardCharsets.UTF_8);
        if (path.equals("/federation-app-version-requirement/apps/lkr-android")) {
            StandIns.sendJson(exchange, 200, data.path("appVersion"));
        } else if (path.startsWith("/federation-statics/keyring/1.0.0/terms-and-conditions/") && last.equals("content.html")) {
            JsonNode page = data.path("termsAndConditions").path(URLDecoder.decode(segments[4], StandardCharsets.UTF_8));
            StandIns.send(exchange, page.isTextual() ? 200 : 404, "text/html; charset=utf-8", page.asText());
        } else if (path.startsWith("/federation-statics/keyring/logos/") && last.endsWith(".png")) {
            StandIns.send(exchange, 200, "image/png", LOGO);
        } else if (path.startsWith("/federation-proxy-aggregator/")) {
            aggregator(exchange, segments, last);
        } else if (path.equals("/federation-user-locator/api/LSA")) {
            if (authorized(exchange, tokens.user(exchange))) {
                StandIns.sendJson(exchange, 200, data.path("tags"));
            }
        } else if (path.startsWith(ADVERTISER)) {
            adverts(exchange, path.substring(ADVERTISER.length()), params);
        } else if (last.startsWith("MyCalnolixAPI-") || last.startsWith("PrivacyPolicy-") || last.equals("EndUserApi-keySaveValidation.go")
                || last.equals("EndUserApi-isLatestPrivacyPolicyAccepted.go") || last.equals("EndUserApi-AcceptPrivacyPolicy.go")) {
            lsa(exchange, last, params);
        } else if (segments.length == 2 && last.startsWith("EndUserApi-")) {
            service(exchange, URLDecoder.decode(segments[0], StandardCharsets.UTF_8), last, params);
        } else {
            return false;
        }
        return true;
    }

    // --- aggregated calls over every service of the user ---

    private void aggregator(HttpExchange exchange, String[] segments, String last) throws IOException {
        if (last.equals("AccountInfoApi-getMasterIPAddress.go") && segments.length == 5) {
            if (authorized(exchange, tokens.app(exchange) || tokens.user(exchange))) {
                masterAddressBySerial(exchange, URLDecoder.decode(segments[3], StandardCharsets.UTF_8));
            }
            return;
        }
        boolean keys = last.equals("EndUserApi-Keys.go");
        if (!keys && !last.equals("EndUserApi-AccessPoints.go")) {
            StandIns.send(exchange, 404, "text/plain", "");
            return;
        }
        if (!authorized(exchange, tokens.user(exchange))) {
            return;
        }
        ArrayNode answer = StandIns.JSON.createArrayNode();
        for (JsonNode service : data.path("services")) {
            ObjectNode entry = answer.addObject();
            entry.put("serviceId", service.path("serviceId").asText());
            int code = service.path("httpCode").asInt(200);
            entry.put("httpCode", code);
            if (code != 200) {
                entry.put("errorMessage", service.path("errorMessage").asText("service error"));
                continue;
            }
            ArrayNode list = StandIns.JSON.createArrayNode();
            if (keys) {
                for (JsonNode key : service.path("keys")) {
                    if (key.path("assigned").asBoolean(true)) {
                        list.add(publicKey(key));
                    }
                }
            } else {
                list.addAll((ArrayNode) service.withArray("accessPoints"));
            }
            entry.set("jsonResponse", envelope(service).set("resourceList", list));
        }
        StandIns.sendJson(exchange, 200, answer);
    }

    /** The V364 platform and account of the service whose key has this serial; 204 for none. */
    private void masterAddressBySerial(HttpExchange exchange, String serial) throws IOException {
        for (JsonNode service : data.path("services")) {
            for (JsonNode key : service.path("keys")) {
                if (serial.equals(key.path("serialNumber").asText(null))) {
                    ObjectNode answer = StandIns.JSON.createObjectNode();
                    answer.put("masterAtlasUrl", service.path("masterAtlasUrl").asText());
                    answer.put("accountACC", service.path("acc").asText());
                    answer.put("accountServiceId", service.path("serviceId").asText());
                    answer.put("accountName", service.path("accountName").asText());
                    answer.put("MYLOCKEN_SAVE_KEY_VALIDATIONS", service.path("saveKeyValidations").asBoolean());
                    StandIns.sendJson(exchange, 200, answer);
                    return;
                }
            }
        }
        StandIns.send(exchange, 204, "text/plain", "");
    }

    // --- calls to one service ---

    private void service(HttpExchange exchange, String serviceId, String call, Map<String, List<String>> params) throws IOException {
        boolean open = call.equals("EndUserApi-KeySuspensionMotives.go");
        if (!open && !authorized(exchange, tokens.user(exchange))) {
            return;
        }
        JsonNode service = find(data.path("services"), "serviceId", serviceId);
        if (service == null) {
            StandIns.send(exchange, 404, "text/plain", "unknown service " + serviceId);
            return;
        }
        int code = service.path("httpCode").asInt(200);
        if (code != 200) {
            StandIns.send(exchange, code, "text/plain", service.path("errorMessage").asText(""));
            return;
        }
        ObjectNode answer = envelope(service);
        switch (call) {
            case "EndUserApi-AccessPoints.go":
                answer.set("resourceList", accessPointsOfKey(service, intParam(params, "keyId"), intParam(params, "lockType")));
                break;
            case "EndUserApi-AccessPointDetail.go": {
                JsonNode accessPoint = find(service.path("accessPoints"), "id", StandIns.param(params, "accessPointId"));
                if (accessPoint == null) {
                    StandIns.send(exchange, 404, "text/plain", "");
                    return;
                }
                answer.set("resourceDetail", accessPoint);
                break;
            }
            case "EndUserApi-planningsInfo.go":
                answer.set("resourceList", planningsInfo(service, String.valueOf(StandIns.param(params, "planningIds"))));
                break;
            case "EndUserApi-planningDetail.go": {
                JsonNode planning = find(service.path("plannings"), "id", StandIns.param(params, "planningId"));
                if (planning == null) {
                    StandIns.send(exchange, 404, "text/plain", "");
                    return;
                }
                answer.set("resourceDetail", planning);
                break;
            }
            case "EndUserApi-KeyEvents.go":
                answer.set("resourceList", events(service, params));
                break;
            case "EndUserApi-KeySuspensionMotives.go":
                answer.set("resourceList", service.path("suspensionMotives"));
                break;
            case "EndUserApi-KeySuspend.go":
            case "EndUserApi-KeyReactivate.go":
                suspendOrReactivate(exchange, service, answer, call.equals("EndUserApi-KeySuspend.go"), params);
                return;
            default:
                StandIns.send(exchange, 404, "text/plain", "");
                return;
        }
        StandIns.sendJson(exchange, 200, answer);
    }

    /** Access points the key opens (all of the service's without keyId), with a lock of lockType if given. */
    private ArrayNode accessPointsOfKey(JsonNode service, Integer keyId, Integer lockType) {
        Set<Integer> ids = null;
        if (keyId != null) {
            ids = new HashSet<>();
            JsonNode key = find(service.path("keys"), "id", String.valueOf(keyId));
            if (key != null) {
                for (JsonNode id : key.path("accessPointIds")) {
                    ids.add(id.asInt());
                }
            }
        }
        ArrayNode list = StandIns.JSON.createArrayNode();
        for (JsonNode accessPoint : service.path("accessPoints")) {
            boolean lockMatches = lockType == null;
            for (JsonNode lock : accessPoint.path("accessPointLocks")) {
                lockMatches |= lockType != null && lock.path("lockType").asInt() == lockType;
            }
            if (lockMatches && (ids == null || ids.contains(accessPoint.path("id").asInt()))) {
                list.add(accessPoint);
            }
        }
        return list;
    }

    /** Summaries of the asked plannings; the week days are those of the timetable that have hours. */
    private ArrayNode planningsInfo(JsonNode service, String planningIds) {
        ArrayNode list = StandIns.JSON.createArrayNode();
        for (String id : planningIds.split(",")) {
            JsonNode planning = find(service.path("plannings"), "id", id.trim());
            if (planning == null) {
                continue;
            }
            ObjectNode info = ((ObjectNode) planning).deepCopy();
            info.remove("timetable");
            ArrayNode weekDays = info.putArray("weekDays");
            planning.path("timetable").fields().forEachRemaining(day -> {
                if (day.getValue().size() > 0) {
                    weekDays.add(day.getKey());
                }
            });
            list.add(info);
        }
        return list;
    }

    /** The key's events from startDate to stopDate (epoch ms, both optional), newest first, one page. */
    private ArrayNode events(JsonNode service, Map<String, List<String>> params) {
        Integer keyId = intParam(params, "keyId");
        String serial = StandIns.param(params, "keySN");
        long start = longParam(params, "startDate", Long.MIN_VALUE);
        long stop = longParam(params, "stopDate", Long.MAX_VALUE);
        int pageSize = (int) longParam(params, "pageSize", 20);
        int page = (int) longParam(params, "pageNumber", 0);
        JsonNode key = keyId == null ? null : find(service.path("keys"), "id", String.valueOf(keyId));
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode event : service.path("events")) {
            long date = event.path("eventDate").asLong();
            if (key != null && event.path("keyId").asInt() == keyId
                    && (serial == null || serial.equals(key.path("serialNumber").asText()))
                    && date >= start && date <= stop) {
                found.add(event);
            }
        }
        found.sort(Comparator.comparingLong((JsonNode event) -> event.path("eventDate").asLong()).reversed());
        ArrayNode list = StandIns.JSON.createArrayNode();
        for (int i = page * pageSize; i >= 0 && i < found.size() && i < (page + 1) * pageSize; i++) {
            ObjectNode event = ((ObjectNode) found.get(i)).deepCopy();
            event.remove("keyId");
            list.add(event);
        }
        return list;
    }

    /**
     * Suspends (with a motive) or reactivates a key the user holds. A suspended key has status 1
     * (blocked). Error codes: suspend 4001 already suspended by the user, 4002 blocked
     * otherwise, 4003 not found, 4034 not assigned; reactivate 4001 already active, 4003 not found,
     * 4034 suspended by an administrator, 4035 not assigned.
     */
    private void suspendOrReactivate(HttpExchange exchange, JsonNode service, ObjectNode answer, boolean suspend,
            Map<String, List<String>> params) throws IOException {
        JsonNode found = find(service.path("keys"), "id", StandIns.param(params, "keyId"));
        String type = StandIns.param(params, "keyType");
        ObjectNode key = found == null || (type != null && !type.equals(found.path("type").asText())) ? null : (ObjectNode) found;
        // A suspended key is a blocked one (status 1), by the user or else by an administrator.
        boolean suspended = key != null && key.path("status").asInt() == 1;
        boolean byUser = key != null && key.path("suspendedByUser").asBoolean() && !key.path("suspendedByAdmin").asBoolean();
        int error = 0;
        JsonNode motive = null;
        if (key == null) {
            error = 4003;
        } else if (!key.path("assigned").asBoolean(true)) {
            error = suspend ? 4034 : 4035;
        } else if (suspend == suspended) {
            error = suspend && !byUser ? 4002 : 4001;
        } else if (!suspend && !byUser) {
            error = 4034;
        } else if (suspend) {
            motive = find(service.path("suspensionMotives"), "id", StandIns.param(params, "motiveId"));
            if (motive == null) {
                StandIns.send(exchange, 400, "text/plain", "unknown motiveId");
                return;
            }
        }
        if (error != 0) {
            answer.putObject("error").put("code", error);
            StandIns.sendJson(exchange, 400, answer);
            return;
        }
        key.put("suspendedByUser", suspend);
        key.put("status", suspend ? 1 : 0);
        if (suspend) {
            key.put("suspensionMotive", motive.path("name").asText());
        } else {
            key.remove("suspensionMotive");
        }
        answer.set("resourceDetail", publicKey(key));
        StandIns.sendJson(exchange, 200, answer);
    }

    // --- adverts ---

    private void adverts(HttpExchange exchange, String call, Map<String, List<String>> params) throws IOException {
        if (!authorized(exchange, tokens.idToken(exchange))) {
            return;
        }
        String lang = exchange.getRequestHeaders().getFirst("lang");
        List<String> tags = params.getOrDefault("tag", List.of());
        ArrayNode answer = StandIns.JSON.createArrayNode();
        switch (call) {
            case "userUnreadIds":
            case "userAdverts": {
                List<JsonNode> shown = new ArrayList<>();
                for (JsonNode advert : data.path("adverts")) {
                    boolean tagged = advert.path("tags").size() == 0;
                    for (JsonNode tag : advert.path("tags")) {
                        tagged |= tags.contains(tag.asText());
                    }
                    boolean language = lang == null || !advert.has("lang") || lang.equals(advert.path("lang").asText());
                    if (tagged && language && !advert.path("deleted").asBoolean()) {
                        shown.add(advert);
                    }
                }
                shown.sort(Comparator.comparingLong((JsonNode advert) -> advert.path("startDate").asLong()).reversed());
                for (JsonNode advert : shown) {
                    if (call.equals("userAdverts")) {
                        answer.add(((ObjectNode) advert).deepCopy().without(List.of("tags", "lang", "deleted")));
                    } else if (!advert.path("read").asBoolean()) {
                        answer.add(advert.path("id").asInt());
                    }
                }
                break;
            }
            case "markAdvertsAsRead":
            case "markAdvertsAsDeleted": {
                if (!exchange.getRequestMethod().equals("PUT")) {
                    StandIns.send(exchange, 405, "text/plain", "");
                    return;
                }
                String field = call.equals("markAdvertsAsRead") ? "read" : "deleted";
                JsonNode ids = StandIns.JSON.readTree(StandIns.body(exchange)).path("advertIds");
                for (JsonNode id : ids) {
                    JsonNode advert = find(data.path("adverts"), "id", id.asText());
                    if (advert != null && !advert.path("deleted").asBoolean()) {
                        ((ObjectNode) advert).put(field, true);
                        answer.add(id.asInt());
                    }
                }
                break;
            }
            default:
                StandIns.send(exchange, 404, "text/plain", "");
                return;
        }
        StandIns.sendJson(exchange, 200, answer);
    }

    // --- the LSA: account by ACC ---

    private void lsa(HttpExchange exchange, String call, Map<String, List<String>> params) throws IOException {
        boolean endUser = call.startsWith("EndUserApi-");
        if (endUser && !authorized(exchange, tokens.user(exchange))) {
            return;
        }
        ObjectNode account = (ObjectNode) find(data.path("services"), "acc", StandIns.param(params, "ACC"));
        if (account == null) {
            StandIns.send(exchange, 404, "text/plain", "unknown account");
            return;
        }
        ObjectNode answer = StandIns.JSON.createObjectNode();
        switch (call) {
            case "MyCalnolixAPI-getMasterIPAddress.go":
                answer.put("url", account.path("masterAtlasUrl").asText());
                answer.put("MYLOCKEN_SAVE_KEY_VALIDATIONS", account.path("saveKeyValidations").asBoolean());
                break;
            case "MyCalnolixAPI-getGates.go":
                if (data.path("v364").path("registrationCodes").has(String.valueOf(StandIns.param(params, "regCode")))) {
                    answer.put("result", 0);
                    answer.set("list", account.path("gates"));
                } else {
                    answer.put("result", -1);
                    answer.put("error", "Registration code not valid");
                }
                break;
            case "MyCalnolixAPI-createProgKey.go":
            case "MyCalnolixAPI-createResetKey.go":
            case "MyCalnolixAPI-createReadKey.go": {
                String gateId = StandIns.param(params, "gateId");
                // Reading events takes no gate: the app sends none for a read key.
                boolean gate = call.equals("MyCalnolixAPI-createReadKey.go")
                        || find(account.path("gates"), "id", gateId) != null;
                boolean encoder = intParam(params, "encoderId") != null;
                answer.put("success", gate && encoder);
                if (!gate || !encoder) {
                    answer.put("error", gate ? "Encoder not enrolled" : "Gate not found");
                }
                break;
            }
            case "MyCalnolixAPI-missionRequest.go":
            case "MyCalnolixAPI-missionEnd.go":
            case "MyCalnolixAPI-missionAck.go":
                answer.put("success", mission(account, call, params));
                break;
            case "EndUserApi-keySaveValidation.go": {
                ObjectNode validation = account.withArray("keyValidations").addObject();
                for (String name : new String[] {"sdkResult", "keySN", "latitude", "longitude"}) {
                    validation.put(name, StandIns.param(params, name));
                }
                StandIns.send(exchange, 200, "text/plain", "OK");
                return;
            }
            case "EndUserApi-isLatestPrivacyPolicyAccepted.go":
                answer.put("isAccepted", account.path("privacyPolicyAccepted").asBoolean());
                break;
            case "EndUserApi-AcceptPrivacyPolicy.go":
                account.put("privacyPolicyAccepted", true);
                StandIns.send(exchange, 200, "text/plain", "OK");
                return;
            case "PrivacyPolicy-getLatest.go": {
                JsonNode policy = data.path("privacyPolicy");
                JsonNode page = policy.path(String.valueOf(StandIns.param(params, "lang")));
                StandIns.send(exchange, 200, "text/html; charset=utf-8", (page.isTextual() ? page : policy.path("en")).asText());
                return;
            }
            default:
                StandIns.send(exchange, 404, "text/plain", "");
                return;
        }
        StandIns.sendJson(exchange, 200, answer);
    }

    /**
     * A mission goes available -> requested (missionRequest with its code, user code and the
     * password, for the key SN) -> started (missionAck once the key is written) -> ending
     * (missionEnd for the key SN) -> available again (missionAck). The key carries the mission's
     * name while it holds it.
     */
    private boolean mission(ObjectNode account, String call, Map<String, List<String>> params) {
        String serial = StandIns.param(params, "SN");
        if (serial == null || !data.path("missionPassword").asText().equals(StandIns.param(params, "PWD"))) {
            return false;
        }
        JsonNode key = find(account.path("keys"), "serialNumber", serial);
        if (call.equals("MyCalnolixAPI-missionRequest.go")) {
            ObjectNode held = (ObjectNode) find(account.path("missions"), "keySN", serial);
            if (held != null && held.path("state").asText().equals("requested")) {
                // never written to the key: the new request replaces it
                held.put("state", "available").remove("keySN");
            } else if (held != null) {
                return false;
            }
            JsonNode mission = find(account.path("missions"), "code", StandIns.param(params, "MC"));
            if (mission == null || !"available".equals(mission.path("state").asText())
                    || (mission.has("userCode") && !mission.path("userCode").asText().equals(StandIns.param(params, "UC")))) {
                return false;
            }
            ((ObjectNode) mission).put("state", "requested").put("keySN", serial);
            return true;
        }
        ObjectNode mission = (ObjectNode) find(account.path("missions"), "keySN", serial);
        if (mission == null) {
            return false;
        }
        String state = mission.path("state").asText();
        if (call.equals("MyCalnolixAPI-missionEnd.go")) {
            if (!state.equals("started")) {
                return false;
            }
            mission.put("state", "ending");
        } else if (state.equals("requested")) {
            mission.put("state", "started");
            if (key != null) {
                ((ObjectNode) key).put("missionName", mission.path("name").asText());
            }
        } else if (state.equals("ending")) {
            mission.put("state", "available").remove("keySN");
            if (key != null) {
                ((ObjectNode) key).remove("missionName");
            }
        } else {
            return false;
        }
        return true;
    }

    // --- helpers ---

    private static boolean authorized(HttpExchange exchange, boolean authorized) throws IOException {
        if (!authorized) {
            StandIns.send(exchange, 401, "text/plain", "");
        }
        return authorized;
    }

    private static ObjectNode envelope(JsonNode service) {
        ObjectNode envelope = StandIns.JSON.createObjectNode();
        envelope.put("accountName", service.path("accountName").asText());
        envelope.put("timeZone", service.path("timeZone").asText());
        return envelope;
    }

    private static JsonNode publicKey(JsonNode key) {
        return ((ObjectNode) key).deepCopy().without(KEY_INTERNALS);
    }

    /** The first element of the array whose field, as text, equals value. */
    private static JsonNode find(JsonNode array, String field, String value) {
        for (JsonNode element : array) {
            if (value != null && element.has(field) && value.equals(element.get(field).asText())) {
                return element;
            }
        }
        return null;
    }

    private static Integer intParam(Map<String, List<String>> params, String name) {
        String value = StandIns.param(params, name);
        try {
            return value == null ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long longParam(Map<String, List<String>> params, String name, long absent) {
        String value = StandIns.param(params, name);
        try {
            return value == null ? absent : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return absent;
        }
    }
}
