package app.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses (the host comes from the ghealth.host setting; ServerSetActivity may change it)
 * and the web page of each command the app or a page sends.
 */
public class UrlConfig {
    public static String serverHost = System.getProperty("ghealth.host", "http://localhost:8390");
    /** Must end with "/": page and API paths are appended to it. */
    public static String serverRoot = serverHost + "/ghealth/";
    public static String serverBaseUrl = serverHost;

    public static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("1", "gh_index/index.do");                     // home page
        PAGES.put("9", "gh_login/view_gh_login.do");             // login page (no stored member)
        PAGES.put("10", "gh_login/login_direct.do");             // login with the stored member, then home
        PAGES.put("11", "gh_login/login_sns.do");                // Kakao / Naver member login or sign-up
        PAGES.put("200", "gh_measure/list.do");                  // measurement records
        PAGES.put("210", "gh_measure/view_result.do");           // one measurement result (gmm_no or its values)
        PAGES.put("211", "gh_measure/view_result_share.do");     // shared link to a measurement result
        PAGES.put("215", "gh_measure/view.do");                  // measurement page named by view_nm
        PAGES.put("300", "gh_diary/list.do");                    // diary
        PAGES.put("310", "gh_diary/view_share.do");              // shared link to a diary entry
        PAGES.put("400", "gh_measure/view_measure_input.do");    // measurement input, is_guest=Y
        PAGES.put("410", "gh_measure/view_measure_input.do");    // measurement input, is_guest=N
        PAGES.put("500", "gh_channel/list.do");                  // channel board
        PAGES.put("700", "gh_info/notice.do");                   // notices
        PAGES.put("701", "gh_info/faq.do");                      // questions and answers
        PAGES.put("702", "gh_info/terms.do");                    // terms of service
        PAGES.put("703", "gh_info/privacy.do");                  // privacy policy
        PAGES.put("705", "gh_member/view_gh_member_profile.do"); // member profile, is_hide=Y
        PAGES.put("810", "gh_growth/index.do");                  // weight scale records
        PAGES.put("820", "gh_growth/view_growth_body_input.do"); // weight scale input with now weight
    }

    /** The page URL of cmd (push codes are commands too), "" for an unknown cmd. */
    public static String getUrlByCmd(String cmd) {
        String page = PAGES.get(cmd);
        return page == null ? "" : serverRoot + page;
    }
}
