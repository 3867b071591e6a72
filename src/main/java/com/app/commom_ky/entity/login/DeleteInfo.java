/*
 * Deletion texts for the logged-in user, fetched whenever an AccountPresenter gets a view.
 */
package com.app.commom_ky.entity.login;

import com.app.commom_ky.entity.BaseApiResponse;

public class DeleteInfo extends BaseApiResponse {
    public String delete_account_confirm;
    public String delete_account_panel;
    public String delete_account_protocol;
}
