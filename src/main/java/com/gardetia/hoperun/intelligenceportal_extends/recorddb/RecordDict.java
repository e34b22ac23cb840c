/*
 * Defines constant codes for tagging log records: three integer log classes and two groups of
 * string codes. One group covers operations such as login, logout, push and QR-code switches, and
 * moving to the foreground or background; the other covers extended modules such as registration,
 * settings and third-party apps. Nothing here has behavior, so the values matter only where they
 * are stored or compared, and changing one changes the data written under it.
 */
package com.gardetia.hoperun.intelligenceportal_extends.recorddb;

/**
 * 日志分类
 */
public class RecordDict {
    // 操作安全日志
    public static final int LogClass_Operator = 2;
    // 异常日志
    public static final int LogClass_Exception = 3;
    // 设备信息日志
    public static final int LogClass_Location = 1;

    // 操作信息字段:登陆成功、登陆失败、手动登录成功、手动登录失败、自动登录成功、自动登录失败、第三方应用跳转成功、第三方应用跳转失败、
    // openapp、退出登录、应用推送开启、应用推送关闭、二维码开启、二维码关闭、APP前台运行、APP后台运行
    public class OperatorDict{
        /**
         * The enclosing class is non-static, but these are compile-time String constants, so they
         * are read as RecordDict.OperatorDict.name with no instance needed.
         */
        public static final String moduleIn = "moduleIn";//当前模块进入次数统计
        public static final String moduleOut = "moduleOut";//当前模块退出次数统计
        /**
         * Login outcome codes; the tourist codes below repeat the same four cases with a tourist
         * prefix.
         */
        public static final String loginSuccess = "loginSuccess";
        public static final String loginFail = "loginFail";
        public static final String handLogin = "handLogin";
        public static final String autoLogin = "autoLogin";
        public static final String touristLoginSuccess = "touristLoginSuccess";
        public static final String touristLoginFail = "touristLoginFail";
        public static final String touristHandLogin = "touristHandLogin";
        public static final String touristAutoLogin = "touristAutoLogin";
        public static final String The3PartLogin = "The3PartLogin";
        public static final String openApp = "openApp";
        public static final String logout = "logout";
        public static final String exit = "exit";//用户主动退出APP

        /**
         * The codes come in on/off pairs, and the two values of each pair differ only by their
         * suffix.
         */
        public static final String infoPushSwitchOn = "infoPushSwitchOn";
        public static final String infoPushSwitchOff = "infoPushSwitchOff";

        public static final String qrCodeOn = "qrCodeOn";
        public static final String qrCodeOff = "qrCodeOff";

        public static final String modifyGestureSwitchOn = "modifyGestureSwitchOn";
        public static final String modifyGestureSwitchOff = "modifyGestureSwitchOff";

        public static final String toFront = "toFront";
        /**
         * The stored value is "toBack", not the field name toBehind, so anything matching on
         * stored text must use toBack.
         */
        public static final String toBehind = "toBack";
    }

    // 扩展模块字段
    public class ExpandDict{
        // 登陆模块
        public static final String loginHistory = "loginHistory"; // 历史账号
        public static final String regist = "regist"; // 注册

        // 设置
        public static final String realInfo = "realInfo"; // 设置:实名信息
        /**
         * These setting codes are separate values from the modifyGestureSwitchOn/Off codes in
         * OperatorDict, even though they share the modify prefix.
         */
        public static final String modifyGesture = "modifyGesture"; // 设置:修改手势密码
        public static final String modifyPas = "modifyPas"; // 设置:修改密码
        public static final String modifyMobile = "modifyMobile"; // 设置:修改手机号

        // 第三方应用
        public static final String mynj = "mynj"; // 第三方应用:我的南京
        public static final String infoCenter = "infoCenter"; // 第三方应用:信息中心

    }


}
