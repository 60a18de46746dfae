/*
 * Shared string constants: the log tag, the keys used in analytics event maps, and two parallel
 * sets of event names. One set is in snake case and the other in camel case.
 */
package sdk.ggs.s;

/**
 * Log tag, analytics event names and the keys of their event maps.
 */
public class AnalyseConstant {

	public static final String SGADSLOGTAG = "SGAds";

	public static final String ADS_NETTYPE = "ads_nettype";
	public static final String ADS_TYPENAME = "ads_typename";
	public static final String SENCES_NAME = "sences_name";

	public static final String PLAY_ADS_BEGIN = "play_ads_begin";
	public static final String SHOW_ADS = "show_ads";
	public static final String SHOW_ADS_SUCCESS = "show_ads_success";
	public static final String PLAY_ADS_FAIL = "play_ads_fail";
	public static final String CLOSE_ADS = "close_ads";
	public static final String CLICK_ADS = "click_ads";

	/**
	 * These camel-case names are the ones passed as umengEvent to SGAdsProxy.reportAnalyse, each
	 * matching the snake-case name listed above it in the same order.
	 */
	public static final String UMENG_PLAYADSBEGIN = "playAdsBegin";
	public static final String UEMNG_SHOWADS = "showAds";
	public static final String UMENG_PLAYADSSUCCESS = "playAdsSuccess";
	public static final String UMENG_PLAYADSFAIL = "playAdsFail";
	public static final String UMENG_CLOSEADS = "closeAds";
	public static final String UMENG_CLICKADS = "clickAds";
}
