/*
 * Builds the bank's request for one account's current-day transaction details and turns the XML
 * reply into DetailInfo records. pack logs in for a fresh session on every call. It wraps the
 * account number and two fixed values into a sequenced message and picks one of two operation
 * names from a config switch. parse first treats two specific response codes as "no details".
 * Otherwise it requires code "0" and that the returned account matches the requested one, then
 * converts each result-set element into a detail with amounts, balance, time, a KDRetFlag marker
 * and a receipt number. configFactory sets the servlet path, and match picks this implementation
 * only while the new-detail option is off.
 */
package kd.ebg.aqap.banks.bosh.dc.service.detail;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bosh.dc.service.login.LoginAndOut;
import kd.ebg.aqap.banks.bosh.dc.utils.Packer;
import kd.ebg.aqap.banks.bosh.dc.utils.Parser;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.detail.utils.DetailSysFiled;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * @Description:今日明细查询
 */
public class TodayDetailImpl extends AbstractDetailImpl implements IDetail {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(TodayDetailImpl.class);

    @Override
    public String getDeveloper() {
        return "sample developer";
    }

    @Override
    public String getBizCode() {
        return "queryDailyCurrentList1_1Op";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("今日明细","TodayDetailImpl_0","ebg-aqap-banks-bosh-dc",
                new Object[0]);
    }

