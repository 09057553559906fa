/*
 * Declares string constants for use across the plugin: a handful of top-level tokens plus five
 * nested static classes that group key and event names by topic. Each field is a public static
 * final String set from a literal, which makes it a compile-time constant. The compiler copies the
 * literal into every class that reads it, so a changed value reaches those classes only after they
 * are recompiled. The classes declare no methods and no mutable state, so there is no call order
 * to keep. What matters to a maintainer is the literal values themselves: in several places they
 * differ from their field names, and they must be matched exactly, case included.
 */
package com.quanetra.plugin.oceansdk;

/**
 * The class has no instance fields, so nothing is gained by constructing it; callers read every
 * field statically, as OConst.NAME or OConst.AttName.NAME.
 */
public class OConst
{
    /**
     * The value "TypeSDK" is mixed case and unlike the field name. String.equals is
     * case-sensitive, so "typesdk" would not match it.
     */
    public static final String UNITY_RECEIVER = "TypeSDK";

    /**
     * String.split reads its argument as a regular expression, and a bare "|" is an alternation of
     * two empty patterns, so it splits between every character. Pattern.quote(UNITY_SPLITTER_0) or
     * "\\|" splits on the bar itself. Any field joined with this separator must not contain a bar
     * of its own, or the parts shift: joining "a|b" and "c" gives "a|b|c", which splits back into
     * three parts.
     */
    public static final String UNITY_SPLITTER_0 = "|";

    /**
     * Anything that writes this key as a hand-typed literal must repeat "real_start_activi"
     * exactly, while code that refers to the constant stays in step once it is recompiled.
     */
    public static final String UNITY_START_ACTIVI_ATT = "real_start_activi";

    /**
     * The value starts with an underscore and carries no name of its own; if it is appended to a
     * name, "pay" + DO_ANY_FUNCTION_ERROR yields "pay_error".
     */
    public static final String DO_ANY_FUNCTION_ERROR = "_error";

    /**
     * Both platform names are lowercase literals, so an equals test against "Android" fails while
     * equalsIgnoreCase would pass.
     */
    public static final String PLAT_ANDROID = "android";
    public static final String PLAT_IOS = "ios";

    /**
     * Holds key strings grouped under banner comments by topic. No two fields in this class share
     * a value, so a new key is safe to add only if its literal is not already used here. Most
     * values are lowercase snake_case copies of the field name, but the exceptions noted below
     * must be matched as written.
     */
    public static final class AttName
    {
        /********************** SDK公用参数 *********************/
        public static final String REASON = "common_reason"; // 错误时有信息

        /**
         * Only the codes in the trailing note are documented, and none of them is declared as a
         * constant in this file, so writers and readers of this key have to agree on those numbers
         * directly.
         */
        public static final String RESULT = "common_result"; // sdk接口调用结果，0标识成功
                                                             // 1标识失败，3标识用户取消

        /************************* 公用参数 *******************************/

        public static final String PLATFORM = "platform";

        public static final String CUSTOM_TEXT = "custom_text";

        /**
         * The values "extra" and "other" are bare words and are separate keys from
         * EXTRA_FUNCTION_KEY, EXTRA_MSG_TYPE and OTHER_MSG_TYPE, whose literals differ.
         */
        public static final String EXTRA = "extra";

        public static final String OTHER = "other";

        /******************** *************************************/

        public static final String OPEN_PAY = "open_pay"; // 是否开放支付

        /**
         * The two pay keys split their words differently: this one is "pay_callback_info" and the
         * next is "pay_call_back_url". A key typed by analogy with one of them will miss the
         * other.
         */
        public static final String PAY_CALLBACK_INFO = "pay_callback_info"; // sdk支付服务器上支付成功的回调传递的信息，sdk验证使用

        public static final String PAY_CALL_BACK_URL = "pay_call_back_url"; // 支付服务器回调地址

        /**
         * The literal is "is_guest_account", longer than the field name, so a lookup under
         * "is_guest" finds nothing.
         */
        public static final String IS_GUEST = "is_guest_account"; // 当前是否是游客，用于切换账号的处理 "1"为游客，"0"为非游客

        /***************** 游戏参数 **************************/

        public static final String APP_ID = "app_id";

        public static final String APP_KEY = "app_key";

        public static final String IS_SHOW_LOG = "is_show_log";

        public static final String CURRENCY_NAME = "currency_name";

        public static final String CURRENCY_CODE = "currency_code";

        public static final String IS_DEBUG_MODEL = "is_debug_model";

        /**
         * The literal keeps the field name's spelling letter for letter, so a matching key must be
         * written "is_landspace_game".
         */
        public static final String IS_LANDSPACE_GAME = "is_landspace_game";

