/*
 * Supplies batch sequence IDs for this bank from Sequence.gen14Sequence; the developer, business
 * code and description are reported as null.
 */
package kd.ebg.aqap.banks.bosh.dc.utils;

import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.utils.Sequence;

public class BankBatchSeqIdGenerate implements IBankBatchSeqIDCreator {

    @Override
    public String getBankBatchSeqID() {
        return Sequence.gen14Sequence();
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
