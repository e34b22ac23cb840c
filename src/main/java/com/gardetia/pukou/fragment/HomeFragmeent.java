/*
 * Builds the home screen: a title bar that fades in on scroll, an image banner, a strip of module
 * shortcuts, an activity carousel, weather text and a tabbed pager of news pages. Each part is
 * first drawn from data cached in DataDictionary. requestHome then fires five requests, and
 * onPostHandle, keyed by request code, saves fresh responses back to the cache. It redraws a part
 * only when the raw JSON differs from what was last applied. Module lookups go through the
 * application-wide ZjsyApplication.moduleMap, which both the menu response and getCityTemp
 * rebuild. A pull-to-refresh ends once the banner and activity-list responses have both reported,
 * or as soon as one of them fails.
 */
package com.gardetia.pukou.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.msg.MessageCenterActivity;
import com.gardetia.pukou.activities.searchservice.SearchServiceActivity;
import com.gardetia.pukou.framework.BaseFragment;
import com.gardetia.pukou.model.ActivityInfo;
import com.gardetia.pukou.model.main.city.CityBanner;
import com.gardetia.pukou.model.main.city.MenuBean;
import com.gardetia.pukou.model.main.city.TempBean;
import com.gardetia.pukou.model.main.city.ZjsyCityMainName;
import com.gardetia.pukou.model.main.city.ZjsyCityModuleEntity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.DensityUtil;
import com.gardetia.pukou.utils.ImageUtils;
import com.gardetia.pukou.utils.ImgUtils;
import com.gardetia.pukou.utils.NewStatusBarUtil;
import com.gardetia.pukou.utils.PermissionUtils;
import com.gardetia.pukou.utils.StatusBarUtil;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.VerifyManager;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ConfigManager;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.utils.view.CustomRoundAngleImageView;
import com.gardetia.pukou.utils.view.MyGridView;
import com.gardetia.pukou.utils.view.MyVp;
import com.gardetia.pukou.views.banner.XBanner;
import com.gardetia.pukou.views.banner.XViewBanner;
import com.gardetia.pukou.views.banner.transformers.Transformer;
import com.gardetia.pukou.views.city.MyScrollView;
import com.gardetia.pukou.views.city.ScrollViewListener;
import com.gardetia.pukou.views.marqueen.util.Util;
import com.gardetia.pukou.views.refresh.ClassicalHeader;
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
 * Fragment that is its own click, grid-item, refresh and header-visibility listener. The fields
 * below hold the views and the last-applied copies of JSON used to skip redraws that would change
 * nothing.
 */
