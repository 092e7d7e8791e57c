/*
 * Looks up an account over the API and keeps per-account data in application preferences.
 * fetchAccount builds the account URL from scheme, host and accountId. parseAccount marks the
 * account found when the response holds an account with a link array, and stores the availability,
 * wait-time and visit URLs. Stored info is one JSON object keyed by account id under a single
 * preference key.
 */
package app.chat.visitor;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;

public class LpAccountInfo extends LpProtocolClient
{
    public LpAccountInfo(final BaseApplication application, final String accountId, final String host, final String appKey)
    {
        super(application, accountId, host, appKey);
    }

    public boolean fetchAccount()
    {
        JSONObject json=null;
        try
        {
            json = getJson(new URI(withVersion(scheme + "://" + host + "/api/account/" + accountId)), false);
        }
        catch(URISyntaxException e)
        {
            return false;
        }

        // A failed fetch passes null here, which leaves accountFound false.
        parseAccount(json);
        return hasAccount();
    }

    public JSONObject loadInfo()
    {
        try
        {
            // An absent key parses "{}", and text that is not valid JSON also falls back to an
            // empty object.
            return new JSONObject(application.getPreferences().getString("livepersonInfo", "{}"));
        }
        catch(JSONException ex)
        {
            return new JSONObject();
        }
    }

    public boolean hasAccount()
    {
        return accountFound;
    }

    public JSONObject newInfo()
    {
        return new JSONObject();
    }

    public void storeInfo(final JSONObject info)
    {
        application.getPreferences().putString("livepersonInfo", info.toString());
    }

    /**
     * Replaces this account's entry with an empty object and keeps other accounts' entries.
     */
    public void saveAccount()
    {
        try
        {
            final JSONObject current = loadInfo();
            current.put(accountId, newInfo());
            storeInfo(current);
        }
        catch(JSONException ex)
        {}
    }

    public void parseAccount(final JSONObject json)
    {
        // Reset first so a response without account links reports no account.
        accountFound = false;
        if(json != null)
        {
            final JSONObject account = json.optJSONObject("account");
            if(account != null)
            {
                final JSONArray links = account.optJSONArray("link");
                if(links != null)
                {
                    accountFound = true;
                    for(int i = 0; i != links.length(); i++)
                    {
                        final JSONObject link = links.optJSONObject(i);
                        final String rel = link.optString("@rel");
                        if("chat-request".equals(rel))
                            link.optString("@href", null);
                        else if("chat-availability".equals(rel))
                            chatAvailabilityUrl = link.optString("@href", null);
                        else if("chat-estimatedWaitTime".equals(rel))
                            estimatedWaitUrl = link.optString("@href", null);
                        else if("visit".equals(rel))
                            visitUrl = link.optString("@href", null);
                        else if("agent-session".equals(rel))
                            link.optString("@href", null);
                    }
                }
            }
        }
    }

    public String chatAvailabilityUrl;
    public String estimatedWaitUrl;
    public String visitUrl;
    public boolean accountFound;
}
