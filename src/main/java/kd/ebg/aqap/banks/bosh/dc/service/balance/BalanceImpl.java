/*
 * Fetches the current balance of one account. pack builds an XML request holding that account
 * number, wraps it with a fresh sequence and a session from LoginAndOut, and tags it with the op
 * code batchQueryBalanceCurrent1_1Op. parse checks the response code and turns each element of the
 * result set into a BalanceInfo. configFactory points the HTTP connection at the bank's servlet
 * path, and parse expects the GBK XML the bank returns.
 */
package kd.ebg.aqap.banks.bosh.dc.service.balance;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.service.login.LoginAndOut;
import kd.ebg.aqap.banks.bosh.dc.utils.CommumicationHelper;
import kd.ebg.aqap.banks.bosh.dc.utils.Packer;
import kd.ebg.aqap.banks.bosh.dc.utils.Parser;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BalanceImpl extends AbstractBalanceImpl implements IBalance {

    @Override
    public String getDeveloper() {
        return "Alex Doe";
    }

    @Override
    public String getBizCode() {
        // The same op code that pack passes to getCommonBizReqData.
        return "batchQueryBalanceCurrent1_1Op";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询当日余额", "BalanceImpl_0", "ebg-aqap-banks-bosh-dc", new Object[0]);
    }

    @Override
    public String pack(BankBalanceRequest request) {
        // A new sequence for each request, handed to packAllInOne.
        String sequence = Sequence.genSequence();

        Element reqParam = new Element("ReqParam");
        // SUMU is 1 because exactly one opRequest, for the header's account, is added below.
        JDomUtils.addChild(reqParam, "SUMU", "1");

        Element opReqSet = new Element("opReqSet");
        Element opRequest = new Element("opRequest");
        JDomUtils.addChild(opRequest, "ACNO", request.getHeader().getAcnt().getAccNo());

        JDomUtils.addChild(opReqSet, opRequest);
        JDomUtils.addChild(reqParam, opReqSet);

        String packAll = Packer.packAllInOne(sequence, reqParam);

        // Strips indentation and line separators, using the communication encoding, before the
        // body is embedded in the business request.
        packAll = JDomUtils.xml2XmlWithOutIndentLineSeparator(packAll, CommumicationHelper.getEncoding4Comm());

        // getCommonBizReqData needs a session, and one is requested from LoginAndOut on each pack
        // call.
        String session = LoginAndOut.login4GetSession();

        return Packer.getCommonBizReqData(session, "batchQueryBalanceCurrent1_1Op", packAll);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        //是否成功处理。"0"：成功。非"0"：错误
        BankResponse rsp = Parser.parseResponse(responseStr);
        // Any code other than "0" aborts the whole call with a service exception that carries the
        // bank's code and message, so no per-account entries are returned.
        if (!"0".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(),
                    rsp.getResponseMessage()));
        }

        Element root = JDomUtils.string2Root(responseStr, "GBK");//bosh返回的是GBK
        Element opRep = root.getChild("opRep");
        // opRep and opResultSet are read outside the per-record try, so a response lacking either
        // fails with an exception instead of an error entry.
        Element opResultSet = opRep.getChild("opResultSet");

        List<Element> list = opResultSet.getChildren();

        List<BalanceInfo> balanceInfos = new ArrayList<>(16);
        // One BalanceInfo is added per result element, even when it fails. For example, if reading
        // the second of three elements throws, three entries still come back and the second holds
        // the exception message.
        for (int i = 0; i < list.size(); i++) {

            BalanceInfo balance = new BalanceInfo();
            try {
                Element opRequest = list.get(i);


                String ACNO = ParserUtils.getUnNullElementTextValue(opRequest, "ACNO",
                        ResManager.loadKDString("账号", "BalanceImpl_2", "ebg-aqap-banks-bosh-dc", new Object[0]));
                String BIZH = ParserUtils.getUnNullElementTextValue(opRequest, "BIZH",
                        ResManager.loadKDString("币种", "BalanceImpl_3", "ebg-aqap-banks-bosh-dc", new Object[0]));
                String YUER = ParserUtils.getUnNullElementTextValue(opRequest, "YUER",
                        ResManager.loadKDString("账面余额", "BalanceImpl_4", "ebg-aqap-banks-bosh-dc", new Object[0]));
                String KYER = ParserUtils.getUnNullElementTextValue(opRequest, "KYER",
                        ResManager.loadKDString("可用余额", "BalanceImpl_5", "ebg-aqap-banks-bosh-dc", new Object[0]));

                // Passes the request's account list together with ACNO to set the entry's account.
                setBankAcnt(balance, request.getBankAcntList(), ACNO);
                setBankCurrency(balance, BIZH);
                setAvailableBalance(balance, KYER);
                setCurrentBalance(balance, YUER);
                // The balance time is the local clock at parse time, not a value taken from the
                // response.
                balance.setBalanceDateTime(LocalDateTime.now());
            } catch (Exception e) {
                balance.setError(e.getMessage());
            }
            balanceInfos.add(balance);
        }
        return new EBBankBalanceResponse(balanceInfos);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Requests go to /CM/APIReqServlet with the User-Agent header set to MSIE, on top of the
        // base factory setup.
        factory.setUri("/CM/APIReqServlet");
        factory.setHttpHeader("User-Agent","MSIE");

    }
}