        public static final String VERSION = "version";

        /**
         * The literal "profile_verison" does not spell its last word the way the field name does,
         * and only the literal counts when strings are compared.
         */
        public static final String PROFILE_VERSION = "profile_verison";

        public static final String PATCH_VERSION = "patch_version";

        /********************** 角色参数 *****************************/

        public static final String ZONE_ID = "zone_id";

        public static final String ROLE_ID = "role_id";

        public static final String USER_ID = "user_id";

        public static final String ROLE_NAME = "role_name";

        public static final String ROLE_LEVEL = "role_level";

        public static final String ROLE_TYPE = "role_type";

        public static final String SERVER_ID = "server_id";

        public static final String SERVER_NAME = "server_name";

        public static final String BALANCE_ID = "balance_id";

        public static final String BALANCE_NAME = "balance_name";

        public static final String VIP_LEVEL = "vip_level";

        public static final String PARTY_NAME = "party_name";
        
        public static final String PARTY_ID = "party_id";
        
        public static final String PARTY_ROLE_NAME = "party_role_name";
        
        public static final String PARTY_ROLE_ID = "party_role_id";
        
        public static final String PROFESSION_NAME = "profession_name";
        
        public static final String PROFESSION_ID = "profession_id";
        
        public static final String ROLE_CREATE_TIME = "role_create_time";

        public static final String ROLE_LEVELUP_TIME = "role_levelup_time";

        public static final String ROLE_GENDER = "role_gender";

        public static final String FRIEND_LIST = "friend_list";

        public static final String RANKING = "ranking";

        /************************** 渠道参数区**********************************/
        // 默认渠道id
        public static final String CHANNEL_ID = "channel_id";

        // 运营分包
        public static final String SUB_CHANNEL_ID = "sub_channel_id";

        /************************** SDK参数 ************************************/
        public static final String PF = "pf";

        /**
         * The pf, pfkey and openkey values carry no underscore, while OPEN_ID and OPEN_TOKEN put
         * one after "open". Inserting or dropping an underscore yields a different key.
         */
        public static final String PFKEY = "pfkey";

        public static final String OPENKEY = "openkey";

        public static final String OPEN_ID = "open_id";

        public static final String OPEN_TOKEN = "open_token";

        // 用户账号信息
        public static final String USER_NAME = "user_name";

        /**
         * The password key is split into three words, "user_pass_word", so "user_password" does
         * not match it.
         */
        public static final String USER_PASS_WORD = "user_pass_word";

        public static final String USER_TOKEN = "user_token";

        public static final String USER_SESSION_ID = "user_session_id";

        /**
         * SESSION_ID and USER_SESSION_ID are different keys, "session_id" and "user_session_id"; a
         * value stored under one is not found under the other.
         */
        public static final String SESSION_ID = "session_id";

        public static final String USER_HEAD_ID = "user_head_id";

        public static final String USER_HEAD_URL = "user_head_url";

        // 设备标识
        public static final String DEVICE_ID = "device_id";

        /**
         * DEVICE_ID, UNITY_DEVICE_ID, SDK_DEVICE_ID and NATIVE_DEVICE_ID each have their own
         * literal, so these device keys never alias one another.
         */
        public static final String UNITY_DEVICE_ID = "unity_device_id";

        public static final String ROOT_AHTH = "root_ahth"; // 是否root过

        public static final String APP_NAME = "app_name";

        public static final String SDK_REQUEST_AND_SUPPORT = "sdk_request_and_support";

        public static final String ANDROID_GID = "android_gid";

        /*****************************************************************************/

        /**
         * 登陆验证回调信息，用于服务器验证 从sdk回调返回的session
         */
        public static final String LOGIN_KEY = "login_key";

        public static final String LOGIN_NEW_GUEST = "login_new_guest";

        public static final String LOGIN_SWITCH_ACCOUNT_WITH_UID = "login_switch_account_with_uid";

        public static final String IS_LOGOUT_AUTO_LOGIN = "is_logout_auto_login";

        public static final String GAME = "game";

        public static final String PAY_TYPE = "pay_type";

        /************** 角色创建参数 ******************/
        public static final String ENTER_GAME = "enterGame"; 

        /**
         * The role event keys here mix styles: ENTER_GAME just above is camelCase "enterGame",
         * this one is "leveUp", and the next is snake_case "create_role". ENTER_GAME equals
         * RoleInfoType.ENTER_GAME. These two, however, differ from RoleInfoType's "levelUp" and
         * "createRole", so the two classes' constants are not interchangeable.
         */
        public static final String LEVE_UP = "leveUp";

