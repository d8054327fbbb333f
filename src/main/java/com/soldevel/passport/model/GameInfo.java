/*
 * Maps numeric app id strings to per-game settings: analytics and partner keys, a default fuid,
 * store product ids, and on/off feature flags. Every method is static. All but getRatingKo and
 * isMultilanguage work only from their arguments and literals; those two also read the model that
 * PassportHelper.model(CometOptions.appActivity) returns. Each lookup is a chain of exact,
 * case-sensitive String.equals tests in which the first matching branch decides. An unmatched id
 * gives an empty string, a null array, false or the unchanged input, depending on the method. The
 * methods share no fields, so they can be called in any order.
 */
package com.soldevel.passport.model;

public class GameInfo {
	/**
	 * 谷歌统计注册
	 * m_appid-apiId
	 *
	 */
	public static String getGaTrackingId(String m_appid) {
		// Starts empty so an unknown id returns "" rather than null. m_appid must be non-null
		// because equals is invoked on it, so a null id throws NullPointerException before any
		// branch is tested.
		String gaCode = "";
		// Matching is exact: " 151616" or "151616 " would fall through to the empty result.
		// Several ids share one tracking id. For example "251016" and "251018" both yield
		// YOUR_GA_TRACKING_ID_2, and "651018", "651019" and "651020" all yield
		// YOUR_GA_TRACKING_ID_6, so changing one of those values affects every id that points at
		// it.
		if (m_appid.equals("151616"))//hhol_android2m
			gaCode = "YOUR_GA_TRACKING_ID_1";
		else if(m_appid.equals("251016"))//awesome_autobattlem
			gaCode = "YOUR_GA_TRACKING_ID_2";
		else if(m_appid.equals("251018"))//magic_autobattlem
			gaCode = "YOUR_GA_TRACKING_ID_2";
		else if(m_appid.equals("153014"))// aoshi_google_new
			gaCode = "YOUR_GA_TRACKING_ID_3";
		else if(m_appid.equals("651014"))// android_sk_ttgj
			gaCode = "YOUR_GA_TRACKING_ID_4";
		else if(m_appid.equals("651015"))// android_nhn_ttgj
			gaCode = "YOUR_GA_TRACKING_ID_5";
		else if(m_appid.equals("651018"))// android_247orig
			gaCode = "YOUR_GA_TRACKING_ID_6";
		else if(m_appid.equals("651019"))// android_247orig_naver
			gaCode = "YOUR_GA_TRACKING_ID_6";
		else if(m_appid.equals("651020"))// android_247orig_sk
			gaCode = "YOUR_GA_TRACKING_ID_6";
		else if(m_appid.equals("655316"))// android_ko_gqdz2
			gaCode = "YOUR_GA_TRACKING_ID_7";
		else if(m_appid.equals("654518"))// android_ko_rftzg
			gaCode = "YOUR_GA_TRACKING_ID_8";
		else if(m_appid.equals("656118"))// android_ko_gqhsy
			gaCode = "YOUR_GA_TRACKING_ID_9";
			// Only one variable is assigned along any path, so the result is either a configured
			// tracking id or "". Callers test for emptiness, not null.
			return gaCode;
	}
	
	/**
	 * 微信信息
	 * m_appid-apiId
	 *
	 */
	public static String[] getWXId(String m_appid) {
		// A fresh two-slot array is built on every call, so a caller that edits the returned array
		// does not affect later calls. Only slot 0 is ever written below; slot 1 is left at its
		// default null.
		String[] WX = new String[2];
		// First match wins. "351514" and "151514" reach different branches but store the same
		// value, YOUR_WECHAT_APP_ID_2, in slot 0.
		if (m_appid.equals("10000000")) {//sdklm私
			WX[0] = "YOUR_WECHAT_APP_ID_1";
		}
		else if (m_appid.equals("351514")) {//ygys_android
			WX[0] = "YOUR_WECHAT_APP_ID_2";
		}
		else if (m_appid.equals("151616")) {//hhol_android2m
			WX[0] = "YOUR_WECHAT_APP_ID_3";
		}
		else if (m_appid.equals("151514")) {//ygys_androidc
			WX[0] = "YOUR_WECHAT_APP_ID_2";
		}
		else {
			// Replacing the array with null lets callers tell "no configuration for this id" apart
			// from a configured entry, so the result must be null-checked before indexing.
			WX = null;
		}
			// Returns either the two-slot array, with only slot 0 filled, or null. A non-null
			// result always has a non-null slot 0.
			return WX;
	}
	
	/**
	 * AppsFlyer信息
	 * m_appid-apiId
	 *
	 */
	public static String geAFId(String m_appid) {
		// The local is assigned twice, and only the second assignment is ever returned.
		String afID = "";
		// No branch tests m_appid, so every id, including one never seen elsewhere in this class,
		// gets the same dev key. A null id does not throw here, unlike the other lookups, because
		// the argument is never dereferenced.
		afID = "YOUR_APPSFLYER_DEV_KEY";
		// Always non-empty. Callers cannot use an empty result to detect an unconfigured game, as
		// they can with getGaTrackingId or getTyrant.
		return afID;
	}
	
