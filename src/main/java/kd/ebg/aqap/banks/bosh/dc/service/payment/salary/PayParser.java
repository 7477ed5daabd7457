/*
 * Sets the state of every payment in a salary batch from the bank's upload reply. Code "0" marks
 * all items SUBMITED with a "submitted to bank" message, and any other code marks all items
 * UNKNOWN with the bank's code and message, so no reply here ever turns into a final failure.
 */
package kd.ebg.aqap.banks.bosh.dc.service.payment.salary;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.utils.Parser;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.info.BankResponse;

public class PayParser {
    public static void parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();

        BankResponse rsp = Parser.parseResponse(responseStr);
        if (!"0".equals(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("交易未确认", "PayParser_0", "ebg-aqap-banks-bosh-dc", new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED,
                    ResManager.loadKDString("已提交银行", "PayParser_1", "ebg-aqap-banks-bosh-dc", new Object[0]), "", "");
        }
    }
}
