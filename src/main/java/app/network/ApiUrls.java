/*
 * Endpoint constants, each a path under api/gh/ appended to UrlConfig.serverRoot; interface fields
 * are implicitly static final.
 */
package app.network;

import app.config.UrlConfig;

public interface ApiUrls
{
	String apiBase = UrlConfig.serverRoot + "api/gh/";
	String selectServiceInfoUrl = apiBase + "selectServiceInfo.do";
	String checkMemberIdUrl = apiBase + "checkMemberId.do";
	String accountUpdateUrl = apiBase + "accountUpdate.do";
	String insertGrowthBodyUrl = apiBase + "api_insert_gh_growth_body_input.do";

}
