// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.payment.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.payment.route.PayRouteEnum;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

/** Records on the payment each step of the route chosen for it, and the pay and query classes. */
public abstract class PretreatmentTrace {
    private final List<String> route = new ArrayList<>();

    /** Adds "desc=value" to the route; reset starts the route anew. */
    public void addRoute(boolean reset, String desc, String value) {
        if (reset) {
            route.clear();
        }
        route.add(desc.trim() + "=" + value);
    }

    public void setPayRouteTrace(PaymentInfo paymentInfo, BusiImplInfo busiImplInfo) {
        paymentInfo.setPayRoute(String.join("; ", route));
        route.clear();
    }

    public boolean isPay(PaymentInfo paymentInfo) {
        return trace("付款", "pay".equalsIgnoreCase(paymentInfo.getSubBizType()));
    }

    public boolean isPay_for_salary(PaymentInfo paymentInfo) {
        return trace("代发工资", "pay_for_salary".equalsIgnoreCase(paymentInfo.getSubBizType()));
    }

    public boolean isSameBank(PaymentInfo paymentInfo) {
        return trace("同行", paymentInfo.is2SameBank());
    }

    public boolean isSameCity(PaymentInfo paymentInfo) {
        return trace("同城", paymentInfo.getSameCity());
    }

    public boolean isIndividual(PaymentInfo paymentInfo) {
        return trace("对私", paymentInfo.getIndividual());
    }

    private boolean trace(String desc, boolean result) {
        addRoute(false, desc, String.valueOf(result));
        return result;
    }

    /** Whether the business setting key has this value now (its default when no setting is made). */
    public boolean assertBusinessConfig(String key, String value) {
        return value.equals(PropertyConfigItem.currentValueOf(key));
    }

    public void setImplClassName(PaymentInfo paymentInfo, String className) {
        try {
            AbstractPayImpl pay = (AbstractPayImpl) Class.forName(className).getDeclaredConstructor().newInstance();
            Class<? extends IQueryPay> queryClass = pay.defaultQueryClass();
            AbstractQueryPayImpl query = (AbstractQueryPayImpl) queryClass.getDeclaredConstructor().newInstance();
            paymentInfo.setImplClassName(className);
            paymentInfo.setQueryImplClassName(queryClass.getName());
            addRoute(false, PayRouteEnum.IMPL.getDesc(), className);
            addRoute(false, PayRouteEnum.BANK_PAY_CODE.getDesc(), pay.getBizCode());
            addRoute(false, PayRouteEnum.QUERY_IMPL.getDesc(), queryClass.getName());
            addRoute(false, PayRouteEnum.BANK_QUERY_PAY_CODE.getDesc(), query.getBizCode());
        } catch (ReflectiveOperationException e) {
            throw EBExceiptionUtil.serviceException("PayImpl = " + className + " is not found", e);
        }
    }
}
