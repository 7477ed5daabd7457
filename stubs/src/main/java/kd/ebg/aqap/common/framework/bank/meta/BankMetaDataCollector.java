// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.framework.bank.meta;

import java.util.List;
import java.util.Map;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/** What a bank plug-in tells the host about itself. */
public interface BankMetaDataCollector {

    void metaDataInit();

    void baseConfigInit();

    List<BankLoginConfig> getBankLoginBanksConfig();

    List<BankLoginConfig> getBasicConfigSupplement();

    List<BankLoginConfig> getFrontProxyConfig();

    List<Class<? extends IBankService>> getBizImplClasses();

    List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses();

    List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses();

    BankPropertyConfig getPropertyConfig();

    Map<String, String> getDetailUniqueRule();

    Map<String, Map<String, String>> getDetailNoRule();

    boolean isDetailSupportMultiCurrency();
}
