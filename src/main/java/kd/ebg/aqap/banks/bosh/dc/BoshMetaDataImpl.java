/*
 * Describes the BOSH_DC bank channel to the framework: bank names and labels, the login, sign and
 * front-proxy fields a user fills in, the HTTP and GBK exchange defaults, the service classes that
 * handle balance, detail and payment work, and the rules used to match and number transaction
 * details. The methods return fixed data and share no state of their own. The only shared values
 * are the names, protocol, timeout and charset that metaDataInit and baseConfigInit set on the
 * FBEMetaDataTemplate base.
 */
package kd.ebg.aqap.banks.bosh.dc;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.service.balance.BalanceImpl;
import kd.ebg.aqap.banks.bosh.dc.service.balance.HistoryBalanceImpl;
import kd.ebg.aqap.banks.bosh.dc.service.detail.HistoryDetailImpl;
import kd.ebg.aqap.banks.bosh.dc.service.detail.NewDetailImpl;
import kd.ebg.aqap.banks.bosh.dc.service.detail.TodayDetailImpl;
import kd.ebg.aqap.banks.bosh.dc.service.payment.PaymentImpl;
import kd.ebg.aqap.banks.bosh.dc.service.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.bosh.dc.service.payment.QueryPaymentImpl;
import kd.ebg.aqap.banks.bosh.dc.service.payment.salary.SalaryPaymentImpl;
import kd.ebg.aqap.banks.bosh.dc.utils.BankBatchSeqIdGenerate;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BoshMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {

    /**
     * Config key of the user code field declared in getBankLoginBanksConfig.
     */
    public static final String USER_ID = "USER_ID";

    /**
     * Config key of the password field. The constant's name and its value differ (USER_PD holds
     * "USER_PWD"), so look the field up through this constant rather than by guessing its name.
     */
    public static final String USER_PD = "USER_PWD";

    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("上海银行", "BoshMetaDataImpl_0", "ebg-aqap-banks-bosh-dc", new Object[0]));
        // The version ID and short name are plain codes, unlike the localized bank and version
        // names.
        setBankVersionID("BOSH_DC");
        setBankShortName("BOSH");
        setBankVersionName(ResManager.loadKDString("上海银行直联版", "BoshMetaDataImpl_1", "ebg-aqap-banks-bosh-dc", new Object[0]));
        // The description reuses resource key BoshMetaDataImpl_0, so the bank name and the
        // description always show the same localized text.
        setDescription(ResManager.loadKDString("上海银行", "BoshMetaDataImpl_0", "ebg-aqap-banks-bosh-dc", new Object[0]));
        // An empty list is set, so this bank declares no key names.
        setKeyNames(Lists.newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
        // Two login fields, keyed by USER_ID and USER_PD. The user code entry passes an empty tip
        // bridge, while the password entry uses the overload with no tip bridge and an extra
        // trailing boolean set to true.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(USER_ID, new MultiLangEnumBridge("用户代码", "BoshMetaDataImpl_2", "ebg-aqap-banks-bosh-dc"),
                        new MultiLangEnumBridge("", "", ""), "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(USER_PD,new MultiLangEnumBridge("用户银企直联密码", "BoshMetaDataImpl_3", "ebg-aqap-banks-bosh-dc"),"", false, false,true)



        );
    }

    @Override
    public List<BankLoginConfig> getBasicConfigSupplement() {
        // Sign service settings: signPort has no default, and signProtocol defaults to TCP with
        // its first flag set to true, unlike signPort.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig("signPort", new MultiLangEnumBridge("签名服务端口号。", "BoshMetaDataImpl_4", "ebg-aqap-banks-bosh-dc"),new MultiLangEnumBridge("", "", ""), "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig("signProtocol",new MultiLangEnumBridge("签名协议", "BoshMetaDataImpl_5", "ebg-aqap-banks-bosh-dc"), "TCP", true, false, false)
        );
    }

    @Override
    public List<BankLoginConfig> getFrontProxyConfig() {
        // The proxy port is forced to an integer no larger than 65535, the highest port number.
        // The protocol is fixed at HTTP, read-only and hidden, and the timeout defaults to 5
        // minutes per its label and is hidden.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig("frontProxy_Port", new MultiLangEnumBridge("金蝶代理服务端口号",
                                "LzccbDcMetaDataImpl_6","ebg-aqap-banks-lzccb-dc"),
                        new MultiLangEnumBridge("金蝶前置机代理程序的端口号",
                                "LzccbDcMetaDataImpl_7","ebg-aqap-banks-lzccb-dc"), "", false, false).set2Integer().set2MaxValueNum(65535),
                BankLoginConfigUtil.getMlBankLoginConfig("frontProxyProtocol",new MultiLangEnumBridge("金蝶代理服务器通讯协议",
                                "LzccbDcMetaDataImpl_8","ebg-aqap-banks-lzccb-dc"),
                        "HTTP").set2ReadOnly().setHidden(true),
                BankLoginConfigUtil.getMlBankLoginConfig("frontProxy_timeOut", new MultiLangEnumBridge("金蝶代理服务器超时时间(单位：分钟)",
                        "LzccbDcMetaDataImpl_9","ebg-aqap-banks-lzccb-dc"), "5").setHidden(true)
        );
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Registers every service class the channel offers. The salary and newcrossbank packages
        // have their own PaymentImpl and QueryPaymentImpl, which are written with full names
        // because their simple names clash with the imported ones.
        return Lists.newArrayList(
                BalanceImpl.class,
                TodayDetailImpl.class,
                HistoryDetailImpl.class,
                PaymentImpl.class,
                QueryPaymentImpl.class,
                kd.ebg.aqap.banks.bosh.dc.service.payment.salary.PaymentImpl.class,
                kd.ebg.aqap.banks.bosh.dc.service.payment.salary.QueryPaymentImpl.class,
                HistoryBalanceImpl.class,
                kd.ebg.aqap.banks.bosh.dc.service.payment.newcrossbank.PaymentImpl.class,
                kd.ebg.aqap.banks.bosh.dc.service.payment.newcrossbank.QueryPaymentImpl.class,
                NewDetailImpl.class,
                SalaryPaymentImpl.class,
                PretreatmentImpl.class
        );
    }


    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // BankBatchSeqIdGenerate is the only batch sequence ID creator.
        return Lists.newArrayList(
                BankBatchSeqIdGenerate.class
        );
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        // Empty, so no detail sequence ID creator class is registered.
        return Lists.newArrayList(

        );
    }

	public BankPropertyConfig getPropertyConfig() {
        // Returns a new BankBusinessConfig on every call.
        return new BankBusinessConfig();
    }

    @Override
    public void baseConfigInit() {
        // Link defaults: HTTP exchange, timeout 3 and GBK charset. GBK is the same encoding the
        // balance services use to parse responses.
        setExchangeProtocol("HTTP");
        setTimeOut(3);
        setCharSet("GBK");
        // The builder replaces only the labels of the IP and port fields, describing the bank
        // client's host machine and its SSL proxy listening port.
        builder().ipDesc(new MultiLangEnumBridge("上海银行格尔客户端所在机器IP","BoshMetaDataImpl_6","ebg-aqap-banks-bosh-dc"))
                .portDesc(new MultiLangEnumBridge("格尔客户端SSL客户端代理侦听端口。","BoshMetaDataImpl_7","ebg-aqap-banks-bosh-dc"))
                .build();
    }

    @Override
    public Map<String, String> getDetailUniqueRule() {
        // LinkedHashMap keeps insertion order, so the six fields make up the uniqueness key in the
        // order listed. The capacity of 16 is only a sizing hint.
        Map<String, String> result = new LinkedHashMap<>(16);
        result.put("accNo", DetailUniqueTypeEnum.STRING.getType());
        result.put("JYRQ_P", DetailUniqueTypeEnum.STRING.getType());
        result.put("T24F", DetailUniqueTypeEnum.STRING.getType());
        result.put("CDFG", DetailUniqueTypeEnum.STRING.getType());
        // FSJE is declared as BIGDECIMAL, while the other five fields are declared as STRING.
        result.put("FSJE", DetailUniqueTypeEnum.BIGDECIMAL.getType());
        result.put("CDFG_1", DetailUniqueTypeEnum.STRING.getType());
        return result;
    }

    @Override
    public Map<String, Map<String, String>> getDetailNoRule() {
        // One rule set under the key "default" maps each logical detail field (the key) to the
        // name it is read from (the value). For example, Amount comes from FSJE and cdFlag comes
        // from rCDFG.
        Map<String, Map<String, String>> result = Maps.newHashMapWithExpectedSize(16);
        Map<String, String> ruleMap = Maps.newHashMapWithExpectedSize(16);
        ruleMap.put("accNo", "accNo");
        ruleMap.put("oppAccNo", "DFZH");
        ruleMap.put("transDate", "transDate");
        ruleMap.put("Amount", "FSJE");
        ruleMap.put("cdFlag", "rCDFG");
        ruleMap.put("serialNo", "YUER");
        result.put("default", ruleMap);
        return result;
    }

    @Override
    public boolean isDetailSupportMultiCurrency() {
        return true;
    }
}
