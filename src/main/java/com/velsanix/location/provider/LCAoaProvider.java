/*
 * Gets a user id from an HTTP endpoint, using a random number as the key, and advertises it over
 * BLE as 16-bit service UUIDs with a checksum. Once advertising starts, it opens a WebSocket and
 * republishes each position message to the registered handlers as a DXLocation. init() must run
 * first, because it caches the adapter, the advertiser and the battery manager. start() then sets
 * power and mode, requests the id through postSeriesId and creates advertiseCallback, whose
 * onStartSuccess calls connectSocket. userId, mac and advertiseCallback are shared state: reStart,
 * stopAdvertiser and the polling runnable use them to stop or rebuild the advertisement.
 */
package com.velsanix.location.provider;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.DownloadUtils;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.location.utils.MessageHelper;
import com.velsanix.location.utils.RegexUtils;
import com.velsanix.location.utils.WebSocketClient;
import com.velsanix.location.utils.WebSocketClient.SocketClientCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * One shared instance, reached through getInstance, drives both the BLE advertisement and the
 * WebSocket session.
 */
public class LCAoaProvider extends IProvider{
	static LCAoaProvider instance;
	int mLastBLEState = BluetoothAdapter.STATE_OFF;
	long mLastLeScanCallbackTime = 0;
	/**
	 * Time of the last batch published by updateLocation; it starts at 0, so the first call
	 * publishes at once.
	 */
	long mLastUpdateTime = 0;
	/**
	 * Minimum gap between two batches published by updateLocation.
	 */
	private final int mBleReportInteval = 1000;// ms, BLE的迭代时间
	private final int mBleCheckInterval = 3000;// ms, BLE扫描的固定时间间隔
	BluetoothManager manager;
	BluetoothAdapter adapter;
	BluetoothLeAdvertiser advertiser;
	AdvertiseCallback advertiseCallback;
	/**
	 * start() replaces this with a random decimal 0–9999, which is sent as the openid query value.
	 */
	String mac="1234";
	private static final int MANUFACTURER_ID = 2421;

	/**
	 * Parsed as hex from the initial mac at construction; later changes to mac do not update it.
	 */
	short id = (short) Integer.parseInt(mac, 16);// ID
	byte alarm = 0x00;// 告警
	byte isStatic = 0x01;// 静止/运动，默认为静止
	/**
	 * txPower and mode are set in start() and read when postSeriesId builds the AdvertiseSettings.
	 */
	byte channel = 37; // 使用哪个通道
	byte battery;// 电量
	byte txPower;// 发射功率
	byte mode;// 发射模式

	Intent AoaScanIntent;

	byte[] bytes;

	BatteryManager batteryManager;

	/**
	 * Handler() binds to the Looper of the thread that constructs the provider, so the runnable
	 * runs on that thread.
	 */
	public Handler handler = new Handler();
	// 每5秒检查一次socket，已关闭则重新开始广播
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Only a non-null client that reports closed triggers reStart; once posted, the
			// runnable reposts itself every 5000 ms until it is removed from handler.
			if(WebSocketClient.webSocketClient!=null&&WebSocketClient.webSocketClient.isClosed()){
				LCAoaProvider.getInstance().reStart();
			}
			handler.postDelayed(runnable, 5000);
		}
	};

	/**
	 * Parses each argument as hex, sums them and keeps the low byte as unpadded lowercase hex.
	 * With H6 "00" and H7 "7b": 27+3+0+1+0+0+123 = 154, giving "9a"; sums whose low byte is under
	 * 0x10 give one digit.
	 */
	final String checksumFunc(String H1, String H2, String H3, String H4, String H5, String H6, String H7){
		int check1 = Integer.parseInt(H1, 16);
		int check2 = Integer.parseInt(H2, 16);
		int check3 = Integer.parseInt(H3, 16);
		int check4 = Integer.parseInt(H4, 16);
		int check5 = Integer.parseInt(H5, 16);
		int check6 = Integer.parseInt(H6, 16);
		int check7 = Integer.parseInt(H7, 16);
		// 对 int sum 进行处理
		String checksum = Integer.toHexString(((check1+check2+check3+check4+check5+check6+check7) & 0XFF));
		return checksum;
	}

	protected LCAoaProvider() {
	}

	/**
	 * Creates the instance lazily, inside a class-level lock, the first time it is asked for.
	 */
	public static LCAoaProvider getInstance() {
		if (instance == null) {
			synchronized (LCAoaProvider.class) {
				if (instance == null) {
					instance = new LCAoaProvider();
				}
			}
		}
		return instance;
	}

	@Override
	public synchronized int init(Context context) {
		mContext = context;
		manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			advertiser = adapter.getBluetoothLeAdvertiser();
		}
		batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
		return 0;
	}
	/**
	 * 判断mac地址是否有效
	 */
	public boolean isMacAddressValid(String mac){
		if(TextUtils.isEmpty(mac))
			return false;
		if (mac.length() != 8 && mac.length() != 12)
			return false;

		boolean isHex = RegexUtils.isHex(mac);
		return isHex;
	}


