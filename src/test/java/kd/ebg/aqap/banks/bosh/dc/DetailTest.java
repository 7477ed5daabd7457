package kd.ebg.aqap.banks.bosh.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.common.model.DetailInfo;

import org.junit.Test;

import stubs.StandIns;

/** Today's and a range's transactions under each detail setting, and paging. */
public class DetailTest extends StandInsTestBase {
    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void todaysTransactionsUnderEachSetting() throws Exception {
        for (String choice : new String[] {"detail", "fzDetail", "newDetail"}) {
            List<DetailInfo> details = host("BOSH_DC_DETAIL_CHOOSE=" + choice).detail(PAYER, TODAY, TODAY, true);
            assertEquals(choice, 1, details.size());
            DetailInfo d = details.get(0);
            assertEquals(choice, new BigDecimal("2000.00"), d.getCreditAmount());
            assertEquals(choice, 0, d.getDebitAmount().signum());
            assertEquals(choice, "6222020000000001", d.getOppAccNo());
            assertEquals(choice, "货款", d.getExplanation());
            assertEquals(choice, TODAY, d.getTransDate());
            assertTrue(choice, d.getReceiptNo().startsWith(PAYER + "_"));
        }
    }

    @Test
    public void rangeOfTransactionsUnderEachSetting() throws Exception {
        for (String choice : new String[] {"detail", "fzDetail", "newDetail"}) {
            List<DetailInfo> details = host("BOSH_DC_DETAIL_CHOOSE=" + choice).detail(PAYER, TODAY.minusDays(3), TODAY.minusDays(1), false);
            // One row per day, oldest first: 502300.00, then 498800.00 after the 3500.00 debit,
            // then 498000.00.
            assertEquals(choice, List.of("502300.00", "498800.00", "498000.00"),
                    details.stream().map(d -> d.getBalance().setScale(2).toPlainString()).collect(Collectors.toList()));
            assertEquals(choice, new BigDecimal("3500.00"), details.get(1).getDebitAmount());
            assertEquals(choice, TODAY.minusDays(2), details.get(1).getTransDate());
            assertEquals(choice, "T24000000002", details.get(1).getBankDetailNo());
            // This row carries no KD flag, so KDRetFlag stays unset.
            assertNull(choice, details.get(1).getSysFields().get("KDRetFlag"));
        }
        // Changing the account's currency to USD must show in the details.
        List<DetailInfo> usd = host("acnt." + PAYER + "=上海示例贸易有限公司,USD").detail(PAYER, TODAY.minusDays(3), TODAY.minusDays(1), false);
        assertEquals("USD", usd.get(0).getCurrency());
    }

    @Test
    public void noRecordsIsAnEmptyListWhenTheAccountAnswers() throws Exception {
        // 31600009 answers for its balance but has no transactions. Every detail path must turn
        // "no records" into an empty list, not an error.
        assertTrue(host().detail("31600009", TODAY, TODAY, true).isEmpty());
        assertTrue(host().detail("31600009", TODAY.minusDays(3), TODAY, false).isEmpty());
        assertTrue(host("BOSH_DC_DETAIL_CHOOSE=newDetail").detail("31600009", TODAY, TODAY, true).isEmpty());
    }

    @Test
    public void pagedTransactionsReadOverTwoPages() throws Exception {
        Path data = Files.createTempFile("bank-data", ".txt");
        StringBuilder rows = new StringBuilder(Files.readString(Path.of("stubs/bank-data.txt")));
        // The 55 rows are read over two pages. 55 distinct detail numbers show that no page was
        // lost or read twice.
        for (int i = 0; i < 55; i++) {
            // Row i credits i+1, so the last row credits 55.00.
            rows.append(String.format("txn|-1|10%02d00|31600009|62220000000000%02d|客户%d|%d.00|C|货款|第%d笔%n", i, i, i, i + 1, i));
        }
        Files.writeString(data, rows);
        StandIns own = new StandIns(data, 0, 0, 0);
        List<DetailInfo> details = host(own, "BOSH_DC_DETAIL_CHOOSE=newDetail").detail("31600009", TODAY.minusDays(1), TODAY, false);
        assertEquals(55, details.size());
        assertEquals(55, details.stream().map(DetailInfo::getBankDetailNo).collect(Collectors.toSet()).size());
        assertEquals(new BigDecimal("55.00"), details.get(54).getCreditAmount());
    }
}
