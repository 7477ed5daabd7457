package kd.ebg.aqap.banks.bosh.dc.utils;

import java.time.LocalDate;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.service.balance.BalanceImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 解析上海银行响应报文
 */
public class Parser {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(Parser.class);

    /**
     * 响应码 opRep/retCode（"0"为成功），响应信息 opRep/errMsg
     */
    public static BankResponse parseResponse(String responseStr) {
        Element root = JDomUtils.string2Root(responseStr, CommumicationHelper.getEncoding4Comm());
        Element opRep = root.getChild("opRep");
        // A reply without opRep is refused instead of giving a response with no code.
        if (opRep == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行响应报文缺少opRep节点。", "Parser_0",
                    "ebg-aqap-banks-bosh-dc", new Object[0]));
        }
        BankResponse rsp = new BankResponse();
        // A missing retCode or errMsg gives null, not an empty string.
        rsp.setResponseCode(opRep.getChildTextTrim("retCode"));
        rsp.setResponseMessage(opRep.getChildTextTrim("errMsg"));
        return rsp;
    }

    /**
     * 账户能否查询当日余额：能查到余额说明账户正常，明细查询返回无记录时视为当日无明细
     */
    public static boolean canSearBalance(BankDetailRequest request) {
        // Any exception, including a failed login or connection, counts as "cannot query" and is
        // only logged at info level.
        try {
            // Asks for today only, for the request's own account.
            BankBalanceRequest balanceRequest = new BankBalanceRequest(request.getHeader().getAcnt(), LocalDate.now(), LocalDate.now());
            EBBankBalanceResponse response = new BalanceImpl().doBiz(balanceRequest);
            for (BalanceInfo balance : response.getBalances()) {
                // One balance with an error makes the whole answer false.
                if (balance.getError() != null) {
                    return false;
                }
            }
            // An answer with no balances also counts as false.
            return !response.getBalances().isEmpty();
        } catch (Exception e) {
            logger.info("查询余额失败：" + e.getMessage());
            return false;
        }
    }
}
