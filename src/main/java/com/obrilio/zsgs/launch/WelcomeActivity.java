/*
 * Shows a three-page welcome pager with one dot indicator per page, and leaves for MainActivity
 * from a button on the last page. onCreate fixes the orientation and theme, then returns at once
 * if the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT. Otherwise it runs initView before
 * initData. That order is needed because initView creates the adapter, the list and the last page,
 * which initData then fills and notifies. The adapter reads the activity's list directly, so every
 * change to the list needs a notifyDataSetChanged.
 */
package com.obrilio.zsgs.launch;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrilio.zsgs.R;
import com.obrilio.zsgs.config.GsConfig;
import com.obrilio.zsgs.main.view.MainActivity;
import com.obrilio.zsgs.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity{

    private ViewPager viewPagerWelcome;
    private LinearLayout llPoint;
    private TextView tvGo;
    private View view;


    private List<View> list;

    private WelcomePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The theme is applied before setContentView, so the inflated layout uses it.
        setTheme(R.style.ZsgsTheme);
        // An existing task was brought to the front; no need to show the welcome pages again
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        viewPagerWelcome = findViewById(R.id.viewPager_welcome);
        llPoint = findViewById(R.id.ll_point);
        initView();
        initData();
    }

    protected void initView() {
        adapter = new WelcomePagerAdapter();
        list = new ArrayList<>();
        viewPagerWelcome.setAdapter(adapter);
        // The last page is inflated here so that initEvent can attach the handler to its tv_go
        // button before the page is added to the list.
        view = View.inflate(WelcomeActivity.this, R.layout.item_welcome3, null);
        tvGo = view.findViewById(R.id.tv_go);
        ImageView ivWelcome = view.findViewById(R.id.iv_welcome);
        ivWelcome.setImageResource(R.drawable.welcome3);
        initEvent();
    }

    protected void initData() {
        ImageView imageView1 = new ImageView(WelcomeActivity.this);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        // The standard first image is used only when AREA is not "460000" and hi_flag is unset.
        // Choosing the alternate image also sets hi_flag, so every later launch keeps the
        // alternate image.
        if (!TextUtils.equals(GsConfig.AREA, "460000")
                && !SystemUtil.getSharedBoolean("hi_flag",false)) {
            imageView1.setImageResource(R.drawable.welcome1);
        } else {
            imageView1.setImageResource(R.drawable.welcome1_hi);
            SystemUtil.setSharedBoolean("hi_flag",true);
        }
        ImageView imageView2 = new ImageView(WelcomeActivity.this);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView2.setImageResource(R.drawable.welcome2);
        list.add(imageView1);
        list.add(imageView2);
        list.add(view);
        // Notified once, after all three pages have been added.
        adapter.notifyDataSetChanged();
        // One dot per page, so three pages give three dots; setMargins takes pixels, giving a 20
        // px gap to the left of each dot.
        for (int i = 0; i < list.size(); i++) {
            ImageView image = new ImageView(WelcomeActivity.this);
            image.setImageResource(R.drawable.point_unselect);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 0, 0, 0);
            llPoint.addView(image, i, params);
        }
        ((ImageView)llPoint.getChildAt(0)).setImageResource(R.drawable.point_select);

        viewPagerWelcome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset before the current one is marked, so exactly one dot shows as
                // selected.
                for (int i = 0; i < llPoint.getChildCount(); i++) {
                    ((ImageView)llPoint.getChildAt(i)).setImageResource(R.drawable.point_unselect);
                }
                ((ImageView)llPoint.getChildAt(position% list.size())).setImageResource(R.drawable.point_select);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void initEvent() {
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the "lauch" extra to MainActivity and stores the current version code
                // under "versionCode". finish() then takes this activity off the back stack.
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.putExtra("lauch",true);
                startActivity(intent);
                SystemUtil.setSharedInt("versionCode",SystemUtil.getSystemVersionCode());
                finish();
            }
        });
    }

    class WelcomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are views held in the list, so the same view object is added back each time
            // rather than recreated.
            View view  = list.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view from the container only; it stays in the list for reuse.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }
    }
}
