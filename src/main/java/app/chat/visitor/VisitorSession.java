/*
 * Keeps one chat visitor session for an account. It restores a saved session, or creates one by
 * posting a visitor request, then follows the links the server returns to fetch info, send
 * keep-alives and upload custom variables. The link URLs, the visitor id and the expiry live in
 * public fields that every method shares, and newInfo and readSessionJson store and restore them
 * under the same keys. checkAvailability and estimateWaitTime call ensureSession first, which
 * refreshes a live session or starts a new one.
 */
package app.chat.visitor;

import app.device.info.UserData;
import app.device.info.DeviceInfo;
import app.http.HttpResponse;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.userdata.SIM;

public class VisitorSession extends LpAccountInfo {
    /**
     * Set only by readSessionJson and parseLinks; isValid also requires an account.
     */
    public boolean valid;

    public long visitorId;
    /**
     * Last positive max-age taken from a Cache-Control header; updateExpiry reuses it when called
     * with zero.
     */
    public long maxAgeSeconds;
    /**
     * Expiry as epoch milliseconds, set by updateExpiry; readSessionJson treats a saved session as
     * live only while this is in the future.
     */
    public long validUntil;

    /**
     * Link URLs filled by parseLinks from the session's link list, or by readSessionJson from
     * saved data; each goes through withVersion before use.
     */
    public String selfUrl;
    public String keepAliveUrl;
    public String segmentsUrl;
    public String customVariablesUrl;
    public String infoUrl;
    public String chatRequestUrl;

    public String prechatSurveyUrl;
    public String offlineSurveyUrl;

    public VisitorSession(BaseApplication application, String accountId, String host, String appKey) {
        super(application, accountId, host, appKey);
    }

    /**
     * Returns false without a request when no session can be established. It also returns false on
     * any encoding, URI or request exception, or when the reply lacks a true availability flag.
     */
    public boolean checkAvailability(String skill, String serviceQueue, int maxWaitTime, String agent) {
        if(!isValid())
            ensureSession();
        if(!isValid())
            return false;
        boolean rv = false;
        try {
            StringBuilder availabilityUrl = new StringBuilder(withVersion(chatAvailabilityUrl));
            // Null and empty filters, and a non-positive maxWaitTime, are left out of the query.
            // Values are URL-encoded, so a skill of "sales team" becomes "&skill=sales+team".
            if(skill!=null && skill.length()>0) {
                availabilityUrl.append("&skill=");
                availabilityUrl.append(URLEncoder.encode(skill,"UTF-8"));
            }
            if(serviceQueue!=null && serviceQueue.length()>0) {
                availabilityUrl.append("&serviceQueue=");
                availabilityUrl.append(URLEncoder.encode(serviceQueue,"UTF-8"));
            }
            if(maxWaitTime>0) {
                availabilityUrl.append("&maxWaitTime=");
                availabilityUrl.append(maxWaitTime);
            }
            if(agent!=null && agent.length()>0) {
                availabilityUrl.append("&agent=");
                availabilityUrl.append(URLEncoder.encode(agent,"UTF-8"));
            }
            JSONObject json = getJson(new URI(availabilityUrl.toString()));
            if(json!=null && json.optBoolean("availability"))
                rv = true;
        }catch (Exception e) {
        }
        return rv;
    }

    public boolean initSession(String visitorUrl) {
        if(valid)
            return true;

        JSONObject visitObject = loadInfo();
        // A saved session for this account is restored first. readSessionJson sets valid only if
        // it has not expired, but it restores the visitor id either way, so an expired session's
        // id is sent again below.
        if(visitObject.optJSONObject(accountId)!=null) {
            readSessionJson(visitObject.optJSONObject(accountId));
        }

        if(!valid) {
            StringBuilder request = new StringBuilder();
            request.append("<request><userAgent>Acmephone</userAgent>");
            // A zero id means none is known, so the request carries no visitorId element.
            if(visitorId!=0) {
                request.append("<visitorId>"+ visitorId +"</visitorId>");
            }
            request.append("</request>");
            URI url = null;
            try {
                url = new URI(withVersion(visitorUrl));
            } catch (URISyntaxException e) {
                error(e);
            }
            HttpResponse resp = postRequest(url, request.toString());
            // Only a 201 Created reply starts a session; its Location header points to the session
            // resource whose JSON holds the links.
            if(resp!=null && resp.getStatusCode()==HttpURLConnection.HTTP_CREATED) {
                final String sessionUrl = resp.connection.getHeader("Location");
                try {
                    // parseLinks sets valid, and the steps below use the keep-alive, info and
                    // custom-variables URLs it fills in.
                    parseLinks(getJson(new URI(withVersion(sessionUrl))));
                    HttpResponse visitResp = postResponse(new URI(withVersion(keepAliveUrl)), "");
                    visitResp.connection.getHeader("Cache-Control");
                    String cacheCtl = visitResp.connection.getHeader("Cache-Control");
                    if(cacheCtl!=null) {
                        // Example: "private, max-age=300" gives 300, so the session expires five
                        // minutes from now. A header with no usable max-age yields -1, and the
                        // expiry is left as it was.
                        long maxAge = parseMaxAge(cacheCtl);
                        if(maxAge>0) {
                            updateExpiry(maxAge);
                        }
                    }
                    JSONObject info = getJson(new URI(withVersion(infoUrl)));
                    if(info!=null) {
                        // Zero keeps the max-age found above and restarts the expiry window from
                        // now after each successful call.
                        updateExpiry(0);
                        parseVisitorId(info);
                    }
                    // Uploads the visitor's settings, device and SIM details built by
                    // buildCustomVariables.
                    JSONObject dataResp = putJson(new URI(withVersion(customVariablesUrl)), buildCustomVariables());
                    if(dataResp!=null) {
                        updateExpiry(0);
                    }
                    // Persists the new session so a later initSession can restore it through
                    // readSessionJson.
                    saveAccount();
                } catch (URISyntaxException e) {
                    error(e);
                }
            }
        }
        return valid;
    }

