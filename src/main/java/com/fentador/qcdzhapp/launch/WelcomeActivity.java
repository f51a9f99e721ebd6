/*
 * Runs a three-page welcome pager: the first two pages are full-size images and the third is an
 * inflated layout with a button that leaves for MainActivity. onCreate must call initView before
 * initData. initView creates the adapter, the page list and the third page, and wires its button.
 * initData fills the list, refreshes the adapter, builds one indicator dot per page and keeps the
 * dots in step with the selected page. Each lifecycle override is wrapped in MobileDispatcher
 * enter and insert calls.
 */
package com.fentador.qcdzhapp.launch;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.obrilio.zsgs.main.view.MainActivity;
import com.obrilio.zsgs.utils.SystemUtil;
import com.fentador.qcdzhapp.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity {

    private ViewPager viewPagerWelcome;
    private List<View> list;
    private LinearLayout llPoint;
    private WelcomePagerAdapter adapter;
    private View view;
    private TextView tvGo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The enter call is paired with insertActivityLifeCycleMethod on each way out of onCreate,
        // including the early return below.
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // an existing task was brought to the front; don't show the welcome pages again
            finish();
            MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
            return;
        }
        // This is reached only when the brought-to-front flag is clear, so the finished instance
        // never inflates its layout.
        setContentView(R.layout.activity_welcome);
        viewPagerWelcome = findViewById(R.id.viewPager_welcome);
        llPoint = findViewById(R.id.ll_point);
        initView();
        initData();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
    }

    /**
     * Creates the adapter, list, view and tvGo fields that initData and initEvent depend on, so it
     * has to run first.
     */
    protected void initView() {
        adapter = new WelcomePagerAdapter();
        list = new ArrayList<>();
        // The adapter is attached while the list is still empty, so getCount returns 0 until
        // initData adds the pages.
        viewPagerWelcome.setAdapter(adapter);
        // Inflated with no parent, because the adapter adds this page to the pager's container
        // only when it is instantiated.
        view = View.inflate(this, R.layout.item_welcome3, null);
        tvGo = view.findViewById(R.id.tv_go);
        ImageView ivWelcome = view.findViewById(R.id.iv_welcome);
        ivWelcome.setImageResource(R.drawable.welcome3);
        // Must follow the assignment of tvGo, which the listener is set on.
        initEvent();
    }

    protected void initData() {
        ImageView imageView01 = new ImageView(this);
        imageView01.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView01.setImageResource(R.drawable.welcome1);
        ImageView imageView02 = new ImageView(this);
        imageView02.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView02.setImageResource(R.drawable.welcome2);
        list.add(imageView01);
        list.add(imageView02);
        // The order of additions sets the page order: images at positions 0 and 1, the button page
        // at 2.
        list.add(view);
        // ViewPager throws if the adapter count changes without this notification, and here the
        // count goes from 0 to 3.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < list.size(); i++) {
            ImageView image = new ImageView(this);
            image.setImageResource(R.drawable.point_unselect);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 20 is a left margin in pixels, not dp, so the spacing between dots varies with
            // screen density.
            param.setMargins(20, 0, 0, 0);
            llPoint.addView(image, i, param);
        }
        ((ImageView) llPoint.getChildAt(0)).setImageResource(R.drawable.point_select);
        viewPagerWelcome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Resets every dot and then highlights one. With 3 pages, index 2 gives 2 % 3 = 2,
                // so the last dot is highlighted.
                for (int i = 0; i < llPoint.getChildCount(); i++) {
                    ((ImageView) llPoint.getChildAt(i)).setImageResource(R.drawable.point_unselect);
                }
                ((ImageView) llPoint.getChildAt(index % list.size())).setImageResource(R.drawable.point_select);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
                List<Object> monitorArgs = new ArrayList<>();
                monitorArgs.add(v);
                // Reports the click and the view to the monitor before navigating away.
                MobileDispatcher.monitorListener(monitorArgs, "com/fentador/qcdzhapp/launch/WelcomeActivity$2", "onClick",
                        "onClick(Landroid/view/View;)V");
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                // The key "lauch" is spelled as it stands, and the receiving activity has to read
                // the same key.
                intent.putExtra("lauch", true);
                startActivity(intent);
                SystemUtil.setSharedInt("versionCode", SystemUtil.getSystemVersionCode());
                // Finishing removes the welcome screen from the back stack, so Back from
                // MainActivity does not return to it.
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onStart");
        super.onStart();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onStart");
    }

    @Override
    public void onStop() {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onStop");
        super.onStop();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onStop");
    }

    /**
     * Serves the prebuilt views in the list directly, so pages are never recreated, only attached
     * and detached.
     */
    class WelcomePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = list.get(position);
            // A view can have only one parent, so this depends on destroyItem having removed it
            // from any earlier attachment.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }
    }
}