        public static final String CREATE_ROLE = "create_role"; 

        /**
         * SDK参数
         */
        public static final String SDK_DEVICE_ID = "sdk_device_id";

        /**
         * The SDK_ keys are separate from the plain keys of similar name: SDK_OPEN_ID is
         * "sdk_open_id" against OPEN_ID's "open_id", and SDK_CP_ID is "sdk_cp_id" against CP_ID's
         * "cp_id".
         */
        public static final String SDK_ACCTYPE = "sdk_acctype";

        public static final String SDK_LEVEL = "sdk_level";
        
        public static final String SDK_CP_ID = "sdk_cp_id";
        
        public static final String SDK_ORDER_ID = "sdk_order_id";
        
        public static final String SDK_OPEN_ID = "sdk_open_id";

        public static final String SDK_NAME = "sdk_name";

        public static final String SDK_NAME_QQ = "sdk_name_qq";

        public static final String SDK_NAME_WX = "sdk_name_wx";

        public static final String SDK_OPEN_LIST = "sdk_open_list";

        public static final String SDK_OPEN_REGULAR = "sdk_open_regular";

        /**
         * 当前时间
         */
        public static final String CURRENT_TIME = "current_time";

        /**
         * CURRENT_TIME, this zone key and TIME_STAMP further down each have their own literal, so
         * a value stored under one is not found under another.
         */
        public static final String CURRENT_TIMEZONE = "current_timezone";

        public static final String CURRENT_LANGUAGE = "current_language";

        public static final String CURRENT_VOLUME = "current_volume";

        public static final String FLOW_UUID = "flow_uuid";

        /**
         * 聚合推送参数
         */

        public static final String PUSH_TICKER = "push_ticker";

        public static final String PUSH_TITLE = "push_title";

        public static final String PUSH_INFO = "push_info";

        public static final String PUSH_TYPE = "push_type";

        public static final String PUSH_ALERT_DATE = "push_alert_date";

        public static final String PUSH_REPEAT_INTERVAL = "push_repeat_interval";

        public static final String PASSIVE_NOTIFY = "passive_notify";

        public static final String ACTIVE_CALL = "active_call";

        /**
         * 下载链接块
         */
        public static final String DOWNLOAD_APP_URL = "download_app_url";

        /******************************** 第四方推送 ******************************************/

        public static final String NATIVE_DEVICE_ID = "native_device_id";

        /**
         * These three values begin with "push_type", as does PUSH_TYPE itself. A
         * startsWith("push_type") test therefore matches four keys, and only an exact equals tells
         * them apart.
         */
        public static final String PUSH_TYPE_APNS = "push_type_apns";

        public static final String PUSH_TYPE_DATA = "push_type_data";

        public static final String PUSH_TYPE_GGP = "push_type_ggp";

        public static final String PUSH_NEED_NOTIFY = "push_need_notify";

        public static final String PUSH_ID = "push_id"; // 推送执行情况

        public static final String PAY_TOKEN = "pay_token";

        public static final String OPEN_LOG = "open_log";

        public static final String ENGINE_VERSION = "engine_version";

        // 打点上报
        public static final String EVENT_ID = "event_id";

        /**
         * The HTTP and UDP report keys differ only in their last word, so a switch on the value
         * needs a separate case for each.
         */
        public static final String REPORT_KEY_EVENT_HTTP = "report_key_event_http";

        public static final String REPORT_KEY_EVENT_UDP = "report_key_event_udp";

        // 崩溃信息收集
        public static final String CATCH_TAG = "catch_tag";

        public static final String CRASH_URL = "crash_url";

        public static final String CRASH_PORT = "crash_port";

        public static final String CRASH_PROFILE = "crash_profile";

        public static final String COLLECT_MODEL = "collect_model";

        /**
         * Each collect key has a _regular twin with its own literal, for both the model and the
         * sdk variants. Adding or removing that suffix names a different key, not an alias.
         */
        public static final String COLLECT_MODEL_REGULAR = "collect_model_regular";

        public static final String COLLECT_SDK = "collect_sdk";

        public static final String COLLECT_SDK_REGULAR = "collect_sdk_regular";

        // 补充参数
        public final static String REQUEST_INIT_WITH_SEVER = "request_init_with_sever";

        /**
         * This group writes its modifiers as public final static. Java treats modifier order as
         * insignificant, so these are compile-time constants exactly like the static final fields
         * around them. REQUEST_INIT_WITH_SEVER just above keeps its field name's spelling in its
         * literal.
         */
        public final static String SUPPORT_PERSON_CENTER = "support_person_center";

