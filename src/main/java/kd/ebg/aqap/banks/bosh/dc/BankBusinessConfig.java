/*
 * Defines the BOSH_DC bank's settings as static PropertyConfigItem definitions, and static readers
 * turn their current values into booleans or strings for the payment, salary, transaction-detail
 * and signature-verification code. Each item is built once during class initialization from a key,
 * a multilingual name and description, option values, a default, and flags such as readonly,
 * isHide or mustInput. The instance method getAllPropertyConfigItems takes the base class's items,
 * appends nine of these, and returns the list. The static readers query each item's current value
 * on demand, except isSameCityToDiff and isDescToUse, which return a fixed false without reading
 * any item.
 */
package kd.ebg.aqap.banks.bosh.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfigType;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/**
 * Extends BankPropertyConfig, whose shared yes/no pieces (mlTrueFalseCN, trueFalseEN, defaultTrue,
 * defaultFalse, trueFalseChecker) and helper methods are used unqualified below.
 */
public class BankBusinessConfig extends BankPropertyConfig {
    /**
     * Yes/no item with default true, read by isSignHasCDATA. Its description says true wraps the
     * content being verified in CDATA and false verifies against the plain XML message, and it
     * advises switching the value when verification fails. Input is checked by trueFalseChecker.
     */
    private static final PropertyConfigItem BOSH_DC_IS_SIGN_CDATA = PropertyConfigItem.builder()
            .key("BOSH_DC_IS_SIGN_CDATA")
            .mlName(new MultiLangEnumBridge("验签内容是否包含特殊字符。", "BankBusinessConfig_0", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("是否包含特殊字符:", "BankBusinessConfig_37", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("1)包含特殊字符，验签时候将使用CDATA包含验签内容，这有时会导致验签失败.默认方式;",
                                    "BankBusinessConfig_38", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("2)不包含特殊字符，验签的时候使用正常的xml博文.", "BankBusinessConfig_39",
                                    "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("默认是包含特殊字符的，如果验签失败，尝试修改这个配置。", "BankBusinessConfig_4",
                                    "ebg-aqap-banks-bosh-dc")
                    )
            )
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultTrue)
            .checkers(Lists.newArrayList(trueFalseChecker))
            .build();


    /**
     * 是否启用跨行代发接口
     */
    private static final PropertyConfigItem BOSH_DC_SALARY_PAY = PropertyConfigItem.builder()
            .key("BOSH_DC_SALARY_PAY")
            .mlName(new MultiLangEnumBridge("是否启用跨行代发接口", "BankBusinessConfig_5", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("是否启用跨行代发接口:", "BankBusinessConfig_40", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("1)是：启用跨行代发接口（业务类型012，文件上传形式）", "BankBusinessConfig_41", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("2)否：还是使用之前的接口(同行[transferInnerBank1_1Op]，跨行[transferCrossBank1_1Op]).默认方式",
                                    "BankBusinessConfig_8", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultFalse)
            .checkers(Lists.newArrayList(trueFalseChecker))
            .isHide(true)
            .build();

    /**
     * 跨行转账接口选择
     */
    private static final PropertyConfigItem BOSH_DC_CROSS_BANK_PAY = PropertyConfigItem.builder()
            .key("bosh_dc_cross_bank_pay")
            .mlName(new MultiLangEnumBridge("跨行转账接口选择", "BankBusinessConfig_76", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("跨行转账接口选择:", "BankBusinessConfig_77", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("1)现有跨行转账接口：跨行同城：transferSameCity1_1Op；跨行异地:transferDiffCity1_1Op；", "BankBusinessConfig_78", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("2)新跨行转账接口：跨行转账（新）transferCrossBank1_1Op；对应查询接口为：查询转账结果（新）queryTransferResult2_1Op。", "BankBusinessConfig_79", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("现有跨行转账接口", "BankBusinessConfig_80", "ebg-aqap-banks-bosh-dc"),
                    new MultiLangEnumBridge("新跨行转账接口", "BankBusinessConfig_81", "ebg-aqap-banks-bosh-dc")
            ))
            .sourceValues(Lists.newArrayList("old", "new"))
            .defaultValues(Lists.newArrayList("old"))
            .mustInput(true)
            .build();

    /**
     * 代发单位编号
     */
    private static final PropertyConfigItem BOSH_DC_CUSTOMER_NO = PropertyConfigItem.builder()
            .key("BOSH_DC_CUSTOMER_NO")
            .mlName(new MultiLangEnumBridge("代发单位编号", "BankBusinessConfig_9", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("说明：代发文件上传的单位代发编号，代发业务时使用。", "BankBusinessConfig_10", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("此配置使用接口及字段有：APIUploadUNFileServlet（文件第一行）。", "BankBusinessConfig_16", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .isAccNo(true)
            .build();

    /**
     * 工资代发
     */
    private static final PropertyConfigItem BOSH_DC_SALARY_SELECT = PropertyConfigItem.builder()
            .key("SALARY_SELECT")
            .mlName(new MultiLangEnumBridge("关联接口", "BankBusinessConfig_11", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("已对接的代发业务接口:", "BankBusinessConfig_12", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("1)工资接口(payment.salary);", "BankBusinessConfig_42", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .mlSourceNames(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("工资接口(payment.salary)。", "BankBusinessConfig_14", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .sourceValues(Lists.newArrayList("payment.salary"))
            .defaultValues(Lists.newArrayList("payment.salary"))
            .mustInput(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * 是否跨行同城走异地。
     */
    private static final PropertyConfigItem BOSH_DC_ISSAMECITYTODIFF = PropertyConfigItem.builder()
            .key("BOSH_DC_ISSAMECITYTODIFF")
            .mlName(new MultiLangEnumBridge("跨行同城非上海走跨行异地接口", "BankBusinessConfig_15", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("跨行同城非上海走跨行异地接口:", "BankBusinessConfig_43", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("1)是：跨行异地接口(transferDiffCity1_1Op);", "BankBusinessConfig_44", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("2)否：跨行同城非上海接口(transferSameCity1_1Op)，默认方式", "BankBusinessConfig_45", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultFalse)
            .readonly(true)
            .type(BankPropertyConfigType.COMMON_PAY_PARAM.getName())
            .isHide(true)
            .build();

    /**
     * Returns a fixed false and does not read BOSH_DC_ISSAMECITYTODIFF. That item is read-only
     * with default false, and the description pairs false with the transferSameCity1_1Op interface
     * rather than transferDiffCity1_1Op.
     */
    public static boolean isSameCityToDiff() {
        return false;
    }

    /**
     * 是否将摘要赋值给用途字段
     */
    private static final PropertyConfigItem BOSH_DC_DESCTOUSE = PropertyConfigItem.builder()
            .key("BOSH_DC_DESCTOUSE")
            .mlName(new MultiLangEnumBridge("是否将摘要赋值给用途字段", "BankBusinessConfig_19", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("是否将摘要赋值给用途字段:", "BankBusinessConfig_46", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("1)是，将摘要内容赋值给用途字段.", "BankBusinessConfig_47", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("2)否，用途字段内容不做修改.默认方式;", "BankBusinessConfig_48", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultFalse)
            .readonly(true)
            .type(BankPropertyConfigType.COMMON_PAY_PARAM.getName())
            .isHide(true)
            .build();

    /**
     * Returns a fixed false and does not read BOSH_DC_DESCTOUSE. That item is read-only with
     * default false, which its description pairs with leaving the purpose field unchanged instead
     * of copying the summary into it.
     */
    public static boolean isDescToUse() {
        return false;
    }

    /**
     * Hidden, read-only item whose single option and default are both 1000, described as the
     * number of records each salary-payment batch supports. It uses plain sourceNames rather than
     * multilingual names.
     */
    private static final PropertyConfigItem BOSH_DC_SALARY_BATCH_SIZE = PropertyConfigItem.builder()
            .key("SALARY_BATCH_SIZE")
            .mlName(new MultiLangEnumBridge("每批笔数", "BankBusinessConfig_23", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("代发接口每个批次支持的笔数。", "BankBusinessConfig_24", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .sourceNames(Lists.newArrayList("1000"))
            .sourceValues(Lists.newArrayList("1000"))
            .defaultValues(Lists.newArrayList("1000"))
            .isHide(true)
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * Read-only salary-payment item with exactly one option, so its value matches its default. It
     * shares the option-name resource key BankBusinessConfig_27 with SALARY_DETAIL_BANK below.
     */
    private static final PropertyConfigItem BOSH_DC_SALARY_DETAIL = PropertyConfigItem.builder()
            .key("SALARY_DETAIL")
            .mlName(new MultiLangEnumBridge("银企交易明细是否汇总一条明细", "BankBusinessConfig_25", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("银企交易明细是否汇总一条明细:", "BankBusinessConfig_26", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .mlSourceNames(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("待补充", "BankBusinessConfig_27", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .sourceValues(
                    Lists.newArrayList("tobeAdd")
            )
            .defaultValues(Lists.newArrayList("tobeAdd"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * Same shape as SALARY_DETAIL, differing only in key and name, which refer to online-banking
     * transaction details instead.
     */
    private static final PropertyConfigItem BOSH_DC_SALARY_DETAIL_BANK = PropertyConfigItem.builder()
            .key("SALARY_DETAIL_BANK")
            .mlName(new MultiLangEnumBridge("网银交易明细是否汇总一条明细", "BankBusinessConfig_28", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("网银交易明细是否汇总一条明细:", "BankBusinessConfig_29", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .mlSourceNames(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("待补充", "BankBusinessConfig_27", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .sourceValues(
                    Lists.newArrayList("tobeAdd")
            )
            .defaultValues(Lists.newArrayList("tobeAdd"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * 支付是否要加KD标记
     */
    private static final PropertyConfigItem BOSH_DC_ISADDKDFLAGTOPAY = PropertyConfigItem.builder()
            .key("BOSH_DC_ISADDKDFLAGTOPAY")
            .mlName(new MultiLangEnumBridge("支付是否需要进行KD标记", "BankBusinessConfig_30", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("支付是否需要进行KD标记(摘要中加入KD标记,区分付款是否由银企发起):", "BankBusinessConfig_49", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("1)否 ：摘要不加入KD标记，默认方式;", "BankBusinessConfig_50", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("2)是 ：摘要加入KD标记.", "BankBusinessConfig_51", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultFalse)
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName())
            .mustInput(true)
            .build();

    /**
     * Returns the yes/no value of BOSH_DC_ISADDKDFLAGTOPAY through the item's boolean conversion.
     * With the default false, the description says no KD marker is added to the payment summary.
     */
    public static boolean isAddKDFlagToPay() {
        return BOSH_DC_ISADDKDFLAGTOPAY.getCurrentValueAsBoolean();
    }

    /**
     * 交易明细摘要取值
     */
    private static final PropertyConfigItem BOSH_DC_DetailDesc = PropertyConfigItem.builder()
            .key("detail_note_select")
            .mlName(new MultiLangEnumBridge("交易明细摘要取值", "BankBusinessConfig_34", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("交易明细摘要取值", "BankBusinessConfig_34", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .inputType(ConfigInputType.CLICK_TEXT.getInputType())
            .isHide(true)
            .build();

    /**
     * 交易明细接口选择
     */
    private static final PropertyConfigItem BOSH_DC_DETAIL_CHOOSE = PropertyConfigItem.builder()
            .key("BOSH_DC_DETAIL_CHOOSE")
            .mlName(new MultiLangEnumBridge("交易明细接口选择", "BankBusinessConfig_52", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("交易明细接口选择:", "BankBusinessConfig_53", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("1)方正明细接口：采用方正明细接口，当日明细queryDailyCurrentListNEW1_1Op接口，历史明细要用queryHistoryCurrentListNEW1_1Op", "BankBusinessConfig_54", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("2)旧接口：当日明细queryDailyCurrentList1_1Op，历史明细queryHistoryCurrentList1_1Op，默认方式", "BankBusinessConfig_55", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("3)新接口MCAcctTxnRcrdPageQry1_1Op：当日/历史明细查询接口MCAcctTxnRcrdPageQry1_1Op", "BankBusinessConfig_58", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("方正明细接口", "BankBusinessConfig_56", "ebg-aqap-banks-bosh-dc"),
                    new MultiLangEnumBridge("旧接口", "BankBusinessConfig_57", "ebg-aqap-banks-bosh-dc"),
                    new MultiLangEnumBridge("新接口", "BankBusinessConfig_59", "ebg-aqap-banks-bosh-dc")
            ))
            .sourceValues(Lists.newArrayList("fzDetail", "detail", "newDetail"))
            .defaultValues(Lists.newArrayList("detail"))
            .type(BankPropertyConfigType.BAL_DETAIL_PARAM.getName())
            .mustInput(true)
            .build();


    /**
     * Case-sensitive match on BOSH_DC_DETAIL_CHOOSE. Together with isChooseNewDetail, it separates
     * the three options. fzDetail makes this true. newDetail makes the other one true. The default
     * detail, or a null value, makes both false, which is the case the description assigns to
     * queryDailyCurrentList1_1Op and queryHistoryCurrentList1_1Op.
     */
    public static boolean isChooseFzDetail() {
        return "fzDetail".equals(BOSH_DC_DETAIL_CHOOSE.getCurrentValue());
    }

    /**
     * Counterpart of isChooseFzDetail. For example, a current value of newDetail returns true,
     * while fzDetail or detail return false. The literal is on the left of equals, so a null value
     * gives false rather than an exception.
     */
    public static boolean isChooseNewDetail() {
        return "newDetail".equals(BOSH_DC_DETAIL_CHOOSE.getCurrentValue());
    }

    /**
     * Reads BOSH_DC_IS_SIGN_CDATA through the item's boolean conversion. The item defaults to
     * true, so unless the value is changed, the CDATA form is reported.
     */
    public static boolean isSignHasCDATA() {
        return BOSH_DC_IS_SIGN_CDATA.getCurrentValueAsBoolean();
    }

    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // The base class builds the starting list from the four boolean arguments. This list is
        // then extended in place by addAll, so it must accept additions.
        List<PropertyConfigItem> bankProp = getBankAddtionalPropertyConfigItems(true, false, true, true);
        // Appends nine of this class's items in this order. All static items, including
        // BOSH_DC_PAYMENT_CHOOSE and BOSH_DC_PAYMENT_HUILU declared further down, are built during
        // class initialization. That finishes before any instance method runs, so none of them is
        // null here.
        bankProp.addAll(Lists.newArrayList(BOSH_DC_CUSTOMER_NO, BOSH_DC_IS_SIGN_CDATA, BOSH_DC_SALARY_PAY, BOSH_DC_ISADDKDFLAGTOPAY, BOSH_DC_DetailDesc, BOSH_DC_CROSS_BANK_PAY, BOSH_DC_DETAIL_CHOOSE, BOSH_DC_PAYMENT_CHOOSE, BOSH_DC_PAYMENT_HUILU));
        // Hands the list to the base helper with two display names and two stored values, paired
        // by position. The first name goes with normal, and the second, a virtual cash pool label,
        // goes with vcp.
        specialAccNoTypeMl(bankProp,
                Lists.newArrayList(
                        new MultiLangEnumBridge("普通类", "BankBusinessConfig_35", "ebg-aqap-banks-bosh-dc"),
                        new MultiLangEnumBridge("虚拟现金池", "BankBusinessConfig_36", "ebg-aqap-banks-bosh-dc")),
                Lists.newArrayList("normal", "vcp"));
        // The returned list holds the base items first, followed by this class's additions.
        return bankProp;
    }

    /**
     * Boolean.parseBoolean gives true only for the text true in any letter case. A null or any
     * other current value of BOSH_DC_SALARY_PAY therefore reads as false, which is also the item's
     * default.
     */
    public static boolean isOpenSalary() {
        return Boolean.parseBoolean(BOSH_DC_SALARY_PAY.getCurrentValue());
    }

    /**
     * Compares ignoring case, so old or OLD returns true, and new returns false. A null value also
     * returns false. The default old matches the transferSameCity1_1Op and transferDiffCity1_1Op
     * pair in the description. False corresponds to transferCrossBank1_1Op, queried with
     * queryTransferResult2_1Op.
     */
    public static boolean isOldCrossBankPay() {
        return "old".equalsIgnoreCase(BOSH_DC_CROSS_BANK_PAY.getCurrentValue());
    }

    /**
     * Looks up BOSH_DC_CUSTOMER_NO for one account. The item is built with isAccNo(true) and the
     * account number is passed as the object id, so each account can hold its own unit number. The
     * description places that number on the first line of the file uploaded through
     * APIUploadUNFileServlet.
     */
    public static String getPayForSalaryNo(String accNo) {
        return BOSH_DC_CUSTOMER_NO.getCurrentValueWithObjectID(accNo);
    }

    /**
     * Returns the fixed identifier BOSH_DC for this bank version.
     */
    public String getBankVersionID() {
        return "BOSH_DC";
    }

    /**
     * 同行转账接口选择
     */
    private static final PropertyConfigItem BOSH_DC_PAYMENT_CHOOSE = PropertyConfigItem.builder()
            .key("BOSH_DC_PAYMENT_CHOOSE")
            .mlName(new MultiLangEnumBridge("同行转账接口选择", "BankBusinessConfig_60", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("同行转账接口选择:", "BankBusinessConfig_61", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("1)现有同行转账接口：(默认值)", "BankBusinessConfig_62", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("同行对公 transferInner1_1Op；", "BankBusinessConfig_63", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("同行对私 transferPersonal1_1Op；", "BankBusinessConfig_64", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("2)新同行转账接口：", "BankBusinessConfig_66", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("同行转账（新）transferCrossBank1_1Op；对应查询接口为：查询转账结果（新）queryTransferResult2_1Op。", "BankBusinessConfig_67", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("现有同行转账接口", "BankBusinessConfig_68", "ebg-aqap-banks-bosh-dc"),
                    new MultiLangEnumBridge("新同行转账接口", "BankBusinessConfig_69", "ebg-aqap-banks-bosh-dc")
            ))
            .sourceValues(Lists.newArrayList("inner", "cross"))
            .defaultValues(Lists.newArrayList("inner"))
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName())
            .mustInput(true)
            .build();

    /**
     * 付款汇路属性实现。
     */
    private static final PropertyConfigItem BOSH_DC_PAYMENT_HUILU = PropertyConfigItem.builder()
            .key("BOSH_DC_PAYMENT_HUILU")
            .mlName(new MultiLangEnumBridge("付款汇路选择", "BankBusinessConfig_70", "ebg-aqap-banks-bosh-dc"))
            .mlDesc(
                    Lists.newArrayList(
                            new MultiLangEnumBridge("付款汇路选择：已支持接口-智能付款（transferCrossBank1_1Op）", "BankBusinessConfig_71", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("1）智能汇路；默认选项", "BankBusinessConfig_72", "ebg-aqap-banks-bosh-dc"),
                            new MultiLangEnumBridge("2）超网", "BankBusinessConfig_73", "ebg-aqap-banks-bosh-dc")
                    )
            )
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("智能汇路", "BankBusinessConfig_74", "ebg-aqap-banks-bosh-dc"),
                    new MultiLangEnumBridge("超网", "BankBusinessConfig_75", "ebg-aqap-banks-bosh-dc")
            ))
            .sourceValues(Lists.newArrayList("normal", "super"))
            .defaultValues(Lists.newArrayList("normal"))
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName())
            .mustInput(true) // 必选
            .build();
    /**
     * True only when the routing item holds exactly super. The default normal, or a null value,
     * gives false. The description ties this choice to the transferCrossBank1_1Op interface.
     */
    public static boolean isSuper() {
        return "super".equals(BOSH_DC_PAYMENT_HUILU.getCurrentValue());
    }

    /**
     * True only for the exact value cross, the new same-bank option that the description pairs
     * with transferCrossBank1_1Op and queryTransferResult2_1Op. The default inner, described as
     * transferInner1_1Op and transferPersonal1_1Op, gives false, as does a null value.
     */
    public static boolean isCrossUsedBySameBank() {
        return "cross".equals(BOSH_DC_PAYMENT_CHOOSE.getCurrentValue());
    }




}
