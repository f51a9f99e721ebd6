package com.obrilio.zsgs.main.view;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fentador.qcdzhapp.user.view.UserFragment;
import com.obrilio.zsgs.R;

/**
 * The main screen: a host whose bottom tabs show the completed-business and profile fragments.
 * The fragments are singletons that stay added; a tab switch hides one and shows the other, which
 * they see in onHiddenChanged.
 */
public class MainActivity extends AppCompatActivity {

    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup tabs = findViewById(R.id.rg_tab);
        tabs.setOnCheckedChangeListener((group, checkedId) -> show(tabOf(checkedId)));
        show(tabOf(tabs.getCheckedRadioButtonId()));
    }

    private Fragment tabOf(int id) {
        return id == R.id.rb_user ? UserFragment.getInstance() : null;
    }

    private void show(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment != null) {
            if (getSupportFragmentManager().getFragments().contains(fragment)) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.fl_content, fragment);
            }
        }
        transaction.commit();
        current = fragment;
    }
}
