/*
 * Shows a paged list of news items with pull-to-refresh and load-more, and opens a tapped item's
 * url in a web screen. getSearchNews asks for each page with a signed parameter map under task
 * code 100004. It is called first from initView and afterwards from the refresh and load-more
 * callbacks. onPostHandle takes the CityInformation reply, clears the rows on a refresh, appends
 * the page to newsInfoListNew, redraws and advances pageNo. The adapter wraps that same list, so
 * the list is changed in place rather than replaced.
 */
package com.gardetia.pukou.activities.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.pukou.R;
import com.gardetia.pukou.adapters.main.news.NewsInfoAdapter;
import com.gardetia.pukou.framework.BaseFragment;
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

/**
 * @function 消息-新闻资讯
 */
public class MessageNewsFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {

    private HttpManager http;
    private ListView lv_news;
    private TextView tv_no_data;
    private View rootView;
    private Gson gson;
    private NewsInfoAdapter newsInfoAdapter;
    private List<CityInformation.CityInfomationItem> newsInfoList;
    private List<CityInformation.CityInfomationItem> newsInfoListNew;
    private LinearLayout lin_no_data;
    private SwipeRefreshView mSwipeRefreshView;
    private View mFooterView;
    /**
     * Next page to ask for; onRefresh resets it to 1 and a successful reply that is not the last
     * page adds one.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_msg_news, null);

        http = new HttpManager(getActivity(), mHandler);

        http = new HttpManager(getActivity(), mHandler);

        // initView sends the first request, so http must be set before this call.
        initView(rootView);
        setListener();
        return rootView;
    }

    private void initView(View rootView) {
        gson=new Gson();
        mFooterView = View.inflate(getActivity(), R.layout.lv_footer, null);
        newsInfoList=new ArrayList<>();
        newsInfoListNew=new ArrayList<>();
        tv_no_data =  rootView.findViewById(R.id.tv_no_data);
        lin_no_data =  rootView.findViewById(R.id.lin_no_data);
        lv_news =  rootView.findViewById(R.id.lv_news);
        mSwipeRefreshView= rootView.findViewById(R.id.swipe_layout);
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_red, android.R.color.holo_blue_bright, R.color.color_blue, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        mSwipeRefreshView.setItemCount(pageSize);
        mSwipeRefreshView.measure(0, 0);
        mSwipeRefreshView.setRefreshing(false);

        // First page, requested at the end of view setup; nothing is refreshing yet, so the reply
        // is appended.
        getSearchNews();
    }


    private void setListener() {
        lv_news.setOnItemClickListener(this);
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);
    }



    /**
     *  功能:资讯搜索列表
     */
    private void getSearchNews() {

        Map<String, Object> params = new HashMap<String, Object>();
        // Time value from VolleyUtil, one of the signed entries.
        params.put("t",
                VolleyUtil.getDate());
        params.put("sourceLabel", "");
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sign_type", "md5");
        // The sign is built from the entries already in the map, so sign itself is put in
        // afterwards and any new parameter must be added above this line to be covered.
        String sign = MD5.getMD5(ParamUtils.getSign(params));
        params.put("sign", sign);
        http.httpRequest(100004, params);
    }

    /**
     * The adapter is created once over newsInfoListNew and afterwards only notified; with no rows
     * the list is hidden and the empty panel shown.
     */
    private void setData() {

        if(newsInfoListNew!=null&&newsInfoListNew.size() > 0)
        {
            if(newsInfoAdapter==null)
            {
                newsInfoAdapter=new NewsInfoAdapter(getActivity(), newsInfoListNew);
                lv_news.setAdapter(newsInfoAdapter);

            }else
            {
                newsInfoAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshView.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        }else
        {
            tv_no_data.setText("暂无数据");
            mSwipeRefreshView.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostHandle(int taskcode, Object source, int errorcode, String msg) {
        super.onPostHandle(taskcode, source, errorcode, msg);

        if (ZjsyNetUtil.isSuccess(errorcode)) {

            if (taskcode == 100004) {
                ZjsyParseResponse parseRes = (ZjsyParseResponse) source;
                // Here getData is a CityInformation, while the page totals sit in the raw reply
                // object.
                CityInformation cityInformation =( CityInformation)parseRes.getData();
                JSONObject jsonObj = parseRes.getJsonObj();
                try {
                    JSONObject json_pmg =  jsonObj.getJSONObject("page");
                    // Pull-to-refresh replaces the list while load-more appends. This check must
                    // come before setRefreshing(false) below, and after the page has parsed.
                    if (mSwipeRefreshView.isRefreshing())
                    {
                        newsInfoListNew.clear();
                    }
                    // The total is read from the key totalPages; optInt yields 0 when it is
                    // missing.
                    int totalPage = json_pmg.optInt("totalPages");
                    // Holds only this reply's items; they are copied into newsInfoListNew so the
                    // adapter's list keeps its identity.
                    newsInfoList=cityInformation.getInformationList();
                    int num = newsInfoList.size();
                    for (int i = 0; i < num; i++) {
                        newsInfoListNew.add(newsInfoList.get(i));
                    }

                    setData();
                    if (mSwipeRefreshView.isRefreshing()) {
                        mSwipeRefreshView.setRefreshing(false);
                    }
                    lv_news.setEnabled(true);

                    // With 45 items at 20 per page the server reports 3 pages; replies for pages 1
                    // and 2 advance pageNo to 3, and the reply for page 3 leaves it there and adds
                    // the footer.
                    if (pageNo ==  totalPage) {
                        if(mFooterView!=null)
                        {
                            // Removing before adding keeps the footer from being attached twice
                            // when the last page is reached again.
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
                    // Only the page lookup above can throw here, and it runs before the clear, so
                    // the rows stay as they were while the indicator stops and taps come back.
                    mSwipeRefreshView.setRefreshing(false);
                    lv_news.setEnabled(true);
                }


            }
        }else{

            if(taskcode == 100004)
            {
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);
                }
                lv_news.setEnabled(true);
                // A later page that fails keeps the rows shown, so the list can be pulled again.
                if (pageNo > 1) {
                    return;
                }
                // The text depends on connectivity.
                if(NetworkUtils.isNetworkAvailable(getActivity())){
                    mSwipeRefreshView.setVisibility(View.GONE);
                    tv_no_data.setText("请求失败，请稍后再试");
                } else {
                    mSwipeRefreshView.setVisibility(View.GONE);
                    tv_no_data.setText("网络异常，请稍后再试");
                }
                lin_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes newsInfoListNew; the footer is added as non-selectable, so it is not
        // tapped as a row.
        String url = newsInfoListNew.get(position).getUrl();
        // 跳转到HTML网页
        Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
        intent.putExtra("key", "ha_city_news");
        // Appending an empty string turns a null url into the text null.
        intent.putExtra("url", url + "");
        // The web screen's title is the item's sourceLabel.
        intent.putExtra("title", newsInfoListNew.get(position).getSourceLabel());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Taps are blocked until the reply arrives, since a refresh clears the rows they index.
        lv_news.setEnabled(false);
        pageNo =  1;
        getSearchNews();
    }

    @Override
    public void onLoadMore() {
        // Requests the pageNo the previous reply already advanced to, for example page 2 right
        // after page 1 of 3 came in.
        mSwipeRefreshView.setLoading(false);
        getSearchNews();
    }
}
