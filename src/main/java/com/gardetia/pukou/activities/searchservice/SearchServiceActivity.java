/*
 * Searches services by name and opens the chosen one. The search button trims the input, refuses
 * an empty query and sends request 100087 with appName. onPostHandle turns the returned module
 * list into grid items in resultList, which the adapter shares, and shows tv_empty when nothing
 * matched. Tapping an item looks its key up in the application's module table and opens it, asking
 * for verification when that module's isPassword is "1".
 */
package com.gardetia.pukou.activities.searchservice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.adapters.main.CityGridAdapter;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.model.main.city.ZjsyCityMainName;
import com.gardetia.pukou.model.main.city.ZjsyCityModuleEntity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.VerifyManager;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务搜索：按名称向服务端查找服务（100087），点击结果打开对应模块
 */
public class SearchServiceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText et_search;
    private TextView tv_empty;
    /**
     * The same list object is handed to the adapter, so results are changed in place (clear and
     * add) and then announced with notifyDataSetChanged, never replaced.
     */
    private List<ZjsyCityMainName> resultList = new ArrayList<ZjsyCityMainName>();
    private CityGridAdapter adapter;
    private HttpManager http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_service);
        http = new HttpManager(this, mHandler);
        ((TextView) findViewById(R.id.zjsy_itemtop_title)).setText("服务搜索");
        findViewById(R.id.zjsy_itemtop_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        GridView gv_result = (GridView) findViewById(R.id.gv_result);
        adapter = new CityGridAdapter(this, resultList);
        gv_result.setAdapter(adapter);
        gv_result.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zjsy_itemtop_back:
                finish();
                break;
            case R.id.tv_search:
                String name = et_search.getText().toString().trim();
                // 空的搜索词不发请求
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.makeText(this, "请输入服务名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("appName", name);
                http.httpRequest(100087, params);
                break;
        }
    }

    @Override
    protected void onPostHandle(int flag, Object obj, int code, String data) {
        super.onPostHandle(flag, obj, code, data);
        // Every response passes through here, so all flags other than the search request are
        // dropped.
        if (flag != 100087) {
            return;
        }
        // On failure the previous results and empty-state view are left as they were.
        if (!ZjsyNetUtil.isSuccess(code)) {
            ZjsyNetUtil.showNetworkError(this, flag, code, data);
            return;
        }
        // The data payload is turned back into JSON text and read by Gson as a list of module
        // entities.
        List<ZjsyCityModuleEntity> modules = new Gson().fromJson(((ZjsyParseResponse) obj).getData().toString(),
                new TypeToken<List<ZjsyCityModuleEntity>>() {
                }.getType());
        // Clearing first means each search replaces the previous results instead of adding to
        // them.
        resultList.clear();
        for (ZjsyCityModuleEntity module : modules) {
            // The local default icon is the placeholder, and the server icon address from
            // androidIcon is set alongside it.
            ZjsyCityMainName item = new ZjsyCityMainName(module.getMenuCode(), R.drawable.all_icon_default, module.getMenuName());
            item.setMoudlePicUrl(module.getAndroidIcon());
            resultList.add(item);
        }
        tv_empty.setVisibility(resultList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes resultList directly, because the adapter is built over that same list.
        String key = resultList.get(position).getKey();
        ZjsyCityModuleEntity entity = ZjsyApplication.getInstance().getZjsyModule(key);
        // 只打开本机模块表中有的服务
        if (entity != null) {
            // A module counts as protected only when isPassword is exactly "1"; null or any other
            // value opens it without verification.
            VerifyManager.getInstance().openModuleWithVerify("1".equals(entity.getIsPassword()), key, view.getId(), this);
        }
    }
}