        public final static String NOT_ALLOW_PUSH_NOTIFY = "not_allow_push_notify";

        public final static String REAL_NAME_INFO = "real_name_info";

        public final static String DISABLE_HIDE_SPLASH_BY_SDK = "disable_hide_splash_by_sdk";

        public final static String CLOSE_RECHARGE_MSG = "close_recharge_msg";

        public final static String USE_START_SPLASH = "use_start_splash";

        /**
         * The literal "getip" has no underscore, unlike the field name GET_IP, so "get_ip" would
         * not match.
         */
        public final static String GET_IP = "getip"; // 后台获取真实ip配置关键字

        public final static String WHITE_ID = "white_id";

        public static final String SWITCHCONFIG_URL = "switchconfig_url";

        /**
         * IS_OPEN, IS_OPEN_RECHARGE and OPEN_PAY are three distinct keys; their literals share the
         * word "open" but compare unequal.
         */
        public static final String IS_OPEN = "is_open";

        public static final String SUPPORT_SHARE = "support_share";

        public static final String LOGIN_ERROR_CODE = "login_error_code";

        public static final String IS_LONG_COMET = "is_long_comet";

        public static final String USE_GCLOUDVOICE = "use_gcloudvoice";

        public static final String GCLOUDVOICE_KEY = "gcloudvoice_key";

        /**
         * The field is spelled PRODUCE_KEY but its literal is "product_key", which differs from
         * PRODUCT_ID's "product_id" only in the last word.
         */
        public static final String PRODUCE_KEY = "product_key";

        // 私匙
        public final static String SECRET_KEY = "secret_key";

        // 游戏gps信息
        public static final String LONGITUDE = "longitude";

        // 游戏gps信息
        public static final String LATITUDE = "latitude";

        // 市信息
        public static final String CITY_NAME = "city_name";

        // sdk PUSH 服务名称
        public static final String PUSHSERVICE = "pushservice";

        /**
         * Field name and literal differ here: TECENT_TYPE holds "tencent_type", the same spelling
         * TENCENT_OPEN_ID uses on the next line.
         */
        public static final String TECENT_TYPE = "tencent_type";

        public static final String TENCENT_OPEN_ID = "tencent_open_id";

        // 普通get逻辑获取回调返回的结果json
        public static final String OPENSERVER_RESPONSE_OPENID_JSON = "openserver_response_openid_json";

        /*********************** 推送 *********************************/

        public static final String PUSH_RECEIVE_TYPE = "push_receive_type";

        public static final String PUSH_RECEIVE_INFO = "push_receive_info";

        // 剩余余额
        public static final String SAVED_BALANCE = "saved_balance";

        // 是否开放充值 "1".开放 "0"未开放
        public static final String IS_OPEN_RECHARGE = "is_open_recharge";

        // 用户实名认证
        public static final String ID_CARD = "id_card";// 身份证号码
        /**
         * These identity keys sit apart from REAL_NAME_INFO: its literal "real_name_info" differs
         * from "real_name", so the two are separate entries.
         */
        public static final String REAL_NAME = "real_name";// 姓名
        public static final String IS_ADULT = "is_adult";// 是否成年
        public static final String AGE_ENUM = "age_enum";// 年龄层次
        /**
         * POWER and AGE use bare single-word literals, "power" and "age", with no group prefix,
         * and AGE_ENUM is a different key from AGE.
         */
        public static final String POWER = "power";
        public static final String AGE = "age";

        // 启动 图片资源
        public final static String START_SPLASH_IMAGE = "start_splash_image";

        // 应用信息
        public static final String ANDROID_ID = "android_id";

        public static final String PHONE_MODEL = "phone_model";// 手机型号 android -> model

        public static final String PHONE_PRODUCTOR = "phone_productor";// 生产商 android -> manufacturer

        /**
         * The literal copies the field name's spelling, "bundle_indentifler". BUNDLE_NAME and
         * BUNDLE_DISPLAY_NAME are two further, separate keys.
         */
        public static final String BUNDLE_INDENTIFLER = "bundle_indentifler"; // 包名

        public static final String BUNDLE_NAME = "bundle_name"; // 名字

        public static final String BUNDLE_DISPLAY_NAME = "bundle_display_name";

        public static final String NETWORK_TYPE = "network_type"; // 网络类型 (如4G, wifi 等)

        public static final String IMEI = "imei";

        public static final String IMSI = "imsi";

        public static final String MEMORY_TOTAL_MB = "memory_total_mb"; // 内存信息

        public static final String CPU_TYPE = "cpu_type"; // CPU信息

        public static final String APP_CURRENT_USED_CPU = "app_current_used_cpu";

