/*
 * Department picker. onCreate binds a plain list to an adapter and sends request 100107.
 * onPostHandle parses the reply into two parallel lists and refreshes the adapter. Tapping a row
 * returns that row's id and name to the caller with RESULT_OK. The back button closes the page
 * without a result.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择部门：列出 100107 返回的部门（回复的 msg 为 {"departmentList":[{"text","value"}]}），
 * 点选后以 RESULT_OK 返回 extra "value"（部门 id）和 "text"（部门名称）。
 */
public class DepartmentInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * texts and values are filled together in one loop, so the same index holds a department's
     * name and its id.
     */
    private final List<String> texts = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_info);
        ((TextView) findViewById(R.id.text_title)).setText("选择部门");
        findViewById(R.id.btn_left).setOnClickListener(this);
        ListView list = (ListView) findViewById(R.id.department_list);
        // The adapter reads texts directly, so rows appear only after the list is filled and
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes both lists; this works because they always have the same
                // length.
                data.putExtra("value", values.get(position));
                data.putExtra("text", texts.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // The request code 100107 must match the check in onPostHandle, which ignores replies for
        // other codes.
        new HttpManager(this, mHandler).httpRequest(100107, new HashMap<String, String>());
        showWaitDialog(true);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onPostHandle(int what, Object obj, int code, String msg) {
        super.onPostHandle(what, obj, code, msg);
        // Replies for other request codes are left to the parent class handling only.
        if (what != 100107) {
            return;
        }
        // The wait dialog is closed before the success check, so it closes on both failure and
        // success.
        dismissWaitDialog();
        if (!ZjsyNetUtil.isSuccess(code)) {
            ZjsyNetUtil.showNetworkError(this, what, code, msg);
            return;
        }
        try {
            // The reply's "msg" field is itself a JSON string, so it is parsed a second time to
            // reach departmentList.
            JSONArray list = new JSONObject(((ZjsyParseResponse) obj).getJsonObj().optString("msg"))
                    .getJSONArray("departmentList");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                texts.add(item.optString("text"));
                values.add(item.optString("value"));
            }
        } catch (JSONException e) {
            // On a parse error the rows added before the failure stay in the lists, and the
            // adapter is still refreshed below.
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }
}
