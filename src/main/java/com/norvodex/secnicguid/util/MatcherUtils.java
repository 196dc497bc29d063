/*
 * Regular-expression checks for form input; each compiles its pattern on every call and requires
 * the whole string to match.
 */
package com.norvodex.secnicguid.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatcherUtils {

    /**
     * 判断手机格式是否正确
     *
     * @param number
     * @return boolean
     */
    public static boolean isChinaPhoneLegal(CharSequence number) {
        // Eleven digits: one of the listed three-digit prefixes followed by exactly eight digits.
        // Null input throws NullPointerException.
        Pattern p = Pattern.compile("^((13[0-9])|(15[0-35-9])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$");
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * 密码只能是数字或者字母
     */
    public static boolean checkPwd(String pwd) {
        // Accepts 6 to 18 ASCII letters or digits and nothing else.
        Pattern p = Pattern.compile("^[A-Za-z0-9]{6,18}$");
        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    /*
        19位数银行卡的验证
    */
    public static boolean checkBankCard(String cardNumber) {
        // Exactly 19 digits, with no spaces or separators.
        Pattern p = Pattern.compile("^(\\d{19})$");
        Matcher m = p.matcher(cardNumber);
        return m.matches();
    }

    /*
               6位数字
            */
    public static boolean checkRegCode(String regcode) {
        // Exactly six digits.
        Pattern p = Pattern.compile("^\\d{6}$");
        Matcher m = p.matcher(regcode);
        return m.matches();
    }
}