	/**
	 * Tyrant 打点
	 * m_appid-apiId
	 *
	 */
	public static String getTyrant(String m_appid) {
		// Empty default, so any id missing from the chain below returns "" rather than null. As in
		// every lookup here, a null id throws NullPointerException on the first equals call.
		String TyrantStr = "";
		// Exact-match chain; the first true condition sets the key and skips the rest. Several
		// branches accept a group of ids joined with ||. For example "153417" fails every test
		// until the dnsg group (153414, 153416, 153417, 153418, 153419) and yields
		// YOUR_TYRANT_KEY_17. The same key is also returned for 653414, 653416, 653417, 653418 and
		// 653419 through separate branches. Insert a new id in a branch that already exists only
		// if it should share that key.
		if (m_appid.equals("10000000")) //jtlmmm私
			TyrantStr = "YOUR_TYRANT_KEY_1";
		else if (m_appid.equals("153614"))//dtlm_android
			TyrantStr = "YOUR_TYRANT_KEY_1";
		else if (m_appid.equals("150316"))//sgmjz_andhk
			TyrantStr = "YOUR_TYRANT_KEY_2";
		else if (m_appid.equals("154014"))//android_tkdz台港
			TyrantStr = "YOUR_TYRANT_KEY_3";
		else if (m_appid.equals("154114"))//android_xjlx
			TyrantStr = "YOUR_TYRANT_KEY_4";
		else if (m_appid.equals("653914"))//android_ko_gtqz
			TyrantStr = "YOUR_TYRANT_KEY_5";
		else if (m_appid.equals("154214"))//android_bgzg
			TyrantStr = "YOUR_TYRANT_KEY_6";
		else if (m_appid.equals("153514") || m_appid.equals("153515")
				|| m_appid.equals("153516"))//android_ademx
			TyrantStr = "YOUR_TYRANT_KEY_7";
		else if (m_appid.equals("650314") || m_appid.equals("650315")
				|| m_appid.equals("650316") || m_appid.equals("650317"))//android_ko_sgmjz
			TyrantStr = "YOUR_TYRANT_KEY_8";
		else if (m_appid.equals("150019"))//android_tw_sgzsaga
			TyrantStr = "YOUR_TYRANT_KEY_9";
		else if (m_appid.equals("151617"))//zxjz_android
			TyrantStr = "YOUR_TYRANT_KEY_10";
		else if (m_appid.equals("154414"))//android_tw_nbaftx-台港
			TyrantStr = "YOUR_TYRANT_KEY_11";
		else if (m_appid.equals("154514"))//android_tw_sgxz
			TyrantStr = "YOUR_TYRANT_KEY_12";
		else if (m_appid.equals("654214"))//android_ko_bgzg
			TyrantStr = "YOUR_TYRANT_KEY_13";
		else if (m_appid.equals("154116"))//android_gp_xjlx
			TyrantStr = "YOUR_TYRANT_KEY_4";
		else if (m_appid.equals("154614"))//android_tw_kssg
			TyrantStr = "YOUR_TYRANT_KEY_14";
		else if (m_appid.equals("154216"))//txwy_tw_plsg
			TyrantStr = "YOUR_TYRANT_KEY_6";
		else if (m_appid.equals("154314"))//android_tw_ttdbl
			TyrantStr = "YOUR_TYRANT_KEY_15";
		else if (m_appid.equals("154814"))//android_tw_qmby
			TyrantStr = "YOUR_TYRANT_KEY_16";
		else if (m_appid.equals("653414"))//android_ko_mmdsg
			TyrantStr = "YOUR_TYRANT_KEY_17";
		else if (m_appid.equals("251019"))//magic_autobattlenew
			TyrantStr = "YOUR_TYRANT_KEY_18";
		else if (m_appid.equals("651017"))//android_247orig_odin
			TyrantStr = "YOUR_TYRANT_KEY_18";
		else if (m_appid.equals("154914"))//android_gp_xxd
			TyrantStr = "YOUR_TYRANT_KEY_19";
		else if (m_appid.equals("153414") || m_appid.equals("153416") || m_appid.equals("153417") || m_appid.equals("153418") || m_appid.equals("153419"))//dnsg
			TyrantStr = "YOUR_TYRANT_KEY_17";
		else if (m_appid.equals("155014"))//android_tw_yxyz
			TyrantStr = "YOUR_TYRANT_KEY_20";
		else if (m_appid.equals("154316"))//android_gp_ttdbl
			TyrantStr = "YOUR_TYRANT_KEY_15";
		else if (m_appid.equals("154416"))//android_gp_nbaftx-台港
			TyrantStr = "YOUR_TYRANT_KEY_11";
		else if (m_appid.equals("653417") || m_appid.equals("653418"))//android_sk_mmdsg
			TyrantStr = "YOUR_TYRANT_KEY_17";
		else if (m_appid.equals("653416") || m_appid.equals("653419"))//NHN
			TyrantStr = "YOUR_TYRANT_KEY_17";
		else if (m_appid.equals("553414"))//android_jp_mmdsg
			TyrantStr = "YOUR_TYRANT_KEY_21";
		else if (m_appid.equals("154916"))//android_gp_xxd
			TyrantStr = "YOUR_TYRANT_KEY_19";
		else if (m_appid.equals("155114") || m_appid.equals("155115"))//iOS,android_tw_mrbj
			TyrantStr = "YOUR_TYRANT_KEY_22";
		else if (m_appid.equals("154317"))//android_gp2_ttdbl
			TyrantStr = "YOUR_TYRANT_KEY_15";
		else if (m_appid.equals("155514") || m_appid.equals("155515"))//android_tw_hsqj
			TyrantStr = "YOUR_TYRANT_KEY_24";
		else if (m_appid.equals("155414"))//android_tw_cyxy
			TyrantStr = "YOUR_TYRANT_KEY_23";
		else if (m_appid.equals("654614") || m_appid.equals("654617") || m_appid.equals("654618"))//android_ko_kssg
			TyrantStr = "YOUR_TYRANT_KEY_25";
		else if (m_appid.equals("655314") || m_appid.equals("655312"))//android_ko_mxw2
			TyrantStr = "YOUR_TYRANT_KEY_26";
		else if (m_appid.equals("155714"))//android_tw_xwgsg
			TyrantStr = "YOUR_TYRANT_KEY_27";
		else if (m_appid.equals("654514"))//android_ko_sgxz
			TyrantStr = "YOUR_TYRANT_KEY_28";
		else if (m_appid.equals("155614"))//android_tw_tiantang
			TyrantStr = "YOUR_TYRANT_KEY_29";
		else if (m_appid.equals("155214") || m_appid.equals("155215") || m_appid.equals("155216") || m_appid.equals("155218"))//android_tw_yqqqzw
			TyrantStr = "YOUR_TYRANT_KEY_30";
		else if (m_appid.equals("155814") || m_appid.equals("155815"))//android_tw_hhzj
			TyrantStr = "YOUR_TYRANT_KEY_31";
		else if (m_appid.equals("655316"))//android_ko_gqdz2
			TyrantStr = "YOUR_TYRANT_KEY_26";
		else if (m_appid.equals("554614"))//android_jp_kssg
			TyrantStr = "YOUR_TYRANT_KEY_32";
		else if (m_appid.equals("654518"))//android_ko_rftzg
			TyrantStr = "YOUR_TYRANT_KEY_28";
		else if (m_appid.equals("955114") || m_appid.equals("955115"))//txwy_tw_symz
			TyrantStr = "YOUR_TYRANT_KEY_33";
		else if (m_appid.equals("656114") || m_appid.equals("656118"))//android_ko_gqhsy
			TyrantStr = "YOUR_TYRANT_KEY_34";
		else if (m_appid.equals("156214") || m_appid.equals("156215"))//android_tw_fhzl
			TyrantStr = "YOUR_TYRANT_KEY_35";
		else if (m_appid.equals("655117"))//android_ko_hxxj
			TyrantStr = "YOUR_TYRANT_KEY_36";
		else if (m_appid.equals("156014") || m_appid.equals("156015") || m_appid.equals("156016"))//txwy_tw_mcyz
			TyrantStr = "YOUR_TYRANT_KEY_37";
		else if (m_appid.equals("156614") || m_appid.equals("156615"))//txwy_tw_yxyy
			TyrantStr = "YOUR_TYRANT_KEY_38";
		else if (m_appid.equals("156314"))//txwy_tw_hxxj
			TyrantStr = "YOUR_TYRANT_KEY_36";
		else if (m_appid.equals("653514") || m_appid.endsWith("653518"))//android_ko_mrtz
			TyrantStr = "YOUR_TYRANT_KEY_39";
		else if (m_appid.equals("156814") || m_appid.equals("156815"))//txwy_tw_mnsw
			TyrantStr = "YOUR_TYRANT_KEY_40";
		else if (m_appid.equals("156414") || m_appid.equals("156415"))//txwy_tw_sqtm
			TyrantStr = "YOUR_TYRANT_KEY_41";
		else if (m_appid.equals("157014") || m_appid.equals("157015") || m_appid.equals("157016"))//iOS-php_tw_yxhshd_fb
			TyrantStr = "YOUR_TYRANT_KEY_42";
		else if (m_appid.equals("156514") || m_appid.equals("156515"))//android_tw_yxhshd_fb
			TyrantStr = "YOUR_TYRANT_KEY_43";
		else if (m_appid.equals("157314") || m_appid.equals("157315"))//android_tw_jlwk2-facebook
			TyrantStr = "YOUR_TYRANT_KEY_44";
		else if (m_appid.equals("156914"))//txwy_tw_jjj2
			TyrantStr = "YOUR_TYRANT_KEY_45";
		else if (m_appid.equals("157514") || m_appid.equals("157515"))//txwy_tw_jszs
			TyrantStr = "YOUR_TYRANT_KEY_46";
		else if (m_appid.equals("157614") || m_appid.equals("157618"))//txwy_tw_szjzz
			TyrantStr = "YOUR_TYRANT_KEY_47";
		else if (m_appid.equals("157714") || m_appid.equals("157715") || m_appid.equals("157718"))//android_wtsg_google  android_wtsg_cd  txwy_wtsg_google
			TyrantStr = "YOUR_TYRANT_KEY_48";
		else if (m_appid.equals("156714") || m_appid.equals("156715"))//txwy_tw_xdzx
			TyrantStr = "YOUR_TYRANT_KEY_49";
		else if (m_appid.equals("158014") || m_appid.equals("158015"))//android_tw_zjcl
			TyrantStr = "YOUR_TYRANT_KEY_50";
		else if (m_appid.equals("157914") || m_appid.equals("157915"))//android_tw_zjbs
			TyrantStr = "YOUR_TYRANT_KEY_51";
		else if (m_appid.equals("158114") || m_appid.equals("158115") || m_appid.equals("158118"))//android_php_tw_sqjhzz_fb
			TyrantStr = "YOUR_TYRANT_KEY_52";
		else if (m_appid.equals("158214") || m_appid.equals("158215"))//iOS,android_tw_mzws
			TyrantStr = "YOUR_TYRANT_KEY_53";
		// Either a configured key or "" when no branch matched. Callers that skip the tracking
		// call for unknown ids must test for emptiness.
		return TyrantStr;
	}
	
	/**
	 * unity打点
	 * m_appid-apiId
	 *
	 */
	public static String getUnityAds(String m_appid) {
		// Only four ids get a game id here. Every other id, including "10000000", which many other
		// methods treat as a test id, returns "".
		String mUnityAds = "";
		// Example: "155215" matches the second test and returns YOUR_UNITY_ADS_GAME_ID, while
		// "155218", a sibling id used in getParty, is not listed and yields "".
		if (m_appid.equals("155214") || m_appid.equals("155215") || m_appid.equals("155216") || m_appid.equals("100000001"))
			mUnityAds = "YOUR_UNITY_ADS_GAME_ID";
		// Returns the configured id or "". The same game id is shared by all four matching ids.
		return mUnityAds;
	}
	
	/**
	 * metaps
	 * m_appid-apiId
	 *
	 */
	public static String getMetaps(String m_appid) {
		// Empty default, so unmatched ids return "". The name of the local has no bearing on its
		// content, which is the value picked from the chain below.
		String combVNO = "";
		// Three ids are recognised. "154414" and "154416" share YOUR_METAPS_APP_ID_2, so editing
		// that value changes both. "10000000" has its own value.
		if (m_appid.equals("10000000"))//jtlmmm
			combVNO = "YOUR_METAPS_APP_ID_1";
		else if (m_appid.equals("154414"))//android_tw_nbaftx-台港
			combVNO = "YOUR_METAPS_APP_ID_2";
		else if (m_appid.equals("154416"))//android_gp_nbaftx-台港
			combVNO = "YOUR_METAPS_APP_ID_2";
		// Either one of the two configured values or "".
		return combVNO;
	}
	
