/*
 * Uploads a salary batch to the bank as a signed multipart file and records whether the bank took
 * it. doBiz builds the file text with PayPacker and hashes its bytes with SHA-256. It signs the
 * hash, URL-encodes the signature, and puts it in the query string with a fresh session and the
 * batch id. It then sends the multipart body through sendMsg and gives the reply to PayParser.
 * match picks only pay_for_salary payments for this class, and defaultQueryClass names
 * QueryPaymentImpl for the status queries that follow.
 */
package kd.ebg.aqap.banks.bosh.dc.service.payment.salary;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.service.login.LoginAndOut;
import kd.ebg.aqap.banks.bosh.dc.service.sign.SignHelper;
import kd.ebg.aqap.banks.bosh.dc.utils.BOSH_URLEncode;
import kd.ebg.aqap.banks.bosh.dc.utils.Parser;
import kd.ebg.aqap.banks.bosh.dc.utils.SHA256;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBBaseException;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class SalaryPaymentImpl extends AbstractPayImpl implements IPay {
    private static final EBGLogger log = EBGLogger.getInstance().getLogger(SalaryPaymentImpl.class);

    public String getDeveloper() {
        return "dev_user01";
    }

    @Override
    public String getBizCode() {
        return "APIUploadUNFileServlet";
    }

    @Override
    public String getBizDesc() {

        return ResManager.loadKDString("工资接口", "PaymentImpl_1", "ebg-aqap-banks-bosh-dc");
    }

    @Override
    public String pack(BankPayRequest request) {
        return null;
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        BankResponse rsp = Parser.parseResponse(responseStr);
        // Any code other than "0" gives the whole batch UNKNOWN and keeps the bank's code and
        // message for later review.
        if (!"0".equals(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("交易未确认", "PayParser_0", "ebg-aqap-banks-bosh-dc"),
                    rsp.getResponseCode(), rsp.getResponseMessage());
        } else {//银行受理
            // On acceptance, every payment becomes SUBMITED with an empty bank code and message.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED,
                    ResManager.loadKDString("已提交银行", "PayParser_1", "ebg-aqap-banks-bosh-dc"),
                    "", "");
        }
        EBBankPayResponse response = new EBBankPayResponse();
        response.setPaymentInfos(paymentInfos);
        return response;
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) throws EBServiceException {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        try {
            String charsetName = RequestContextUtils.getRequestContext().getCharsetName();
            // The charset check comes before any encoding. The exception it throws is inside the
            // outer try, so the catch below wraps it again as an EBServiceException.
            if (StringUtils.isEmpty(charsetName)) {
                throw new EBServiceException(ResManager.loadKDString("开发错误，未指定字符集。", "PaymentImpl_2", "ebg-aqap-banks-bosh-dc"));
            }
            String fileContent = PayPacker.packPay(paymentInfos);
            // The digest is taken over the bytes in the request charset, and sendMsg writes the
            // content in that same charset, so the signed bytes are the bytes sent.
            String toSignStr = SHA256.signSHA256(fileContent.getBytes(charsetName));
            String bankBatchSeqId = paymentInfos.get(0).getBankBatchSeqId();
            String session = LoginAndOut.login4GetSession();
            String signedPayMsg = SignHelper.sign(toSignStr, false);
            // The signed value is URL-encoded because it goes into the query string as the sha
            // parameter.
            String sha = BOSH_URLEncode.encode(signedPayMsg);
            StringBuilder sb = new StringBuilder();
            // The batch id serves as serialNo here and also appears in the uploaded file name
            // below.
            sb.append("/CM/APIUploadUNFileServlet?").append("dse_sessionId=").append(session).append("&")
                    .append("serialNo=").append(bankBatchSeqId).append("&")
                    .append("sha=").append(sha);
            ConnectionFactory factory = getConnectionFactory();
            // This boundary must be the same BOUNDARY that sendMsg writes around the file part, or
            // the bank cannot split the body.
            factory.setHttpHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            factory.setUri(sb.toString());
            IConnection conn = getConnection(factory);
            openConnection(conn);
            try (OutputStream os = getOutputStream(conn)) {
                String customerNo = RequestContextUtils.getBankParameterValue("USER_ID");
                // With USER_ID "C1" and batch id "B9", the name is "C1_012_B9.txt", which is the
                // query's "_ret.txt" name without that suffix.
                String file = customerNo + "_012_" + bankBatchSeqId + ".txt";
                sendMsg(os, fileContent, file, "file");
                try (InputStream is = getInputStream(conn)) {
                    String rsp = recv(is);
                    // The value returned by PayParser.parse is not used; doBiz returns a new
                    // response built around the request's payment list.
                    PayParser.parse(request, rsp);
                }
            } catch (Throwable t) {
                // Any Throwable during sending or receiving is stored on the request context
                // instead of thrown, so doBiz still returns normally.
                RequestContextUtils.getRequestContext().setThrowableAfterSend(t);
            }
        } catch (Exception exp) {
            // Failures before the connection block, such as packing, signing, login or connection
            // setup, come out as EBServiceException.
            throw new EBServiceException(exp);
        }
        return new EBBankPayResponse(paymentInfos);
    }

    private void sendMsg(OutputStream outputStream,
                         String rqstStr,
                         String filename,
                         String fieldName) throws IOException {
        String charsetName = RequestContextUtils.getRequestContext().getCharsetName();
        if (StringUtils.isEmpty(charsetName)) {
            throw new EBBaseException(ResManager.loadKDString("开发错误，未指定字符集。", "PaymentImpl_2", "ebg-aqap-banks-bosh-dc"));
        }
        log.info("上传的文件名为：" + filename);
        log.info("上传的文件内容为");
        log.info(rqstStr);
        // The closing delimiter is the boundary with "--" on both sides, which ends the multipart
        // body.
        final byte[] BOUNDARY_END = StrUtil.format("--{}--\r\n", BOUNDARY).getBytes();
        String CONTENT_DISPOSITION_FILE_TEMPLATE = "Content-Disposition: form-data; name=\"{}\"; filename=\"{}\"\r\n";
        String CONTENT_TYPE_FILE_TEMPLATE = "Content-Type: {}\r\n\r\n";
        // The part header is the opening boundary line, then Content-Disposition with the field
        // and file names, then Content-Type and a blank line.
        StringBuilder builder = StrUtil.builder()
                .append("--").append(BOUNDARY).append("\r\n");
        builder.append(StrUtil.format(CONTENT_DISPOSITION_FILE_TEMPLATE, fieldName, filename));
        // The content type is looked up from the file name's extension in the JDK's file-name map.
        builder.append(StrUtil.format(CONTENT_TYPE_FILE_TEMPLATE, URLConnection.getFileNameMap().getContentTypeFor(filename)));
        outputStream.write(builder.toString().getBytes(charsetName));
        outputStream.write(rqstStr.getBytes(charsetName));
        // The CRLF ends the file data before the closing boundary.
        outputStream.write("\r\n".getBytes(charsetName));
        outputStream.write(BOUNDARY_END);
        // The stream is flushed so the full body is sent before doBiz opens the input stream for
        // the reply.
        outputStream.flush();
    }

    @Override
    public int getBatchSize() {
        return 1000;
    }

    /**
     * 区分工资类支付
     */
    @Override
    public boolean match(PaymentInfo info) {
        String subBizType = info.getSubBizType();
        // Calling equals on the literal means a null subBizType simply does not match.
        return "pay_for_salary".equals(subBizType);
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // Payments sent through this class are queried afterwards by QueryPaymentImpl, which reads
        // the result file named after the same customer and batch id.
        return QueryPaymentImpl.class;
    }
}
