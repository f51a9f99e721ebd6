/*
 * A collapsible section: a title row with an icon on the left and an open or closed arrow on the
 * right, above a list of CompanyList2.InfoListBean rows. init has to run first, because it
 * inflates the layout and creates the list and adapter that open and close fill and empty. A click
 * on the closed title does not open the section itself; it calls the AlreadyLister with busiType,
 * and rows appear only when data later arrives through open. A click on the open title clears the
 * rows.
 */
package com.obrilio.zsgs.weigt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.obrilio.zsgs.R;
import com.obrilio.zsgs.already.adapter.AlreadyAdapter;
import com.obrilio.zsgs.already.i.AlreadyLister;
import com.obrilio.zsgs.bean.CompanyList2;

import java.util.ArrayList;
import java.util.List;

public class AlreadyView extends LinearLayout implements View.OnClickListener {
    /**
     * Decides in onClick whether a click asks the lister for data or closes the section.
     */
    private boolean isOpen = false;
    private Drawable drawableIcon, drawableClose, drawableOpen;
    private List<CompanyList2.InfoListBean> mDatas;
    private AlreadyAdapter adapter;
    private String busiType;
    private Context context;
    private TextView tvName;
    private AlreadyLister lister;

    public AlreadyView(Context context) {
        this(context, null);
    }

    public AlreadyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlreadyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void init(int iconId, int closeIconId, int openIconId, String title, String busiType) {
        this.busiType = busiType;
        // The adapter holds this same list, so open and close change it in place and then notify
        // the adapter.
        mDatas = new ArrayList<>();
        View view = View.inflate(context, R.layout.item_already, null);//绑定View
        addView(view);
        tvName = view.findViewById(R.id.tv_type_name);
        tvName.setText(title);
        tvName.setOnClickListener(this);
        drawableIcon = getResources().getDrawable(iconId, null);
        // setCompoundDrawables draws a drawable only within its bounds, so each one is sized here
        // to its minimum width and height.
        drawableIcon.setBounds(0, 0, drawableIcon.getMinimumWidth(), drawableIcon.getMinimumHeight());
        drawableClose = getResources().getDrawable(closeIconId, null);
        drawableClose.setBounds(0, 0, drawableClose.getMinimumWidth(), drawableClose.getMinimumHeight());
        drawableOpen = getResources().getDrawable(openIconId, null);
        drawableOpen.setBounds(0, 0, drawableOpen.getMinimumWidth(), drawableOpen.getMinimumHeight());
        tvName.setCompoundDrawables(drawableIcon, null, drawableClose, null);
        MyListView alreadyList = view.findViewById(R.id.list_already);//绑定List
        adapter = new AlreadyAdapter(context, mDatas, R.layout.item_child);
        alreadyList.setAdapter(adapter);
    }

    public void setLister(AlreadyLister lister) {
        this.lister = lister;
    }

    public void open(List<CompanyList2.InfoListBean> data) {
        // A second open while open is ignored, and null or empty data leaves the section closed
        // with the closed arrow, so answering a click with no rows changes nothing.
        if (isOpen) return;
        if (data != null && data.size() > 0) {
            mDatas.clear();
            mDatas.addAll(data);
            tvName.setCompoundDrawables(drawableIcon, null, drawableOpen, null);
            adapter.notifyDataSetChanged();
            isOpen = true;
        }
    }

    private void close() {
        // Since open sets isOpen only with rows, the empty check here matches the open state.
        if (mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
            tvName.setCompoundDrawables(drawableIcon, null, drawableClose, null);
            adapter.notifyDataSetChanged();
            isOpen = false;
        }
    }

    @Override
    public void onClick(View v) {
        List<Object> list = new ArrayList<>();
        list.add(v);
        MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/weigt/AlreadyView", "onClick",
                "onClick(Landroid/view/View;)V");
        // setLister has to be called before the closed title is clicked, since lister is used
        // without a null check.
        if (!isOpen) lister.viewClick(this, busiType);
        else close();
    }

}