        public static final String APP_CURRENT_USED_MEMORY = "app_current_used_memory";

        public static final String MAC_ADDRESS = "mac_address"; // mac

        public static final String GLES_VERSION = "gles_version";// gles三维渲染引擎信息

        public static final String SCREEN_WIDTH = "screen_width";// 分辨率X 设备取值

        public static final String SCREEN_HEIGHT = "screen_height";// 分辨率Y

        public static final String SIM_OPERATOR_ID = "sim_operator_id";// sim运营商编号

        public static final String SIM_OPERATOR_NAME = "sim_operator_name";// sim运营商名称

        public static final String SIM_SERIAL_NUMBER = "sim_serial_number";// sim的唯一编号

        public static final String SYSTEM_VERSION = "system_version"; // android版本

        public static final String TIME_STAMP = "time_stamp";// 当前系统的时间戳

        /**
         * Both version keys carry the same trailing note, but one is "app_version_code" and the
         * other "app_version_name", so each must be read under its own key. VERSION, PATCH_VERSION
         * and ENGINE_VERSION are further distinct keys.
         */
        public static final String APP_VERSION_CODE = "app_version_code"; // 应用版本号

        public static final String APP_VERSION_NAME = "app_version_name"; // 应用版本号

        public static final String PHONE_IP = "phone_ip"; // 当前的手机IP地址

        // 支付 开始
        public static final String PAY_RESULT_CODE = "pay_result_code"; // 支付情况 0:成功

        /**
         * The pay result keys form a set: PAY_RESULT_CODE, this data key, the reason key, the
         * signature key and plain PAY_RESULT. None of them aliases RESULT's "common_result" at the
         * top of the class.
         */
        public static final String PAY_RESULT_DATA = "pay_result_data";

        public static final String PAY_RESULT_REASON = "pay_result_reason";

        public static final String PAY_PASSWORD = "pay_password"; // 支付密码

        public static final String PAY_RESULT_SIGNATURE = "pay_result_signature";

        public static final String PAY_RESULT = "pay_result";

        public static final String PAY_MODE = "pay_mode";

        public static final String PAY_ZONE_ID = "pay_zone_id";

        public static final String PAY_KEYSTORE = "pay_keystore";

        public static final String PAYMENT_PROFILE = "payment_profile";

        public static final String PAY_BASE_RATE = "pay_base_rate";

        public static final String PAY_BASE_VALUE = "pay_base_value";

        public static final String BILL_NUMBER = "bill_number";

        public static final String CP_ID = "cp_id";

        public static final String REDIRECT_URI = "redirect_uri"; // 授权回调

        /**
         * The bare "ip" key is separate from PHONE_IP's "phone_ip".
         */
        public static final String IP = "ip"; // IP

        public static final String VERIFYURL = "verifyurl";

        /**
         * PAY_SIGN, PAY_SIGN_TYPE and PAY_RESULT_SIGNATURE have three different literals, so a
         * signature and its type are read under separate keys.
         */
        public static final String PAY_SIGN = "pay_sign"; // 签名

        public static final String USE_BUGLY = "use_bugly"; // 是否开启bugly

        public static final String BUGLY_KEY = "bugly_key"; // bugly的key
        

        public static final String ITEM_NAME = "item_name"; // 充值项名称 

        public static final String ITEM_DESC = "item_desc"; // 充值项描述 

        public static final String ITEM_COUNT = "item_count";

        public static final String ITEM_INFO = "item_info";

        public static final String ITEM_LOCAL_ID = "item_local_id";

        public static final String ITEM_PLATFORM = "item_platform";

        public static final String PRODUCT_ID = "product_id"; // 商品ID

        public static final String ORIGIN_PRICE = "origin_price"; // 原价

        public static final String REAL_PRICE = "real_price"; // 打折后的实付价

        public static final String DISCOUNT = "discount";

        public static final String CDKEY = "cdkey";

        public static final String PRODUCT_PACKAGE_NAME = "product_package_name"; // 商品包名

        public static final String PAY_SIGN_TYPE = "pay_sign_type"; // 加密类型
        public static final String RANDOM_STR = "random_str"; // 加密字符串

        public static final String OPEN_ORDER_ID = "open_order_id"; // 声明原订单ID

        public static final String IS_CUSTOM_PRICE = "is_custom_price"; // 自定义价格，1表示自定义，0表示不是

        // 用户统计
        public static final String USER_STATIC_KEY = "user_static_key";

        public static final String USER_STATIC_CURRENT = "user_static_current";

        public static final String USER_STATIC_TIMER = "user_static_timer";

