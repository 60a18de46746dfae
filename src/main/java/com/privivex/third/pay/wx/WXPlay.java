/*
 * Runs a WeChat app payment in two stages. pay() asks the pay server for a prepaid order on a
 * background thread, stores the returned order fields on the instance and posts message 0 to
 * mHandler. The handler then fills a PayReq from those fields and sends it through the WeChat API.
 * Each server-stage failure goes through payResult, which closes the progress dialog and reports
 * PAY_FAILED via PayUtil.
 */
package com.privivex.third.pay.wx;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.privivex.third.pay.SoulPay;
import com.privivex.third.util.Constants;
import com.privivex.third.util.HttpUtil;
import com.privivex.third.util.PayUtil;
import com.privivex.third.util.SGLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class WXPlay {
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	Activity activity = null;
	String goods = "";
	String price = "";
	String mch_id = "";
	String attach = "";
	String notify_url = "";
	String appid = "";
	String prepay_id = "";
	String md5sign = "";
	String packageValue = "";
	String noncestr = "";
	String timeStamp = "";
	/**
	 * One PayReq instance is reused and overwritten on each payment.
	 */
	PayReq req;
	public final IWXAPI msgApi;
	/**
	 * Collects the sign of each request that genPayReq sends; it is only ever appended to.
	 */
	StringBuffer sb;
	Handler mHandler;

	public WXPlay(Activity activity) {
		this.activity = activity;
		msgApi = WXAPIFactory.createWXAPI(activity, null);
		req = new PayReq();
		sb = new StringBuffer();
		// The no-argument Handler binds to the looper of the thread that runs the constructor, so
		// WXPlay has to be built on a thread with a looper. genPayReq then runs on that thread,
		// not on the network thread.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 服务端下单成功，发起微信支付
					genPayReq();
					break;
				}
			}
		};
	}

	public void pay(final String userId, final String gameOrder,
			final String goods, final String extra, final String price) {
		// Only goods is kept on the instance; price and the other arguments are captured by the
		// worker's closure.
		this.goods = goods;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The dialog is dismissed here and again in the finally block once a non-empty
				// reply has been handled.
				PayUtil.dissmissDialogRunUI();
				HashMap<String, String> msg = new HashMap<String, String>();
				msg.put("attach", gameOrder);
				msg.put("price", price);
				msg.put("appkey", Constants.APPKEY);
				msg.put("goods", goods);
				msg.put("ucmid", userId);
				msg.put("mid", userId);
				msg.put("imei", DeviceUtil.getIMEI(activity));
				msg.put("channel", PayUtil.channel);
				msg.put("serverName", PayUtil.serverName);
				String packageName = "";
				try {
					packageName = activity.getPackageName();
				} catch (Exception e) {
				}
				msg.put("packageName", packageName);
				// This is a blocking HTTP call; a null or empty reply is treated as a failed order
				// below.
				String wxdata = HttpUtil.getRequestDes(msg,
						SoulPay.getWXPAYurl());
				SGLog.i("wxpay", "request:" + SoulPay.getWXPAYurl());
				SGLog.i("wxpay", "wxdata:" + wxdata);
				if (wxdata != null && wxdata.length() != 0) {
					JSONObject jobj;
					try {
						jobj = new JSONObject(wxdata);
						// getJsonValue returns an empty string for a missing key, so code is never
						// null here and a missing code counts as failure.
						String code = getJsonValue(jobj, "code");
						if (code.equals("1")) {
							mch_id = getJsonValue(jobj, "mch_id");
							attach = getJsonValue(jobj, "attach");
							notify_url = getJsonValue(jobj, "notify_url");
							appid = getJsonValue(jobj, "appid");
							prepay_id = getJsonValue(jobj, "prepay_id");
							md5sign = getJsonValue(jobj, "sign");
							noncestr = getJsonValue(jobj, "noncestr");
							timeStamp = getJsonValue(jobj, "timestamp");
							// A non-empty appid from the server replaces the global
							// Constants.APP_ID.
							if (appid != null && appid.length() > 0) {
								Constants.APP_ID = appid;
							}
							// The message is posted only after every order field is written, so
							// the handler reads a complete set.
							mHandler.sendEmptyMessage(0);
						} else {
							SGLog.i("wxpay", "get order by wx fail!");
							payResult(PayUtil.PAY_FAILED, goods, price);
						}
					} catch (JSONException e) {
						// This path reports PayUtil's stored goods and price instead of this
						// call's arguments.
						payResult(PayUtil.PAY_FAILED, PayUtil.getGoods(), PayUtil.getPrice());
						e.printStackTrace();
					} finally {
						PayUtil.dissmissDialogRunUI();
					}
				} else {
					SGLog.i("wxpay", "get order fail!");
					payResult(PayUtil.PAY_FAILED, goods, price);
				}
			}
		}).start();
	}

	/**
	 * JSONObject.getString throws on a missing key; the exception is caught and "" is returned in
	 * its place.
	 */
	public static String getJsonValue(JSONObject j, String key) {
		String value = "";
		try {
			value = j.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Builds a flat string of the form <xml><name>value</name>...</xml>, keeping the order of the
	 * list.
	 */
	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");

			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");

		return sb.toString();
	}

	/**
	 * Flattens one level of XML into a map from tag to text, skipping the root xml tag; for
	 * <xml><a>1</a></xml> the result is {a=1}. nextText throws on a child element, and any
	 * exception is logged and gives null.
	 */
	public Map<String, String> decodeXml(String content) {

		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					if ("xml".equals(nodeName) == false) {
						xml.put(nodeName, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}

			return xml;
		} catch (Exception e) {
			Log.e("orion", e.toString());
		}
		return null;

	}

	/**
	 * Passes the decimal text of a random integer from 0 to 9999 to MD5.getMessageDigest.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	/**
	 * Seconds since the epoch; the integer division drops the milliseconds.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Built the same way as genNonceStr.
	 */
	private String genOutTradNo() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	/**
	 * 生成订单支付所需的Req对象
	 */
	private void genPayReq() {
		req.appId = appid;
		req.partnerId = mch_id;
		req.prepayId = prepay_id;
		// The package value is fixed; every other field comes straight from the server reply that
		// pay() stored.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = noncestr;
		req.timeStamp = timeStamp;
		req.sign = md5sign;
		sb.append("sign\n" + req.sign + "\n\n");
		// Registers the appid the server returned before sending, so the request goes out under
		// the same appid as the order.
		msgApi.registerApp(appid);
		msgApi.sendReq(req);
		// The pay result arrives in WXPayEntryActivity.
	}

	/**
	 * Every call in this class passes PAY_FAILED, and only on failure paths.
	 */
	private void payResult(int payResult, String productName,
			String productPrice) {
		PayUtil.dissmissDialogRunUI();
		PayUtil.PayResult(payResult, productName, productPrice);
	}

}
