/*
 * Queries the result of a transfer sent by the new cross-bank PaymentImpl. pack sends the
 * payment's bank batch sequence id as the outside serial, wraps it under a new 16-character
 * message sequence, flattens the XML in the communication encoding and adds a fresh login session.
 * parse checks the envelope response code first, and only when it is "0" reads RECO and REMG from
 * opRep/opResult to set the payment state.
 */
package kd.ebg.aqap.banks.bosh.dc.service.payment.newcrossbank;

import java.util.List;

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
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QueryPaymentImpl extends AbstractQueryPayImpl implements IQueryPay {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(QueryPaymentImpl.class);

    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "queryTransferResult2_1Op";
    }

    public String getBizDesc() {
        return null;
    }

    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        //请求参数ReqParam
        Element reqParam = new Element("ReqParam");
        // OSNO is the same bankBatchSeqID that PaymentImpl.pack used as its message serial; only
        // the first item is read because batches hold one payment.
        JDomUtils.addChild(reqParam, "OSNO", paymentInfos.get(0).getBankBatchSeqID());//外部流水号

        // The query message gets its own new sequence number, separate from the payment's.
        String req = Packer.packAllInOne(Sequence.gen16Sequence(), reqParam);
        req = JDomUtils.xml2XmlWithOutIndentLineSeparator(req, CommumicationHelper.getEncoding4Comm());
        String session = LoginAndOut.login4GetSession();
        return Packer.getCommonBizReqData(session, "queryTransferResult2_1Op", req);
    }

    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();

        logger.info("返回结果：{}", responseStr);
        Element root = JDomUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
        /*
        <opRep>
            <opResult>
                <RECO>00</RECO>  返回码 0000:交易成功 0001:交易失败 0004:交易处理中
                <REMG>第三方处理成功</REMG>
            </opResult>
         </opRep>
         */
        BankResponse response = Parser.parseResponse(responseStr);
        // When the envelope code is not "0", states are left untouched and the response is built
        // from the items as they are.
        if (!"0".equals(response.getResponseCode())) {
            return EBGBusinessUtils.buildQueryPayResponse(paymentInfos);
        }
        // opRep and opResult are expected whenever the envelope code is "0"; a reply without them
        // would fail with a null dereference.
        Element opRep = root.getChild("opRep");
        Element opResult = opRep.getChild("opResult");
        String RECO = opResult.getChildTextTrim("RECO");
        String REMG = opResult.getChildTextTrim("REMG");
        // RECO 0000 gives SUCCESS, 0001 gives FAIL, 0004, 0005 and 0006 keep the item SUBMITED so
        // it is queried again, and anything else, including a missing RECO, gives UNKNOWN; for
        // example RECO "0005" leaves the item SUBMITED with REMG as its message.
        if ("0000".equals(RECO)) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, "", RECO, REMG);
        } else if ("0001".equals(RECO)) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", RECO, REMG);
        } else if("0004".equals(RECO) || "0005".equals(RECO) || "0006".equals(RECO)){
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", RECO, REMG);
        }else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    "", RECO, REMG);
        }
        return EBGBusinessUtils.buildQueryPayResponse(paymentInfos);
    }

    public int getBatchSize() {
        return 1;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Any payment is accepted, since choosing this query is left to the payment class through
        // defaultQueryClass.
        return true;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setUri("/CM/APIReqServlet");
        factory.setHttpHeader("User-Agent", "MSIE");
    }
}
