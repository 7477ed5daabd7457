// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.framework.match;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.alibaba.fastjson.JSONObject;

import org.jdom2.Element;

/** Turns a bank's detail row into JSON, and makes a receipt number from it. */
public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getDetailJsonWithStructuredData(Element row) {
        JSONObject json = new JSONObject(true);
        for (Element field : row.getChildren()) {
            json.put(field.getName(), field.getTextTrim());
        }
        return json.toJSONString();
    }

    /** Account, date and a digest of the row: the same row always gets the same number. */
    public String getReceiptNo(String accNo, String date, String detailJson) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(detailJson.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return accNo + "_" + date + "_" + hex;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
