/*
 * View contract that adds a callback for showing a code limit.
 */
package app.login.preamble.view;

import com.app.commom_ky.base.mvp.BaseView;

public interface PreambleCodeView extends BaseView {
    void showCodeLimit(int limit);
}
