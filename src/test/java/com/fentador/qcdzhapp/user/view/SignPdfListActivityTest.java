/*
 * Checks the signing-document list in two states. With an ID number that matches no registered
 * company, the error view shows the failure text. With a registered account and a company under
 * the same ID number, the list shows one row per document. Clicking that row must start
 * SignForwardNoIndexActivity with the document's identifiers. The first screen is built before the
 * server is started.
 */
package com.fentador.qcdzhapp.user.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentador.qcdzhapp.Await;
import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.pdfsign.view.SignForwardNoIndexActivity;
import com.obrilio.zsgs.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BusinessServer;

@RunWith(RobolectricTestRunner.class)
public class SignPdfListActivityTest {

    @Test
    public void theListShowsTheServersDocumentsOrWhyNot() throws Exception {
        SystemUtil.setSharedString("userNumber", "12345");
        SignPdfListActivity invalid = Robolectric.buildActivity(SignPdfListActivity.class).setup().get();
        TextView error = invalid.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("获取当前用户证件信息失败", error.getText().toString());

        BusinessServer server = BusinessServer.start();
        server.addAccount("zhaoliu", "赵六", "410303199211200030", "13500002222");
        // The company is registered under the same ID number as the account. Its generated busiId
        // is kept because the row's file name and the click's extras both carry it.
        String busiId = server.addCompany("03", "12", "洛阳赵六商贸有限公司", "赵六", "410303199211200030", null).busiId;
        SystemUtil.setSharedString("userNumber", "410303199211200030");
        SystemUtil.setSharedString("token", server.tokenFor("zhaoliu"));
        SignPdfListActivity activity = Robolectric.buildActivity(SignPdfListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The list is filled asynchronously, so the test polls for an adapter before counting
        // rows.
        Await.until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The file name is the fixed prefix, then busiId, then ".pdf"; a busiId of b7 would show
        // as the prefix followed by "b7.pdf".
        assertEquals("申请书" + busiId + ".pdf", ((TextView) row.findViewById(R.id.tv_pdf_name)).getText().toString());
        assertEquals("洛阳赵六商贸有限公司", ((TextView) row.findViewById(R.id.tv_ent_name)).getText().toString());

        // a row opens the signing screen for its document
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignForwardNoIndexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("001", started.getStringExtra("areaCode"));
        assertEquals("410303199211200030", started.getStringExtra("cerNo"));
        assertEquals(busiId, started.getStringExtra("busiId"));
        // "03" is the first value given to addCompany, so the row passes the company's business
        // type through unchanged.
        assertEquals("03", started.getStringExtra("busiType"));
    }
}
