/*
 * Gson fills these private fields by name from the JSON answer, so names such as package_name must
 * match the JSON keys exactly; there are no setters.
 */
package com.evtaza.pixeleffectart.model;

import java.util.List;

/**
 * Answer of service1/exit_screen: the "you may like" apps of the exit screen.
 */
public class ExitScreenResponse {
    private String status;
    /**
     * Stays null when the answer has no youmaylike key.
     */
    private List<YoumaylikeBean> youmaylike;

    public String getStatus() {
        return status;
    }

    public List<YoumaylikeBean> getYoumaylike() {
        return youmaylike;
    }

    public static class YoumaylikeBean {
        private String application;
        private String package_name;
        private String icon;

        public String getApplication() {
            return application;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