        public static final String IMAGE_ASPECT_RATIO_X = "image_aspect_ratio_x"; // 裁剪框比例X值 选择图片时使用

        public static final String IMAGE_ASPECT_RATIO_Y = "image_aspect_ratio_y"; // 裁剪框比例Y值 选择图片时使用

        public static final String IMAGE_RES_WIDTH = "image_res_width"; // 图片保存时的分辨率宽

        public static final String IMAGE_RES_HEIGHT = "image_res_height"; // 图片保存时的分辨率高

        public static final String IMAGE_FILE_PATH = "image_file_path"; // 图片文件目录

        public static final String IMAGE_FILE_NAME = "image_file_name"; // 图片文件名称

        public static final String IMAGE_FILE_FORMAT = "image_file_format"; // 图片文件格式

        // 图片选择来源 "0":相册 "1":相机
        public static final String IMAGE_PICK_SOURCE = "image_pick_source";

        /**
         * The literal keeps the field name's spelling, "is_support_roated".
         */
        public static final String IS_SUPPORT_ROATED = "is_support_roated"; // 0：不支持旋转，1：支持旋转

        public static final String IS_VERIFY = "is_verify";

        // 网页
        public static final String WEB_URL = "web_url";

        public static final String WEB_TITLE = "web_title";

        public static final String WEB_ORIENTATION = "web_orientation";

        // 分享
        public static final String SHARE_ID = "share_id";
        /**
         * These share keys and the video share keys further on all begin with "share_", so a
         * startsWith("share_") check catches fifteen keys. SUPPORT_SHARE and JP_SHARE_PANEL_ID are
         * not among them, because their literals start otherwise.
         */
        public static final String SHARE_TYPE = "share_type";
        public static final String SHARE_PLATFORM = "share_platform";
        public static final String SHARE_INFO_TITLE = "share_info_title";
        public static final String SHARE_INFO_CONTENT = "share_info_content";
        public static final String SHARE_TARGET_URL = "share_target_url";
        public static final String SHARE_SENDER_ID = "share_sender_id";
        public static final String SHARE_SENDER_NAME = "share_sender_name";
        public static final String SHARE_RECEIVER_ID = "share_receiver_id";
        public static final String SHARE_RECEIVER_NAME = "share_receiver_name";
        public static final String SHARE_RESULT = "share_result";

        //视频分享
        public static final String SHARE_VIDEO_URL = "share_video_url";
        public static final String SHARE_IMG_URL = "share_img_url";
        public static final String SHARE_VIDEO_LOCAL_URL = "share_video_local_url";
        public static final String SHARE_IMG_LOCAL_URL = "share_img_local_url";

        /**
         * Unlike most JP_ keys, these two use bare words, "message" and "code", with no jp_
         * prefix. Any map that also holds generic "message" or "code" entries would share those
         * slots with them.
         */
        public static final String JP_ERROR_MSG = "message";
        public static final String JP_ERROR_CODE = "code";

        //登录方式
        public static final String LOGIN_AUTH = "login_auth";

        //登录额外参数
        public static final String EXTRA_FUNCTION_KEY = "extra_function_key";
        /**
         * The extra function keys end in _key, _value and _value_2. The numbered second value is a
         * key of its own, not an index into the first.
         */
        public static final String EXTRA_FUNCTION_VALUE = "extra_function_value";
        public static final String EXTRA_FUNCTION_VALUE_2 = "extra_function_value_2";
        public static final String EXTRA_MSG_TYPE = "extra_msg_type";//用于判定是new还是old
        public static final String OTHER_MSG_TYPE = "other_msg_type";//用于其他标识信息的传递

        //日服 - 客服图标上的消息
        public static final String JP_RECIVED_PUSH = "jp_recived_push";

        //日服 - 隐私协议类型
        public static final String SESSION_TYPE = "session_type";

        //日服 - 获取服务器列表回调
        public static final String JP_SERVER_LIST = "jp_server_list";
        //日服 - 获取角色列表回调
        public static final String JP_ROLE_LIST = "jp_role_list";
        //日服 - 获取当前服务器角色综合信息
        public static final String JP_SERVER_ROLE_LIST = "jp_server_role_list";


        //日服 - 设置使用强制绑定
        public static final String JP_FORCE_BIND = "jp_force_bind";
        //日服 - 调用绑定接口
        public static final String JP_BIND_GUEST = "jp_bind_guest";
        //日服 - 调用解绑定接口
        public static final String JP_UNBIND = "jp_unbind";
        //日服 - 上传文件
        public static final String JP_UPLOAD_FILE = "jp_upload_file";
        //日服 - 接收文件
        public static final String JP_UPLOAD_PACKET_TEXT = "jp_upload_packet_text";

