package com.app.pay_ky.inters;

/**
 * Carries the game's pay callback across the pay screen's launch.
 */
public class PayDelegate {
    public static PayCallBack mCallBack;
}
