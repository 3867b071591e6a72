/*
 * Base for a payment channel that must supply ordering and the two reward calls; the three setup
 * hooks are empty here, so a subclass overrides only those it needs.
 */
package com.app.pay_ky;

import android.app.Application;
import android.content.Context;

import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.inters.CheckCallBack;
import com.app.pay_ky.inters.PayCallBack;

public abstract class PayAnchor {

    public void startConnection(Context context) {

    }

    public void initOnCreate(Application application) {

    }

    public void attach(Application application) {

    }

    public abstract void pay(OrderPayInfo orderPayInfo, PayCallBack callBack);

    public abstract void checkReward(String skuId, CheckCallBack callBack);

    public abstract void sendReward(OrderPayInfo orderPayInfo, CheckCallBack callBack);
}
