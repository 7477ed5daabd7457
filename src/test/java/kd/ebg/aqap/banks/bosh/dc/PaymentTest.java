package kd.ebg.aqap.banks.bosh.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kd.ebg.aqap.banks.bosh.dc.service.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.bosh.dc.utils.Codes;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.Test;

import stubs.HostRunner;

/** Routing, the existing and the new single-payment interfaces, and their results. */
public class PaymentTest extends StandInsTestBase {

    private static PaymentInfo payment(String... fields) throws Exception {
        // Defaults shared by every payment. Each test appends its own fields after them.
        List<String> words = new ArrayList<>(List.of("acc=" + PAYER, "amount=100.00", "use=货款", "explanation=测试付款"));
        words.addAll(List.of(fields));
        return HostRunner.payment(words);
    }

    private static String routeOf(PaymentInfo p, boolean sameBank, String... settings) throws Exception {
        host(settings);
        p.setSameBank(sameBank);
        // Same city comes from comparing the two city fields, not from the bank.
        p.setSameCity(p.getAccCity().equals(p.getIncomeCity()));
        new PretreatmentImpl().appendData(p);
        // Reduces the route to "class interface", e.g. "PaymentImpl transferInner1_1Op": the class
        // name after "payment." and the value of 银行支付接口 in the pay route.
        return p.getImplClassName().replaceAll(".*payment\\.", "") + " " + p.getPayRoute().replaceAll(".*银行支付接口=([^;]*);.*", "$1");
    }

    @Test
    public void routesByPayeeAndSettings() throws Exception {
        String other = "payeeBank=中国工商银行";
        // A same-bank payee gets the inner transfer, or the personal one for an individual.
        // Another bank goes by city: both in Shanghai, the same other city, or different cities.
        assertEquals("PaymentImpl transferInner1_1Op", routeOf(payment(), true));
        assertEquals("PaymentImpl transferPersonal1_1Op", routeOf(payment("individual=true"), true));
        assertEquals("PaymentImpl transferSHCity1_1Op", routeOf(payment(other), false));
        assertEquals("PaymentImpl transferSameCity1_1Op", routeOf(payment(other, "accCity=杭州", "payeeCity=杭州"), false));
        assertEquals("PaymentImpl transferDiffCity1_1Op", routeOf(payment(other, "payeeCity=北京"), false));
        // Either cross-bank setting sends the payment to the new cross-bank class, even for a
        // same-bank payee.
        assertEquals("newcrossbank.PaymentImpl transferCrossBank1_1Op", routeOf(payment(), true, "BOSH_DC_PAYMENT_CHOOSE=cross"));
        assertEquals("newcrossbank.PaymentImpl transferCrossBank1_1Op", routeOf(payment(other), false, "bosh_dc_cross_bank_pay=new"));
        // Salary payments go to the file upload whatever the payee bank.
        assertEquals("salary.SalaryPaymentImpl APIUploadUNFileServlet", routeOf(payment("subBizType=pay_for_salary"), false));
        try {
            // An unknown sub-business type must fail, and the message must name the type.
            routeOf(payment("subBizType=pay_for_bonus"), false);
            fail("an unknown sub-business type was routed");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("pay_for_bonus"));
        }
    }

    @Test
    public void paysThroughTheExistingInterfacesAndQueriesTheResult() throws Exception {
        HostRunner host = host();
        BigDecimal payer = host.balance(PAYER).get(0).getCurrentBalance();
        BigDecimal payee = host.balance("31600002").get(0).getCurrentBalance();
        PaymentInfo sameBank = host.pay(List.of(payment("payeeAcc=31600002", "payeeName=上海示例科技有限公司", "payeeBank=上海银行")), null).get(0);
        assertEquals(PaymentState.SUCCESS, sameBank.getState());
        assertEquals("0000", sameBank.getBankResponseCode());
        PaymentInfo shanghai = host.pay(List.of(payment("payeeAcc=6222000000000009", "payeeName=赵六", "payeeBank=中国工商银行上海分行")), null).get(0);
        assertEquals(PaymentState.SUCCESS, shanghai.getState());
        // Each payment took 100.00 from the payer, so it falls by 200.00. Only the same-bank payee
        // 31600002 gains 100.00.
        assertEquals(payer.subtract(new BigDecimal("200.00")), host.balance(PAYER).get(0).getCurrentBalance());
        assertEquals(payee.add(new BigDecimal("100.00")), host.balance("31600002").get(0).getCurrentBalance());
    }

    @Test
    public void concurrentPaymentsFindTheShanghaiClearingBank() throws Exception {
        PaymentInfo p = payment("payeeBank=交通银行上海分行");
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<String>> found = new ArrayList<>();
        // 400 lookups on 8 threads must all find the same clearing bank number from the shared
        // Codes instance.
        for (int i = 0; i < 400; i++) {
            found.add(pool.submit(() -> Codes.instance().getBCCD(p)));
        }
        for (Future<String> f : found) {
            assertEquals("301290000007", f.get());
        }
        pool.shutdown();
    }

    @Test
    public void shortBalanceFailsAndBooksNothing() throws Exception {
        HostRunner host = host();
        // 31600003 holds 1000.00, less than the 5000.00 asked.
        PaymentInfo p = host.pay(List.of(payment("acc=31600003", "amount=5000.00", "payeeAcc=31600002", "payeeBank=上海银行")), null).get(0);
        assertEquals(PaymentState.FAIL, p.getState());
        assertEquals("0001", p.getBankResponseCode());
        // A failed payment must leave the payer's balance unchanged.
        assertEquals(new BigDecimal("1000.00"), host.balance("31600003").get(0).getCurrentBalance());
    }

    @Test
    public void superNetPaysWithTheKeywordTableAndTheKdFlagComesBack() throws Exception {
        HostRunner host = host("bosh_dc_cross_bank_pay=new", "BOSH_DC_PAYMENT_HUILU=super", "BOSH_DC_ISADDKDFLAGTOPAY=true");
        PaymentInfo p = host.pay(List.of(payment("payeeAcc=6222000000000019", "payeeName=钱七", "payeeBank=招商银行北京分行",
                "payeeCity=北京", "explanation=超网付款说明文字很长很长很长很长很长很长很长很长很长很长")), null).get(0);
        assertEquals(PaymentState.SUCCESS, p.getState());
        List<DetailInfo> today = host.detail(PAYER, LocalDate.now(), LocalDate.now(), true);
        // The newest detail of today is taken to be this payment.
        DetailInfo paid = today.get(today.size() - 1);
        assertEquals("6222000000000019", paid.getOppAccNo());
        // The KD flag written into the remark must be read back from the detail.
        assertEquals(p.getKdFlagID(), paid.getSysFields().get("KDRetFlag"));
        try {
            // Under super-net, a payee bank missing from the keyword table must be refused, with
            // the bank named in the message.
            host.pay(List.of(payment("payeeAcc=6222000000000029", "payeeName=孙八", "payeeBank=浦发银行", "payeeCity=北京")), null);
            fail("super-net paid to a bank missing from the keyword table");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("浦发银行"));
        }
    }
}
