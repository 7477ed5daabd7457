// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/** A bank's business settings, as the host shows them and reads their values. */
public abstract class BankPropertyConfig {
    protected static final List<MultiLangEnumBridge> mlTrueFalseCN = List.of(
            new MultiLangEnumBridge("是", "BankPropertyConfig_0", "ebg-aqap-common"),
            new MultiLangEnumBridge("否", "BankPropertyConfig_1", "ebg-aqap-common"));
    protected static final List<String> trueFalseEN = List.of("true", "false");
    protected static final List<String> defaultTrue = List.of("true");
    protected static final List<String> defaultFalse = List.of("false");
    protected static final Predicate<String> trueFalseChecker = trueFalseEN::contains;

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /** The items the host adds to every bank; the stand-in host has none of its own, so the list starts empty. */
    protected List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean pay, boolean salary, boolean detail, boolean receipt) {
        return new ArrayList<>();
    }

    /** Adds the per-account setting of the account type, its first value the default. */
    protected void specialAccNoTypeMl(List<PropertyConfigItem> items, List<MultiLangEnumBridge> names, List<String> values) {
        items.add(PropertyConfigItem.builder()
                .key("specialAccNoType")
                .mlName(new MultiLangEnumBridge("账户类型", "BankPropertyConfig_2", "ebg-aqap-common"))
                .mlSourceNames(names)
                .sourceValues(values)
                .defaultValues(List.of(values.get(0)))
                .isAccNo(true)
                .build());
    }
}
