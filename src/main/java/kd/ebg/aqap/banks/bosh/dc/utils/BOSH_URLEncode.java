/*
 * Strips line feeds from a message and URL-encodes the result in GBK, raising a service exception
 * if that charset is unavailable.
 */
package kd.ebg.aqap.banks.bosh.dc.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class BOSH_URLEncode {

    /**
     * 去掉报文中的换行符，之后进行urlencode
     */
    public static String encode(String msg) {
        // 删除所有的换行符
        while(-1 != msg.indexOf("\n")){
            // Each pass removes the first remaining line feed until none are left; carriage
            // returns are kept.
            msg = msg.replaceFirst("\n", "");
        }
        try {
            return URLEncoder.encode(msg, "GBK");// 转码
        } catch(UnsupportedEncodingException ex) {
            throw EBExceiptionUtil.serviceException(
                    ResManager.loadKDString("URLencode异常。", "BOSH_URLEncode_0", "ebg-aqap-banks-bosh-dc", new Object[0]), ex);
        }
    }
}
