package com.obrilio.zsgs.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentador.qcdzhapp.already.view.AlreadyFragment;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.user.view.UserFragment;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.obrilio.zsgs.R;
import com.obrilio.zsgs.utils.SystemUtil;

/**
 * The main screen: a host whose bottom tabs show the completed-business and profile fragments.
 * The fragments are singletons that stay added; a tab switch hides one and shows the other, which
 * they see in onHiddenChanged.
 */
public class MainActivity extends AppCompatActivity {

    private Fragment current;
    private boolean settingsRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup tabs = findViewById(R.id.rg_tab);
        tabs.setOnCheckedChangeListener((group, checkedId) -> show(tabOf(checkedId)));
        // Without a stored area code the server's settings (among them the business types the
        // first tab lists) are read before the first tab is shown.
        settingsRead = !TextUtils.isEmpty(SystemUtil.getSharedString("areaCode"));
        if (!settingsRead) {
            CommonUtil.getInstance().initConfig(new MessageCallback<String, String>() {
                @Override
                public void success(String msg) {
                    settingsRead = true;
                    showFirstTab();
                }

                @Override
                public void fail(String msg) {
                    success(msg);
                }
            });
        }
    }

    /**
     * The first tab is shown once the fragments can have views.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showFirstTab();
    }

    /**
     * Opened again after a login: the tab shown reads the login state anew.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("login") && current != null) {
            current.onHiddenChanged(false);
        }
    }

    private void showFirstTab() {
        if (current == null && settingsRead && !getSupportFragmentManager().isStateSaved()) {
            show(tabOf(((RadioGroup) findViewById(R.id.rg_tab)).getCheckedRadioButtonId()));
        }
    }

    private Fragment tabOf(int id) {
        return id == R.id.rb_user ? UserFragment.getInstance() : AlreadyFragment.getInstance();
    }

    private void show(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        if (!manager.getFragments().contains(fragment)) {
            // added, then hidden, so that showing it below reaches its onHiddenChanged
            manager.beginTransaction().add(R.id.fl_content, fragment).commitNow();
            manager.beginTransaction().hide(fragment).commitNow();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        transaction.show(fragment).commit();
        current = fragment;
    }
}
