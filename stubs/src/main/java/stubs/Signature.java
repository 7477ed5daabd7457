// Stand-in signing scheme shared by the signing server stand-in and the bank stand-in (not the real CA
// signature): the signed data carries the original message and an HMAC-SHA256 over it.
package stubs;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Signature {
    static final Charset GBK = Charset.forName("GBK");

    private final SecretKeySpec key;

    Signature(String key) {
        this.key = new SecretKeySpec(key.getBytes(GBK), "HmacSHA256");
    }

    String sign(String origin) {
        byte[] data = origin.getBytes(GBK);
        return Base64.getEncoder().encodeToString(data) + "." + Base64.getEncoder().encodeToString(mac(data));
    }

    /** The original message, or null when the signature does not match it. */
    String verify(String signed) {
        int dot = signed == null ? -1 : signed.indexOf('.');
        if (dot < 0) {
            return null;
        }
        try {
            byte[] data = Base64.getDecoder().decode(signed.substring(0, dot));
            byte[] mac = Base64.getDecoder().decode(signed.substring(dot + 1));
            return MessageDigest.isEqual(mac, mac(data)) ? new String(data, GBK) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The SHA-256 of the text's GBK bytes, lower-case hex: what the salary upload's sha signs. */
    static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(GBK))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] mac(byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
