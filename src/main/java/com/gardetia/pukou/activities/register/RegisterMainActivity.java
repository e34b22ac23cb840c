/*
 * Shows a grid of registration methods built from configuration. Each of four methods appears only
 * when its config key exists and holds "1", always in the order Alipay, face, operator, UnionPay.
 * Tapping a cell reads the item from citygridList by position, identifies the method by its
 * drawable id, and opens RegisterOnLineSecondActivity with a register_type extra of 16, 18, 100 or
 * 13.
 */
package com.gardetia.pukou.activities.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.activity.newregister.RegisterOnLineSecondActivity;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.pukou.R;
import com.gardetia.pukou.adapters.main.RegisterGridAdapter;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.model.main.city.CityGridItem;
import com.gardetia.pukou.utils.data.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 *注册选择界面
 */
public class RegisterMainActivity extends BaseActivity implements View.OnClickListener{


    private TextView textTitle;
    private RelativeLayout layoutBack,layoutAlipay,layoutFace,layoutPhoto,layoutInviationCode;
    private GridView zjsy_gridview;
    /**
     * Filled by setConfigManager and read by the grid's click listener, which looks up the tapped
     * entry by position.
     */
    List<CityGridItem> citygridList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjsy_regiest_main);
        textTitle = (TextView) findViewById(R.id.zjsy_itemtop_title);
        layoutBack = (RelativeLayout) findViewById(R.id.zjsy_itemtop_back);
        zjsy_gridview = (GridView) findViewById(R.id.zjsy_gridview);
        textTitle.setText("注册");
        layoutBack.setOnClickListener(this);
        //获取数据列表线上注册
        setLinVisiable();
    }


    private void setLinVisiable(){
        citygridList = new ArrayList<>();
        // Fills the list before the adapter is built, so the adapter receives the complete set of
        // enabled methods.
        setConfigManager();


        RegisterGridAdapter ciGridAdapter = new RegisterGridAdapter(this, citygridList);
        zjsy_gridview.setAdapter(ciGridAdapter);




        zjsy_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


                // The branches compare against the same drawable ids that setConfigManager
                // assigns, so a new method needs both an entry there and a branch here; an entry
                // without a matching branch does nothing when tapped.
                int image_res = citygridList.get(position).getResourceId();
                if (image_res == R.drawable.zjsy_register_alipay) {
                    // Only the Alipay and face routes set the registration type to "0" in
                    // ConstRegister before opening the next screen; the operator and UnionPay
                    // routes leave it unchanged.
                    ConstRegister.getInstance(RegisterMainActivity.this).setRegType("0");
                    Intent intent = new Intent(RegisterMainActivity.this, RegisterOnLineSecondActivity.class);
                    intent.putExtra("register_type", 16);
                    startActivity(intent);
                } else if (image_res == R.drawable.zjsy_register_face) {
                    ConstRegister.getInstance(RegisterMainActivity.this).setRegType("0");
                    Intent intent = new Intent(RegisterMainActivity.this, RegisterOnLineSecondActivity.class);
                    intent.putExtra("register_type", 18);
                    startActivity(intent);
                } else if (image_res == R.drawable.zjsy_register_operator) {
                    Intent intent = new Intent(RegisterMainActivity.this, RegisterOnLineSecondActivity.class);
                    intent.putExtra("register_type", 100);
                    startActivity(intent);
                } else if (image_res == R.drawable.zjsy_register_unionpay) {
                    Intent intent = new Intent(RegisterMainActivity.this, RegisterOnLineSecondActivity.class);
                    intent.putExtra("register_type", 13);
                    startActivity(intent);
                }

            }
        });


    }


    private void setConfigManager(){

        // A missing key and any value other than "1" both leave this method out of the grid.
        if (ConfigManager.haveConfig(this, "register_Alipay_is_open")) {
            if ("1".equals(ConfigManager.getConfig(this, "register_Alipay_is_open"))) {
                citygridList.add(new CityGridItem(R.drawable.zjsy_register_alipay, "支付宝实名认证"));
            }
        }

        if (ConfigManager.haveConfig(this, "register_face_is_open")) {
            if ("1".equals(ConfigManager.getConfig(this, "register_face_is_open"))) {
                citygridList.add(new CityGridItem(R.drawable.zjsy_register_face, "人脸识别认证"));
            }
        }

        if (ConfigManager.haveConfig(this, "register_operator_is_open")) {
            if ("1".equals(ConfigManager.getConfig(this, "register_operator_is_open"))) {
                // Unlike the first two entries, the operator and UnionPay titles come from string
                // resources.
                citygridList.add(new CityGridItem(R.drawable.zjsy_register_operator, getResources().getString(R.string.register_operator)));
            }
        }

        if (ConfigManager.haveConfig(this, "register_unionpay_is_open")) {
            if ("1".equals(ConfigManager.getConfig(this, "register_unionpay_is_open"))) {
                citygridList.add(new CityGridItem(R.drawable.zjsy_register_unionpay, getResources().getString(R.string.register_unionpay)));
            }
        }



    }




    /**
     * Only the back area in the top bar is given this listener, so it is the one case handled.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.zjsy_itemtop_back:
                finish();
                break;
        }
    }




}
