/*
 * Every button wired in bindClickListeners lands in onClick, which picks a VALRATO call by view
 * id: initialization with appId and appKey, login, account switching, role data reporting, payment
 * with fixed amounts and item codes, exit, in-app review and account binding. Results come back
 * through listener objects and are only logged or shown, except that a logout starts a new login
 * and a successful exit ends the process. onCreate builds the layout, calls VALRATO.onCreate,
 * binds the buttons and registers the user listener, in that order. The back key and the exit
 * button share the same exit path.
 */
package com.example.sdk;

import app.config.SdkGlobals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valrato.common.VALRATO;
import com.valrato.common.ApiListenerInfo;
import com.valrato.common.ExitListener;
import com.valrato.common.InitListener;
import com.valrato.common.ReviewListener;
import com.valrato.common.UserApiListenerInfo;
import com.valrato.hw.GoogleSignInUtils;
import com.valrato.model.LoginMessageinfo;
import com.valrato.model.PaymentInfo;
import com.valrato.model.RoleExtData;
import com.valrato.utils.SdkUtils;
import com.valrato.utils.ToastHelper;
import com.gp.fshm.tw.R;

/**
 * Sample screen that drives VALRATO from buttons and forwards most activity lifecycle calls to it.
 */
public class AyMainActivity extends Activity implements View.OnClickListener {

    ImageView floatViewIcon;

    /**
     * appId and appKey are passed unchanged to VALRATO.initInterface when the init button is
     * tapped. Nothing else in this class reads them.
     */
    public int appId = 100009;
    public String appKey = "YOUR_APP_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView; calling it later
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除顶部导航栏
        setContentView(R.layout.ayactivity_main);
        //activity跟角色生命周期相关的方法都要加上。
        VALRATO.onCreate(this);
        // Binding comes after setContentView because findViewById returns null for ids that are
        // not in the inflated layout.
        bindClickListeners();

