/*
 * Shows the login-method picker inside a host dialog, in one of two modes set by the "type"
 * argument: 1001 is a fresh login, and any other value lets an already logged-in user change or
 * bind an account. fillViewHolder inflates the layout and calls initView, which finds the views,
 * picks the mode's look and builds the presenters and the list of login ways. Each choice then
 * goes to LoginPresenter in mode 1001, or to ThirdPartyLoginHelper and AccountListFragment in the
 * other mode. A login result for an account flagged for deletion holds back success until the user
 * restores it (finished in onStepResult) or logs out through logoutUser.
 */
package com.app.login_ky.ui.login;

import app.sdk.core.login.usercenter.callback.LoginCallback;
import app.sdk.core.login.usercenter.callback.StepResultCallback;
import app.sdk.core.login.usercenter.fragment.account.AccountListFragment;
import app.sdk.core.login.usercenter.presenter.AccountPresenter;
import app.sdk.core.login.usercenter.presenter.ThirdPartyLoginHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.dialog.UpgradeSuccessDialog;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.ui.login.view.LoginWayView;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.presenter.LoginWayPresenter;
import sdk.login.third.auth.LoginSession;
import sdk.login.third.auth.ThirdPartyLoginManager;

/**
 * 登录方式选择弹窗
 */
public class LoginFragment2 extends SupportBaseFragment
		implements LoginView, View.OnClickListener, LoginWayView,
		LoginCallback,
		StepResultCallback {

	/**
	 * Inflated layout that every view lookup goes through; it is null until fillViewHolder runs,
	 * so initView and the click handlers only work after it.
	 */
	View rootView;

	private LoginPresenter loginPresenter;
	private FrameLayout upgradeTopLayout;
	private TextView quickLoginView;
	private TextView tipText;

	/**
	 * Mode switch checked across this class: 1001 means a fresh login, and any other value means
	 * the account-switch or bind mode. newInstance stores it under "type", and initView and
	 * configureViewsByType read it back.
	 */
	private int loginType = 1001;
	private AccountPresenter accountPresenter;
	private TextView deleteText;
	private View deleteLine;
	private ThirdPartyLoginHelper thirdPartyLoginHelper;

	/**
	 * mSupportDialog is the hosting dialog; each path that ends the flow closes it through
	 * onDialogDismiss.
	 */
	public LoginFragment2(ISupportDialog mSupportDialog) {
		super(mSupportDialog);
	}

	/**
	 * 根据登录类型显示不同的界面
	 */
	private void configureViewsByType() {
		// Reads "type" again with 1001 as the default. If the key is absent, this replaces the 0
		// that initView's plain getInt stored, so a fragment built without arguments ends up in
		// mode 1001.
		if (getArguments() != null) {
			loginType = getArguments().getInt("type", 1001);
		}
		if (loginType == 1001) {
			upgradeTopLayout.setVisibility(View.GONE);
			quickLoginView.setBackgroundResource(
					ResourceUtils.getDrawableId("ky_guest_login_selector"));
			// In mode 1001 the button shows only its guest selector drawable, so any text left
			// from the other mode is cleared.
			quickLoginView.setText("");
			tipText.setText(mContext.getString(
					ResourceUtils.getStringId("ky_login_choose_type")));
			deleteText.setVisibility(View.GONE);
			deleteLine.setVisibility(View.GONE);
		} else {
			upgradeTopLayout.setVisibility(View.VISIBLE);
			quickLoginView.setBackgroundResource(
					ResourceUtils.getDrawableId("ky_change_login_selector"));
			// Uses the setText(int) overload, so the id is resolved as a string resource rather
			// than shown as a number.
			quickLoginView.setText(ResourceUtils
					.getStringId("change_account_content"));
			tipText.setText(mContext
					.getString(ResourceUtils.getStringId("ky_bing_tips")));
			// The delete_bt click listener is only attached in the switch mode; in mode 1001 that
			// view gets no listener from this class.
			rootView.findViewById(ResourceUtils.getViewId("delete_bt"))
					.setOnClickListener(this);
			deleteText.setVisibility(View.VISIBLE);
			deleteLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void fillViewHolder(ViewGroup rootParent) {
		// The dialog size comes from dimension resources, and the same width and long height are
		// used by PreambleCodeLoginFragment, so moving between the two keeps the size.
		int width = mContext.getResources().getDimensionPixelSize(
				ResourceUtils.getDimenId("ky_dialog_width"));
		int height = mContext.getResources().getDimensionPixelSize(
				ResourceUtils.getDimenId("ky_dialog_height_long"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		rootView = HolderHelper.getInstance().fillViewToDialog(mContext,
				ResourceUtils.getLayoutId("ky_fragment_login"));
		rootParent.addView(rootView, params);
		// initView must run after rootView is set and attached, because every lookup it does goes
		// through rootView.
		initView();
	}

	public void initView() {
		if (getArguments() != null) {
			loginType = getArguments().getInt("type");
		}
		// Passing this as the callback means that logins started through the helper in switch mode
		// report back to this fragment's LoginCallback and StepResultCallback methods.
		thirdPartyLoginHelper = new ThirdPartyLoginHelper(this);
		quickLoginView = rootView
				.findViewById(ResourceUtils.getViewId("ky_img_quick_login"));
		quickLoginView.setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getViewId("ky_button_close")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
		tipText = rootView
				.findViewById(ResourceUtils.getViewId("ky_text_login_content"));
		upgradeTopLayout = rootView.findViewById(
				ResourceUtils.getViewId("key_fragment_upgrade_top"));
		deleteText = rootView
				.findViewById(ResourceUtils.getViewId("ky_text_delete"));
		deleteText.setOnClickListener(this);
		deleteLine = rootView
				.findViewById(ResourceUtils.getViewId("ky_line_delete"));
		// Must come after quickLoginView, tipText, upgradeTopLayout, deleteText and deleteLine are
		// assigned, because it changes all of them; calling it earlier would hit null fields.
		configureViewsByType();
		RecyclerView recyclerViewLoginWays = rootView
				.findViewById(
						ResourceUtils.getViewId("ky_recyclerView_login_way"));

		loginPresenter = new LoginPresenter(this);
		accountPresenter = new AccountPresenter(this);

		LoginWayPresenter loginWayPresenter = new LoginWayPresenter(this);
		// Runs after configureViewsByType, so the list gets the final loginType; a row tap comes
		// back through onLoginWaySelected.
		loginWayPresenter.showLoginWays(this, mContext, recyclerViewLoginWays,
				loginType);

		// An empty list of supported types hides both the list and the quick-login button. Counts
		// 1 to 5 show the list and hide the button. A count above 5 leaves both as the layout
		// inflated them.
		if (SDKSetUtils.getSupportLoginType() != null) {
			if (SDKSetUtils.getSupportLoginType().size() == 0) {
				recyclerViewLoginWays.setVisibility(View.GONE);
				quickLoginView.setVisibility(View.GONE);
			} else if (SDKSetUtils.getSupportLoginType().size() == 1) {
				recyclerViewLoginWays.setVisibility(View.VISIBLE);
				quickLoginView.setVisibility(View.GONE);
			} else if (SDKSetUtils.getSupportLoginType().size() == 2) {
				recyclerViewLoginWays.setVisibility(View.VISIBLE);
				quickLoginView.setVisibility(View.GONE);
			} else if (SDKSetUtils.getSupportLoginType().size() == 3) {
				recyclerViewLoginWays.setVisibility(View.VISIBLE);
				quickLoginView.setVisibility(View.GONE);
			} else if (SDKSetUtils.getSupportLoginType().size() == 4) {
				recyclerViewLoginWays.setVisibility(View.VISIBLE);
				quickLoginView.setVisibility(View.GONE);
			} else if (SDKSetUtils.getSupportLoginType().size() == 5) {
				recyclerViewLoginWays.setVisibility(View.VISIBLE);
				quickLoginView.setVisibility(View.GONE);
			}
		}
		// A "huawei" entry shows the list and hides the quick-login button whatever the count, so
		// with six or more types this loop is the only thing that changes their visibility.
		for (SDKConfigBean.SupportLoginBean element : SDKSetUtils.getSupportLoginType()) {
			if (TextUtils.equals(element.getType(),
					"huawei")) {
				recyclerViewLoginWays.setVisibility(View.VISIBLE);
				quickLoginView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void loadDataFail(String msg) {
		// A server message prefixed with "logout" forces a logout, and only the rest is shown. For
		// example, "logoutSession expired" logs the user out and passes "Session expired" to the
		// base class.
		if (msg.startsWith("logout")) {
			logoutUser();
			msg = msg.substring("logout".length());
		}
		super.loadDataFail(msg);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Closing in mode 1001 first reports cancel code 20002 with the user-cancel text to
		// LoginSession, so the waiting login request gets a result. Closing in switch mode only
		// dismisses the dialog.
		if (viewId == ResourceUtils.getViewId("ky_button_close")) {
			if (loginType == 1001) {
				if (!NoDoubleClickUtils.isDoubleClick()) {
					LoginSession.notifyResult(20002,
							mContext.getString(
									ResourceUtils.getStringId("ky_user_cancel")));
					mSupportDialog.onDialogDismiss();
				}
			} else {
				if (!NoDoubleClickUtils.isDoubleClick()) {
					mSupportDialog.onDialogDismiss();
				}
			}
		} else {
			if (viewId == ResourceUtils.getViewId("ky_button_back")) {
				// Back has no double-click guard and returns to the previous fragment in the
				// dialog's stack.
				pop();
			} else if (viewId == ResourceUtils
					.getViewId("ky_img_quick_login")) {
				if (!NoDoubleClickUtils.isDoubleClick()) {
					// The same button is guest quick login in mode 1001; in switch mode
					// configureViewsByType relabels it as change account, and tapping it logs out.
					if (loginType == 1001) {
						loginPresenter.quickLogin();
					} else {
						logoutUser();
					}
				}
			} else if (viewId == ResourceUtils
					.getViewId("delete_bt")) {
				mSupportDialog.onDialogDismiss();
			} else if (viewId == ResourceUtils
					.getViewId("ky_text_delete")) {
				// Closes the dialog before opening KyWebAccountActivity with mContext.
				mSupportDialog.onDialogDismiss();
				Intent intent = new Intent(mContext, KyWebAccountActivity.class);
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * 登出
	 */
	private void logoutUser() {
		// Order of steps: the server logout through the presenter, removing the saved user,
		// clearing the global success flag, telling the game through Delegate's callback (when one
		// is set), sending the analytics logout event, and finally closing the dialog. Callers
		// such as the restore dialog's cancel and loadDataFail rely on that last dismiss.
		accountPresenter.logout();
		UserInfoOperateUtil.deleteLoginUser();
		CommonPartyInit.isLoginSuccess = false;
		BaseLoginCallBack loginCallBack = Delegate.mLoginCallBack;
		if (loginCallBack != null) {
			loginCallBack.onLoginChange();
		}
		SDKDanaClient.postEventLogout();
		mSupportDialog.onDialogDismiss();
	}

	/**
	 * The only factory shown that sets "type"; a fragment made through the constructor alone has
	 * no arguments, so initView's argument reads are skipped and loginType keeps its 1001 initial
	 * value.
	 */
	public static LoginFragment2 newInstance(ISupportDialog mSupportDialog,
			int loginType) {
		LoginFragment2 fragment = new LoginFragment2(mSupportDialog);
		Bundle args = new Bundle();
		args.putInt("type", loginType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void showLoginResult(String showName, String accountType, LoginBean loginBean) {
		// The picker closes before the welcome toast, and a non-empty warn_msg adds a second,
		// longer toast.
		mSupportDialog.onDialogDismiss();
		KyEnterGameToast.showShortToast(mContext, showName, accountType);

		if (!TextUtils.isEmpty(loginBean.getWarn_msg())) {
			KyEnterGameToast.showLongToast(mContext, loginBean.getWarn_msg(), accountType);
		}
		UserInfoOperateUtil.getLoginUserInfo();
		// delete_account == 1 marks an account pending deletion. Success is cleared and a dialog
		// offers restore (confirm) or logout (cancel), and only a restore reaching step 7 in
		// onStepResult sets success again.
		if (loginBean.getDelete_account() == 1) {
			CommonPartyInit.isLoginSuccess = false;
			KyChangeAccountDialog kyChangeAccountDialog = new KyChangeAccountDialog(mContext, mContext.getString(ResourceUtils.getStringId("ky_account_status")), loginBean.getDelete_msg(), mContext.getString(ResourceUtils.getStringId("ky_account_resume")), mContext.getString(ResourceUtils.getStringId("ky_cancel")));
			kyChangeAccountDialog.setOnDialogClickListener(new OnDialogClickListener() {
				@Override
				public void onCancel() {
					logoutUser();
				}

				@Override
				public void onConfirm() {
					restoreAccount(mContext);
				}
			});
			kyChangeAccountDialog.show();
		}
	}

	private void restoreAccount(Context context) {
		// The "restore" operation runs through the same AccountPresenter that handles logout,
		// which was built with this fragment as its callback.
		accountPresenter.operateAccount(context, "restore");
	}

	@Override
	public void onDeleteInfoLoaded(int errno, DeleteInfo data) {

	}

	@Override
	public void refreshLoginView() {
	}

	@Override
	public void onLoginWaySelected(String type) {
		// "account" opens the password login page in mode 1001, and otherwise the saved-account
		// list with this as its callback. For every third-party channel, mode 1001 starts a new
		// login through loginPresenter, and switch mode goes through thirdPartyLoginHelper.
		// "guest", "logout" and "preamble_code" act the same in both modes, and any other type
		// string does nothing.
		if (TextUtils.equals(type, "account")) {
			if (loginType == 1001) {
				start(LoginFragment.newInstance(mSupportDialog));
			} else {
				start(AccountListFragment.newInstance(mSupportDialog, this));
			}
		} else if (TextUtils.equals(type, "naver")) {
			if (loginType == 1001) {
				loginPresenter.startThirdPartyLogin(mContext,
						ThirdPartyLoginManager.LoginChannel.Login_Tag_Naver);
			} else {
				thirdPartyLoginHelper.startLogin(mContext,
						ThirdPartyLoginManager.LoginChannel.Login_Tag_Naver);
			}
		} else if (TextUtils.equals(type,
				"facebook")) {
			if (loginType == 1001) {
				loginPresenter.startThirdPartyLogin(mContext,
						ThirdPartyLoginManager.LoginChannel.Login_Tag_FaceBook);
			} else {
				thirdPartyLoginHelper.startLogin(mContext,
						ThirdPartyLoginManager.LoginChannel.Login_Tag_FaceBook);
			}

		} else if (TextUtils.equals(type,
				"huawei")) {
			if (loginType == 1001) {
				loginPresenter.startThirdPartyLogin(mContext,
						ThirdPartyLoginManager.LoginChannel.Login_Tag_HuaWei);
			} else {
				thirdPartyLoginHelper.startLogin(mContext,
						ThirdPartyLoginManager.LoginChannel.Login_Tag_HuaWei);
            }
		} else if (TextUtils.equals(type, "google")) {
			if (loginType == 1001) {
				loginPresenter.startThirdPartyLogin(mContext,
						ThirdPartyLoginManager.LoginChannel.Login_Tag_Google);
			} else {
				thirdPartyLoginHelper.startLogin(mContext,
						ThirdPartyLoginManager.LoginChannel.Login_Tag_Google);
			}
		} else if (TextUtils.equals(type, "line")) {
			if (loginType == 1001) {
				loginPresenter.startThirdPartyLogin(mContext,
                        ThirdPartyLoginManager.LoginChannel.Login_Tag_Line);
			} else {
				thirdPartyLoginHelper.startLogin(mContext,
						ThirdPartyLoginManager.LoginChannel.Login_Tag_Line);
			}
		} else if (TextUtils.equals(type, "twitter")) {
			if (loginType == 1001) {
				loginPresenter.startThirdPartyLogin(mContext,
                        ThirdPartyLoginManager.LoginChannel.Login_Tag_Twitter);
			} else {
				thirdPartyLoginHelper.startLogin(mContext,
						ThirdPartyLoginManager.LoginChannel.Login_Tag_Twitter);
			}
		} else if (TextUtils.equals(type,
				"guest")) {
			loginPresenter.quickLogin();
		} else if (TextUtils.equals(type, "logout")) {
			logoutUser();
		} else if (TextUtils.equals(type, "preamble_code")) {
			start(PreambleCodeLoginFragment.newInstance(mSupportDialog));
		}
	}

	@Override
	public void onUpgradeSuccess(int type) {
		// Shows the upgrade-success dialog first and then closes the login dialog; the type
		// parameter is not used.
		new UpgradeSuccessDialog(mContext, 8,
				mContext.getString(ResourceUtils.getStringId("ky_float_upgrade")), mContext.getString(ResourceUtils.getStringId("ky_upgrade_success")), mContext.getString(ResourceUtils.getStringId("ky_play_game"))).show();
		mSupportDialog.onDialogDismiss();
	}

	@Override
	public void onStepResult(int step) {
		// Step 7 (the account restored) completes the login held back in showLoginResult. Every
		// other step is ignored.
		if (step == 7) {
			CommonPartyInit.isLoginSuccess = true;
			LoginSession.notifyLoginSuccess();
		}
	}
}
