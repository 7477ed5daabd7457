/*
 * Builds the pipe-separated text content of a salary upload file. One detail line per payment is
 * written first, and the running total is summed along the way. Then a header with count, total,
 * salary unit number and today's date is inserted at the front, because the total is only known
 * after the loop.
 */
package kd.ebg.aqap.banks.bosh.dc.service.payment.salary;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bosh.dc.service.payment.PayTypeHelper;
import kd.ebg.aqap.banks.bosh.dc.utils.Packer;
import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.datetime.DateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class PayPacker {

    private static final String newLine = "\r\n";
    private static final String separator = "|";

    public static String packPay(List<PaymentInfo> paymentInfos) throws EBServiceException {

        StringBuilder sb = new StringBuilder();
        int totalSize = paymentInfos.size();
        BigDecimal totalAmount = new BigDecimal("0.00");
        String accNo = paymentInfos.get(0).getAccNo();
        // The salary unit number is configured per paying account and read from the first item's
        // account, so every item in the batch is treated as paid from that account; an empty value
        // stops packing before any content is built.
        String salaryNumber = BankBusinessConfig.getPayForSalaryNo(accNo);
        if (StringUtils.isEmpty(salaryNumber))
            throw new EBServiceException(ResManager.loadKDString("代发接口代发单位编号不能为空，请在银企账户页面配置",
                    "PayPacker_0", "ebg-aqap-banks-bosh-dc", new Object[0]));
        // 拼接发送参数
        for (int i = 0; i < paymentInfos.size(); i++) {
            PaymentInfo info = paymentInfos.get(i);
            totalAmount = totalAmount.add(info.getAmount());
            // Serial numbers start at 1 and are stored on each payment under the system field
            // "bosh_serialNo".
            int serialNo =  i + 1;
            PaymentInfoSysFiled.set(info, "bosh_serialNo", String.valueOf(serialNo));
            // Each detail line reads serial|payee name|payee account|amount|remark|BCCD followed
            // by CRLF; the amount is written with its own scale, not rescaled.
            sb.append(serialNo).append(separator).append(info.getIncomeAccName()).append(
                    separator).append(info.getIncomeAccNo()).append(separator).append(info.getAmount()).append(
                    separator);
            if (BankBusinessConfig.isAddKDFlagToPay()) {
                PaymentUtil.setKdFlagIDByBankDetailSeqID(info);
                sb.append(Packer.addKd(info));
            } else {
                String exp = info.getExplanation();
                if (exp.length() > Packer.REMK_MAX_LENGTH) exp = exp.substring(0, Packer.REMK_MAX_LENGTH);
                sb.append(exp);
            }
            sb.append(separator).append(PayTypeHelper.getBCCD(info)).append(newLine);
        }

        // 拼接第一行
        StringBuilder firstLine = new StringBuilder();
        // The header reads count|total|unit number|date| followed by CRLF; for items of 100.00 and
        // 50.5 the total is 0.00+100.00+50.5, written as "150.50", giving "2|150.50|...".
        firstLine.append(totalSize).append(separator).append(totalAmount).append(separator).append(
                salaryNumber).append(separator);
        final String payDate = DateUtil.formatDate(new Date());
        firstLine.append(payDate);
        firstLine.append(separator);
        firstLine.append(newLine);

        sb.insert(0, firstLine);
        return sb.toString();
    }
}
