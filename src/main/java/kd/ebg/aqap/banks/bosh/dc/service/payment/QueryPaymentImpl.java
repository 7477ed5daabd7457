/*
 * Asks the bank for the result of one earlier transfer and maps the reply codes to payment states.
 * pack sends OSNO, the bankBatchSeqID that PaymentImpl used as its envelope ID, under
 * "queryTransferResult1_2Op" with a fresh session and a newly generated envelope sequence. Unlike
 * the payment request, this query is not signed or URL-encoded, only re-serialized. parse first
 * checks the envelope response code, then reads opRep/opResult and decides the state from RECO
 * when it is present, and from T24C otherwise.
 */
package kd.ebg.aqap.banks.bosh.dc.service.payment;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.service.login.LoginAndOut;
import kd.ebg.aqap.banks.bosh.dc.utils.CommumicationHelper;
import kd.ebg.aqap.banks.bosh.dc.utils.Packer;
import kd.ebg.aqap.banks.bosh.dc.utils.Parser;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 实时结果查询
 */
public class QueryPaymentImpl extends AbstractQueryPayImpl implements IQueryPay {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(QueryPaymentImpl.class);

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // This code matches the op name pack sends and is what PretreatmentImpl records as the
        // query pay code.
        return "queryTransferResult1_2Op";
    }

    public String getBizDesc() {
        return null;
    }


    /**
     * 业务打包
     *
     * @return
     */
    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();

        Element reqParam = new Element("ReqParam");
        // Only the first payment is queried, in line with the batch size of 1.
        JDomUtils.addChild(reqParam, "OSNO", paymentInfos.get(0).getBankBatchSeqID());

        // The envelope gets its own new sequence, while the payment being looked up is identified
        // only by OSNO.
        String packAll = Packer.packAllInOne(Sequence.gen16Sequence(), reqParam);
        // The XML is rewritten without indentation or line separators, using the communication
        // encoding.
        packAll = JDomUtils.xml2XmlWithOutIndentLineSeparator(packAll, CommumicationHelper.getEncoding4Comm());
        String session = LoginAndOut.login4GetSession();

        return Packer.getCommonBizReqData(session, "queryTransferResult1_2Op", packAll);
    }


    /**
     * 实时查询一笔支付交易的返回结果
     *
     * @return
     */
    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();

        logger.info("返回结果：{}", responseStr);
        // The raw reply is parsed here into a tree for the opResult fields; Parser.parseResponse
        // below reads the envelope code from the same string.
        Element root = JDomUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());

        BankResponse rsp = Parser.parseResponse(responseStr);
        // A non-zero envelope code means the query failed, not the payment, so the state is
        // UNKNOWN with a message asking for a later sync.
        if (!"0".equals(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("查询支付结果失败，请稍后再次同步。","QueryPaymentImpl_0",
                            "ebg-aqap-banks-bosh-dc", new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage());
            return EBGBusinessUtils.buildQueryPayResponse(paymentInfos);
        } else {
            // 真正的返回操作内容
            Element opRep = root.getChild("opRep");
            Element opResult = opRep.getChild("opResult");
            // 有 RECO 时按 RECO 判断状态，否则按 T24C 判断
            String RECO = opResult.getChildTextTrim("RECO");

            // A non-empty RECO takes priority. With RECO empty or absent, T24C decides the state.
            if (!StringUtils.isEmpty(RECO)) {
                processWithRECO(paymentInfos.get(0), opResult);
            } else {
                processWithT24C(paymentInfos.get(0), opResult);
            }
            return EBGBusinessUtils.buildQueryPayResponse(paymentInfos);
        }
    }

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Any payment routed to this query implementation is accepted.
        return true;
    }

    private PaymentInfo processWithRECO(PaymentInfo paymentInfo, Element opResult) {

        String RECO = opResult.getChildTextTrim("RECO");
        String REMG = opResult.getChildTextTrim("REMG");

        // "0000" gives SUCCESS. "0001", "0002", "0003" and "0005" give FAIL; e.g. "0003" stores
        // FAIL with RECO and REMG. Every other code gives UNKNOWN.
        if ("0000".equals(RECO)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "", RECO, REMG);

        } else if ("0001".equals(RECO) ||
                "0002".equals(RECO) ||
                "0003".equals(RECO) ||
                "0005".equals(RECO)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, "", RECO, REMG);

        } else if ("0004".equals(RECO) ||
                "0006".equals(RECO)) {
            // "0004" and "0006" end in the same UNKNOWN state as any unlisted code.
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, "", RECO, REMG);
        } else {
            // 其他状态
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, "", RECO, REMG);
        }
        return paymentInfo;
    }

    /*
     * T24C 为 000000 视为成功，否则失败，
     * 失败信息拼接 T24M 及 CNAC、CNAR、RECO、REMG
     */
    private PaymentInfo processWithT24C(PaymentInfo paymentInfo, Element opResult) {

        String T24C = opResult.getChildTextTrim("T24C");
        String T24M = opResult.getChildTextTrim("T24M");
        String CNAC = opResult.getChildTextTrim("CNAC");
        String CNAR = opResult.getChildTextTrim("CNAR");
        String RECO = opResult.getChildTextTrim("RECO");
        String REMG = opResult.getChildTextTrim("REMG");

        // The failure text starts with T24M and a ";", then adds each non-empty extra field. For
        // example, T24M "E1" with CNAC "123" and the rest empty gives "E1;CNAC=123;", and a null
        // T24M is appended as "null".
        StringBuilder sb = new StringBuilder();
        sb.append(T24M).append(";");
        appendIfNotNull(sb, CNAC, "CNAC");
        appendIfNotNull(sb, CNAR, "CNAR");
        appendIfNotNull(sb, RECO, "RECO");
        appendIfNotNull(sb, REMG, "REMG");

        // Only "000000" counts as success and keeps T24M as the message. Anything else, including
        // a missing T24C, is FAIL with the built text.
        if ("000000".equals(T24C)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "", T24C, T24M);
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, "", T24C, sb.toString());
        }
        return paymentInfo;
    }

    private StringBuilder appendIfNotNull(StringBuilder buffer, String data, String tip) {
        // Null or empty values are left out entirely, including their "tip=" label.
        if (!StringUtils.isEmpty(data)) {
            buffer.append(tip).append("=").append(data).append(";");
        }
        return buffer;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // This is the same endpoint and header the payment request uses.
        factory.setUri("/CM/APIReqServlet");
        factory.setHttpHeader("User-Agent", "MSIE");
    }
}
