/*
 * Builds account requests and hands them to the shared Volley queue through one NetworkRequest,
 * whose listener gets the start, success and error callbacks. checkMemberId assembles a POST with
 * PostResponseListener and ErrorListener under request id 2. checkServiceInfo and insertGrowthBody
 * let NetworkRequest.requestGet build GETs under ids 1 and 720. Every method ends in sendRequest,
 * which queues and then logs. Each call overwrites the NetworkRequest's params field, so that
 * field holds only the latest request's parameters.
 */
package app.network;

import app.common.AppLog;
import app.config.PrefManager;
import app.util.DataMap;
import app.util.TextUtil;

import com.android.volley.Request;

import java.util.HashMap;

public class AccountApi
{

	/**
	 * Supplies the listener, the default parameters, GET construction and logging for every call
	 * on this object.
	 */
	public NetworkRequest request;

	/**
	 * Queues before logging, so when RequestManager.init has not run, the IllegalStateException
	 * from add means nothing is logged.
	 */
	public final void sendRequest(final String url, final com.android.volley.toolbox.StringRequest request, final HashMap<String, String> params){
		RequestManager.add(request);
		this.request.logRequest(url, request.toString(), params.toString());
	}

	public AccountApi(final NetworkRequest r){
		request = r;
	}

	/**
	 * Starts from an empty map rather than createDefaultParams, so member_id comes only from
	 * paramMap. Each optional key, and the stored PUSH_KEY, is sent only when it is non-empty.
	 */
	public void checkMemberId(final DataMap paramMap){
		final HashMap<String, String> params = new HashMap<>();
		params.put("OS", "A");

		params.put("pt", "100");
		params.put("OEM_CODE", "YOUR_OEM_CODE");

		final String memberid = TextUtil.getString(paramMap, "member_id");
		final String SNS_ID = TextUtil.getString(paramMap, "SNS_ID");
		final String password_dec = TextUtil.getString(paramMap, "password_dec");
		final String PASSWORD = TextUtil.getString(paramMap, "PASSWORD");

		if (!TextUtil.isEmpty(memberid)) {
			params.put("member_id", memberid);
		}
		if (!TextUtil.isEmpty(SNS_ID)) {
			params.put("SNS_ID", SNS_ID);
		}

		if (!TextUtil.isEmpty(PASSWORD)) {
			params.put("PASSWORD", PASSWORD);
		}
		if (!TextUtil.isEmpty(password_dec)) {
			params.put("password_dec", password_dec);
		}

		String savedPushKey = PrefManager.instance.prefs.getString("PUSH_KEY", "");
		if (!TextUtil.isEmpty(savedPushKey)) {
			params.put("PUSH_KEY", savedPushKey);
		}

		final NetworkRequest owner = this.request;
		final String url = ApiUrls.checkMemberIdUrl;
		owner.params = params;
		if (owner.listener != null) {
			// The same id 2 goes to both response listeners below, so the caller can match this
			// start with its outcome.
			owner.listener.onRequestStarted(2);
		}
		// Also adds the OEM code to the parameters.
		owner.buildQueryString(owner.params);
		final PostRequest postRequest = new PostRequest(owner, Request.Method.POST, url, new PostResponseListener(owner, 2), new ErrorListener(owner, 2));
		// A 10000 ms timeout with zero retries and backoff 1.0 gives a single attempt, and a
		// timeout reaches ErrorListener.
		postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1.0F));
		this.sendRequest(AccountApi.class.getName() + ".checkMemberId", postRequest, params);
	}

	public void checkServiceInfo(){
		// The default map already holds OEM_CODE, so the put below replaces it with the same
		// value.
		final HashMap<String, String> params = this.request.createDefaultParams();

		params.put("OS", "A");
		params.put("OEM_CODE", "YOUR_OEM_CODE");

		this.sendRequest(AccountApi.class.getName() + ".checkServiceInfo", request.requestGet(1, ApiUrls.selectServiceInfoUrl, params), params);
	}

	public void insertGrowthBody(final HashMap<String, String> aParams){
		AppLog.debug(">>>>>>>>>>>>>>>>", "start api_insert_gh_growth_body_input....");
		final HashMap<String, String> params = this.request.createDefaultParams();

		// Only now_weight is copied from aParams, and only when it is non-empty; any other key in
		// aParams is not sent.
		if (!TextUtil.isEmpty(TextUtil.getString(aParams, "now_weight"))) {
			params.put("now_weight", TextUtil.getString(aParams, "now_weight"));
		}
		this.sendRequest(AccountApi.class.getName() + ".", this.request.requestGet(720, ApiUrls.insertGrowthBodyUrl, params), params);
		AppLog.debug(">>>>>>>>>>>>>>>>", "end api_insert_gh_growth_body_input....");
	}
}