        VALRATO.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                // onLogout calls toString on obj, so it relies on VALRATO passing a non-null
                // object. It then calls login() straight away, so every logout brings up a new
                // login.
                super.onLogout(obj);
                new ToastHelper(AyMainActivity.this).showToast(obj.toString(),false);
                login();
            }

            @Override
            public void onRealName(Object o) {
                super.onRealName(o);
            }

            @Override
            public void onThirdBindSuccess(Object o) {
                super.onThirdBindSuccess(o);
                System.out.println("----第三方绑定回调游戏----：");

                // The early return applies only when o's text is empty. Otherwise the substring
                // checks below run in order, and the first provider name found decides the branch.
                if (TextUtils.isEmpty(o.toString())){
                    return;
                }
                if (o.toString().contains("apple")){
                }else if (o.toString().contains("email")){
                }
                else if (o.toString().contains("google")){
                }
                else if (o.toString().contains("facebook")){
                }


            }
        });

        // The value is printed to standard output once, each time the activity is created.
        System.out.println("-------getAppsFlyerUID-------"+ VALRATO.getAppsFlyerUID(this) );

    }
    /**
     * Each view here gets this activity as its click listener, so every tap reaches onClick, which
     * chooses the action by view id. A new button needs both a line here and a branch in onClick.
     */
    private void bindClickListeners() {
        View initbt = findViewById(R.id.initbt);
        initbt.setOnClickListener(this);
        View loginbt = findViewById(R.id.loginbt);
        loginbt.setOnClickListener(this);
        View info1 = findViewById(R.id.info1);
        info1.setOnClickListener(this);
        View info2 = findViewById(R.id.info2);
        info2.setOnClickListener(this);
        View info3 = findViewById(R.id.info3);
        info3.setOnClickListener(this);
        View info4 = findViewById(R.id.info4);
        info4.setOnClickListener(this);
        View paybt = findViewById(R.id.paybt);
        paybt.setOnClickListener(this);
        View exitbt = findViewById(R.id.exitbt);
        exitbt.setOnClickListener(this);
        View account = findViewById(R.id.account);
        account.setOnClickListener(this);
        View pay_10yuan = findViewById(R.id.payyuan_10);
        pay_10yuan.setOnClickListener(this);
        View pay_50yuan = findViewById(R.id.payyuan_50);
        pay_50yuan.setOnClickListener(this);
        View pay_100yuan = findViewById(R.id.payyuan_100);
        pay_100yuan.setOnClickListener(this);
        // The image view is kept in a field because onClick later swaps its bitmap.
        floatViewIcon = findViewById(R.id.float_view_icon_imageView);
        floatViewIcon.setOnClickListener(this);
        findViewById(R.id.pay_60).setOnClickListener(this);
        findViewById(R.id.pay_300).setOnClickListener(this);
        findViewById(R.id.pay_600).setOnClickListener(this);
        findViewById(R.id.pay_60_2).setOnClickListener(this);
        findViewById(R.id.pay_300_2).setOnClickListener(this);
        findViewById(R.id.pay_600_2).setOnClickListener(this);
        findViewById(R.id.google_review).setOnClickListener(this);
        findViewById(R.id.binding).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.initbt) {
            // The init result is only logged. No other method here checks whether initialization
            // succeeded before it calls login or payment.
            VALRATO.initInterface(AyMainActivity.this, appId, appKey, new InitListener() {
                @Override
                public void Success(String msg) {
                    SdkUtils.logSdk("初始化成功" + msg);
                }

                @Override
                public void fail(String msg) {
                    SdkUtils.logSdk(msg);
                }
            });
        } else if (v.getId() == R.id.loginbt) {
            login();
        } else if (v.getId() == R.id.account) {
            VALRATO.switchAccount(AyMainActivity.this);
        } else if (v.getId() == R.id.info1 || v.getId() == R.id.info2 || v.getId() == R.id.info3
                || v.getId() == R.id.info4) {
            // The outer condition guarantees that one of the four ids matches, so this starting
            // value is always replaced. For example, info3 yields TYPE_LEVELUP, and info4 yields
            // TYPE_PAYSUCCESS.
            int dataType = RoleExtData.TYPE_CREATEROLE;
            if (v.getId() == R.id.info1) {
                dataType = RoleExtData.TYPE_ENTERSERVER;
            } else if (v.getId() == R.id.info2) {
                dataType = RoleExtData.TYPE_CREATEROLE;
            } else if (v.getId() == R.id.info3) {
                dataType = RoleExtData.TYPE_LEVELUP;
            } else if (v.getId() == R.id.info4) {
                dataType = RoleExtData.TYPE_PAYSUCCESS;
            }
            submitRoleData(dataType);
        } else if (v.getId() == R.id.exitbt) {
            //退出游戏按钮，调用SDK的exit这个方法，统一处理游戏的退出，在用户选择确认退出游戏时，调用System.exit(0);退出游戏
            VALRATO.exit(AyMainActivity.this, new ExitListener() {
                @Override
                public void ExitSuccess(String s) {
                    // System.exit ends the process at once, so onPause, onStop and onDestroy, and
                    // the VALRATO calls in them, do not run.
                    System.exit(0);
                }
                // When VALRATO reports that the exit failed, nothing happens, and the activity
                // stays open.
                @Override
                public void fail(String s) {
                }
            });
        } else if (v.getId() == R.id.float_view_icon_imageView) {
            //此loadRotatedLogo方法仅作动态修改显示悬浮图标的资源图使用
            floatViewIcon.setImageBitmap(loadRotatedLogo());
        } else if (v.getId() == R.id.pay_60) {
            // The amount is a decimal string passed as given. The second argument becomes the
            // payment's subject id, not its subject.
            startPayment("0.99", "yflh60");
        } else if (v.getId() == R.id.pay_300) {
            startPayment("9.99", "com.mfywl.gp.1010095");
        } else if (v.getId() == R.id.pay_600) {
            startPayment("99.99", "com.dldl.6580");
        }else if (v.getId() == R.id.google_review){
            showGoogleReview();
        }else if (v.getId() == R.id.binding){
            // Unlike the other VALRATO calls in onClick, accountBind is given no activity or
            // listener, so its result never comes back to this class.
            VALRATO.accountBind();
        }
    }

    public void login() {
        // Only onSuccess is overridden. A null result is ignored, and any non-null result is cast
        // to LoginMessageinfo, so VALRATO must deliver that type.
        VALRATO.login(this, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    LoginMessageinfo loginMessageinfo = (LoginMessageinfo) obj;

                    SdkUtils.logSdk("登录结果:" + loginMessageinfo.getResult() + "|msg" + loginMessageinfo.getMsg()
                            + "|gametoken" + loginMessageinfo.getGametoken()
                            +"|time"
                            + loginMessageinfo.getTime()+ "|uid" + loginMessageinfo.getUid()+ "|auth" + loginMessageinfo.getAuth() +VALRATO.getGameurl(AyMainActivity.this));

                }
            }
        });
    }


    /**
     * Every field except the data type is a fixed sample value, so the four info buttons send the
     * same role and differ only in dataType.
     */
    public void submitRoleData(int dataType) {
        RoleExtData extData = new RoleExtData();
        extData.setDataType(dataType);//游戏角色类型
        extData.setRoleId("11");
        extData.setRoleName("无敌");
        extData.setRoleLevel("99");
        extData.setServerId("1");
        extData.setServerName("1区");
        extData.setBalance("80");
        extData.setVip("8");
        extData.setPartyName("唐门");
        extData.setRoleCTime("21322220");
        extData.setRoleLevelMTime("54456588");
        extData.setCharge("0");
        VALRATO.setExtData(this, extData);
    }

    //参数分别代表 money 金额 subject计费点
    public void startPayment(String money, String subject) {
        PaymentInfo payment = new PaymentInfo();
        payment.setAmount(money); //设置充值金额
        payment.setCurrency("");    //币种
        // The bill number is the current time in milliseconds as a decimal string. For example,
        // 1234567890123 ms gives "1234567890123". Two payments started in the same millisecond
        // would share a number.
        payment.setBillno(System.currentTimeMillis() + ""); //订单号
        payment.setExtrainfo("");   //透传参数
        // The item name is always this fixed text. The method's subject parameter goes to
        // setSubjectid below.
        payment.setSubject("元宝"); //物品名字
        payment.setRoleid("11");    //角色id
        payment.setRolename("无敌"); //角色名字
        payment.setRolelevel("99"); //角色等级
        payment.setServerid("1");   //服务器id
        payment.setServername("1区");  //服务器名
        payment.setSubjectid(subject); //计费点
        // Both callbacks only log. Neither one changes state in this activity.
        VALRATO.payment(this, payment, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                if (obj != null) {
                    SdkUtils.logSdk("充值界面关闭" + obj.toString());
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                SdkUtils.logSdk("充值界面关闭onFail" + error);
            }
        });
    }

    public Bitmap loadRotatedLogo() {
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded. In that
        // case the getWidth call below throws.
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), SdkGlobals.getResId(this, "valrato_float_logo", "drawable"));
        Matrix matrix = new Matrix();
        int rotationAngle = 270;
        // A positive angle turns the image clockwise on screen, so 270 degrees equals a quarter
        // turn counter-clockwise. Width and height swap; for example, a 100x40 logo becomes
        // 40x100.
        matrix.postRotate(rotationAngle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                originalBitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    public void showGoogleReview(){
        // The listener comes first, and this activity is passed twice, in both of the trailing
        // parameters.
        VALRATO.showGoogleReview(new ReviewListener() {
            @Override
            public void success(String result) {

            }

            @Override
            public void failed(String result) {
                Log.e("hwfxsdk","test: " + result);
            }
        }, AyMainActivity.this, AyMainActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Like the other forwarded lifecycle calls, this one runs after super, so the platform's
        // own handling finishes first.
        VALRATO.onRestart(this);
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Unlike the other lifecycle callbacks, this one forwards nothing to VALRATO.
        GoogleSignInUtils.logLastAccount(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VALRATO.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VALRATO.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        VALRATO.onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is forwarded here. Unlike the other hooks, no activity reference is
        // passed.
        VALRATO.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // VALRATO is told about destruction after super.onDestroy has already run.
        VALRATO.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, including ones this activity did not start itself, so
        // VALRATO receives every activity result.
        VALRATO.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are not passed on to VALRATO.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回按钮，交由SDK的exit统一处理退出
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // This repeats the exit button's logic. A successful exit ends the process, and a
            // failure leaves the activity running.
            VALRATO.exit(AyMainActivity.this, new ExitListener() {

                @Override
                public void ExitSuccess(String s) {
                    System.exit(0);
                }

                @Override
                public void fail(String s) {

                }
            });
            // Returning true consumes the back key, so the default handling never finishes the
            // activity; it only closes through System.exit.
            return true;

        }

        // Any key other than back keeps its default behaviour.
        return super.onKeyDown(keyCode, event);
    }


}
