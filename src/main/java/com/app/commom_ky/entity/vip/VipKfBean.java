/*
 * Maps the answer's items list of VIP customer-service contacts, each with an icon, a title and a
 * contact text.
 */
package com.app.commom_ky.entity.vip;

import com.app.commom_ky.entity.BaseApiResponse;

import java.util.List;

/**
 * The VIP customer-service contacts.
 */
public class VipKfBean extends BaseApiResponse {
    /**
     * This is null when the answer has no items key, so callers must check before iterating.
     */
    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    /**
     * Has only getters; Gson fills the fields when the answer is parsed.
     */
    public static class Items {
        private String icon;
        private String title;
        private String contact;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getContact() {
            return contact;
        }
    }
}
