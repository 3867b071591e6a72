/*
 * Logs in with a user id and a code typed into two fields, as a page pushed onto the same dialog
 * by LoginFragment2's "preamble_code" choice. fillViewHolder inflates the layout and calls
 * initView, which builds both presenters and wires the three buttons. The login button hands the
 * raw text to LoginPresenter.preambleCodeLogin, and the result comes back through showLoginResult.
 * A result for an account pending deletion holds back success and offers restore, through
 * restorePresenter and onStepResult step 7, or logout through logoutAndDismiss.
 */
package com.app.login_ky.ui.login;

import app.sdk.core.login.usercenter.callback.LoginCallback;
import app.sdk.core.login.usercenter.presenter.AccountPresenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import sdk.login.third.auth.LoginSession;

public class PreambleCodeLoginFragment extends SupportBaseFragment
		implements View.OnClickListener, LoginView, LoginCallback {
	View rootView;
	/**
	 * Used here only for the "restore" operation; its step results arrive at onStepResult.
	 */
	private AccountPresenter restorePresenter;
	private LoginPresenter loginPresenter;
	EditText userIdInput;
	EditText codeInput;
	Button cancelButton;
	Button loginButton;
	ImageButton deleteButton;

	public PreambleCodeLoginFragment(ISupportDialog mSupportDialog) {
		super(mSupportDialog);
	}

	/**
	 * 登出
	 */
	private void logoutAndDismiss() {
		// Clears the saved user and the success flag, tells the game through Delegate's callback
		// when one is set, and closes the dialog. Unlike LoginFragment2.logoutUser, it calls no
		// server logout and sends no analytics event.
		UserInfoOperateUtil.deleteLoginUser();
		CommonPartyInit.isLoginSuccess = false;
		BaseLoginCallBack loginCallBack = Delegate.mLoginCallBack;
		if (loginCallBack != null) {
			loginCallBack.onLoginChange();
		}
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

	@Override
	public void fillViewHolder(ViewGroup rootParent) {
		int width = mContext.getResources().getDimensionPixelSize(
				ResourceUtils.getDimenId("ky_dialog_width"));
		int height = mContext.getResources().getDimensionPixelSize(
				ResourceUtils.getDimenId("ky_dialog_height_long"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		rootView = HolderHelper.getInstance().fillViewToDialog(mContext,
				ResourceUtils.getLayoutId("ky_fragment_preamble_code_login"));
		rootParent.addView(rootView, params);
		// initView needs rootView set first, because every lookup goes through it.
		initView();
	}

	public void initView() {
		// Both presenters take this as their view, so login results and restore steps come back to
		// this fragment.
		restorePresenter = new AccountPresenter(this);
		loginPresenter = new LoginPresenter(this);
		deleteButton = rootView.findViewById(ResourceUtils.getViewId("delete_bt"));
		userIdInput = rootView.findViewById(ResourceUtils.getViewId("ky_edit_preamble_user_id_input"));
		codeInput = rootView.findViewById(ResourceUtils.getViewId("ky_edit_code_input"));
		cancelButton = rootView.findViewById(ResourceUtils.getViewId("ky_button_cancel"));
		loginButton = rootView.findViewById(ResourceUtils.getViewId("ky_button_login"));

		deleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The delete button and Cancel do the same thing: go back to the previous page in the
		// dialog, normally the login picker.
		if (viewId == ResourceUtils.getViewId("delete_bt") || viewId == ResourceUtils.getViewId("ky_button_cancel")) {
			pop();
		} else if (viewId == ResourceUtils.getViewId("ky_button_login")) {
			// Both fields are passed exactly as typed, untrimmed and with no length check in this
			// class, and there is no double-click guard on this button.
			loginPresenter.preambleCodeLogin(userIdInput.getText().toString(), codeInput.getText().toString());
		}
	}

	public static PreambleCodeLoginFragment newInstance(ISupportDialog mSupportDialog) {
		PreambleCodeLoginFragment fragment = new PreambleCodeLoginFragment(mSupportDialog);
		// The bundle stays empty because this fragment reads no arguments.
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void showLoginResult(String showName, String accountType, LoginBean loginBean) {
		// Shows the toasts before closing the dialog, the reverse of LoginFragment2's order; a
		// non-empty warn_msg adds a longer toast.
		KyEnterGameToast.showShortToast(mContext, showName, accountType);

		if (!TextUtils.isEmpty(loginBean.getWarn_msg())) {
			KyEnterGameToast.showLongToast(mContext, loginBean.getWarn_msg(), accountType);
		}
		mSupportDialog.onDialogDismiss();
		// delete_account == 1 clears success and asks the user to restore or cancel. Cancel runs
		// logoutAndDismiss, and confirm starts the restore, which completes at step 7 in
		// onStepResult.
		if (loginBean.getDelete_account() == 1) {
			CommonPartyInit.isLoginSuccess = false;
			KyChangeAccountDialog kyChangeAccountDialog = new KyChangeAccountDialog(mContext, mContext.getString(ResourceUtils.getStringId("ky_account_status")), loginBean.getDelete_msg(), mContext.getString(ResourceUtils.getStringId("ky_account_resume")), mContext.getString(ResourceUtils.getStringId("ky_cancel")));
			kyChangeAccountDialog.setOnDialogClickListener(new OnDialogClickListener() {
				@Override
				public void onCancel() {
					logoutAndDismiss();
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
		restorePresenter.operateAccount(context, "restore");
	}

	@Override
	public void onDeleteInfoLoaded(int errno, DeleteInfo data) {

	}

	@Override
	public void refreshLoginView() {

	}
}