	/**
	 * Party 配置：[0] id，[1] key，无配置时返回 null
	 * appid-gameId
	 *
	 */
	public static String[] getParty(String appid) {
		// Builds a fresh two-slot array per call: slot 0 holds the id and slot 1 the key. Each
		// matching branch below writes both slots, so a non-null result has both filled.
		String[] PartyInfo = new String[2];
		// First match wins, and ids joined with || share one pair. For example "151715" matches
		// the 151714/151715 branch and yields YOUR_PARTY_APP_ID_4 with YOUR_PARTY_APP_KEY_4. An id
		// that is checked higher up takes precedence over any later branch for the same string.
		if (appid.equals("15014")) {
			//whmj_android
			PartyInfo[0] = "YOUR_PARTY_APP_ID_1";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_1";
		}
		else if (appid.equals("150141")) {
			//whmj_andgw
			PartyInfo[0] = "YOUR_PARTY_APP_ID_1";
			// Shares the pair of the 15014 branch above, so both ids resolve to
			// YOUR_PARTY_APP_ID_1 and YOUR_PARTY_APP_KEY_1.
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_1";
		}
		else if (appid.equals("151614")) {
			//hhol_android
			PartyInfo[0] = "YOUR_PARTY_APP_ID_2";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_2";
		}
		else if (appid.equals("151814")) {
			//zsjzz_android
			PartyInfo[0] = "YOUR_PARTY_APP_ID_3";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_3";
		}
		else if (appid.equals("151714") || appid.equals("151715")) {
			//lmsh_android
			PartyInfo[0] = "YOUR_PARTY_APP_ID_4";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_4";
		}
		else if (appid.equals("151615")) {
			//hhol_txwy
			PartyInfo[0] = "YOUR_PARTY_APP_ID_2";
			// Same pair as 151614 above, while 151616 just below has its own pair. Sibling ids are
			// not assumed to share configuration unless a branch says so.
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_2";
		}
		else if (appid.equals("151616")) {
			//hhol_android2
			PartyInfo[0] = "YOUR_PARTY_APP_ID_5";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_5";
		}
		else if (appid.equals("152014") || appid.equals("152015")) {
			//lbhm_android
			PartyInfo[0] = "YOUR_PARTY_APP_ID_6";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_6";
		}
		else if (appid.equals("351514")) {
			//ygys_android
			PartyInfo[0] = "YOUR_PARTY_APP_ID_7";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_7";
		}
		else if (appid.equals("151514")) {
			//ygys_android
			PartyInfo[0] = "YOUR_PARTY_APP_ID_7";
			// Same pair as 351514 just above. The two ids are kept as separate branches but
			// resolve to identical values.
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_7";
		}
		else if (appid.equals("151914")) {
			//com.soldevel.sgcq
			PartyInfo[0] = "YOUR_PARTY_APP_ID_8";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_8";
		}
		else if (appid.equals("152214") || appid.equals("152215")) {
			//spzr_android
			PartyInfo[0] = "YOUR_PARTY_APP_ID_9";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_9";
		}
		else if (appid.equals("152314") || appid.equals("152315")) {
			//dbsg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_10";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_10";
		}
		else if (appid.equals("152414") || appid.equals("152415")) {
			//jqrdz
			PartyInfo[0] = "YOUR_PARTY_APP_ID_11";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_11";
		}
		else if (appid.equals("152714") || appid.equals("152715")) {
			//android_sxws
			PartyInfo[0] = "YOUR_PARTY_APP_ID_12";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_12";
		}
		else if (appid.equals("152716") || appid.equals("152717")) {
			//android_yjq
			PartyInfo[0] = "YOUR_PARTY_APP_ID_13";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_13";
		}
		else if (appid.equals("153114")) {
			//android_gjcs
			PartyInfo[0] = "YOUR_PARTY_APP_ID_14";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_14";
		}
		else if (appid.equals("152914")) {
			//Android_lzzg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_15";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_15";
		}
		else if (appid.equals("153314")) {
			//sszj
			PartyInfo[0] = "YOUR_PARTY_APP_ID_16";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_16";
		}
		else if (appid.equals("152016")) {
			//yhxm_android
			PartyInfo[0] = "YOUR_PARTY_APP_ID_17";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_17";
		}
		else if (appid.equals("153414")) {
			//android_dnsg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_18";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_18";
		}
		else if (appid.equals("153416")) {//beta_dnsg
			// Dnsg-related ids each have their own branch: 153414, 153416, 153417 and 153418
			// resolve to distinct pairs here, whereas getTyrant groups them under one key.
			PartyInfo[0] = "YOUR_PARTY_APP_ID_19";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_19";
		}
		else if (appid.equals("143515")) {//sgz2015_google
			PartyInfo[0] = "YOUR_PARTY_APP_ID_20";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_20";
		}
		else if (appid.equals("153514")) {//android_ademx
			PartyInfo[0] = "YOUR_PARTY_APP_ID_21";
			// Only 153514 and 153516 have branches here; 153515 falls through to null, although
			// getTyrant and getFuid both recognise it.
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_21";
		}
		else if (appid.equals("153614")) {//android_dtlm
			PartyInfo[0] = "YOUR_PARTY_APP_ID_22";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_22";
		}
		else if (appid.equals("651014")) {//android_sk_ttgj
			PartyInfo[0] = "YOUR_PARTY_APP_ID_23";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_23";
		}
		else if (appid.equals("651015")) {//android_nhn_ttgj
			PartyInfo[0] = "YOUR_PARTY_APP_ID_24";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_24";
		}
		else if (appid.equals("153714")) {//android_qmjx
			PartyInfo[0] = "YOUR_PARTY_APP_ID_25";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_25";
		}
		else if (appid.equals("153116")) {//txwy_hmdcs
			PartyInfo[0] = "YOUR_PARTY_APP_ID_26";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_26";
		}
		else if (appid.equals("653914")) {//android_ko_gtqz
			PartyInfo[0] = "YOUR_PARTY_APP_ID_27";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_27";
		}
		else if (appid.equals("154014")) {//android_tkdz台港
			PartyInfo[0] = "YOUR_PARTY_APP_ID_28";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_28";
		}
		else if (appid.equals("654214")) {//android_ko_bgzg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_29";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_29";
		}
		else if (appid.equals("154114")) {//android_xjlx
			PartyInfo[0] = "YOUR_PARTY_APP_ID_30";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_30";
		}
		else if (appid.equals("154214")) {//android_bgzg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_31";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_31";
		}
		else if (appid.equals("154314")) {//android_tw_ttdbl
			PartyInfo[0] = "YOUR_PARTY_APP_ID_32";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_32";
		}
		else if (appid.equals("151617")) {//zxjz_android
			PartyInfo[0] = "YOUR_PARTY_APP_ID_33";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_33";
		}
		else if (appid.equals("154414")) {//android_tw_nbaftx-台港
			PartyInfo[0] = "YOUR_PARTY_APP_ID_34";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_34";
		}
		else if (appid.equals("153417")) {//android_wdsg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_35";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_35";
		}
		else if (appid.equals("154514")) {//android_tw_sgxz
			PartyInfo[0] = "YOUR_PARTY_APP_ID_36";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_36";
		}
		else if (appid.equals("154614")) {//android_tw_kssg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_37";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_37";
		}
		else if (appid.equals("154216")) {//txwy_tw_plsg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_38";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_38";
		}
		else if (appid.equals("154116")) {//android_gp_xjlx
			PartyInfo[0] = "YOUR_PARTY_APP_ID_39";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_39";
		}
		else if (appid.equals("154814")) {//android_tw_qmby
			PartyInfo[0] = "YOUR_PARTY_APP_ID_40";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_40";
		}
		else if (appid.equals("153516")) {//txwy_gp_ademx
			PartyInfo[0] = "YOUR_PARTY_APP_ID_41";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_41";
		}
		else if (appid.equals("153418")) {//android_dnsg3
			PartyInfo[0] = "YOUR_PARTY_APP_ID_42";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_42";
		}
		else if (appid.equals("154914")) {//android_gp_xxd
			PartyInfo[0] = "YOUR_PARTY_APP_ID_43";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_43";
		}
		else if (appid.equals("155014")) {//android_tw_yxyz
			PartyInfo[0] = "YOUR_PARTY_APP_ID_44";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_44";
		}
		else if (appid.equals("154316")) {//android_gp_ttdbl
			PartyInfo[0] = "YOUR_PARTY_APP_ID_45";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_45";
		}
		else if (appid.equals("653414")) {//android_ko_mmdsg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_46";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_46";
		}
		else if (appid.equals("154416")) {//android_gp_nbaftx-台港
			PartyInfo[0] = "YOUR_PARTY_APP_ID_47";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_47";
		}
		else if (appid.equals("653416")) {//NHN
			PartyInfo[0] = "YOUR_PARTY_APP_ID_48";
			// Only 653416 is handled by this branch; 653419, which getTyrant groups with it, has
			// its own pair further down.
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_48";
		}
		else if (appid.equals("653417") || appid.equals("653418")) {//android_sk_mmdsg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_49";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_49";
		}
		else if (appid.equals("553414")) {//android_jp_mmdsg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_50";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_50";
		}
		else if (appid.equals("154916")) {//android_gp_xxd
			PartyInfo[0] = "YOUR_PARTY_APP_ID_51";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_51";
		}
		else if (appid.equals("155114") || appid.equals("155115")) {//android_tw_mrbj,iOS_android_tw_mrbj
			PartyInfo[0] = "YOUR_PARTY_APP_ID_52";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_52";
		}
		else if (appid.equals("154317")) {//android_gp2_ttdbl
			PartyInfo[0] = "YOUR_PARTY_APP_ID_53";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_53";
		}
		else if (appid.equals("155514") || appid.equals("155515")) {//android_tw_hsqj
			PartyInfo[0] = "YOUR_PARTY_APP_ID_54";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_54";
		}
		else if (appid.equals("155414")) {//android_tw_cyxy
			PartyInfo[0] = "YOUR_PARTY_APP_ID_55";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_55";
		}
		else if (appid.equals("654614")) {//android_ko_kssg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_56";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_56";
		}
		else if (appid.equals("654618")) {//android_sk_kssg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_57";
			// The three related ids 654614, 654618 and 654617 each map to their own pair, whereas
			// getTyrant gives all three YOUR_TYRANT_KEY_25.
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_57";
		}
		else if (appid.equals("654617")) {//android_nhn_kssg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_58";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_58";
		}
		else if (appid.equals("655314")) {//android_ko_mxw2-韩
			PartyInfo[0] = "YOUR_PARTY_APP_ID_59";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_59";
		}
		else if (appid.equals("155714")) {//android_tw_xwgsg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_60";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_60";
		}
		else if (appid.equals("653419")) {//android_ko_mmdsg2
			PartyInfo[0] = "YOUR_PARTY_APP_ID_61";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_61";
		}
		else if (appid.equals("654514")) {//android_ko_sgxz
			PartyInfo[0] = "YOUR_PARTY_APP_ID_62";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_62";
		}
		else if (appid.equals("155614")) {//android_tw_tiantang
			PartyInfo[0] = "YOUR_PARTY_APP_ID_63";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_63";
		}
		else if (appid.equals("155214") || appid.equals("155215")) {//android_tw_yqqqzw,iOS_android_tw_yqqqzw
			PartyInfo[0] = "YOUR_PARTY_APP_ID_64";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_64";
		}
		else if (appid.equals("155814") || appid.equals("155815")) {//android_tw_hhzj
			PartyInfo[0] = "YOUR_PARTY_APP_ID_65";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_65";
		}
		else if (appid.equals("655316")) {//android_ko_gqdz2
			PartyInfo[0] = "YOUR_PARTY_APP_ID_66";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_66";
		}
		else if (appid.equals("554614")) {//android_jp_kssg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_67";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_67";
		}
		else if (appid.equals("654518")) {//android_ko_rftzg
			PartyInfo[0] = "YOUR_PARTY_APP_ID_68";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_68";
		}
		else if (appid.equals("955114") || appid.equals("955115")) {//txwy_tw_symz,txwygw_tw_symz
			PartyInfo[0] = "YOUR_PARTY_APP_ID_69";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_69";
		}
		else if (appid.equals("155216")) {//android_tw_yqqqzw_cs
			PartyInfo[0] = "YOUR_PARTY_APP_ID_70";
			// Unlike getTyrant, which puts 155214, 155215, 155216 and 155218 under one key, this
			// table gives 155216 and 155218 pairs separate from the 155214/155215 branch.
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_70";
		}
		else if (appid.equals("656114")) {//android_ko_gqhsy
			PartyInfo[0] = "YOUR_PARTY_APP_ID_71";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_71";
		}
		else if (appid.equals("656118")) {//android_ko_gqhsy
			PartyInfo[0] = "YOUR_PARTY_APP_ID_72";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_72";
		}
		else if (appid.equals("156214") || appid.equals("156215")) {//android_tw_fhzl,iOS_android_tw_fhzl
			PartyInfo[0] = "YOUR_PARTY_APP_ID_73";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_73";
		}
		else if (appid.equals("655114")) {//android_ko_hxxj
			PartyInfo[0] = "YOUR_PARTY_APP_ID_74";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_74";
		}
		else if (appid.equals("655117")) {//android_ko_hxxj_GG
			PartyInfo[0] = "YOUR_PARTY_APP_ID_75";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_75";
		}
		else if (appid.equals("156014") || appid.equals("156015") || appid.equals("156016")) {//txwy_tw_mcyz,iOS_txwy_tw_mcyz
			PartyInfo[0] = "YOUR_PARTY_APP_ID_76";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_76";
		}
		else if (appid.equals("155218")) {//android_tw_yqqqzw_fb
			PartyInfo[0] = "YOUR_PARTY_APP_ID_77";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_77";
		}
		else if (appid.equals("156614") || appid.equals("156615")) {//txwy_tw_yxyy_android
			PartyInfo[0] = "YOUR_PARTY_APP_ID_79";
			// Branch order determines the result, not the numeric suffix of the values. A branch
			// further down the chain is reached only after every branch above it has failed.
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_79";
		}
		else if (appid.equals("156514") || appid.equals("156515")) {//android_tw_yxhshd_fb,iOS_android_tw_yxhshd_fb
			PartyInfo[0] = "YOUR_PARTY_APP_ID_78";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_78";
		}
		else if (appid.equals("156314")) {//txwy_tw_hxxj
			PartyInfo[0] = "YOUR_PARTY_APP_ID_80";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_80";
		}
		else if (appid.equals("653514")) {//android_ko_mrtz
			PartyInfo[0] = "YOUR_PARTY_APP_ID_81";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_81";
		}
		else if (appid.equals("156814") || appid.equals("156815")) {//txwy_tw_mnsw,iOS_txwy_tw_mnsw
			PartyInfo[0] = "YOUR_PARTY_APP_ID_82";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_82";
		}
		else if (appid.equals("156414") || appid.equals("156415")) {//txwy_tw_sqtm,iOS_txwy_tw_sqtm
			PartyInfo[0] = "YOUR_PARTY_APP_ID_83";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_83";
		}
		else if (appid.equals("655314")) {//android_ko_mxw2
			PartyInfo[0] = "YOUR_PARTY_APP_ID_84";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_84";
		}
		else if (appid.equals("157014") || appid.equals("157015")) {//iOS-php_tw_yxhshd_fb
			PartyInfo[0] = "YOUR_PARTY_APP_ID_85";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_85";
		}
		else if (appid.equals("157016")) {//iOS-php_tw_yxhshd_fb
			PartyInfo[0] = "YOUR_PARTY_APP_ID_86";
			// 157016 is split off from 157014/157015 here, while getTyrant keeps all three on
			// YOUR_TYRANT_KEY_42.
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_86";
		}
		else if (appid.equals("157314") || appid.equals("157315")) {//android_tw_jlwk2-facebook
			PartyInfo[0] = "YOUR_PARTY_APP_ID_87";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_87";
		}
		else if (appid.equals("156914")) {//txwy_tw_jjj2
			PartyInfo[0] = "YOUR_PARTY_APP_ID_88";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_88";
		}
		else if (appid.equals("653518")) {//android_ko_mrtz-CAPS
			PartyInfo[0] = "YOUR_PARTY_APP_ID_89";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_89";
		}
		else if (appid.equals("157514") || appid.equals("157515")) {//txwy_tw_jszs
			PartyInfo[0] = "YOUR_PARTY_APP_ID_90";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_90";
		}
		else if (appid.equals("157614") || appid.equals("157618")) {//txwy_tw_szjzz
			PartyInfo[0] = "YOUR_PARTY_APP_ID_91";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_91";
		}
		else if (appid.equals("157714") || appid.equals("157715") || appid.equals("157718")) {//txwy_wtsg_google
			PartyInfo[0] = "YOUR_PARTY_APP_ID_92";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_92";
		}
		else if (appid.equals("156714") || appid.equals("156715")) {//txwy_tw_xdzx
			PartyInfo[0] = "YOUR_PARTY_APP_ID_93";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_93";
		}
		else if (appid.equals("158014") || appid.equals("158015")) {//txwy_tw_zjcl
			PartyInfo[0] = "YOUR_PARTY_APP_ID_94";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_94";
		}
		else if (appid.equals("157914") || appid.equals("157915")) {//txwy_tw_zjbs
			PartyInfo[0] = "YOUR_PARTY_APP_ID_95";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_95";
		}
		else if (appid.equals("158114") || appid.equals("158115") || appid.equals("158118")) {//txwy_tw_sqzz_fb
			PartyInfo[0] = "YOUR_PARTY_APP_ID_96";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_96";
		}
		else if (appid.equals("158214") || appid.equals("158215")) {//android_tw_mzws, iOS_android_tw_mzws
			PartyInfo[0] = "YOUR_PARTY_APP_ID_97";
			PartyInfo[1] = "YOUR_PARTY_APP_KEY_97";
		}
		else {
			// No branch matched, so null is returned instead of an array with two null slots.
			// Callers must null-check before reading slot 0 or slot 1.
			PartyInfo = null;
		}
			// Either the filled two-slot array or null.
			return PartyInfo;
	}
	
