/*
 * Maps numeric result codes to readable texts by reflection: each code is a public constant
 * carrying a ReadText annotation, and getResultText finds the constant by name.
 */
package com.sdk;

import java.lang.reflect.Field;

public class ResultCode {

    @ReadText(text = "成功")
    public static final int S_1000 = 1000;
    @ReadText(text = "需登录后访问")
    public static final int E_2012 = 2012;
    @ReadText(text = "必填参数存在空值")
    public static final int E_1001 = 1001;
    @ReadText(text = "安全校验不合法")
    public static final int E_1003 = 1003;
    @ReadText(text = "pageSize格式不正确")
    public static final int E_10001 = 10001;
    @ReadText(text = "pageNum格式不正确")
    public static final int E_10002 = 10002;
    @ReadText(text = "失败")
    public static final int E_9999 = 9999;

    public static String getResultText(int code) {
        String text = null;
        try {
            // Builds the field name from the code: 1001 gives "E_1001" and returns its text, while
            // 1000 gives "E_1000", which matches no field, so the exception is swallowed and null
            // is returned.
            Field field = ResultCode.class.getField("E_" + code);
            ReadText sdkText = field.getAnnotation(ReadText.class);
            if (sdkText != null) {
                text = sdkText.text();
            }
        } catch (Exception e) {
            // unknown code: no text
        }
        return text;

    }
}