//	请求openId接口
	public void postSeriesId(String mac){
		Map<String, String> params = new HashMap<String, String>();
		String url1 = "https://position.example/aoa-position/user/add?openid="+mac;
		// Bound to the calling thread's Looper, so the response is handled on that thread.
		Handler h1 =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only a reply with success true replaces userId; any other reply, or unparsable
				// JSON, is logged and leaves userId unchanged with nothing advertised.
				if(msg.what == SystemConfig.DATA_DOWNLOAD_OK){
					Bundle b = msg.getData();
					String result = b.getString("result");
					//	保存用户userId
					try {
						JSONObject j=new JSONObject(result);
						boolean success = j.getBoolean("success");
						if(success){
							userId = j.getString("result");
						} else {
							AppConfig.LogResultForTXT(mContext,"请求userId接口失败success:false");
							return;
						}
					} catch (JSONException e) {
						AppConfig.LogResultForTXT(mContext,"解析userid e: "+e);
						return;
					}

					// 开启广播
					String seriesId = Integer.toHexString(Integer.parseInt(userId));
					try {
						while (seriesId.length() < 4) {
							seriesId = "0" + seriesId;
						}
						String H6 = seriesId.substring(0, 2);
						String H7 = seriesId.substring(2, 4);
						// "H1": "1B", "H2": "03", "H3": "00", "H4":"01", "H5":"00",
						String checkSum = checksumFunc("1B", "03", "00", "01", "00", H6, H7);
						String uuid6 = H6 + "00";
						String uuid7 = checkSum + H7;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							// Connectable, with no timeout, so advertising lasts until
							// stopAdvertising is called.
							AdvertiseSettings settings = new AdvertiseSettings.Builder()
									.setConnectable(true)
									.setTimeout(0)
									.setAdvertiseMode(mode)
									.setTxPowerLevel(txPower)
									.build();

							final Activity mContext1 = (Activity) mContext;

							// Tries again to obtain the advertiser; when the adapter is off, a
							// toast is posted on the UI thread first.
							if (advertiser == null) {
								if (adapter == null || !adapter.isEnabled()) {
									if (mContext1 != null) {
										mContext1.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												AppConfig.LogResultForTXT(mContext1,"设备不支持蓝牙或蓝牙未启用");
												Toast.makeText(mContext1, "BLE not open", Toast.LENGTH_SHORT).show();
											}
										});
									}
								}
								advertiser = adapter.getBluetoothLeAdvertiser();
							}
							// 如果还是空,表示不可用
							if (advertiser == null) {
								if (mContext1 != null) {
									mContext1.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											AppConfig.LogResultForTXT(mContext1,"aoa Advertising error");
											Toast.makeText(mContext1, "aoa Advertising error", Toast.LENGTH_SHORT).show();
										}
									});
								}
								return;
							} else {
								// On success, advertiseCallback opens the WebSocket, so the socket
								// exists only after the advertisement does.
								advertiser.startAdvertising(settings, createAdvertiseData("0100", uuid6, uuid7), advertiseCallback);
							}

						}

					} catch (Exception e) {
						// Logged, then rethrown, which stops the handler thread's message dispatch
						// with an exception.
						AppConfig.LogResultForTXT(mContext,"StartBLE广播 e: "+e);
						throw new RuntimeException(e);
					}
				}else{
					final Activity mContext2 = (Activity) mContext;
					mContext2.runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
					// Any result other than DATA_DOWNLOAD_OK is logged with its what code, and
					// nothing is advertised.
					AppConfig.LogResultForTXT(mContext,"请求userId接口失败what:"+msg.what);
				}
			}
		};
		DownloadUtils.httpPost(h1,url1,params,"UTF-8");
	}

	/**
	 * WebSocket连接
	 */

	public  void  connectSocket() {
		// Connects on a new thread. The URL includes the current userId, which the HTTP handler
		// has already set by the time onStartSuccess calls this.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Activity activity = (Activity) mContext;
				try {
					WebSocketClient.connect("wss://position.example/aoa-position/websocket/position/"+userId, new SocketClientCallback() {
						@Override
						public void receiveServerMsg(String message) {
							// Handles only messages whose type is "position". It builds a
							// DXLocation with source 5, the server timestamp and the local receipt
							// time, and publishes it with code 1203; parse errors are logged and
							// the message is dropped.
							String bdid;
							String floorId;
							JSONObject postJson;
							try {
								postJson = new JSONObject(message);
								String type = postJson.getString("type");
								if (type.equals("position")) {
									String dataJson = postJson.getString("data");
									JSONObject jsonData = new JSONObject(dataJson);
									double longitude = jsonData.getDouble("longitude");
									double latitude = jsonData.getDouble("latitude");
									floorId = jsonData.getString("floorId");
									bdid = jsonData.getString("bdid");
									long timestamp = jsonData.getLong("timestamp");
									DXLocation location = new DXLocation();
									location.setBDID(bdid);
									location.setLatitude(latitude);
									location.setLongitude(longitude);
									location.setFloorId(floorId);
									location.setSource(5);
									location.timestamp = timestamp;
									location.mLastBleUpateTimeStamp = System.currentTimeMillis();
									MessageHelper.publishMessage(mOutterHandlers, 1203, location);
								}
							} catch (Exception e) {
								AppConfig.LogResultForTXT(mContext,"蓝牙广播 e:"+e);
							}
						}
					},mContext);
				} catch (Exception e) {
					// Connection failures appear as a toast on the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "socket:"+String.valueOf(e), Toast.LENGTH_SHORT).show();
						}
					});
					Log.d("WebSocketClient", "onError");
				}
			}
		});
		thread.start();
	}


	/**
	 * Returns length characters, each drawn uniformly from the 16 lowercase hex digits.
	 */
	private String hexRandom(int length) {
		char[] chars = "0123456789abcdef".toCharArray();
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			char c = chars[random.nextInt(chars.length)];
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * addUuidString joins headUuid, a four-digit part and this suffix into a full UUID, for
	 * example "0100" becomes "00000100-0000-1000-8000-00805f9b34fb".
	 */
	String testUuid = "-0000-1000-8000-00805f9b34fb";
	String headUuid = "0000";
	/**
	 * Default value until the server replies with a user id.
	 */
	String userId = "123";
	/**
	 * Buffer of strings waiting for updateLocation's next publish.
	 */
	private List<String> locationMsg = new ArrayList<>();
	private List<Byte> aoaTone_37 = new ArrayList<>(Arrays.asList((byte) 0x53, (byte) 0x33, (byte) 0xD8, (byte) 0xBA, (byte) 0x98, (byte) 0x08, (byte) 0x24, (byte) 0xCB, (byte) 0x3B, (byte) 0xFC, (byte) 0x71, (byte) 0xA3, (byte) 0xF4, (byte) 0x55, (byte) 0x68, (byte) 0xCF, (byte) 0xA9, (byte) 0x19));
	private List<Byte> aoaTone_38 = new ArrayList<>(Arrays.asList((byte) 0xEF, (byte) 0xF0, (byte) 0xC7, (byte) 0x8D, (byte) 0xD2, (byte) 0x57, (byte) 0xA1, (byte) 0x3D, (byte) 0xA7, (byte) 0x66, (byte) 0xB0, (byte) 0x75, (byte) 0x31, (byte) 0x11, (byte) 0x48, (byte) 0x96, (byte) 0x77, (byte) 0xF8));
	private List<Byte> aoaTone_39 = new ArrayList<>(Arrays.asList((byte) 0x7B, (byte) 0x4E, (byte) 0xCD, (byte) 0x60, (byte) 0xEB, (byte) 0x62, (byte) 0x22, (byte) 0x90, (byte) 0x2C, (byte) 0xEF, (byte) 0xF0, (byte) 0xC7, (byte) 0x8D, (byte) 0xD2, (byte) 0x57, (byte) 0xA1, (byte) 0x3D, (byte) 0xA7));

	/**
	 * Puts the three call-specific 16-bit values first, in argument order, then ten fixed ones,
	 * each expanded by addUuidString; every argument must be four hex digits.
	 */
	public AdvertiseData createAdvertiseData(String dip_str, String seriesId1, String seriesId2) {
		AdvertiseData advertiseData = new AdvertiseData.Builder()
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString(dip_str))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString(seriesId1))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString(seriesId2))))

				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("bd50"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("b184"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("9f32"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("9d14"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("6fdd"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("10d3"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("380f"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("2d72"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("5ea8"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("58c2"))))
				.build();
		return advertiseData;
	}


	public String addUuidString(String s) {
		return headUuid + s + testUuid;
	}

	/**
	 * Same fixed tail as createAdvertiseData, but without the leading dip_str entry.
	 */
	public AdvertiseData getServiceData(String seriesId1, String seriesId2) {
		AdvertiseData advertiseData = new AdvertiseData.Builder()
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString(seriesId1))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString(seriesId2))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("bd50"))))

				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("b184"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("9f32"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("9d14"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("6fdd"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("10d3"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("380f"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("2d72"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("5ea8"))))
				.addServiceUuid(new ParcelUuid(UUID.fromString(addUuidString("58c2"))))
				.build();
		return advertiseData;
	}


	/**
	 * Stops the current advertisement, then repeats the whole id request with the same mac;
	 * success re-advertises and, through the callback, reconnects the socket.
	 */
	public void reStart(){
		if (advertiseCallback!=null){
			advertiser.stopAdvertising(advertiseCallback);
		}
		postSeriesId(mac);
	}

	@Override
	public void registerListener(Handler handler) {
		super.registerListener(handler);
	}

	public void setTxPower(byte txPower) {
		this.txPower = txPower;
	}

	@Override
	public int start() {
		// Battery capacity is a percentage divided by 10, for example 87 becomes 8. If the adapter
		// is disabled, it is enabled before the id is requested.
		mIsListening = true;
		mac = String.valueOf(new Random().nextInt(10000));
		txPower = AdvertiseSettings.ADVERTISE_TX_POWER_HIGH;

		mode = AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY;
		battery = (byte) (batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) / 10);
		if (!adapter.isEnabled()) {
			adapter.enable();
		}
		postSeriesId(mac);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			advertiseCallback = new AdvertiseCallback() {
				@Override
				public void onStartFailure(int errorCode) {
					super.onStartFailure(errorCode);
				}

				@Override
				public void onStartSuccess(AdvertiseSettings settingsInEffect) {
					super.onStartSuccess(settingsInEffect);
					// start() always sets mac from an int, so it is never empty here and every
					// successful start connects.
					if(!mac.equals(""))
						connectSocket();
				}
			};
		}
		return 0;
	}
	/**
	 * Stops the advertisement, if one was started through start(), and closes the WebSocket.
	 */
	public void stopAdvertiser(){
		if (advertiseCallback!=null){
			advertiser.stopAdvertising(advertiseCallback);
		}

		WebSocketClient.Close();
	}

	@Override
	public void unregisterListener(Handler handler) {
		super.unregisterListener(handler);
	}

	/**
	 * Buffers every string but publishes a copy with code 1202 at most once per 1000 ms. For
	 * example, with a at 0, b at 400 and c at 1100, [a] goes out first, then [b, c]; the copy
	 * matters because the buffer is cleared right after.
	 */
	public void updateLocation(String test){
		locationMsg.add(test);
		long curTim = System.currentTimeMillis();
		if (curTim - mLastUpdateTime < mBleReportInteval)
			return;
		List<String> data = new ArrayList<>();
		MessageHelper.publishMessage(mOutterHandlers, 1202, new ArrayList<>(locationMsg));
		mLastUpdateTime = curTim;
		locationMsg.clear();
	}
}