	/**
	 * 游客模式开关
	 * appid-gameId
	 *
	 */
	public static boolean guestOpen(String m_appid){
		// Returns true for every id; the argument is not consulted, so a null id is accepted.
		return true;
	}
	
	/**
	 * 根据gameId获取不同的fuid
	 *
	 */
	public static String getFuid(String m_appid, String m_fuid, String xml_fuid) {
		// A non-empty xml_fuid always replaces the passed m_fuid, before any id is checked.
		// xml_fuid must be non-null, because length() is called on it unconditionally.
		if (xml_fuid.length() > 0)
			m_fuid = xml_fuid;
		// Defaults are applied only when the fuid is still empty after the override. Example:
		// appid "130014", m_fuid "" and xml_fuid "" give "sxd_googleplay". The same appid with
		// xml_fuid "abc" returns "abc", because the length test is false and no later branch can
		// match either. Only the first branch whose appid matches can assign a value.
		if (m_appid.equals("130014") && (m_fuid.length() == 0 || m_fuid == null)) {//sxd_googleplay
			m_fuid = "sxd_googleplay";
		}
		else if (m_appid.equals("130016") && (m_fuid.length() == 0 || m_fuid == null)) {//sxd_txwy
			m_fuid = "sxd_txwy";
		}
		else if (m_appid.equals("24051") && (m_fuid.length() == 0 || m_fuid == null)) {//dhh_playcomet
			m_fuid = "dhh_playcomet";
		}
		else if (m_appid.equals("2405") && (m_fuid.length() == 0 || m_fuid == null)) {//dhh_google
			m_fuid = "dhh_google";
		}
		else if (m_appid.equals("143514") && (m_fuid.length() == 0 || m_fuid == null)) {//sgz2014_google
			m_fuid = "sgz2014_google";
		}
		else if (m_appid.equals("1443") && (m_fuid.length() == 0 || m_fuid == null)) {//ppl_google
			m_fuid = "ppl_google";
		}
		else if (m_appid.equals("150014") && (m_fuid.length() == 0 || m_fuid == null)) {//aoshi_google
			m_fuid = "aoshi_google";
		}
		else if (m_appid.equals("150214") && (m_fuid.length() == 0 || m_fuid == null)) {//dhh2_google
			m_fuid = "dhh2_google";
		}
		else if (m_appid.equals("130017") && (m_fuid.length() == 0 || m_fuid == null)) {//sxd_googleplay1
			m_fuid = "sxd_googleplay1";
		}
		else if (m_appid.equals("130018") && (m_fuid.length() == 0 || m_fuid == null)) {//sxd_google_hk
			m_fuid = "sxd_google_hk";
		}
		else if (m_appid.equals("150015") && (m_fuid.length() == 0 || m_fuid == null)) {//aoshi_google_beta
			m_fuid = "aoshi_google_beta";
		}
		else if (m_appid.equals("150017") && (m_fuid.length() == 0 || m_fuid == null)) {//aoshi_txwy
			m_fuid = "aoshi_txwy";
		}
		else if ((m_appid.equals("150414") || m_appid.equals("150415")) && (m_fuid.length() == 0 || m_fuid == null)) {//ttrz_android
			// Both 150414 and 150415 resolve to the same default, "ttrz_android".
			m_fuid = "ttrz_android";
		}
		else if (m_appid.equals("150514") && (m_fuid.length() == 0 || m_fuid == null)) {//xgc_android
			m_fuid = "xgc_android";
		}
		else if (m_appid.equals("150516") && (m_fuid.length() == 0 || m_fuid == null)) {//xgc_googleplay2
			m_fuid = "xgc_googleplay2";
		}
		else if (m_appid.equals("150515") && (m_fuid.length() == 0 || m_fuid == null)) {//xgc_txwy
			m_fuid = "xgc_txwy";
		}
		else if (m_appid.equals("141715") && (m_fuid.length() == 0 || m_fuid == null)) {//js_txwy
			m_fuid = "js_txwy";
		}
		else if (m_appid.equals("150714") && (m_fuid.length() == 0 || m_fuid == null)) {//rzcq_android
			m_fuid = "rzcq_android";
		}
		else if (m_appid.equals("1418") && (m_fuid.length() == 0 || m_fuid == null)) {//qd1_mfjs
			m_fuid = "qd1_mfjs";
		}
		else if (m_appid.equals("150614") && (m_fuid.length() == 0 || m_fuid == null)) {//jssgz_google
			m_fuid = "jssgz_google";
		}
		else if (m_appid.equals("150615") && (m_fuid.length() == 0 || m_fuid == null)) {//jssgz_google
			// 150614 and 150615 sit in separate branches but produce the same default,
			// "jssgz_google".
			m_fuid = "jssgz_google";
		}
		else if (m_appid.equals("3508") && (m_fuid.length() == 0 || m_fuid == null)) {//mlkwy_android
			m_fuid = "mlkwy_android";
		}
		else if (m_appid.equals("150914") && (m_fuid.length() == 0 || m_fuid == null)) {//jm2048_android
			m_fuid = "jm2048_android";
		}
		else if (m_appid.equals("150314") && (m_fuid.length() == 0 || m_fuid == null)) {//sgmjz_and
			m_fuid = "sgmjz_and";
		}
		else if (m_appid.equals("15014") && (m_fuid.length() == 0 || m_fuid == null)) {//whmj_android
			m_fuid = "whmj_android";
		}
		else if (m_appid.equals("151014") && (m_fuid.length() == 0 || m_fuid == null)) {//ttgj_android
			m_fuid = "ttgj_android";
		}
		else if (m_appid.equals("15101") && (m_fuid.length() == 0 || m_fuid == null)) {//ttgj_txwy
			m_fuid = "ttgj_txwy";
		}
		else if (m_appid.equals("151114") && (m_fuid.length() == 0 || m_fuid == null)) {//ttyx_android
			m_fuid = "ttyx_android";
		}
		else if (m_appid.equals("640514") && (m_fuid.length() == 0 || m_fuid == null)) {//dhh_tr_and
			m_fuid = "dhh_tr_and";
		}
		else if (m_appid.equals("351314") && (m_fuid.length() == 0 || m_fuid == null)) {//bw_android
			m_fuid = "bw_android";
		}
		else if (m_appid.equals("251014") && (m_fuid.length() == 0 || m_fuid == null)) {//ttgj_anden
			m_fuid = "ttgj_anden";
		}
		else if (m_appid.equals("350014") && (m_fuid.length() == 0 || m_fuid == null)) {//aoshi_cn
			m_fuid = "aoshi_cn";
		}
		else if (m_appid.equals("351514") && (m_fuid.length() == 0 || m_fuid == null)) {//ygys_android
			m_fuid = "ygys_android";
		}
		else if (m_appid.equals("151514") && (m_fuid.length() == 0 || m_fuid == null)) {//ygys_androidc
			// Maps to "ygys_android", the same default as 351514 just above, so both ids report
			// one fuid.
			m_fuid = "ygys_android";
		}
		else if (m_appid.equals("451014") && (m_fuid.length() == 0 || m_fuid == null)) {//ttgj_asian
			m_fuid = "ttgj_asian";
		}
		else if (m_appid.equals("150141") && (m_fuid.length() == 0 || m_fuid == null)) {//whmj_andgw
			m_fuid = "whmj_andgw";
		}
		else if (m_appid.equals("151614") && (m_fuid.length() == 0 || m_fuid == null)) {//hhol_android
			m_fuid = "hhol_android";
		}
		else if (m_appid.equals("451014") && (m_fuid.length() == 0 || m_fuid == null)) {//ttgj_asian_txwy
			m_fuid = "ttgj_asian_txwy";
		}
		else if (m_appid.equals("151016") && (m_fuid.length() == 0 || m_fuid == null)) {//ttgj_android2
			m_fuid = "ttgj_android2";
		}
		else if (m_appid.equals("151714") && (m_fuid.length() == 0 || m_fuid == null)) {//lmsh_android
			m_fuid = "lmsh_android";
		}
		else if (m_appid.equals("151715") && (m_fuid.length() == 0 || m_fuid == null)) {//lmsh_txwy
			m_fuid = "lmsh_txwy";
		}
		else if (m_appid.equals("151814") && (m_fuid.length() == 0 || m_fuid == null)) {//zsjzz_android
			m_fuid = "zsjzz_android";
		}
		else if (m_appid.equals("251015") && (m_fuid.length() == 0 || m_fuid == null)) {//eternal_autobattle
			m_fuid = "eternal_autobattle";
		}
		else if (m_appid.equals("151615") && (m_fuid.length() == 0 || m_fuid == null)) {//hhol_txwy
			m_fuid = "hhol_txwy";
		}
		else if (m_appid.equals("152014") && (m_fuid.length() == 0 || m_fuid == null)) {//lbhm_android
			m_fuid = "lbhm_android";
		}
		else if (m_appid.equals("152015") && (m_fuid.length() == 0 || m_fuid == null)) {//lbhm_txwy
			m_fuid = "lbhm_txwy";
		}
		else if (m_appid.equals("151616") && (m_fuid.length() == 0 || m_fuid == null)) {//hhol_android2
			m_fuid = "hhol_android2";
		}
		else if (m_appid.equals("251016") && (m_fuid.length() == 0 || m_fuid == null)) {//awesome_autobattlem
			m_fuid = "awesome_autobattle";
		}
		else if (m_appid.equals("152114") && (m_fuid.length() == 0 || m_fuid == null)) {//wjzg_android
			m_fuid = "wjzg_android";
		}
		else if (m_appid.equals("15031") && (m_fuid.length() == 0 || m_fuid == null)) {//sgmjz_and
			// Shares "sgmjz_and" with 150314 further up, so the two ids cannot be told apart by
			// their default fuid.
			m_fuid = "sgmjz_and";
		}
		else if (m_appid.equals("251018") && (m_fuid.length() == 0 || m_fuid == null)) {//magic_autobattlem
			m_fuid = "magic_autobattle";
		}
		else if (m_appid.equals("151914") && (m_fuid.length() == 0 || m_fuid == null)) {//com.soldevel.sgcq
			m_fuid = "com.soldevel.sgcq";
		}
		else if (m_appid.equals("151915") && (m_fuid.length() == 0 || m_fuid == null)) {//com.txwygw.sgcq
			m_fuid = "com.txwygw.sgcq";
		}
		else if (m_appid.equals("152214") && (m_fuid.length() == 0 || m_fuid == null)) {//spzr_android
			m_fuid = "spzr_android";
		}
		else if (m_appid.equals("152215") && (m_fuid.length() == 0 || m_fuid == null)) {//spzr_txwy
			m_fuid = "spzr_txwy";
		}
		else if (m_appid.equals("152314") && (m_fuid.length() == 0 || m_fuid == null)) {//dbsg_android
			m_fuid = "dbsg_android";
		}
		else if (m_appid.equals("152315") && (m_fuid.length() == 0 || m_fuid == null)) {//dbsg_txwy
			m_fuid = "dbsg_txwy";
		}
		else if (m_appid.equals("152414") && (m_fuid.length() == 0 || m_fuid == null)) {//jqrdz_android
			m_fuid = "jqrdz_android";
		}
		else if (m_appid.equals("152415") && (m_fuid.length() == 0 || m_fuid == null)) {//jqrdz_txwy
			m_fuid = "jqrdz_txwy";
		}
		else if (m_appid.equals("152714") && (m_fuid.length() == 0 || m_fuid == null)) {//android_sxws
			m_fuid = "android_sxws";
		}
		else if (m_appid.equals("152715") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_sxws
			m_fuid = "txwy_sxws";
		}
		else if (m_appid.equals("152716") && (m_fuid.length() == 0 || m_fuid == null)) {//android_yjq
			m_fuid = "android_yjq";
		}
		else if (m_appid.equals("152717") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_yjq
			m_fuid = "txwy_yjq";
		}
		else if (m_appid.equals("152814") && (m_fuid.length() == 0 || m_fuid == null)) {//hsym_android
			m_fuid = "hsym_android";
		}
		else if (m_appid.equals("153014") && (m_fuid.length() == 0 || m_fuid == null)) {//aoshi_google_new
			m_fuid = "aoshi_google_new";
		}
		else if (m_appid.equals("153114") && (m_fuid.length() == 0 || m_fuid == null)) {//android_gjcs
			m_fuid = "android_gjcs";
		}
		else if (m_appid.equals("153115") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_gjcs
			m_fuid = "txwy_gjcs";
		}
		else if (m_appid.equals("252814") && (m_fuid.length() == 0 || m_fuid == null)) {//afpgame_android
			m_fuid = "afpgame_android";
		}
		else if (m_appid.equals("152914") && (m_fuid.length() == 0 || m_fuid == null)) {//android_lzzg
			m_fuid = "android_lzzg";
		}
		else if (m_appid.equals("152915") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_lzzg
			m_fuid = "txwy_lzzg";
		}
		else if (m_appid.equals("151018") && (m_fuid.length() == 0 || m_fuid == null)) {//hsgj_android
			m_fuid = "hsgj_android";
		}
		else if (m_appid.equals("153314") && (m_fuid.length() == 0 || m_fuid == null)) {//sszj_txwy
			m_fuid = "sszj_txwy";
		}
		else if (m_appid.equals("152016") && (m_fuid.length() == 0 || m_fuid == null)) {//yhxm_android
			m_fuid = "yhxm_android";
		}
		else if (m_appid.equals("651016") && (m_fuid.length() == 0 || m_fuid == null)) {//android_247rpg
			m_fuid = "android_247rpg";
		}
		else if (m_appid.equals("153414") && (m_fuid.length() == 0 || m_fuid == null)) {//android_dnsg
			m_fuid = "android_dnsg";
		}
		else if (m_appid.equals("153415") && (m_fuid.length() == 0 || m_fuid == null)) {//dnsg
			// Falls back to "android_dnsg", the same default as 153414 just above.
			m_fuid = "android_dnsg";
		}
		else if (m_appid.equals("143515") && (m_fuid.length() == 0 || m_fuid == null)) {//sgz2015_google
			m_fuid = "sgz2015_google";
		}
		else if (m_appid.equals("153514") && (m_fuid.length() == 0 || m_fuid == null)) {//android_ademx
			m_fuid = "android_ademx";
		}
		else if (m_appid.equals("153515") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_ademx
			m_fuid = "txwy_ademx";
		}
		else if (m_appid.equals("252514") && (m_fuid.length() == 0 || m_fuid == null)) {//infinity_android
			m_fuid = "infinity_android";
		}
		else if (m_appid.equals("651014") && (m_fuid.length() == 0 || m_fuid == null)) {//android_sk_ttgj
			m_fuid = "android_sk_ttgj";
		}
		else if (m_appid.equals("651015") && (m_fuid.length() == 0 || m_fuid == null)) {//android_nhn_ttgj
			m_fuid = "android_nhn_ttgj";
		}
		else if (m_appid.equals("153614") && (m_fuid.length() == 0 || m_fuid == null)) {//android_dtlm
			m_fuid = "android_dtlm";
		}
		else if (m_appid.equals("153615") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_dtlm
			m_fuid = "txwy_dtlm";
		}
		else if (m_appid.equals("153714") && (m_fuid.length() == 0 || m_fuid == null)) {//android_qmjx
			m_fuid = "android_qmjx";
		}
		else if (m_appid.equals("153715") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_qmjx
			m_fuid = "txwy_qmjx";
		}
		else if (m_appid.equals("150517") && (m_fuid.length() == 0 || m_fuid == null)) {//oxgcy_googleplay
			m_fuid = "oxgcy_googleplay";
		}
		else if (m_appid.equals("153116") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_hmdcs
			m_fuid = "txwy_hmdcs";
		}
		else if (m_appid.equals("151020") && (m_fuid.length() == 0 || m_fuid == null)) {//hsgj_android
			// Shares "hsgj_android" with 151018, which is handled earlier in the chain.
			m_fuid = "hsgj_android";
		}
		else if (m_appid.equals("150316") && (m_fuid.length() == 0 || m_fuid == null)) {//sgmjz_andhk
			m_fuid = "sgmjz_andhk";
		}
		else if (m_appid.equals("153416") && (m_fuid.length() == 0 || m_fuid == null)) {//beta_dnsg
			m_fuid = "beta_dnsg";
		}
		else if (m_appid.equals("651018") && (m_fuid.length() == 0 || m_fuid == null)) {//android_247orig
			m_fuid = "android_247orig";
		}
		else if (m_appid.equals("651019") && (m_fuid.length() == 0 || m_fuid == null)) {//android_247orig_naver
			m_fuid = "android_247orig_naver";
		}
		else if (m_appid.equals("154014") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tkdz
			m_fuid = "android_tkdz";
		}
		else if (m_appid.equals("651020") && (m_fuid.length() == 0 || m_fuid == null)) {//android_247orig_sk
			m_fuid = "android_247orig_sk";
		}
		else if (m_appid.equals("653914") && (m_fuid.length() == 0 || m_fuid == null)) {//android_ko_gtqz
			m_fuid = "android_ko_gtqz";
		}
		else if (m_appid.equals("650314") && (m_fuid.length() == 0 || m_fuid == null)) {//android_ko_sgmjz
			m_fuid = "android_ko_sgmjz";
		}
		else if (m_appid.equals("650315") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_ko_sgmjz
			m_fuid = "txwy_ko_sgmjz";
		}
		else if (m_appid.equals("654214") && (m_fuid.length() == 0 || m_fuid == null)) {//android_ko_bgzg
			m_fuid = "android_ko_bgzg";
		}
		else if (m_appid.equals("154114") && (m_fuid.length() == 0 || m_fuid == null)) {//android_xjlx
			m_fuid = "android_xjlx";
		}
		else if (m_appid.equals("154214") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tw_bgzg
			m_fuid = "android_tw_bgzg";
		}
		else if (m_appid.equals("650316") && (m_fuid.length() == 0 || m_fuid == null)) {//android_nhn_sgmjz
			m_fuid = "android_nhn_sgmjz";
		}
		else if (m_appid.equals("650317") && (m_fuid.length() == 0 || m_fuid == null)) {//android_sk_sgmjz
			m_fuid = "android_sk_sgmjz";
		}
		else if (m_appid.equals("154314") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tw_ttdbl
			m_fuid = "android_tw_ttdbl";
		}
		else if (m_appid.equals("150019") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tw_sgzsaga
			m_fuid = "android_tw_sgzsaga";
		}
		else if (m_appid.equals("151617") && (m_fuid.length() == 0 || m_fuid == null)) {//zxjz_android
			m_fuid = "zxjz_android";
		}
		else if (m_appid.equals("851014") && (m_fuid.length() == 0 || m_fuid == null)) {//android_de_ttgj
			m_fuid = "android_de_ttgj";
		}
		else if (m_appid.equals("154414") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tw_nbaftx
			m_fuid = "android_tw_nbaftx";
		}
		else if (m_appid.equals("153417") && (m_fuid.length() == 0 || m_fuid == null)) {//android_wdsg
			m_fuid = "android_wdsg";
		}
		else if (m_appid.equals("154215") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_tw_bgzg
			m_fuid = "txwy_tw_bgzg";
		}
		else if (m_appid.equals("154116") && (m_fuid.length() == 0 || m_fuid == null)) {//android_gp_xjlx
			m_fuid = "android_gp_xjlx";
		}
		else if (m_appid.equals("154115") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_xjlx
			m_fuid = "txwy_xjlx";
		}
		else if (m_appid.equals("154514") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tw_sgxz
			m_fuid = "android_tw_sgxz";
		}
		else if (m_appid.equals("154614") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tw_kssg
			m_fuid = "android_tw_kssg";
		}
		else if (m_appid.equals("154216") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_tw_plsg
			m_fuid = "txwy_tw_plsg";
		}
		else if (m_appid.equals("154315") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_tw_ttdbl
			m_fuid = "txwy_tw_ttdbl";
		}
		else if (m_appid.equals("154814") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tw_qmby
			m_fuid = "android_tw_qmby";
		}
		else if (m_appid.equals("153516") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_gp_ademx
			m_fuid = "txwy_gp_ademx";
		}
		else if (m_appid.equals("153418") && (m_fuid.length() == 0 || m_fuid == null)) {//android_dnsg3
			m_fuid = "android_dnsg3";
		}
		else if (m_appid.equals("653414") && (m_fuid.length() == 0 || m_fuid == null)) {//android_ko_mmdsg
			m_fuid = "android_ko_mmdsg";
		}
		else if (m_appid.equals("154914") && (m_fuid.length() == 0 || m_fuid == null)) {//android_gp_xxd
			// The default returned for this id is "tw.txwy.and.xxd", a dotted string unlike the
			// underscore pattern of the other defaults. 154916, further down, gets
			// "android_gp_xxd" instead.
			m_fuid = "tw.txwy.and.xxd";
		}
		else if (m_appid.equals("154515") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_tw_sgxz
			m_fuid = "txwy_tw_sgxz";
		}
		else if (m_appid.equals("154415") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_tw_nbaftx
			m_fuid = "txwy_tw_nbaftx";
		}
		else if (m_appid.equals("351414") && (m_fuid.length() == 0 || m_fuid == null)) {//zfsg_cn_android
			m_fuid = "zfsg_cn_android";
		}
		else if (m_appid.equals("155014") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tw_yxyz
			m_fuid = "android_tw_yxyz";
		}
		else if (m_appid.equals("155015") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_tw_yxyz
			m_fuid = "txwy_tw_yxyz";
		}
		else if (m_appid.equals("154316") && (m_fuid.length() == 0 || m_fuid == null)) {//android_gp_ttdbl
			m_fuid = "android_gp_ttdbl";
		}
		else if (m_appid.equals("154416") && (m_fuid.length() == 0 || m_fuid == null)) {//android_gp_nbaftx
			m_fuid = "android_gp_nbaftx";
		}
		else if (m_appid.equals("653417") && (m_fuid.length() == 0 || m_fuid == null)) {//android_sk_mmdsg
			m_fuid = "android_sk_mmdsg";
		}
		else if (m_appid.equals("653416") && (m_fuid.length() == 0 || m_fuid == null)) {//android_nhn_mmdsg
			m_fuid = "android_nhn_mmdsg";
		}
		else if (m_appid.equals("553414") && (m_fuid.length() == 0 || m_fuid == null)) {//android_jp_mmdsg
			m_fuid = "android_jp_mmdsg";
		}
		else if (m_appid.equals("154916") && (m_fuid.length() == 0 || m_fuid == null)) {//android_gp_xxd
			m_fuid = "android_gp_xxd";
		}
		else if (m_appid.equals("653418") && (m_fuid.length() == 0 || m_fuid == null)) {//android_sk2_mmdsg
			m_fuid = "android_sk2_mmdsg";
		}
		else if (m_appid.equals("155114") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tw_mrbj
			m_fuid = "android_tw_mrbj";
		}
		else if (m_appid.equals("154317") && (m_fuid.length() == 0 || m_fuid == null)) {//android_gp2_ttdbl
			m_fuid = "android_gp2_ttdbl";
		}
		else if (m_appid.equals("155115") && (m_fuid.length() == 0 || m_fuid == null)) {//txwy_tw_mrbj
			m_fuid = "txwy_tw_mrbj";
		}
		else if (m_appid.equals("155514") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tw_hsqj
			m_fuid = "android_tw_hsqj";
		}
		else if (m_appid.equals("155414") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tw_cyxy
			m_fuid = "android_tw_cyxy";
		}
		else if (m_appid.equals("654614") && (m_fuid.length() == 0 || m_fuid == null)) {//android_ko_kssg
			m_fuid = "android_ko_kssg";
		}
		else if (m_appid.equals("654618") && (m_fuid.length() == 0 || m_fuid == null)) {//android_sk_kssg
			m_fuid = "android_sk_kssg";
		}
		else if (m_appid.equals("654617") && (m_fuid.length() == 0 || m_fuid == null)) {//android_nhn_kssg
			m_fuid = "android_nhn_kssg";
		}
		else if (m_appid.equals("655314") && (m_fuid.length() == 0 || m_fuid == null)) {//android_ko_mxw2
			m_fuid = "android_ko_mxw2";
		}
		else if (m_appid.equals("155714") && (m_fuid.length() == 0 || m_fuid == null)) {//android_tw_xwgsg
			m_fuid = "android_tw_xwgsg";
		}
		else if (m_appid.equals("653419") && (m_fuid.length() == 0 || m_fuid == null)) {//android_ko_mmdsg2
			m_fuid = "android_ko_mmdsg2";
		}
		// Returns in one of three ways: the xml override when it was non-empty, the caller's
		// m_fuid when it was already non-empty, or the id's default. An id missing from the chain,
		// with an empty fuid, returns "" unchanged.
		return m_fuid;
	}

