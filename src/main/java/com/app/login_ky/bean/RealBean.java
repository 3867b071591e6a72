package com.app.login_ky.bean;

import com.app.commom_ky.entity.RealApiResponse;

/**
 * The real-name host's answer: whether the user's identity details are complete.
 */
public class RealBean extends RealApiResponse {
    private boolean info_updated;

    public boolean getInfo_updated() {
        return info_updated;
    }
}
