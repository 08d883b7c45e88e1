package com.daltavia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's servers (the API host that the app's network kernel calls), for starting the
 * app on this host: it answers from the requests what the start and the login ask for, and nothing more.
 * The app is pointed at it through the developer base-URL switch
 * ({@code BaseUrlChangeInterceptor.get().changeBaseUrl(url)}), and it checks and signs checksums with the
 * key of the app's {@code checksum_key} setting, as the server does.
 * <ul>
 *   <li>{@code HEAD} (the server-time read): an empty answer with the {@code Date} header;</li>
 *   <li>{@code apis/keystore/v2/keys/client/{clientId}/latest}: this server's own RSA public key, version 1,
 *   for PAYLOAD_ENCRYPTION of that client;</li>
 *   <li>{@code apis/legion/v2/auth/login/initiate}: a new OTP token; the five-digit OTP that it "sends" to
 *   the phone number is written to the log;</li>
 *   <li>{@code apis/legion/v2/auth/login}: decrypts the body with its private key, checks the OTP sent for the
 *   token and the phone number, and gives new session tokens and the user id of that phone number, or the
 *   error code that the app shows;</li>
 *   <li>the config evaluation ({@code apis/chimera/.../evaluate/bulk}): no key evaluated; analytics ingestion
 *   and CRM device registration: accepted;</li>
 *   <li>anything else: 404, logged.</li>
 * </ul>
 */
public final class AppServerStandIn {

    private static final String OTP_SENT = "[stand-in server] OTP sent to ";

