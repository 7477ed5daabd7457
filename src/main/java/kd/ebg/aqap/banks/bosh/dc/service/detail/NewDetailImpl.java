/*
 * Runs a paged account-transaction query and maps each page into detail records. pack sends the
 * account, date range, a fixed query type and the page number, which is the stored page plus one.
 * On later pages it resends the total line count, local line count and query serial number that
 * parse saved into the request context from the previous reply. parse rejects any code but "0"
 * with the bank's message, compares TotLineNum with pages of 50 to advance the page counter or
 * mark the last page, and then maps each opResult record into a DetailInfo. It also adds
 * history-format keys (CDFG as 1/2, FSJE, YUER, DFZH, T24F) to each record's JSON. Each page needs
 * pack and then parse, because parse advances the page that pack reads.
 */
package kd.ebg.aqap.banks.bosh.dc.service.detail;

import com.alibaba.fastjson.JSONObject;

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
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.detail.utils.DetailSysFiled;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class NewDetailImpl extends AbstractDetailImpl implements IHisDetail, IDetail {

    @Override
    public String pack(BankDetailRequest request) {
        Element reqParam = new Element("ReqParam");
        BankAcnt acnt = request.getHeader().getAcnt();//账户
        JDomUtils.addChild(reqParam, "AcctNo", acnt.getAccNo());
        JDomUtils.addChild(reqParam, "BeginDate", LocalDateUtil.formatDate(request.getStartDate()));
        JDomUtils.addChild(reqParam, "EndDate", LocalDateUtil.formatDate(request.getEndDate()));
        // parse's paging test also counts 50 rows per page.
        JDomUtils.addChild(reqParam, "QryTp", "P(50)");
        // The stored page is one behind the page sent: stored "0" sends CrnPgNo 1, and after parse
        // sets 1, the next pack sends 2.
        int currentPage=Integer.parseInt(this.getCurrentPage())+1;
        JDomUtils.addChild(reqParam, "CrnPgNo", currentPage+"");//当前页号1-∞

        // The first page sends the three continuation elements empty; later pages echo the values
        // that parse saved in the request context.
        if(currentPage!=1){
            JDomUtils.addChild(reqParam, "TotLineNum", RequestContextUtils.getRunningParam("TotLineNum"));
            JDomUtils.addChild(reqParam, "LclTotLineNum", RequestContextUtils.getRunningParam("LclTotLineNum"));
            JDomUtils.addChild(reqParam, "QrySrlNo", RequestContextUtils.getRunningParam("QrySrlNo"));
        }else{
            JDomUtils.addChild(reqParam, "TotLineNum");
            JDomUtils.addChild(reqParam, "LclTotLineNum");
            JDomUtils.addChild(reqParam, "QrySrlNo");
        }
        String packAll = Packer.packAllInOne(Sequence.gen18Sequence(), reqParam);
        // 去除回车换行符号
        packAll = packAll.replaceAll("\r", "").replaceAll("\n", "");
        String session = LoginAndOut.login4GetSession();
        // The operation name comes from getBizCode, and a fresh login session is taken on every
        // pack.
        return Packer.getCommonBizReqData(session, getBizCode(), packAll);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String responseStr) {
        BankResponse rsp = Parser.parseResponse(responseStr);
        String rspCode = rsp.getResponseCode();
        // Unlike the history query, there is no empty-result shortcut: any code but "0" throws
        // with the bank's message.
        if (!"0".equals(rspCode)) {
            throw EBExceiptionUtil.serviceException(rsp.getResponseMessage());
        }
        Element root = JDomUtils.string2Root(responseStr,"GBK");
        Element opRep = root.getChild("opRep");
        Element opResult = opRep.getChild("opResult");
        String totLineNum = ParserUtils.checkUnNullableElementUnTrim(opResult, "TotLineNum");
        // Paging check with total 120: cur 1 gives 50<120, so more pages; cur 2 gives 100<120, so
        // more; cur 3 gives 150, which is not below 120, so this is the last page. A total of
        // exactly 100 ends at cur 2.
        int cur=Integer.parseInt(this.getCurrentPage())+1;
        int total = Integer.parseInt(totLineNum);
        if(cur*50 < total){//分页查询
            // Stores the page just read, so the next pack asks for cur+1.
            this.setCurrentPage(cur);
            //总行数
            RequestContextUtils.setRunningParam("TotLineNum",totLineNum);
            //本次查询行数
            String lclTotLineNum = ParserUtils.checkUnNullableElementUnTrim(opResult,"LclTotLineNum");
            RequestContextUtils.setRunningParam("LclTotLineNum",lclTotLineNum);
            //查询流水号
            String qrySrlNo = opResult.getChildTextTrim("QrySrlNo");
            RequestContextUtils.setRunningParam("QrySrlNo",qrySrlNo);
        }else{
            this.setLastPage(true);
        }
        Element opResultSet = opRep.getChild("opResultSet");
        // Only children named opResult count as records.
        List<Element> list = opResultSet.getChildren("opResult");
        List<DetailInfo> details = new ArrayList<>(16);
        // The account comes from request.getAcnt() here, while pack reads it from the request
        // header.
        BankAcnt acnt = bankDetailRequest.getAcnt();
        for (int i = 0; i < list.size(); i++) {
            Element element = list.get(i);

            String CDFG = ParserUtils.getUnNullElementTextValue(element, "DbCrdtFlg",
                    ResManager.loadKDString("借贷方标志", "TodayDetailImpl_5", "ebg-aqap-banks-bosh-dc", new Object[0]));
            String FSJE = ParserUtils.getUnNullElementTextValue(element, "Amount",
                    ResManager.loadKDString("交易金额", "TodayDetailImpl_6", "ebg-aqap-banks-bosh-dc", new Object[0]));

            String PATI = element.getChildTextTrim("Summary");//"PATI",
            String transDate = element.getChildTextTrim("TransDate");//"JYRQ",
            String transTime = element.getChildTextTrim("TransTime");//"FSSJ",
            String DFZH = element.getChildTextTrim("OppAcctNo");// "DFZH",
            String DFHM = element.getChildTextTrim("OppAcctNm");// "DFHM",
            String YUER = element.getChildTextTrim("Balance");// "YUER",
            String YOTU = element.getChildTextTrim("FundUsage");// "YOTU",
            String BEZH = element.getChildTextTrim("Remark");// "BEZH");
            String Ccy = element.getChildTextTrim("Ccy");
            DetailInfo detail = new DetailInfo();
            detail.setAccName(acnt.getAccName());//账户户名
            detail.setAccNo(acnt.getAccNo());//账户账号
            detail.setOppAccName(DFHM);            //对方户名
            detail.setOppAccNo(DFZH);               //对方账号
            // Flags are letters here, "D" and "C"; any other value throws below.
            String DebitFlag = "D";
            String CreditFlag = "C";


            // An empty amount is rejected with its own message before the BigDecimal is built.
            if (StringUtils.isEmpty(FSJE)) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行未返回金额字段", "NewDetailImpl_0",
                        "ebg-aqap-banks-bosh-dc", new Object[0]));
            } else {
                BigDecimal amt = new BigDecimal(FSJE);
                if (DebitFlag.equals(CDFG)) {
                    detail.setDebitAmount(amt);         //借方金额
                    detail.setCreditAmount(new BigDecimal("0.00"));        //贷方金额
                } else if (CreditFlag.equals(CDFG)) {
                    detail.setCreditAmount(amt);            //贷方金额
                    detail.setDebitAmount(new BigDecimal("0.00"));          //借方金额
                } else {
                    throw EBExceiptionUtil.serviceException(
                            String.format(ResManager.loadKDString("返回借贷方标志值异常(非%1$s/%2$s):%3$s。", "TodayDetailImpl_11", "ebg-aqap-banks-bosh-dc", new Object[0]), CreditFlag, DebitFlag, CDFG));
                }
            }

            if (!StringUtils.isEmpty(YUER)) {
                detail.setBalance(new BigDecimal(YUER));                //账户余额
            }

            LocalDateTime transTime1 = null;
            try {
                // There is no unit stripping here: TransDate must be yyyyMMdd and TransTime must
                // be HHmmss exactly, so "093015" parses but "9:30:15" fails and is wrapped as a
                // date error.
                transTime1 = LocalDateTime.parse(transDate + transTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));//交易时间
                detail.setTransDate(transTime1.toLocalDate());
                detail.setTransTime(transTime1);
            } catch (Exception ex) {
                throw EBExceiptionUtil.serviceException(
                        ResManager.loadKDString("返回报文中当日交易明细的日期不正确。", "TodayDetailImpl_8", "ebg-aqap-banks-bosh-dc", new Object[0]), ex);
            }

            String bankDetailSeqId = null;
            // Same return-flag rule as the history query: the remark comes before the usage text,
            // and only the last 13 characters are kept.
            if (!StringUtils.isEmpty(BEZH) && BEZH.indexOf("@KD") != -1) {
                bankDetailSeqId = BEZH.substring(0, BEZH.indexOf("@KD")); // "备注"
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
            if (!StringUtils.isEmpty(YOTU)) {
                detail.setExplanation(YOTU); //摘要信息
            } else {
                detail.setExplanation(PATI); //摘要信息
            }

            // Currency is taken from each record's Ccy, not from the request.
            detail.setCurrency(Ccy);

            String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(element);

            JSONObject jsonObject = JSONObject.parseObject(jsonStr);

            // These keys copy the history format: JYRQ_P from the parsed date, CDFG as "1" for
            // debit and "2" for credit.
            jsonObject.put("JYRQ_P", LocalDateUtil.formatDate(detail.getTransDate(),"yyyyMMdd"));
            jsonObject.put("rCDFG", DebitFlag.equals(CDFG) ? "D" : "C");
            jsonObject.put("CDFG",DebitFlag.equals(CDFG) ?"1":"2");
            if (!StringUtils.isEmpty(YUER)) {
                // setScale(2) without a rounding mode pads "10.5" to "10.50" but throws
                // ArithmeticException for values like "10.123".
                BigDecimal yue = new BigDecimal(YUER).setScale(2);//账户余额
                jsonObject.put("YUER",yue.toPlainString());
            }
            BigDecimal fs = new BigDecimal(FSJE).setScale(2);
            jsonObject.put("FSJE", fs.toPlainString());
            jsonObject.put("DFZH", DFZH);
            // CoreTxnSrlNo fills both the T24F key and the bank detail number.
            jsonObject.put("T24F", element.getChildTextTrim("CoreTxnSrlNo"));
            detail.setJsonMap(jsonObject.toJSONString());
            detail.setBankDetailNo(element.getChildTextTrim("CoreTxnSrlNo"));//核心交易序号
            // The receipt number uses the final JSON, so it comes after all the keys are put.
            String receiptNo = MatchRule.getInstance().getReceiptNo(acnt.getAccNo(), detail.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE), jsonObject.toJSONString());
            detail.setReceiptNo(receiptNo);

            details.add(detail);
        }

        EBBankDetailResponse response = new EBBankDetailResponse();
        response.setDetails(details);
        return response;
    }

    @Override
    public String getDeveloper() {
        return "developer_b";
    }

    @Override
    public String getBizCode() {
        return "MCAcctTxnRcrdPageQry1_1Op";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean isSupportPage() {
        // Reports paging support, which the page counter and last-page flag in pack and parse rely
        // on.
        return true;
    }

    @Override
    public boolean match(BankDetailRequest request) {
        // Applies only when the new-detail switch is on, the inverse of HistoryDetailImpl.match.
        return BankBusinessConfig.isChooseNewDetail();
    }
    @Override
    public void configFactory(ConnectionFactory factory) {
        // Same endpoint and User-Agent as the history query, set after the parent setup.
        super.configFactory(factory);
        factory.setUri("/CM/APIReqServlet");
        factory.setHttpHeader("User-Agent", "MSIE");
    }
}
