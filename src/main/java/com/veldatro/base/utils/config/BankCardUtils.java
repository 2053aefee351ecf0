package com.veldatro.base.utils.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells the bank of a card from the leading digits of its number (the BIN). The bank id is the
 * three-digit bank code (e.g. "102" for ICBC; callers pad it to "0102"). Only the common banks are
 * listed; for an unknown card both the id and the name are "".
 */
public class BankCardUtils {

    /**
     * BIN -> {bank id, bank name}
     */
    private static final Map<String, String[]> BINS = new LinkedHashMap<>();

    static {
        put("102", "中国工商银行", "622202", "622208", "621226", "621225", "622200");
        put("103", "中国农业银行", "622848", "622845", "622841");
        put("104", "中国银行", "621661", "621663", "601382", "456351");
        put("105", "中国建设银行", "621700", "622700", "436742", "622280");
        put("301", "交通银行", "622260", "622262", "405512", "601428");
        put("302", "中信银行", "622690", "622696", "433670", "621771");
        put("303", "中国光大银行", "622660", "622662", "622663");
        put("304", "华夏银行", "622630", "622632", "622633");
        put("305", "中国民生银行", "622622", "415599", "421393");
        put("306", "广发银行", "622568", "622555", "622556");
        put("307", "平安银行", "622298", "622155", "622156", "622986");
        put("308", "招商银行", "622588", "621483", "622580", "410062", "621286", "622609");
        put("309", "兴业银行", "622909", "622908", "438588");
        put("310", "上海浦东发展银行", "622521", "622516", "621792");
        put("403", "中国邮政储蓄银行", "621799", "622188", "621098", "622150");
    }

    private static void put(String bankId, String bankName, String... bins) {
        for (String bin : bins) {
            BINS.put(bin, new String[]{bankId, bankName});
        }
    }

    private String bankId = "";
    private String bankName = "";

    /**
     * @param cardNo the card number; spaces and other non-digits are ignored
     */
    public BankCardUtils(String cardNo) {
        String digits = cardNo == null ? "" : cardNo.replaceAll("\\D", "");
        if (digits.length() >= 6) {
            String[] bank = BINS.get(digits.substring(0, 6));
            if (bank != null) {
                bankId = bank[0];
                bankName = bank[1];
            }
        }
    }

    /**
     * 银行编号，未识别时为""
     */
    public String getBankId() {
        return bankId;
    }

    /**
     * 银行名称，未识别时为""
     */
    public String getBankName() {
        return bankName;
    }
}
