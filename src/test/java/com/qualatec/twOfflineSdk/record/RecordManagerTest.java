/*
 * Tests RecordManager's storage and upload rules under Robolectric against a local RecordServer
 * started once for the class. Before each test the static records map is cleared by reflection,
 * the server's uploads are emptied and the pay config is reloaded, so uploads go to the record
 * address from the assets. Uploads answer on the main looper, so tests count the
 * processSyncPayRecordResult log lines to know how many answers have arrived.
 */
package com.qualatec.twOfflineSdk.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import recordserver.RecordServer;

@RunWith(RobolectricTestRunner.class)
public class RecordManagerTest {
	private static RecordServer server;
	private RecordManager recordManager;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new RecordServer(RecordServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		// The map is static and outlives a test, so without clearing it, entries from an earlier
		// test could change what this one sees.
		Field inUpload = RecordManager.class.getDeclaredField("records");
		inUpload.setAccessible(true);
		((Map<?, ?>) inUpload.get(null)).clear();
		server.uploads.clear();
		Application application = RuntimeEnvironment.getApplication();
		QualatecPayConfig.load(application);
		recordManager = new RecordManager(application);
	}

	/** Runs the main thread until the record server's answers to this test's uploads have come back. */
	private static void awaitAnswers(int uploads) throws InterruptedException {
		// Gives up after 400 polls 25 ms apart, about 10 seconds, and the assertions then report
		// whatever did arrive.
		for (int i = 0; i < 400 && answers() < uploads; i++) {
			Thread.sleep(25);
			// idle runs the answer callbacks posted to the paused main looper; without it none
			// would be processed or logged.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static int answers() {
		int answers = 0;
		// Counts all such lines since the log was last reset, earlier answers of the same test
		// included, which is why callers pass a running total.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Qualatec")) {
			if (item.msg.startsWith("processSyncPayRecordResult:")) {
				answers++;
			}
		}
		return answers;
	}

	private void addRecords(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			recordManager.addRecord(new JSONObject().put("orderNumber", "order-" + i).put("payStat", "0"), true);
		}
	}

	@Test
	public void launchAndPayRecordsAreUploadedOnceAndOneRecordAnOrder() throws Exception {
		recordManager.addLaunchRecord();
		awaitAnswers(1);
		PayWay payWay = new PayWay("1", "6", "f1", "CNY");
		Goods goods = new Goods("g1", "金币", "6");
		recordManager.addPayRecord("0", payWay, goods, "order-1", null);
		awaitAnswers(2);
		// A second pay record for order-1, added after the first was uploaded, is expected to add
		// nothing, either stored or sent.
		recordManager.addPayRecord("1", payWay, goods, "order-1", null);
		assertTrue(recordManager.getAllRecords().isEmpty());
		assertEquals(2, server.uploads.size());
		// Upload 0 is the launch record, and upload 1 holds only the pay record.
		assertEquals("9999", server.uploads.get(0).getJSONObject(0).getString("payStat"));
		JSONArray second = server.uploads.get(1);
		assertEquals(1, second.length());
		assertEquals("order-1", second.getJSONObject(0).getString("orderNumber"));
		assertEquals("6", second.getJSONObject(0).getString("payMoney"));
	}

	@Test
	public void anotherAnswerLeavesItsRecordsUnsyncedThoughAnEarlierUploadSucceeds() throws Exception {
		addRecords(1);
		recordManager.uploadRecord();
		recordManager.addRecord(new JSONObject().put("note", "no order"), true);
		recordManager.uploadRecord();
		awaitAnswers(2);
		// The server kept only the first upload, yet both answers were awaited; the record without
		// an order number stays unsynced.
		assertEquals(1, server.uploads.size());
		HashMap<String, JSONObject> unsynced = recordManager.getAllRecords();
		assertEquals(1, unsynced.size());
		assertEquals("no order", unsynced.values().iterator().next().getString("note"));
	}

	@Test
	public void oneUploadCarriesAtMostTenRecords() throws Exception {
		addRecords(15);
		recordManager.uploadRecord();
		awaitAnswers(1);
		// 15 records and one upload: 10 are sent and 5 stay unsynced.
		assertEquals(10, server.uploads.get(0).length());
		assertEquals(5, recordManager.getAllRecords().size());
	}

	@Test
	public void theNewest200RecordsAreKept() throws Exception {
		addRecords(205);
		// Read once before the checked read, so the check sees the table as a first read leaves
		// it.
		recordManager.getAllRecords();
		HashMap<String, JSONObject> kept = recordManager.getAllRecords();
		assertEquals(200, kept.size());
		// 205 records get ids 1 to 205; keeping the newest 200 drops ids 1 to 5, so 5 is gone and
		// 6 stays.
		assertFalse(kept.containsKey("5"));
		assertTrue(kept.containsKey("6"));
	}
}
