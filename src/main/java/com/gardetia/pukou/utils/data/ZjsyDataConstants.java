/*
 * Holds only string constants: two user-type codes, one value wrapped in percent signs, and
 * identifier strings, most of which start with "user_". Nothing in this class uses them.
 */
package com.gardetia.pukou.utils.data;

public class ZjsyDataConstants {
  /** 用户类型 */
  public static final String USERTYPE_GUEST = "1";
  /**
   * The codes differ only in the digit: "0" is real-name and "1" is guest.
   */
  public static final String USERTYPE_REALNAMEUSER = "0";

  /**
   * This is the only value here wrapped in percent signs.
   */
  public static final String TAG_USER_ACCESSTOKEN = "%TAG_USER_ACCESSTOKEN%";

  /**
   * A value does not always follow its field name: USER_SAVEDACCOUNT is "user_account" and
   * USER_GESTURECLIPHER is "user_gestureCipher", so refer to the constant and do not rebuild the
   * string.
   */
  public static final String USER_EXPIRE = "user_expire";
  public static final String USER_ACCESSTOKEN = "user_accessToken";
  public static final String USER_IDCARD = "user_idcard";
  public static final String USER_ROLEID = "user_roleId";
  public static final String USER_SAVEDACCOUNT = "user_account";
  public static final String USER_SAVEDPASSWORD = "user_password";
  public static final String USER_NAME = "user_name";
  public static final String USER_ID = "user_id";
  public static final String USER_AVATORURL = "user_avatorurl";
  public static final String USER_PHONE = "user_phone";
  public static final String USER_USERTYPE = "user_userType";
  public static final String USER_GESTUREENABLED = "user_gestureEnabled";
  public static final String USER_GESTURECLIPHER = "user_gestureCipher";
  public static final String USER_STOPPUSH = "user_stoppush";
  public static final String USER_TOKENTYPE = "user_tokenType";
  public static final String USER_OPENID = "user_openid";
  public static final String USER_REFRESHTOKEN = "user_refreshToken";

  /**
   * These two values have no user_ prefix.
   */
  public static final String COMPANYLIST = "companyList";
  public static final String ISSETPWD = "isSetPwd";

  /**
   * These field names keep the camel case of their values, unlike the upper-case fields above.
   */
  public static final String USER_recommender = "user_recommender";
  public static final String USER_politicsStatus = "user_politicsStatus";
  public static final String USER_joinDateTime = "user_joinDateTime";
  public static final String USER_workUnit = "user_workUnit";
  public static final String USER_partyAge = "user_partyAge";
  public static final String USER_department = "user_department";
  public static final String USER_partyOrganizationName = "user_partyOrganizationName";
  public static final String USER_departmentName = "user_departmentName";
  public static final String USER_isPm = "user_isPm";
}
