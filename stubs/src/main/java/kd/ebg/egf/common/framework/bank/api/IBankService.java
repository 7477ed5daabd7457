// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {

    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
