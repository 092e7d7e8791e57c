/*
 * Part of the SDK server stand-in (see DmaServerStub): phone verification by SMS (an OTP is
 * "sent" by SMS and confirmed with its session key) and push registrations (the GCM registration
 * of /phone.client and the Firebase subscription) and the user data report (/phone.userdata).
 */
package stubs.dmaserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendStub.Call;
import stubs.backend.BackendStub.Reply;
import stubs.backend.Json;

final class PhoneArea {

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    private static final long REQUEST_WINDOW_MS = 10 * 60 * 1000L;
    private static final int REQUESTS_PER_WINDOW = 3;

    /** An OTP session: the phone and the code sent to it. */
    private static final class Otp {
        final String phone;
        final String code;
        final long sentAt = System.currentTimeMillis();

        Otp(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    private final DmaServerStub stub;
    private final Map<String, Otp> sessions = new HashMap<>();
    private final Map<String, List<Long>> requests = new HashMap<>();
    private final Map<String, String> smsOutbox = new HashMap<>();
    /** Device id (or Firebase user id) to its push token. */
    private final Map<String, String> pushTokens = new HashMap<>();

    PhoneArea(DmaServerStub stub) {
        this.stub = stub;
    }

    Reply handle(Call call) {
        if (!call.method.equals("POST")) return null;
        switch (call.path) {
            case "/frontier-api/verifySMS/otp": return requestOtp(call.json());
            case "/frontier-api/verifySMS/confirmOtp": return confirmOtp(call.json());
            case "/phone.client": return register(call.form());
            case "/frontier-api/pushes/firebase/subscribe": return subscribe(call.json());
            // The user data report is kept in arrived(); this server holds no company preferences for devices.
            case "/phone.userdata": return Reply.json(200, new JsonObject());
            default: return null;
        }
    }

    String lastSms(String phone) {
        synchronized (stub) {
            return smsOutbox.get(msisdn(phone));
        }
    }

    String pushToken(String deviceIdOrPhone) {
        synchronized (stub) {
            String token = pushTokens.get(deviceIdOrPhone);
            return token != null ? token : pushTokens.get(msisdn(deviceIdOrPhone));
        }
    }

    /** Errors go in the body with HTTP 200, as the SDK reads them: code 2 no SMS to that number, 1 too many requests. */
    private Reply requestOtp(JsonObject body) {
        String phone = msisdn(Json.str(body, "phone"));
        if (phone.length() < 10) return error(2, "Este número não recebe SMS.");
        long now = System.currentTimeMillis();
        List<Long> sent = requests.computeIfAbsent(phone, k -> new ArrayList<>());
        sent.removeIf(t -> now - t > REQUEST_WINDOW_MS);
        if (sent.size() >= REQUESTS_PER_WINDOW) return error(1, "Muitos pedidos de código. Tente mais tarde.");
        sent.add(now);
        String code = String.valueOf(1000 + stub.random.nextInt(9000));
        String sessionKey = stub.newToken();
        sessions.put(sessionKey, new Otp(phone, code));
        smsOutbox.put(phone, "Seu codigo de verificacao: " + code);
        return Reply.json(200, Json.obj("status", "SUCCESS", "sessionKey", sessionKey));
    }

    /** Code 36: the session is unknown or its code expired; 35: a wrong code (the session stays). */
    private Reply confirmOtp(JsonObject body) {
        String sessionKey = Json.str(body, "sessionKey");
        Otp otp = sessionKey == null ? null : sessions.get(sessionKey);
        if (otp == null || System.currentTimeMillis() - otp.sentAt > CODE_LIFETIME_MS) {
            if (otp != null) sessions.remove(sessionKey);
            return error(36, "O código expirou. Peça um novo.");
        }
        if (!otp.code.equals(Json.str(body, "code"))) return error(35, "Código incorreto.");
        sessions.remove(sessionKey);
        String token = DmaServerStub.hex("SHA-256", (otp.phone + ":" + sessionKey).getBytes(StandardCharsets.UTF_8));
        return Reply.json(200, Json.obj("status", "SUCCESS", "token", token, "phone", otp.phone));
    }

    private Reply register(Map<String, String> form) {
        String deviceId = form.get("deviceId");
        String registrationId = form.get("registrationId");
        if (!"register".equals(form.get("action")) || deviceId == null || registrationId == null) {
            return Reply.text(400, "Expected action=register with registrationId and deviceId");
        }
        String previous = pushTokens.put(deviceId, registrationId);
        return Reply.text(200, registrationId.equals(previous) ? "unchanged" : "registered");
    }

    private Reply subscribe(JsonObject body) {
        String token = Json.str(body, "userId");
        if (token == null || token.isEmpty()) return Reply.text(400, "userId (the Firebase token) is missing");
        String phone = Json.str(body, "phone");
        pushTokens.put(phone != null ? msisdn(phone) : token, token);
        return new Reply(200, null, new byte[0]);
    }

    private static Reply error(int code, String message) {
        return Reply.json(200, Json.obj("status", "ERROR", "code", code, "message", message));
    }

    /** "55" + DDD + number, from any way of writing a Brazilian phone. */
    private static String msisdn(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        return digits.length() >= 10 && digits.length() <= 11 ? "55" + digits : digits;
    }
}
