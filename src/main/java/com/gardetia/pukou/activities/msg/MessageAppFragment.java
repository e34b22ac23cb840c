/*
 * Shows a pageable list of messages of type msgType, twenty per request, with pull-to-refresh and
 * load-more from SwipeRefreshView. onCreateView sends the first request, onRefresh resets to page
 * 1, and onLoadMore asks for pageNo. onPostHandle parses each reply into msgInfoList and appends
 * it to msgInfoListNew, which the adapter shares. It then either advances pageNo or marks the end
 * with an unselectable footer. When there are no rows, or the first page fails, the list is hidden
 * and a message panel is shown instead.
 */
package com.gardetia.pukou.activities.msg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseFragment;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.IntentActivityUtil;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.views.refresh.SwipeRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *消息中心--其他通知
 */
public class MessageAppFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {
    private View v;
    private LinearLayout lin_no_data;
    private TextView tv_no_data;
    private ListView lv_msg;
    private HttpManager http;
    private SwipeRefreshView mSwipeRefreshView;
    /**
     * Next page to request; onRefresh resets it to 1 and onPostHandle raises it while pages
     * remain.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /** 消息类型，子类可改 */
    protected String msgType = "4";
    private Gson gson;
    /**
     * msgInfoList holds only the page just parsed. msgInfoListNew accumulates every page and is
     * the list that the adapter and onItemClick index into.
     */
    private List<MsgInfo> msgInfoList, msgInfoListNew;
    private View mFooterView;
    private MsgAdapter msgAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_msg_other, null);
        http = new HttpManager(getActivity(), mHandler);
        initView(v);
        // setListener must follow initView, since it attaches listeners to the views found there.
        setListener();
        requestMsg();
        return v;
    }

    private void initView(View v) {
        gson =new Gson();
        msgInfoList = new ArrayList<>();
        msgInfoListNew = new ArrayList<>();
        mFooterView = View.inflate(getActivity(), R.layout.lv_footer, null);
        tv_no_data = (TextView) v.findViewById(R.id.tv_no_data);
        lin_no_data = (LinearLayout) v.findViewById(R.id.lin_no_data);
        lv_msg = (ListView) v.findViewById(R.id.lv_msg);
        mSwipeRefreshView = (SwipeRefreshView) v.findViewById(R.id.swipe_layout);
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.white);
        //设置进度圈的颜色
        mSwipeRefreshView.setColorSchemeResources(R.color.color_red, android.R.color.holo_blue_bright, R.color.color_blue, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        // pageSize is passed here as well as in each request, so both use the same count of
        // twenty.
        mSwipeRefreshView.setItemCount(pageSize);
        mSwipeRefreshView.measure(0, 0);
        mSwipeRefreshView.setRefreshing(false);
    }

    private void setListener() {
        lv_msg.setOnItemClickListener(this);
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);
    }

    /**
     * Sends msgType, pageSize and pageNo under request code 100106, the code onPostHandle matches.
     */
    private void requestMsg() {
        Map<String, Object> params = new HashMap<>();
        params.put("msgType", msgType);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        http.httpRequest(100106, params);
    }

    /**
     * Creates the adapter over msgInfoListNew itself on the first non-empty result, so later
     * appends only need notifyDataSetChanged. An empty list hides the swipe view and shows 暂无消息
     * instead.
     */
    private void setData() {
        if (msgInfoListNew != null && msgInfoListNew.size() > 0) {
            if (msgAdapter == null) {
                //获取数据成功后，初始化适配器
                msgAdapter = new MsgAdapter(getActivity(), msgInfoListNew);
                lv_msg.setAdapter(msgAdapter);
            } else {
                msgAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshView.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setText("暂无消息");
            mSwipeRefreshView.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes msgInfoListNew directly, the same list the adapter draws from.
        MsgInfo msgInfo = msgInfoListNew.get(position);
        IntentActivityUtil.getInstance().openJPushHistoryActivity(getActivity(), msgInfo.getMsgType(), msgInfo);
    }

    @Override
    public void onRefresh() {
        // The list stays disabled until a reply or a failure re-enables it. isRefreshing stays
        // true meanwhile, so onPostHandle knows to clear the rows before adding page 1.
        lv_msg.setEnabled(false);
        pageNo = 1;
        requestMsg();
    }

    @Override
    public void onLoadMore() {
        mSwipeRefreshView.setLoading(false);
        requestMsg();
    }

    @Override
    protected void onPostHandle(int what, Object obj, int result, String msg) {
        super.onPostHandle(what, obj, result, msg);
        if (ZjsyNetUtil.isSuccess(result)) {
            if (what == 100106) {
                ZjsyParseResponse response = (ZjsyParseResponse) obj;
                JSONObject jsonData = (JSONObject) response.getData();
                JSONObject jobj = response.getJsonObj();
                try {
                    // totlePage is read from the top-level page object and the rows from
                    // allMsgList in the data object. A missing page object or allMsgList array
                    // throws JSONException and lands in the catch below.
                    int totalPage = jobj.getJSONObject("page").optInt("totlePage");
                    JSONArray historyArray = jsonData.getJSONArray("allMsgList");
                    // Clearing only on pull-to-refresh makes page 1 replace the list instead of
                    // being appended to it. This must run before the new rows are added, and after
                    // the reply has parsed, so a reply without them keeps the rows shown.
                    if (mSwipeRefreshView.isRefreshing()) {
                        msgInfoListNew.clear();
                    }
                    msgInfoList = gson.fromJson(historyArray.toString(), new TypeToken<List<MsgInfo>>() {
                    }.getType());
                    int size = msgInfoList.size();
                    for (int i = 0; i < size; i++) {
                        msgInfoListNew.add(msgInfoList.get(i));
                    }
                    setData();
                    // Refreshing is stopped only now, after the clear above has used isRefreshing
                    // to tell a pull from a load-more.
                    if (mSwipeRefreshView.isRefreshing()) {
                        mSwipeRefreshView.setRefreshing(false);
                    }
                    // Re-enables the list that onRefresh disabled.
                    lv_msg.setEnabled(true);
                    // Example: with totlePage 3, the replies for pages 1 and 2 raise pageNo to 2
                    // and then 3. The reply for page 3 equals the total, so the footer is shown
                    // and pageNo stays 3.
                    if (pageNo == totalPage) {//当前页等于总页数了，没有更多可以加载的数据了
                        if (mFooterView != null) {
                            lv_msg.removeFooterView(mFooterView);//移除上一次的footerView
                        }
                        mSwipeRefreshView.setLoading(true);
                        lv_msg.addFooterView(mFooterView, null, false);//继续添加新的footerView
                    } else {//pageno没有等于pagecount,页号加1、加载状态修改为false、移除footerView
                        pageNo++;
                        mSwipeRefreshView.setLoading(false);
                        lv_msg.removeFooterView(mFooterView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mSwipeRefreshView.setRefreshing(false);
                    lv_msg.setEnabled(true);
                }
            }
        } else {
            if (what == 100106) {
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);
                }
                lv_msg.setEnabled(true);
                // A later page that fails keeps the rows shown, so the list can be pulled again.
                if (pageNo > 1) {
                    return;
                }
                // Only a failed first page reaches here. The message shown depends on whether
                // NetworkUtils reports a usable connection.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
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

    /**
     * Binds each MsgInfo to a row showing its title and its getContext text. The time and state
     * views of the row layout are hidden on every bind.
     */
    class MsgAdapter extends BaseAdapter {
        private Context mContext;
        private List<MsgInfo> msgInfoList;

        public MsgAdapter(Context context, List<MsgInfo> msgInfoList) {
            this.mContext = context;
            this.msgInfoList = msgInfoList;
        }

        @Override
        public int getCount() {
            return msgInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView hodlView = null;
            // Rows are inflated only when none is offered for reuse. The HoldView tag keeps the
            // four view lookups from being repeated.
            if (convertView == null) {
                hodlView = new HoldView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pushmsg, null);
                hodlView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                hodlView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                hodlView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                hodlView.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                convertView.setTag(hodlView);
            } else {
                hodlView = (HoldView) convertView.getTag();
            }
            hodlView.tv_title.setText(msgInfoList.get(position).getTitle());
            hodlView.tv_content.setText(msgInfoList.get(position).getContext());
            hodlView.tv_time.setVisibility(View.GONE);
            hodlView.tv_state.setVisibility(View.GONE);
            return convertView;
        }

        class HoldView {
            private TextView tv_title, tv_content, tv_time, tv_state;
        }
    }

}