	/**
	 * 该游戏下不参与账号登陆模式
	 * m_appid-apiId
	 */
	public static boolean getNoLoginID(String appid) {
		// True for exactly five ids; every other id returns false. "1000001" is also the only id
		// that getIsClose reports as closed.
		return (appid.equals("351514") || appid.equals("151514") || appid.equals("1000001")
				|| appid.equals("152314") || appid.equals("152315"));
	}

	/**
	 * 判断单个游戏是否关闭
	 * appid-gameId
	 */
	public static boolean getIsClose(String appid){
		// Only the exact string "1000001" is closed. "10000000", used as a test id elsewhere in
		// this class, returns false.
		return appid.equals("1000001");
	}

	/**
	 * 韩国 SK 渠道的 appid，无配置时返回空串
	 * m_appid-apiId
	 */
	public static String getKoreaSKAppid(String appid){
		// Empty default, so ids without configuration get "" and not null. Callers must test for
		// emptiness.
		String m_appid = "";
		// First match wins. "10000000" and "651014" share YOUR_SK_APP_ID_1, so changing that value
		// affects both the test id and the 651014 build.
		if (appid.equals("10000000")) {//jtlmmm私包
			m_appid = "YOUR_SK_APP_ID_1";
		}
		else if (appid.equals("651014")) {//android_sk_ttgj
			m_appid = "YOUR_SK_APP_ID_1";
		}
		else if (appid.equals("651020")) {//android_247orig_sk
			m_appid = "YOUR_SK_APP_ID_2";
		}
		else if (appid.equals("651017")) {//Android_247orig_Odin
			m_appid = "YOUR_SK_APP_ID_3";
		}
		else if (appid.equals("650317")) {//android_sk_sgmjz
			m_appid = "YOUR_SK_APP_ID_4";
		}
		else if (appid.equals("653417")) {//android_sk_mmdsg
			m_appid = "YOUR_SK_APP_ID_5";
		}
		else if (appid.equals("653418")) {//android_sk2_mmdsg
			m_appid = "YOUR_SK_APP_ID_6";
		}
		else if (appid.equals("655316")) {//android_ko_gqdz2
			m_appid = "YOUR_SK_APP_ID_7";
		}
		else if (appid.equals("654518")) {//android_ko_rftzg
			m_appid = "YOUR_SK_APP_ID_8";
		}
		else if (appid.equals("656118")) {//android_ko_gqhsy
			m_appid = "YOUR_SK_APP_ID_9";
		}
		else if (appid.equals("655117")) {//android_ko_hxxj-GG
			m_appid = "YOUR_SK_APP_ID_10";
		}
		else if (appid.equals("155218")) {//android_tw_yqqqzw_fb
			// 155218 is the only non-65xxxx id in this table; it is also listed in getIsTerms and
			// getRatingKo.
			m_appid = "YOUR_SK_APP_ID_11";
		}
		else if (appid.equals("653518")) {//android_ko_mrtz
			m_appid = "YOUR_SK_APP_ID_12";
		}
		else if (appid.equals("157718")) {//android_wtsg_google
			m_appid = "YOUR_SK_APP_ID_13";
		}
		// Either one configured id or "".
		return m_appid;
	}

