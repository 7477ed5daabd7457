/*
 * Fetches the bank's result file for a salary batch and turns each result row into a payment
 * state. doBiz passes the packet from pack to FileDownLoad and hands the reply to parse. pack logs
 * in for a fresh session and builds a download URL plus a ReqParam element with the file name,
 * URL, bizType and a new serial. parse reads the reply code: "0" sends the file text to
 * downLoadAndParseFile, "0004" and other codes set a batch-wide state. Rows are matched to
 * payments through each payment's bosh_serialNo system field.
 */
package kd.ebg.aqap.banks.bosh.dc.service.payment.salary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.service.login.LoginAndOut;
import kd.ebg.aqap.banks.bosh.dc.service.proxy.FileDownLoad;
import kd.ebg.aqap.banks.bosh.dc.utils.Packer;
import kd.ebg.aqap.banks.bosh.dc.utils.Parser;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QueryPaymentImpl extends AbstractQueryPayImpl implements IQueryPay {
    private static final EBGLogger log = EBGLogger.getInstance().getLogger(QueryPaymentImpl.class);

    @Override
    public String getDeveloper() {
        return "dev_user01";
    }

    @Override
    public String getBizCode() {
        return "APIDownLoadUNFileServlet";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("工资查询接口", "QueryPaymentImpl_1", "ebg-aqap-banks-bosh-dc");
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // Each pack call logs in again, so every query carries its own dse_sessionId in the URL.
        String session = LoginAndOut.login4GetSession();
        StringBuilder urlBuilder = new StringBuilder();

        // Only the first payment's batch id is read, so the whole request is treated as a single
        // bank batch.
        String batchNo = paymentInfos.get(0).getBankBatchSeqID();
        // The same generated serial goes into both the URL and the serialNo child, so both parts
        // of the packet carry one value.
        String serialNo = Sequence.gen16Sequence();
        urlBuilder.append("http://").append(RequestContextUtils.getBankParameterValue("ip")).append(":").append(RequestContextUtils.getBankParameterValue("exchangePort")).append("/CM/APIDownLoadUNFileServlet?dse_sessionId=").append(session).append("&").append("batchNo").append("=").append(batchNo).append("&").append("type").append("=").append("012").append("&").append("serialNo").append("=").append(serialNo);
        Element reqParam = new Element("ReqParam");
        String split = "_";
        String bankBatchSeqId = paymentInfos.get(0).getBankBatchSeqId();
        String customerId = RequestContextUtils.getBankParameterValue("USER_ID");
        // With USER_ID "C1" and batch id "B9", this gives "C1_012_B9_ret.txt".
        String fileName = customerId + split + "012" + split + bankBatchSeqId + split + "ret.txt";
        JDomUtils.addChild(reqParam, "fileName", fileName);
        JDomUtils.addChild(reqParam, "URL", urlBuilder.toString());
        JDomUtils.addChild(reqParam, "bizType", "downloadFile");
        JDomUtils.addChild(reqParam, "serialNo", serialNo);
        return Packer.packAllInOne(paymentInfos.get(0).getBankBatchSeqID(), reqParam);
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        FileDownLoad fileDownload = new FileDownLoad();
        // Packing happens inside doBiz, so each query run gets a new session and serial.
        fileDownload.setRequestPacketStr(pack(request));
        String res = fileDownload.doBiz();
        return parse(request, res);
    }

    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        BankResponse rsp = Parser.parseResponse(responseStr);
        // Only code "0" leads to per-row states; the other branches give every payment in the
        // request the same state and pass on the bank's code and message.
        if ("0".equals(rsp.getResponseCode())) {
            Element root = JDomUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
            Element opRep = root.getChild("opRep");
            String fileContent = opRep.getChildText("fileContent");
            downLoadAndParseFile(request, fileContent);
        } else if ("0004".equals(rsp.getResponseCode())) {
            // "0004" leaves the whole batch in SUBMITED rather than a final state.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, PaymentState.SUBMITED.getCnName(), rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, PaymentState.UNKNOWN.getCnName(), rsp.getResponseCode(), rsp.getResponseMessage());
        }
        EBBankPayResponse response = new EBBankPayResponse();
        // The response carries the same PaymentInfo list that came in with the request, with its
        // states updated in place.
        response.setPaymentInfos(paymentInfos);
        return response;
    }

    private void downLoadAndParseFile(BankPayRequest request, String fileContent) {
        log.info("开始解析文件内容==" + fileContent);
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        String newLine = "\n";
        String separator = "|";
        // If two payments share a serial, the later one replaces the earlier in the map, and only
        // it gets updated.
        Map<String, PaymentInfo> paymentInfoMap = new HashMap<>(16);
        for (PaymentInfo paymentInfo : paymentInfos) {
            String serialNo = PaymentInfoSysFiled.get(paymentInfo, "bosh_serialNo");
            paymentInfoMap.put(serialNo, paymentInfo);
        }
        // first line is the header, result rows follow
        String[] lineStr = StringUtils.split(fileContent, newLine);
        for (int i = 1; i < lineStr.length; i++) {
            // Pattern.quote is needed because "|" is a regex metacharacter, and limit -1 keeps
            // trailing empty fields; "S1|a|b|c|d|e|0000|" splits into 8 fields, so field 7 is "".
            String[] payStatusArray = lineStr[i].split(Pattern.quote(separator), -1);
            // Column 0 holds the serial, column 6 the status and column 7 the message.
            String serialNo = payStatusArray[0];
            String status = payStatusArray[6];
            String msg = payStatusArray[7];
            PaymentInfo paymentInfo = paymentInfoMap.get(serialNo);

            // A row with an unknown serial is only logged, and a payment with no row keeps
            // whatever state it had.
            if (paymentInfo == null) {
                log.info("serialNo编号为{}不存在", serialNo);
            } else if ("0000".equals(status)) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, PaymentState.SUCCESS.getCnName(), status, msg);
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, PaymentState.FAIL.getCnName(), status, msg);
            }
        }
    }

    @Override
    public int getBatchSize() {
        // Requests are capped at 1000 payments per query.
        return 1000;
    }
}
