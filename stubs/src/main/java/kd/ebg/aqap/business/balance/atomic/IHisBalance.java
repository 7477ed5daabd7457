// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.balance.atomic;

import java.time.LocalDate;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IHisBalance extends IBankService {

    /** The earliest date the bank answers for, or null for no limit. */
    LocalDate limitDate();

    /** How many days one request may cover: the host splits a range into requests of this size. */
    int queryDays();
}
