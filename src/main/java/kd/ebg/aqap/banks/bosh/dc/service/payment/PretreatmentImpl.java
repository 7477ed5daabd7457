/*
 * Chooses which payment implementation handles a PaymentInfo and records each decision in the
 * route trace. For "pay", a same-bank payment goes to newcrossbank.PaymentImpl when the
 * BOSH_DC_PAYMENT_CHOOSE check for "cross" holds, and otherwise to this package's PaymentImpl. An
 * other-bank payment goes to the new implementation when the bosh_dc_cross_bank_pay check for
 * "new" holds. Salary payments go to SalaryPaymentImpl, and any other subBizType throws. The other
 * IPretreat members return null or false, because this class only routes.
 */
package kd.ebg.aqap.banks.bosh.dc.service.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bosh.dc.service.payment.salary.SalaryPaymentImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.route.PayRouteEnum;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * @Title PretreatmentImpl
 * @Description 根据是否支持跨行使用同行支付进行路由的选择
 */
public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {
    @Override
    public void appendData(PaymentInfo paymentInfo) {
        //设定支付单元路由
        BusiImplInfo busiImplInfo = getBusiImplInfo(paymentInfo);
        // The selection writes the impl class name onto paymentInfo itself; the returned
        // BusiImplInfo only carries an empty package key.
        setPayRouteTrace(paymentInfo, busiImplInfo);
    }

    @Override
    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {
        BusiImplInfo busiImplInfo = new BusiImplInfo();
        if (isPay(paymentInfo)) {//付款
            if (isSameBank(paymentInfo)) {//同行
                if (isCrossUsedBySameBank()) {
                    setImplClassName(paymentInfo, kd.ebg.aqap.banks.bosh.dc.service.payment.newcrossbank.PaymentImpl.class.getName());
                } else {
                    // The local PaymentImpl is set through setImplClassNameCustom so that the
                    // trace also records the bank op code this class computes. The other branches
                    // use the inherited setImplClassName.
                    setImplClassNameCustom(paymentInfo, PaymentImpl.class.getName());
                }
            } else {
                if (isNewCrossBankPay()) {
                    setImplClassName(paymentInfo, kd.ebg.aqap.banks.bosh.dc.service.payment.newcrossbank.PaymentImpl.class.getName());
                } else {
                    setImplClassNameCustom(paymentInfo, PaymentImpl.class.getName());
                }
            }
        } else if (isPay_for_salary(paymentInfo)) {//代发
            setImplClassName(paymentInfo, SalaryPaymentImpl.class.getName());
        } else { //未实现的业务功能
            // The unsupported subBizType is inserted into the localized message with
            // String.format.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未实现该种业务类型%s, 请检查该业务类型是否正确。", "PretreatmentImpl_0",
                    "ebg-aqap-banks-bosh-dc", new Object[0]), paymentInfo.getSubBizType()));
        }
        busiImplInfo.setPackageKey("");
        return busiImplInfo;
    }

    public boolean isCrossUsedBySameBank() {
        // The result decides whether same-bank payments take the new cross-bank implementation.
        return assertBusinessConfig("BOSH_DC_PAYMENT_CHOOSE", "cross");
    }

    public boolean isNewCrossBankPay() {
        // The result decides whether other-bank payments take the new cross-bank implementation.
        return assertBusinessConfig("bosh_dc_cross_bank_pay", "new");
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

    /**
     * An empty class name records nothing. Otherwise the op code is computed first, the impl is
     * set and traced, and the impl is created by reflection to read its defaultQueryClass. The
     * query impl is then recorded on paymentInfo and in the trace, and is itself created to read
     * its biz code.
     */
    public void setImplClassNameCustom(PaymentInfo paymentInfo, String className) {
        if (StringUtils.isNotEmpty(className)) {
            String payBizCode = getTransferTypeOP(paymentInfo);//先获取支付单元编码
            paymentInfo.setImplClassName(className);
            addRoute(false, PayRouteEnum.IMPL.getDesc(), className);
            try {
                AbstractPayImpl pay = (AbstractPayImpl) Class.forName(className).newInstance();
                addRoute(false, PayRouteEnum.BANK_PAY_CODE.getDesc(), payBizCode);
                paymentInfo.setQueryImplClassName(pay.defaultQueryClass().getName());
                // className is reused for the query class, so the catch message below names that
                // class.
                className = pay.defaultQueryClass().getName();
                addRoute(false, PayRouteEnum.QUERY_IMPL.getDesc(), className);
                try {
                    AbstractQueryPayImpl queryPay = (AbstractQueryPayImpl) Class.forName(className).newInstance();
                    String bankQueryPayCode = queryPay.getBizCode();
                    // A null or empty query biz code is traced as an empty string.
                    addRoute(false, PayRouteEnum.BANK_QUERY_PAY_CODE.getDesc(), StringUtils.isEmpty(bankQueryPayCode) ? "" : bankQueryPayCode);
                } catch (Exception e) {
                    EBExceiptionUtil.serviceException("QueryPayImpl = " + className + " is not found", e);
                }
            } catch (Exception ex) {
                EBExceiptionUtil.serviceException("PayImpl = " + className + " is not found", ex);
            }
        }
    }

    /**
     * This mirrors PaymentImpl.getTransferTypeOP and must return the same codes so that the traced
     * op code matches what is sent. It uses the inherited checks and this class's
     * isShangHaiSameCity.
     */
    private String getTransferTypeOP(PaymentInfo paymentInfo) {
        if (isSameBank(paymentInfo)) {
            // 汇转总行
            if (isIndividual(paymentInfo)) {
                return "transferPersonal1_1Op";
            } else {
                return "transferInner1_1Op";
            }
        } else if (isSameCity(paymentInfo)) {
            // 同城
            if (isShangHaiSameCity(paymentInfo)) {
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

    /**
     * Wraps PayTypeHelper's check and adds a trace entry with "true" or "false" each time it is
     * called.
     */
    public boolean isShangHaiSameCity(PaymentInfo paymentInfo) {
        boolean result = PayTypeHelper.isShangHaiSameCity(paymentInfo);
        addRoute(false, ResManager.loadKDString("上海同城 ", "",
                "ebg-aqap-banks-bosh-dc", new Object[0]), String.valueOf(result));
        return result;
    }

}
