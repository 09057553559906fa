/*
 * Sends SDK results to the Unity side. Each method builds a text payload and passes it to
 * SendUintyEvent, which logs it and sends it to the Unity object "TypeSDK". The Unity method
 * called is the ReceiveFunction name. Instance methods that build a payload reuse the shared data
 * field and clear it first, so nothing carries over between calls. The bonjour supplies the user
 * and platform values read by init, the login senders and upgradeGuest.
 */
package com.quanetra.plugin.oceansdk;

import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

public class ONotify {

	/**
	 * Shared scratch payload. A method that fills it clears it first, and its contents are
	 * replaced by the next such call.
	 */
	public OData.BaseData data;
	public BaseBonjour bonjour;
	
	/**
	 * These strings appear only in the log line written by SendUintyEvent and are not part of what
	 * Unity receives.
	 */
	public static class EventType {
		public static String AND_EVENT_LOGIN = "login event";
		public static String AND_EVENT_LOGIN_CANCEL = "login cancel";
		public static String AND_EVENT_LOGIN_FAIL = "login fail";
		public static String AND_EVENT_LOGOUT = "logout event";
		public static String AND_EVENT_PAY_RESULT = "pay result event";
		public static String AND_EVENT_PAY_CANCEL = "pay cancel event";
		public static String AND_EVENT_INIT_FINISH = "init finish";
		public static String AND_EVENT_EXIT_GAME = "exit game";
		public static String AND_EVENT_SHARE_RESULT = "share result event";
		public static String AND_EVENT_USER_FRIENDS = "local user friends";
		public static String AND_EVENT_RELOGIN = "relogin event";
		public static String AND_EVENT_LOCAL_PUSH = "local push event";
		public static String AND_EVENT_UPDATE_FINISH = "update finish";
		public static String AND_EVENT_PICK_IMAGE = "pick image finish";
		public static String AND_EVENT_GET_LOCATION = "get location finish";
		public static String AND_EVENT_GET_PRODUCTS_INFO = "get products info";
		public static String AND_EVENT_SEND_NOTI_TOKEN = "send notification token";
		public static String AND_EVENT_OTHER_MSG_NOTIFY = "other msg notify";
		public static String AND_EVENT_UPGRADE_GUEST = "upgrade guest";
	}
	
	/**
	 * Names of the receiving methods on the Unity object; a message arrives only if that object
	 * defines a method with this exact name.
	 */
	public static final class ReceiveFunction {
		public static final String MSG_INITFINISH			= "NotifyInitFinish";
		public static final String MSG_PRODUCTS_INFO		= "NotifyProductsInfo";
		public static final String MSG_PUSH_TOKEN			= "NotifyPushToken";
		public static final String MSG_LOGIN				= "NotifyLogin";
		public static final String MSG_RELGOIN			= "NotifyRelogin";
		public static final String MSG_LOGOUT				= "NotifyLogout";
		public static final String MSG_LOGINFAIL			= "NotifyLoginFail";
		public static final String MSG_LOGINCANCEL			= "NotifyLoginCancel";
		public static final String MSG_PAYRESULT			= "NotifyPayResult";
		public static final String MSG_PAYRCANCEL			= "NotifyPayCancel";
		public static final String MSG_EXIT_GAME_FLOW		= "NotifyExitGameFlow";
		public static final String MSG_EXIT_GAME			= "NotifyExitGame";
		public static final String MSG_SHARERESULT			= "NotifyShareResult";
		public static final String MSG_EXITGAMECANCEL		= "NotifyCancelExitGame";
		public static final String MSG_UPDATEFINISH		= "NotifyUpdateFinish";
		public static final String MSG_SETPHONEINFO		= "NotifyGetPhoneInfo";
		public static final String MSG_EXTRA_FUNCTION		= "NotifyExtraFunction";
		public static final String MSG_USER_FRIENDS			= "NotifyUserFriends";
		public static final String MSG_RECEIVE_PUSH			= "NotifyReceivePush";
		public static final String MSG_PICK_IMAGE			= "NotifyPickImage";
		public static final String MSG_GET_LOCATION			= "NotifyGetLocation";
		public static final String MSG_OTHER_MSG_NOTIFY		= "NotifyGetOtherMsg";
		public static final String MSG_UPGRADE_GUEST		= "NotifyUpgradeGuest";
	}
	
	/**
	 * 调用unity函数，这个是带参数的
	 * @param event
	 * @param param
	 * @param info
	 */
	public static void SendUintyEvent(String event, String param,String info) {
		// Logged at ERROR so the line passes the default DEBUG threshold and any higher setting up
		// to ERROR.
		OLog.e(String.format("Send unity event %s to func %s, %s", event, param, info));
		// The first argument is the target object, param is the method name, and info is the
		// single string argument passed to it.
		UnityPlayer.UnitySendMessage("TypeSDK",param,info);
	}
	