public class HomeFragmeent extends BaseFragment implements View.OnClickListener, ClassicalHeader.VisiableImp, JRefreshLayout.JRefreshListener, AdapterView.OnItemClickListener {
    private View rootView;
    private TabLayout tabLayout;
    private MyVp viewPager;
    private LayoutInflater mInflater;
    /**
     * News pages in tab order, rebuilt by initData and indexed by selectPosition.
     */
    private ArrayList<NewsFragment> fragments;
    private Gson gson;//解析引擎
    private XBanner mBanner;//图片轮播控件
    private XViewBanner mViewBanner;//活动轮播控件
    private List<CityBanner.CityBannerItem> bannerList;//图片数据集合
    private LinearLayout lin_gv;
    private MyGridView gv_moudle;//网格
    /**
     * Shortcut items built by parseGrid; onItemClick indexes into this list by grid position.
     */
    private List<ZjsyCityMainName> gridModuleList;//配置的模块集合
    private LinearLayout lin_layout;
    private List<TempBean.MoudleBean> infoList;
    private LinearLayout lin_msg, lin_search, lin_scan, lin_top, lin_top_bg, lin_weather, lin_yjfk, lin_znkf, lin_yqhd;//顶部布局
    private ImageView img_msg_read, img_jfsc;//消息是否已读标识
    private JRefreshLayout refreshLayout;
    private ClassicalHeader classicalHeader;//自定义头部，
    /**
     * Request codes whose responses decide when a pull-to-refresh finishes; postResult ignores
     * every other code.
     */
    private int[] requests = {100003, 100122};
    /**
     * Outcome per request code for the refresh in progress, keyed by the values in requests and
     * cleared whenever a refresh ends or none is running.
     */
    private HashMap<Integer, Boolean> results = new HashMap<>();
    private TextView tv_city, tv_weather;//天气模块
    private MyScrollView scrollview;
    private List<ActivityInfo> activityInfoList;
    /**
     * Index of the selected news tab. onResume and setUserVisibleHint call post() on the fragment
     * at this index, and initData resets it to 0 whenever the tabs are rebuilt.
     */
    private int selectPosition;//当前类型
    /**
     * Raw JSON of the last activity list shown, so an identical response does not reset the
     * carousel.
     */
    private String yqhdListStr = "";
    private HttpManager http;//网络请求
    /**
     * Raw JSON last applied to the image banner and to the news tabs, compared against new data so
     * unchanged content is not redrawn.
     */
    private String bannerInfo = "", mInfolist = "";// 本地banner数据信息

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        // The order matters: every request method uses http, and initView creates gson and the
        // fragments list that initData dereferences, so both run before the cached news tabs are
        // built.
        http = new HttpManager(getActivity(), mHandler);
        initView(rootView);
        setListener();
        initBanner();
        initViewBanner();
        // Tabs are first built from the cached infolist; a different list from the template
        // response replaces them later.
        mInfolist = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("infolist");
        initData(mInfolist);
        return rootView;
    }

    /**
     * Rebuilds the news tabs from a JSON array of MoudleBean, creating one NewsFragment per entry
     * and passing it the entry under newsInfo and its index under position. If parsing throws,
     * infoList keeps its earlier value. If the result is null or empty, the existing tabs are left
     * untouched.
     */
    private void initData(String localInfoList) {
        TypeToken<List<TempBean.MoudleBean>> typeInfo = new TypeToken<List<TempBean.MoudleBean>>() {
        };
        try {
            infoList = gson.fromJson(localInfoList, typeInfo.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (infoList != null && infoList.size() > 0) {
            selectPosition = 0;
            fragments.clear();
            for (int i = 0; i < infoList.size(); i++) {
                NewsFragment news = new NewsFragment();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("newsInfo", infoList.get(i));
                mBundle.putSerializable("position", i);
                news.setArguments(mBundle);
                fragments.add(news);
            }
            // The off-screen limit equals the page count, so all news pages are kept once created;
            // for example, 4 entries give a limit of 4.
            FragmentAdapter adapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), fragments, infoList);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(fragments.size());
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestHome();
        parseGrid(getCityTemp());
        openAdModule();
        if (fragments != null && fragments.size() > 0) {
            fragments.get(selectPosition).post();
        }
    }

    private void initView(View view) {
        // Registers homeMsgHandler with the application so unread-count messages can reach this
        // fragment.
        ZjsyApplication.getInstance().setHomeMsgHandler(homeMsgHandler);
        mInflater = LayoutInflater.from(getActivity());
        gson = new Gson();
        gridModuleList = new ArrayList<>();
        fragments = new ArrayList<>();
        activityInfoList = new ArrayList<>();
        viewPager = (MyVp) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        refreshLayout = (JRefreshLayout) view.findViewById(R.id.refreshLayout);
        classicalHeader = (ClassicalHeader) view.findViewById(R.id.header_layout);
        lin_gv = (LinearLayout) view.findViewById(R.id.lin_gv);//gradview容器
        lin_znkf = (LinearLayout) view.findViewById(R.id.lin_znkf);//智能客服
        lin_yjfk = (LinearLayout) view.findViewById(R.id.lin_yjfk);//意见反馈
        lin_msg = (LinearLayout) view.findViewById(R.id.lin_msg);//消息中心
        img_msg_read = (ImageView) view.findViewById(R.id.img_msg_read);
        lin_top_bg = (LinearLayout) view.findViewById(R.id.lin_top_bg);
        lin_search = (LinearLayout) view.findViewById(R.id.lin_search);//搜索
        lin_scan = (LinearLayout) view.findViewById(R.id.lin_scan);//扫一扫
        lin_top = (LinearLayout) view.findViewById(R.id.lin_top);//顶部布局
        lin_layout = (LinearLayout) view.findViewById(R.id.lin_layout);//GradView
        lin_weather = (LinearLayout) view.findViewById(R.id.lin_weather);//天气模块
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        tv_weather = (TextView) view.findViewById(R.id.tv_weather);
        img_jfsc = (ImageView) view.findViewById(R.id.img_jfsc);
        scrollview = (MyScrollView) view.findViewById(R.id.scrollview);
        mBanner = (XBanner) view.findViewById(R.id.banner);
        mViewBanner = (XViewBanner) view.findViewById(R.id.mViewBanner);
        lin_yqhd = (LinearLayout) view.findViewById(R.id.lin_yqhd);//邀请活动模块
        gv_moudle = (MyGridView) view.findViewById(R.id.gv_moudle);//网格配置模块
        gv_moudle.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置banner尺寸比例
        mBanner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getWindowWidth(getActivity()) * 258 / 375));
        // The banner above is sized to window width times 258/375 with integer division; for
        // example, a 1080 px width gives 743 px. Its page dots are hidden.
        mBanner.setPageTransformer(Transformer.Default);//滑动效果
        mBanner.setPointsIsVisible(false);
        mViewBanner.setPageTransformer(Transformer.Default);//滑动效果
        // The grid container gets a negative 30 dp top margin, which pulls it up by that amount.
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) lin_gv.getLayoutParams();
        llp.setMargins(0, -DensityUtil.dip2px(getActivity(), 30), 0, 0);
        lin_gv.setLayoutParams(llp);
        // The background bar is pushed below the status bar by a top margin equal to the
        // status-bar height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lin_top_bg.getLayoutParams());
        params.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        lin_top_bg.setLayoutParams(params);
        // Title bar height is 50 dp plus the status-bar height; for example, 150 px plus a 72 px
        // status bar gives 222 px.
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) lin_top.getLayoutParams();
        //给标题栏增加状态栏高度
        topParams.height = DensityUtil.dip2px(getActivity(), 50) + NewStatusBarUtil.getStatusBarHeight(getActivity());
        lin_top.setLayoutParams(topParams);
    }

    /**
     * Wires every listener. It must run after initView because it dereferences the views found
     * there.
     */
    private void setListener() {
        classicalHeader.setVisiable(this);
        refreshLayout.setRefreshEnable(true);//设置是否能够下拉
        refreshLayout.setJRefreshListener(this);//设置刷新监听事件
        gv_moudle.setOnItemClickListener(this);
        lin_znkf.setOnClickListener(this);
        lin_yjfk.setOnClickListener(this);
        lin_msg.setOnClickListener(this);
        lin_search.setOnClickListener(this);
        lin_scan.setOnClickListener(this);
        lin_weather.setOnClickListener(this);
        img_jfsc.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Marks the chosen page visible and records its index; unselect and reselect do
                // nothing.
                fragments.get(tab.getPosition()).setUserVisibleHint(true);
                selectPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Fades the title bar in as the page scrolls. Alpha is y divided by the bar height until
        // the scroll passes that height, and 1 after that. With a 200 px bar, y = 50 gives 0.25
        // and y = 250 gives 1. A negative y is clamped to 0, so alpha never drops below 0.
        ScrollViewListener scrollViewListener = new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Before layout the height is 0, and dividing by it would give NaN or infinity, so
                // alpha is left alone.
                if (lin_top.getHeight() == 0) {
                    return;
                }
                if (y < 0) {
                    y = 0;
                }
                int height = lin_top.getHeight() - y;
                float alpha;
                if (height < 0) {
                    alpha = 1;
                } else {
                    alpha = (float) y / lin_top.getHeight();
                }
                lin_top.setAlpha(alpha);
            }
        };
        // The bar starts fully transparent, which matches a scroll position of 0.
        lin_top.setAlpha(0);
        scrollview.setScrollViewListener(scrollViewListener);
    }

    /**
     * 请求首页数据
     */
    private void requestHome() {
        requestBanner();//首页banner
        getActivityList();//首页活动
        requestTemplate();//首页模板
        requestMenu();//首页模块配置
        requestWeather();//首页天气
    }

    /**
     * Shows the banner from the cached bannerInfo JSON by reading its data array. This happens
     * only when the stored text differs from what this fragment last applied, and a JSONException
     * leaves the banner as it was. The method also installs the click and image-loading callbacks.
     */
    private void initBanner() {
        if (!bannerInfo.equals(DataDictionary.newInstance(getActivity()).getDataDictionary("bannerInfo"))) {
            bannerInfo = DataDictionary.newInstance(getActivity()).getDataDictionary("bannerInfo");
            try {
                JSONObject root = new JSONObject(bannerInfo);
                JSONArray array = root.getJSONArray("data");
                CityBanner cityBanner = new CityBanner();
                cityBanner.load(array.toString());
                if (cityBanner.getBannerItemList() != null && cityBanner.getBannerItemList().size() > 0) {
                    bannerList = cityBanner.getBannerItemList();
                    // Auto-play is on only when there is more than one image, so a single item
                    // stays still.
                    mBanner.setAutoPlayAble(bannerList.size() > 1);
                    mBanner.setBannerData(bannerList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * banner设置点击事件
         **/
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // An item whose menu_key maps to a known module opens through VerifyManager, with
                // password checking when isPassword is "1". An unknown key or an empty key falls
                // back to opening redirect_url as an H5 page titled with the item title.
                if (bannerList != null && bannerList.size() > 0) {
                    CityBanner.CityBannerItem bannerItem = bannerList.get(position);
                    String redirect_url = bannerItem.getRedirect_url();
                    String title = bannerItem.getTitle();
                    if (bannerItem.getMenu_key() != null && !"".equals(bannerItem.getMenu_key())) {
                        ZjsyCityModuleEntity entity = ZjsyApplication.getInstance().getZjsyModule(bannerItem.getMenu_key());
                        if (entity != null) {
                            VerifyManager.getInstance().openModuleWithVerify("1".equals(entity.getIsPassword()), bannerItem.getMenu_key(), view.getId(), getActivity());
                        } else {
                            ZjsyNetUtil.openH5Module(getActivity(), "ha_city_banner", title, redirect_url);
                        }
                    } else {
                        ZjsyNetUtil.openH5Module(getActivity(), "ha_city_banner", title, redirect_url);
                    }
                }
            }
        });

        /**
         * 重写banner加载图片方法
         */
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = (ImageView) view;
                // Each image is multiplied with img_top_color, which tints it, and is stretched to
                // the view with FIT_XY. banner_default is the placeholder.
                imageView.setColorFilter(getResources().getColor(R.color.img_top_color), PorterDuff.Mode.MULTIPLY);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImgUtils.loadImageSrc(imageView, ((CityBanner.CityBannerItem) model).getImage_url(), R.drawable.banner_default);
            }
        });
    }

    /**
     * Sets up the activity carousel renderer. Taps on a carousel item itself do nothing;
     * navigation happens only through each page's go button.
     */
    private void initViewBanner() {
        mViewBanner.setOnItemClickListener(new XViewBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XViewBanner banner, Object model, View view, int position) {

            }

        });
        mViewBanner.loadImage(new XViewBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XViewBanner banner, Object model, View view, int position) {
                final ActivityInfo activityInfo = (ActivityInfo) model;
                CustomRoundAngleImageView imageView = (CustomRoundAngleImageView) view.findViewById(R.id.img);
                TextView time = (TextView) view.findViewById(R.id.tv_time);
                TextView desc = (TextView) view.findViewById(R.id.tv_lable);
                ImageView imageView_go = (ImageView) view.findViewById(R.id.img_go);
                ImageView imageView_jx = (ImageView) view.findViewById(R.id.img_jxhd);
                if (activityInfo != null) {
                    imageView_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = activityInfo.getDetailUrl();
                            String title = activityInfo.getTitle();
                            // Appends the fixed login query parameters, joined with & when the URL
                            // already has a query and with ? otherwise. For example, detail?id=7
                            // becomes detail?id=7&znmh_isLogin=..., while detail becomes
                            // detail?znmh_isLogin=.... An empty URL opens nothing.
                            if (!TextUtils.isEmpty(url)) {
                                if (url.contains("?")) {
                                    url = url + "&znmh_isLogin=&znmh_userName=&userId=&znmh_mobile=&znmh_idNumber=&toLocalLogin=true";
                                } else {
                                    url = url + "?znmh_isLogin=&znmh_userName=&userId=&znmh_mobile=&znmh_idNumber=&toLocalLogin=true";
                                }
                                ZjsyNetUtil.openH5Module(getActivity(), "", title, url);
                            }
                        }
                    });
                    // The badge shows only when isSelected is exactly "1".
                    if ("1".equals(activityInfo.getIsSelected())) {
                        imageView_jx.setVisibility(View.VISIBLE);
                    } else {
                        imageView_jx.setVisibility(View.GONE);
                    }
                    ImageUtils.loadRoundImage(imageView, activityInfo.getHeadImage(), 0, R.drawable.load_default, getActivity());
                    // The deadline value is read as epoch milliseconds through Long.valueOf and
                    // formatted as yyyy-MM-dd HH:mm in the device time zone.
                    time.setText("报名截止时间" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(activityInfo.getAplEndTime())));
                    desc.setText(activityInfo.getTitle());
                }
            }
        });
    }

    /*最新活动列表*/
    private void getActivityList() {
        // Sends request 100122 with an empty parameter map and no signature.
        Map<String, String> params = new HashMap<>();
        http.httpRequest(100122, params);
    }

    /***
     * 首页轮播图
     */
    private void requestBanner() {
        // Builds a signed request. sign is the MD5 of ParamUtils.getSign over the map as it
        // stands, so it is added last, and t and sign_type are already in the map when it is
        // computed.
        Map<String, String> params = new HashMap<>();
        params.put("t", VolleyUtil.getDate());
        params.put("sign_type", "md5");
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));
        http.httpRequest(100003, params);
    }

    /**
     * 模版配置接口接口
     */

    public void requestTemplate() {
        Map<String, String> params = new HashMap<>();
        params.put("t", VolleyUtil.getDate());
        params.put("sign_type", "md5");
        // userId, openid and the cached templateVersion go in before sign is computed, so the
        // signature covers them. The version sent here is the one the 100032 handler last saved.
        params.put("userId", ZjsyDataDictionary.getInstance(getActivity()).getDataDictionary("user_id"));
        params.put("openid", ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).getDataDictionary("user_openid"));
        params.put("templateVersion", DataDictionary.newInstance(getActivity()).getDataDictionaryUser("templateVersion"));
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));
        http.httpRequest(100032, params);
    }

    /***
     * 模块配置接口
     */
    private void requestMenu() {
        Map<String, String> params = new HashMap<>();
        params.put("t", VolleyUtil.getDate());
        params.put("openid", ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).getDataDictionary("user_openid"));
        // menuVersion is the value stored by the last 100031 response or by getCityTemp, and it
        // must be in the map before sign is computed.
        params.put("menuVersion", DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menuVersion"));
        params.put("sign_type", "md5");
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));
        http.httpRequest(100031, params);
    }

    /***
     * 请求天气
     */
    private void requestWeather() {
        // Unsigned request with no parameters; the 100121 handler reads city, wea and tem from its
        // data.
        HashMap<String, String> params = new HashMap<>();
        http.httpRequest(100121, params);
    }

    @Override
    protected void onPostHandle(int requestCode, Object obj, int code, String message) {
        super.onPostHandle(requestCode, obj, code, message);
        if (ZjsyNetUtil.isSuccess(code)) {
            switch (requestCode) {
                case 100003://轮播图返回
                    postResult(requestCode, true);
                    ZjsyParseResponse response_banner = (ZjsyParseResponse) obj;
                    // Compares the whole raw response with the cached copy, so an unchanged banner
                    // is neither saved again nor redrawn. initBanner reads the saved copy the next
                    // time the view is created.
                    if (!bannerInfo.equals(response_banner.getJsonObj().toString())) {
                        DataDictionary.newInstance(getActivity()).saveDataDictionary("bannerInfo", response_banner.getJsonObj().toString());
                        bannerInfo = response_banner.getJsonObj().toString();
                        CityBanner cityBanner = (CityBanner) response_banner.getData();
                        if (cityBanner != null && cityBanner.getBannerItemList() != null && cityBanner.getBannerItemList().size() > 0) {
                            bannerList = cityBanner.getBannerItemList();
                            mBanner.setAutoPlayAble(bannerList.size() > 1);
                            mBanner.setBannerData(bannerList);
                        }
                    }
                    break;
                case 100122:       //最新活动列表
                    postResult(requestCode, true);
                    ZjsyParseResponse activityResponse = (ZjsyParseResponse) obj;
                    JSONObject parseObj = activityResponse.getJsonObj();
                    JSONArray arr = null;
                    arr = parseObj.optJSONArray("data");
                    // An identical activity list is skipped. A changed list that is empty hides
                    // the carousel section.
                    if (!yqhdListStr.equals(arr.toString())) {
                        yqhdListStr = arr.toString();
                        activityInfoList = gson.fromJson(arr.toString(), new TypeToken<List<ActivityInfo>>() {
                        }.getType());
                        if (activityInfoList != null && activityInfoList.size() > 0) {
                            mViewBanner.setBannerData(activityInfoList);
                            lin_yqhd.setVisibility(View.VISIBLE);
                        } else {
                            lin_yqhd.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 100031:           //首页模块配置接口
                    ZjsyParseResponse menuResponse = (ZjsyParseResponse) obj;
                    // The menu version is saved even when the module list is empty. The stored
                    // menu tree, moduleMap and the grid are replaced only when the list has at
                    // least one entry, so an empty reply keeps the previous modules.
                    MenuBean bean = gson.fromJson(menuResponse.getData().toString(), MenuBean.class);
                    DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menuVersion", bean.getMenuVersion());
                    List<ZjsyCityModuleEntity> zjsyCityModuleEntities = bean.getZjsyCityModuleEntities();
                    JsonObject tree = new Gson().toJsonTree(bean, new TypeToken<MenuBean>() {
                    }.getType()).getAsJsonObject();
                    int size = zjsyCityModuleEntities.size();
                    if (size > 0) {
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menu", tree.toString());//保存模块配置集合
                        // moduleMap is cleared before refilling, so modules missing from the new
                        // reply disappear. When a menuCode repeats, the last entry wins.
                        ZjsyApplication.moduleMap.clear();
                        //将配置保存到全局moduleMap
                        for (int i = 0; i < size; i++) {
                            ZjsyApplication.moduleMap.put(zjsyCityModuleEntities.get(i).getMenuCode(), zjsyCityModuleEntities.get(i));
                        }
                        parseGrid(getCityTemp());
                    }
                    break;
                case 100032:
                    ZjsyParseResponse templateResponse = (ZjsyParseResponse) obj;
                    // The template arrives as a JSON string under value. An empty string leaves
                    // every cached list and the version untouched.
                    String data = ((JSONObject) (templateResponse.getData())).optString("value");
                    String version = ((JSONObject) (templateResponse.getData())).optString("templateVersion");
                    if (!"".equals(data)) {
                        // The template is split into four stored JSON lists (navigationgrid,
                        // homelist, alllist, infolist) plus templateVersion. navigationgrid is the
                        // list getCityTemp later reads to draw the shortcut strip.
                        TempBean tempBean = gson.fromJson(data, TempBean.class);
                        JsonArray navigationArray = new Gson().toJsonTree(tempBean.getNavigation(), new TypeToken<List<TempBean.MoudleBean>>() {
                        }.getType()).getAsJsonArray();
                        JsonArray homeArray = new Gson().toJsonTree(tempBean.getMyhome(), new TypeToken<List<List<TempBean.MoudleBean>>>() {
                        }.getType()).getAsJsonArray();
                        JsonArray cityArray = new Gson().toJsonTree(tempBean.getCitytemp(), new TypeToken<List<TempBean.CityTempBean>>() {
                        }.getType()).getAsJsonArray();
                        JsonArray infoArray = new Gson().toJsonTree(tempBean.getInfoList(), new TypeToken<List<TempBean.MoudleBean>>() {
                        }.getType()).getAsJsonArray();
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("navigationgrid", navigationArray.toString());
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homelist", homeArray.toString());
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("alllist", cityArray.toString());
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("infolist", infoArray.toString());
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("templateVersion", version);
                        // The grid is redrawn from the freshly stored navigation list. The news
                        // tabs are rebuilt only when the info-list JSON differs from the one last
                        // used.
                        parseGrid(getCityTemp());
                        //首页头条信息，动态配置
                        if (!mInfolist.equals(infoArray.toString())) {
                            mInfolist = infoArray.toString();
                            initData(mInfolist);
                        }
                    }
                    break;
                case 100121:
                    // City and weather text change only when their fields are present, so missing
                    // fields keep the previous labels. Both wea and tem must be non-empty; for
                    // example, Sunny and 25 show as Sunny 25℃.
                    String weatherData = ((ZjsyParseResponse) obj).getData().toString();
                    JSONObject temp = null;
                    try {
                        temp = new JSONObject(weatherData);
                        if (!TextUtils.isEmpty(temp.optString("city"))) {
                            tv_city.setText(temp.optString("city"));
                        }
                        if (!TextUtils.isEmpty(temp.optString("wea")) && !TextUtils.isEmpty(temp.optString("tem"))) {
                            tv_weather.setText(temp.optString("wea") + " " + temp.optString("tem") + "℃");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            postResult(requestCode, false);
        }
    }

    /**
     * Turns the navigation array into shortcut items by looking up each entry's key in the module
     * map. A known module supplies code, name, link, icon, type and id. An unknown key keeps the
     * entry's own name, with an empty link and icon and the default drawable. A null array hides
     * the strip. Any exception is printed and leaves the strip as it was.
     */
    private void parseGrid(JSONArray array) {
        gridModuleList.clear();
        try {
            ZjsyCityMainName module;
            ZjsyCityModuleEntity moduleEntity;
            if (array == null) {
                lin_gv.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                String key = array.optJSONObject(i).optString("key");
                moduleEntity = ZjsyApplication.getInstance().getZjsyModule(key);
                if (moduleEntity == null) {
                    module = new ZjsyCityMainName(key, R.drawable.all_icon_default, array.optJSONObject(i).optString("name"));
                    module.setMoudleUrl("");
                    module.setMoudlePicUrl("");
                    module.setMoudleType("");
                    module.setCityClassid("");
                    gridModuleList.add(module);
                } else {
                    module = new ZjsyCityMainName(moduleEntity.getMenuCode(), R.drawable.all_icon_default, moduleEntity.getMenuName());
                    module.setMoudleUrl(moduleEntity.getMenuHref());
                    module.setMoudlePicUrl(moduleEntity.getAndroidIcon());
                    module.setMoudleType(moduleEntity.getMenuType());
                    module.setCityClassid(moduleEntity.getId());
                    gridModuleList.add(module);
                }
            }
            // Visibility is set only after layout succeeds, so a successful build always ends with
            // the strip shown.
            setLayout(gridModuleList);
            lin_gv.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态设置模块条目
     */
    private void setLayout(final List<ZjsyCityMainName> moduleList) {
        int length = moduleList.size();
        int windowWidth = Util.getWindowWidth(getActivity());
        lin_layout.removeAllViews();
        for (int i = 0; i < length; i++) {
            final int finalI = i;
            View iv = mInflater.inflate(R.layout.zjsy_main_city_griditem, null);
            LinearLayout lin_item = iv.findViewById(R.id.lin_item);
            FrameLayout.LayoutParams lpps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                lpps.setMargins(windowWidth * 9 / 375, 0, 0, 0);
            }
            lpps.width = windowWidth * 82 / 375;
            lin_item.setLayoutParams(lpps);
            ImageView imageV = iv.findViewById(R.id.zjsy_city_griditem_image);
            TextView textV = iv.findViewById(R.id.zjsy_city_griditem_text);
            ZjsyCityMainName moudule = moduleList.get(i);
            // Concatenating with an empty string turns a null icon URL into the text null instead
            // of passing null to the loader. getPicId supplies the fallback image.
            String mName = "" + moudule.getMoudlePicUrl();
            textV.setText(moudule.getName());
            ImgUtils.loadImageSrc(imageV, mName, moudule.getPicId());
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageV.getLayoutParams();
            lp.width = windowWidth * 60 / 375;
            lp.height = lp.width;
            imageV.setLayoutParams(lp);
            lin_layout.addView(iv);
            lin_item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The module is looked up again at tap time, so a key missing from moduleMap,
                    // such as an unknown navigation key, makes the tap do nothing.
                    ZjsyCityMainName zjsyMainName = moduleList.get(finalI);
                    ZjsyCityModuleEntity entity = ZjsyApplication.getInstance().getZjsyModule(moduleList.get(finalI).getKey());
                    if (entity != null) {
                        VerifyManager.getInstance().openModuleWithVerify("1".equals(entity.getIsPassword()), zjsyMainName.getKey(), view.getId(), getActivity());
                    }
                }
            });
        }
    }

    /***
     * 本地获取模块、导航的接口
     * @return
     */
    public JSONArray getCityTemp() {
        JSONArray array = null;
        String json = null;
        String menuJson = null;
        Gson gson = new Gson();
        try {
            json = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("navigationgrid");
            menuJson = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menu");
            if (json == null || json.equals("")) {
                json = "[{\"key\":\"app_kxc\",\"name\":\"科学城\"},{\"key\":\"app_yybs\",\"name\":\"预约办事\"},{\"key\":\"app_jbc\",\"name\":\"接驳车\"},{\"key\":\"app_qygj\",\"name\":\"企业管家\"},{\"key\":\"app_zhaj\",\"name\":\"智慧安监\"}]";
            }
            if (menuJson != null && !menuJson.equals("")) {
                MenuBean bean = gson.fromJson(menuJson, MenuBean.class);
                // Re-saves the cached menu's version and, when the menu holds modules, refills
                // moduleMap. This lets module lookups work before any menu response has arrived.
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menuVersion", bean.getMenuVersion());
                List<ZjsyCityModuleEntity> zjsyCityModuleEntities = bean.getZjsyCityModuleEntities();
                int size = zjsyCityModuleEntities.size();
                if (size > 0) {
                    ZjsyApplication.moduleMap.clear();
                    for (int i = 0; i < size; i++) {
                        ZjsyApplication.moduleMap.put(zjsyCityModuleEntities.get(i).getMenuCode(), zjsyCityModuleEntities.get(i));
                    }
                }
            }
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("navigationgrid", json.toString());
            array = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Returns true only when every code in requests has a recorded result. For example, after only
     * 100003 has reported it returns false, and once 100122 also reports it returns true.
     */
    private boolean isPostFinished() {
        boolean finished = false;
        for (int i = 0; i < requests.length; i++) {
            if (!results.containsKey(requests[i])) {
                return false;
            } else {
                finished = true;
            }
        }
        return finished;
    }


    /**
     * Membership test against requests; for example, 100031 gives false, so menu responses never
     * affect refresh completion.
     */
    private boolean isInRequest(int requestCode) {
        boolean result = false;
        for (int i = 0; i < requests.length; i++) {
            if (requests[i] == requestCode) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Tracks pull-to-refresh completion. Codes outside requests are ignored. When no refresh is
     * running, the map is cleared so results from an earlier round cannot count. A failure ends
     * the refresh as failed at once; successes end it as successful once both codes have a result.
     */
    private void postResult(int requestCode, boolean result) {
        if (!isInRequest(requestCode)) {
            return;
        }
        if (!refreshLayout.isRefreshing()) {
            results.clear();
            return;
        }
        int[] requests = this.requests;
        results.put(requestCode, result);
        // isInRequest has already passed, so this loop always finds the code, and any failure
        // clears the map and completes the refresh with false.
        if (!result) {
            for (int i = 0; i < requests.length; i++) {
                if (requests[i] == requestCode) {
                    results.clear();
                    refreshLayout.refreshComplete(false);
                    return;
                }
            }
        }
        if (isPostFinished()) {
            results.clear();
            refreshLayout.refreshComplete(true);
        }
    }

    public static HomeFragmeent newInstance() {
        return new HomeFragmeent();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.lin_msg:
                intent = new Intent(getActivity(), MessageCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_yjfk://意见反馈
                if (ConfigManager.haveConfig(getActivity(), "advice")) {
                    ZjsyNetUtil.openH5Module(getActivity(), ConfigManager.getConfig(getActivity(), "advice"));
                }
                break;
            case R.id.lin_znkf: {//智能客服
                if (ConfigManager.haveConfig(getActivity(), "intelligent_customer_service")) {
                    ZjsyNetUtil.openH5Module(getActivity(), "", "智能客服", ConfigManager.getConfig(getActivity(), "intelligent_customer_service"));
                }
                break;
            }
            case R.id.img_jfsc: {
                if (ConfigManager.haveConfig(getActivity(), "app_score")) {
                    ZjsyNetUtil.openH5Module(getActivity(), ConfigManager.getConfig(getActivity(), "app_score"));
                }
                break;
            }
            case R.id.lin_search: {
                intent = new Intent(getActivity(), SearchServiceActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.lin_scan: {//扫一扫
                setPermission();
                break;
            }
            case R.id.lin_weather: {//打开天气
                if (ConfigManager.haveConfig(getActivity(), "weatherUrl")) {
                    ZjsyNetUtil.openH5Module(getActivity(), "", "天气", ConfigManager.getConfig(getActivity(), "weatherUrl"));
                }
                break;
            }
        }
    }

    /*设置扫一扫权限*/
    private void setPermission() {
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CAMERA)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create();
                            ScanUtil.startScan(getActivity(), 200, options);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            ToastUtils.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    }
                });
    }

    /**
     * Receives unread counts through the application. A message with what 0 carries an int count
     * in obj; a count above 0 shows the unread mark, while 0 or less makes it invisible but keeps
     * its space. Other message codes are ignored.
     */
    private Handler homeMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if ((int) message.obj > 0) {
                        img_msg_read.setVisibility(View.VISIBLE);
                    } else {
                        img_msg_read.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void setvisiable(boolean isVisable) {
        if (isVisable) {
            lin_top_bg.setVisibility(View.VISIBLE);
        } else {
            lin_top_bg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(JRefreshLayout refreshLayout) {
        //刷新数据
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        requestHome();
                        parseGrid(getCityTemp());
                    }
                }, 400);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ZjsyCityMainName module = gridModuleList.get(position);
        ZjsyCityModuleEntity entity = ZjsyApplication.getInstance().getZjsyModule(gridModuleList.get(position).getKey());
        if (entity != null) {
            VerifyManager.getInstance().openModuleWithVerify("1".equals(entity.getIsPassword()), module.getKey(), view.getId(), getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && http != null) {
            requestHome();
            if (fragments != null && fragments.size() > 0) {
                fragments.get(selectPosition).post();
            }
        }
    }

    /**
     * 打开广告指定的模块或链接
     **/
    private void openAdModule() {
        String moduleKey = IpApplication.getInstance().getAdModuleKey();
        String sp_url = IpApplication.getInstance().getSp_url();
        String sp_title = IpApplication.getInstance().getTitle();
        System.out.println("---openAdModule0-------" + moduleKey);
        if (!TextUtils.isEmpty(moduleKey)) {
            IpApplication.getInstance().setAdModuleKey("");
            IpApplication.getInstance().setSp_url("");
            ZjsyCityModuleEntity moduleEntity = ZjsyApplication.getInstance().getZjsyModule(moduleKey);
            if (moduleEntity != null) {
                VerifyManager.getInstance().openModuleWithVerify("1".equals(moduleEntity.getIsPassword()), moduleKey, 200, getActivity());
            }
        } else if (sp_url != null && !"".equals(sp_url)) {
            IpApplication.getInstance().setSp_url("");
            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
            intent.putExtra("title", sp_title);
            intent.putExtra("url", sp_url);
            startActivity(intent);
        }
    }
}
