/*
 * A preamble code answer: the code and its ttl, both read as strings, with no setters.
 */
package com.app.commom_ky.entity.login;

import com.app.commom_ky.entity.BaseApiResponse;

public class PreambleCodeDetailBean extends BaseApiResponse {
    private String preamble_code;
    private String ttl;

    public String getPreamble_code() {
        return preamble_code;
    }

    public String getTtl() {
        return ttl;
    }
}