        //日服 - 获取用户名书籍附加信息
        public static final String JP_GET_PACKET_TEXT = "jp_get_packet_text";

        //日服 - 在GPS登录的用户渠道名
        public static final String JP_USER_ID = "jp_user_id";
        /**
         * Several jp_ constants that follow drop that prefix or switch to camelCase in their
         * literals: querySdkOpenId, getSuccessionCode, getUserPayInfo and setUserPayInfo. Match
         * them by literal, not by field name.
         */
        public static final String JP_HISTORY_ACCOUNT = "jp_history_account";

        //日服 - 获取sdk的openid
        public static final String JP_SDK_OPEN_ID = "querySdkOpenId";
        //日服 - 创建过户码
        public static final String JP_CREATE_SESSION_CODE = "jp_create_session_code";
        //日服 - 过户
        public static final String JP_CHANGE_SESSION_CODE = "jp_change_session_code";
        //日服 - 获取过户码
        public static final String JP_GET_SESSION_CODE = "getSuccessionCode";
        //日服 - 获取青少年信息
        public static final String JP_GET_AGE_LIMIT = "getUserPayInfo";
        //日服 - 设置青少年信息
        public static final String JP_SET_AGE_LIMIT = "setUserPayInfo";

        public static final String JP_SHARE_PANEL_ID = "jp_share_panel_id";

        /**
         * The literal is capitalised as "Login", the only value in this class that begins with a
         * capital letter, so an equals test with "login" fails.
         */
        public static final String JP_LOGIN_MSG = "Login";
        public static final String JP_IS_NEED_UPGRADE = "jp_is_need_upgrade";

        public static final String JP_PERMISSION = "jp_permission";

        public static final String JP_NOTICE_SCENE = "jp_notice_scene";

        public static final String JP_NOTICE_GAME_REGION = "jp_notice_game_region";
        public static final String JP_NOTICE_GAME_LANGUAGE = "jp_notice_game_language";
        public static final String JP_NOTICE_RESULT = "jp_notice_result";

        /**
         * The literal is camelCase "extraErrorCode", distinct from JP_ERROR_CODE's "code" and
         * LOGIN_ERROR_CODE's "login_error_code".
         */
        public static final String JP_EXTRA_ERROR_CODE = "extraErrorCode";

        /**
         * The literal "jp_emluator" is spelled differently from the field name, and only the
         * literal is compared.
         */
        public static final String JP_EMULATOR = "jp_emluator";

        public static final String JP_EXIT_WEBVIEW = "jp_exit_webview";


        //日服 - 过户信息
        public static final String JP_SUCCESSION_CODE = "succession_code";
        /**
         * JP_SUCCESSION_CODE and this id key drop the jp_ prefix, giving "succession_code" and
         * "succession_id". The camelCase getSuccessionCode is a separate key again.
         */
        public static final String JP_SUCCESSION_ID = "succession_id";

        public static final String JP_DEL_ACCOUNT = "jp_del_account";

        //日服-礼包通信
        public static final String JP_CDK_EXCHANGE = "giftpack";

    }

    // 支付方式
    public static final class PayType
    {
        /**
         * These lowercase literals share no value with any AttName key, so the two classes'
         * constants never collide.
         */
        public static final String ABPAY = "abpay";

        public static final String WNPAY = "wnpay";
    }

    // 用于第三方打点或调回接口回调后上报的关键字
    public static final class KeyEventLog
    {
        /**
         * KeyEventLog's values are lowercase snake_case. The *_finish names below share that
         * suffix, so endsWith("_finish") matches six of them.
         */
        public static final String TYPE_DOWNLOAD = "download";

        public static final String TYPE_CONVERSION = "conversion";

        public static final String TYPE_RECHARGE = "recharge";

        public static final String TYPE_CLIENT_ERROR = "client_error";
        /**
         * The error and warning types differ only in their last word, "client_error" against
         * "client_warning".
         */
        public static final String TYPE_CLIENT_WARNING = "client_warning";

        // 启动cp
        public static final String START_UP = "start_up";

        // 打点 - 标识SecondPackage下载完成
        public static final String PATCH_FINISH = "patch_finish";
        // 打点 - 标识第1次进入游戏会走的过渡动画下载完成
        public static final String HEADCODE_FINISH = "headcode_finish";
        // 打点 - 标识动态脚本lua文件从C#侧到Java侧绑定完成
        public static final String LUA_BIND_FINISH = "lua_bind_finish";
        // 打点 - 标识游戏所走的服务器分支下载完成
        public static final String PATCH_VERSION_FINISH = "patch_version_finish";
        // 打点 - 标识登录的账号经后台服务器验证下发的角色信息完成
        public static final String LOGIN_ROLE_FINISH = "login_role_finish";
        // 打点 - 标识切换成功后新账号经后台服务器验证下发的角色信息完成
        // 混服不做角色打点，记录账号信息
        public static final String LOGIN_ACCOUNT_FINISH = "login_account_finish";
    }

