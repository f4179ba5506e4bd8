/*
 * Defines the string constants used as analytics event names and as keys of the value maps that
 * callers pass to AppsFlyerHelper.logEvent and SdkUtils.logAdEvent. The constants only hold
 * literal strings, so what an event looks like downstream depends on the exact value, not on the
 * constant name. logEvent compares event names with a switch on these values. Only the purchase
 * family and PURCHASE_FAILED get extra fields from the value map. Every other event name here is
 * sent with just the user id and role id.
 */
package com.valrato.hw;

public class AppEventType {

    /**
     * Keys for eventValues maps. AppsFlyerHelper.logEvent reads "quantity", "currency",
     * "revenue", "orderid" and "roleId" by literal string, so renaming one of these values
     * silently drops that field.
     */
    public static final String CURRENCY = "currency"; //货币
    public static final String QUANTITY = "quantity"; //个数
    /**
     * ORDER ("order") and ORDERID ("orderid") are different keys. logEvent reads only "orderid",
     * for af_content_id, so a value stored under ORDER never reaches AppsFlyer.
     * GooglePlayHelper.Pay fills ORDERID with the bill number.
     */
    public static final String ORDER = "order";
    public static final String ORDERID = "orderid"; //订单号
    public static final String REVENUE = "revenue"; //金额
    /**
     * logEvent copies into a new map only the keys it names, so values stored under PAYTYPE,
     * SERVER, ZONEID or ROLENAME are not forwarded to AppsFlyer.
     */
    public static final String PAYTYPE = "paytype"; //支付类型
    public static final String SERVER = "server"; //区服信息
    /**
     * When present, this key is copied as af_role_id for every event name, not only for purchases.
     */
    public static final String ROLEID = "roleId"; //角色ID
    public static final String ZONEID = "zoneId"; //分区ID
    public static final String ROLENAME = "roleName"; //角色name
    /**
     * From here on the constants are event names, not map keys. They are passed as eventName and
     * sent unchanged to AppsFlyer.
     */
    public static final String JOIN_PARTY = "join_party";
    public static final String FINISH_MARRY = "finish_marry";

    /**
     * Two parallel spend series exist, one ending in "_gold_ingot" and one in "_ingot". They are
     * different strings, so each series reports as its own events even where the comments name the
     * same amount.
     */
    public static final String SPEND_100000_GOLD_INGOT = "spend_100000_gold_ingot"; //消耗10W元宝，
    public static final String SPEND_50000_GOLD_INGOT = "spend_50000_gold_ingot"; //消耗5W元宝，
    public static final String SPEND_10000_GOLD_INGOT = "spend_10000_gold_ingot"; //消耗1W元宝，
    public static final String SPEND_5000_GOLD_INGOT = "spend_5000_gold_ingot"; //消耗5000元宝，
    public static final String SPEND_3000_GOLD_INGOT = "spend_3000_gold_ingot";  //消耗3000元宝，
    public static final String SPEND_2000_GOLD_INGOT = "spend_2000_gold_ingot"; //消耗2000元宝，
    public static final String SPEND_1000_GOLD_INGOT = "spend_1000_gold_ingot";; //消耗1000元宝，
    public static final String SPEND_500_GOLD_INGOT = "spend_500_gold_ingot"; //消耗500元宝，


    public static final String SPEND_200000_GOLD_INGOT = "spend_200000_gold_ingot"; //消耗20W元宝，
    public static final String SPEND_10000_INGOT = "spend_10000_ingot"; //消耗1W元宝，
    public static final String SPEND_5000_INGOT = "spend_5000_ingot"; //消耗5000元宝，
    public static final String SPEND_3000_INGOT = "spend_3000_ingot";  //消耗3000元宝，
    public static final String SPEND_2000_INGOT = "spend_2000_ingot"; //消耗2000元宝，
    public static final String SPEND_1000_INGOT = "spend_1000_ingot";; //消耗1000元宝，
    public static final String SPEND_500_INGOT = "spend_500_ingot"; //消耗500元宝，

