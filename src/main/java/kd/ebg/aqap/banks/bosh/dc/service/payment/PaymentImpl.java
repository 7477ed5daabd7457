/*
 * Builds, sends and reads a single transfer request for this bank's direct-connect channel. pack
 * picks one of four field layouts from PayTypeHelper's same-bank, same-city and Shanghai-same-city
 * checks and the isSameCityToDiff switch. It then adds the remark and COSE fields, wraps
 * everything with Packer, strips line breaks, signs, URL-encodes, and embeds the result with a
 * fresh login session and the operation code from getTransferTypeOP. getTransferTypeOP repeats
 * pack's branching so that the op code matches the layout, so a change to one must be made in
 * both. parse only records whether the bank accepted the request; defaultQueryClass routes the
 * final outcome to QueryPaymentImpl.
 */
package kd.ebg.aqap.banks.bosh.dc.service.payment;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bosh.dc.service.login.LoginAndOut;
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
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 付款(转账业务) 单笔
 */
public class PaymentImpl extends AbstractPayImpl implements IPay {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(PaymentImpl.class);

    @Override
    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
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
        // The bank takes one payment per request, so a batch of more than one is rejected before
        // any packing; an empty list reaches get(0), which throws IndexOutOfBoundsException.
        if (paymentInfos.size() > 1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("上海银行不支持批量支付业务。","PaymentImpl_0",
                    "ebg-aqap-banks-bosh-dc", new Object[0]));
        }
        PaymentInfo paymentInfo = paymentInfos.get(0);

        Element reqParam = new Element("ReqParam");

        logger.info("===是否同行===" + paymentInfo.getSameBank());
        logger.info("===是否同城===" + paymentInfo.getSameCity());

        // Four layouts are possible: same bank, Shanghai same-city, other same-city (which becomes
        // the different-city layout when isSameCityToDiff is on), and different city.
        if (PayTypeHelper.isSameBank(paymentInfo)) {
            // 汇转总行
            reqParam = pack4SameBank(reqParam, paymentInfo);
        } else {
            logger.info("===跨行支付===");
            if (PayTypeHelper.isSameCity(paymentInfo)) {
                // 同城
                logger.info("同城支付");
                if (PayTypeHelper.isShangHaiSameCity(paymentInfo)) {
                    // 上海同城
                    logger.info("同城上海支付");

                    logger.info("账户所在===" + paymentInfo.getAccCity());
                    logger.info("收款人所在===" + paymentInfo.getIncomeCity());

                    reqParam = pack4DiffBankShangHaiSameCity(reqParam, paymentInfo);
                } else {
                    logger.info("非同城上海支付");
                    // When this switch is on, a non-Shanghai same-city payment is packed as a
                    // different-city transfer; getTransferTypeOP makes the same choice, so the op
                    // code stays "transferDiffCity1_1Op" for this layout.
                    if (BankBusinessConfig.isSameCityToDiff()) {
                        reqParam = pack4DiffBankDiffCity(reqParam, paymentInfo);// 中支
                    } else {
                        reqParam = pack4DiffBankSameCity(reqParam, paymentInfo);// 大额同城：快汇同城+超级网银跨行
                    }
                }
            } else {
                logger.info("异地支付（非同城）");
                reqParam = pack4DiffBankDiffCity(reqParam, paymentInfo);
            }
        }


        // 绑定到操作
        String transferTypeOP = getTransferTypeOP(paymentInfo);
        // The flag ID is set on paymentInfo before Packer.addKd reads the same object to build the
        // REMK text.
        if (BankBusinessConfig.isAddKDFlagToPay()) {
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
            JDomUtils.addChild(reqParam, "REMK", Packer.addKd(paymentInfo));
        } else {
            String exp = paymentInfo.getExplanation();
            // A longer explanation keeps only its first REMK_MAX_LENGTH characters. A shorter one
            // is sent unchanged.
            if (exp.length() > Packer.REMK_MAX_LENGTH) {
                exp = exp.substring(0, Packer.REMK_MAX_LENGTH);
            }
            JDomUtils.addChild(reqParam, "REMK", exp);
        }

        // COSE is always added, empty, after REMK, so every layout ends with REMK then COSE.
        JDomUtils.addChild(reqParam, "COSE", "");

        String packAll = Packer.packAllInOne(paymentInfo.getBankBatchSeqID(), reqParam);

        // Line breaks are removed before signing so that the signature covers exactly the
        // single-line text that is then encoded and sent.
        packAll = packAll.replaceAll("\r", "").replaceAll("\n", "");

        // Signing comes before URL encoding; the encoded form of the signed message is what goes
        // into the request body.
        String signedPayMsg = SignHelper.sign(packAll);

        String reqData = BOSH_URLEncode.encode(signedPayMsg);

        // A session is obtained on each pack call and bound to this one request.
        String session = LoginAndOut.login4GetSession();
        return Packer.getCommonBizReqData(session, transferTypeOP, reqData);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> infos = request.getPaymentInfos();

        BankResponse rsp = Parser.parseResponse(responseStr);

        // "0" only means the bank accepted the request, so the state is SUBMITED rather than
        // SUCCESS. Any other code gives UNKNOWN with the bank's code and message, and the outcome
        // is left to the query.
        if ("0".equals(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(infos, PaymentState.SUBMITED, "", "", "");
        } else {
            EBGBusinessUtils.setPaymentState(infos, PaymentState.UNKNOWN, "", rsp.getResponseCode(), rsp.getResponseMessage());
        }
        EBBankPayResponse response = new EBBankPayResponse();
        response.setPaymentInfos(infos);
        return response;
    }

    /**
     * 交易通讯
     *
     * @return
     */
    @Override
    public EBBankPayResponse pay(BankPayRequest request) {
        // The exchange is driven by the doBiz method inherited from AbstractPayImpl.
        return this.doBiz(request);
    }

    /*
     * 上海银行不支持批量
     */
    @Override
    public int getBatchSize() {
        // Batch size 1 matches the single-payment check in pack.
        return 1;
    }

    /**
     * 是否匹配本支付单元
     *
     * @param paymentInfo paymentInfo
     * @return boolean
     */
    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Only the subBizType "pay" (case-insensitive) is claimed. A same-bank payment is claimed
        // unless same-bank payments are configured to go cross-bank; an other-bank payment is
        // claimed only when the old cross-bank mode is configured.
        if ("pay".equalsIgnoreCase(paymentInfo.getSubBizType())) {
            if (paymentInfo.is2SameBank()) {//根据配置判断同行是否走跨行支付
                return !BankBusinessConfig.isCrossUsedBySameBank();
            } else {
                return BankBusinessConfig.isOldCrossBankPay();
            }
        }
        return false;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // Outcomes for payments sent here are queried through QueryPaymentImpl.
        return QueryPaymentImpl.class;
    }

    /**
     * The different-city layout names the payee bank by PBNO and EXNM. USAG is either the
     * explanation cut by CommonUtil.getSubString to 20 or the payment's useCn text, depending on
     * isDescToUse.
     */
    private Element pack4DiffBankDiffCity(Element reqParam, PaymentInfo paymentInfo) {
        JDomUtils.addChild(reqParam, "ACNO", paymentInfo.getAccNo());
        JDomUtils.addChild(reqParam, "OPAC", paymentInfo.getIncomeAccNo());
        // The amount is rounded half-up to two decimals, e.g. 12.345 becomes "12.35" and 100
        // becomes "100.00".
        JDomUtils.addChild(reqParam, "TRAM", paymentInfo.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        JDomUtils.addChild(reqParam, "EXNM", paymentInfo.getIncomeBankName());
        JDomUtils.addChild(reqParam, "NAME", paymentInfo.getIncomeAccName());
        JDomUtils.addChild(reqParam, "PBNO", PayTypeHelper.getPBNO(paymentInfo));
        if (BankBusinessConfig.isDescToUse()) {
            JDomUtils.addChild(reqParam, "USAG", CommonUtil.getSubString(paymentInfo.getExplanation(), 20));
        } else {
            JDomUtils.addChild(reqParam, "USAG", paymentInfo.getUseCn());
        }

        return reqParam;
    }

    /**
     * The same-city layout identifies the payee bank by EXNO instead of PBNO. The rest follows the
     * different-city layout, with the same USAG rule.
     */
    public static Element pack4DiffBankSameCity(Element reqParam, PaymentInfo paymentInfo) {

        JDomUtils.addChild(reqParam, "ACNO", paymentInfo.getAccNo());
        JDomUtils.addChild(reqParam, "OPAC", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(reqParam, "TRAM", paymentInfo.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        JDomUtils.addChild(reqParam, "EXNO", PayTypeHelper.getEXNO(paymentInfo));

        JDomUtils.addChild(reqParam, "NAME", paymentInfo.getIncomeAccName());
        JDomUtils.addChild(reqParam, "EXNM", paymentInfo.getIncomeBankName());

        if (BankBusinessConfig.isDescToUse()) {
            JDomUtils.addChild(reqParam, "USAG", CommonUtil.getSubString(paymentInfo.getExplanation(), 20));
        } else {
            JDomUtils.addChild(reqParam, "USAG", paymentInfo.getUseCn());
        }
        return reqParam;
    }

    /**
     * The Shanghai same-city layout sends only the payer account, BCCD, the payee account and
     * name, and the amount; it has no USAG field.
     */
    public static Element pack4DiffBankShangHaiSameCity(Element reqParam, PaymentInfo paymentInfo) {
        JDomUtils.addChild(reqParam, "ACNO", paymentInfo.getAccNo());
        JDomUtils.addChild(reqParam, "BCCD", PayTypeHelper.getBCCD(paymentInfo));
        JDomUtils.addChild(reqParam, "OPAC", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(reqParam, "NAME", paymentInfo.getIncomeAccName());
        JDomUtils.addChild(reqParam, "TRAM", paymentInfo.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        return reqParam;

    }

    /**
     * The same-bank layout carries no payee bank identifiers, only the accounts, the amount, the
     * payee name and USAG.
     */
    public static Element pack4SameBank(Element reqParam, PaymentInfo paymentInfo) {

        JDomUtils.addChild(reqParam, "ACNO", paymentInfo.getAccNo());
        JDomUtils.addChild(reqParam, "OPAC", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(reqParam, "TRAM", paymentInfo.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString());

        JDomUtils.addChild(reqParam, "NAME", paymentInfo.getIncomeAccName());
        if (BankBusinessConfig.isDescToUse()) {
            JDomUtils.addChild(reqParam, "USAG", CommonUtil.getSubString(paymentInfo.getExplanation(), 20));
        } else {
            JDomUtils.addChild(reqParam, "USAG", paymentInfo.getUseCn());
        }
        return reqParam;
    }

    /*
     * 获取业务操作op code
     */
    private String getTransferTypeOP(PaymentInfo paymentInfo) {
        // Within the same bank, a personal payee uses the personal transfer op and any other payee
        // uses the inner op. This branch order must stay in step with pack.
        if (PayTypeHelper.isSameBank(paymentInfo)) {
            // 汇转总行
            if (paymentInfo.getIndividual()) {
                return "transferPersonal1_1Op";
            } else {
                return "transferInner1_1Op";
            }
        } else if (PayTypeHelper.isSameCity(paymentInfo)) {
            // 同城
            if (PayTypeHelper.isShangHaiSameCity(paymentInfo)) {
                // 上海同城
                return "transferSHCity1_1Op";
            } else {
                return BankBusinessConfig.isSameCityToDiff() ? "transferDiffCity1_1Op" : "transferSameCity1_1Op";
            }
        } else {
            // 异地
            return "transferDiffCity1_1Op";
        }
    }

    @Override
    public void configFactory(ConnectionFactory factory) {

        super.configFactory(factory);
        // This endpoint and User-Agent header are the same ones QueryPaymentImpl sets.
        factory.setUri("/CM/APIReqServlet");
        factory.setHttpHeader("User-Agent", "MSIE");
    }
}
