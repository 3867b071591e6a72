/*
 * Runs a combined login and register panel inside a support dialog. Two tabs share one email field
 * and one password field, and the fragment swaps each tab's saved text in and out when the tab
 * changes. Clicks go to LoginPresenter for email login, registration, guest login and third-party
 * login, and each is gated by a consent flag kept per tab. A login result either opens an
 * account-status dialog (restore or log out) or starts a real-name query. That query then finishes
 * through onNextStep, onStepResult or the presenter's failure override, each of which ends in
 * LoginSession.notifyLoginSuccess or a real-name screen. fillViewHolder must run first, because
 * initView binds every view field from rootView.
 */
package com.app.login_ky.ui.login;

import sdk.login.module.ui.account.fragment.RealNameFragment;
import sdk.login.module.ui.account.fragment.password.ForgetPwdFragment;
import app.sdk.core.login.usercenter.presenter.AccountPresenter;
import app.login.usercenter.account.real.presenter.ThirdPartyPresenter;
import app.sdk.core.login.usercenter.callback.LoginCallback;
import app.login.usercenter.account.real.view.NextStepListener;
import sdk.login.third.auth.LoginSession;
import sdk.login.third.auth.ThirdPartyLoginManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.bean.RealBean;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.login.adapter.AccountListAdapter;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.real.KyWebRealActivity;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for three presenters and as the next-step listener for real-name results, so
 * login outcomes return here through the interface methods below.
 */
public class LoginFragment extends SupportBaseFragment implements View.OnClickListener, LoginView, LoginCallback, NextStepListener<RealBean> {
    TabLayout tabLayout;
    FrameLayout historyLayout, loginTabContainer;
    ImageView showEmailButton, forgetPwdButton, facebookLoginButton, huaweiLoginButton, googleLoginButton;
    TextView accountTitle, agreementLinkOne, agreementLinkTwo;
    CheckBox agreeCheckBox;
    View rootView;
    private EditText emailInput, passwordInput;
    private Button loginButton;
    private ImageView showPasswordButton, backButton;
    /**
     * Tracks the show/hide password toggle; it starts hidden and flips on each click of the eye
     * button.
     */
    private boolean passwordVisible = false;
    /**
     * Mirrors whether the email history popup is meant to be open; it drives the up/down arrow
     * icon and is cleared on dismiss, on selection and on leaving the login tab.
     */
    boolean historyShown = false;
    /**
     * 0 is the login tab and 1 is the register tab; every branch in this class tests for 0 and
     * treats anything else as register.
     */
    private int tabIndex = 0;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Separate consent flags for each tab, both starting true; a checkbox click flips the current
     * tab's flag, and the checkbox's checked state itself is never read.
     */
    boolean agreedForLogin = true, agreedForRegister = true;
    private LoginPresenter loginPresenter;
    private AccountPresenter accountPresenter;
    private ThirdPartyPresenter realNamePresenter;
    private AccountListAdapter accountListAdapter;
    /**
     * The saved email and password fields hold each tab's typed text while the other tab is
     * showing; accountName and accountType are stored by showLoginResult for the later welcome
     * toasts.
     */
    String savedLoginEmail = "", savedRegisterEmail = "", savedLoginPassword = "", savedRegisterPassword = "", accountName = "", accountType;
    /**
     * Set to 2 by the first agreement link and 1 by the second, then passed on to RealNameFragment
     * when onStepResult receives step 9.
     */
    int agreementType;