    public void readSessionJson(JSONObject object) {
        // The visitor id is stored under the "versionId" key, matching newInfo.
        visitorId = object.optLong("versionId");
        validUntil = object.optLong("validTill");
        long now = Calendar.getInstance().getTimeInMillis();
        // An expired session only clears valid and leaves the URL fields untouched.
        if(validUntil>now) {
            valid = true;
            selfUrl = object.optString("self",null);
            infoUrl = object.optString("info",null);
            customVariablesUrl = object.optString("customVariables",null);
            segmentsUrl = object.optString("segments",null);
            keepAliveUrl = object.optString("keepAlive",null);
            chatRequestUrl = object.optString("visitChatRequestLink",null);

            prechatSurveyUrl = object.optString("prechatSurvey",null);
            offlineSurveyUrl = object.optString("offlineSurvey",null);

        } else
            valid = false;
    }

    @Override
    public JSONObject newInfo() {
        // Adds the session fields to the base record under the keys readSessionJson reads back; a
        // JSONException leaves whatever was added so far.
        JSONObject rv = super.newInfo();
        try {
            rv.put("versionId", visitorId);
            rv.put("validTill", validUntil);
            rv.put("self", selfUrl);
            rv.put("info", infoUrl);
            rv.put("customVariables", customVariablesUrl);
            rv.put("segments", segmentsUrl);
            rv.put("keepAlive", keepAliveUrl);
            rv.put("visitChatRequestLink", chatRequestUrl);
            rv.put("prechatSurvey",prechatSurveyUrl);
            rv.put("offlineSurvey",offlineSurveyUrl);
        } catch (JSONException e) {
        }
        return rv;
    }

    /**
     * valid is cleared first and set again only if the JSON has a visitId object with a link
     * array, even an empty one.
     */
    public void parseLinks(JSONObject sessionJson) {
        valid = false;
        if(sessionJson!=null) {
            JSONObject visIdJson = sessionJson.optJSONObject("visitId");
            if(visIdJson!=null) {
                JSONArray links = visIdJson.optJSONArray("link");
                if(links!=null) {
                    valid = true;
                    for(int i=0;i!=links.length();++i) {
                        JSONObject link = links.optJSONObject(i);
                        // Each link's rel picks the field its href is stored in. Unknown rels are
                        // skipped, and fields without a matching link keep their earlier values.
                        String rel = link.optString("@rel");
                        if("self".equals(rel))
                            selfUrl = link.optString("@href",null);
                        else if("chat-request".equals(rel))
                            chatRequestUrl = link.optString("@href",null);
                        else if("keep-alive".equals(rel))
                            keepAliveUrl = link.optString("@href",null);
                        else if("info".equals(rel))
                            infoUrl = link.optString("@href",null);
                        else if("custom-variables".equals(rel))
                            customVariablesUrl = link.optString("@href",null);
                        else if("segments".equals(rel))
                            segmentsUrl = link.optString("@href",null);
                        else if("prechat-survey".equals(rel))
                            prechatSurveyUrl = link.optString("@href",null);
                        else if("offline-survey".equals(rel))
                            offlineSurveyUrl=link.optString("@href",null);
                    }
                }
            }
        }
    }