    /**
     * The funnel and authorisation events below are not cases in logEvent's switch. They carry
     * only af_customer_user_id and af_role_id, when those are available.
     */
    public static final String FIRST_OPEN = "first_open";
    public static final String LOGINSUC = "loginsuc";
    public static final String REGSUC = "regsuc";
    public static final String PAYSUC = "paysuc";
    public static final String JUMPPAY = "jumppay";
    public static final String OPUPPAY = "opuppay";
    public static final String OPUPAUTH = "opupauth";
    public static final String CLICK_ANTH = "click_anth";
    public static final String CLICK_NEXTANTH = "click_nextanth";
    public static final String CLICK_NOWAUTH = "click_nowauth";
    public static final String SHUT_AUTH = "shut_auth";
    public static final String OPEN = "open"; //游戏开启
    public static final String OFFLINE = "offline";
    public static final String SWITCHUSER = "switchuser"; //切换用户
    public static final String CROLE = "crole"; //创角
    public static final String LGAME = "lgame"; //登录游戏
    public static final String LOADING = "loading"; //加载条
    public static final String CGAME = "cgame";
    public static final String POPUP = "popup"; //弹窗
    public static final String POPUP_AUTHTIP = "popup_authtip"; //权限提示弹窗

    /**
     * FIRST_PURCHASE is one of the names logEvent treats as a purchase. Its event gets
     * af_quantity, af_currency, af_revenue and af_content_id from the value map.
     */
    public static final String FIRST_PURCHASE = "first_purchase"; //首充
    /**
     * The value is capitalised "Purchase". Event names are matched by exact, case-sensitive string
     * in logEvent.
     */
    public static final String PURCHASE = "Purchase"; //充值
    /**
     * ADD_TO_CART falls into the same purchase branch of logEvent, so it also carries quantity,
     * currency, revenue and order id.
     */
    public static final String ADD_TO_CART = "add_to_cart";
    public static final String LOGIN = "login"; //登录
    /**
     * LOGIN_SUCCESS has the same value as LOGIN, so the two cannot be told apart downstream. Java
     * also rejects both as case labels in one switch, because they would be duplicate labels.
     */
    public static final String LOGIN_SUCCESS = "login";
    public static final String REG = "reg"; //注册

    /**
     * Like PURCHASE, these values start with capitals. Matching is exact and case-sensitive, so
     * "complete_registration" would be a different event.
     */
    public static final String COMPLETE_REGISTRATION = "Complete_Registration"; //注册类事件
    public static final String COMPLETE_TUTORIAL = "Complete_Tutorial"; //完成新手

    public static final String ROLE_CREATE = "Role_Create"; //创建角色
    /**
     * The login-day, online-time, level, VIP, summon, pull, pet, mount and room milestones below
     * are plain event names with no fields of their own in logEvent.
     */
    public static final String LOGIN_2DAYS = "login_2days"; //次日登陆
    public static final String LOGIN_3DAYS = "login_3days"; //登陆3天
    public static final String LOGIN_7DAYS = "login_7days"; //登陆7天
    public static final String LOGIN_15DAYS = "login_15days"; //登陆15天
    public static final String LOGIN_30DAYS = "login_30days"; //登陆30天

    public static final String ONLINE_15MINS = "online_15mins"; //在线15分钟
    public static final String ONLINE_30MINS = "online_30mins"; //在线30分钟
    public static final String ONLINE_45MINS = "online_45mins"; //在线45分钟
    public static final String ONLINE_60MINS = "online_60mins"; //在线60分钟
    public static final String ONLINE_75MINS = "online_75mins"; //在线75分钟
    public static final String ONLINE_90MINS = "online_90mins"; //在线90分钟

    public static final String LEVEL_45 = "level_45";
    public static final String LEVEL_100 = "level_100";
    public static final String LEVEL_150 = "level_150";
    public static final String LEVEL_220 = "level_220";
    public static final String LEVEL_300 = "level_300";

