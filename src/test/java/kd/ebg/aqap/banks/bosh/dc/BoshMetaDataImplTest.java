package kd.ebg.aqap.banks.bosh.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

import org.junit.After;
import org.junit.Test;

/** The bank registers as the gateway reads it. */
public class BoshMetaDataImplTest {

    @After
    public void clearSettings() {
        // Settings put during a test live in the shared context. A fresh context keeps them out of
        // later tests.
        EBContext.setContext(new EBContext());
    }

    @Test
    public void registersAsTheGatewayReadsIt() throws Exception {
        // Loaded by class name through its no-argument constructor, so a missing public
        // constructor fails here.
        BankMetaDataCollector meta = (BankMetaDataCollector) Class.forName("kd.ebg.aqap.banks.bosh.dc.BoshMetaDataImpl")
                .getDeclaredConstructor().newInstance();
        meta.metaDataInit();
        meta.baseConfigInit();
        FBEMetaDataTemplate template = (FBEMetaDataTemplate) meta;
        assertEquals("BOSH_DC", template.getBankVersionID());
        assertEquals("GBK", template.getCharSet());
        assertEquals(List.of("USER_ID", "USER_PWD"),
                meta.getBankLoginBanksConfig().stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        assertTrue(meta.getBizImplClasses().contains(kd.ebg.aqap.banks.bosh.dc.service.payment.PretreatmentImpl.class));
        // Pins the number of registered service classes. Adding or removing one means changing 13.
        assertEquals(13, meta.getBizImplClasses().size());

        Map<String, PropertyConfigItem> items = meta.getPropertyConfig().getAllPropertyConfigItems().stream()
                .collect(Collectors.toMap(PropertyConfigItem::getKey, i -> i));
        assertEquals("detail", items.get("BOSH_DC_DETAIL_CHOOSE").getCurrentValue());
        assertEquals("old", items.get("bosh_dc_cross_bank_pay").getCurrentValue());
        // An account with no value of its own falls back to normal.
        assertEquals("normal", items.get("specialAccNoType").getCurrentValueWithObjectID("31600001"));
        EBContext.getContext().getSettings().put("BOSH_DC_DETAIL_CHOOSE", "newDetail");
        // Per-account settings use KEY@accountNo. Another account without its own entry gives
        // null.
        EBContext.getContext().getSettings().put("BOSH_DC_CUSTOMER_NO@31600001", "U0001");
        assertTrue(BankBusinessConfig.isChooseNewDetail());
        assertEquals("U0001", BankBusinessConfig.getPayForSalaryNo("31600001"));
        assertEquals(null, BankBusinessConfig.getPayForSalaryNo("31600002"));
    }
}