    /**
     * Builds the XML body for the custom-variables PUT. Name, phones and emails come from the
     * user's settings and are included only when present; device and SIM details are always sent.
     */
    public final String buildCustomVariables() {
        StringBuilder customVariables = new StringBuilder();
        customVariables.append("<customVariables>");
        UserData userData = new UserData(application);
        JSONObject settingsJson = userData.settingsJson(true);
        String name = settingsJson.optString("name",null);
        if(name!=null) {
            customVariables.append("<customVariable><name>VisitorName</name><value>");
            customVariables.append(escapeXml(name));
            customVariables.append("</value></customVariable>");
        }
        JSONArray phones = settingsJson.optJSONArray("phones");
        if(phones!=null && phones.length()>0) {
            customVariables.append("<customVariable><name>VisitorPhones</name><value>");
            for(int i=0;i!=phones.length();++i) {
                customVariables.append(escapeXml(phones.optString(i)));
                // Values are joined with a comma and a newline, so ["111","222"] becomes
                // "111,\n222".
                if(i!=phones.length()-1) customVariables.append(",\n");
            }
            customVariables.append("</value></customVariable>");
        }
        JSONArray emails = settingsJson.optJSONArray("emails");
        if(emails!=null && emails.length()>0) {
            customVariables.append("<customVariable><name>VisitorEmails</name><value>");
            for(int i=0;i!=emails.length();++i) {
                customVariables.append(escapeXml(emails.optString(i)));
                if(i!=emails.length()-1) customVariables.append(",\n");
            }
            customVariables.append("</value></customVariable>");
        }
        customVariables.append("<customVariable><name>VisitorAndroid</name><value>");
        // String.valueOf turns a null result into the text "null" rather than failing.
        customVariables.append(escapeXml(String.valueOf(DeviceInfo.instance.toJson(application))));
        customVariables.append("</value></customVariable>");

        SIM sim = userData.getSim();
        customVariables.append("<customVariable><name>VisitorSim</name><value>");
        customVariables.append(escapeXml(String.valueOf(sim.getSimInfo())));
        customVariables.append("</value></customVariable>");

        customVariables.append("</customVariables>");

        return customVariables.toString();
    }

    public boolean isValid() {
        return hasAccount() && valid;
    }

    /**
     * Re-reads the session from its self URL and restarts the expiry window. parseLinks decides
     * validity, so a reply without links ends the session. An invalid self URL leaves everything
     * unchanged.
     */
    public boolean refresh() {
        try {
            parseLinks(getJson(new URI(withVersion(selfUrl))));
            updateExpiry(0);
            saveAccount();
        } catch (URISyntaxException e) {
        }

        return isValid();
    }

    /**
     * Fetches the account if it is missing. With an account, a live session is refreshed and a
     * dead one is recreated through initSession with the account's visit URL. Returns false when
     * no account can be obtained.
     */
    public boolean ensureSession() {
        if(!hasAccount()) fetchAccount();
        if(hasAccount()) {
            if(isValid())
                refresh();
            else
                initSession(visitUrl);
        }
        return isValid();
    }

    public void parseVisitorId(final JSONObject info) {
        if(info!=null) {
            // Reads visitorId from the nested "info" object of the info reply.
            visitorId = info.optJSONObject("info").optLong("visitorId");
        }
    }


    // Returns the max-age of a Cache-Control header in seconds, or -1 if caching is disabled or unknown
    public static long parseMaxAge(String cacheCtl) {
        // Parts are checked in order and the first decisive one wins: "max-age=60, no-cache" gives
        // 60, while "no-cache, max-age=60" gives -1. A max-age with a non-numeric value is skipped
        // and the scan continues.
        if(cacheCtl!=null) {
            String [] parts = cacheCtl.split(",");
            for(int i=0;i<parts.length;++i) {
                String part = parts[i].trim();
                if(part.equals("no-cache") || part.equals("no-store")) {
                    return -1;
                }
                if(part.startsWith("max-age=")) {
                    try {
                        return Long.parseLong(part.substring(8));
                    } catch (Exception e) {
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns -1 when no session can be established, when the request fails, or when the reply
     * lacks estimatedWaitTime; otherwise it returns the server's value.
     */
    public int estimateWaitTime(String skill, String serviceQueue) {
        if(!isValid())
            ensureSession();
        if(!isValid())
            return -1;
        int rv = -1;
        try {
            StringBuilder estimatedWaitTimeUrl = new StringBuilder(withVersion(estimatedWaitUrl));
            if(skill!=null && skill.length()>0) {
                estimatedWaitTimeUrl.append("&skill=");
                estimatedWaitTimeUrl.append(URLEncoder.encode(skill,"UTF-8"));
            }
            if(serviceQueue!=null && serviceQueue.length()>0) {
                estimatedWaitTimeUrl.append("&serviceQueue=");
                estimatedWaitTimeUrl.append(URLEncoder.encode(serviceQueue,"UTF-8"));
            }
            JSONObject json = getJson(new URI(estimatedWaitTimeUrl.toString()));
            if(json!=null) {
                rv = json.optInt("estimatedWaitTime",-1);
            }
        }catch (Exception e) {
        }
        return rv;
    }

    // A zero max-age keeps the previously known one
    public void updateExpiry(long maxAge) {
        // Example: after a max-age of 600, updateExpiry(0) sets validUntil to now plus 600000 ms.
        // If no max-age was ever recorded, validUntil becomes the current time.
        if(maxAge!=0)
            maxAgeSeconds = maxAge;
        final Calendar now = Calendar.getInstance();
        validUntil = now.getTimeInMillis() + maxAgeSeconds *1000;
    }

    private static String escapeXml(String value) {
        // & must be replaced first. Otherwise the & in "&lt;" and "&gt;" would be escaped again.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

}
