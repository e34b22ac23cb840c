/*
 * Renders the user's personal page: a fading header bar, a login or real-name panel with masked
 * phone, avatar, bound company and registration date, and a list of module rows. Signed requests
 * go out through HttpManager, and each successful reply reaches onPostHandle by its request code.
 * The reply is cached in the user DataDictionary, and the list is then rebuilt by getHomeTemp
 * feeding setHomeAdapter. Module details come from the shared ZjsyApplication.moduleMap, which
 * both getHomeTemp and the menu reply refill. onCreateView must run first, because it creates the
 * lists and the HttpManager that every request and redraw uses.
 */
package com.gardetia.pukou.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.msg.MessageCenterActivity;
import com.gardetia.pukou.activities.register.SettingPwdActivity;
import com.gardetia.pukou.activities.register.UserAuthenticationActivity;
import com.gardetia.pukou.activities.user.ModifyAccountInfoActivity;
import com.gardetia.pukou.adapters.main.HomeTempAdapter;
import com.gardetia.pukou.framework.BaseFragment;
import com.gardetia.pukou.model.CompanyInfo;
import com.gardetia.pukou.model.main.city.MenuBean;
import com.gardetia.pukou.model.main.city.TempBean;
import com.gardetia.pukou.model.main.city.ZjsyCityMainName;
import com.gardetia.pukou.model.main.city.ZjsyCityModuleEntity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.DensityUtil;
import com.gardetia.pukou.utils.FileOperator;
import com.gardetia.pukou.utils.ImgUtils;
import com.gardetia.pukou.utils.NewStatusBarUtil;
import com.gardetia.pukou.utils.StatusBarUtil;
import com.gardetia.pukou.utils.StringUtils;
import com.gardetia.pukou.utils.VerifyManager;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ConfigManager;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.utils.share.ShareUtil;
import com.gardetia.pukou.utils.view.MyListView;
import com.gardetia.pukou.views.city.MyScrollView;
import com.gardetia.pukou.views.city.ScrollViewListener;
import com.gardetia.pukou.views.refresh.JRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks on the header views through onClick and on list rows through onItemClick,
 * routing each by view id.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    //我的模块列表
    private ListView lv_home;
    /**
     * Rows of the module list in display order; it is cleared and refilled on every setHomeAdapter
     * call, and clicktoMoudle indexes it by the adapter position, so both must stay in step.
     */
    private List<ZjsyCityMainName> gridModuleList;
    private List<ZjsyCityMainName> myModuleList;
    /**
     * Replaced by the Gson-parsed company array in loadUserInfo; only its first entry is shown.
     */
    private List<CompanyInfo> companyInfoList;
    private HomeTempAdapter homeTempAdapter;
    private TextView tv_username;
    private LinearLayout lin_real;

    private RelativeLayout rel_top;
    private RelativeLayout rel_bind;
    private RelativeLayout rel_unbind;
    private LinearLayout lin_unlogin;
    private LinearLayout lin_unreal;
    private LinearLayout lin_msg;

    private LinearLayout lin_right;
    private MyScrollView scrollview;
    private JRefreshLayout refreshLayout;
    private TextView tv_title;

    private ImageView img_msg_read;
    private ImageView imgHeadIcon;//用户头像
    private TextView tv_realphone;
    private TextView tv_unrealphone;
    private TextView tv_entername;
    private TextView tv_bind;
    private TextView tv_registertime;
    private HttpManager http;
    private View rootView;
    private final String fileName = FileOperator.FILEPATH_HEADIMAGE + "/header/user.jpg";
    /**
     * Per-module text keyed by module key, set only by a successful 100010 reply; while it is
     * null, rows are built without that text.
     */
    private JSONObject homeInfo;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root view's layout_* attributes from the XML are not applied.
        rootView = inflater.inflate(R.layout.fragment_my, null);
        lv_home = (MyListView) rootView.findViewById(R.id.lv_home);
        lv_home.setFocusable(false);
        gridModuleList = new ArrayList<>();
        myModuleList = new ArrayList<>();
        companyInfoList = new ArrayList<>();
        // These two handlers are registered on the application singleton, so code outside this
        // fragment can post unread counts and share requests to it.
        ZjsyApplication.getInstance().setMyMsgHandler(myMsgHandler);
        ZjsyApplication.getInstance().setShareHandler(shareHandler);
        img_msg_read = (ImageView) rootView.findViewById(R.id.img_msg_read);
        refreshLayout = (JRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        tv_username = (TextView) rootView.findViewById(R.id.tv_username);
        imgHeadIcon = (ImageView) rootView.findViewById(R.id.zjsy_my_headicon);
        rel_top = (RelativeLayout) rootView.findViewById(R.id.rel_top);
        lin_unlogin = (LinearLayout) rootView.findViewById(R.id.lin_unlogin);
        lin_unreal = (LinearLayout) rootView.findViewById(R.id.lin_unreal);
        lin_real = (LinearLayout) rootView.findViewById(R.id.lin_real);
        tv_realphone = (TextView) rootView.findViewById(R.id.tv_realphone);
        tv_unrealphone = (TextView) rootView.findViewById(R.id.tv_unrealphone);
        scrollview = (MyScrollView) rootView.findViewById(R.id.scrollview);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        lin_msg = (LinearLayout) rootView.findViewById(R.id.lin_msg);
        lin_right = (LinearLayout) rootView.findViewById(R.id.lin_right);
        rel_bind = (RelativeLayout) rootView.findViewById(R.id.rel_bind);
        rel_unbind = (RelativeLayout) rootView.findViewById(R.id.rel_unbind);
        tv_bind = (TextView) rootView.findViewById(R.id.tv_bind);
        tv_entername = (TextView) rootView.findViewById(R.id.tv_entername);
        tv_registertime = (TextView) rootView.findViewById(R.id.tv_registertime);
        //标题下移状态栏的高度，顶部栏高度加上状态栏的高度
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tv_title.getLayoutParams());
        params.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        tv_title.setLayoutParams(params);
        RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) rel_top.getLayoutParams();
        // The header bar is 50dp plus the status bar; at density 3 with a 72px status bar that is
        // 150 + 72 = 222px.
        flp.height = DensityUtil.dip2px(getActivity(), 50) + NewStatusBarUtil.getStatusBarHeight(getActivity());
        rel_top.setLayoutParams(flp);
        refreshLayout.setRefreshEnable(true);
        // A pull waits 400 ms on the UI thread and then re-requests user info, template and menu,
        // and redraws from cache. Only the 100009 reply ends the spinner, through postResult.
        refreshLayout.setJRefreshListener(new JRefreshLayout.JRefreshListener() {
            @Override
            public void onRefresh(final JRefreshLayout view) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestUserInfo();
                                requestTemplate();
                                requestMenu();
                                setHomeAdapter(getHomeTemp());
                            }
                        }, 400);
                    }
                });
            }
        });
        http = new HttpManager(getActivity(), mHandler);
        lv_home.setOnItemClickListener(this);
        lin_unlogin.setOnClickListener(this);
        lin_msg.setOnClickListener(this);
        tv_bind.setOnClickListener(this);
        lin_unreal.setOnClickListener(this);
        // User type "1" gets the logged-out layout: no refresh, no avatar click, only the login
        // panel. Any other type starts on the not-verified panel with the cached masked phone, and
        // loadUserInfo may switch it to the verified panel once user info arrives.
        if ("1".equals(ZjsyApplication.getInstance().getUserType())) {
            refreshLayout.setRefreshEnable(false);
            imgHeadIcon.setOnClickListener(null);
            lin_unlogin.setVisibility(View.VISIBLE);
            lin_unreal.setVisibility(View.GONE);
            lin_real.setVisibility(View.GONE);
            lin_right.setVisibility(View.GONE);
        } else {
            refreshLayout.setRefreshEnable(true);
            imgHeadIcon.setClickable(true);
            imgHeadIcon.setOnClickListener(this);
            lin_unlogin.setVisibility(View.GONE);
            lin_unreal.setVisibility(View.VISIBLE);
            lin_real.setVisibility(View.GONE);
            lin_right.setVisibility(View.VISIBLE);
            tv_unrealphone.setText(StringUtils.hindPhone(ZjsyDataDictionary.getInstance(getActivity()).getDataDictionary("user_phone")));
        }
        // The list is drawn at once from the cache, and the menu and template replies redraw it
        // when they arrive; user info is requested only for users whose type is not "1".
        sendRequsts();
        // Any message on this handler triggers a fresh user info request.
        ZjsyApplication.getInstance().setUserInfoHandler(mUserInfoHandler);
        requestTemplate();
        requestMenu();
        setHomeAdapter(getHomeTemp());

        //添加滚动监听
        ScrollViewListener scrollViewListener = new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha is scroll offset over header height, capped at 1. With a 222px header, y =
                // 111 gives 0.5, and any y past 222 gives 1.0. A negative y from overscroll is
                // clamped to 0. A header that is not yet laid out has height 0 and is skipped to
                // avoid dividing by zero.
                float alpha = 0;
                if (rel_top.getHeight() == 0) {
                    return;
                }
                if (y < 0) {
                    y = 0;
                }
                if ((rel_top.getHeight() - y) < 0) {
                    alpha = 1.0f;
                } else {
                    alpha = (float) y / rel_top.getHeight();
                }
                rel_top.setAlpha(alpha);
                tv_title.setAlpha(alpha);

            }
        };
        // The header and title start fully transparent and appear only as the page scrolls.
        rel_top.setAlpha(0);
        tv_title.setAlpha(0);
        scrollview.setScrollViewListener(scrollViewListener);
        return rootView;
    }

    /**
     * The message contents are ignored, and any exception from the request is printed rather than
     * thrown on the main looper.
     */
    private Handler mUserInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                requestUserInfo();

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    };

    /**
     * Returns the cached module layout as an array of groups, each group an array of {key, name}
     * objects. When the cache is empty it uses a built-in layout of two groups of three, and
     * writes that back so later reads find it. A cached menu is parsed as a side effect: its
     * version is stored and moduleMap is refilled by menu code. Any parse failure is printed and
     * yields null.
     */
    public JSONArray getHomeTemp() {
        String home = null;
        String data = null;
        JSONArray jsonarray = null;
        Gson gson = new Gson();
        try {
            home = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("homelist");
            data = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menu");
            if (home == null || home.equals("")) {
                home = "[[{\"key\":\"app_glqy\",\"name\":\"关联企业\"},{\"key\":\"app_glyq\",\"name\":\"关联园区\"},{\"key\":\"app_fwyyjd\",\"name\":\"预约服务进度\"}],[{\"key\":\"app_yjfk\",\"name\":\"意见反馈\"},{\"key\":\"app_tjhy\",\"name\":\"推荐给好友\"},{\"key\":\"app_shezhi\",\"name\":\"设置\"}]]";
            }

            if (data == null || data.equals("")) {
            } else {
                MenuBean menuBean = gson.fromJson(data.toString(), MenuBean.class);
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menuVersion", menuBean.getMenuVersion());
                List<ZjsyCityModuleEntity> list = menuBean.getZjsyCityModuleEntities();
                int len = list.size();
                // An empty menu list leaves the existing moduleMap untouched rather than clearing
                // it.
                if (len > 0) {
                    ZjsyApplication.moduleMap.clear();
                    for (int i = 0; i < len; i++) {
                        ZjsyApplication.moduleMap.put(list.get(i).getMenuCode(), list.get(i));
                    }
                }
            }
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homelist", home.toString());
            jsonarray = new JSONArray(home);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonarray;
    }


    /**
     * 设置我的模块列表
     */
    private void setHomeAdapter(JSONArray jsonarray) {
        // Flattens the groups into one row list. Each key is looked up in moduleMap; a row with no
        // menu entity takes its key and name from the layout and empty url, icon, type, class id
        // and password fields. Otherwise every field comes from the entity. A new adapter is set
        // on every call.
        gridModuleList.clear();
        try {
            int len = jsonarray.length();
            for (int m = 0; m < len; m++) {
                // Each element is re-parsed from its string form, so the group is read as a nested
                // array.
                JSONArray json = new JSONArray(jsonarray.get(m).toString());
                int len_item = json.length();
                for (int s = 0; s < len_item; s++) {
                    String key = json.optJSONObject(s).optString("key");
                    ZjsyCityModuleEntity entity = ZjsyApplication.getInstance().getZjsyModule(key);
                    if (entity == null) {
                        ZjsyCityMainName cityMainName = new ZjsyCityMainName(key, R.drawable.city_webdefault, json.optJSONObject(s).optString("name"));
                        cityMainName.setMoudleUrl("");
                        cityMainName.setMoudlePicUrl("");
                        cityMainName.setMoudleType("");
                        cityMainName.setCityClassid("");
                        cityMainName.setIsPassword("");
                        // optString returns an empty string for a key missing from homeInfo.
                        if (homeInfo != null) {
                            cityMainName.setHomeInfo(StringUtils.getSpannableString(getActivity(), homeInfo.optString(key)));
                        }
                        gridModuleList.add(cityMainName);
                        // The last row of a group drops its divider line and gets a gap below it,
                        // except in the final group. For two groups of three, rows 2 and 5 have no
                        // line, and only row 2 has a gap.
                        if (s == len_item - 1) {
                            cityMainName.setLine(false);
                            if (m != len - 1) {
                                cityMainName.setGap(true);
                            } else {
                                cityMainName.setGap(false);
                            }
                        }
                        // Index marks the row's place in its group: 0 first, 1 middle, 2 last, 3
                        // for a group of one. A group of three gets 0, 1, 2; a single-row group
                        // gets 3.
                        if (s == 0 && s == len_item - 1) {
                            cityMainName.setIndex(3);
                        } else if (s == 0) {
                            cityMainName.setIndex(0);
                        } else if (s == len_item - 1) {
                            cityMainName.setIndex(2);
                        } else {
                            cityMainName.setIndex(1);
                        }
                    } else {
                        // The row key is the entity's menu code, which matches the lookup key
                        // because moduleMap is filled keyed by menu code.
                        ZjsyCityMainName cityMainName = new ZjsyCityMainName(entity.getMenuCode(), R.drawable.city_webdefault, entity.getMenuName());
                        cityMainName.setMoudleUrl(entity.getMenuHref());
                        cityMainName.setMoudlePicUrl(entity.getAndroidIcon());
                        cityMainName.setMoudleType(entity.getMenuType());
                        cityMainName.setCityClassid(entity.getId());
                        cityMainName.setIsPassword(entity.getIsPassword());
                        if (homeInfo != null) {
                            cityMainName.setHomeInfo(StringUtils.getSpannableString(getActivity(), homeInfo.optString(key)));
                        }
                        gridModuleList.add(cityMainName);
                        if (s == len_item - 1) {
                            cityMainName.setLine(false);
                            if (m != len - 1) {
                                cityMainName.setGap(true);
                            } else {
                                cityMainName.setGap(false);
                            }
                        }
                        if (s == 0 && s == len_item - 1) {
                            cityMainName.setIndex(3);
                        } else if (s == 0) {
                            cityMainName.setIndex(0);
                        } else if (s == len_item - 1) {
                            cityMainName.setIndex(2);
                        } else {
                            cityMainName.setIndex(1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Also a null layout: getHomeTemp returns null when the cache does not parse.
            e.printStackTrace();
        }
        // The adapter is built even when the loop stopped early, so the list shows whatever rows
        // were added before the failure.
        homeTempAdapter = new HomeTempAdapter(getActivity(), gridModuleList);
        lv_home.setAdapter(homeTempAdapter);
    }


    /**
     * 数据初始化请求
     */
    private void sendRequsts() {
        // Users of type "1" are not asked for user info.
        if (!"1".equals(ZjsyApplication.getInstance().getUserType())) {
            requestUserInfo();
        }
    }

    /**
     * Request codes whose replies are counted towards ending a pull-to-refresh; with only 100009
     * listed, a refresh ends as soon as that reply arrives.
     */
    private int[] requests = {100009,};
    /**
     * Maps a tracked request code to whether its reply succeeded; it is cleared when a refresh
     * fails or when a reply comes in outside a refresh.
     */
    private HashMap<Integer, Boolean> results = new HashMap<>();

    /**
     * 查看是否在请求列表中
     *
     * @param requestType
     * @return
     */
    private boolean isInRequest(int requestType) {
        // Linear scan over requests; a code listed twice still yields true.
        boolean isin = false;
        for (int i = 0; i < requests.length; i++) {
            if (requests[i] == requestType) {
                isin = true;
            }
        }
        return isin;
    }

    /**
     * 查看请求是否完毕
     *
     * @return
     */
    private boolean isPostFinished() {
        // True only once every tracked code has a recorded result, successful or not.
        boolean isFinished = false;
        for (int i = 0; i < requests.length; i++) {
            if (!results.containsKey(requests[i])) {
                System.out.println("----postResult---false--------" + requests[i]);
                return isFinished;
            }
        }
        isFinished = true;
        return isFinished;
    }

    //向结果集添加结果
    private void postResult(int requestType, boolean value) {
        // Replies with untracked codes are ignored. Outside a refresh the results are discarded,
        // so replies to onResume or first-load requests never count. During a refresh, a failure
        // ends it at once with false. The inner loop always finds the code, because isInRequest
        // already confirmed it. Success ends the refresh with true once all codes are in.
        if (!isInRequest(requestType)) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            System.out.println("---refresh----requesttype---" + requestType + "result:" + value);
            int[] rs = requests;
            results.put(requestType, value);
            if (!value) {
                for (int i = 0; i < rs.length; i++) {
                    if (rs[i] == requestType) {
                        results.clear();
                        refreshLayout.refreshComplete(false);
                        return;
                    }
                }
            }
        } else {
            results.clear();
            return;
        }
        if (isPostFinished()) {
            refreshLayout.refreshComplete(true);
        }
    }

    /**
     * 获取首页信息内容
     */
    private void requestHomeInfo() {
        // The sign is computed from the map as it stands before the sign entry is added, so it
        // covers openid, timestamp and sign type. The reply is handled as 100010.
        Map<String, String> map = new HashMap<String, String>();
        map.put("openid", ZjsyDataDictionary.getInstance(getActivity()).getDataDictionary("user_openid"));
        map.put("t", VolleyUtil.getDate());
        map.put("sign_type", "md5");
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
        http.httpRequest(100010, map);
    }

    //获取分享的信息
    private void requestShareInfo() {
        // Asks the server for share content under a fixed key; the 100014 reply opens the share
        // dialog.
        Map<String, String> map = new HashMap<String, String>();
        map.put("share_key", "cs");
        map.put("t", VolleyUtil.getDate());
        map.put("sign_type", "md5");
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
        http.httpRequest(100014, map);
    }

    /**
     * 用户信息
     */
    private void requestUserInfo() {
        // The request carries only the timestamp and sign type; the 100009 reply is stored by
        // setDataUserInfo.
        Map<String, String> map = new HashMap<String, String>();
        map.put("t", VolleyUtil.getDate());
        map.put("sign_type", "md5");
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
        http.httpRequest(100009, map);
    }

    /**
     * 获取菜单列表
     */
    private void requestMenu() {
        // Sends the cached menu version with the request; the 100031 reply compares it with the
        // new version.
        Map<String, String> map = new HashMap<String, String>();
        map.put("t", VolleyUtil.getDate());
        map.put("openid", ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).getDataDictionary("user_openid"));
        map.put("menuVersion", DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menuVersion"));
        map.put("sign_type", "md5");
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
        http.httpRequest(100031, map);
    }

    //获取模版消息
    private void requestTemplate() {
        // Sends the user id, openid and cached template version; the 100032 reply replaces the
        // cached layouts when it carries a template.
        Map<String, String> map = new HashMap<String, String>();
        map.put("t", VolleyUtil.getDate());
        map.put("sign_type", "md5");
        map.put("userId", ZjsyDataDictionary.getInstance(getActivity()).getDataDictionary("user_id"));
        map.put("openid", ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).getDataDictionary("user_openid"));
        map.put("templateVersion", DataDictionary.newInstance(getActivity()).getDataDictionaryUser("templateVersion"));
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
        http.httpRequest(100032, map);
    }


    /**
     * 存储用户基本信息
     *
     * @param obj
     */
    private void setDataUserInfo(JSONObject obj) {
        // Each field is saved as a string; org.json's optString stores an empty string for a
        // missing key.
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_name", obj.optString("name"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_idcard", obj.optString("idcard"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_phone", obj.optString("phone"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_avatorurl", obj.optString("avatar"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_roleId", obj.optString("roleId"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_id", obj.optString("id"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_isPm", obj.optString("isPm"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_politicsStatus", obj.optString("politicsStatus"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_workUnit", obj.optString("workUnit"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_joinDateTime", obj.optString("joinDateTime"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_partyOrganizationName", obj.optString("partyOrganizationName"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_partyAge", obj.optString("partyAge"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_department", obj.optString("department"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_departmentName", obj.optString("departmentName"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("user_recommender", obj.optString("recommender"));
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("isSetPwd", obj.optString("isSetPwd"));
        // The company list is cached as the text of the JSON array.
        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("companyList", obj.optString("companyList"));
        // Updates the header panels from the same object before the registration date is set.
        loadUserInfo(obj.optString("name"), obj.optString("idcard"),
                obj.optString("avatar"), obj.optJSONArray("companyList"));
        // registTime is read as epoch milliseconds; a missing value gives 0 and formats as the
        // epoch day.
        tv_registertime.setText("注册日期：" + (new SimpleDateFormat("yyyy-MM-dd")).format(obj.optLong("registTime")));
        // These values are read back from the dictionary, so they depend on the saves above having
        // run first.
        IpApplication.getInstance().setIdNumber(ZjsyDataDictionary.getInstance(getActivity()).getDataDictionary("user_idcard"));
        IpApplication.getInstance().setUserName(ZjsyDataDictionary.getInstance(getActivity()).getDataDictionary("user_name"));
        IpApplication.getInstance().setUserId(ZjsyDataDictionary.getInstance(getActivity()).getDataDictionary("user_id"));
        IpApplication.getInstance().setQrCode(obj.optString("qrUrl"));
    }


    /**
     * 加载用户信息到页面
     *
     * @param name
     * @param card
     */
    private void loadUserInfo(String name, String card, String avatar, JSONArray array) {
        // The verified panel is shown only when both name and id card are non-empty and not the
        // literal text "null"; otherwise the not-verified panel shows the masked phone.
        if (TextUtils.isEmpty(name) || "null".equals(name) || TextUtils.isEmpty(card) || "null".equals(card)) {
            lin_unreal.setVisibility(View.VISIBLE);
            lin_real.setVisibility(View.GONE);
            tv_unrealphone.setText(StringUtils.hindPhone(ZjsyDataDictionary.getInstance(getActivity()).getDataDictionary("user_phone")));
        } else {
            lin_real.setVisibility(View.VISIBLE);
            lin_unreal.setVisibility(View.GONE);
            tv_realphone.setText(StringUtils.hindPhone(ZjsyDataDictionary.getInstance(getActivity()).getDataDictionary("user_phone")));
            tv_username.setText(name);
        }
        // An empty avatar leaves the image view with whatever it already showed.
        if (avatar != null && !avatar.equals("")) {
            ImgUtils.loadRoundImageSrc(imgHeadIcon, avatar, R.drawable.head_new);

        }
        // Any company entry shows the bound panel with the first company's name; an empty or
        // absent array shows the unbound panel.
        if (array != null && array.length() > 0) {
            rel_bind.setVisibility(View.VISIBLE);
            rel_unbind.setVisibility(View.GONE);
            Gson gson = new Gson();
            companyInfoList = gson.fromJson(array.toString(), new TypeToken<List<CompanyInfo>>() {
            }.getType());
            tv_entername.setText(companyInfoList.get(0).getCompanyName());
        } else {
            rel_bind.setVisibility(View.GONE);
            rel_unbind.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostHandle(int requestType, Object response, int resultCode, String msg) {
        // The base class handles the reply first. Only successful replies are parsed; every
        // failure goes to postResult so a running refresh can end.
        super.onPostHandle(requestType, response, resultCode, msg);
        if (ZjsyNetUtil.isSuccess(resultCode)) {
            Gson gson = new Gson();
            switch (requestType) {
                case 100014:
                    // Title, message and url from the reply's data object go straight to the share
                    // dialog.
                    JSONObject shareobj = ((ZjsyParseResponse) response).getJsonObj().optJSONObject("data");
                    String share_title = shareobj.optString("share_title");
                    String share_url = shareobj.optString("share_url");
                    String share_msg = shareobj.optString("share_msg");
                    shareobj.optString("share_key");
                    ShareUtil.showShare(getActivity(), share_title, share_msg, share_url, null);
                    break;
                case 100010:
                    Object data = ((ZjsyParseResponse) response).getData();
                    try {
                        // The home info object is replaced and the list is rebuilt so each row
                        // picks up its text.
                        homeInfo = new JSONObject(data.toString());
                        setHomeAdapter(getHomeTemp());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 100031:
                    MenuBean menuBean = gson.fromJson(((ZjsyParseResponse) response).getData().toString(), MenuBean.class);
                    String vers = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menuVersion");
                    // A changed menu version sets the isTempRefresh flag to "true" in the
                    // dictionary.
                    if (!vers.equals(menuBean.getMenuVersion())) {
                        ZjsyDataDictionary.getInstance(getActivity()).saveDataDictionary("isTempRefresh", "true");
                    }
                    DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menuVersion", menuBean.getMenuVersion());
                    List<ZjsyCityModuleEntity> list = menuBean.getZjsyCityModuleEntities();
                    Gson gsonNew = new Gson();
                    // The parsed bean is serialized back to JSON, so the cached menu has the same
                    // shape that getHomeTemp parses.
                    JsonObject jsonObject = gsonNew.toJsonTree(menuBean, new TypeToken<MenuBean>() {
                    }.getType()).getAsJsonObject();
                    int len = list.size();
                    // An empty menu still updates the stored version but leaves the cached menu,
                    // moduleMap and list as they were.
                    if (len > 0) {
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menu", jsonObject.toString());
                        ZjsyApplication.moduleMap.clear();
                        for (int i = 0; i < len; i++) {
                            ZjsyApplication.moduleMap.put(list.get(i).getMenuCode(), list.get(i));
                        }
                        setHomeAdapter(getHomeTemp());
                    }
                    break;
                case 100032:
                    // The reply's data holds the template as a JSON string under "value" plus its
                    // version. The template is split into four arrays, each cached under its own
                    // key; "homelist" is the one getHomeTemp reads. An empty value caches nothing
                    // and leaves the stored version as it was.
                    String templateJson = ((JSONObject) ((ZjsyParseResponse) response).getData()).optString("value");
                    String versionTemp = ((JSONObject) ((ZjsyParseResponse) response).getData()).optString("templateVersion");
                    if (!"".equals(templateJson)) {
                        TempBean tempBean = gson.fromJson(templateJson.toString(), TempBean.class);
                        JsonArray dicModule = gson.toJsonTree(tempBean.getNavigation(), new TypeToken<List<TempBean.MoudleBean>>() {
                        }.getType()).getAsJsonArray();
                        JsonArray homeArray = gson.toJsonTree(tempBean.getMyhome(), new TypeToken<List<List<TempBean.MoudleBean>>>() {
                        }.getType()).getAsJsonArray();
                        JsonArray cityArray = gson.toJsonTree(tempBean.getCitytemp(), new TypeToken<List<TempBean.CityTempBean>>() {
                        }.getType()).getAsJsonArray();
                        JsonArray infoArray = gson.toJsonTree(tempBean.getInfoList(), new TypeToken<List<TempBean.MoudleBean>>() {
                        }.getType()).getAsJsonArray();
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("navigationgrid", dicModule.toString());
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homelist", homeArray.toString());
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("alllist", cityArray.toString());
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("infolist", infoArray.toString());
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("templateVersion", versionTemp);
                        setHomeAdapter(getHomeTemp());
                    }

                    break;
                case 100009:
                    // The refresh is marked finished before the body is parsed.
                    postResult(requestType, true);
                    setDataUserInfo(((ZjsyParseResponse) response).getJsonObj().optJSONObject("body"));
                    break;
            }
        } else {
            postResult(requestType, false);
            // Only a failed share request shows a network error; other failures are silent apart
            // from ending a refresh.
            if (requestType == 100014) {
                ZjsyNetUtil.showNetworkError(getActivity(), requestType, resultCode, msg);
            }
        }
    }

    //消息提醒
    private Handler myMsgHandler = new Handler() {
        // Message 0 carries an Integer unread count in obj; a count above zero shows the unread
        // dot and otherwise hides it. Other message codes are ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if ((Integer) msg.obj > 0) {
                        img_msg_read.setVisibility(View.VISIBLE);
                    } else {
                        img_msg_read.setVisibility(View.INVISIBLE);
                    }
                    break;

            }
        }

        ;
    };

    //请求分享信息
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 starts a share request, whose reply opens the share dialog.
            if (msg.what == 0) {
                requestShareInfo();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Routing is by view id. The login panel calls logOut on the application. The verify panel
        // goes to authentication when isSetPwd is "1", and otherwise to password setting with the
        // phone and isRealSetPwd. The bind text opens the bindCompany page only when that config
        // exists.
        switch (v.getId()) {
            case R.id.zjsy_my_headicon:
                Intent intent = new Intent(getActivity(), ModifyAccountInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_unlogin:
                ZjsyApplication.getInstance().logOut(getActivity());
                break;
            case R.id.lin_share:
                requestShareInfo();
                break;
            case R.id.lin_msg:
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
            case R.id.lin_unreal:
                String set = ZjsyDataDictionary.getInstance(getActivity()).getDataDictionary("isSetPwd");
                if ("1".equals(set)) {
                    startActivity(new Intent(getActivity(), UserAuthenticationActivity.class));
                } else {
                    Intent intentSet = new Intent(getActivity(), SettingPwdActivity.class);
                    intentSet.putExtra("phone", ZjsyDataDictionary.getInstance(getActivity()).getDataDictionary("user_phone"));
                    intentSet.putExtra("isRealSetPwd", true);
                    startActivity(intentSet);
                }
                break;
            case R.id.tv_bind:
                if (ConfigManager.haveConfig(getActivity(), "bindCompany")) {
                    String url = ConfigManager.getConfig(getActivity(), "bindCompany");
                    ZjsyNetUtil.openH5Module(getActivity(), url);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The user info handler is cleared before the view goes away, so messages sent to the
        // application no longer reach this fragment.
        ZjsyApplication.getInstance().setUserInfoHandler(null);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_home:
                clicktoMoudle(gridModuleList, position, view.getId());
                break;
        }
    }

    /**
     * Rows whose key has no menu entity do nothing on click. For the rest, isPassword "1" asks
     * VerifyManager to verify before opening the module.
     */
    private void clicktoMoudle(List<ZjsyCityMainName> mainNames, int postion, int res) {
        ZjsyCityMainName cityMainName = mainNames.get(postion);
        ZjsyCityModuleEntity entity = ZjsyApplication.getInstance().getZjsyModule(mainNames.get(postion).getKey());
        if (entity != null) {
            boolean isVerify = "1".equals(entity.getIsPassword());
            VerifyManager.getInstance().openModuleWithVerify(isVerify, cityMainName.getKey(), res, getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sendRequsts();
        setHomeAdapter(getHomeTemp());
        requestMenu();
        requestTemplate();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && http != null) {
            setHomeAdapter(getHomeTemp());
            requestMenu();
            requestTemplate();
        }
    }

}
