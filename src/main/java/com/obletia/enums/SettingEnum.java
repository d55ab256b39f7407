/*
 * Lists the settings, each with a fixed Long key, and finds a setting by scanning values() in
 * order. For example, getEnumByKey(4L) gives KEY_FEE_PAID_SMS, while null or an unknown key gives
 * null.
 */
package com.obletia.enums;

public enum SettingEnum {
    KEY_CURRENCY_SYMBOL(1L),
    KEY_DATE_FORMAT(2L),
    KEY_LANGUAGE(3L),
    KEY_FEE_PAID_SMS(4L),
    KEY_INSTITUTE_CALLED_TERM(5L),
    KEY_INVOICE_INITIAL(6L),
    KEY_PAID_AMOUNT_MSG(7L),
    KEY_PENDING_AMOUNT_SMS(8L),
    KEY_AUTO_FEE_GENERATION(9L),
    KEY_AUTO_SEND_SMS(10L);

    private Long key;

    SettingEnum(Long key) {
        this.key = key;
    }

    public Long getKey() {
        return key;
    }

    public static SettingEnum getEnumByKey(Long key){
        for(SettingEnum settingEnum : SettingEnum.values()) {
            if(settingEnum.getKey().equals(key)) {
                return settingEnum;
            }
        }

        return null;
    }
}
