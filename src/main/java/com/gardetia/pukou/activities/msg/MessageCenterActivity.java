/*
 * Shows a paged message list whose source depends on the user type. Type "0" uses request 100096
 * with the current user id and reads "readMsgList"; any other type uses 100095 without a user id
 * and reads "allMsgList". Pull-to-refresh resets to page 1 and load-more asks for the next page.
 * Each reply arrives in onPostHandle, where rows are appended to the shared msgInfoListNew list
 * and the adapter is refreshed. Tapping a row may send a mark-as-read request, records its
 * position, and opens the detail screen. The mark-as-read reply later sets that same row's status
 * to "2".
 */
package com.gardetia.pukou.activities.msg;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.IntentActivityUtil;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.views.refresh.SwipeRefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {

    private RelativeLayout btn_left;
    private ListView lv_msg;
    private TextView text_title;
    private SwipeRefreshView mSwipeRefreshView;
    private View mFooterView;
    /**
     * Next page number to request. It is reset to 1 by onRefresh and increased in onPostHandle
     * after each successful page that is not the last one.
     */
    private int pageNo = 1;
    /**
     * Sent as pageSize with every list request and also handed to SwipeRefreshView.setItemCount.
     */
    private int pageSize = 20;
    private MsgAdapter msgAdapter;
    private HttpManager http;
    /**
     * Holds only the page that was parsed last. Each successful list reply replaces it before its
     * items are copied into msgInfoListNew.
     */
    private List<MsgInfo> msgInfoList;
    /**
     * Collects every row on screen. MsgAdapter keeps this same list object, so appending to it and
     * calling notifyDataSetChanged is enough to show new rows.
     */
    private List<MsgInfo> msgInfoListNew;
    private Gson gson;
    private LinearLayout lin_no_data;
    private TextView tv_no_data;
    /**
     * Row tapped last. Replies 100097 and 100092 use it to pick the row they mark as read.
     */
    private int clickposition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        http = new HttpManager(this, mHandler);
        initView();
        setListener();
        // Any user type other than "0" falls to the guest request. onRefresh and onLoadMore make
        // the same choice.
        if (ZjsyApplication.getInstance().getUserType().equals("0")) {
            requestMsg(false);
        } else {
            requestGuestMsg(false);
        }
    }

    private void initView() {
        gson = new Gson();
        msgInfoList = new ArrayList<>();
        msgInfoListNew = new ArrayList<>();
        mFooterView = View.inflate(this, R.layout.lv_msg_footer, null);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        lv_msg = (ListView) findViewById(R.id.lv_msg);
        getIntent();
        text_title.setText("消息中心");
        mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipe_layout);
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_red, android.R.color.holo_blue_bright, R.color.color_blue,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
                android.R.color.holo_purple);
        // 设置listView的个数
        mSwipeRefreshView.setItemCount(pageSize);
        //计算View的宽高
        mSwipeRefreshView.measure(0, 0);
        // Setting the spinner to refreshing before the first request means the first reply takes
        // the clear path and turns the spinner off, just as after a pull-to-refresh.
        mSwipeRefreshView.setRefreshing(true);
    }

    private void setListener() {

        btn_left.setOnClickListener(this);
        lv_msg.setOnItemClickListener(this);
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);
    }

    /**
     * The wait dialog is shown only when isShow is true, which happens only for load-more.
     * onPostHandle dismisses it for every reply.
     */
    private void requestMsg(boolean isShow) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", IpApplication.getInstance().getCurUserId());
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        http.httpRequest(100096, params);
        if (isShow) {
            showWaitDialog(true);
        }
    }

    private void requestGuestMsg(boolean isShow) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        http.httpRequest(100095, params);
        if (isShow) {
            showWaitDialog(true);
        }
    }

    /**
     * 更新消息为已读
     *
     * @param moudleKey
     * @param msgId
     */
    private void updateMsgCount(String moudleKey, String msgId) {
        // Reply 100092 marks the row at clickposition as read.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", IpApplication.getInstance().getCurUserId());
        params.put("moudleKey", moudleKey);
        params.put("msgId", msgId);

        http.httpRequest(100092, params);
    }

    /**
     * 更新消息为已读
     *
     * @param id
     */
    private void updateOfflineToRead(String id) {
        // Reply 100097 marks the row at clickposition as read.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", IpApplication.getInstance().getCurUserId());
        params.put("msgIds", id);

        http.httpRequest(100097, params);
    }

    private void setData() {
        // With an empty list, the swipe view and list are hidden and "暂无消息" is shown instead. The
        // adapter is created once, and later calls only notify it.
        if (null != msgInfoListNew && msgInfoListNew.size() > 0) {
            if (msgAdapter == null) {
                msgAdapter = new MsgAdapter(this, msgInfoListNew);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 传递消息内容至详情界面
        MsgInfo info = msgInfoListNew.get(position);
        // Only user type "0" sends a read update. Status "0" sends 100097 with the message id,
        // status "1" sends 100092 with moudleKey and msgId, and any other status sends nothing.
        if (ZjsyApplication.getInstance().getUserType().equals("0")) {
            if ("0".equals(info.getMsgStatus())) {
                updateOfflineToRead(info.getId());
            } else if ("1".equals(info.getMsgStatus())) {
                updateMsgCount(info.getMoudleKey(), info.getMsgId());
            }
        }
        // Stored here so the read reply knows which row to update.
        this.clickposition = position;
        IntentActivityUtil.getInstance().openJPushHistoryActivity(this, info.getMsgType(), info);

    }

    @Override
    public void onRefresh() {
        // The list stays disabled until the list reply, success or failure, re-enables it, since
        // the reply may clear msgInfoListNew that onItemClick indexes into.
        lv_msg.setEnabled(false);
        // pageNo is not changed here, so load-more asks for whatever page the last successful
        // reply left in pageNo.
        pageNo = 1;
        if (ZjsyApplication.getInstance().getUserType().equals("0")) {
            requestMsg(false);
        } else {
            requestGuestMsg(false);
        }
    }

    @Override
    public void onLoadMore() {
        // The loading flag is cleared before the request. The success handler sets it again
        // depending on whether the last page has been reached.
        mSwipeRefreshView.setLoading(false);
        if (ZjsyApplication.getInstance().getUserType().equals("0")) {
            requestMsg(true);
        } else {
            requestGuestMsg(true);
        }
    }


    class MsgAdapter extends BaseAdapter {
        private Context mContext;
        //消息数组数据
        private List<MsgInfo> msgInfoList;

        public MsgAdapter(Context mContext, List<MsgInfo> datas) {
            this.mContext = mContext;
            this.msgInfoList = datas;
        }

        @Override
        public int getCount() {
            // Reads the size from the same list object that the activity appends to.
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
            HoldView holdView = null;
            // A row view is inflated only when none is recycled. Its HoldView is kept in the tag
            // so later calls skip findViewById.
            if (convertView == null) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pushmsg, null);
                holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holdView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holdView.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            holdView.tv_title.setText(msgInfoList.get(position).getTitle());
            holdView.tv_content.setText(msgInfoList.get(position).getContext());
            holdView.tv_time.setText(getTime(msgInfoList.get(position).getPushTime()));
            String state = msgInfoList.get(position).getMsgStatus();

            // The time label is hidden when this row's formatted time equals the previous row's.
            // Every format includes seconds, so two messages both at 09:30:00 today share one
            // label, but 09:30:00 and 09:30:01 do not.
            if (position > 0) {
                if (getTime(msgInfoList.get(position).getPushTime()).equals(getTime(msgInfoList.get((position - 1)).getPushTime()))) {
                    holdView.tv_time.setVisibility(View.GONE);
                } else {
                    holdView.tv_time.setVisibility(View.VISIBLE);
                }
            } else {
                holdView.tv_time.setVisibility(View.VISIBLE);
            }
            // Status "0" or "1" shows a green "未读" badge and "2" shows a grey "已读" badge. Any
            // other value hides the badge, so a reused view never keeps a stale one.
            if ("1".equals(state) || "0".equals(state)) {
                holdView.tv_state.setTextColor(Color.parseColor("#2AA664"));
                holdView.tv_state.setText("未读");
                holdView.tv_state.setBackground(MessageCenterActivity.this.getResources().getDrawable(R.drawable.msg_status_un));
                holdView.tv_state.setVisibility(View.VISIBLE);
            } else if ("2".equals(state)) {
                holdView.tv_state.setTextColor(Color.parseColor("#B9B9B9"));
                holdView.tv_state.setText("已读");
                holdView.tv_state.setBackground(MessageCenterActivity.this.getResources().getDrawable(R.drawable.msg_status_finish));
                holdView.tv_state.setVisibility(View.VISIBLE);
            } else {
                holdView.tv_state.setVisibility(View.GONE);
            }

            return convertView;
        }


        class HoldView {
            private TextView tv_title;
            private TextView tv_content;
            private TextView tv_time;
            private TextView tv_state;
        }
    }

    /**
     * 获取时间
     *
     * @param pushTime
     * @return
     */

    private String getTime(String pushTime) {
        // Parses "yyyy-MM-dd HH:mm:ss" and compares year and day-of-year with now. The same day
        // gives "14:05:09", the previous day-of-year gives "昨天 14:05:09", and anything else gives
        // the full timestamp.
        Calendar nowCalendar = Calendar.getInstance();
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
        String formatTime;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date data = null;
        try {
            data = format.parse(pushTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar pushCalendar = Calendar.getInstance();
        pushCalendar.setTime(data);

        int year = pushCalendar.get(Calendar.YEAR);
        int day = pushCalendar.get(Calendar.DAY_OF_YEAR);
        formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(pushCalendar.getTime());

        // The year must match, so a message from the last day of last year viewed on the first day
        // of this year keeps the full timestamp rather than "昨天".
        if (nowYear == year) {
            if ((nowDay - day) == 0) {
                formatTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(pushCalendar.getTime());
            } else if ((nowDay - day) == 1) {
                formatTime = "昨天" + " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(pushCalendar.getTime());
            }
        }
        return formatTime;
    }

    @Override
    protected void onPostHandle(int what, Object response, int resultCode, String resultInfo) {
        // The dialog is dismissed before branching, so every reply, including read updates and
        // failures, closes it.
        dismissWaitDialog();
        super.onPostHandle(what, response, resultCode, resultInfo);
        if (ZjsyNetUtil.isSuccess(resultCode)) {
            switch (what) {
                case 100095:
                    ZjsyParseResponse allParseResponse = (ZjsyParseResponse) response;
                    JSONObject pAllJson = allParseResponse.getJsonObj();
                    JSONObject allJRoot = (JSONObject) allParseResponse.getData();
                    try {
                        // The page count comes from the "page" object of the whole reply, not from
                        // getData. optInt yields 0 when "totlePage" is absent.
                        int totalPage = pAllJson.getJSONObject("page").optInt("totlePage");
                        JSONArray allBody = allJRoot.getJSONArray("allMsgList");
                        // The list is cleared only when this response answers a refresh (spinner
                        // showing), once it has parsed. Load-more responses are appended to what
                        // is already there.
                        if (mSwipeRefreshView.isRefreshing()) {
                            msgInfoListNew.clear();
                        }
                        // Gson turns the JSON array into a new list. Its items are then appended
                        // one by one, so earlier pages stay in msgInfoListNew.
                        msgInfoList = gson.fromJson(allBody.toString(), new TypeToken<List<MsgInfo>>() {
                        }.getType());
                        int len = msgInfoList.size();
                        for (int i = 0; i < len; i++) {
                            msgInfoListNew.add(msgInfoList.get(i));
                        }
                        setData();

                        if (mSwipeRefreshView.isRefreshing()) {
                            mSwipeRefreshView.setRefreshing(false);
                        }
                        lv_msg.setEnabled(true);
                        // With totlePage 3, the replies for pages 1 and 2 raise pageNo to 2 and
                        // then 3. The page-3 reply finds pageNo equal to 3, sets the loading flag,
                        // adds the footer and leaves pageNo at 3.
                        if (pageNo == totalPage) {
                            if (mFooterView != null) {
                                // The footer is removed before it is added again, so repeated
                                // last-page replies, for example refreshes of a one-page list,
                                // never stack two footers.
                                lv_msg.removeFooterView(mFooterView);
                            }

                            mSwipeRefreshView.setLoading(true);
                            // The footer is added as a non-selectable row with no data object.
                            lv_msg.addFooterView(mFooterView, null, false);
                        } else {
                            pageNo++;
                            mSwipeRefreshView.setLoading(false);
                            // The footer is removed whenever more pages remain, such as after a
                            // refresh of a list that has grown.
                            lv_msg.removeFooterView(mFooterView);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshView.setRefreshing(false);
                        lv_msg.setEnabled(true);
                    }
                    break;

                case 100096:
                    ZjsyParseResponse readParseResponse = (ZjsyParseResponse) response;
                    JSONObject jsonObject = readParseResponse.getJsonObj();
                    JSONObject jRoot = (JSONObject) readParseResponse.getData();

                    try {
                        // This branch repeats the 100095 handling for the registered-user reply,
                        // reading "readMsgList" instead of "allMsgList".
                        int totalPage = jsonObject.getJSONObject("page").optInt("totlePage");
                        JSONArray body = jRoot.getJSONArray("readMsgList");
                        if (mSwipeRefreshView.isRefreshing()) {
                            msgInfoListNew.clear();
                        }
                        msgInfoList = gson.fromJson(body.toString(), new TypeToken<List<MsgInfo>>() {
                        }.getType());
                        int len = msgInfoList.size();
                        for (int i = 0; i < len; i++) {
                            msgInfoListNew.add(msgInfoList.get(i));
                        }
                        setData();

                        if (mSwipeRefreshView.isRefreshing()) {
                            mSwipeRefreshView.setRefreshing(false);
                        }
                        lv_msg.setEnabled(true);
                        if (pageNo == totalPage) {
                            if (mFooterView != null) {
                                lv_msg.removeFooterView(mFooterView);
                            }

                            mSwipeRefreshView.setLoading(true);
                            lv_msg.addFooterView(mFooterView, null, false);
                        } else {
                            pageNo++;
                            mSwipeRefreshView.setLoading(false);
                            lv_msg.removeFooterView(mFooterView);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshView.setRefreshing(false);
                        lv_msg.setEnabled(true);
                    }
                    break;

                case 100097:
                    // The tapped row is set to "2", so getView redraws its badge as grey "已读".
                    msgInfoListNew.get(clickposition).setMsgStatus("2");
                    msgAdapter.notifyDataSetChanged();
                    break;

                case 100092:
                    msgInfoListNew.get(clickposition).setMsgStatus("2");
                    msgAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        } else {
            // On a failed first page the list is hidden and the message depends on connectivity;
            // a failed later page keeps the rows shown, so the list can be pulled again.
            // Messages already loaded stay in msgInfoListNew.
            switch (what) {
                case 100096:
                case 100095:
                    if (mSwipeRefreshView.isRefreshing()) {
                        mSwipeRefreshView.setRefreshing(false);
                    }
                    lv_msg.setEnabled(true);
                    // pageNo above 1 means an earlier page loaded, so the early break keeps the
                    // rows already shown.
                    if (pageNo > 1) {
                        break;
                    }

                    if (NetworkUtils.isNetworkAvailable(this)) {
                        mSwipeRefreshView.setVisibility(View.GONE);
                        tv_no_data.setText("请求失败，请稍后再试");
                    } else {
                        mSwipeRefreshView.setVisibility(View.GONE);
                        tv_no_data.setText("网络异常，请稍后再试");
                    }
                    lin_no_data.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
