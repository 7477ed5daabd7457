/*
 * Builds the bank's history transaction-detail query and turns the reply into detail records. pack
 * writes a ReqParam XML with the account, date range and fixed amount bounds, wraps it with a
 * fresh sequence number, logs in for a session and picks the operation name from a config switch.
 * parse checks the response code, requires the returned account to equal the requested one, and
 * maps each result-set child into a DetailInfo with amounts, balance, transaction time, a return
 * flag and structured JSON used to derive a receipt number. match returns true only when the
 * new-detail switch is off.
 */
package kd.ebg.aqap.banks.bosh.dc.service.detail;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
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
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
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
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class HistoryDetailImpl extends AbstractDetailImpl implements IHisDetail {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(HistoryDetailImpl.class);


    @Override
    public String getDeveloper() {
        return "developer_a";
    }

    @Override
    public String getBizCode() {
        // Same operation name pack sends by default; when the Fz detail option is on, pack sends a
        // different name while this value stays unchanged.
        return "queryHistoryCurrentList1_1Op";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("历史明细", "HistoryDetailImpl_0",
                "ebg-aqap-banks-bosh-dc", new Object[0]);
    }

    @Override
    public String pack(BankDetailRequest request) {

        // 拼业务报文
        Element reqParam = new Element("ReqParam");
        JDomUtils.addChild(reqParam, "ACNO", request.getHeader().getAcnt().getAccNo());
        // Dates go out as yyyyMMdd digits with no separators.
        JDomUtils.addChild(reqParam, "QSRQ", request.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(reqParam, "ZZRQ", request.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        // Fixed amount bounds, so only transactions between 0 and 9999999999.99 are requested.
        JDomUtils.addChild(reqParam, "MIFS", "0");
        JDomUtils.addChild(reqParam, "MAFS", "9999999999.99");
        String packAll = Packer.packAllInOne(Sequence.gen18Sequence(), reqParam);
        // 去除回车换行符号
        packAll = packAll.replaceAll("\r", "").replaceAll("\n", "");
        // A login runs on every pack, and its session is embedded in the request text.
        String session = LoginAndOut.login4GetSession();
        String opName = "queryHistoryCurrentList1_1Op";
        // The config switch replaces the operation name with the NEW variant; the parameters stay
        // the same.
        if(BankBusinessConfig.isChooseFzDetail()){
            opName = "queryHistoryCurrentListNEW1_1Op";
        }
        return Packer.getCommonBizReqData(session, opName, packAll);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        BankResponse rsp = Parser.parseResponse(responseStr);
        String rspCode = rsp.getResponseCode();

        // Either code, when Parser.canSearBalance accepts the request, yields an empty detail list
        // instead of an error; when it does not, these codes fall through to the code check below.
        if (("C6666".equals(rspCode) || "10510206".equals(rspCode))&& Parser.canSearBalance(request)) {
            logger.info("银行返回响应码'C6666',认为没有交易明细发生");
            EBBankDetailResponse response = new EBBankDetailResponse();
            response.setDetails(Lists.<DetailInfo>newArrayList());
            return response;
        }
        // From here on the response code must be "0".
        ParserUtils.checkRspCode(rsp, "0");


        // The raw reply is parsed again as GBK XML to reach opRep, opResult and opResultSet.
        Element root = JDomUtils.string2Root(responseStr, "GBK");
        Element opRep = root.getChild("opRep");
        Element opResult = opRep.getChild("opResult");

        String ACNO = ParserUtils.getUnNullElementTextValue(opResult, "ACNO",
                ResManager.loadKDString("账号", "HistoryDetailImpl_1", "ebg-aqap-banks-bosh-dc", new Object[0]));
        BankAcnt acnt = request.getHeader().getAcnt();
        // A reply for a different account is rejected, so its details are never attributed to the
        // requested account.
        if (!ACNO.equals(acnt.getAccNo())) {
            throw EBExceiptionUtil.serviceException(
                    String.format(
                            ResManager.loadKDString("请求账号%1$s和银行返回账号%2$s不一致", "BalanceImpl_10",
                                    "ebg-aqap-banks-bosh-dc", new Object[0]),
                            acnt.getAccNo(), ACNO));
        }

        Element opResultSet = opRep.getChild("opResultSet");

        // Every child of opResultSet counts as one record, whatever its element name.
        List<Element> list = opResultSet.getChildren();

        List<DetailInfo> details = new ArrayList<>(16);
        for (int i = 0; i < list.size(); i++) {
            Element element = list.get(i);

            // Only the flag and amount are required; the other fields below may be null.
            String CDFG = ParserUtils.getUnNullElementTextValue(element, "CDFG",
                    ResManager.loadKDString("借贷方标志", "HistoryDetailImpl_5", "ebg-aqap-banks-bosh-dc", new Object[0]));
            String FSJE = ParserUtils.getUnNullElementTextValue(element, "FSJE",
                    ResManager.loadKDString("交易金额", "HistoryDetailImpl_6", "ebg-aqap-banks-bosh-dc", new Object[0]));

            String JYRQ = element.getChildTextTrim("JYRQ");
            String PATI = element.getChildTextTrim("PATI");
            String FSSJ = element.getChildTextTrim("FSSJ");
            String DFZH = element.getChildTextTrim("DFZH");
            String DFHM = element.getChildTextTrim("DFHM");
            String YUER = element.getChildTextTrim("YUER");
            String YOTU = element.getChildTextTrim("YOTU");
            String BEZH = element.getChildTextTrim("BEZH");
            DetailInfo detail = new DetailInfo();
            detail.setAccName(acnt.getAccName());//账户户名
            detail.setAccNo(acnt.getAccNo());//账户账号
            detail.setOppAccName(DFHM);            //对方户名
            detail.setOppAccNo(DFZH);               //对方账号


            // "1" means debit and "2" means credit; any other flag throws, so each record fills
            // exactly one side and sets the other to 0.00.
            String DebitFlag = "1";
            String CreditFlag = "2";
            detail.setCurrency(request.getBankCurrency());//币种

            // A non-numeric amount makes the BigDecimal constructor throw NumberFormatException,
            // which is not wrapped.
            BigDecimal amt = new BigDecimal(FSJE);
            if (DebitFlag.equals(CDFG)) {
                detail.setDebitAmount(amt);         //借方金额
                detail.setCreditAmount(new BigDecimal("0.00"));        //贷方金额
            } else if (CreditFlag.equals(CDFG)) {
                detail.setCreditAmount(amt);            //贷方金额
                detail.setDebitAmount(new BigDecimal("0.00"));          //借方金额
            } else {
                throw EBExceiptionUtil.serviceException(
                        String.format(ResManager.loadKDString("返回借贷方标志值异常(非%1$s/%2$s):%3$s。", "HistoryDetailImpl_16",
                                        "ebg-aqap-banks-bosh-dc", new Object[0]), CreditFlag, DebitFlag, CDFG));
            }
            // Balance is left unset when the bank sends none.
            if (!StringUtils.isEmpty(YUER)) {
                detail.setBalance(new BigDecimal(YUER));                //账户余额
            }

            // 去掉日期时间中的中文单位后解析交易时间
            try {
                // A null date or time raises NullPointerException here, which the catch reports as
                // an invalid date.
                JYRQ = JYRQ.replaceAll(ResManager.loadKDString("年", "HistoryDetailImpl_8", "ebg-aqap-banks-bosh-dc", new Object[0]), "")
                        .replaceAll(ResManager.loadKDString("月", "HistoryDetailImpl_9", "ebg-aqap-banks-bosh-dc", new Object[0]), "")
                        .replaceAll(ResManager.loadKDString("日", "HistoryDetailImpl_10", "ebg-aqap-banks-bosh-dc", new Object[0]), "");
                FSSJ = FSSJ.replaceAll(":", "")
                        .replaceAll(ResManager.loadKDString("时", "HistoryDetailImpl_11", "ebg-aqap-banks-bosh-dc", new Object[0]), "")
                        .replaceAll(ResManager.loadKDString("分", "HistoryDetailImpl_12", "ebg-aqap-banks-bosh-dc", new Object[0]), "");
                // Pads or cuts the time to six digits: "1230" becomes "123000", and "12:30:45"
                // becomes "123045" after the colons are removed.
                FSSJ = (FSSJ + "000000").substring(0, 6);


                LocalDateTime transTime =
                        LocalDateTime.parse(JYRQ + FSSJ, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));//交易时间
                detail.setTransDate(transTime.toLocalDate());
                detail.setTransTime(transTime);
            } catch (Exception ex) {
                throw EBExceiptionUtil.serviceException(
                        ResManager.loadKDString("返回报文中历史交易明细的日期不合法。", "HistoryDetailImpl_13",
                                "ebg-aqap-banks-bosh-dc", new Object[0]), ex);
            }

            String bankDetailSeqId = null;
            // The return flag is the text before "@KD" in the remark, or in the usage text if the
            // remark has none, and it is cut to its last 13 characters. For example,
            // "ABCDEFGHIJKLMNOP@KD1" yields the prefix of 16 characters, kept as "DEFGHIJKLMNOP".
            if (!StringUtils.isEmpty(BEZH) && BEZH.indexOf("@KD")!=-1) {
                bankDetailSeqId = BEZH.substring(0, BEZH.indexOf("@KD")); // "备注"
                if (bankDetailSeqId.length() > 13) {
                    bankDetailSeqId = bankDetailSeqId.substring(bankDetailSeqId.length() - 13);
                }
                DetailSysFiled.set(detail, "KDRetFlag", bankDetailSeqId);
            } else if (!StringUtils.isEmpty(YOTU) && YOTU.indexOf("@KD")!=-1) {
                bankDetailSeqId = YOTU.substring(0, YOTU.indexOf("@KD"));
                if (bankDetailSeqId.length() > 13) {
                    bankDetailSeqId = bankDetailSeqId.substring(bankDetailSeqId.length() - 13);
                }
                DetailSysFiled.set(detail, "KDRetFlag", bankDetailSeqId);
            }
            // The usage text takes priority over PATI as the explanation.
            if (!StringUtils.isEmpty(YOTU)) {
                detail.setExplanation(YOTU); //摘要信息
            } else {
                detail.setExplanation(PATI); //摘要信息
            }
            detail.setCurrency(request.getBankCurrency());

            // The JSON of the raw record gets JYRQ_P, the digit-only date left after the unit
            // characters are stripped, and rCDFG, which is D for flag "1" and otherwise C.
            String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(element);

            JSONObject jsonObject = JSONObject.parseObject(jsonStr);

            jsonObject.put("JYRQ_P", JYRQ);
            jsonObject.put("rCDFG", DebitFlag.equals(CDFG) ? "D" : "C");

            detail.setJsonMap(jsonObject.toJSONString());
            // The bank detail number comes from T24F and may be null.
            detail.setBankDetailNo(element.getChildTextTrim("T24F"));
            // The receipt number is derived from the account, the transaction date in yyyyMMdd and
            // the final JSON, so it must run after the JSON keys are added.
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
        // The parent setup runs first; the URI and User-Agent set here then override it.
        super.configFactory(factory);
        factory.setUri("/CM/APIReqServlet");
        factory.setHttpHeader("User-Agent", "MSIE");
    }

    @Override
    public boolean match(BankDetailRequest request) {
        // Opposite of NewDetailImpl.match, so exactly one of the two applies for a given switch
        // value.
        return !BankBusinessConfig.isChooseNewDetail();
    }
}
