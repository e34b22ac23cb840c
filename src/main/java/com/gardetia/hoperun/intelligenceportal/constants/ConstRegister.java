/*
 * Holds registration and identity-verification state. Most values live in the private
 * SharedPreferences file named data: each getter re-reads its key on every call, and the
 * registration getters also cache the result in a public field, while each setter writes with
 * commit(). The two password values, the zmxy handler and the authority fields stay in memory
 * only. The many static fields act as process-wide flags and defaults. One instance is shared
 * through getInstance, which binds to the first Context supplied.
 */
package com.gardetia.hoperun.intelligenceportal.constants;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

public class ConstRegister {

	/**
	 * Register_Type is the only key written with putInt and the others are stored as strings, so
	 * reading it through getString would fail with a ClassCastException.
	 */
	public static final String Register_Type = "Register_Type";
	public static final String Register_Id = "Register_Id";
	public static final String Register_Tel = "Register_Tel";

	/**
	 * Each of these names is a key in the data preferences file, used by the matching getter and
	 * setter below.
	 */
	public static final String Register_regType = "Register_regType"; //注册类型
	public static final String Register_bindType = "Register_bindType"; //绑定类型
	public static final String Register_UserName = "Register_UserName";  //用户名称
	public static final String Register_BindingAccount = "Register_BindingAccount";  //绑定账号
	/**
	 * Neither this key nor Register_Password is ever written by this class; the password setters
	 * only remove them.
	 */
	public static final String Register_BindingPassword = "Register_BindingPassword";  //绑定密码
	public static final String Register_IdNumber = "Register_IdNumber";  //身份证号
	public static final String Register_CitizenCard = "Register_CitizenCard";  //市民卡
	public static final String Register_Password = "Register_Password";  //账号登录密码
	public static final String Register_Nfcmail = "Register_Nfcmail";  //邮箱地址
	public static final String Register_NfcCard = "Register_NfcCard";  //二代证

	public static final String UNDERLINE_NAME_DFZ = "UNDERLINE_NAME_DFZ"; //老人协保专用的下线小助手

	//芝麻信用
	public static final String ZMXY_NAME = "zmxy_name";
	/**
	 * Stored as strings by the setZmxy methods and read back with an empty string as the default.
	 */
	public static final String ZMXY_IDNUMBER = "zmxy_idnumber";
	public static final String ZMXY_OEMID = "zmxy_oemid";
	public static final String ZMXY_RETURNSCHEME  = "zmxy_returnScheme";

	//通信矩阵选项
	public static final String CommMatrixTel = "手机";
	/**
	 * Unlike the surrounding keys, these two values are display words rather than identifiers.
	 */
	public static final String CommMatrixZJ = "座机";
	public static final String CommMatrixEdit = "CommMatrixEdit";
	public static final String CommMatrixSearch = "CommMatrixSearch";

	public static final String Offline_Register_Url = "http://www.citizen.example/home.html";

	public static final String PartnerFlowNo = "partnerFlowNo"; //芝麻接口所需参数
	public static final String RetParam = "retParam"; //芝麻接口所需参数

	//bitmap发送消息码
	public static final int UPLOAD_SUCCESS = 10000;
	public static final int UPLOAD_FAIL = 10001;
	public static final int UPLOAD_ABORT = 10002;
	public static final int UPLOAD_TIME_OUT = 10003;


	//获取图片大小限制
	public static final int Picture_MaxSize_NUM = 600;
	public static final int Picture_MinSize_NUM = 50;

	public static final int REGISER_TYPE_PHONE = 100;
	public static final int REGISER_TYPE_ZMXY = 18;

	public static final String Picture_MaxSize = "pic_maxsize";
	public static final String Picture_MinSize = "pic_minsize";

	public static final int Progress_Dismiss = 10;

	//选择图片方式的key
	public static final String KEY_onlyCamera = "onlyCamera"; //只使用相机
	public static final String KEY_onlyAlbum = "onlyAlbum"; //只使用相册
	public static final String KEY_photoAll = "photoAll"; //给出选择相机和相册的对话框
	public static final String KEY_selectPhotoType = "selectPhotoType";

	public static final int PHOTO = 4;

	//系统返回码
	public static final int ResBind = 1;
	public static final int ResReg = 2;
	public static final int ResRel = 3;

	public static final String ResType = "ResType";

