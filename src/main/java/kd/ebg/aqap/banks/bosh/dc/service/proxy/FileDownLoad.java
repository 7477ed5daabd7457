/*
 * Download request for the bank front proxy: the caller stores a prebuilt request packet, and the
 * inherited doBiz sends it as it is.
 */
package kd.ebg.aqap.banks.bosh.dc.service.proxy;

public class FileDownLoad extends FileUploadAndDonLoadBase {
    private String requestPacketStr;

    @Override
    public String getRequestPacketStr() {
        return requestPacketStr;
    }

    public void setRequestPacketStr(String requestPacketStr) {
        this.requestPacketStr = requestPacketStr;
    }
}
