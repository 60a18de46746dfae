/*
 * Calls SGAppUtils' static helpers inside a running game and checks their results and engine
 * calls. The set-up waits for the start's login to reach the engine and then clears the log, so
 * each test sees only the calls it makes itself. Phone, permission, connectivity and
 * external-storage state are set through Robolectric shadows before the helpers read them. Files
 * are written into the game's files directory, plus one fixed external path that is cleaned up in
 * finally.
 */
package org.cocos2dx.exten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixderia.slithersg.redpack.HelloLua;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.TestGame;

@RunWith(RobolectricTestRunner.class)
public class SGAppUtilsTest {

	private HelloLua game;

	@Before
	public void start() {
		// The first clear drops calls left by an earlier game; the clear after the login wait
		// drops the start's own calls.
		Cocos2dxEngine.clear();
		game = TestGame.startGame();
		// The start's channel login reaches the game first.
		TestGame.idleUntil(() -> !Cocos2dxEngine.calls().isEmpty(), 10000);
		Cocos2dxEngine.clear();
	}

	/**
	 * Writes a blank side-by-side ARGB PNG into the game's files directory and returns the file.
	 */
	private File png(String name, int side) throws Exception {
		File file = new File(game.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void qiniuUploadEndsInItsFailureBranch() throws Exception {
		// An invalid token ends in an "Upload Fail" log line and sends nothing to the engine.
		SGAppUtils.qcUploadPic(png("up.png", 4).getPath(), "up.png", "not-a-token");
		assertTrue(ShadowLog.getLogsForTag("qiniu").stream().anyMatch(l -> l.msg.startsWith("Upload Fail")));
		assertTrue(Cocos2dxEngine.calls().isEmpty());
	}

	@Test
	public void deviceAppAndNetworkInfo() {
		assertEquals("1.0", SGAppUtils.getVersion());
		// getVersion also sends nativeGetNotchScreen(false), which is the only engine call so far.
		assertEquals("[nativeGetNotchScreen(false)]", Cocos2dxEngine.calls().toString());
		assertEquals("1", SGAppUtils.getVersionCode());
		assertEquals("ixderia", SGAppUtils.getChannel());
		assertEquals("sg", SGAppUtils.getSP());
		// The fallback argument is returned as spelled, "unknow".
		assertEquals("slithersg", SGAppUtils.getMetaDataByName("SG_APPKEY", "unknow"));
		assertEquals("unknow", SGAppUtils.command("getMetaData", "NO_SUCH_KEY"));
		// The permission is granted first so that the phone reads below are allowed.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = game.getSystemService(TelephonyManager.class);
		shadowOf(phone).setSubscriberId("460011234");
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSimSerialNumber("8986000");
		shadowOf(phone).setLine1Number("13800000000");
		assertEquals(2, SGAppUtils.getCarrier());
		assertEquals("860000000000001", SGAppUtils.getDeviceImei());
		// getDeviceImsi returns the value set as the SIM serial, not the subscriber id.
		assertEquals("8986000", SGAppUtils.getDeviceImsi());
		assertEquals("13800000000", SGAppUtils.getDevicePhone());
		assertEquals("", SGAppUtils.getDeviceMacAddress());
		// The pattern accepts either an empty string or dotted digits.
		assertTrue(SGAppUtils.getDeviceHostIp().matches("|[0-9.]+"));
		assertTrue(SGAppUtils.getSDPath().length() > 1);
		// getUUID is new on every call, while getDeviceId stays stable and non-empty.
		assertNotEquals(SGAppUtils.getUUID(), SGAppUtils.getUUID());
		assertEquals(SGAppUtils.getDeviceId(), SGAppUtils.getDeviceId());
		assertFalse(SGAppUtils.getDeviceId().isEmpty());

		ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		assertTrue(SGAppUtils.isNetWorkAvilable());
		assertTrue(SGAppUtils.isWifiConnected());
		// Network types: wifi gives 1, mobile with extra info gives 3, mobile without it gives 2,
		// and no active network gives -1.
		assertEquals(1, SGAppUtils.GetNetype());
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(mobile).setExtraInfo("CMNET");
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		assertTrue(SGAppUtils.isMobileConnected());
		assertEquals(3, SGAppUtils.GetNetype());
		shadowOf(mobile).setExtraInfo(null);
		assertEquals(2, SGAppUtils.GetNetype());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(-1, SGAppUtils.GetNetype());
	}

	@Test
	public void commandJsonKeyAndFiles() throws Exception {
		// lualog returns its argument prefixed with "lualog"; an unknown command throws
		// IllegalArgumentException.
		assertEquals("lualoghi", SGAppUtils.command("lualog", "hi"));
		assertEquals("sg", SGAppUtils.command("getMetaData", "PS_SP"));
		assertEquals("1", SGAppUtils.command("buildCode", ""));
		assertThrows(IllegalArgumentException.class, () -> SGAppUtils.command("nope", ""));
		assertEquals("k1", SGAppUtils.parseJSONKey("{\"info\":{\"authkey\":\"k1\"}}"));
		// Malformed JSON returns this message instead of throwing.
		assertEquals("key is empty!", SGAppUtils.parseJSONKey("{\"info\":1"));

		// External storage must be mounted, or nothing can be copied into the external cache
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File image = png("share.png", 8);
		String cached = SGAppUtils.getCacheFile(game, image.getPath());
		// The copy keeps the file name under getExternalCacheDir and has the same length as the
		// source.
		assertEquals(new File(game.getExternalCacheDir(), "share.png").getPath(), cached);
		assertTrue(Files.readAllBytes(image.toPath()).length > 0);
		assertEquals(image.length(), new File(cached).length());
		assertEquals("", SGAppUtils.getCacheFile(game, ""));
		// An empty path and a missing file both give "", and no file is created.
		assertEquals("", SGAppUtils.getCacheFile(game, "/no/such/gone.png"));
		assertFalse(new File(game.getExternalCacheDir(), "gone.png").exists());

		String copy = SGAppUtils.getcopyImage(image.getPath());
		try {
			// The copy goes to a fixed /sdcard/slithersg path; finally removes the file and then
			// its directories, innermost first.
			assertEquals("/sdcard/slithersg/share.png", copy);
			assertEquals(8, BitmapFactory.decodeFile(copy).getWidth());
		} finally {
			new File("/sdcard/slithersg/share.png").delete();
			new File("/sdcard/slithersg").delete();
			new File("/sdcard").delete();
		}
	}

	@Test
	public void umengEventsQrImageAndHostNames() throws Exception {
		// The uMeng event calls are only expected not to throw.
		SGAppUtils.uMengEvent("open");
		SGAppUtils.uMengBeginEvent("battle");
		SGAppUtils.uMengPlayTimeEvent("battle", "30");
		SGAppUtils.uMengEndEvent("battle");

		// The size is passed as the string "200", and the id "42" names the output file
		// qrcode_42.png.
		SGAppUtils.createQRImageFun("http://127.0.0.1/u/42", "200", "42");
		Bitmap qr = BitmapFactory.decodeFile(new File(game.getFilesDir(), "qrcode_42.png").getPath());
		assertEquals(200, qr.getWidth());
		int[] pixels = new int[200 * 200];
		qr.getPixels(pixels, 0, 200, 0, 0, 200, 200);
		// Decoding the saved pixels back with QRCodeReader must give the encoded text.
		assertEquals("http://127.0.0.1/u/42", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)))).getText());

		assertEquals("127.0.0.1", SGAppUtils.getIpWithHostName("localhost"));
		// An unresolvable host must not resolve to loopback.
		assertNotEquals("127.0.0.1", SGAppUtils.getIpWithHostName("no-such-host.invalid"));
	}
}
