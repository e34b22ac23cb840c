/*
 * Shows a paged list of type-5 messages with pull-to-refresh and load-more, and opens the
 * push-history screen for a tapped message. When the view is created, the fragment builds its
 * views, wires its listeners and asks for the first page. Every request goes through requestMsg
 * under task code 100106, and the reply comes back in onPostHandle. On a refresh that handler
 * clears the rows, then appends the parsed page, redraws and advances pageNo. msgInfoListNew is
 * the same list the adapter and onItemClick read, so it is changed in place and never reassigned.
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
 * @function 消息-生活服务
 */
public class MessageLifeFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {

    /**
     * Built with mHandler; its replies for task 100106 are handled in onPostHandle.
     */
    private HttpManager http;
    private ListView lv_msg;
    private TextView tv_no_data;
    private View rootView;
    private Gson gson;
    private MsgAdapter msgAdapter;
    /**
     * Holds only the page parsed by Gson in the latest reply; it is replaced on every reply and
     * then copied into msgInfoListNew.
     */
    private List<MsgInfo> msgInfoList;
    /**
     * All rows shown so far; the adapter keeps this exact instance, so clear and add on it are
     * what the list displays.
     */
    private List<MsgInfo> msgInfoListNew;
    private LinearLayout lin_no_data;
    private SwipeRefreshView mSwipeRefreshView;
    private View mFooterView;
    /**
     * Next page to ask for, starting at 1; onRefresh puts it back to 1 and a successful reply that
     * is not the last page adds one.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_msg_other, null);

        // Created before requestMsg runs below, because the request is sent through it.
        http = new HttpManager(getActivity(), mHandler);
        initView(rootView);
        setListener();
        // First load: nothing is refreshing yet, so the reply is appended to the empty list rather
        // than clearing it.
        requestMsg();
        return rootView;
    }

    private void initView(View rootView) {
        gson=new Gson();
        msgInfoList=new ArrayList<>();
        msgInfoListNew=new ArrayList<>();
        mFooterView = View.inflate(getActivity(), R.layout.lv_footer, null);
        tv_no_data =  rootView.findViewById(R.id.tv_no_data);
        lin_no_data =  rootView.findViewById(R.id.lin_no_data);
        lv_msg =  rootView.findViewById(R.id.lv_msg);
        mSwipeRefreshView= rootView.findViewById(R.id.swipe_layout);
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_red, android.R.color.holo_blue_bright, R.color.color_blue, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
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
     * The page that comes back depends only on pageNo at call time, so callers set or advance
     * pageNo before calling this.
     */
    private void requestMsg() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("msgType", "5");
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        http.httpRequest(100106, params);
    }

    /**
     * The adapter is made once over msgInfoListNew and later only notified, since later pages land
     * in that same list; with no rows the list is hidden and the empty-message panel shown.
     */
    private void setData() {

        if(msgInfoListNew!=null&&msgInfoListNew.size() > 0)
        {
            if(msgAdapter==null)
            {
                msgAdapter=new MsgAdapter(getActivity(), msgInfoListNew);
                lv_msg.setAdapter(msgAdapter);
            }else
            {
                msgAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshView.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        }else
        {
            tv_no_data.setText("暂无消息");
            mSwipeRefreshView.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // **************加载推送消息页面******************//
        MsgInfo msg = msgInfoListNew.get(position);
        // position indexes msgInfoListNew directly; the footer is added with isSelectable false,
        // so it is not a row to tap.
        IntentActivityUtil.getInstance().openJPushHistoryActivity(getActivity(),msg.getMsgType(),msg);
    }
    @Override
    public void onRefresh() {
        // Taps are blocked while the rows are about to be replaced; the reply handler enables the
        // list again.
        lv_msg.setEnabled(false);
        pageNo =  1;
        requestMsg();
    }

    @Override
    public void onLoadMore() {
        // Asks for the current pageNo, which the last reply already advanced; for example, after
        // page 1 of 3 arrives pageNo is 2, so this fetches page 2.
        mSwipeRefreshView.setLoading(false);
        requestMsg();
    }
    @Override
    protected void onPostHandle(int taskcode, Object source, int errorcode, String msg) {
        super.onPostHandle(taskcode, source, errorcode, msg);

        if (ZjsyNetUtil.isSuccess(errorcode)) {

            if(taskcode == 100106)
            {
                // getData gives the body holding allMsgList, while getJsonObj gives the whole
                // reply, where the page block lives.
                ZjsyParseResponse parseRes = (ZjsyParseResponse) source;
                JSONObject obj =(JSONObject)parseRes.getData();
                JSONObject jsonObj = parseRes.getJsonObj();
                // A reply that arrives while the pull indicator is showing replaces the rows; the
                // first load and load-more replies are appended.
                if (mSwipeRefreshView.isRefreshing())
                {
                    msgInfoListNew.clear();
                }
                try {
                    JSONObject json_pmg =  jsonObj.getJSONObject("page");
                    // The total is read from the key totlePage; optInt yields 0 when it is
                    // missing.
                    int totalPage = json_pmg.optInt("totlePage");
                    JSONArray jArray =obj.getJSONArray("allMsgList");
                    msgInfoList=gson.fromJson(jArray.toString(), new TypeToken<List<MsgInfo>>(){}.getType());
                    int num = msgInfoList.size();
                    for (int i = 0; i < num; i++) {
                        msgInfoListNew.add(msgInfoList.get(i));
                    }
                    setData();
                    if (mSwipeRefreshView.isRefreshing()) {
                        mSwipeRefreshView.setRefreshing(false);
                    }
                    lv_msg.setEnabled(true);

                    // With totalPage 3, the replies for pages 1 and 2 move pageNo to 2 and then 3
                    // and drop the footer; the reply for page 3 leaves pageNo at 3, shows the
                    // footer and passes true to setLoading.
                    if (pageNo ==  totalPage) {
                        if(mFooterView!=null)
                        {
                            // Removing first keeps a second copy of the footer from stacking when
                            // the last page arrives again, for example after a refresh.
                            lv_msg.removeFooterView(mFooterView);
                        }

                        mSwipeRefreshView.setLoading(true);
                        // Added as non-selectable, so the footer does not act as a clickable item.
                        lv_msg.addFooterView(mFooterView, null, false);

                    } else {
                        pageNo = pageNo + 1;
                        mSwipeRefreshView.setLoading(false);
                        lv_msg.removeFooterView(mFooterView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }else{

            // A failed request stops the indicator, enables taps again and swaps the list for the
            // message panel, whatever page was being loaded; the text depends on whether the
            // network is up.
            if(taskcode == 100106)
            {
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);
                }
                lv_msg.setEnabled(true);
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
    /**
     * Reads the list it was given by reference, so rows appended to msgInfoListNew appear after
     * notifyDataSetChanged.
     */
    class MsgAdapter extends BaseAdapter {
        private List<MsgInfo> msgInfoList;
        private Context mContext;

        public MsgAdapter(Context context, List<MsgInfo> messages) {
            mContext = context;
            msgInfoList = messages;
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
            final HoldView holdview;
            // A recycled row carries its HoldView as its tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                holdview = new HoldView();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_pushmsg, null);
                holdview.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holdview.tv_content = (TextView) convertView
                        .findViewById(R.id.tv_content);
                holdview.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holdview.tv_state = (TextView) convertView
                        .findViewById(R.id.tv_state);

                convertView.setTag(holdview);
            } else
                holdview = (HoldView) convertView.getTag();
            holdview.tv_title.setText(msgInfoList.get(position).getTitle());
            holdview.tv_content.setText(msgInfoList.get(position).getContext());
            // Time and state are hidden on every bind, so a reused row never shows them.
            holdview.tv_time.setVisibility(View.GONE);
            holdview.tv_state.setVisibility(View.GONE);
            return convertView;
        }
        /**
         * Caches the four text views of one item_pushmsg row.
         */
        class HoldView {
            private TextView tv_title; // 标题
            private TextView tv_content; // 内容
            private TextView tv_time;
            private TextView tv_state;
        }
    }
}
