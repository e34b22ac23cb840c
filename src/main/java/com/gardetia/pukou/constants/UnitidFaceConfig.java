/*
 * Holds the face SDK's client key, secret, license ID and the name of the license file read from
 * assets, as mutable static fields.
 */
package com.gardetia.pukou.constants;

public class UnitidFaceConfig {
    //在百度云申请的clientId
    public static String APPKEY = "YOUR_APP_KEY";
    //在百度云申请的clientSecurity
    public static String SECRETKEY = "YOUR_SECRET_KEY";
    //Sdk控制授权码读取的assets文件夹内的证书文件名
    public static String licenseFileName ="idl-license.face-android";
    //在百度云申请的授权ID
    public static String licenseID = "YOUR_LICENSE_ID";
}
