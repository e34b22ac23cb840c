/*
 * Searches news by the keyword typed into a search box and shows the results in a paged list with
 * pull-to-refresh and load-more. getSearchNews sends a signed request for the current keyword and
 * pageNo through HttpManager, and the reply arrives later in onPostHandle. onPostHandle appends
 * that page to newsInfoListNew, clearing the list first while the refresh indicator is showing,
 * then moves pageNo forward or marks the last page and calls setData to bind the adapter. The
 * adapter and onItemClick both read the same newsInfoListNew, so positions in the list match items
 * in it. A new search must set pageNo back to 1 before calling getSearchNews, as onRefresh and the
 * Enter key handler do.
 */
package com.gardetia.pukou.activities.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal_extends.recorddb.RecordManager;
import com.gardetia.pukou.R;
import com.gardetia.pukou.adapters.main.news.NewsInfoAdapter;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.model.main.city.CityInformation;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.views.refresh.SwipeRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout btn_left;
    private EditText et_search;
    private TextView tv_title;
    private ListView lv_news;

    private LinearLayout lin_no_data;
    private TextView tv_no_data;

    private HttpManager http;
    private Gson gson;

    /**
     * Holds only the items parsed from the latest reply; they are copied into newsInfoListNew.
     */
    private List<CityInformation.CityInfomationItem> newsInfoList;
    /**
     * Accumulated results across pages; the adapter is built on this same object, so it is changed
     * in place rather than replaced.
     */
    private List<CityInformation.CityInfomationItem> newsInfoListNew;
    private NewsInfoAdapter newsInfoAdapter;

    /**
     * Next page to request: starts at 1, is reset to 1 for a new search, and goes up by one after
     * each page that is not the last.
     */
    private int pageNo = 1;
    /**
     * Each request asks for 20 items, and the refresh view receives the same count.
     */
    private int pageSize = 20;

    /**
     * Inflated once and added to the list only after the last page has arrived.
     */
    private View mFooterView;
    private SwipeRefreshView mSwipeRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchnews);
        //设置软键盘默认收起
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        http = new HttpManager(this, mHandler);
        initView();
        setListener();
    }

    private void initView() {
        gson = new Gson();

        mFooterView = View.inflate(this, R.layout.lv_footer, null);


        newsInfoList = new ArrayList<CityInformation.CityInfomationItem>();
        newsInfoListNew = new ArrayList<CityInformation.CityInfomationItem>();

        et_search = (EditText) findViewById(R.id.et_search);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.text_title);
        tv_title.setText(getIntent().getStringExtra("title"));

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);

        lv_news = (ListView) findViewById(R.id.lv_news);
        //添加下拉刷新视图
        mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipe_layout);
        //1.设置进度背景颜色
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_red,
                android.R.color.holo_blue_bright, R.color.color_blue,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
                android.R.color.holo_purple);
        // Gives the refresh view the same page size that each request asks for.
        mSwipeRefreshView.setItemCount(pageSize);
        mSwipeRefreshView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mSwipeRefreshView.setRefreshing(false);

        //添加键盘回车搜索监听事件
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes one Enter press start one search instead of two (down
                // and up); returning false leaves the event unconsumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    //隐藏键盘
                    hideInput(NewsActivity.this, v);
                    //显示刷新小圆圈
                    mSwipeRefreshView.setRefreshing(true);
                    //禁用ListView的点击事件
                    lv_news.setEnabled(false);
                    // Going back to page 1 while the indicator is showing makes onPostHandle clear
                    // the old results instead of appending to them.
                    pageNo = 1;
                    getSearchNews();
                }
                return false;
            }
        });

        // The first load uses whatever the search box holds, so an empty box sends an empty
        // sourceLabel.
        getSearchNews();

        //事件
        lv_news.setOnItemClickListener(this);
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
    }

    private void getSearchNews() {
        // The sign is hashed from the map as it stands at that point, so any parameter put after
        // the "sign" line would not be covered by it.
        Map map = new HashMap<>();
        map.put("t", VolleyUtil.getDate());
        map.put("sourceLabel", et_search.getText().toString());
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("sign_type", "md5");
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
        // The reply comes back in onPostHandle under this same key, and that handler closes the
        // wait dialog.
        http.httpRequest(100004, map);
        showWaitDialog(true);
    }

    /**
     * 将搜索结果显示到列表中，无数据时显示提示
     */
    private void setData() {
        // The adapter is created once on newsInfoListNew; later calls only refresh the keyword and
        // call notifyDataSetChanged. An empty list hides the list and shows the "暂无数据" panel
        // instead.
        if (newsInfoListNew != null && newsInfoListNew.size() > 0) {
            if (newsInfoAdapter == null) {
                newsInfoAdapter = new NewsInfoAdapter(this, newsInfoListNew);
                newsInfoAdapter.setKeyWord(et_search.getText().toString());
                lv_news.setAdapter(newsInfoAdapter);
            } else {
                newsInfoAdapter.setKeyWord(et_search.getText().toString());
                newsInfoAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshView.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setText("暂无数据");
            mSwipeRefreshView.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostHandle(int key, Object objResp, int code, String message) {
        // Dismissing first means every reply, success or failure, closes the dialog opened in
        // getSearchNews.
        dismissWaitDialog();
        super.onPostHandle(key, objResp, code, message);
        if (ZjsyNetUtil.isSuccess(code)) {
            switch (key) {
                case 100004:
                    ZjsyParseResponse model = (ZjsyParseResponse) objResp;
                    CityInformation citys = (CityInformation) model.getData();
                    // The item list arrives already parsed in CityInformation, but the paging
                    // numbers are read from the raw JSON under "page".
                    JSONObject responseObj = model.getJsonObj();
                    try {
                        //需要使用JSONObject进行解析返回的数据
                        JSONObject jsonObject = responseObj.getJSONObject("page");
                        // Only a pull-to-refresh or an Enter search has the indicator showing, so
                        // load-more replies are appended rather than replacing the list.
                        if (mSwipeRefreshView.isRefreshing()) {
                            newsInfoListNew.clear();
                        }
                        //最大页数
                        int maxPage = jsonObject.optInt("totalPages");
                        newsInfoList = citys.getInformationList();

                        //把新数据存放到集合中
                        int size = newsInfoList.size();
                        for (int i = 0; i < size; i++) {
                            CityInformation.CityInfomationItem newsInfoItem = newsInfoList.get(i);
                            newsInfoListNew.add(newsInfoItem);
                        }
                        //将数据放入到Adapter中
                        setData();
                        //下拉刷新时的暂停
                        if (mSwipeRefreshView.isRefreshing()) {
                            mSwipeRefreshView.setRefreshing(false);
                        }
                        //启用ListView的点击事件
                        lv_news.setEnabled(true);
                        // Example with totalPages 3: pages 1 and 2 raise pageNo to 2 and then 3;
                        // when page 3 arrives pageNo equals 3, so the footer is removed and added
                        // again, which keeps only one copy, and pageNo stays at 3. With totalPages
                        // 0, pageNo 1 never matches and the else branch runs.
                        if (pageNo == maxPage) {
                            if (mFooterView != null) {
                                lv_news.removeFooterView(mFooterView);
                            }
                            mSwipeRefreshView.setLoading(true);
                            lv_news.addFooterView(mFooterView, null, false);
                        } else {
                            pageNo = pageNo + 1;
                            mSwipeRefreshView.setLoading(false);
                            lv_news.removeFooterView(mFooterView);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshView.setRefreshing(false);
                        lv_news.setEnabled(true);
                    }
                    break;
            }
        } else if (key == 100004) {
            if (mSwipeRefreshView.isRefreshing()) {
                mSwipeRefreshView.setRefreshing(false);
            }
            lv_news.setEnabled(true);
            // A later page that fails keeps the results shown, so the list can be pulled again.
            if (pageNo > 1) {
                return;
            }
            // On a first-page failure the list is hidden, and the message depends on whether a
            // network connection is available.
            if (NetworkUtils.isNetworkAvailable(this)) {
                mSwipeRefreshView.setVisibility(View.GONE);
                tv_no_data.setText("请求失败，请稍后再试");
            } else {
                mSwipeRefreshView.setVisibility(View.GONE);
                tv_no_data.setText("网络异常，请稍后再试");
            }
            lin_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回按钮
                // Records a "moduleOut" entry under the key this screen was opened with before
                // closing.
                RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes newsInfoListNew directly, which works because the adapter shows
        // that same list.
        String url = newsInfoListNew.get(position).getUrl();
        Intent intent = new Intent(this, MoudleWebActivity.class);
        intent.putExtra("key", "ha_city_news");
        // Appending "" turns a null URL into the text "null" rather than passing null.
        intent.putExtra("url", url + "");
        intent.putExtra("title", newsInfoListNew.get(position).getSourceLabel());
        startActivity(intent);
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput(Context mContext, View v) {
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * Taps stay disabled until onPostHandle re-enables them, because the list is about to be
     * cleared and refilled.
     */
    @Override
    public void onRefresh() {
        //禁用ListView的点击事件
        lv_news.setEnabled(false);
        pageNo = 1;
        getSearchNews();
    }

    /**
     * No reset here: the request uses the pageNo left by the last successful reply, and with the
     * indicator off the result is appended.
     */
    @Override
    public void onLoadMore() {
        mSwipeRefreshView.setLoading(false);
        getSearchNews();
    }

}