    /**
     * Only the first literal here carries a friend_ prefix, "friend_intimacy"; the two nexus keys
     * do not. A prefix test on "friend_" therefore finds one of the three, and it would also match
     * AttName's "friend_list".
     */
    public static final class FriendAtt
    {
        public static final String INTIMACY = "friend_intimacy"; // "亲密度消息的回调"

        public static final String NEXUS_ID = "nexus_id";

        public static final String NEXUS_NAME = "nexus_name";
    }

    // 事件上报事件定义
    public static final class RoleInfoType
    {
        // 选角色进游戏
        public static final String CREATE_ROLE = "createRole";
        // 点击名称
        public static final String CREATE_NAME = "createName";
        // 昵称设定
        public static final String BEGINNERSETTINGDLG = "beginnerSettingDlg";
        // 进游戏
        public static final String ENTER_GAME = "enterGame";

        // 升级
        public static final String LEVEL_UP = "levelUp";

        // 向新手教程 开始战斗
        public static final String GUIDE_1_1 = "guide1_1";
        // 向新手教程 结束战斗
        public static final String GUIDE_1_12 = "guide1_12";
        // 第一主线结束上报
        public static final String STAGE_1_12 = "stage1_12";
        // 新手引导结束上报
        public static final String STAGE_1_4 = "endguide";

        // 进入第2关时上报
        public static final String STAGE_11_1 = "stage11_1";

        // 进入第3关时上报
        public static final String STAGE_3_24 = "stage3_24";
        // 进入第4关时上报
        public static final String STAGE_4_1 = "stage4_1";
        // 进入第5关即第一章第15关上报
        public static final String STAGE_4_15 = "stage4_15";

        /**
         * RoleInfoType's values do not all follow their field names: this one is "showExit",
         * STAGE_1_4 holds "endguide", and CREATE_ROLE holds "createRole", unlike
         * AttName.CREATE_ROLE's "create_role". The other stage and guide fields repeat their
         * digits in the literal, so GUIDE_1_12 holds "guide1_12".
         */
        public static final String EXIT_GAME = "showExit";

        // 首次充值提示支付动画事件
        public static final String FIRST_PAY = "first_pay";

        // 各个充值条类别
        public static final String PAY_6 = "pay_6";
        /**
         * Each pay tier repeats its field's numeric suffix in the literal, so PAY_30 holds
         * "pay_30". The plain PAY key "pay" further down is not a tier, yet a prefix test on "pay"
         * matches it too.
         */
        public static final String PAY_12 = "pay_12";
        public static final String PAY_30 = "pay_30";
        public static final String PAY_98 = "pay_98";

        // 月卡
        public static final String MONTH_CARD_6 = "monthcard_6";
        /**
         * The month card literals run the words together as "monthcard_", unlike the field names'
         * MONTH_CARD_.
         */
        public static final String MONTH_CARD_98 = "monthcard_98";

        // 充值浮窗点击总的事件
        public static final String PAY = "pay";

        /**
         * Both literals begin with "sdk_", like several AttName keys, but neither appears in
         * AttName.
         */
        public static final String SDK_FIRST_LOGIN = "sdk_first_login";
        public static final String SDK_LOGIN_FAIL = "sdk_login_fail";

        // 开始强更的回调
        public static final String FORCE_UPDATE = "force_update";

        public static final String PATCH_START = "patch_start";

        /**
         * This has the same literal as KeyEventLog.PATCH_FINISH, "patch_finish". Equals treats the
         * two as one value, so code receiving the string cannot tell which class named it.
         */
        public static final String PATCH_FINISH = "patch_finish";

        // 补丁大小上报
        public static final String PATCH_SIZE = "patch_size";

        // 补丁下载提示点击取消
        public static final String PATCH_DOWNLOAD_CANCELBTN = "patch_download_cancelBtn";
        // 补丁下载提示点击确认
        public static final String PATCH_DOWNLOAD_CONFIRMBTN = "patch_download_confirmBtn";

        /**
         * The two patch download button events above keep a capital letter inside their literals,
         * "patch_download_cancelBtn" and "patch_download_confirmBtn", so case-sensitive matching
         * must include it. START_FIRST itself is plain "start_first".
         */
        public static final String START_FIRST = "start_first";
    }

}
