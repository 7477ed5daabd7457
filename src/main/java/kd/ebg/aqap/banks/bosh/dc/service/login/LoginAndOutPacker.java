package kd.ebg.aqap.banks.bosh.dc.service.login;

import kd.ebg.aqap.banks.bosh.dc.BoshMetaDataImpl;
import kd.ebg.aqap.banks.bosh.dc.utils.Packer;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class LoginAndOutPacker {

    /**
     * 登录报文：用户代码 USID，银企直联密码 UPWD
     */
    public static String packLoginMsg(String sequence) {
        // Only the login request carries credentials. The wrapper, serial number and request time
        // come from Packer.packAllInOne.
        Element reqParam = new Element("ReqParam");
        JDomUtils.addChild(reqParam, "USID", RequestContextUtils.getBankParameterValue(BoshMetaDataImpl.USER_ID));
        JDomUtils.addChild(reqParam, "UPWD", RequestContextUtils.getBankParameterValue(BoshMetaDataImpl.USER_PD));
        // The sequence becomes opReq/serialNo. The request time is stamped at the moment this
        // runs.
        return Packer.packAllInOne(sequence, reqParam);
    }
}
