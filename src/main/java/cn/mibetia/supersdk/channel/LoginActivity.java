/*
 * Mock login screen that lets a tester pick a test account, builds an openid for it and runs union
 * login. It then reports success, failure or cancel to the SDK login listener. The intent's
 * loginType (0 = login, any other value = switch account) relabels the buttons and picks which
 * listener callbacks fire. While the picker dialog is in use the choice is held in pendingIndex.
 * It moves into the static lastSelectedIndex only after a successful login, so the next instance
 * in the same process starts from that account.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.channel.login.HashUtil;
import cn.mibetia.supersdk.channel.login.ResourceLoader;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;
import cn.mibetia.supersdk.openinternal.SuperUnionLoginListener;

/**
 * 模拟登录界面，可选择测试账号登录或切换账号
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	protected static final String TAG = LoginActivity.class.getSimpleName();
	public static final String INTENT_ACTIVE = "intent_active";
	/**
	 * LOGIN_TYPE_TAG 登录类型  
	 * 		0是登录，1是切换账号
	 */
	public static final String LOGIN_TYPE_TAG = "LOGIN_TYPE_TAG";
	private RelativeLayout rootView;
	/**
	 * 用户名表格
	 */
	private TextView usernameText;
	/**
	 * 密码表单
	 */
	private TextView appIdText;
	/**
	 * SDK版本
	 */
	private TextView versionText;
	/**
	 * 登录按钮
	 */
	private Button loginButton;
	/**
	 * 登录失败按钮
	 */
	private Button switchFailButton;
	/**
	 * 登录取消按钮
	 */
	private Button switchCancelButton;
	/**
	 * 切换用户按钮
	 */
	private Button switchAccountButton;
	/**
	 * 页面左下角的logo图片
	 */
	private ImageView logoImage;
	/**
	 * 登录类型，0为登录页面，1为切换账号
	 */
	private int loginType = 0;
	/**
	 * The static field is set before any instance exists, so each new screen starts from the
	 * account of the last successful login.
	 */
	private int pendingIndex = lastSelectedIndex;
	/**
	 * 用来记录当前着登录的用户名下标
	 */
	private static int lastSelectedIndex = 0;
	/**
	 * 账号列表
	 */
	private CharSequence[] accountNames = new String[]{
		     "Ewan10000", "Ewan10001", "Ewan10002", "Ewan10003", "Ewan10004",
		     "Ewan10005", "Ewan10006", "Ewan10007", "Ewan10008", "Ewan10009",
		     "Ewan10010", "Ewan10011", "Ewan10012", "Ewan10013", "Ewan10014(32位)",
		     "Ewan10015(32位)", "Ewan10016(32位)", "Ewan10017(32位)", "Ewan10018(32位)", "Ewan10019(32位)"
		  };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This activity never calls ResourceLoader.loadResourceIds, so the static layout and view
		// ids must already be loaded when it starts.
		rootView = (RelativeLayout) LayoutInflater.from(this).inflate(ResourceLoader.LayoutIds.loginLayoutId, null, false);
		setContentView(rootView);
		loginType = getIntent().getIntExtra(LOGIN_TYPE_TAG, 0);
		initViews();
		bindListeners();
	}

	protected void initViews() {
		usernameText = (TextView) rootView
				.findViewById(ResourceLoader.LoginIds.usernameEtId);
		appIdText = (TextView) rootView
				.findViewById(ResourceLoader.LoginIds.pwdEtId);
		versionText = (TextView) rootView
				.findViewById(ResourceLoader.LoginIds.sdkVersionId);
		loginButton = (Button) rootView
				.findViewById(ResourceLoader.LoginIds.leftBtnId);
		switchCancelButton = (Button) rootView
				.findViewById(ResourceLoader.LoginIds.centerBtnId);
		switchFailButton = (Button) rootView
				.findViewById(ResourceLoader.LoginIds.rightBtnId);
		switchAccountButton = (Button) rootView
				.findViewById(ResourceLoader.LoginIds.switchAccountBtnId);
		logoImage = (ImageView) rootView
				.findViewById(ResourceLoader.LoginIds.bottomLogoIvId);
		/**在横屏时，屏蔽左下角的图片**/
		Configuration mConfiguration = getResources().getConfiguration();
		// Orientation is checked once in onCreate, so the logo's visibility is set only for the
		// orientation the activity was created in.
		if(mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
			logoImage.setVisibility(View.GONE);
		}
		usernameText.setText("Ewan" + SuperThirdSdk.getInstance().getInitInfo().getAppId());
		appIdText.setText("ew" + SuperThirdSdk.getInstance().getInitInfo().getAppId());
		//显示当前正式请求的用户名
		usernameText.setText(accountNames[lastSelectedIndex].toString());
		versionText.setText("版本ID：" + SuperSdkUtil.getSuperSdkVersionCode()
				+ "(min:" + SuperSdkUtil.getSuperSdkMinVersion() + ")");
		//如果是切换账号，则原有的登录按钮作为切换成功处理
		if(loginType != 0){
			loginButton.setText("切换成功");
			switchCancelButton.setText("取消切换");
			switchFailButton.setText("切换失败");
		}
	}

	private void bindListeners() {
		loginButton.setOnClickListener(this);
		switchCancelButton.setOnClickListener(this);
		switchFailButton.setOnClickListener(this);
		switchAccountButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(loginButton)) {
			String username = usernameText.getText().toString();
			String openid;
			// Nine characters is the length of the plain names. "Ewan10014(32位)" becomes
			// "Ewan10014", and the openid is then the prefix followed by the digest characters
			// that come after the prefix's length. The result is as long as the digest string, and
			// substring throws if the prefix is longer than the digest.
			if(username.length() > "Ewan10000".length()){
				//处理用户名过长的问题，截取到标准长度
				username = username.substring(0, "Ewan10000".length());
				//PartnerId + AppId + UserName
				String tmpid = String.valueOf(SuperThirdSdk.getInstance().getThirdPartnerId()) + SuperThirdSdk.getInstance().getInitInfo().getAppId() + username;
				String dataid = HashUtil.md5(tmpid);
				String prefix = String.valueOf(SuperThirdSdk.getInstance().getThirdPartnerId()) + SuperThirdSdk.getInstance().getInitInfo().getAppId() + username;
				//openid为前缀加上摘要去掉前缀长度后的剩余部分
				openid = prefix + dataid.substring(prefix.length());
			}else{
				//PartnerId + AppId + UserName + MD5
				String tmpid = String.valueOf(SuperThirdSdk.getInstance().getThirdPartnerId()) + SuperThirdSdk.getInstance().getInitInfo().getAppId() + username;
				// For plain names the whole digest is appended, so the openid is the prefix length
				// plus the digest length.
				String dataid = HashUtil.md5(tmpid);
				openid = tmpid + dataid;
			}
			// The last argument joins the app id text with the app id again; an app id of 12 gives
			// "1212".
			SuperLogin login = new SuperLogin(
					openid,
					username,
					0L,
					"",
					true,
					null,
					String.valueOf(SuperThirdSdk.getInstance().getInitInfo().getAppId()) 
					+ SuperThirdSdk.getInstance().getInitInfo().getAppId());
			SuperSdkUtil.setLogin(this, login);
			/**联合登录**/
			SuperSdkUtil.unionLogin(this, login, new SuperUnionLoginListener() {
				
				// The chosen index is committed before finishing. In switch mode the success goes
				// to onSwitchAccountSuccess instead of onLoginSuccess.
				@Override
				public void onSuccess(SuperLogin login) {
					//登录成功，记录当前选中的账号下标
					lastSelectedIndex = pendingIndex;
					finish();
					if(SuperThirdSdk.getInstance().getLoginListener() != null){
						//非切换账号
						if(loginType == 0){
							SuperThirdSdk.getInstance().getLoginListener().onLoginSuccess(login);
						}else{
							SuperThirdSdk.getInstance().getLoginListener().onSwitchAccountSuccess(login);
						}
					}
				}
				// Only login mode reports a failure; in switch mode the screen simply closes with
				// no callback.
				@Override
				public void onFail(String msg) {
					//非切换账号
					if(loginType == 0){
						if(SuperThirdSdk.getInstance().getLoginListener() != null){
							SuperThirdSdk.getInstance().getLoginListener().onLoginFail(msg);
						}
					}
					//直接返回
					finish();
				}
			});
		} else if (v.equals(switchCancelButton)) {
			// Like the fail button below, this reports only in login mode, so cancelling or
			// failing a switch closes the screen with no listener call.
			if(loginType == 0){
				if(SuperThirdSdk.getInstance().getLoginListener() != null){
					SuperThirdSdk.getInstance().getLoginListener().onLoginCancel();
				}
			}
			//直接返回
			finish();
		} else if (v.equals(switchFailButton)) {
			if(loginType == 0){
				if(SuperThirdSdk.getInstance().getLoginListener() != null){
					SuperThirdSdk.getInstance().getLoginListener().onLoginFail("登入失败");
				}
			}
			finish();
		}else if(v.equals(switchAccountButton)){
            // A snapshot taken before the dialog opens. Radio clicks change pendingIndex at once,
            // and "取消" puts it back to this value.
            final int tmpselect = pendingIndex;
            new AlertDialog.Builder(this).setTitle("请选择用户帐号").setSingleChoiceItems(accountNames, pendingIndex, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	pendingIndex = which;
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                	pendingIndex = tmpselect;
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                	// Confirming only changes the displayed name; lastSelectedIndex stays
                	// unchanged until a later login succeeds.
                	if(!usernameText.getText().toString().equals(accountNames[pendingIndex].toString())){
                        runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                            	usernameText.setText(accountNames[pendingIndex].toString());
                            }
                        });
                	}
                }
            }).show();
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// A zero repeat count makes a held key act once. Unlike the buttons, this reports
		// onLoginCancel in switch mode too.
		if(KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0){
			if(SuperThirdSdk.getInstance().getLoginListener() != null){
				SuperThirdSdk.getInstance().getLoginListener().onLoginCancel();
			}
	    	finish();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
    	return result;
	}
}