	/**
	 * 韩国 NHN 渠道的配置，无配置时返回 null
	 * m_appid-apiId
	 */
	public static String[] getKoreaNHNAppid(String appid){
		// Three slots: slot 0 holds the per-game id, and slots 1 and 2 hold keys. Every branch
		// writes all three, and all four branches use the same slot 1 and slot 2 values, so only
		// slot 0 varies by id.
		String[] nhnIDs = new String[3];
		// Example: "650316" gives {YOUR_NHN_APP_ID_3, YOUR_NHN_KEY_1, YOUR_NHN_KEY_2}. An id such
		// as "653419", grouped with 653416 in getTyrant, is not listed and returns null.
		if (appid.equals("651015")) {//android_nhn_ttgj
			nhnIDs[0] = "YOUR_NHN_APP_ID_1";
			nhnIDs[1] = "YOUR_NHN_KEY_1";
			nhnIDs[2] = "YOUR_NHN_KEY_2";
		}
		else if (appid.equals("651019")) {//android_247orig_naver
			nhnIDs[0] = "YOUR_NHN_APP_ID_2";
			nhnIDs[1] = "YOUR_NHN_KEY_1";
			nhnIDs[2] = "YOUR_NHN_KEY_2";
		}
		else if (appid.equals("650316")) {//android_nhn_sgmjz
			nhnIDs[0] = "YOUR_NHN_APP_ID_3";
			nhnIDs[1] = "YOUR_NHN_KEY_1";
			nhnIDs[2] = "YOUR_NHN_KEY_2";
		}
		else if (appid.equals("653416")) {//android_nhn_mmdsg
			nhnIDs[0] = "YOUR_NHN_APP_ID_4";
			nhnIDs[1] = "YOUR_NHN_KEY_1";
			nhnIDs[2] = "YOUR_NHN_KEY_2";
		}
		else {
			// No configuration: null instead of an array, so callers must null-check before
			// indexing.
			nhnIDs = null;
		}
		// Either a fully filled three-slot array or null.
		return nhnIDs;
	}

