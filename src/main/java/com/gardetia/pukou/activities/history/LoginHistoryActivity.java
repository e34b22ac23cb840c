/*
 * Shows login history records as a paged list, twenty rows per request. initView builds the list
 * with a footer hint and sends the first request. onPostHandle parses each successful reply,
 * appends its rows to historyList, advances pageNo and sets hasNextPage, and setData then updates
 * the footer and the adapter. Tapping the footer hint sends the next request with the already
 * advanced pageNo, so pages arrive in order and are only appended, never replaced.
 */
package com.gardetia.pukou.activities.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardetia.hoperun.intelligenceportal.model.setting.LoginHistoryItem;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录记录
 */
public class LoginHistoryActivity extends BaseActivity implements View.OnClickListener {
    private HttpManager http;
    private TextView text_title;
    private MyListView  listLoginHistory;
    private SettingLoginHistoryAdapter mAdapter;
    private static final int pageSize = 20;
    /**
     * Number of the next page to request; it starts at 1 and onPostHandle raises it only when the
     * reply reports more pages.
     */
    private int pageNo = 1;
    private RelativeLayout btn_left;
    /**
     * All rows received so far. The adapter holds this same list, so appending here and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<LoginHistoryItem> historyList = new ArrayList<>();
    /**
     * Set from each reply's page count; it decides whether the footer hint can be tapped.
     */
    boolean hasNextPage = false;
    private TextView bt;
    private View moreView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginhistory);
        initView();
    }

    private void initView() {
        listLoginHistory = (MyListView) findViewById(R.id.history_list);
        // Footer holding the load-more hint text, attached to the list below.
        moreView = getLayoutInflater().inflate(R.layout.xlistview_footer_history, null);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("登录历史");
        bt.setOnClickListener(this);
        listLoginHistory.addFooterView(moreView);
        // Created with this activity's mHandler; replies for request code 100099 are handled in
        // onPostHandle.
        http = new HttpManager(this, mHandler);
        requestGetLoginHistory();
    }

    /**
     * Requests page pageNo with pageSize rows under code 100099, the code onPostHandle matches. It
     * also shows the wait dialog, which onPostHandle dismisses on both success and failure.
     */
    private void requestGetLoginHistory() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize);
        http.httpRequest(100099, params);
        showWaitDialog(true);
    }

    /**
     * Sets the list's height to fit historySize rows without scrolling. Each row counts the fixed
     * loginhistory_item_height plus one divider, and the footer height is added only while
     * moreView is visible. For example, 3 rows of 60 px with 1 px dividers and a visible 40 px
     * footer give 3 × 61 + 40 = 223 px.
     */
    private void setListViewHeight(ListView historyList, BaseAdapter adapter, int historySize) {
        int totalHeight = 0;
        for (int i = 0; i < historySize; i++) {
            adapter.getView(i, null, historyList);
            totalHeight += getResources().getDimensionPixelSize(R.dimen.loginhistory_item_height);
            totalHeight += historyList.getDividerHeight();
        }
        int viewHeight = getResources().getDimensionPixelSize(R.dimen.loginhistory_more_height);
        if (moreView.getVisibility() == View.VISIBLE){
            totalHeight += viewHeight;
        }
        ViewGroup.LayoutParams params = historyList.getLayoutParams();
        params.height = totalHeight;
        historyList.setLayoutParams(params);
    }

    /**
     * Refreshes the footer and adapter after rows were appended. When hasNextPage is false the
     * hint is disabled, so no further requests can be made from it.
     */
    private void setData() {
        if ((historyList == null)) {
            return;
        }
        if (hasNextPage) {
            bt.setText(R.string.xlistview_footer_hint_normal);
            bt.setEnabled(true);
        }else {
            bt.setText("已加载完全部数据...");
            bt.setEnabled(false);
        }
        // The adapter is created only once. Later calls pass the same list back and notify it, so
        // the ListView redraws the appended rows.
        if (mAdapter == null) {
            mAdapter = new SettingLoginHistoryAdapter(this, historyList);
            listLoginHistory.setAdapter(mAdapter);
        } else {
            mAdapter.setHistoryList(historyList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPostHandle(int what, Object obj, int result, String msg) {
        super.onPostHandle(what, obj, result, msg);
        dismissWaitDialog();
        if (ZjsyNetUtil.isSuccess(result)) {
            Gson gson = new Gson();
            if (what == 100099) {
                ZjsyParseResponse response = (ZjsyParseResponse) obj;
                JSONObject jsonData =(JSONObject) response.getData();
                JSONObject jobj = response.getJsonObj();
                List<LoginHistoryItem> pageItems = new ArrayList<>();
                try {
                    // totalPages comes from the top-level page object, while the rows come from
                    // the data object. Example: with totalPages 3, the reply for page 1 raises
                    // pageNo to 2 and enables the hint, and the reply for page 3 disables it. A
                    // total of 0 is also treated as having no next page.
                    int totalPage = jobj.getJSONObject("page").optInt("totalPages");
                    JSONArray historyArray = jsonData.getJSONArray("logList");
                    pageItems = gson.fromJson(historyArray.toString(), new TypeToken<List<LoginHistoryItem>>() {
                    }.getType());
                    if (totalPage == 0 || pageNo == totalPage) {
                        hasNextPage = false;
                    }else {
                        pageNo++;
                        hasNextPage = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                historyList.addAll(pageItems);
                setData();
            }
        } else {
            if (what == 100099) {
                ZjsyNetUtil.showNetworkError(this, what, result, msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.xlistview_footer_hint_textview:
                // Loads the next page only when more than one row is already shown; the request
                // uses pageNo as advanced by the last reply.
                if (historyList.size() > 1) {
                    LoginHistoryItem item = historyList.get(historyList.size() - 1);
                    requestGetLoginHistory();
                }
                break;
        }
    }

    /**
     * Binds each LoginHistoryItem to a row showing its device model and its operate time after the
     * label 使用时间.
     */
    class SettingLoginHistoryAdapter extends BaseAdapter {
        private Context mContext;
        private List<LoginHistoryItem> historyList;

        public SettingLoginHistoryAdapter(Context context, List<LoginHistoryItem> list) {
            this.historyList = list;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Replaces the backing list; the caller must follow with notifyDataSetChanged for the rows
         * to redraw.
         */
        public void setHistoryList(List<LoginHistoryItem> list) {
            this.historyList = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewHolder viewHolder;
            // Row views are inflated only when the ListView offers none to recycle. The ViewHolder
            // stored as the tag saves the two findViewById lookups when a row is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.setting_loginhistory_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textDevice = (TextView) convertView.findViewById(R.id.loginhistory_device);
                viewHolder.textTime = (TextView) convertView.findViewById(R.id.loginhistory_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LoginHistoryItem historyItem = historyList.get(position);
            viewHolder.textDevice.setText(historyItem.getDevModel());
            String time = historyItem.getOperateTime();
            viewHolder.textTime.setText("使用时间: " + time);
            return convertView;
        }

        class ViewHolder {
            private TextView textDevice;
            private TextView textTime;
        }
    }
}
