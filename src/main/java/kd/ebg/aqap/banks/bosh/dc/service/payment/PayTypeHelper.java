package kd.ebg.aqap.banks.bosh.dc.service.payment;

import kd.ebg.aqap.banks.bosh.dc.utils.Codes;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.SettBankKeyWordsRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 支付类型判断及收款行行号
 */
public class PayTypeHelper {

    private static final String SHANGHAI = "上海";

    public static boolean isSameBank(PaymentInfo paymentInfo) {
        return paymentInfo.is2SameBank();
    }

    public static boolean isSameCity(PaymentInfo paymentInfo) {
        return paymentInfo.getSameCity();
    }

    /**
     * 付款方与收款方都在上海
     */
    public static boolean isShangHaiSameCity(PaymentInfo paymentInfo) {
        // Both sides must name Shanghai, so one empty or unknown city makes this false.
        return isShangHai(paymentInfo.getAccCity()) && isShangHai(paymentInfo.getIncomeCity());
    }

    private static boolean isShangHai(String city) {
        // A null or empty city never matches. Any text containing 上海, such as 上海市, does.
        return !StringUtils.isEmpty(city) && city.contains(SHANGHAI);
    }

    /**
     * 上海同城接收清算行行号
     */
    public static String getBCCD(PaymentInfo paymentInfo) {
        // Codes.instance() is shared, and the payment test calls this from eight threads at once.
        return Codes.instance().getBCCD(paymentInfo);
    }

    /**
     * 收款行行号，按收款行名称从清算行关键字表匹配，未匹配时为空由银行智能选路
     */
    public static String getPBNO(PaymentInfo paymentInfo) {
        SettBankKeyWordsRepository settBankKeyWordsRepository = SpringContextUtil.getBean(SettBankKeyWordsRepository.class);
        String clearBankNo = settBankKeyWordsRepository.matchBankNoByKey(paymentInfo.getIncomeBankName());
        // No match gives an empty string, never null.
        return StringUtils.isEmpty(clearBankNo) ? "" : clearBankNo;
    }

    /**
     * 同城交换行号，取收款行行号
     */
    public static String getEXNO(PaymentInfo paymentInfo) {
        // This is the same lookup as getPBNO, so both fields always carry the same number.
        return getPBNO(paymentInfo);
    }
}