    /**
     * Every call performs a full login before the body is built, so a login failure throws here
     * and no request string is produced.
     */
    @Override
    public String pack(BankDetailRequest request) {
        Element ReqParam = new Element("ReqParam");
        BankAcnt acnt = request.getHeader().getAcnt();
        JDomUtils.addChild(ReqParam, "ACNO", acnt.getAccNo());

        JDomUtils.addChild(ReqParam, "MIFS", "0");
        JDomUtils.addChild(ReqParam, "MAFS", "9999999999.99");
        //packer
        String packAll = Packer.packAllInOne(Sequence.gen18Sequence(), ReqParam);
        // Carriage returns and line feeds are stripped so the packed XML travels as a single line
        // inside the request data.
        packAll = packAll.replaceAll("\r", "").replaceAll("\n", "");
        String session = LoginAndOut.login4GetSession();

        String opName = "queryDailyCurrentList1_1Op";
        // When the switch is on, the alternative operation name replaces the default one that
        // matches getBizCode.
        if(BankBusinessConfig.isChooseFzDetail()){
            opName = "queryDailyCurrentListNEW1_1Op";
        }
        return Packer.getCommonBizReqData(session, opName, packAll);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        BankResponse rsp = Parser.parseResponse(responseStr);
        String rspCode = rsp.getResponseCode();
        // Code C6666 or 10510206 yields an empty detail list only when Parser.canSearBalance
        // accepts the request. Any other code falls through to checkRspCode, which expects "0".
        if (("C6666".equals(rspCode)||"10510206".equals(rspCode))
                && Parser.canSearBalance(request)) {
            logger.info("银行返回响应码'C6666',认为没有交易明细发生");
            EBBankDetailResponse response = new EBBankDetailResponse();
            response.setDetails(Lists.newArrayListWithCapacity(1));
            return response;
        }
        ParserUtils.checkRspCode(rsp, "0");
        // The raw reply is read again as GBK-encoded XML to reach opRep, separately from the
        // BankResponse built above.
        Element root = JDomUtils.string2Root(responseStr, "GBK");
        Element opRep = root.getChild("opRep");
        Element opResult = opRep.getChild("opResult");
        String ACNO = ParserUtils.getUnNullElementTextValue(opResult, "ACNO", ResManager.loadKDString("账号", "TodayDetailImpl_1", "ebg-aqap-banks-bosh-dc", new Object[0]));
        BankAcnt acnt = request.getHeader().getAcnt();
        // A reply for a different account aborts the whole parse, so no details from another
        // account are returned.
        if (!ACNO.equals(acnt.getAccNo())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("请求账号%1$s和银行返回账号%2$s不一致", "BalanceImpl_10", "ebg-aqap-banks-bosh-dc", new Object[0]), acnt.getAccNo(), ACNO));
        }

        Element opResultSet = opRep.getChild("opResultSet");
        List<Element> list = opResultSet.getChildren();
        List<DetailInfo> details = new ArrayList<>(16);
        // One DetailInfo is produced per child of opResultSet, in reply order. An empty set
        // returns an empty list.
        for (int i = 0; i < list.size(); ++i) {
            Element element = list.get(i);
            String CDFG = ParserUtils.getUnNullElementTextValue(element,
                    "CDFG",
                    ResManager.loadKDString("借贷方标志", "TodayDetailImpl_5", "ebg-aqap-banks-bosh-dc", new Object[0]));
            String FSJE = ParserUtils.getUnNullElementTextValue(element,
                    "FSJE",
                    ResManager.loadKDString("交易金额", "TodayDetailImpl_6", "ebg-aqap-banks-bosh-dc", new Object[0]));
            String PATI = element.getChildTextTrim("PATI");
            String FSSJ = element.getChildTextTrim("FSSJ"); //发生时间
            String DFZH = element.getChildTextTrim("DFZH"); //对方账号
            String DFHM = element.getChildTextTrim("DFHM"); //对方户名
            String YUER = element.getChildTextTrim("YUER"); //余额
            String YOTU = element.getChildTextTrim("YOTU");
            String BEZH = element.getChildTextTrim("BEZH"); //备注

            DetailInfo detail = new DetailInfo();
            detail.setAccName(acnt.getAccName());
            detail.setAccNo(acnt.getAccNo());

            detail.setOppAccName(DFHM);
            detail.setOppAccNo(DFZH);

            String s_debitFlag = "1";
            String s_creditFlag = "2";
            // FSJE must be plain decimal text, or new BigDecimal throws NumberFormatException.
            BigDecimal amt = new BigDecimal(FSJE);
            // Flag "1" fills the debit amount and "2" the credit amount, with the other side set
            // to 0.00. Any other flag value aborts the whole parse.
            if (s_debitFlag.equals(CDFG)) {
                detail.setDebitAmount(amt);
                detail.setCreditAmount(new BigDecimal("0.00"));
            } else if (s_creditFlag.equals(CDFG)) {
                detail.setCreditAmount(amt);
                detail.setDebitAmount(new BigDecimal("0.00"));
            } else {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("返回借贷方标志值异常(非%1$s/%2$s):%3$s。", "TodayDetailImpl_11", "ebg-aqap-banks-bosh-dc", new Object[0]), s_creditFlag, s_debitFlag, CDFG));
            }
            // The balance stays unset when YUER is missing or empty.
            if (!StringUtils.isEmpty(YUER)) {
                detail.setBalance(new BigDecimal(YUER));
            }
            LocalDateTime transTime = null;
            try {
                // 当天日期 + 发生时间(去掉冒号) + 00秒
                transTime = LocalDateTime.parse(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) +  FSSJ.replaceAll(":","")+"00", DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                detail.setTransDate(transTime.toLocalDate());
                detail.setTransTime(transTime);
            } catch (Exception ex) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("返回报文中当日交易明细的日期不正确。", "TodayDetailImpl_8", "ebg-aqap-banks-bosh-dc", new Object[0]), ex);
            }
            String bankDetailSeqId = null;
            // BEZH is checked before YOTU. The text before the first "@KD" is kept, cut to its
            // last 13 characters. For example, "ABCDEFGHIJKLMNOP@KD" gives "DEFGHIJKLMNOP".
            if (!StringUtils.isEmpty(BEZH) && BEZH.indexOf("@KD") != -1) {
                bankDetailSeqId = BEZH.substring(0, BEZH.indexOf("@KD"));
                if (bankDetailSeqId.length() > 13) {
                    bankDetailSeqId = bankDetailSeqId.substring(bankDetailSeqId.length() - 13);
                }
                DetailSysFiled.set(detail, "KDRetFlag", bankDetailSeqId);
            } else if (!StringUtils.isEmpty(YOTU) && YOTU.indexOf("@KD") != -1) {
                    bankDetailSeqId = YOTU.substring(0, YOTU.indexOf("@KD"));
                    if (bankDetailSeqId.length() > 13) {
                        bankDetailSeqId = bankDetailSeqId.substring(bankDetailSeqId.length() - 13);
                    }
                    DetailSysFiled.set(detail, "KDRetFlag", bankDetailSeqId);
            }

            // YOTU takes priority as the explanation, and PATI is used only when YOTU is empty.
            if (! StringUtils.isEmpty(YOTU)){
                detail.setExplanation(YOTU);
            }else {
                detail.setExplanation(PATI);
            }

            detail.setCurrency(request.getBankCurrency());
            // The structured JSON of the element gains JYRQ_P (the derived date as yyyyMMdd) and
            // rCDFG. rCDFG is "D" for flag "1" and otherwise "C", which here can only mean flag
            // "2".
            String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(element);
            JSONObject jsonObject = JSONObject.parseObject(jsonStr);
            jsonObject.put("JYRQ_P", LocalDateUtil.formatDate(detail.getTransDate(),"yyyyMMdd"));
            jsonObject.put("rCDFG",s_debitFlag.equals(CDFG)?"D":"C");
            detail.setJsonMap(jsonObject.toJSONString());
            // T24F is optional, so the bank detail number may be null.
            detail.setBankDetailNo(element.getChildTextTrim("T24F"));
            // 设置回单唯一标识
            String receiptNo = MatchRule.getInstance().getReceiptNo(acnt.getAccNo(), detail.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE), jsonObject.toJSONString());
            detail.setReceiptNo(receiptNo);
            details.add(detail);
        }
        EBBankDetailResponse response = new EBBankDetailResponse();
        response.setDetails(details);
        return response;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Detail requests go to the plain request servlet, while login uses the session servlet in
        // LoginAndOut.
        factory.setUri("/CM/APIReqServlet");
        factory.setHttpHeader("User-Agent", "MSIE");
    }

    @Override
    public boolean match(BankDetailRequest request) {
        // The choice is made only from configuration, and the request itself is not inspected.
        return !BankBusinessConfig.isChooseNewDetail();
    }
}
