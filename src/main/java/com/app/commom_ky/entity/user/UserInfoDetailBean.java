/*
 * Adds no fields of its own; the user detail is the BaseApiResponse envelope itself, saved whole
 * by saveUserDetail.
 */
package com.app.commom_ky.entity.user;

import com.app.commom_ky.entity.BaseApiResponse;

public class UserInfoDetailBean extends BaseApiResponse {
}
