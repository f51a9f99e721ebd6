/*
 * Drives the search screen for already-registered businesses against a BusinessServer started
 * before each test, with a login token stored in shared preferences so the search runs as a
 * signed-in account. The search helper types a query, clicks search, waits until rows or a toast
 * appear, and inflates every adapter row so tests can read its text and click its buttons. Row
 * buttons are expected to start preview, signing or web pages whose serialized "map" extra carries
 * the upload path and ids. The last two tests build those target pages directly from hand-made
 * intents to check the download and the signed submission.
 */
package com.fentador.qcdzhapp.already.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentador.qcdzhapp.Await;
import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.pdfsign.view.PdfSignPreviewActivity;
import com.fentador.qcdzhapp.preview.PreviewActivity;
import com.fentador.qcdzhapp.web.view.WebViewActivity;
import com.obrilio.zsgs.sign.handsign.HandSignActivity;
import com.obrilio.zsgs.utils.SystemUtil;
import com.sydanor.pdf.core.SPDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.BusinessServer;

/**
 * Native graphics mode makes Robolectric run real Android drawing code instead of no-op shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlreadySearchActivityTest {

    private BusinessServer server;

    @Before
    public void logIn() throws Exception {
        // The server must be running before tokenFor is asked for an account's token, which is
        // then stored under "token" for the screens to send.
        server = BusinessServer.start();
        SystemUtil.setSharedString("token", server.tokenFor("zhangsan"));
    }

    @After
    public void idle() {
        // Drains tasks still queued on the main looper so callbacks posted by one test do not run
        // during the next.
        ShadowLooper.idleMainLooper();
    }

    /** Searches for the text and gives the rows found. */
    private static View[] search(AlreadySearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_input)).setText(text);
        // The click starts the search; its answer arrives asynchronously, hence the wait below.
        activity.findViewById(R.id.btn_search).performClick();
        ListView list = activity.findViewById(R.id.list_view);
        // Either rows or any toast ends the wait, so a search with no hits returns an empty array
        // instead of hanging. A toast left from an earlier step would also end it, which is why
        // the first test resets toasts before searching.
        Await.until(() -> list.getAdapter().getCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        View[] rows = new View[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes the adapter inflate a fresh row each time, so every
            // returned row is its own view and can be clicked even though the list was never laid
            // out.
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> map(Intent intent) {
        // The screens pass their parameters as one serialized map under "map"; the unchecked cast
        // takes its keys and values to be strings.
        return (Map<String, String>) intent.getSerializableExtra("map");
    }

    @Test
    public void anEmptySearchIsRefusedAndANameFindsItsBusinesses() {
        AlreadySearchActivity activity = Robolectric.buildActivity(AlreadySearchActivity.class).setup().get();
        // With the input left empty, the click must be refused at once with a toast, before any
        // request.
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals("请先输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Idling lets the button accept the next click, and the reset keeps the refusal toast from
        // ending the search wait early.
        ShadowLooper.idleMainLooper();
        ShadowToast.reset();
        View[] rows = search(activity, "张三");
        // The server is expected to hold three businesses for this name, with the first row
        // showing the company it lists first.
        assertEquals(3, rows.length);
        assertEquals("郑州张三商贸有限公司", text(rows[0], R.id.tv_company_name));
    }

    @Test
    public void eachRowButtonOpensItsDocument() {
        AlreadySearchActivity activity = Robolectric.buildActivity(AlreadySearchActivity.class).setup().get();
        View[] rows = search(activity, "张三");

        // a name registration's approval notice
        assertEquals("核准通知书", text(rows[0], R.id.btn_pre));
        rows[0].findViewById(R.id.btn_pre).performClick();
        // The preview opens only after an asynchronous step, so the test waits for a started
        // activity before taking it from the queue.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("/signatureArea/apppdf.action", map(notice).get("uploadUrl"));
        assertEquals("b1", map(notice).get("id"));

        // an unsigned notice of another type is signed first
        rows[1].findViewById(R.id.btn_pre).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // This row's notice must be signed before it can be shown, so the signing page is started
        // for a result; taking it also removes it from the queue.
        Intent sign = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PdfSignPreviewActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("hztzs", sign.getStringExtra("tag"));
        assertEquals("410105199003070018", map(sign).get("agentCNo"));

        // the licence, the rejection notice and the business page
        rows[1].findViewById(R.id.btn_license).performClick();
        // No wait is needed here: the licence, rejection and row clicks are expected to start
        // their pages synchronously.
        assertEquals("/downloadPDF.action", map(shadowOf(activity).getNextStartedActivity()).get("uploadUrl"));
        assertEquals("驳回通知书", text(rows[2], R.id.btn_pre));
        rows[2].findViewById(R.id.btn_pre).performClick();
        assertEquals("/signatureArea/appBhtzPdf.action", map(shadowOf(activity).getNextStartedActivity()).get("uploadUrl"));
        // Clicking the row itself rather than a button opens the business web page, with busiType
        // and busiId taken from that row.
        rows[1].performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("02", page.getStringExtra("busiType"));
        assertEquals("2", page.getStringExtra("busiId"));
    }

    @Test
    public void aLicenceOfTypeTwentyThreeOpensTheLicence() {
        // Adds a fourth company whose first argument is 23, the type under test; its last argument
        // is the document id the licence map must carry.
        server.addCompany("23", "12", "郑州王五电子商务有限公司", "王五", "410105199105050011", "yz23");
        AlreadySearchActivity activity = Robolectric.buildActivity(AlreadySearchActivity.class).setup().get();
        View[] rows = search(activity, "王五");
        rows[0].findViewById(R.id.btn_license).performClick();
        Map<String, String> licence = map(shadowOf(activity).getNextStartedActivity());
        assertEquals("/downloadPDF.action", licence.get("uploadUrl"));
        assertEquals("yz23", licence.get("id"));
    }

    @Test
    public void theNoticeIsDownloadedAndShown() throws Exception {
        // The map mirrors what the first row's notice button sends, so the download can be checked
        // without the search screen; it is copied into a HashMap before being put in the intent.
        Intent intent = new Intent().putExtra("map", new java.util.HashMap<>(Map.of(
                "uploadUrl", "/signatureArea/apppdf.action", "hztzs", "hztzs", "id", "b1")));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // A child in the frame is taken as the sign that the downloaded document view has been
        // attached.
        Await.until(() -> preview.findViewById(R.id.frame) != null
                && ((android.view.ViewGroup) preview.findViewById(R.id.frame)).getChildCount() > 0);
        // The loaded document is held in a private field, so reflection is used to read it.
        java.lang.reflect.Field document = PreviewActivity.class.getDeclaredField("document");
        document.setAccessible(true);
        SPDocument shown = (SPDocument) document.get(preview);
        assertEquals(1, shown.getPages().getCount());
        // searchFirst sets up a search on page 0, and searchNext must then report a hit, meaning
        // the page contains the notice text with id b1.
        shown.getPages().getPage(0).searchFirst("Approval notice b1", true, false);
        assertTrue(shown.getPages().getPage(0).searchNext());
    }

    @Test
    public void aSignedNoticeIsSubmitted() {
        Intent intent = new Intent().putExtra("tag", "hztzs").putExtra("busiType", "02").putExtra("map", new java.util.HashMap<>(Map.of(
                "uploadUrl", "/signatureArea/apppdf.action", "hztzs", "hztzs", "id", "b2",
                "agentName", "张三", "agentCNo", "410105199003070018")));
        PdfSignPreviewActivity activity = Robolectric.buildActivity(PdfSignPreviewActivity.class, intent).setup().get();
        // Submit starts disabled, since there is no hand signature yet.
        assertTrue(!activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_sign).performClick();
        Intent hand = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandSignActivity.class.getName(), hand.getComponent().getClassName());
        assertEquals("张三", hand.getStringExtra("userName"));
        // Result code 1 is delivered for the hand-sign intent as if the signature page had
        // returned; idling lets the page react and enable submit.
        shadowOf(activity).receiveResult(hand, 1, null);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_submit).performClick();
        // Submission is asynchronous; the page finishes with RESULT_OK and a success toast once
        // the server accepts it.
        Await.until(activity::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
