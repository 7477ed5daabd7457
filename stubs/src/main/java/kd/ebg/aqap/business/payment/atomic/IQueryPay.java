// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IQueryPay extends IBankService {
}
