/*
 * Builds and reads a single cross-bank transfer request for the bank's direct-connect channel.
 * pack takes the one PaymentInfo and fills a ReqParam XML element with accounts, receiving bank
 * number, amount, purpose and remark, choosing values from BankBusinessConfig switches. It then
 * wraps the element with the batch sequence id, flattens it to one line, signs it, URL-encodes it
 * and attaches a session from a fresh login. parse records only whether the bank accepted the
 * submission; the final outcome is left to QueryPaymentImpl, which defaultQueryClass returns.
 * match decides which "pay" items use this interface, and configFactory points the connection at
 * /CM/APIReqServlet.
 */
package kd.ebg.aqap.banks.bosh.dc.service.payment.newcrossbank;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bosh.dc.service.login.LoginAndOut;
import kd.ebg.aqap.banks.bosh.dc.service.payment.PayTypeHelper;
import kd.ebg.aqap.banks.bosh.dc.service.sign.SignHelper;
import kd.ebg.aqap.banks.bosh.dc.utils.BOSH_URLEncode;
import kd.ebg.aqap.banks.bosh.dc.utils.CommonUtil;
import kd.ebg.aqap.banks.bosh.dc.utils.Packer;
import kd.ebg.aqap.banks.bosh.dc.utils.Parser;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.SettBankKeyWordsRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class PaymentImpl extends AbstractPayImpl implements IPay {
    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "transferCrossBank1_1Op";
    }

    public String getBizDesc() {
        return null;
    }

    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // Only one payment fits in a request, matching getBatchSize of 1, so a longer list is
        // rejected with a service exception rather than partly sent; an empty list fails at get(0)
        // instead.
        if (paymentInfos.size() > 1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("上海银行不支持批量支付业务。", "PaymentImpl_0", "ebg-aqap-banks-bosh-dc", new Object[0]));
        }
        PaymentInfo paymentInfo = paymentInfos.get(0);
        //请求参数ReqParam
        Element reqParam = new Element("ReqParam");
        JDomUtils.addChild(reqParam, "ACNO", paymentInfo.getAccNo());//转出账号
        JDomUtils.addChild(reqParam, "VIRACNO", "");//虚拟账号
        JDomUtils.addChild(reqParam, "OPAC", paymentInfo.getIncomeAccNo());//收款账号
        JDomUtils.addChild(reqParam, "NAME", paymentInfo.getIncomeAccName());//开户名
        // In super mode the receiving bank number is looked up by matching the payee bank name
        // against the maintained clearing-bank keywords, and a missing entry stops packing with a
        // message naming that bank; otherwise PayTypeHelper derives it from the payment.
        if(BankBusinessConfig.isSuper()){
            SettBankKeyWordsRepository settBankKeyWordsRepository = SpringContextUtil.getBean(SettBankKeyWordsRepository.class);
            String clearBankNo = settBankKeyWordsRepository.matchBankNoByKey(paymentInfo.getIncomeBankName());
            if(StringUtils.isEmpty(clearBankNo)){
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未维护银行%s的接收清算行行号，请在清算行管理页面维护清算行号。", "Codes_5", "ebg-aqap-banks-bosh-dc", new Object[0]),
                        paymentInfo.getIncomeBankName()));
            }
            JDomUtils.addChild(reqParam, "PBNO", clearBankNo);//接收行行号
        }else{
            JDomUtils.addChild(reqParam, "PBNO", PayTypeHelper.getPBNO(paymentInfo));//接收行行号
        }

        // The amount is rounded half-up to two decimals, so 12.345 is sent as "12.35" and 100 as
        // "100.00".
        JDomUtils.addChild(reqParam, "TRAM", paymentInfo.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString());//金额
        if (BankBusinessConfig.isDescToUse()) {
            // With the description switch on, the explanation is cut to 20 characters for USAG;
            // otherwise the Chinese use text is sent unchanged.
            JDomUtils.addChild(reqParam, "USAG", CommonUtil.getSubString(paymentInfo.getExplanation(), 20));//用途说明
        } else {
            JDomUtils.addChild(reqParam, "USAG", paymentInfo.getUseCn());//用途说明
        }
        if (BankBusinessConfig.isAddKDFlagToPay()) {
            // The KD flag id has to be set from the detail sequence id before Packer.addKd builds
            // the remark that carries it.
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
            JDomUtils.addChild(reqParam, "REMK", Packer.addKd(paymentInfo));//备注
        } else {
            String exp = paymentInfo.getExplanation();
            // Without the KD flag the raw explanation is cut to Packer.REMK_MAX_LENGTH; a null
            // explanation would fail here.
            if (exp.length() > Packer.REMK_MAX_LENGTH) exp = exp.substring(0, Packer.REMK_MAX_LENGTH);
            JDomUtils.addChild(reqParam, "REMK", exp);//备注
        }
        if(BankBusinessConfig.isSuper()){
            // Super mode asks for real-time processing with "02", while the normal mode leaves the
            // transaction method empty.
            JDomUtils.addChild(reqParam, "PATH", "02");//交易方式 02:实时
        }else{
            JDomUtils.addChild(reqParam, "PATH", "");//交易方式
        }
        //备注REMK截取至40位，用途说明USAG截取至20位
        JDomUtils.addChild(reqParam, "PREDATE", "");//预约时间 非预约方式, 为空

        String req = Packer.packAllInOne(paymentInfo.getBankBatchSeqID(), reqParam);
        // Line breaks are removed before signing, so the signature covers exactly the single-line
        // text that is sent; URL encoding is applied to the signed output, not to the plain
        // request.
        req = req.replaceAll("\r", "").replaceAll("\n", "");
        String signedPayMsg = SignHelper.sign(req);
        String reqData = BOSH_URLEncode.encode(signedPayMsg);
        // Every pack call logs in again to get the session placed in the outer request.
        String session = LoginAndOut.login4GetSession();
        return Packer.getCommonBizReqData(session, getBizCode(), reqData);
    }

    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> infos = request.getPaymentInfos();

        BankResponse rsp = Parser.parseResponse(responseStr);
        // Code "0" only means the bank took the submission, so items become SUBMITED; any other
        // code leaves them UNKNOWN rather than FAIL, and the query decides the real result.
        if ("0".equals(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(infos, PaymentState.SUBMITED, "", "", "");
        } else {
            EBGBusinessUtils.setPaymentState(infos, PaymentState.UNKNOWN,
                    "", rsp.getResponseCode(), rsp.getResponseMessage());
        }

        EBBankPayResponse response = new EBBankPayResponse();
        response.setPaymentInfos(infos);
        return response;
    }

    public int getBatchSize() {
        return 1;
    }

    @Override
    public boolean match(PaymentInfo info) {
        // Only the "pay" subtype can match. Same-bank payments use this interface only when the
        // config allows cross-bank use for them, and cross-bank payments use it unless the old
        // cross-bank interface is configured.
        if ("pay".equalsIgnoreCase(info.getSubBizType())) {
            // 单笔支付根据新老参数来区分
            if (info.is2SameBank()) {
                //同行支付是否走此接口由配置决定
                return BankBusinessConfig.isCrossUsedBySameBank();

            }
            return !BankBusinessConfig.isOldCrossBankPay();
        }
        return false;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPaymentImpl.class;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Both this class and its query class send to the same servlet path with the same
        // User-Agent header.
        factory.setUri("/CM/APIReqServlet");
        factory.setHttpHeader("User-Agent", "MSIE");
    }
}