	/**
	 * The social insurance kinds are string codes and are not contiguous: 1, then 4 to 7.
	 */
	public static final String SocialType_Endownment = "1"; //社保种类--养老
	public static final String SocialType_Industrialinjury = "4"; //社保种类--工伤
	public static final String SocialType_Matemilty = "5"; //社保种类--生育
	public static final String SocialType_Medical = "6"; //社保种类--医疗
	public static final String SocialType_Unemployment = "7"; //社保种类--失业

	/**
	 * These From values are non-final statics, so any code can reassign them and the change is
	 * seen everywhere in the process.
	 */
	public static String FromFastRegister  = "1";						//返回| 完善成功|快速注册。
	public static String FromLogin= "0";								//返回| 完善成功|登录
	public static String FromRenzheng = "2";							//返回| 完善成功|认证注册
	public static String FromRealName = "3";							//返回| 完善成功|中间件：跳转实名认证时
	public static String FromIdenyity = "4";							//返回| 完善成功|中间件：跳转手机POS身份认证
	/**
	 * Every static flag starts from its initializer when the class loads and otherwise changes
	 * only by direct assignment; nothing in this class resets them.
	 */
	public static boolean From_Back  = false;							//从侧滑蒙版或者未登录返回时
	public static String ToMain = "0";									//已注册在登录界面，去下一步
	/**
	 * The alarm handles are only declared here and are never assigned by this class.
	 */
	public static AlarmManager mAlarmManager;							//闹钟
	public static PendingIntent pi;										//闹钟Intent
	public static boolean isActivityBack = false;						//activity结束时调用通用model类的方法
	public static boolean isShowGrid = false;							//切换fragment时用到，只有当用户点击Grid掉用fragment时，才有值
	public static boolean isUnderlineIdentify = false;					//下线小助手打开时，都有值
	public static boolean blnShowGrid = false;
	public static boolean isRegToBind = false;							//注册到认证页面

	public static boolean isLogin = false;								//是否登录
	public static boolean isNFCFinish = false;							//NFCFinish是否结束,默认是false表示还没结束，这种情况非正常，这种情况能阻止其它线程运行

	//默认值
	public static String isSample = "1";
	/**
	 * isSample and isSocialSample default to "1" and are mutable statics, like the flags above.
	 */
	public static String isSocialSample = "1";

	/**
	 * These instance fields are caches filled by the getters. A setter writes to preferences
	 * without updating its field, so read through the getter to get the stored value. Example:
	 * regType starts as "0", but getRegType returns "" until setRegType has saved something.
	 */
	public String regType = "0";
	public String bindType = "0";
	public String userName = "";
	public String bindingAccount = "";
	public String bindingPassword = "";
	public String idNumber = "";
	public String citizenCard = "";
	/**
	 * password and bindingPassword are the only fields a setter updates directly, because they are
	 * never persisted.
	 */
	public String password = "";
	public String nfcmail = "";
	public String nfcCard = "";
	public String id = "";


	/**
	 * Package-private shared instance, created by getInstance.
	 */
	static ConstRegister constRegister;
	/**
	 * Every preferences read and write goes through this Context.
	 */
	private final Context mContext;
	private Handler zmxyHandler;
	public boolean isFromAuthority;
	private String authoritySchema;
	private String authorityDataInfo;

	/**
	 * The constructor is public, so callers can also build separate instances that share the
	 * preferences file but not the memory-only fields.
	 */
	public ConstRegister(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The first call fixes the Context; arguments on later calls are ignored, even a different
	 * Context.
	 */
	public static ConstRegister getInstance(Context mContext) {
		if (constRegister == null) {
			constRegister = new ConstRegister(mContext);
		}
		return constRegister;
	}



	public String getRegType() {
		// Reads fresh on each call, so a value saved through another instance appears here; the
		// default is an empty string.
		regType = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(Register_regType, "");
		return regType;
	}

	public void setRegType(String regType) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(Register_regType, regType);
		// commit() writes synchronously on the calling thread before returning.
		editor.commit();
	}

	public String getBindType() {
		bindType = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(Register_bindType, "");
		return bindType;
	}

