package kd.ebg.aqap.banks.bosh.dc.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class SHA256 {

    /**
     * 文件内容的 SHA-256 摘要，小写十六进制
     */
    public static String signSHA256(byte[] content) {
        try {
            // Every Java platform must provide SHA-256, so the catch below is not expected to run.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so the result is always 64 lowercase hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("SHA-256摘要计算异常。", "SHA256_0",
                    "ebg-aqap-banks-bosh-dc", new Object[0]), e);
        }
    }
}