	public static void sendNotificationToken(String token, String other) {
		// Static, so it builds its own UserInfoData instead of using the shared field and works
		// without an instance.
		OData.BaseData data = new OData.UserInfoData();
		data.SetData("push_id", token);
		data.SetData("push_type", other);
		SendUintyEvent(EventType.AND_EVENT_SEND_NOTI_TOKEN, ReceiveFunction.MSG_PUSH_TOKEN, data.DataToString());
	}
	
	/**
	 * bonjour must have userInfo and platformData set before init, the sendToken overloads or
	 * upgradeGuest run, because they read both.
	 */
	public ONotify(BaseBonjour bonjour) {
		this.bonjour = bonjour;
		this.data = new OData.BaseData();
	}
	
	public void init() {
		// The same platform data string goes out twice, first to the init-finish receiver and then
		// to the update-finish receiver.
		SendUintyEvent(EventType.AND_EVENT_INIT_FINISH, ReceiveFunction.MSG_INITFINISH, bonjour.platformData.DataToString());
		SendUintyEvent(EventType.AND_EVENT_UPDATE_FINISH, ReceiveFunction.MSG_UPDATEFINISH, bonjour.platformData.DataToString());
	}
	
	public void sendProductInfo(OData.BaseData data) {
		// A null payload is sent as an empty string rather than skipped.
		SendUintyEvent(EventType.AND_EVENT_GET_PRODUCTS_INFO, ReceiveFunction.MSG_PRODUCTS_INFO, (data == null) ? "" : data.DataToString());
	}
	
	/**
	 * Order matters. The payload is cleared, "platform" is set, then user_id, user_token and
	 * channel_id are copied from bonjour. A non-null other then replaces channel_id; for example,
	 * other "42" replaces the channel_id copied from platformData. src is copied last.
	 */
	public final void fillCommonData(String other, OData.BaseData src) {
		this.data.Clear();
		this.data.SetData("platform", "android");
		
		this.data.CopyAtt(this.bonjour.userInfo, "user_id");
		this.data.CopyAtt(this.bonjour.userInfo, "user_token");
		this.data.CopyAtt(this.bonjour.platformData, "channel_id");
		if (other != null) {
			this.data.SetData("channel_id", other);
		}
		
		if (src != null) {
			this.data.CopyAttByData(src);
		}
	}
	
	public void sendToken() {
		// The three sendToken overloads differ only in what they pass to fillCommonData; all go to
		// the login receiver.
		fillCommonData(null, null);
		SendUintyEvent(EventType.AND_EVENT_LOGIN, ReceiveFunction.MSG_LOGIN, this.data.DataToString());
	}
	
	public void sendToken(String other) {
		fillCommonData(other, null);
		SendUintyEvent(EventType.AND_EVENT_LOGIN, ReceiveFunction.MSG_LOGIN, this.data.DataToString());
	}
	
	public void sendToken(OData.BaseData src) {
		fillCommonData(null, src);
		SendUintyEvent(EventType.AND_EVENT_LOGIN, ReceiveFunction.MSG_LOGIN, this.data.DataToString());
	}
	
	public void pay(OData.BaseData data) {
		SendUintyEvent(EventType.AND_EVENT_PAY_RESULT, ReceiveFunction.MSG_PAYRESULT, (data == null) ? "" : data.DataToString());
	}
	
	public void payCancel(OData.BaseData data) {
		SendUintyEvent(EventType.AND_EVENT_PAY_CANCEL, ReceiveFunction.MSG_PAYRCANCEL, (data == null) ? "" : data.DataToString());
	}
	
	/**
	 * Reports success or failure under pay_result; the reason is added only when other is
	 * non-null.
	 */
	public void pay(boolean result, String other) {
		this.data.Clear();
		this.data.SetBool("pay_result", result);
		if (other != null) {
			this.data.SetData("pay_result_reason", other);
		}
		SendUintyEvent(EventType.AND_EVENT_PAY_RESULT, ReceiveFunction.MSG_PAYRESULT, this.data.DataToString());
	}
	
	public void paySucc(String transID, String payID) {
		this.data.Clear();
		this.data.SetBool("pay_result", true);
		// TextUtils.isEmpty treats null and "" alike, so either ID is left out in both cases.
		if (!TextUtils.isEmpty(transID)) {
			this.data.SetData("open_order_id", transID);
		}
		
		if (!TextUtils.isEmpty(payID)) {
			this.data.SetData("product_id", payID);
		}
		SendUintyEvent(EventType.AND_EVENT_PAY_RESULT, ReceiveFunction.MSG_PAYRESULT, this.data.DataToString());
	}
	
	public void payFail(String other) {
		this.data.Clear();
		this.data.SetBool("pay_result", false);
		if (other != null) {
			this.data.SetData("pay_result_reason", other);
		}
		SendUintyEvent(EventType.AND_EVENT_PAY_RESULT, ReceiveFunction.MSG_PAYRESULT, this.data.DataToString());
	}
	
	public void payFail(int errCode, String other) {
		this.data.Clear();
		this.data.SetBool("pay_result", false);
		// Differs from payFail(String) only by adding the numeric pay_result_code.
		this.data.SetInt("pay_result_code", errCode);
		if (other != null) {
			this.data.SetData("pay_result_reason", other);
		}
		SendUintyEvent(EventType.AND_EVENT_PAY_RESULT, ReceiveFunction.MSG_PAYRESULT, this.data.DataToString());
	}
	
