/*
 * Shows module groups as a list of titled grids, one row per group. Group data comes from the user
 * dictionary's "alllist" template, or from a built-in fallback when none is saved. getAllTemp
 * turns it into a JSONArray, and parseGridAll refills allInfoList, which AllAdapter shares,
 * resolving each module key against ZjsyApplication.moduleMap. onCreateView first draws from
 * cached data, then sends the menu and template requests. Their successful replies in onPostHandle
 * save fresh data, rebuild moduleMap and run getAllTemp and parseGridAll again. A grid tap opens
 * the module through VerifyManager only when its key is in moduleMap.
 */
package com.gardetia.pukou.fragments;

import android.content.Context;
import android.os.Bundle;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.adapters.main.CityGridAdapter;
import com.gardetia.pukou.framework.BaseFragment;
import com.gardetia.pukou.model.main.city.AllInfo;
import com.gardetia.pukou.model.main.city.MenuBean;
import com.gardetia.pukou.model.main.city.TempBean;
import com.gardetia.pukou.model.main.city.ZjsyCityMainName;
import com.gardetia.pukou.model.main.city.ZjsyCityModuleEntity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.DensityUtil;
import com.gardetia.pukou.utils.NewStatusBarUtil;
import com.gardetia.pukou.utils.StatusBarUtil;
import com.gardetia.pukou.utils.VerifyManager;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.utils.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllFragment extends BaseFragment{

    private View v;
    private TextView textTitle;
    private ListView lv_all;
    /**
     * Stays null until initView runs, then is cleared and refilled in place by parseGridAll;
     * AllAdapter keeps the same list object, so notifyDataSetChanged is enough to show new rows.
     */
    private List<AllInfo> allInfoList;
    /**
     * The request codes passed to it here, 100031 and 100032, are the same values onPostHandle
     * switches on to tell the replies apart.
     */
    private HttpManager http;
    private AllAdapter allAdapter;
    /**
     * Created in initView, so getAllTemp and parseGridAll can only run after initView, which
     * onCreateView ensures by calling it first.
     */
    private Gson gson;
    private RelativeLayout rel_top;

    public static AllFragment newInstance(){
        return new AllFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_all, null);
        // Built before the two requests below, because both send through it.
        http=new HttpManager(getActivity(),mHandler);
        initView(v);
        // Draws from the saved or fallback template right away, so the list is filled before any
        // reply arrives.
        parseGridAll(getAllTemp());
        // The two replies may come back in either order; each successful one runs parseGridAll
        // again, so the last one to land decides what is shown.
        requestMenu();
        requestTemplate();
        return v;
    }
    private void initView(View v) {
        gson=new Gson();
        textTitle = (TextView) v.findViewById(R.id.zjsy_itemtop_title);
        rel_top = (RelativeLayout) v.findViewById(R.id.rel_top);
        lv_all=(ListView)v.findViewById(R.id.lv_all);
        allInfoList=new ArrayList<AllInfo>();
        // A new view gets a new list, so the adapter of an earlier view is not reused.
        allAdapter=null;
        textTitle.setText("服务");
        // Copies the title's params and pushes it down by the status bar height, so the title is
        // not drawn under the status bar.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(textTitle.getLayoutParams());
        lp.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);//4个参数按顺序分别是左上右下
        textTitle.setLayoutParams(lp);

        //沉浸式通知栏
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) rel_top.getLayoutParams();
        //rel_top真实高度
        lps.height = DensityUtil.dip2px(getActivity(), 50) + NewStatusBarUtil.getStatusBarHeight(getActivity());//加上状态栏高度
        // The cast above needs rel_top's parent to be a LinearLayout; the new height is 50 dp
        // converted by dip2px plus the status bar, e.g. 150 px and 72 px give 222 px.
        rel_top.setLayoutParams(lps);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A show that comes before onCreateView finds no list yet; onCreateView builds it then.
        if(isVisibleToUser && allInfoList != null) {
            // Rereads the dictionary on each show, so a template or menu saved while the fragment
            // was hidden is picked up.
            parseGridAll(getAllTemp());
        }
    }

    /**
     * Reads the saved group template and saved menu, and falls back to the built-in template when
     * none is saved. If a menu is saved, it saves that menu's version and rebuilds moduleMap from
     * it. It writes the template back to "alllist" before parsing it. Any exception, such as
     * malformed JSON, leaves the result null, and parseGridAll then hides the list.
     */
    public JSONArray getAllTemp(){
        JSONArray jallmod=null;
        //从本地数据字典获取所有群组
        try {
            String dataStr = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("alllist");//所有
            String menuStr = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menu");//所有功能权限
            //本地数据字典不存在模版时，用本地数据
            if(dataStr==null|| dataStr.equals("")){
                // Two groups, of six and two modules; keys not found in moduleMap are drawn with
                // the default icon and the names given here.
                dataStr= "[{\"classify\":\"企业服务\",\"moduleList\":[{\"key\":\"app_kxc\",\"name\":\"科学城\"},{\"key\":\"app_yybs\",\"name\":\"预约办事\"},{\"key\":\"app_jbc\",\"name\":\"接驳车\"},{\"key\":\"hdfb\",\"name\":\"活动报名\"},{\"key\":\"app_yykh\",\"name\":\"企业开户\"},{\"key\":\"app_hdn\",\"name\":\"惠懂你\"}]},{\"classify\":\"企业服务\",\"moduleList\":[{\"key\":\"app_xxlr\",\"name\":\"项目填报\"},{\"key\":\"dxwj\",\"name\":\"民主评测\"}]}]";
            }
            if(menuStr!=null&& !menuStr.equals("")) {
                MenuBean menuBean = gson.fromJson(menuStr, MenuBean.class);
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menuVersion", menuBean.getMenuVersion());
                List<ZjsyCityModuleEntity> moduleList = menuBean.getZjsyCityModuleEntities();
                int len = moduleList.size();
                // moduleMap is cleared only when the saved menu lists at least one module, so an
                // empty menu leaves the previous entries in place.
                if (len > 0) {
                    ZjsyApplication.moduleMap.clear();
                    for (int i = 0; i < len; i++) {
                        ZjsyApplication.moduleMap.put(moduleList.get(i).getMenuCode(), moduleList.get(i));
                    }
                }
            }
            // Saving the fallback here means later reads find a template even before any template
            // reply has been stored.
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("alllist",dataStr.toString());
                jallmod=new JSONArray(dataStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jallmod;
    }

    /**
     * Clears the rows first, so a null input or a parse failure leaves the list empty. The same
     * array is read twice, as org.json for the count and by Gson into CityTempBean, so index i
     * matches in both. Each module key takes the menu entry's code, name, href, icon, type and id
     * when moduleMap has it. Otherwise it takes the template name and empty strings.
     */
    private void parseGridAll(JSONArray data){
        allInfoList.clear();
        try {
            if(data==null){
                lv_all.setVisibility(View.GONE);
                return;
            }
            List<TempBean.CityTempBean> cityTempBean=new ArrayList<TempBean.CityTempBean>();
            cityTempBean=gson.fromJson(data.toString(), new TypeToken<List<TempBean.CityTempBean>>() {}.getType());
            // One AllInfo per group, e.g. the two-group fallback yields two rows of six and two
            // cells.
            for(int i=0;i<data.length();i++){
                //获取所有群组模块
                List<ZjsyCityMainName> gridModuleList=new ArrayList<ZjsyCityMainName>();
                gridModuleList.clear();
                AllInfo allInfo=new AllInfo();
                List<TempBean.MoudleBean> moduleAll=new ArrayList<TempBean.MoudleBean>();
                moduleAll=cityTempBean.get(i).getModuleList();
                String cityTempTitle=cityTempBean.get(i).getClassify();
                for(int j=0;j<moduleAll.size();j++){
                    String  key = moduleAll.get(j).getKey();
                    ZjsyCityModuleEntity zjsyCityModuleEntity =  ZjsyApplication.getInstance().getZjsyModule(key);
                    if(zjsyCityModuleEntity ==null){//本地Map不存在，将设计器的数据存入bean
                        ZjsyCityMainName zjsyCityMainName = new ZjsyCityMainName(key, R.drawable.all_icon_default,moduleAll.get(j).getName());
                        zjsyCityMainName.setMoudleUrl("");
                        zjsyCityMainName.setMoudlePicUrl("");
                        zjsyCityMainName.setMoudleType("");
                        zjsyCityMainName.setCityClassid("");
                        gridModuleList.add(zjsyCityMainName);
                    }else{//本地Map存在，将本地的数据存入bean
                        ZjsyCityMainName zjsyCityMainName = new ZjsyCityMainName(
                                zjsyCityModuleEntity.getMenuCode(), R.drawable.all_icon_default,
                                zjsyCityModuleEntity.getMenuName());
                        zjsyCityMainName.setMoudleUrl(zjsyCityModuleEntity.getMenuHref());
                        zjsyCityMainName.setMoudlePicUrl(zjsyCityModuleEntity.getAndroidIcon());
                        zjsyCityMainName.setMoudleType(zjsyCityModuleEntity.getMenuType());
                        zjsyCityMainName.setCityClassid(zjsyCityModuleEntity.getId());
                        gridModuleList.add(zjsyCityMainName);
                    }
                }
                allInfo.setTitle(cityTempTitle);
                allInfo.setGridModuleList(gridModuleList);
                allInfoList.add(allInfo);
            }
            //所有群组GridView
            if(allAdapter==null) {
                allAdapter=new AllAdapter(getActivity(),allInfoList);
                lv_all.setAdapter(allAdapter);
            }else{
                allAdapter.notifyDataSetChanged();
            }
            // Restores visibility after an earlier null input hid the list.
            lv_all.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * One row per AllInfo, showing its title above a MyGridView of its modules; it reads the list
     * it was given directly, so changes appear after notifyDataSetChanged.
     */
    class AllAdapter extends BaseAdapter{
        private List<AllInfo> allInfoList;
        private Context mContext;
        public AllAdapter(Context mContext,List<AllInfo> allInfoList){
            this.mContext=mContext;
            this.allInfoList=allInfoList;
        }
        @Override
        public int getCount() {
            return allInfoList.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the index, not the AllInfo, so callers must read allInfoList themselves.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            LayoutInflater layoutInflater =LayoutInflater.from(mContext);
            // Rows are recycled: a new view is inflated only when none is offered, and the holder
            // rides on its tag.
            if(convertView==null){
                holder= new ViewHolder();
                convertView=layoutInflater.inflate(R.layout.all_grid,null);
                holder.gv_all=(MyGridView)convertView.findViewById(R.id.gv_all);
                holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            // Reset on every bind so the click listener, which reads holder.allInfo at tap time,
            // uses this row's data even on a recycled view.
            holder.allInfo=allInfoList.get(position);
            holder.tv_title.setText(holder.allInfo.getTitle());
            // A fresh CityGridAdapter per bind rebuilds the grid from this row's module list.
            holder.cityGridAllAdapter=new CityGridAdapter(mContext,holder.allInfo.getGridModuleList());
            holder.gv_all.setAdapter(holder.cityGridAllAdapter);
            //给GridView中的条目加入点击事件
            holder.gv_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    //获取点击的每个模块
                    ZjsyCityMainName zjsyMainName = holder.allInfo.getGridModuleList().get(pos);
                    ZjsyCityModuleEntity zjsyCityModuleEntity = ZjsyApplication.getInstance().getZjsyModule(holder.allInfo.getGridModuleList().get(pos).getKey());
                    // Cells whose key is not in moduleMap, such as template-only entries, do
                    // nothing on tap; an isPassword of "1" asks VerifyManager to verify before
                    // opening.
                    if(zjsyCityModuleEntity !=null)
                        VerifyManager.getInstance().openModuleWithVerify("1".equals(zjsyCityModuleEntity.getIsPassword()), zjsyMainName.getKey(), view.getId(),getActivity());
                }
            });
            return convertView;
        }
        class ViewHolder {
            private TextView tv_title;
            private MyGridView gv_all;
            private AllInfo allInfo;
            private CityGridAdapter cityGridAllAdapter;//服务界面所有模块
        }
    }

    /**
     * 查询已保存的模板,存入本地字典
     */
    private void requestTemplate() {
        // 获取接口请求参数map
        Map<String, String> params = new HashMap<>();
        // Signs t, sign_type, userId, openid and templateVersion; the sign is computed before
        // "sign" is added, so it never signs itself.
        params.put("t", VolleyUtil.getDate());// 时间戳
        params.put("sign_type", "md5");
        params.put("userId",ZjsyDataDictionary.getInstance(getActivity()).getDataDictionary("user_id"));
        params.put("openid",ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).getDataDictionary("user_openid"));
        // Holds the version saved by the 100032 branch of onPostHandle, letting the server compare
        // it with its own.
        params.put("templateVersion", DataDictionary.newInstance(getActivity()).getDataDictionaryUser("templateVersion"));// 模板版本号


        // 根据参数生成签名
        String unSignedContent = ParamUtils.getSign(params);
        // 获取签名
        String sign = MD5.getMD5(unSignedContent);
        params.put("sign", sign);// 签名
        // The reply comes back to onPostHandle as case 100032.
        http.httpRequest(100032, params);
    }



    /**
     * 获取该用户的权限模块存储本地
     */
    private void requestMenu(){
        // 获取接口请求参数map
        Map<String, String> params = new HashMap<>();
        params.put("t", VolleyUtil.getDate());// 时间戳
        params.put("openid", ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).getDataDictionary(
                "user_openid"));
        // Holds the version saved by getAllTemp or the 100031 branch.
        params.put("menuVersion",DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menuVersion"));
        params.put("sign_type", "md5");

        // 根据参数生成签名
        String unSignedContent = ParamUtils.getSign(params);
        // 获取签名
        String sign = MD5.getMD5(unSignedContent);
        params.put("sign", sign);
        // The reply comes back to onPostHandle as case 100031.
        http.httpRequest(100031, params);
    }
    @Override
    protected void onPostHandle(int what, Object result, int resultCode, String msg) {
        super.onPostHandle(what, result, resultCode, msg);
        if (ZjsyNetUtil.isSuccess(resultCode)) {
            switch (what) {
                case 100031:
                    ZjsyParseResponse zjsyParseResponse = (ZjsyParseResponse) result;
                    MenuBean menuBean=gson.fromJson(zjsyParseResponse.getData().toString(), MenuBean.class);
                    // The version is saved even when the module list is empty, while the menu
                    // itself is kept unchanged below.
                    DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menuVersion", menuBean.getMenuVersion());
                    List<ZjsyCityModuleEntity> moduleList = menuBean.getZjsyCityModuleEntities();
                    // Re-serializes the parsed bean, so the saved "menu" string has the same shape
                    // getAllTemp reads back into MenuBean.
                    JsonElement jMenuBean= gson.toJsonTree(menuBean, new TypeToken<MenuBean>() {}.getType());
                    JsonObject menuJson= jMenuBean.getAsJsonObject();

                    int len = moduleList.size();
                    // Only a non-empty module list replaces the saved menu and moduleMap and
                    // redraws the grid.
                    if (len > 0) {
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menu", menuJson.toString());
                        ZjsyApplication.moduleMap.clear();
                        for (int i = 0; i < moduleList.size(); i++) {
                            ZjsyApplication.moduleMap.put(moduleList.get(i).getMenuCode(), moduleList.get(i));
                        }
                        parseGridAll(getAllTemp());
                    }
                    break;

                case 100032:
                    ZjsyParseResponse templateResponse = (ZjsyParseResponse) result;
                    // optString gives "" when "value" is absent, and the check below then skips
                    // the whole update, the version included.
                    String dataDicStr = ((JSONObject) templateResponse.getData()).optString("value");
                    String templateVersion=((JSONObject) templateResponse.getData()).optString("templateVersion");
                    if(!"".equals(dataDicStr)) {//更新数据字典
                        // Splits the template into four lists and saves each one as its own
                        // dictionary entry; only "alllist" is read back in this fragment.
                        TempBean tempBean = gson.fromJson(dataDicStr, TempBean.class);
                        //解析后保存本地
                        JsonElement rUnit= gson.toJsonTree(tempBean.getNavigation(), new TypeToken<List<TempBean.MoudleBean>>() {}.getType());
                        JsonElement rModule= gson.toJsonTree(tempBean.getMyhome(), new TypeToken<List<List<TempBean.MoudleBean>>>() {}.getType());
                        JsonElement rcity= gson.toJsonTree(tempBean.getCitytemp(), new TypeToken<List<TempBean.CityTempBean>>() {}.getType());
                        JsonElement rInfo= new Gson().toJsonTree(tempBean.getInfoList(), new TypeToken<List<TempBean.MoudleBean>>() {}.getType());
                        JsonArray navigationgrid = rUnit.getAsJsonArray();
                        JsonArray homelist = rModule.getAsJsonArray();
                        JsonArray alllist = rcity.getAsJsonArray();
                        JsonArray infolist= rInfo.getAsJsonArray();

                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("navigationgrid", navigationgrid.toString());//底部菜单
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homelist", homelist.toString());//首页菜单
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("alllist", alllist.toString());//所有菜单
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("infolist", infolist.toString());//消息菜单
                        // Saved only with a non-empty template, and sent by the next
                        // requestTemplate.
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("templateVersion", templateVersion);
                        parseGridAll(getAllTemp());
                    }
                    break;


            }
        }
    }
}