    private final String checksumKey;
    private final KeyPair keys;
    private final SecureRandom random = new SecureRandom();
    /** OTP token to phone number and OTP, until it is verified. */
    private final Map<String, String[]> otps = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public AppServerStandIn(String checksumKey) {
        this.checksumKey = checksumKey;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on a free port of the loopback address and gives the base URL, ending in "/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = readAll(exchange.getRequestBody());
            byte[] signedBody = method.equals("GET") || method.equals("HEAD") ? null : body;
            byte[] uuid = checkedUuid(exchange, path, signedBody);
            int code;
            String answer;
            if (uuid == null) {
                log("checksum refused: " + method + " " + path);
                code = 400;
                answer = "";
            } else {
                String[] result = answer(method, path, new String(body, StandardCharsets.UTF_8));
                code = Integer.parseInt(result[0]);
                answer = result[1];
                String spec = UUID.randomUUID().toString();
                String token = Base64.getEncoder().encodeToString(mac(17L, uuid,
                    String.format(Locale.US, "%04d", code).getBytes(StandardCharsets.UTF_8),
                    answer.getBytes(StandardCharsets.UTF_8), spec.getBytes(StandardCharsets.UTF_8)));
                exchange.getResponseHeaders().set("X-RESPONSE-SPEC", spec);
                exchange.getResponseHeaders().set("X-RESPONSE-TOKEN", token);
            }
            log(method + " " + path + " -> " + code);
            exchange.getResponseHeaders().set("Date",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            if (!answer.isEmpty()) exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length == 0 || method.equals("HEAD") ? -1 : bytes.length);
            if (bytes.length > 0 && !method.equals("HEAD")) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (Exception e) {
            log("failed: " + e);
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The answer's status code and body. */
    private String[] answer(String method, String path, String body) throws Exception {
        if (method.equals("HEAD")) return ok("");
        if (path.startsWith("/apis/keystore/v2/keys/client/") && path.endsWith("/latest")) {
            return ok(keyParams(path.split("/")[6]));
        }
        if (path.equals("/apis/legion/v2/auth/login/initiate")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            String phoneNumber = request.get("endpoint").getAsString();
            String otp = String.format(Locale.US, "%05d", random.nextInt(100000));
            String token = UUID.randomUUID().toString();
            otps.put(token, new String[]{phoneNumber, otp});
            log(OTP_SENT + phoneNumber + ": " + otp);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            return ok(success(data));
        }
        if (path.equals("/apis/legion/v2/auth/login")) {
            JsonObject request = JsonParser.parseString(decrypt(body)).getAsJsonObject();
            String[] sent = otps.get(request.get("token").getAsString());
            if (sent == null) return error(400, "OTP_EXPIRED", "no OTP is pending for this token");
            if (!sent[0].equals(request.get("phoneNumber").getAsString())
                || !sent[1].equals(request.get("otp").getAsString())) {
                return error(400, "INVALID_OTP", "the OTP does not match the one sent to this number");
            }
            otps.remove(request.get("token").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("token", UUID.randomUUID().toString());
            data.addProperty("refreshToken", UUID.randomUUID().toString());
            data.addProperty("userId",
                UUID.nameUUIDFromBytes(sent[0].getBytes(StandardCharsets.UTF_8)).toString());
            data.addProperty("prefix", "Bearer ");
            return ok(success(data));
        }
        if (path.matches("/apis/chimera/.*/evaluate/bulk")) {
            JsonObject answer = new JsonObject();
            answer.add("evaluations", new JsonArray());
            answer.add("unevaluated", new JsonArray());
            return ok(answer.toString());
        }
        if (path.equals("/apis/dp-ingestion-api/ingestion/v1/bulk")
            || path.matches("/apis/[^/]+/v1/device/(unverified/)?register/appType/.*")) {
            return ok("{\"success\":true}");
        }
        return error(404, "NOT_FOUND", "not answered by the stand-in server");
    }

    /**
     * The keystore's answer for the client: this server's RSA public key, version 1. The app ships the
     * server's key params as an asset (public_key_params_prod, not in the tree), which protects the device id
     * on calls without a token until the keystore answers; a host starting the app saves these in its place.
     */
    public String keyParams(String clientId) {
        return "{\"success\":true,\"data\":[{\"publicKey\":\""
            + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())
            + "\",\"keyVersion\":1,\"clientId\":\"" + clientId + "\",\"namespace\":\"PAYLOAD_ENCRYPTION\"}]}";
    }

    private static String[] ok(String body) {
        return new String[]{"200", body};
    }

    private static String[] error(int code, String errorCode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("code", errorCode);
        answer.addProperty("message", message);
        return new String[]{String.valueOf(code), answer.toString()};
    }

    private static String success(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data);
        return answer.toString();
    }

    /**
     * A body encrypted under this server's key: ten digits of key length, the RSA-wrapped AES key, then
     * the AES-CBC data (Base64 of the body); the IV is the first 16 bytes of the AES key.
     */
    private String decrypt(String payload) throws Exception {
        int keyLength = Integer.parseInt(payload.substring(0, 10));
        String wrappedKey = payload.substring(10, 10 + keyLength);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] aesKey = Base64.getDecoder().decode(rsa.doFinal(Base64.getDecoder().decode(wrappedKey)));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(Arrays.copyOf(aesKey, 16)));
        byte[] plain = aes.doFinal(Base64.getDecoder().decode(payload.substring(10 + keyLength)));
        return new String(Base64.getDecoder().decode(plain), StandardCharsets.UTF_8);
    }

    /** The uuid that the request's checksum carries when the checksum matches its path and body, else null. */
    private byte[] checkedUuid(HttpExchange exchange, String path, byte[] body) throws Exception {
        String checksum = exchange.getRequestHeaders().getFirst("X-REQUEST-CHECKSUM-V4");
        if (checksum == null) checksum = exchange.getRequestHeaders().getFirst("X-REQUEST-CHECKMATE");
        if (checksum == null) checksum = exchange.getRequestHeaders().getFirst("X-REQUEST-CHECKSUM");
        if (checksum == null) return null;
        String[] parts = checksum.split("\\.");
        if (parts.length != 2) return null;
        byte[] uuid = Base64.getDecoder().decode(parts[0]);
        byte[] expected = mac(null, path.getBytes(StandardCharsets.UTF_8), body, uuid);
        return Arrays.equals(Base64.getDecoder().decode(parts[1]), expected) ? uuid : null;
    }

    private byte[] mac(Long version, byte[]... parts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            for (byte[] part : parts) {
                if (part == null) {
                    out.writeInt(-1);
                } else {
                    out.writeInt(part.length);
                    out.write(part);
                }
            }
            if (version != null) out.writeLong(version);
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(checksumKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return mac.doFinal(bytes.toByteArray());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
        return out.toByteArray();
    }

    private static void log(String line) {
        System.out.println(line.startsWith("[") ? line : "[stand-in server] " + line);
    }
}
