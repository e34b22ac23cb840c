/*
 * Builds the self-registration type picker: onCreate binds the title bar, then showItem lays out
 * the TypeItem list two cells per row, with a blank cell filling out an odd last row. Each cell's
 * click handler checks the network and OnClickUtil.isMostPosts(), then branches on the item's id.
 * Most branches call showAlert, which reads maintenance flags from IpApplication.configMap and may
 * show a tip popup. Only when no maintenance is flagged do they set the register type to "0" and
 * open RegisterOnLineSecondActivity with a numeric register_type extra. tipWindow is shared
 * between showAlert, which creates it, and onClickListener, which dismisses it.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.BaseActivity;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.activity.newregister.entity.TypeItem;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.hoperun.intelligenceportal.utils.tipdialog.TipPopuWindow;
import com.gardetia.pukou.R;
import com.gardetia.pukou.utils.ToastUtils;

import java.util.List;

/**
 * Describe:自助注册类型选择
 */
public class RegisterTypeNewActivity extends BaseActivity implements View.OnClickListener{
	/**页面title*/
	private TextView text_title;
	/**返回按钮*/
	private RelativeLayout btn_left;

	/**
	 * Container that receives one inflated row view for each pair of items.
	 */
	private LinearLayout linearType;

	/**
	 * Cached resources for dimension lookups in showItem, viewItem and viewBlank.
	 */
	private Resources rs;
	/**
	 * Last popup created by showAlert; it stays null until a maintenance message is actually
	 * shown.
	 */
	private PopupWindow tipWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register_type_new);
		// rs must be set before showItem runs, because every cell reads its height or spacing
		// through it.
		rs = getResources();

		// initRes must come first, since showItem adds its rows into the linearType it finds.
		initRes();	//初始化资源
		showItem();
	}

	/**初始化资源*/

	private void initRes(){
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		linearType= (LinearLayout)findViewById(R.id.linearType);

		text_title.setText("用户注册");
		btn_left.setOnClickListener(this);
	}

	/**
	 * 展示列表中的item。每行两个，总数为奇数时最后一行第二个位置填充空白item
	 */
	private void showItem(){
		int rowCount;

		List<TypeItem> list = TypeItem.getList();
		// Rows are the item count halved and rounded up: 4 items give 2 rows, 5 items give 5/2+1 =
		// 3 rows, and an empty list adds no rows at all.
		if (list.size()%2 == 0){
			rowCount = list.size()/2;
		} else {
			rowCount = list.size()/2+1;
		}
		for (int i = 0;i<rowCount;i++){
			// A fresh row layout is inflated for each pair; the cells set their own layout params
			// because there is no parent at inflate time.
			View view = LayoutInflater.from(this).inflate(R.layout.register_type_linear_two,null);
			LinearLayout linear_two = (LinearLayout)view.findViewById(R.id.linearTwo);

			// The left cell holds the even index, so row 2 shows item 4.
			linear_two.addView(viewItem(i*2));

			// Empty spacer between the two cells; its width comes from the itemspace dimension.
			RelativeLayout relate_space = new RelativeLayout(this);
			relate_space.setLayoutParams(new LinearLayout.LayoutParams(
					rs.getDimensionPixelOffset(R.dimen.itemspace), LinearLayout.LayoutParams.WRAP_CONTENT
			));
			linear_two.addView(relate_space);

				// Only the last row of an odd-length list takes a blank. With 5 items, row 2 gets
				// item 4 and then a blank instead of index 5, which would be past the end of the
				// list.
				if (i == rowCount - 1 && list.size() % 2 != 0) {
					linear_two.addView(viewBlank());
				} else {
					linear_two.addView(viewItem(i * 2 + 1));
				}
			linearType.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the back button and the relatefund view wired up in viewFund; cells from
		// viewItem use their own listener.
		switch (v.getId()){
			/**返回*/
			case R.id.btn_left:
				finish();
				break;
			case R.id.relatefund:
				// With no network, only a toast is shown and nothing is started.
				if (!NetworkUtils.checkNetwork(this)) {
					ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					break;
				} else if (!showAlert("is_gjj_alert", "gjj_alert_content")) {
					// Reached only when showAlert returned false, meaning the fund entry is not
					// flagged for maintenance.
					ConstRegister.getInstance(this).setRegType("0");
					Intent intent = new Intent(this, RegisterOnLineSecondActivity.class);
					// Uses the same register_type 1 and the same gjj keys as item id 7.
					intent.putExtra("register_type", 1);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
	/**公积金注册入口*/
	private View viewFund(){
		View view = LayoutInflater.from(this).inflate(R.layout.register_type_fund,null);
		RelativeLayout fund = (RelativeLayout)view.findViewById(R.id.relatefund);
		fund.setOnClickListener(this);
		return view;
	}

	/**填充item*/
	private View viewItem(int i){
		View view = LayoutInflater.from(this).inflate(R.layout.registertypeitem,null);
		RelativeLayout whole = (RelativeLayout)view.findViewById(R.id.relateWhole);
		ImageView imgBack = (ImageView)view.findViewById(R.id.imgBackground);
		ImageView imgRecommend = (ImageView)view.findViewById(R.id.imgRecommend);
		TextView textType = (TextView)view.findViewById(R.id.textType);
		TextView textDescribe = (TextView)view.findViewById(R.id.textDescribe);

		// Height comes from register_item_height and the weight is 1.0. viewBlank uses the same
		// height and weight, so a blank cell lines up with a real one.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,rs.getDimensionPixelOffset(R.dimen.register_item_height),1.0f);
		// The same params object is set on both the inner layout and the inflated root.
		whole.setLayoutParams(params);
		view.setLayoutParams(params);
		// The list is read again by index; showItem only passes indexes below its size.
		final TypeItem item = TypeItem.getList().get(i);
		// The item's id, not its list position, decides the branch in the click listener below; it
		// is final so the anonymous class can capture it.
		final int id = item.getId();
		// "0" shows the recommend badge, "2" shows the new badge, and any other value, including
		// null, hides the badge.
		if ("0".equals(item.getIsRecommend())){
			imgRecommend.setVisibility(View.VISIBLE);
			imgRecommend.setBackgroundResource(R.drawable.register_recommend);
		}else if ("2".equals(item.getIsRecommend())){
			imgRecommend.setVisibility(View.VISIBLE);
			imgRecommend.setBackgroundResource(R.drawable.register_new);
		}else {
			imgRecommend.setVisibility(View.GONE);
		}
		imgBack.setBackgroundResource(item.getImgId());
		textType.setText(item.getType());
		// Only an exactly empty description is hidden; any other value goes to the else branch.
		if ("".equals(item.getDescribe())){
			textDescribe.setVisibility(View.GONE);
		}else {
			textDescribe.setVisibility(View.VISIBLE);
			textDescribe.setText(item.getDescribe());
		}

		whole.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Outer network check. Several branches below repeat it before going on.
				if (!NetworkUtils.checkNetwork(
						RegisterTypeNewActivity.this)) {
					ToastUtils.makeText(RegisterTypeNewActivity.this,
							"网络无法连接，请检查网络！",Toast.LENGTH_LONG).show();
				}else{
					// When OnClickUtil.isMostPosts() reports true, the click is dropped without
					// any feedback.
					if (OnClickUtil.isMostPosts()) {
						return;
					} else {
						// Map from id to register_type: 0→13, 1→14, 4→10, 6→0, 7→1, 8→15, 9→16,
						// 10→17, 11→18, 12→100. Id 5 opens OffLineWebActivity, and any other id
						// does nothing.
						switch (id) {
							case 0:
								if (!NetworkUtils.checkNetwork(
										RegisterTypeNewActivity.this)) {
									ToastUtils.makeText(RegisterTypeNewActivity.this,
											"网络无法连接，请检查网络！",Toast.LENGTH_LONG).show();
								} else if (!showAlert("is_bank_alert",
										"bank_alert_content")) {
									ConstRegister.getInstance(RegisterTypeNewActivity.this)
											.setRegType("0");
									Intent intent1 = new Intent(RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent1.putExtra("register_type", 13);
									startActivity(intent1);
								}
								break;
							case 1:
								if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
									ToastUtils.makeText(RegisterTypeNewActivity.this,
											"网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
								} else if (!showAlert("is_mobile_alert",
										"mobile_alert_content")) {
									ConstRegister.getInstance(
											RegisterTypeNewActivity.this)
											.setRegType("0");
									Intent intent1 = new Intent(
											RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent1.putExtra("register_type", 14);
									startActivity(intent1);
								}
								break;
							// Id 4 has no maintenance check and does not call setRegType, so
							// ConstRegister keeps whatever type it already held.
							case 4:
								if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
									ToastUtils.makeText(RegisterTypeNewActivity.this,
											"网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
								} else {
									Intent intent1 = new Intent(RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent1.putExtra("register_type", 10);
									startActivity(intent1);
								}
								break;
							case 5:
								// The offline path starts its activity with no extra and no
								// register type.
								Intent intent5 = new Intent(RegisterTypeNewActivity.this,OffLineWebActivity.class);
								startActivity(intent5);
								break;
							case 6:
								// Id 6 skips both the inner network check and the maintenance
								// check.
								ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType(
										"0");
								Intent intent6 = new Intent(RegisterTypeNewActivity.this,
										RegisterOnLineSecondActivity.class);
								intent6.putExtra("register_type", 0);
								startActivity(intent6);
								break;
							case 7:
								if (!NetworkUtils.checkNetwork(
										RegisterTypeNewActivity.this)) {
									ToastUtils.makeText(RegisterTypeNewActivity.this,
											"网络无法连接，请检查网络！",Toast.LENGTH_LONG).show();
								} else if (!showAlert("is_gjj_alert",
										"gjj_alert_content")) {
									ConstRegister.getInstance(RegisterTypeNewActivity.this)
											.setRegType("0");
									Intent intent7 = new Intent(RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent7.putExtra("register_type", 1);
									startActivity(intent7);
								}
								break;
							case 8:
								if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
									ToastUtils.makeText(RegisterTypeNewActivity.this,
											"网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
									// This break leaves the switch early; it has the same effect
									// as reaching the break after the if chain.
									break;
								} else if (!showAlert("is_dianxin_mobile_alert",//电信移动业务注册
										"dianxin_mobile_alert_content")) {
									ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType(
											"0");
									Intent intent15 = new Intent(RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent15.putExtra("register_type", 15);
									startActivity(intent15);
								}
								break;
							case 9:
								if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
									ToastUtils.makeText(RegisterTypeNewActivity.this,
											"网络无法连接，请检查网络！",Toast.LENGTH_LONG).show();
									break;
								} else if (!showAlert("is_alipay_alert", "alipay_alert_content")) {
									ConstRegister.getInstance(RegisterTypeNewActivity.this)
											.setRegType("0");
									Intent intent16 = new Intent(RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent16.putExtra("register_type", 16);
									startActivity(intent16);
								}
								break;
							case 10:
								if (!NetworkUtils.checkNetwork(
										RegisterTypeNewActivity.this)) {
									ToastUtils.makeText(RegisterTypeNewActivity.this,
											"网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
								} else if (!showAlert("is_yidong_alert",
										"yidong_alert_content")) {
									ConstRegister.getInstance(RegisterTypeNewActivity.this)
											.setRegType("0");
									Intent intent17 = new Intent(RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent17.putExtra("register_type", 17);
									startActivity(intent17);
								}
								break;
							case 11:
								if (!NetworkUtils.checkNetwork(
										RegisterTypeNewActivity.this)) {
									ToastUtils.makeText(RegisterTypeNewActivity.this,
											"网络无法连接，请检查网络！",Toast.LENGTH_LONG).show();
								} else if (!showAlert("is_faceRec_alert",
										"faceRec_alert_content")) {
									ConstRegister
											.getInstance(RegisterTypeNewActivity.this).setRegType("0");
									Intent intent18 = new Intent(RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent18.putExtra("register_type", 18);
									startActivity(intent18);
								}
								break;
							case 12:
								if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
									ToastUtils.makeText(RegisterTypeNewActivity.this,
											"网络无法连接，请检查网络！",Toast.LENGTH_LONG).show();
								}else if (!showAlert("is_mobileReg_alert",
										"mobileReg_alert_content")){
									ConstRegister
											.getInstance(RegisterTypeNewActivity.this).setRegType("0");
									Intent intent100 = new Intent(RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent100.putExtra("register_type", 100);
									startActivity(intent100);
								}
								break;
							default:
								break;
						}
					}
				}
			}
		});
		return view;
	}
	/**空白item*/
	private View viewBlank(){
		// Filler cell with no click handling. It uses the same height and weight as viewItem so
		// the last row stays aligned.
		View view = LayoutInflater.from(this).inflate(R.layout.register_type_blank,null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,rs.getDimensionPixelOffset(R.dimen.register_item_height),1.0f));
		return view;
	}


	/**
	 * 自助注册维护提示
	 * @param isKey 是否处于维护状态的配置项
	 * @param contentKey 提示内容的配置项
	 * @return 处于维护状态时返回true
	 */
	private boolean showAlert(String isKey, String contentKey){
		// This returns true whenever the flag is "0", even if no content is configured. For
		// example, with is_gjj_alert set to "0" and gjj_alert_content empty, no popup appears but
		// the caller still does not navigate.
		boolean isShow = false;
		// The containsKey guard avoids calling getValue on a missing entry. A missing flag or any
		// value other than "0" counts as available.
		if (IpApplication.configMap.containsKey(isKey) && "0".equals(IpApplication.configMap.get(isKey).getValue())){
			isShow = true;
			if (IpApplication.configMap.containsKey(contentKey) && IpApplication.configMap.get(contentKey).getValue() != null && !"".equals(IpApplication.configMap.get(contentKey).getValue())){
				// The popup is kept in tipWindow so onClickListener can dismiss it; it is shown
				// centred over the view with id linear.
				tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(RegisterTypeNewActivity.this,IpApplication.configMap.get(contentKey).getValue(),onClickListener);
				tipWindow.showAtLocation((View) findViewById(R.id.linear),
						Gravity.CENTER, 0, 0);
			}
		}
		return isShow;
	}

	/**
	 * Passed to TipOnePopuWindow as the popup's button handler. It is only handed out after
	 * tipWindow has been assigned, so it dismisses the popup that was just shown.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tipWindow.dismiss();
		}
	};
}
