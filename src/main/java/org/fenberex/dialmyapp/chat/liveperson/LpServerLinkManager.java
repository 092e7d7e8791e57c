package org.fenberex.dialmyapp.chat.liveperson;

/**
 * Hands out the chat server link of a visitor's session: the account resource on the chat host,
 * the same address LpAccountInfo fetches the account from.
 */
public class LpServerLinkManager {

    public static String getServerLink(String visitorName, String accountId, String host, String appKey) {
        return "https://" + host + "/api/account/" + accountId;
    }
}
