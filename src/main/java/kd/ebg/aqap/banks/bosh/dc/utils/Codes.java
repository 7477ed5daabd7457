/*
 * Resolves the receiving clearing bank number for a payment from the payee bank name. On each call
 * getBCCD reloads the bank list from the shanghaisamecity.xml classpath resource. It returns the
 * id of the first configured name found inside the payee bank name, and otherwise falls back to a
 * keyword lookup in the database repository. The parsed list lives in static fields that each call
 * rebuilds, so lookups go through the synchronized singleton method.
 */
package kd.ebg.aqap.banks.bosh.dc.utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.SettBankKeyWordsRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 根据银行配置表住内容，写上海同城名字，作为上海同城标志
 *
 */
public class Codes {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(Codes.class);

    /**
     * Name-to-id map plus the names in file order; the array fixes the matching order, since the
     * map has none.
     */
    private static Map<String, String> shangHaiSameCityNames2Id = null;
    private static String[] names = null;
    private static Codes instance = null;
    private static final String CONFIG_FILE = "shanghaisamecity.xml";
    private long lastModiTime = -1;

    private Codes() {
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls share one
     * object.
     */
    synchronized public static Codes instance() {
        if(null == instance) {
            instance = new Codes();
        }
        return instance;
    }

    public synchronized String getBCCD(PaymentInfo paymentInfo) {
        initShangHaiSameCity();
        String bankName = paymentInfo.getIncomeBankName();
        // Matches by substring in file order: with names [A, B] and a payee bank name that
        // contains B but not A, B's id is returned.
        for(int i = 0; i < shangHaiSameCityNames2Id.size(); i++) {
            if(-1 != bankName.indexOf(names[i])) {
                String bccd = shangHaiSameCityNames2Id.get(names[i]);
                logger.info("自动匹配接收清算行行号:" + bankName + "(输入) --> " + bccd + ":" + names[i] + "(行号:行名)");
                return bccd;
            }
        }
        logger.info("该银行配置文件中未匹配上相应清算行行号，改从数据库中查询");
        SettBankKeyWordsRepository settBankKeyWordsRepository = SpringContextUtil.getBean(SettBankKeyWordsRepository.class);
        String clearBankNo = settBankKeyWordsRepository.matchBankNoByKey(bankName);
        // An empty database result means no clearing number is maintained for this bank, so a
        // service exception naming the bank is raised.
        if(StringUtils.isEmpty(clearBankNo)) {
            throw EBExceiptionUtil
                    .serviceException(String.format(ResManager.loadKDString("未维护银行%s的接收清算行行号，请在清算行管理页面维护清算行号。", "Codes_5", "ebg-aqap-banks-bosh-dc", new Object[0]),
                            bankName));
        }
        return clearBankNo;
    }

    private void initShangHaiSameCity() {
        try {
            try (InputStream is = getShangHaiSameCityConfigAsIS()) {
                String content = IOUtils.readFully(is, "UTF-8");
                // Both static structures are replaced on each load, so entries removed from the
                // file do not persist.
                shangHaiSameCityNames2Id = new HashMap<>(16);
                Element root = JDomUtils.string2Root(content, "UTF-8");
                List<Element> list = root.getChildren("bank");
                names = new String[list.size()];
                for(int i = 0; i < list.size(); i++) {
                    Element bank = list.get(i);
                    String id = bank.getChildText("id");
                    String name = bank.getChildText("name");
                    names[i] = name;
                    shangHaiSameCityNames2Id.put(name, id);
                }
            }
        } catch(Exception e) {
            throw EBExceiptionUtil
                    .serviceException(ResManager.loadKDString("初始化上海同城交换数据(接收清算行行号)异常。", "Codes_3", "ebg-aqap-banks-bosh-dc", new Object[0]), e);
        }
    }

    private InputStream getShangHaiSameCityConfigAsIS() {
        try {
            return Codes.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
        } catch(Exception e) {
            throw EBExceiptionUtil
                    .serviceException(ResManager.loadKDString("无法获取shanghaisamecity.xml文件,请在configs目录下配置.", "Codes_4", "ebg-aqap-banks-bosh-dc", new Object[0]), e);
        }
    }

}