	public void payCancel(String other) {
		this.data.Clear();
		// A cancel still sets pay_result to false but goes to the separate cancel receiver.
		this.data.SetBool("pay_result", false);
		if (other != null) {
			this.data.SetData("pay_result_reason", other);
		}
		SendUintyEvent(EventType.AND_EVENT_PAY_CANCEL, ReceiveFunction.MSG_PAYRCANCEL, this.data.DataToString());
	}
	
	public void payCancel(int errCode, String other) {
		this.data.Clear();
		this.data.SetBool("pay_result", false);
		this.data.SetInt("pay_result_code", errCode);
		if (other != null) {
			this.data.SetData("pay_result_reason", other);
		}
		SendUintyEvent(EventType.AND_EVENT_PAY_CANCEL, ReceiveFunction.MSG_PAYRCANCEL, this.data.DataToString());
	}
	
	/**
	 * 登出
	 */
	public void logout() {
		// Passing null leaves channel_id unset, so the payload is whatever the cleared data
		// serialises to.
		logout(null);
	}
	
	public void logout(String other) {
		this.data.Clear();
		if (other != null) {
			this.data.SetData("channel_id", other);
		}
		SendUintyEvent(EventType.AND_EVENT_LOGOUT, ReceiveFunction.MSG_LOGOUT, this.data.DataToString());
	}
	
	/**
	 * 登录取消时回掉函数
	 */
	public void loginCancel() {
		loginCancel(null);
	}
	
	public void loginCancel(String other) {
		this.data.Clear();
		if (other != null) {
			this.data.SetData("channel_id", other);
		}
		
		SendUintyEvent(EventType.AND_EVENT_LOGIN_CANCEL, ReceiveFunction.MSG_LOGINCANCEL, this.data.DataToString());
	}
	
	public void loginFail(String other) {
		// Unlike the other senders, the raw string is forwarded without being wrapped in the data
		// payload.
		SendUintyEvent(EventType.AND_EVENT_LOGIN_FAIL, ReceiveFunction.MSG_LOGINFAIL, other == null ? "" : other);
	}
	
	public void exit() {
		// exit and exitflow share one event tag but go to different receivers, each with an empty
		// message.
		SendUintyEvent(EventType.AND_EVENT_EXIT_GAME, ReceiveFunction.MSG_EXIT_GAME, "");
	}
	
	public void exitflow() {
		SendUintyEvent(EventType.AND_EVENT_EXIT_GAME, ReceiveFunction.MSG_EXIT_GAME_FLOW, "");
	}
	
	public void reLogin() {
		SendUintyEvent(EventType.AND_EVENT_RELOGIN, ReceiveFunction.MSG_RELGOIN, "");
	}
	
	public void activateByNotification(String extra) {
		SendUintyEvent(EventType.AND_EVENT_LOCAL_PUSH, ReceiveFunction.MSG_RECEIVE_PUSH, extra);
	}
	
	public void pickImage(boolean result, String imgPath, String other) {
		this.data.Clear();
		this.data.SetBool("common_result", result);
		// Path and reason are set without a null check, unlike the pay and login senders.
		this.data.SetData("image_file_path", imgPath);
		this.data.SetData("common_reason", other);
		SendUintyEvent(EventType.AND_EVENT_PICK_IMAGE, ReceiveFunction.MSG_PICK_IMAGE, this.data.DataToString());
	}
	
	public void getLocation(boolean result, String locationData, String cityCode, float latitude, float longitude) {
		this.data.Clear();
		this.data.SetBool("common_result", result);
		// locationData is stored under common_reason and cityCode under city_name.
		this.data.SetData("common_reason", locationData);
		this.data.SetData("city_name", cityCode);
		this.data.SetFloat("latitude", latitude);
		this.data.SetFloat("longitude", longitude);
		SendUintyEvent(EventType.AND_EVENT_GET_LOCATION, ReceiveFunction.MSG_GET_LOCATION, this.data.DataToString());
	}
	
	public void getCommonMsg(String msgType, String data) {
		this.data.Clear();
		// The incoming string is parsed into the payload first, and other_msg_type is set after
		// the parse.
		this.data.StringToData(data, true);
		this.data.SetData("other_msg_type", msgType);
		SendUintyEvent(EventType.AND_EVENT_OTHER_MSG_NOTIFY, ReceiveFunction.MSG_OTHER_MSG_NOTIFY, this.data.DataToString());
	}
	
	public void upgradeGuest() {
		this.data.Clear();
		// Only the is_guest_account value is copied from userInfo; no other user fields are sent.
		this.data.CopyAtt(this.bonjour.userInfo, "is_guest_account");
		SendUintyEvent(EventType.AND_EVENT_UPGRADE_GUEST, ReceiveFunction.MSG_UPGRADE_GUEST, this.data.DataToString());
	}

}
