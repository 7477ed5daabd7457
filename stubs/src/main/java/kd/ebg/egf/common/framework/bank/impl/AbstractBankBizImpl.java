// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.framework.bank.impl;

import java.io.IOException;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

/** The service template: pack, send over the exchange connection, receive, parse; and the paging state. */
public abstract class AbstractBankBizImpl<REQ, RSP> extends AbstractBankXmlImpl {
    private int currentPage;
    private boolean lastPage;

    public abstract String pack(REQ request);

    public abstract RSP parse(REQ request, String responseStr);

    public RSP doBiz(REQ request) {
        String requestStr = pack(request);
        try {
            return parse(request, sendAndRecv(requestStr));
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /** The page the next pack asks for, counted from 0. */
    public String getCurrentPage() {
        return String.valueOf(currentPage);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
