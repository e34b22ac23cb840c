/*
 * Turns an integer mode into a network request. initUrl maps the mode to an address string,
 * serverUrl optionally swaps its host for one set by a system property, and httpRequest picks the
 * HTTP method from three mode lists and hands everything, with a fresh request id, to a new
 * RestClient. wrapHeader separately builds a map of header values drawn from the application
 * object. The context and handler given to a constructor are kept for the object's lifetime: the
 * handler goes to every sendRequest call and the context is read in wrapHeader. Mode 100027 is the
 * only mode whose address comes from a constructor argument.
 */
package com.gardetia.pukou.network;

import android.content.Context;
import android.os.Handler;

import com.gardetia.hoperun.intelligenceportal.constants.Constants;
import com.gardetia.hoperun.intelligenceportal.utils.AesUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HttpManager {

    /**
     * Read only in wrapHeader, for the app name string resource, so it must be non-null before
     * wrapHeader is called.
     */
    private Context mContext;
    /**
     * Passed unchanged into each RestClient.sendRequest call; this class never posts to it itself.
     */
    private Handler mHandler;
    /**
     * Used only for mode 100027. It stays null when the two-argument constructor is used, in which
     * case initUrl returns null for that mode and serverUrl passes the null through.
     */
    private String URL;

    /**
     * Leaves URL null, so an instance built this way suits only modes that have a fixed address.
     */
    public HttpManager(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Keeps requestUrl for mode 100027; every other mode ignores it.
     */
    public HttpManager(Context context, Handler handler, String requestUrl) {
        this.mContext = context;
        this.mHandler = handler;
        URL = requestUrl;
    }

    /**
     * Maps a mode number to a full request address through a single switch. Several modes share an
     * address. Any mode without a case, such as 100047 or 100109, falls to default and gets an
     * empty string, which serverUrl leaves untouched because its pattern needs a scheme.
     */
    public String initUrl(int mode) {

        // Every branch below, including default, assigns url before it is returned, so this
        // starting value is never what a caller receives.
        String url = "http://203.0.113.10:40020/user/password";

        switch (mode) {
            // Most cases share one host and port and differ only in path. When the pukou.server
            // property is set, serverUrl replaces that host and port, so only the paths written
            // here take effect.
            case 100001:
                url = "http://203.0.113.10:40020/app/config/constant/query";
                break;

            // Modes 100002 and 100100 resolve to the same address. Neither is in any method list,
            // so both are sent as POST.
            case 100002:
                url = "http://203.0.113.10:40020/oauth/token";
                break;

            case 100100:
                url = "http://203.0.113.10:40020/oauth/token";
                break;

            case 100003:
                url = "http://203.0.113.10:40020/app/config/banner/queryByVersion";
                break;

            case 100004:
                // Unlike most entries, this address already ends in a query string; mode 100004 is
                // in the GET list.
                url = "http://203.0.113.10:40020/pxp-server/public/catalog/querySource.do?catalogAlias=ha_xinwen&sourceType=03";
                break;

            case 100005:
                url = "http://203.0.113.10:40020/user/check";
                break;
            case 100006:
                url = "http://203.0.113.10:40020/sms/sendCode";
                break;
            case 100007:
                url = "http://203.0.113.10:40020/user/regist/smscode/verify";
                break;
            case 100008:
                url = "http://203.0.113.10:40020/user/password/retrieve";
                break;
            case 100009:
                url = "http://203.0.113.10:40020/user/info";
                break;
            case 100010:
                url = "http://203.0.113.10:40020/app/user/data/home";
                break;
            case 100012:
                url = "http://203.0.113.10:40020/user/photo/regist";
                break;
            case 100013:
                url = "http://203.0.113.10:40020/user/photo/save";
                break;
            case 100014:
                url = "http://203.0.113.10:40020/app/config/share/query";
                break;
            case 100015:
                url = "http://203.0.113.10:40020/app/config/user/gestureFlag";
                break;
            case 100016:
                url = "http://203.0.113.10:40020/app/config/user/gesture";
                break;
            case 100017:
                url = "http://203.0.113.10:40020/user/alipay/regist";
                break;
            case 100018:
                url = "http://203.0.113.10:40020/user/alipay/call";
                break;
            case 100019:
                url = "http://203.0.113.10:40020/user/face/regist";
                break;
            case 100020:
                url = "http://203.0.113.10:40020/user/face/call";
                break;
            case 100021:
                url = "http://203.0.113.10:40020/user/invitecode/regist";
                break;
            case 100022:
                url = "http://203.0.113.10:40020/user/mobile";
                break;
            // Modes 100011 and 100023 share one address but not one method. 100011 is in the PUT
            // list, so it goes out as PUT, while 100023 is in no list and goes out as POST.
            case 100011:
                url = "http://203.0.113.10:40020/user/password";
                break;
            case 100023:
                url = "http://203.0.113.10:40020/user/password";
                break;
            case 100024:
                url = "http://203.0.113.10:40020/user/password/check";
                break;
            case 100025:
                url = "http://203.0.113.10:40020/vehicle/uploadFile";
                break;
            case 100026:
                url = "http://203.0.113.10:40020/user/avatar";
                break;
            case 100027:
                // Takes the address given to the three-argument constructor. 100027 is in the GET
                // list, so this custom address is always requested with GET.
                url = URL;
                break;
            case 100028:
                // One of two entries on a different host. serverUrl's pattern lists this host too,
                // so the override applies here as well.
                url = "http://app.weather-portal.example/third-server/weather/getWeather";
                break;
            case 100029:
                url = "http://203.0.113.10:40020/user/operator/regist";
                break;
            case 100030:
                url = "http://203.0.113.10:40020/user/unionpay/regist";
                break;
            case 100031:
                url = "http://203.0.113.10:40020/app/menu/list";
                break;
            case 100032:
                url = "http://203.0.113.10:40020/app/template/query";
                break;
            case 100033:
                url = "http://203.0.113.10:40020/app/config/version/upgrade";
                break;
            case 100034:
                url = "http://203.0.113.10:40020/qrcode-server/qrcode/scanQrcode.action";
                break;
            case 100035:
                url = "http://203.0.113.10:40020/qrcode-server/qrcode/scanLogin.action";
                break;
            case 100036:
                url = "http://203.0.113.10:40020/qrcode-server/qrcode/cancleLogin.action";
                break;

            case 100037:
                url = "http://203.0.113.10:40020/third-server/common/getParking.do";
                break;
            case 100038:
                url = "http://203.0.113.10:40020/pxp-server/common/getAllSportsPark.do";
                break;
            case 100039:
                url = "http://203.0.113.10:40020/pxp-server/common/getAllBusinessMan.do";
                break;
            case 100040:
                url = "http://203.0.113.10:40020/pxp-server/common/getAllTaxRun.do";
                break;
            case 100041:
                url = "http://203.0.113.10:40020/third-server/common/getAllWc.do";
                break;
            case 100042:
                url = "http://203.0.113.10:40020/pxp-server/weather/getIndexAqi.do";
                break;
            case 100043:
                url = "http://203.0.113.10:40020/pxp-server/weather/getIndexLiveByLonLat.do";
                break;
            case 100044:
                url = "http://203.0.113.10:40020/pxp-server/weather/forecast24Hour.do";
                break;
            case 100045:
                url = "http://203.0.113.10:40020/pxp-server/weather/midShortForecast.do";
                break;
            case 100046:
                url = "http://203.0.113.10:40020/pxp-server/educate/getSchoolType.do";
                break;
            case 100048:
                url = "http://203.0.113.10:40020/pxp-server/educate/schoolSearch.do";
                break;
            case 100050:
                url = "http://203.0.113.10:40020/pxp-server/educate/getSchoolsByType.do";
                break;
            case 100051:
                url = "http://203.0.113.10:40020/pxp-server/health/getRecordInfo.do";
                break;
            case 100052:
                url = "http://203.0.113.10:40020/pxp-server/health/getExaminationInfo.do";
                break;
            case 100053:
                url = "http://203.0.113.10:40020/pxp-server/health/getAssessInfo.do";
                break;
            case 100054:
                url = "http://203.0.113.10:40020/pxp-server/health/getFollowInfo.do";
                break;
            case 100055:
                url = "http://203.0.113.10:40020/pxp-server/person/deletePersonInfo.action";
                break;
            case 100056:
                url = "http://203.0.113.10:40020/pxp-server/appoint/cancelAppointment.action";
                break;
            case 100057:
                url = "http://203.0.113.10:40020/pxp-server/person/insertPersonInfo.action";
                break;
            case 100058:
                url = "http://203.0.113.10:40020/pxp-server/appoint/getAppointmentList.action";
                break;
            case 100059:
                url = "http://203.0.113.10:40020/pxp-server/person/updatePersonInfo.action";
                break;
            case 100060:
                url = "http://203.0.113.10:40020/pxp-server/appoint/getAppointmentSectionInfo.action";
                break;
            case 100061:
                url = "http://203.0.113.10:40020/pxp-server/appoint/getHospitalList.action";
                break;
            case 100062:
                url = "http://203.0.113.10:40020/pxp-server/appoint/getHospitalInfo.action";
                break;
            case 100063:
                url = "http://203.0.113.10:40020/pxp-server/appoint/getHospitalListWj.action";
                break;
            case 100064:
                url = "http://203.0.113.10:40020/pxp-server/person/getPersonInfoList.action";
                break;
            case 100065:
                url = "http://203.0.113.10:40020/pxp-server/person/getPersonInfo.action";
                break;
            case 100066:
                url = "http://203.0.113.10:40020/pxp-server/appoint/getAppointmentTimeInfo.action";
                break;
            case 100067:
                url = "http://203.0.113.10:40020/pxp-server/appoint/sendAppointment.action";
                break;
            case 100068:
                url = "http://203.0.113.10:40020/pxp-server/common/getTicketList.do";
                break;
            case 100069:
                url = "http://203.0.113.10:40020/third-server/medical/getInstituteNew.do";
                break;
            case 100070:
                url = "http://203.0.113.10:40020/pxp-server/water/queryCardList.do";
                break;
            case 100071:
                url = "http://203.0.113.10:40020/pxp-server/water/queryWaterHistory.do";
                break;
            case 100072:
                url = "http://203.0.113.10:40020/pxp-server/water/queryWaterInfo.do";
                break;
            case 100073:
                url = "http://203.0.113.10:40020/pxp-server/water/addAccount.do";
                break;
            case 100074:
                url = "http://203.0.113.10:40020/pxp-server/water/getCompany.do";
                break;
            case 100075:
                url = "http://203.0.113.10:40020/pxp-server/water/delWaterHistory.do";
                break;
            case 100076:
                // Same path as mode 100004 but without its query string; 100076 is also a GET
                // mode.
                url = "http://203.0.113.10:40020/pxp-server/public/catalog/querySource.do";
                break;
            case 100077:
                url = "http://203.0.113.10:40020/pxp-server/common/getFilter.do";
                break;
            case 100078:
                url = "http://203.0.113.10:40020/pxp-server/common/searchBusiness.do";
                break;
            case 100079:
                url = "http://203.0.113.10:40020/third-server/medical/getDrug.do";
                break;
            case 100080:
                url = "http://203.0.113.10:40020/pxp-server/medical/getPopular.do";
                break;
            case 100081:
                url = "http://203.0.113.10:40020/pxp-server/pension/getPension.do";
                break;
            case 100082:
                url = "http://203.0.113.10:40020/pxp-server/log/saveHaAppLog.do";
                break;
            case 100083:
                url = "http://203.0.113.10:40020/oauth/delTokenAndRegistId";
                break;
            case 100084:
                url = "http://203.0.113.10:40020/third-server/common/getAllWcTest.do";
                break;
            case 100085:
                url = "http://203.0.113.10:40020/app/config/screen/queryByVersion";
                break;
            case 100086:
                url = "http://203.0.113.10:40020/pxp-server/search/popular.do";
                break;
            case 100087:
                url = "http://203.0.113.10:40020/pxp-server/search/appName.do";
                break;
            case 100088:
                url = "http://203.0.113.10:40020/third-server/common/getAllParkingInfo.do";
                break;
            case 100089:
                url = "http://203.0.113.10:40020/pxp-server/common/getAllTaxRunTest.do";
                break;
            case 100090:
                url = "http://203.0.113.10:40020/oauth/logout";
                break;
            case 100091:
                url = "http://203.0.113.10:40020/app/config/constant/queryByVersion";
                break;
            case 100092:
                url = "http://203.0.113.10:40020/user/push/updateMsgCount.do";
                break;
            case 100093:
                url = "http://203.0.113.10:40020/user/push/findMsgCountByRedis.do";
                break;
            case 100094:
                url = "http://203.0.113.10:40020/user/push/pushOfflineMsg.do";
                break;
            case 100095:
                url = "http://203.0.113.10:40020/user/push/findALlMsg.do";
                break;
            case 100096:
                url = "http://203.0.113.10:40020/user/push/findHistoryMsg.do";
                break;
            case 100097:
                url = "http://203.0.113.10:40020/user/push/updateOfflineToRead.do";
                break;
            case 100098:
                url = "http://203.0.113.10:40020/pxp-server/common/getWifiLocation.do";
                break;
            case 100099:
                url = "http://203.0.113.10:40020/pxp-server/log/getHaAppLog.do";
                break;

            case 100101:
                url = "http://203.0.113.10:40020/app/template/customize";
                break;
            case 100102:
                url = "http://203.0.113.10:40020/user/push/checkRegistId.do";
                break;
            case 100103:
                url = "http://203.0.113.10:40020/third-server/medical/getInstituteOptions.do";
                break;
            case 100104:
                url = "http://203.0.113.10:40020/pxp-server/supplyPlatform/queryAllAboriginal.do";
                break;
            case 100105:
                url = "http://203.0.113.10:40020/user/alipayFace/faceLogin";
                break;
            case 100106:
                url = "http://203.0.113.10:40020/user/push/findOtherMsg.do";
                break;
            case 100107:
                url = "http://203.0.113.10:40020/user/getDepartmentInfo";
                break;
            case 100108:
                url = "http://203.0.113.10:40020/user/modifyDepartment";
                break;
            case 100110:
                url = "http://203.0.113.10:40020/user/alipayCertify/callback";
                break;
            case 100111:
                url = "http://203.0.113.10:40020/user/alipayFace/callback";
                break;
            case 100112:
                url = "http://203.0.113.10:40020/user/alipayDetection/certify";
                break;
            case 100113:
                url = "http://203.0.113.10:40020/user/alipayDetection/callback";
                break;
            case 100114:
                url = "http://203.0.113.10:40020/app/menu/vpnHasAccess";
                break;
            case 100115:
                // The only https address here. serverUrl's pattern accepts both schemes and
                // replaces the scheme together with the host, so an override value must carry its
                // own scheme.
                url = "https://api.spiderid.cn/api/router/rest";

                break;
            case 100116:
                url = "http://203.0.113.10:40020/user/alipayCertify/registWhitoutReturnUrl";

                break;
            case 100117:
                url = "http://203.0.113.10:40020/info-server/console/catalog/querySubSources.do";

                break;
            case 100118:
                url = "http://203.0.113.10:40020/oauth/tokenSmsCode";

                break;
            case 100119:
                url = "http://203.0.113.10:40020/user/realname";

                break;
            case 100120:
                url = "http://203.0.113.10:40020/oauth/autoLogin";

                break;
            case 100121:
                url = "http://203.0.113.10:40020/pxp-server/weather/getCutWeather.do";
                break;
            case 100122:
                url = "http://203.0.113.10:40020/pxp-server/activity/activityList.do";
                break;
            case 100123://校验用户信息
                url = "http://203.0.113.10:40020/user/checkUser";
                break;
            // An unlisted mode yields an empty string rather than null or an exception.
            // httpRequest passes it on to sendRequest like any other address.
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * Builds a fresh map on every call from the application object and stored preferences. Nothing
     * is cached, so values such as the access token reflect their state at the moment of the call.
     */
    public Map<String, String> wrapHeader() {
        Map<String, String> map = new HashMap<String, String>();

        ZjsyApplication application = ZjsyApplication.getInstance();
        // These keys, together with appId and funcId below, are always present with empty values,
        // so the key set is the same on every call.
        map.put("retStatus", "");
        map.put("retMessage", "");
        map.put("devId", application.getDeviceIdentifier());
        map.put("devType", "1");
        map.put("userType", ZjsyApplication.getInstance().getUserType());
        map.put("appId", "");
        map.put("funcId", "");
        // The user id is encrypted with AesUtil under Constants.NET_KEY before it is stored.
        // getCurUserId must not return null, since toString is called on its result directly.
        map.put("userId",
                AesUtil.encrypt(application.getCurUserId().toString(),
                        Constants.NET_KEY));
        // Needs mContext, so an instance built with a null context fails at this step.
        map.put("appName", mContext.getResources()
                .getString(R.string.app_name));
        map.put("appVersion", application.getAppVersion());
        map.put("osVersion", application.getOsVersion());
        map.put("deviceModel", application.getDeviceModel());
        // Read from stored preferences under the key verifyToken on each call rather than held on
        // this object.
        map.put("accessToken", application.getSPData("verifyToken"));
        return map;
    }

    /**
     * 系统属性 pukou.server（如 http://127.0.0.1:8080）设置时，把代码中固定的服务器地址换成它，路径不变
     */
    public static String serverUrl(String url) {
        // Read on every call, so setting the property at run time affects every later request.
        String server = System.getProperty("pukou.server");
        if (server == null || server.equals("") || url == null) {
            return url;
        }
        // Rewrites only an address that begins with http or https, then one of the three hosts
        // used in initUrl, then an optional port. That whole prefix, scheme and port included, is
        // replaced, and the path and query are kept, so mode 100009's address becomes the property
        // value followed by its unchanged path. The property is used as a regex replacement
        // string, so a dollar sign or backslash in it is read as a group reference or escape.
        return url.replaceFirst("^https?://(203\\.0\\.113\\.10|app\\.weather-portal\\.example|api\\.spiderid\\.cn)(:\\d+)?", server);
    }

    /**
     * Sends one request for the mode and returns its id. The method is chosen by testing the GET
     * list first, then PUT, then upload, with POST for everything else. The three lists share no
     * mode, so this order decides nothing at present, but it would decide the outcome for a mode
     * added to two lists.
     */
    public String httpRequest(int mode, Map map) {
        // A random UUID string is handed to sendRequest and also returned, so the same value
        // identifies the request on both sides.
        String requestId = UUID.randomUUID().toString();
        // A new RestClient is made per call, and nothing from it is kept on this object.
        RestClient httpclient = new RestClient();
        String url = serverUrl(initUrl(mode));
        if (isGetRequest(mode)) {
            httpclient.sendRequest(mode, mHandler, url, "GET", map,
                    requestId, this);
        } else if (isPutRequest(mode)) {
            httpclient.sendRequest(mode, mHandler, url, "PUT", map,
                    requestId, this);
        } else if (isUploadPicRequest(mode)) {
            // Upload modes are passed with the method string POST_UPLOADFILE instead of POST.
            httpclient.sendRequest(mode, mHandler, url,
                    "POST_UPLOADFILE", map, requestId, this);
        } else {
            // Every mode in none of the three lists goes out as POST, including an unknown mode
            // that resolved to an empty address.
            httpclient.sendRequest(mode, mHandler, url, "POST", map,
                    requestId, this);
        }

        return requestId;
    }

    /**
     * Membership test against a fixed set of mode numbers. A new GET address added to initUrl must
     * also be listed here, or it will be sent as POST.
     */
    public boolean isGetRequest(int mode) {
        return mode == 100076
                || mode == 100005
                || mode == 100009
                || mode == 100020
                || mode == 100024
                || mode == 100027
                || mode == 100028
                || mode == 100004
                || mode == 100110
                || mode == 100111
                || mode == 100111
                || mode == 100121
                || mode == 100123;

    }

    /**
     * Checked only after the GET list, so a mode must be absent from that list to be sent as PUT.
     */
    public boolean isPutRequest(int mode) {
        return mode == 100008
                || mode == 100011
                || mode == 100022
                || mode == 100018;
    }

    /**
     * Checked only when a mode is neither GET nor PUT, so any mode added here must stay out of
     * both other lists to reach the upload branch.
     */
    public boolean isUploadPicRequest(int mode) {
        return mode == 100012
                || mode == 100025
                || mode == 100026;
    }
}
