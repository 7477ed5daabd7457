/*
 * Sends a salary batch of up to 1000 payments as an uploaded file instead of the normal request
 * path. doBiz replaces the base flow: pack builds the file content with PayPacker, a file name and
 * an upload URL carrying a login session, and wraps them with the signing host and port in a
 * ReqParam packet. FileUpload sends that packet, and parse marks the items SUBMITED or UNKNOWN
 * from the reply code. match always returns false, so matching alone never picks this class;
 * results are polled through QueryPaymentImpl.
 */
package kd.ebg.aqap.banks.bosh.dc.service.payment.salary;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.service.login.LoginAndOut;
import kd.ebg.aqap.banks.bosh.dc.service.proxy.FileUpload;
import kd.ebg.aqap.banks.bosh.dc.utils.Packer;
import kd.ebg.aqap.banks.bosh.dc.utils.Parser;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class PaymentImpl extends AbstractPayImpl implements IPay {
    private static final EBGLogger log = EBGLogger.getInstance().getLogger(PaymentImpl.class);


    public String getDeveloper() {
        return "dev_alpha";
    }

    public String getBizCode() {
        return "APIUploadUNFileServlet";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("工资接口", "PaymentImpl_1", "ebg-aqap-banks-bosh-dc", new Object[0]);
    }


    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // 拼接发送参数
        String fileContent = PayPacker.packPay(paymentInfos);
        //获取文件名
        String customerNo = RequestContextUtils.getBankParameterValue("USER_ID");
        String bankBatchSeqId = paymentInfos.get(0).getBankBatchSeqId();
        // The file name is the USER_ID bank parameter, "_012_" and the batch sequence id, so
        // customer "C1" with batch "B9" gives "C1_012_B9.txt".
        String fileName = customerNo + "_012_" + bankBatchSeqId + ".txt";
        // 组装url
        String session = LoginAndOut.login4GetSession();
        StringBuilder urlBuilder = new StringBuilder();
        // The upload URL is plain http built from the ip and exchangePort bank parameters, with
        // the new session id and the batch sequence id as serialNo in the query string.
        urlBuilder.append("http://").append(RequestContextUtils.getBankParameterValue("ip")).append(":").append(
                RequestContextUtils.getBankParameterValue("exchangePort")).append(
                "/CM/APIUploadUNFileServlet?dse_sessionId=").append(session).append("&").append(
                "serialNo").append("=").append(bankBatchSeqId);

        Element reqParam = new Element("ReqParam");
        JDomUtils.addChild(reqParam, "URL", urlBuilder.toString());
        JDomUtils.addChild(reqParam, "fileContent", fileContent);
        JDomUtils.addChild(reqParam, "fileName", fileName);
        JDomUtils.addChild(reqParam, "bizType", "uploadFile");
        JDomUtils.addChild(reqParam, "serialNo", bankBatchSeqId);
        // 签名参数
        JDomUtils.addChild(reqParam, "verifyIp", RequestContextUtils.getBankParameterValue("ip"));
        JDomUtils.addChild(reqParam, "verifyPort",
                RequestContextUtils.getBankParameterValue("signPort"));

        return Packer.packAllInOne(paymentInfos.get(0).getBankBatchSeqID(), reqParam);

    }

    @Override
    public boolean match(PaymentInfo info) {
        // Never matches on its own, so payments reach this class only when it is chosen some other
        // way.
        return false;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPaymentImpl.class;
    }

    // 此类重写了doBiz方法，通过文件上传发送请求
    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        // pack must run first because FileUpload takes the finished packet string as its request;
        // the raw reply string then goes straight to parse.
        FileUpload fileUpload = new FileUpload();
        fileUpload.setRequestPacketStr(pack(request));
        String res = fileUpload.doBiz();
        return parse(request, res);
    }

    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();

        BankResponse rsp = Parser.parseResponse(responseStr);
        // A non-"0" reply code leaves the whole batch UNKNOWN with the bank's code and message,
        // and "0" marks it SUBMITED, the same mapping PayParser uses.
        if (!"0".equals(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("交易未确认", "PayParser_0", "ebg-aqap-banks-bosh-dc", new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED,
                    ResManager.loadKDString("已提交银行", "PayParser_1", "ebg-aqap-banks-bosh-dc", new Object[0]), "", "");
        }
        EBBankPayResponse response = new EBBankPayResponse();
        response.setPaymentInfos(paymentInfos);
        return response;
    }

    public int getBatchSize() {
        // Up to 1000 payments go into one file, each becoming one detail line from PayPacker.
        return 1000;
    }

}
