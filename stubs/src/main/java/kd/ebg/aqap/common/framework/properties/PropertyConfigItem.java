// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.framework.properties;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/**
 * One business setting. Its current value is the host's setting of its key (for a per-account
 * item, of "KEY@accNo"), else its first default.
 */
public class PropertyConfigItem {
    private static final Map<String, PropertyConfigItem> ITEMS = new ConcurrentHashMap<>();

    private String key;
    private MultiLangEnumBridge mlName;
    private List<MultiLangEnumBridge> mlDesc = Collections.emptyList();
    private List<?> sourceNames = Collections.emptyList();
    private List<String> sourceValues = Collections.emptyList();
    private List<String> defaultValues = Collections.emptyList();
    private List<Predicate<String>> checkers = Collections.emptyList();
    private boolean hide;
    private boolean readonly;
    private boolean mustInput;
    private boolean accNo;
    private String type;
    private String inputType;

    public static Builder builder() {
        return new Builder();
    }

    /** The current value of the item registered under key, or the bare setting if none is. */
    public static String currentValueOf(String key) {
        PropertyConfigItem item = ITEMS.get(key);
        return item != null ? item.getCurrentValue() : EBContext.getContext().getSettings().get(key);
    }

    public String getKey() {
        return key;
    }

    public String getCurrentValue() {
        return valueOf(key);
    }

    public boolean getCurrentValueAsBoolean() {
        return Boolean.parseBoolean(getCurrentValue());
    }

    public String getCurrentValueWithObjectID(String objectId) {
        return valueOf(key + "@" + objectId);
    }

    private String valueOf(String settingKey) {
        String value = EBContext.getContext().getSettings().get(settingKey);
        if (value == null) {
            return defaultValues.isEmpty() ? null : defaultValues.get(0);
        }
        for (Predicate<String> checker : checkers) {
            if (!checker.test(value)) {
                throw EBExceiptionUtil.serviceException(String.format("业务参数%s的值%s不合法。", settingKey, value));
            }
        }
        return value;
    }

    @Override
    public String toString() {
        String values = sourceValues.isEmpty() ? "" : " of " + sourceValues;
        return key + " (" + mlName + ") = " + (accNo ? "per account, default " + defaultValues : getCurrentValue())
                + values + (type == null ? "" : " [" + type + "]") + (hide ? " hidden" : "") + (readonly ? " readonly" : "")
                + (mustInput ? " required" : "") + (inputType == null ? "" : " input " + inputType)
                + (mlDesc.isEmpty() ? "" : ": " + mlDesc.stream().map(String::valueOf).collect(Collectors.joining(" ")))
                + (sourceNames.isEmpty() ? "" : " " + sourceNames);
    }

    public static class Builder {
        private final PropertyConfigItem item = new PropertyConfigItem();

        public Builder key(String key) { item.key = key; return this; }
        public Builder mlName(MultiLangEnumBridge mlName) { item.mlName = mlName; return this; }
        public Builder mlDesc(List<MultiLangEnumBridge> mlDesc) { item.mlDesc = mlDesc; return this; }
        public Builder mlSourceNames(List<MultiLangEnumBridge> names) { item.sourceNames = names; return this; }
        public Builder sourceNames(List<String> names) { item.sourceNames = names; return this; }
        public Builder sourceValues(List<String> values) { item.sourceValues = values; return this; }
        public Builder defaultValues(List<String> values) { item.defaultValues = values; return this; }
        public Builder checkers(List<Predicate<String>> checkers) { item.checkers = checkers; return this; }
        public Builder isHide(boolean hide) { item.hide = hide; return this; }
        public Builder readonly(boolean readonly) { item.readonly = readonly; return this; }
        public Builder mustInput(boolean mustInput) { item.mustInput = mustInput; return this; }
        public Builder isAccNo(boolean accNo) { item.accNo = accNo; return this; }
        public Builder type(String type) { item.type = type; return this; }
        public Builder inputType(String inputType) { item.inputType = inputType; return this; }

        /** The built item is registered under its key, so the host can read its value by key. */
        public PropertyConfigItem build() {
            ITEMS.put(item.key, item);
            return item;
        }
    }
}