    public static final String VIP3 = "vip3"; //VIP等级达到3
    public static final String VIP4 = "vip4"; //VIP等级达到4
    public static final String VIP5 = "vip5"; //VIP等级达到5
    public static final String VIP7 = "vip7"; //VIP等级达到7
    public static final String VIP10 = "vip10"; //VIP等级达到10
    public static final String VIP12 = "vip12"; //VIP等级达到12
    public static final String VIP13 = "vip13"; //VIP等级达到13

    public static final String SUMMON_1SSR = "summon_1SSR"; //获得1个SSR角色
    public static final String SUMMON_3SSR = "summon_3SSR"; //获得3个SSR角色
    public static final String SUMMON_5SSR = "summon_5SSR"; //获得5个SSR角色

    //抽卡
    public static final String PULL_10 = "pull_10"; //完成10次抽卡
    public static final String PULL_30 = "pull_30"; //完成30次抽卡
    public static final String PULL_50 = "pull_50"; //完成50次抽卡
    public static final String PULL_100 = "pull_100"; //完成100次抽卡
    public static final String PULL_200 = "pull_200"; //完成200次抽卡
    public static final String PULL_300 = "pull_300"; //完成300次抽卡

    //游戏内宠物系统：游戏宠物系统的宠物等级
    public static final String PET_LEVEL_1 = "pet_level_1";
    public static final String PET_LEVEL_3 = "pet_level_3";
    public static final String PET_LEVEL_5 = "pet_level_5";
    public static final String PET_LEVEL_7 = "pet_level_7";
    public static final String PET_LEVEL_10= "pet_level_10";

    //游戏内坐骑系统：游戏坐骑系统的坐骑等级
    public static final String MOUNT_LEVEL_1 = "mount_level_1";
    public static final String MOUNT_LEVEL_3 = "mount_level_3";
    public static final String MOUNT_LEVEL_5 = "mount_level_5";
    public static final String MOUNT_LEVEL_7 = "mount_level_7";
    public static final String MOUNT_LEVEL_10 = "mount_level_10";


    //房屋系统
    public static final String ROOM_LEVEL_1 = "room_level_1";
    public static final String ROOM_LEVEL_2 = "room_level_2";
    public static final String ROOM_LEVEL_3 = "room_level_3";
    public static final String ROOM_LEVEL_4 = "room_level_4";

    //支付对应金额
    public static final String PURCHASE_FAILED = "purchase_failed"; //支付失败
    /**
     * The constant names carry rounded dollar amounts but the values carry the price. For example,
     * PURCHASE_5 sends the event name "purchase_4.99". These names, but not PURCHASE_FAILED above,
     * get the full revenue fields in logEvent. PURCHASE_FAILED gets only the order id.
     */
    public static final String PURCHASE_1 = "purchase_0.99"; //1美元
    public static final String PURCHASE_5 = "purchase_4.99"; //5美元
    public static final String PURCHASE_10 = "purchase_9.99"; //10美元
    public static final String PURCHASE_15 = "purchase_14.99"; //15美元
    public static final String PURCHASE_20 = "purchase_19.99"; //20美元
    public static final String PURCHASE_30 = "purchase_29.99"; //30美元
    public static final String PURCHASE_50 = "purchase_49.99"; //50美元
    public static final String PURCHASE_100 = "purchase_99.99"; //100美元
    /**
     * From here the values are whole numbers with no decimal part, unlike the ".99" prices above.
     * Each is still its own exact-match case in logEvent.
     */
    public static final String PURCHASE_325 = "purchase_325";
    public static final String PURCHASE_650 = "purchase_650";
    public static final String PURCHASE_1625 = "purchase_1625";
    public static final String PURCHASE_2600 = "purchase_2600";
    public static final String PURCHASE_3250 = "purchase_3250";

}
