package kd.ebg.aqap.banks.bosh.dc.service.login;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class LoginAndOutParser {

    private static final String SESSION_PREFIX = "dse_sessionId=";

    private static final int SESSION_LENGTH = 27;

    /**
     * 登录响应以 "dse_sessionId=" 加27位会话号开头，其后为响应报文
     */
    public static String parseLogonSessionID(String recvMsg) {
        // The null check must come first. The length check guards the substring below: the prefix
        // is 14 characters, so a reply needs at least 41.
        if (recvMsg == null || !recvMsg.startsWith(SESSION_PREFIX) || recvMsg.length() < SESSION_PREFIX.length() + SESSION_LENGTH) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("登录响应报文格式不正确:%s", "LoginAndOutParser_0",
                    "ebg-aqap-banks-bosh-dc", new Object[0]), recvMsg));
        }
        // Returns characters 14 to 40. Anything after the session number is ignored here.
        return recvMsg.substring(SESSION_PREFIX.length(), SESSION_PREFIX.length() + SESSION_LENGTH);
    }
}
