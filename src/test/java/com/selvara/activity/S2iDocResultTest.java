/*
 * Checks the document result screens, which read a sticky DocResultMessage when they start. post
 * fills a message with fixed document fields, adds a certificate and a blockchain value only for
 * the GuoMi case, and posts it before the screen is built. The tests compare the trace list's row
 * types, using the helper from S2iDecodeResultTest. The GuoMi test also follows the last row's
 * click into S2iTraceBlockChainActivity to check that the blockchain value arrives there.
 */
package com.selvara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.S2i.s2i.R;
import com.selvara.eventbus.message.DocResultMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The document result screens as UvcSDKCallback opens them: a sticky DocResultMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iDocResultTest {

    /**
     * Returns the message it posted, so a test can still change it before the screen that reads it
     * is built.
     */
    private static DocResultMessage post(boolean guoMi) {
        DocResultMessage message = new DocResultMessage();
        message.setGlobalSerialNumber("0003000000090002");
        message.setBrandOwnerName("Acme Legal");
        message.setStrSubDate("2024-05-01");
        message.setDataText("Contract 2024/17");
        message.setCreateTime(1714550400000L);
        if (guoMi) {
            message.setGuoMiCertificate("SM2 certificate of Acme Legal, issued by Test CA");
            // This value is what the blockchain screen must show at the end of the GuoMi test.
            message.setLdBlockchain("ab12cd");
        }
        EventBus.getDefault().postSticky(message);
        return message;
    }

    @Test
    public void documentSuccessListsTheContract() {
        post(false);
        S2iDocSuccessActivity activity = Robolectric.buildActivity(S2iDocSuccessActivity.class).setup().get();
        assertEquals(List.of(0, 5, 6, 6, 6, 6, 5, 7), S2iDecodeResultTest.rowTypes(activity));
    }

    @Test
    public void guoMiSuccessShowsCertificateAndOpensTheBlockchain() {
        post(true);
        S2iGuomiSuccessActivity activity = Robolectric.buildActivity(S2iGuomiSuccessActivity.class).setup().get();
        List<Integer> types = S2iDecodeResultTest.rowTypes(activity);
        // The second row has type 10 and the last row type 2; only these two positions are fixed,
        // so the row count may vary.
        assertEquals(10, (int) types.get(1));
        assertEquals(2, (int) types.get(types.size() - 1));

        RecyclerView list = activity.findViewById(R.id.rv_dec_trace);
        // The last row is scrolled into place so it has a view holder that can be clicked.
        list.scrollToPosition(types.size() - 1);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(types.size() - 1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The blockchain screen is built from the intent the click produced, so its content
        // depends on what that intent carries.
        S2iTraceBlockChainActivity chain = Robolectric.buildActivity(S2iTraceBlockChainActivity.class, next).setup().get();
        RecyclerView rows = chain.findViewById(R.id.rv_trace_blocktrain);
        // The rows are given a size so they have laid-out children; child 1 is expected to hold
        // "ab12cd" from setLdBlockchain.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        assertEquals("ab12cd", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_blockchain_content)).getText().toString());
    }

    @Test
    public void documentFailureShowsTheSealHelp() {
        // The image is cleared after posting, but before the failure screen is built.
        post(false).setImageBase64String(null);
        S2iDocFailureActivity activity = Robolectric.buildActivity(S2iDocFailureActivity.class).setup().get();
        assertEquals(List.of(11), S2iDecodeResultTest.rowTypes(activity));
        // The help text only has to be non-empty; its wording is not checked.
        assertTrue(((TextView) activity.findViewById(R.id.tv_dec_base)).getText().length() > 0);
    }
}