	/**
	 * 韩国 CS 的配置，无配置时返回 null
	 * m_appid-apiId
	 */
	public static String[] getKoreaCSAppid(String appid){
		// A fresh three-slot array, but only "651011" fills any slots, writing slots 0 and 1.
		String[] csIDs = new String[3];
		if (appid.equals("651011")) {//android_ko_sngj
			csIDs[0] = "YOUR_CS_APP_ID";
			csIDs[1] = "YOUR_CS_APP_SECRET";
		}
		else {
			// Every id other than "651011" returns null.
			csIDs = null;
		}
		// Either the array built for "651011" or null.
		return csIDs;
	}
	/**
	 * 是否需要显示条款
	 * m_appid-apiId
	 */
	public static boolean getIsTerms(String appid){
		// One boolean expression of exact id comparisons joined by ||, so evaluation stops at the
		// first match. An id not in the list returns false; a null id throws NullPointerException
		// on the first equals. This list also covers 650314, 650315, 650316, 650317 and the test
		// id 10000000, which getRatingKo does not list.
		return (appid.equals("10000000")	//test
		|| appid.equals("651014")	//android_sk_ttgj
		|| appid.equals("651015")	//android_nhn_ttgj
		|| appid.equals("651016")	//android_247rpg
		|| appid.equals("651018")	//android_247orig
		|| appid.equals("651019")	//android_247orig_naver
		|| appid.equals("653914")	//android_ko_gtqz
		|| appid.equals("651020")	//android_247orig_sk
		|| appid.equals("650314")	//android_ko_sgmjz
		|| appid.equals("650315")	//txwy_ko_sgmjz
		|| appid.equals("654214")	//android_ko_bgzg
		|| appid.equals("650316")	//android_nhn_sgmjz
		|| appid.equals("650317")	//android_sk_sgmjz
		|| appid.equals("653414")	//android_ko_mmdsg
		|| appid.equals("653416")	//NHN
		|| appid.equals("653419")	//android_ko_mmdsg2
		|| appid.equals("653417")	//android_sk_mmdsg
		|| appid.equals("653418")	//android_sk2_mmdsg
		|| appid.equals("654614")	//android_ko_kssg
		|| appid.equals("654617")	//android_nhn_kssg
		|| appid.equals("654618")	//android_sk_kssg
		|| appid.equals("655314")	//android_ko_mxw2
		|| appid.equals("654514")	//android_ko_sgxz
		|| appid.equals("651011")	//android_ko_sngj
		|| appid.equals("655316")	//android_ko_rftzg-google正式
		|| appid.equals("655317")	//android_ko_rftzg-cd超店正式
		|| appid.equals("654518")	//android_ko_rftzg-google
		|| appid.equals("656114")	//android_ko_gqhsy
		|| appid.equals("656118")	//android_ko_gqhsy-google
		|| appid.equals("655114")	//android_ko_hxxj-官网
		|| appid.equals("655117")	//android_ko_hxxj-GG
		|| appid.equals("155218")	//android_tw_yqqqzw_fb
		|| appid.equals("653514")	//android_ko_mrtz
		|| appid.equals("655312")	//android_ko_mxw2
		|| appid.equals("653518")	//android_ko_mrtz-CAPS
		|| appid.equals("157614")	//txwy_tw_szjzz-google
		|| appid.equals("157618")	//txwy_tw_szjzz-CAPS
		|| appid.equals("157714")	//android_wtsg_google
		|| appid.equals("157715")	//android_wtsg_cd
		|| appid.equals("157718")	//txwy_wtsg_google
		);
	}

	/**
	 * 是否需要韩国分级显示（韩文语言或指定游戏）
	 * m_appid-apiId
	 */
	public static boolean getRatingKo(String appid) {
		// The language test runs first. When the model's m_set_language equals "kr", the method
		// returns true for any id without comparing it. Otherwise the result depends on the id
		// list, which matches getIsTerms except that "10000000", 650314, 650315, 650316 and 650317
		// are absent. Example: "650314" with language "en" gives false here but true in
		// getIsTerms. Because the model is read on every call, the result can change when the
		// language setting changes.
		return PassportHelper.model(CometOptions.appActivity).m_set_language.equals("kr")
				|| appid.equals("651014")	//android_sk_ttgj
				|| appid.equals("651015")	//android_nhn_ttgj
				|| appid.equals("651016")	//android_247rpg
				|| appid.equals("651018")	//android_247orig
				|| appid.equals("651019")	//android_247orig_naver
				|| appid.equals("653914")	//android_ko_gtqz
				|| appid.equals("651020")	//android_247orig_sk
				|| appid.equals("654214")	//android_ko_bgzg
				|| appid.equals("653414")	//android_ko_mmdsg
				|| appid.equals("653416")	//NHN
				|| appid.equals("653419")	//android_ko_mmdsg2
				|| appid.equals("653417")	//android_sk_mmdsg
				|| appid.equals("653418")	//android_sk2_mmdsg
				|| appid.equals("654614")	//android_ko_kssg
				|| appid.equals("654617")	//android_nhn_kssg
				|| appid.equals("654618")	//android_sk_kssg
				|| appid.equals("655314")	//android_ko_mxw2
				|| appid.equals("654514")	//android_ko_sgxz
				|| appid.equals("651011")	//android_ko_sngj
				|| appid.equals("655316")	//android_ko_rftzg-google正式
				|| appid.equals("655317")	//android_ko_rftzg-cd超店正式
				|| appid.equals("654518")	//android_ko_rftzg-google
				|| appid.equals("656114")	//android_ko_gqhsy
				|| appid.equals("656118")	//android_ko_gqhsy-google
				|| appid.equals("655114")	//android_ko_hxxj-官网
				|| appid.equals("655117")	//android_ko_hxxj-GG
				|| appid.equals("155218")	//android_tw_yqqqzw_fb
				|| appid.equals("653514")	//android_ko_mrtz
				|| appid.equals("655312")	//android_ko_mxw2
				|| appid.equals("653518")	//android_ko_mrtz-CAPS
				|| appid.equals("157614")	//txwy_tw_szjzz-google
				|| appid.equals("157618")	//txwy_tw_szjzz-CAPS
				|| appid.equals("157714")	//android_wtsg_google
				|| appid.equals("157715")	//android_wtsg_cd
				|| appid.equals("157718")	//txwy_wtsg_google
		;
	}

