package kd.ebg.aqap.banks.bosh.dc.utils;

public class CommonUtil {

    /**
     * 截取前 length 个字符，null 视为空串
     */
    public static String getSubString(String str, int length) {
        if (str == null) {
            return "";
        }
        // Counts chars, not bytes. A negative length throws from substring.
        return str.length() > length ? str.substring(0, length) : str;
    }
}