    /**
     * The dialog handed in here is what start, pop and onDialogDismiss act on later.
     */
    public LoginFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        // The layout is inflated through HolderHelper and attached before initView, because
        // initView looks up every child through rootView.
        rootView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_account_login_reg"));
        viewGroup.addView(rootView);
        initView();
    }

    public void initView() {
        // Resets the tab and both consent flags so that each initialisation starts on the login
        // tab with consent given.
        tabIndex = 0;
        agreedForLogin = true;
        agreedForRegister = true;
        showEmailButton = rootView.findViewById(ResourceUtils.getViewId("ky_show_email_iv"));
        showEmailButton.setOnClickListener(this);
        historyLayout = rootView.findViewById(ResourceUtils.getViewId("ky_history_fl"));
        accountTitle = rootView.findViewById(ResourceUtils.getViewId("ky_login_reg_account_title"));
        tabLayout = rootView.findViewById(ResourceUtils.getViewId("ky_login_reg_tab_layout"));
        String login_account_title = mContext.getString(ResourceUtils.getStringId("ky_login_account_title"));
        tabTitles.add(login_account_title);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The first tab is added already styled as selected, matching tabIndex 0.
        addTab(tabLayout, tabTitles.get(0), true);
        String register_title = mContext.getString(ResourceUtils.getStringId("ky_login_reg_title"));
        tabTitles.add(register_title);
        addTab(tabLayout, tabTitles.get(1), false);
        tabLayout.setVisibility(View.VISIBLE);
        // Hook the private tab view so a click only switches when the tab really changes
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // A null tab or a null tab view returns from initView entirely, so the presenter,
            // input and button setup below would not run in that case.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            Class tabClass = tab.getClass();
            try {
                Field viewField = tabClass.getDeclaredField("view");
                viewField.setAccessible(true);
                View tabView = (View) viewField.get(tab);
                if (tabView == null) {
                    return;
                }
                // The tag records the tab's position so the shared click logic can tell which tab
                // was pressed.
                tabView.setTag(i);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the tab that is already active does nothing. For example,
                        // with tabIndex 1 and tag 0, tabIndex becomes 0, switchTabContent saves
                        // the register text and restores the login text, and then updateTabStyles
                        // restyles the tabs. tabIndex must change first, because both methods
                        // branch on the new value.
                        if ((Integer) tabView.getTag() == 0) {
                            if (tabIndex == 1) {
                                tabIndex = 0;
                                switchTabContent();
                                updateTabStyles();
                            }
                        } else {
                            if (tabIndex == 0) {
                                tabIndex = 1;
                                switchTabContent();
                                updateTabStyles();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // If reflection fails the exception is only printed, and that tab keeps
                // TabLayout's own click handling.
                e.printStackTrace();
            }
        }

        loginPresenter = new LoginPresenter(this);
        accountPresenter = new AccountPresenter(this);
        // Only the failure callback is overridden; successful real-name results come back through
        // onNextStep or onStepResult on this fragment.
        realNamePresenter = new ThirdPartyPresenter(this) {
            @Override
            public void loadDataFail(HttpHelperTag tag, int code, Map<String, String> params, String msg) {
                super.loadDataFail(tag, code, params, msg);
                // No answer from the real-name host: the login held back in showLoginResult goes on.
                LoginSession.notifyLoginSuccess();
            }
        };
        emailInput = rootView.findViewById(ResourceUtils.getViewId("ky_edit_email_input"));
        passwordInput = rootView.findViewById(ResourceUtils.getViewId("ky_edit_pwd_input"));
        loginButton = rootView.findViewById(ResourceUtils.getViewId("ky_button_login"));
        agreementLinkOne = rootView.findViewById(ResourceUtils.getViewId("ky_xieyi_tv_1"));
        agreementLinkTwo = rootView.findViewById(ResourceUtils.getViewId("ky_xieyi_tv_2"));
        agreementLinkOne.setOnClickListener(this);
        agreementLinkTwo.setOnClickListener(this);
        // setFlags replaces the paint's existing flags with underline alone, rather than adding
        // underline to them.
        agreementLinkOne.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementLinkTwo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        loginTabContainer = rootView.findViewById(ResourceUtils.getViewId("ky_login_tab"));
        showPasswordButton = rootView.findViewById(ResourceUtils.getViewId("show_hidden_pwd_iv"));
        forgetPwdButton = rootView.findViewById(ResourceUtils.getViewId("forget_pwd_tv"));
        forgetPwdButton.setOnClickListener(this);
        googleLoginButton = rootView.findViewById(ResourceUtils.getViewId("ky_google_login"));
        googleLoginButton.setOnClickListener(this);
        huaweiLoginButton = rootView.findViewById(ResourceUtils.getViewId("ky_huawei_login"));
        huaweiLoginButton.setOnClickListener(this);
        facebookLoginButton = rootView.findViewById(ResourceUtils.getViewId("ky_facebook_login"));
        facebookLoginButton.setOnClickListener(this);
        // Social buttons are shown or hidden from configuration before any click can reach them.
        updateSocialLoginButtons();
        rootView.findViewById(ResourceUtils.getViewId("ky_guest_login")).setOnClickListener(this);
        agreeCheckBox = rootView.findViewById(ResourceUtils.getViewId("ky_checkbox_agree"));
        agreeCheckBox.setOnClickListener(this);

        backButton = rootView.findViewById(ResourceUtils.getViewId("ky_button_back"));
        backButton.setOnClickListener(this);

        showPasswordButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        //填充最后一个登录成功的账号
        if (UserInfoOperateUtil.getLoginEmail() != null && UserInfoOperateUtil.getLoginEmail().size() > 0 && tabIndex == 0) {
            String lastAccount = UserInfoOperateUtil.getLoginEmail().get(UserInfoOperateUtil.getLoginEmail().size() - 1);
            if (lastAccount.contains(",")) {
                emailInput.setText(lastAccount.split(",", 2)[0]);
                passwordInput.setText(lastAccount.split(",", 2)[1]);
            }
        }
        // updateBackButton also sets the button text to the login label, which agrees with the
        // reset to the login tab above.
        updateBackButton();
        // Non-empty saved login values, written by switchTabContent, take precedence over the
        // history prefill just applied.
        if (!TextUtils.isEmpty(savedLoginEmail)) {
            emailInput.setText(savedLoginEmail);
        }
        if (!TextUtils.isEmpty(savedLoginPassword)) {
            passwordInput.setText(savedLoginPassword);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch compares against an id looked up by resource name, so the ids must match the
        // names used when the views were bound in initView.
        int viewId = v.getId();
        if (viewId == ResourceUtils.getViewId("ky_button_login")) {
            // 登录
            submitLogin();
        } else if (viewId == ResourceUtils.getViewId("forget_pwd_tv")) {
            // The double-click guard stops a fast second tap from pushing the forgot-password
            // screen twice.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                start(new ForgetPwdFragment(mSupportDialog));
            }
        } else if (viewId == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (viewId == ResourceUtils.getViewId("show_hidden_pwd_iv")) {
            // Changing the input type moves the cursor, so setSelection puts it back at the end of
            // the text in both branches.
            if (passwordVisible) {
                showPasswordButton.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_hidden_selector"));
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordVisible = false;
                passwordInput.setSelection(passwordInput.getText().length());
            } else {
                showPasswordButton.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_visible_selector"));
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordVisible = true;
                passwordInput.setSelection(passwordInput.getText().length());
            }
        } else if (viewId == ResourceUtils.getViewId("ky_google_login")) {
            // All three channels share loginWithThirdParty, which applies the double-click guard
            // and the login-tab consent check.
            loginWithThirdParty(ThirdPartyLoginManager.LoginChannel.Login_Tag_Google);
        } else if (viewId == ResourceUtils.getViewId("ky_facebook_login")) {
            loginWithThirdParty(ThirdPartyLoginManager.LoginChannel.Login_Tag_FaceBook);
        } else if (viewId == ResourceUtils.getViewId("ky_huawei_login")) {
            loginWithThirdParty(ThirdPartyLoginManager.LoginChannel.Login_Tag_HuaWei);
        } else if (viewId == ResourceUtils.getViewId("ky_guest_login")) {
            //游客登录
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // Guest login checks only agreedForLogin, whichever tab is active.
                if (agreedForLogin) {
                    loginPresenter.quickLogin();
                } else {
                    showToast(ResourceUtils.getStringId("ky_xieyi_hint"));
                }
            }
        } else if (viewId == ResourceUtils.getViewId("ky_checkbox_agree")) {
            // Only the active tab's flag flips; switchTabContent later syncs the checkbox to the
            // flag of the tab being shown.
            if (tabIndex == 0) {
                //登录
                if (agreedForLogin) {
                    agreedForLogin = false;
                } else {
                    agreedForLogin = true;
                }
            } else {
                //注册
                if (agreedForRegister) {
                    agreedForRegister = false;
                } else {
                    agreedForRegister = true;
                }
            }
        } else if (viewId == ResourceUtils.getViewId("ky_xieyi_tv_1")) {
            // agreementType must be set before the request, since both links issue the same
            // accountPresenter call and only this field tells them apart.
            agreementType = 2;
            openAgreement();
        } else if (viewId == ResourceUtils.getViewId("ky_xieyi_tv_2")) {
            agreementType = 1;
            openAgreement();
        } else if (viewId == ResourceUtils.getViewId("ky_show_email_iv")) {
            //显示邮箱历史
            toggleEmailHistory();
        }
    }


    private void submitLogin() {
        // Login and registration both send trimmed email and password text, and the active tab
        // decides which presenter call is made.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            if (tabIndex == 0) {
                //登录
                if (agreedForLogin) {
                    loginPresenter.loginWithEmail(emailInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                } else {
                    showToast(ResourceUtils.getStringId("ky_xieyi_hint"));
                }
            } else {
                //注册
                if (agreedForRegister) {
                    loginPresenter.registerWithEmail(emailInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                } else {
                    showToast(ResourceUtils.getStringId("ky_xieyi_hint"));
                }
            }
        }
    }

    /**
     * Uses the fragment's context; the agreement type chosen by the click is kept separately in
     * agreementType.
     */
    private void openAgreement() {
        accountPresenter.requestAgreement(mContext);
    }

    private void updateTabStyles() {
        // Relies on both tabs having the custom view set by addTab; a tab without it would throw
        // here.
        TextView tab1 = tabLayout.getTabAt(0).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        TextView tab2 = tabLayout.getTabAt(1).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        if (tabIndex == 0) {
            loginButton.setText(ResourceUtils.getStringId("ky_login"));
            tab1.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_select_style"));
            tab2.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_normal_style"));
            loginTabContainer.setVisibility(View.VISIBLE);
            forgetPwdButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setText(ResourceUtils.getStringId("ky_register"));
            tab2.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_select_style"));
            tab1.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_normal_style"));
            loginTabContainer.setVisibility(View.GONE);
            forgetPwdButton.setVisibility(View.GONE);
        }
    }

    private void updateSocialLoginButtons() {
        // All three buttons are hidden first and then shown for each matching type string, so an
        // empty list hides them all, unknown types are ignored and duplicates have no extra
        // effect.
        List<SDKConfigBean.SupportLoginBean> supportLoginType = SDKSetUtils.getSupportLoginType();
        googleLoginButton.setVisibility(View.GONE);
        facebookLoginButton.setVisibility(View.GONE);
        huaweiLoginButton.setVisibility(View.GONE);
        for (int i = 0; i < supportLoginType.size(); i++) {
            if (TextUtils.equals(supportLoginType.get(i).getType(), "google")) {
                googleLoginButton.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(supportLoginType.get(i).getType(), "facebook")) {
                facebookLoginButton.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(supportLoginType.get(i).getType(), "huawei")) {
                huaweiLoginButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void toggleEmailHistory() {
        // On the register tab nothing opens and the flag is only cleared, since that tab also
        // hides the history button.
        if (tabIndex == 0) {
            if (!historyShown) {
                historyShown = true;
                showEmailButton.setImageResource(ResourceUtils.getMipmapId("ky_icon_login_top"));
            } else {
                historyShown = false;
                showEmailButton.setImageResource(ResourceUtils.getMipmapId("ky_icon_login_bottom"));
            }
            // The arrow icon flips even when there is no history, but a popup is built only when
            // at least one stored entry exists.
            if (UserInfoOperateUtil.getLoginEmail().size() > 0) {
                showEmailHistoryPopup();//显示邮箱历史pop
            }
        } else {
            historyShown = false;
        }
    }

    private void showEmailHistoryPopup() {
        // A new popup is created on every call; the listeners below capture this local instance so
        // they can dismiss it.
        PopupWindow emailHistoryPopup = new PopupWindow();
        // The measured width is used, so the history layout must already have been laid out, which
        // holds once the user can tap it.
        emailHistoryPopup.setWidth(historyLayout.getMeasuredWidth());
        emailHistoryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View emailHistoryView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("ky_pop_email_history_layout"), null);
        RecyclerView accountListView = emailHistoryView.findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        accountListView.setLayoutManager(new LinearLayoutManager(mContext));
        accountListAdapter = new AccountListAdapter(new AccountListAdapter.AccountSelectListener() {
            @Override
            public void onAccountSelected(String account) {
                // Uses the same "email,password" split as the prefill in initView; an entry
                // without a comma just closes the popup.
                if (account.contains(",")) {
                    String[] parts = account.split(",", 2);
                    emailInput.setText(parts[0]);
                    passwordInput.setText(parts[1]);
                }
                historyShown = false;
                showEmailButton.setImageResource(ResourceUtils.getMipmapId("ky_icon_login_bottom"));
                emailHistoryPopup.dismiss();
            }
        });
        int itemHeight = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_button_height"));
        // Replaces the earlier WRAP_CONTENT with one button height per entry: three entries at 48
        // px give 144 px.
        emailHistoryPopup.setHeight(UserInfoOperateUtil.getLoginEmail().size() * itemHeight);
        accountListView.setAdapter(accountListAdapter);
        emailHistoryPopup.setContentView(emailHistoryView);
        // Focusable together with outside-touchable lets a tap outside close the popup, and that
        // close runs onDismiss, which resets the arrow.
        emailHistoryPopup.setFocusable(true);
        emailHistoryPopup.setTouchable(true);
        emailHistoryPopup.setOutsideTouchable(true);
        emailHistoryPopup.setAnimationStyle(ResourceUtils.getStyleId("popwin_anim"));
        emailHistoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                historyShown = false;
                showEmailButton.setImageResource(ResourceUtils.getMipmapId("ky_icon_login_bottom"));
            }
        });
        // On API 24 the popup is placed by hand below the history field
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            historyLayout.getLocationInWindow(location);
            emailHistoryPopup.showAtLocation(historyLayout, Gravity.NO_GRAVITY, location[0], location[1] + historyLayout.getMeasuredHeight());
        } else {
            emailHistoryPopup.showAsDropDown(historyLayout, 0, 0);
        }
    }

    private void switchTabContent() {
        // Runs after tabIndex already holds the new tab. The outgoing tab's text is saved before
        // the incoming tab's text is loaded: moving to register stores the inputs in savedLogin
        // fields and then shows the savedRegister fields.
        if (tabIndex == 0) {
            accountTitle.setText(ResourceUtils.getStringId("ky_login_account_title"));
            savedRegisterEmail = emailInput.getText().toString().trim();
            savedRegisterPassword = passwordInput.getText().toString().trim();
            emailInput.setText(savedLoginEmail);
            passwordInput.setText(savedLoginPassword);
            if (agreedForLogin) {
                agreeCheckBox.setChecked(true);
            } else {
                agreeCheckBox.setChecked(false);
            }
            showEmailButton.setVisibility(View.VISIBLE);
        } else {
            accountTitle.setText(ResourceUtils.getStringId("ky_login_reg_title"));
            savedLoginEmail = emailInput.getText().toString().trim();
            savedLoginPassword = passwordInput.getText().toString().trim();
            emailInput.setText(savedRegisterEmail);
            passwordInput.setText(savedRegisterPassword);
            if (agreedForRegister) {
                agreeCheckBox.setChecked(true);
            } else {
                agreeCheckBox.setChecked(false);
            }
            showEmailButton.setVisibility(View.GONE);
            // Leaving the login tab also clears the history flag, so the arrow state does not
            // carry over.
            historyShown = false;
        }
    }

    private void updateBackButton() {
        // newInstance always supplies a bundle, so with it the back button is shown unless
        // has_back is false; a fragment built straight from the constructor has no arguments, and
        // this whole step is skipped.
        if (getArguments() != null) {
            boolean hasBack = getArguments().getBoolean("has_back", true);
            loginButton.setText(ResourceUtils.getStringId("ky_login"));
            if (hasBack) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs when the user cancels in the account-status dialog. In order, it logs out through the
     * presenter, deletes the stored user, clears the login flag, notifies the host callback if one
     * is registered, posts the logout event and closes the dialog.
     */
    private void logoutUser() {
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

    @Override
    public void onStepResult(int step) {
        if (step == 7) {
            CommonPartyInit.isLoginSuccess = true;
            LoginSession.notifyLoginSuccess();
            KyEnterGameToast.showShortToast(mContext, accountName, accountType);
        } else if (step == 9) {
            start(RealNameFragment.newInstance(mSupportDialog, agreementType));
        }
    }

    /**
     * Attaches an empty argument bundle so that updateBackButton falls back to its default of
     * showing the back button.
     */
    public static LoginFragment newInstance(ISupportDialog supportDialog) {
        LoginFragment fragment = new LoginFragment(supportDialog);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every tab gets the same custom layout, and updateTabStyles later looks up choose_icon_tab_tv
     * inside it to restyle the titles.
     */
    private void addTab(TabLayout tabLayout, String title, boolean isFirst) {
        TabLayout.Tab tab = tabLayout.newTab();
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("layout_tab"), null);
        TextView titleView = view.findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        if (isFirst) {
            titleView.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_select_style"));
        } else {
            titleView.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_normal_style"));
        }
        titleView.setText(title);
        tab.setCustomView(view);
        tabLayout.addTab(tab);
    }

    @Override
    public void showLoginResult(String userName, String accountType, LoginBean loginBean) {
        this.accountType = accountType;
        rootView.findViewById(ResourceUtils.getViewId("ky_button_login")).setClickable(false);
        mSupportDialog.onDialogDismiss();
        accountName = userName;
        if (loginBean.getDelete_account() == 1) {
            CommonPartyInit.isLoginSuccess = false;
            KyChangeAccountDialog changeAccountDialog = new KyChangeAccountDialog(mContext, mContext.getString(ResourceUtils.getStringId("ky_account_status")),
                    loginBean.getDelete_msg(), mContext.getString(ResourceUtils.getStringId("ky_account_resume")), mContext.getString(ResourceUtils.getStringId("ky_cancel")));
            changeAccountDialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onCancel() {
                    logoutUser();
                }

                @Override
                public void onConfirm() {
                    restoreAccount(mContext);
                }
            });
            changeAccountDialog.show();
        } else {
            KyEnterGameToast.showShortToast(mContext, userName, accountType);
            CommonPartyInit.isLoginSuccess = false;
            realNamePresenter.queryRealInfo(mContext, userName);
            // The warning toast appears only when the server sends a non-empty message, and it
            // follows the short welcome toast.
            if (!TextUtils.isEmpty(loginBean.getWarn_msg())) {
                KyEnterGameToast.showLongToast(mContext, loginBean.getWarn_msg(), accountType);
            }
        }
    }

    /**
     * Passes the "restore" operation to the account presenter for the account that was just signed
     * in.
     */
    private void restoreAccount(Context context) {
        accountPresenter.operateAccount(context, "restore");
    }

    /**
     * Consent is taken from agreedForLogin even when the register tab is active.
     */
    private void loginWithThirdParty(ThirdPartyLoginManager.LoginChannel channel) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            if (agreedForLogin) {
                loginPresenter.startThirdPartyLogin(mContext, channel);
            } else {
                showToast(ResourceUtils.getStringId("ky_xieyi_hint"));
            }
        }
    }

    @Override
    public void onNextStep(int type, RealBean realBean) {
        if (realBean.getInfo_updated()) {
            LoginSession.notifyLoginSuccess();
            KyEnterGameToast.showShortToast(mContext, accountName, accountType);
        } else {
            Intent intent = new Intent(mContext, KyWebRealActivity.class);
            intent.putExtra("user_name", accountName);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void refreshLoginView() {
    }

    @Override
    public void onDeleteInfoLoaded(int result, DeleteInfo deleteInfo) {
    }
}