	/**
	 * 是否为 Taptap 版本（当前均为否）
	 * m_appid-apiId
	 */
	public static boolean isTaptap(String appid) {
			// Returns false for every id; the argument is not consulted.
			return false;
	}

	/**
	 * 是否显示通知文字（当前均为是）
	 * m_appid-apiId
	 */
	public static boolean getNotifyText(String m_appid) {
			// Returns true for every id; the argument is not consulted.
			return true;
	}

	/**
	 * 是否使用 Google 支付
	 * m_appid-apiId
	 */
	public static boolean isGooglePay(String m_appid) {
		// Membership test over a fixed list; any id not listed returns false. Example: "153414"
		// returns true while "153416", which other tables group with it, returns false. Adding a
		// new id requires its own equals term.
		return (m_appid.equals("10000000")		//test
		|| m_appid.equals("143514")				//sgz2014_google
		|| m_appid.equals("14051")				//hzs android
		|| m_appid.equals("130014")				//sxd_googleplay
		|| m_appid.equals("130017")				//sxd_googleplay1
		|| m_appid.equals("130018")				//sxd_google_hk
		|| m_appid.equals("33001")				//nd akb
		|| m_appid.equals("141714")				//tmg android
		|| m_appid.equals("2405")				//dhh_google
		|| m_appid.equals("1443")				//ppl_google
		|| m_appid.equals("1438")				//pplyy's android
		|| m_appid.equals("150014")				//aoshi_google
		|| m_appid.equals("150214")				//dhh2_google
		|| m_appid.equals("150015")				//aoshi_google_beta
		|| m_appid.equals("150414")				//ttrz_android
		|| m_appid.equals("150514")				//xgc_android
		|| m_appid.equals("150714")				//rzcq_android
		|| m_appid.equals("150614")				//jssgz_google 
		|| m_appid.equals("150314")				//sgmjz_and
		|| m_appid.equals("150615")				//jssgz_google
		|| m_appid.equals("15014")				//whmj_android
		|| m_appid.equals("151014")				//ttgj_android
		|| m_appid.equals("151114")				//ttyx_android
		|| m_appid.equals("640514")				//dhh_tr_and
		|| m_appid.equals("150415")				//ttrz_android
		|| m_appid.equals("251014")				//ttgj_anden
		|| m_appid.equals("150516")				//xgc_googleplay2
		|| m_appid.equals("150516")				//xgc_googleplay2
		|| m_appid.equals("451014")				//ttgj_asian
		|| m_appid.equals("151614")				//hhol_android
		|| m_appid.equals("151714")				//lmsh_android
		|| m_appid.equals("151814")				//zsjzz_android
		|| m_appid.equals("251015")				//eternal_autobattle
		|| m_appid.equals("151615")				//hhol_txwy
		|| m_appid.equals("152014")				//lbhm_android
		|| m_appid.equals("151616")				//hhol_android2
		|| m_appid.equals("251016")				//awesome_autobattle
		|| m_appid.equals("152114")				//wjzg_android
		|| m_appid.equals("251018")				//magic_autobattle
		|| m_appid.equals("151914")				//com.soldevel.sgcq
		|| m_appid.equals("152214")				//spzr_android
		|| m_appid.equals("152314")				//dbsg_android
		|| m_appid.equals("152414")				//jqrdz_android
		|| m_appid.equals("152714")				//android_sxws
		|| m_appid.equals("152716")				//android_yjq
		|| m_appid.equals("152814")				//hsym_android
		|| m_appid.equals("153014")				//aoshi_google_new
		|| m_appid.equals("153114")				//android_gjcs
		|| m_appid.equals("252814")				//afpgame_android
		|| m_appid.equals("152914")				//android_lzzg
		|| m_appid.equals("151018")				//hsgj_android
		|| m_appid.equals("153314")				//sszj_txwy
		|| m_appid.equals("152016")				//yhxm_android
		|| m_appid.equals("651016")				//android_247rpg
		|| m_appid.equals("153414")				//android_dnsg
		|| m_appid.equals("153515")				//txwy_ademx
		|| m_appid.equals("252514")				//infinity_android
		|| m_appid.equals("150517")				//oxgcy_googleplay
		|| m_appid.equals("150316")				//sgmjz_andhk
		|| m_appid.equals("150019")				//android_tw_sgzsaga
		);
	}

	/**
	 * 是否为旧版游戏
	 * m_appid-apiId
	 */
	public static boolean isOldGame(String m_appid){
		// True only for the listed ids, which include the test id "10000000". Every other id, such
		// as "150014", returns false.
		return m_appid.equals("130014") 			//sxd_googleplay
				|| m_appid.equals("130016") 		//sxd_txwy
				|| m_appid.equals("1443") 			//ppl_google
				|| m_appid.equals("141714") 		//tmg android
				|| m_appid.equals("143514") 		//sgz2014_google
				|| m_appid.equals("141715")			//js_txwy
				|| m_appid.equals("1424") 			//1424
				|| m_appid.equals("14051") 			//hzs android
				|| m_appid.equals("1418") 			//qd1_mfjs
				|| m_appid.equals("24051") 			//24051
				|| m_appid.equals("2405") 			// 2405
				|| m_appid.equals("150214") 		//dhh2_google
				|| m_appid.equals("10000000")		//test
				|| m_appid.equals("130017") 		//sxd_googleplay1
				|| m_appid.equals("130018") 		//sxd_google_hk
				|| m_appid.equals("150614") 		//jssgz_google 
				|| m_appid.equals("150615") 		//jssgz_google
				|| m_appid.equals("640514") 		//dhh_tr_and
				|| m_appid.equals("34051") 			//markon
				|| m_appid.equals("143515") 		//sgz2015_google
		;
	}

	/*
	 * 登录后是否需要特殊处理 main
	 */
	public static boolean isSpecialMain(String m_appid) {
		// Only these two ids return true. getTyrant, getParty, getIsTerms and getRatingKo also
		// recognise both of them.
		return (m_appid.equals("656114")	//android_ko_gqhsy
				|| m_appid.equals("656118")	//android_ko_gqhsy-google
		);
	}

	/**
	 * 是否为多语言的AppId
	 */
	public static boolean isMultilanguage(){
		// Takes no argument: the id comes from the model that
		// PassportHelper.model(CometOptions.appActivity) returns. The result therefore reflects
		// the model's m_appid at call time. That field must be non-null, since equals is called on
		// it.
		String m_appid = PassportHelper.model(CometOptions.appActivity).m_appid;
		// True only for the listed ids. Example: "155214" gives true, while "157614", which is
		// listed in getIsTerms, gives false.
		return m_appid.equals("155214")	//android_tw_yqqqzw
				|| m_appid.equals("155215")	//txwy_tw_yqqqzw_android
				|| m_appid.equals("155216")	//android_tw_yqqqzw_cs
				|| m_appid.equals("155218")	//android_tw_yqqqzw_fb
				|| m_appid.equals("156614")	//txwy_tw_yxyy
				|| m_appid.equals("156615")	//txwy_tw_yxyy_android
				|| m_appid.equals("156314")	//txwy_tw_hxxj
				|| m_appid.equals("156914")	//txwy_tw_jjj2
				|| m_appid.equals("157914")	//android_tw_zjbs
				|| m_appid.equals("157915")	//txwy_tw_zjbs
				|| m_appid.equals("158014")	//android_tw_zjcl
				|| m_appid.equals("158015")	//txwy_tw_zjcl
				|| m_appid.equals("158114")	//android_php_tw_sqjhzz_fb
				|| m_appid.equals("158115")	//txwygw_tw_sqjhzz_fb
				|| m_appid.equals("158118")	//txwy_tw_sqjhzz_fb
		;
	}

	/**
	 * 是否使用越南支付（当前均为否）
	 */
	public static boolean IsVietnamPay(String appid, Integer level){
		// Returns false whatever the id or level; neither argument is read, so nulls are accepted.
		return false;
	}

	/**
	 * 是否启用 AppLovin
	 * m_appid-apiId
	 */
	public static boolean isApplovin(String appid){
		 // True for "10000000" and the three ids 155214, 155215 and 155216; every other id,
		 // including the sibling "155218", returns false.
		 return appid.equals("10000000")	//test
				 || appid.equals("155214")	//android_tw_yqqqzw
				 || appid.equals("155215")	//txwy_tw_yqqqzw_android
				 || appid.equals("155216")	//android_tw_yqqqzw_cs
				 ;
	}

	/**
	 * 将内部商品 ID 转换为商店商品 ID，未知的原样返回
	 */
	public static String getProductID(String productID) {
		// Converts eight fixed internal ids to numeric store strings. Example: "sxdkr30" becomes
		// "0910067722". The parameter is reassigned rather than copied, and only exact,
		// case-sensitive matches are converted.
		if (productID.equals("sxdkr10")) {
			productID = "0910067720";
		} else if (productID.equals("sxdkr20")) {
			productID = "0910067721";
		} else if (productID.equals("sxdkr30")) {
			productID = "0910067722";
		} else if (productID.equals("sxdkr40")) {
			productID = "0910067723";
		} else if (productID.equals("sxdkr50")) {
			productID = "0910067724";
		} else if (productID.equals("sxdkr60")) {
			productID = "0910067725";
		} else if (productID.equals("sxdkrzs")) {
			productID = "0910067727";
		} else if (productID.equals("sxdkryk2")) {
			productID = "0910067726";
		}
		// Any id not in the chain, including "", is returned unchanged, so the output is never
		// null for a non-null input. A null productID throws NullPointerException on the first
		// equals call.
		return productID;
	}
}