	public void setBindType(String bindType) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(Register_bindType, bindType);
		editor.commit();
	}

	public String getId() {
		id = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(Register_Id, "");
		return id;
	}

	public void setId(String id) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(Register_Id, id);
		editor.commit();
	}

	public String getUserName() {
		userName = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(Register_UserName, "");
		return userName;
	}

	public void setUserName(String userName) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(Register_UserName, userName);
		editor.commit();
	}

	public String getBindingAccount() {
		bindingAccount = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(Register_BindingAccount, "");
		return bindingAccount;
	}

	public void setBindingAccount(String bindingAccount) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(Register_BindingAccount, bindingAccount);
		editor.commit();
	}

	public String getBindingPassword() {
		// Returns only the in-memory value, which is empty after the process restarts until it is
		// set again.
		return bindingPassword;
	}

	//密码只存于内存，不写入本地文件（并清除旧版本写入的值）
	public void setBindingPassword(String bindingPassword) {
		this.bindingPassword = bindingPassword;
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.remove(Register_BindingPassword);
		editor.commit();
	}

	public String getIdNumber() {
		idNumber = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(Register_IdNumber, "");
		return idNumber;
	}

	/**
	 * The identity number and citizen card are stored as plain strings in the data file.
	 */
	public void setIdNumber(String idNumber) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(Register_IdNumber, idNumber);
		editor.commit();
	}

	public String getCitizenCard() {
		citizenCard = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(Register_CitizenCard, "");
		return citizenCard;
	}

	public void setCitizenCard(String citizenCard) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(Register_CitizenCard, citizenCard);
		editor.commit();
	}

	public String getPassword() {
		return password;
	}

	//密码只存于内存，不写入本地文件（并清除旧版本写入的值）
	public void setPassword(String password) {
		this.password = password;
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.remove(Register_Password);
		editor.commit();
	}

	public String getNfcmail() {
		nfcmail = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(Register_Nfcmail, "");
		return nfcmail;
	}

	public void setNfcmail(String nfcmail) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(Register_Nfcmail, nfcmail);
		editor.commit();
	}

	public String getNfcCard() {
		nfcCard = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(Register_NfcCard, "");
		return nfcCard;
	}

	public void setNfcCard(String nfcCard) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(Register_NfcCard, nfcCard);
		editor.commit();
	}

	public void setRegisterType(int type)
	{
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		// Stored as an int; getRegisterType returns 0 when nothing has been saved.
		editor.putInt(Register_Type, type);
		editor.commit();
	}

	public int getRegisterType()
	{
		return mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getInt(Register_Type, 0);

	}

	public void setRegisterTel(String tel)
	{
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(Register_Tel, tel);
		editor.commit();
	}

	public String getRegisterTel()
	{
		// Returns an empty string when no telephone number has been saved.
		return mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(Register_Tel, "");

	}

	public void setZmxyName(String name)
	{
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(ZMXY_NAME, name);
		editor.commit();
	}

	/**
	 * The handler is kept only in memory on this instance and is never saved.
	 */
	public void setZmxyHandler(Handler handler)
	{
		zmxyHandler = handler;
	}

	public Handler getZmxyHandler()
	{
		return zmxyHandler;
	}

	/**
	 * The zmxy getters read preferences directly and, unlike the registration getters, keep no
	 * cached field.
	 */
	public String getZmxyName()
	{
		return mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(ZMXY_NAME, "");

	}

	public void setZmxyIdNumber(String idnumber)
	{
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(ZMXY_IDNUMBER, idnumber);
		editor.commit();
	}

	public String getZmxyIdNumber()
	{
		return mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(ZMXY_IDNUMBER, "");

	}

	public void setZmxyOemId(String oemId)
	{
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(ZMXY_OEMID, oemId);
		editor.commit();
	}

	public String getZmxyOemId()
	{
		return mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(ZMXY_OEMID, "");

	}

	public void setZmxyReturnScheme(String returnScheme)
	{
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(ZMXY_RETURNSCHEME, returnScheme);
		editor.commit();
	}

	public String getZmxyReturnScheme()
	{
		return mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(ZMXY_RETURNSCHEME, "");

	}

	/**
	 * The authority schema, data info and flag are memory-only and start as null and false on each
	 * new instance.
	 */
	public String getAuthoritySchema() {
		return authoritySchema;
	}

	public void setAuthoritySchema(String authoritySchema) {
		this.authoritySchema = authoritySchema;
	}

	/**
	 * This getter and the public field isFromAuthority expose the same value, so assigning the
	 * field directly also changes what this returns.
	 */
	public boolean isFromAuthority() {
		return isFromAuthority;
	}

	public void setFromAuthority(boolean isFromAuthority) {
		this.isFromAuthority = isFromAuthority;
	}

	public String getAuthorityDataInfo() {
		return authorityDataInfo;
	}

	public void setAuthorityDataInfo(String authorityDataInfo) {
		this.authorityDataInfo = authorityDataInfo;
	}

}
