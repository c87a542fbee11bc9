/*
 * Keeps payment and launch records as JSON text in the local SQLite table ALL_RECORD and uploads
 * the unsynced ones to a server in batches. Each new record is inserted synchronously and then
 * uploadRecord runs. getAllRecords reads every row, returns those whose sync column is 0 keyed by
 * _id, and trims the table toward PAY_TABLE_MAXCOUNTS. Up to UPLOAD_MAXCOUNTS of those rows join
 * the static records map, and the whole map is encrypted and sent. A "0000" answer makes
 * updateSyncRecords set sync to 1 for that batch, and its keys leave the shared map. Any other
 * answer leaves them pending.
 */
package com.qualatec.twOfflineSdk.record;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordManager {
	/**
	 * Row count above which getAllRecords deletes rows; with 230 rows, the first 30 the query
	 * returns are removed.
	 */
	public static final int PAY_TABLE_MAXCOUNTS = 200;//数据库最大支付记录数
	/**
	 * Caps how many rows one uploadRecord call adds to the shared pending map, not the size of the
	 * batch actually sent.
	 */
	public static final int UPLOAD_MAXCOUNTS = 10;//每次上传最大支付记录数
	/**
	 * Records awaiting server confirmation, keyed by the row's _id as text and shared by every
	 * instance. Entries stay here across upload calls until a "0000" response removes them, so
	 * later batches resend them.
	 */
	private static ConcurrentHashMap<String, JSONObject> records = new ConcurrentHashMap<String, JSONObject>();
	/**
	 * Order numbers already recorded in this process, mapped to the first payStat seen. Nothing
	 * here removes entries, so a repeated order number is ignored until the process restarts.
	 */
	private static HashMap<String, String> orders = new HashMap<String, String>();
	private Context context;

	public RecordManager(Context context) {
		// The application context is kept, so this object does not hold on to a shorter-lived
		// caller context; the worker thread also uses it.
		this.context = context.getApplicationContext();
	}

	/**
	 * Stores the record's JSON text as a new ALL_RECORD row. With isSynchro true the insert
	 * finishes before the method returns. Otherwise it runs on a new thread, and the caller cannot
	 * tell when or whether it succeeded. Errors are only logged on both paths.
	 */
	public void addRecord(final JSONObject record,
			boolean isSynchro) {
		if (record == null) {
			LogUtils.w("addRecord record is null ");
			return;
		}

		if (isSynchro) {// 同步
			RecordDbHelper dbHelper = new RecordDbHelper(context);
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("record", record.toString());
				db.insert("ALL_RECORD", null, cv);
			} catch (Exception e) {
				LogUtils.e("addRecord catched Exception: " + e.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}else{

		// 异步插入
		Thread t = new Thread() {
			@Override
			public void run() {
				RecordDbHelper dbHelper = new RecordDbHelper(context);
				SQLiteDatabase db = null;
				try {
					db = dbHelper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put("record", record.toString());
					db.insert("ALL_RECORD", null, cv);
				} catch (Exception e) {
					LogUtils.e("addRecord catched Exception: " + e.getMessage());
				} finally {
					if (db != null) {
						db.close();
					}
				}
			}
		};
		t.start();
		}
	}

	/**
	 * Returns only rows whose third column (sync) is 0, keyed by the _id text from the first
	 * column. It is synchronized on this instance, so calls on one object do not overlap in the
	 * read-and-trim step.
	 */
	public synchronized HashMap<String, JSONObject> getAllRecords() {
		HashMap<String, JSONObject> records = new HashMap();
		RecordDbHelper dbHelper = new RecordDbHelper(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			String SQL = "SELECT * FROM " + "ALL_RECORD";
			cursor = db.rawQuery(SQL, null);
			if (cursor != null && cursor.moveToFirst()) {
				int recordCount = cursor.getCount();
				int[] oldIds = null;
				// Number of surplus rows: 205 rows give 5. With 150 rows the value is negative, so
				// no array is made and nothing is deleted.
				int oldCount = recordCount - PAY_TABLE_MAXCOUNTS;
				if(oldCount>0){
					oldIds=new int[oldCount];
				}
				int i = 0;
				do {
					// A row whose text is not valid JSON throws here. That ends the loop and skips
					// the cleanup; the error is logged and the rows already collected are
					// returned.
					JSONObject json = new JSONObject(cursor.getString(1));
					if (cursor.getInt(2) == 0) {
						records.put(cursor.getString(0), json);
					}
					// The first oldCount rows in cursor order are marked for deletion. The query
					// has no ORDER BY, so this order is not guaranteed to follow _id.
					if (i < oldCount)
						oldIds[i] = cursor.getInt(0);
					i++;
				} while (cursor.moveToNext());
				// 清理老的
				if (oldIds != null&&oldIds.length>0) {
				// Builds one DELETE with an IN list; ids 1, 2 and 3 give "... WHERE _id IN
				// (1,2,3)".
				String SQL2 = "DELETE FROM " + "ALL_RECORD" + " WHERE "
						+ "_id" + " IN (" + oldIds[0];
				for (int j = 1; j < oldIds.length; j++) {
					SQL2 += "," + oldIds[j];
				}
				SQL2 += ")";
				db.execSQL(SQL2);
				}
			}
		} catch (Exception e) {
			LogUtils.e("getAllRecords catched Exception: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return records;
	}

	/**
	 * Marks the given rows as synced by setting sync to 1. The keys must be the numeric _id
	 * strings from getAllRecords, because they are joined into the SQL text unquoted.
	 */
	public void updateSyncRecords(HashMap<String, JSONObject> records) {
		// This check also guarantees that ids[0] exists below.
		if (records == null || records.isEmpty()) {
			LogUtils.w("records is null or empty");
			return;
		}

		RecordDbHelper dbHelper = new RecordDbHelper(context);
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			String[] ids = records.keySet().toArray(new String[0]);
			String SQL = "UPDATE " + "ALL_RECORD" + " SET "
					+ "sync" + "="
					+ 1 + " WHERE "
					+ "_id" + " IN (" + ids[0];
			for (int i = 1; i < ids.length; i++) {
				SQL += "," + ids[i];
			}
			SQL += ")";
			db.execSQL(SQL);
		} catch (Exception e) {
			LogUtils.e("updateSyncRecords catched Exception: " + e.getMessage());
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Builds a new RecordManager on the given context and delegates to it; a null context or
	 * record is logged and ignored.
	 */
	public void addRecord(Context context, JSONObject record,
			boolean isSynchro) {
		if (context == null || record == null) {
			LogUtils.w("addRecord context is null or record is null ");
			return;
		}
		RecordManager helper = new RecordManager(context);
		helper.addRecord(record, isSynchro);
	}

	/**
	 * Returns null when context is null. Otherwise the argument is only checked, and the read uses
	 * this instance's own context.
	 */
	public HashMap<String, JSONObject> getAllRecords(Context context) {
		HashMap<String, JSONObject> records = null;
		if (context == null) {
			LogUtils.w("getAllRecords context is null ");
		} else {
			records = getAllRecords();
		}
		return records;
	}

	/** 启动数据记录 **/
	@SuppressLint("SimpleDateFormat")
	public void addLaunchRecord() {
		// Launch records use "0" for every payment field and payStat "9999", so they travel
		// through the same table and upload path as payments.
		JSONObject curRecord = new JSONObject();
		try {
			curRecord.put("payTypeId", "0");
			curRecord.put("goodsId", "0");
			curRecord.put("goodsNum", "0");
			curRecord.put("money", "0");
			curRecord.put("currencyUnit", "0");
			curRecord.put("orderNumber", "0");
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			curRecord.put("payRequestTime", sDateFormat.format(new Date()));
			curRecord.put("payStat", "9999");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The insert is synchronous, so the row exists before uploadRecord reads the table.
		addRecord(context, curRecord, true);
		uploadRecord();
	}

	@SuppressLint("NewApi")
	public void addPayRecord(String payStat, PayWay payWay, Goods paygoods,
			String orderNumber, String realPrice) {
		// 同一会话中同一订单号只记录一次
		if (!orders.containsKey(orderNumber)) {
			// The order number is claimed before the JSON is built, so even if building fails, a
			// later call with the same number is skipped.
			orders.put(orderNumber, payStat);
			JSONObject curRecord = new JSONObject();
			try {
				curRecord.put("payTypeId", payWay.getId());
				curRecord.put("goodsId", paygoods.getGoodsId());
				curRecord.put("goodsNum", "1");
				curRecord.put("money", paygoods.getPrice());
				curRecord.put("currencyUnit", payWay.getCurrencyUnit());
				curRecord.put("orderNumber", orderNumber);
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				curRecord.put("payRequestTime", sDateFormat.format(new Date()));
				curRecord.put("payStat", payStat);
				// payMoney falls back to the goods price when realPrice is null, while money
				// always holds the goods price.
				curRecord.put("payMoney", (realPrice == null ? paygoods.getPrice() : realPrice));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			addRecord(context.getApplicationContext(), curRecord, true);
			uploadRecord();
		}
	}
	@SuppressLint("NewApi")
	public void uploadRecord() {
		// This read also trims the table. A read error yields an empty map, so no new rows are
		// added.
		HashMap<String, JSONObject> allrecords = getAllRecords(context);
		int i = 0;
		// HashMap iteration order decides which rows join this batch. With 25 pending rows, 10 are
		// added now and the rest wait for later calls.
		for (String key : allrecords.keySet()) {
			if (i < UPLOAD_MAXCOUNTS) {// 如果总上传数据小于每次上传最大支付记录数
				records.put(key, allrecords.get(key));
				i++;
			}else {
				break;
			}
		}
		// Copies the whole shared map, which can hold more than UPLOAD_MAXCOUNTS entries when
		// earlier batches were never confirmed. The callback acts on this copy, so entries added
		// afterwards are not marked synced by this response.
		final HashMap<String, JSONObject> uploading = new HashMap<String, JSONObject>(records);
		LogUtils.i("records length:"+uploading.size());
		JSONArray jRecords = new JSONArray();
		for (JSONObject record : uploading.values()) {
			jRecords.put(record);
		}
		if(jRecords.length()==0){
			LogUtils.w("jRecords.length() == 0");
			return;
		}
		String[] info = DeviceUtil.getDeviceInfo(context);
		if (info == null) {
			// Blank imei, imsi and mac are sent when no device info is returned.
			info = new String[] { "", "", "" };
		}
		JSONObject mj = new JSONObject();
		// A failure while filling the envelope is only logged; the fields set before it are still
		// encrypted and sent.
		try {
			mj.put("op", "200301");
			mj.put("merchantId", QualatecPayConfig.getPayConfig().getMerchantId());
			mj.put("applicationId", QualatecPayConfig.getPayConfig().getApplicationId());
			mj.put("sdkVersion", QualatecPayConfig.getPayConfig().getVersionCode());
			mj.put("iccid",QualatecPayConfig.getSimState().getIccid()); 
			mj.put("province",QualatecPayConfig.getSimState().getProvince() );
			mj.put("operators",QualatecPayConfig.getSimState().getOperator());
			mj.put("records", jRecords);
			mj.put("imei", info[0]);
			mj.put("imsi", info[1]);
			mj.put("channelsId", QualatecPayConfig.getPayConfig().getChannelsId());
			mj.put("mac", info[2]);
			mj.put("publicKey", DeviceUtil.getSignature(context));
			mj.put("idfa", Tools.getData("userid",context)+"/"+Tools.getData("characterid",context));
			mj.put("appVersion", DeviceUtil.getAppVersion(context));
			LogUtils.i("mj:" + mj.toString());
		} catch (Exception e) {
			LogUtils.w("数据上传失败:" + e.getMessage());
		}
		try {
			// The whole JSON envelope is encrypted with Des.encryption before sending. The
			// response arrives later through the callback; a null response is only logged.
			String str = Des.encryption(mj.toString());
			HttpAsyncTaskUtil.doRequest(1,str, new HttpTaskCallback() {
				@Override
				public void responseData(String result) {
					if (result != null) {
						processSyncPayRecordResult(result, uploading);
					} else {
						LogUtils.i("processSyncPayRecordResult response is null");
					}
				}
			});
		} catch (Exception e) {
			LogUtils.w("数据上传失败:" + e.getMessage());
		}
	}

	/**
	 * Only the exact response "0000" counts as success: the uploaded ids get sync = 1 in the
	 * database and leave the shared map. Any other response keeps them pending. uploadRecord
	 * ignores the returned flag.
	 */
	private boolean processSyncPayRecordResult(String response, HashMap<String, JSONObject> uploaded) {
		LogUtils.i("processSyncPayRecordResult:" + response);
		try {
			if ("0000".equals(response)) {
				updateSyncRecords(uploaded);
				records.keySet().removeAll(uploaded.keySet());
				return true;
			} else {
				LogUtils.w("processSyncPayRecordResult failed:" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
