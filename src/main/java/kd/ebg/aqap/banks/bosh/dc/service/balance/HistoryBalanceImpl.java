/*
 * Queries historical balances one day per page. The current page string is a day offset from the
 * request's start date: pack asks for the balance on startDate plus that offset, and parse
 * advances the offset until the end date is reached. pack and parse must see the same page value
 * in one round trip, because parse recomputes the day the same way to stamp the balance time. Each
 * response yields a single BalanceInfo whose current and available balances both come from AVLB.
 */
package kd.ebg.aqap.banks.bosh.dc.service.balance;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.service.login.LoginAndOut;
import kd.ebg.aqap.banks.bosh.dc.utils.CommumicationHelper;
import kd.ebg.aqap.banks.bosh.dc.utils.Packer;
import kd.ebg.aqap.banks.bosh.dc.utils.Parser;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class HistoryBalanceImpl extends AbstractBalanceImpl implements IHisBalance {

    @Override
    public boolean isSupportPage(BankBalanceRequest request) {
        // Paging is always on, and each page covers one day.
        return true;
    }

    @Override
    public String pack(BankBalanceRequest request) {
        BankHeader header = request.getHeader();
        BankAcnt acnt = header.getAcnt();
        String sequence = Sequence.genSequence();
        String currentPage = getCurrentPage();

        // The page is a day offset; for example, page "2" queries the start date plus two days. A
        // non-numeric page throws NumberFormatException here, outside any catch.
        LocalDate searchDate = request.getStartDate().plusDays(Long.parseLong(currentPage));

        Element reqParam = new Element("ReqParam");
        JDomUtils.addChild(reqParam, "ACNO", acnt.getAccNo());
        // Only ACNO and DATE are sent, so each request covers one day for one account.
        JDomUtils.addChild(reqParam, "DATE", LocalDateUtil.formatDate(searchDate));
        String packAll = Packer.packAllInOne(sequence, reqParam);
        packAll = JDomUtils.xml2XmlWithOutIndentLineSeparator(packAll, CommumicationHelper.getEncoding4Comm());

        // Like the current balance request, this needs a session from LoginAndOut for
        // getCommonBizReqData.
        String session = LoginAndOut.login4GetSession();
        return Packer.getCommonBizReqData(session, "queryHistoryCurrentBalance1_1Op", packAll);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String responseStr) {
        List<BalanceInfo> balances = new ArrayList<>(1);
        // lastPage is set to true before the response code check and the parsing, so it stays set
        // when the code check throws or the try block fails.
        setLastPage(true);
        BalanceInfo info = new BalanceInfo();
        BankAcnt acnt = bankBalanceRequest.getHeader().getAcnt();

        //是否成功处理。"0"：成功。非"0"：错误
        BankResponse rsp = Parser.parseResponse(responseStr);
        // A code other than "0" throws before any entry is built.
        if (!"0".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(),
                    rsp.getResponseMessage()));
        }
        try {
            Element root = JDomUtils.string2Root(responseStr, "GBK");//bosh返回的是GBK
            Element opRep = root.getChild("opRep");
            Element opResult = opRep.getChild("opResult");
            String acno = opResult.getChildTextTrim("ACNO");
            setBankAcnt(info, bankBalanceRequest.getBankAcntList(), acno);
            String avlb = opResult.getChildTextTrim("AVLB");
            // AVLB feeds both the current and the available balance, since this is the only amount
            // read.
            setCurrentBalance(info,avlb);
            setAvailableBalance(info,avlb);
            String currentPage = getCurrentPage();
            // Recomputes the queried day from the page value, which must still be the value pack
            // used.
            LocalDate searchDate = bankBalanceRequest.getStartDate().plusDays(Long.parseLong(currentPage));
            String date = LocalDateUtil.formatDate(searchDate);
            // Appending 000000 makes the time midnight. The pattern needs formatDate to give
            // yyyyMMdd; otherwise the parse throws and the entry gets the error message.
            info.setBalanceDateTime(LocalDateTime.parse(date + "000000",
                    DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            // ZHLX is used as the currency when it is non-empty; an empty or missing value falls
            // back to the account's own currency.
            String currency = opResult.getChildTextTrim("ZHLX");
            if (StringUtils.isNotEmpty(currency)) {
                info.setBankCurrency(currency);
            } else {
                info.setBankCurrency(acnt.getCurrency());
            }
            // On the end date the page is not advanced. On any other day it goes up by one, so
            // page 0 becomes 1 and the next pack queries the following day.
            if (searchDate.isEqual(bankBalanceRequest.getEndDate())) {
                setLastPage(true);
            } else {
                setCurrentPage(Integer.parseInt(currentPage) + 1);
            }
        } catch (Exception e) {
            // A failure inside the try is kept on the entry rather than thrown, and in that case
            // the page is not advanced.
            info.setError(e.getMessage());
        }
        balances.add(info);
        return new EBBankBalanceResponse(balances);
    }

    @Override
    public LocalDate limitDate() {
        return null;
    }

    @Override
    public String getDeveloper() {
        return "Sam Roe";
    }

    @Override
    public String getBizCode() {
        return "queryHistoryCurrentBalance1_1Op";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("历史余额查询", "HistoryBalanceImpl_0", "ebg-aqap-banks-bosh-dc", new Object[0]);
    }

    @Override
    public int queryDays() {
        // Each query spans one day, matching the single DATE that pack sends.
        return 1;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Same servlet path and User-Agent header as the current balance service.
        factory.setUri("/CM/APIReqServlet");
        factory.setHttpHeader("User-Agent","MSIE");
    }
}
