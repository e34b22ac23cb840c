/*
 * Hosts four message categories in a ViewPager, one fragment per tab, with four title TextViews
 * and a sliding cursor image under them. Tapping a title only changes the pager page.
 * onPageSelected then animates the cursor and recolors the titles, so both taps and swipes update
 * the tabs the same way. initView must run before setListener because the listener reads the
 * cursor sizes computed in initImageView.
 */
package com.gardetia.pukou.activities.msg;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;

public class MessageHomeActivity extends BaseActivity implements View.OnClickListener {

    private static final int TAB_COUNT = 4;
    private RelativeLayout btn_left;
    private TextView text_title;
    private TextView tv_yysx, tv_shgg, tv_xwjd, tv_qtxx;
    private ViewPager vPager = null;
    private ImageView cursor = null;
    /**
     * Static, so lineWidth and offset are shared by all instances and set again by each
     * initImageView.
     */
    private static int lineWidth;
    private static int offset = 0;
    /**
     * Page the cursor currently sits under. onPageSelected uses it as the animation start and as
     * the title to reset.
     */
    private int current_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_home);
        initView();
        setListener();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title.setText("消息中心");
        vPager = (ViewPager) findViewById(R.id.vPager);
        tv_yysx = (TextView) findViewById(R.id.tv_yysx);
        tv_shgg = (TextView) findViewById(R.id.tv_shgg);
        tv_xwjd = (TextView) findViewById(R.id.tv_xwjd);
        tv_qtxx = (TextView) findViewById(R.id.tv_qtxx);
        initImageView();

    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        // The array order matches the pager positions, so titles[i] and page i refer to the same
        // tab.
        final TextView[] titles = new TextView[]{tv_yysx, tv_shgg, tv_xwjd, tv_qtxx};
        titles[0].setOnClickListener(new textListener(0));
        titles[1].setOnClickListener(new textListener(1));
        titles[2].setOnClickListener(new textListener(2));
        titles[3].setOnClickListener(new textListener(3));

        // Positions 0 to 3 map to the app, life, news and other fragments. getCount returns
        // TAB_COUNT, so no other position is requested.
        vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;

                switch (position) {
                    case 0:
                        fragment = new MessageAppFragment();
                        break;
                    case 1:
                        fragment = new MessageLifeFragment();
                        break;
                    case 2:
                        fragment = new MessageNewsFragment();
                        break;
                    case 3:
                        fragment = new MessageOtherFragment();
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return TAB_COUNT;
            }
        });

        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Worked once, when the listener is created. On a 1080 px screen lineWidth is 270 and
            // offset is 0, so tabOffset is 270 px per tab.
            int tabOffset = offset * 4 + lineWidth;// 两个相邻页面的偏移量

            @Override
            public void onPageSelected(int position) {
                // Going from tab 0 to tab 2 on a 1080 px screen moves the cursor from 0 px to 540
                // px. Fill-after keeps it there, since the view itself does not move.
                Animation animation = new TranslateAnimation(tabOffset * current_index, tabOffset * position, 0, 0);
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(200);
                cursor.startAnimation(animation);
                // The previous title goes back to color_3 before the new one turns blue.
                // current_index is updated only afterwards, so the reset hits the old tab.
                titles[current_index].setTextColor(getResources().getColor(R.color.color_3));
                titles[position].setTextColor(Color.parseColor("#2B8EFC"));

                current_index = position;

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        // With a limit of 4 on a 4-page pager, every page stays created once it has been built.
        vPager.setOffscreenPageLimit(TAB_COUNT);

    }

    private void initImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenW = dm.widthPixels;// 获取分辨率宽度

        // The cursor is a quarter of the screen wide, so it spans exactly one title.
        lineWidth = screenW / 4;// 1/4屏幕宽
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        para.width = lineWidth;
        cursor.setLayoutParams(para);
        Matrix matrix = new Matrix();
        // lineWidth equals screenW / 4, so this always gives 0 and the matrix translation has no
        // effect.
        offset = (screenW / 4 - lineWidth) / 4;
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.btn_left:
                finish();
                break;
        }
    }

    public class textListener implements View.OnClickListener {
        private int index = 0;

        public textListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Only the pager page is changed here. The resulting onPageSelected callback moves the
            // cursor and sets the colors.
            vPager.setCurrentItem(index);

        }
    }

}
