/*
 * Runs one visitor chat over an HTTP API that takes XML bodies and answers in JSON, tracking a
 * state that moves among NONE, WAITING, CHATTING and ENDED as the server reports it. While
 * chatting, outgoing text is posted as XML events one line at a time. Otherwise it is queued in
 * pendingLines and a connect may be started. requestChat later folds that queue into the pre-chat
 * lines, or updateState resends it once the server reports chatting. parseChat reads links, state
 * and events from each response, while poll and scheduleCheckDelayed keep fetching the next URL,
 * and lastEventId filters out events already handled.
 */
package app.chat.visitor;

import android.text.TextUtils;

import app.device.info.DeviceInfo;
import app.device.info.UserData;
import app.http.HttpResponse;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.util.ITypedCallback;

public class ChatSession extends VisitorSession
{
	/**
	 * Session lifecycle as reported by the server's state strings; poll also sets NONE when a
	 * session has gone five minutes without a forced poll.
	 */
	public enum State
	{
		NONE,
		WAITING,
		CHATTING,
		ENDED
	}

	public ChatSession(final BaseApplication application, final String visitorName, final String accountId, final String host, final String appKey)
	{
		super(application, accountId, host, appKey);
		this.visitorName = visitorName;
	}

	public State getState()
	{
		return state;
	}

	/**
	 * Needs the base session to be valid and a state of WAITING or CHATTING; NONE and ENDED both
	 * count as inactive.
	 */
	public boolean isActive()
	{
		return isValid() && state != State.NONE && state != State.ENDED;
	}

	public void sendMessage(final String message)
	{
		// Each line becomes its own event, so "hi\nthere" posts two events or queues two pending
		// lines.
		final String[] lines = message.split("\n");
		// Only a chatting session posts directly. A waiting session just queues, and one in NONE
		// or ENDED queues and then starts a connect.
		if(state == State.CHATTING)
		{
			URI eventUri = null;
			try
			{
				// If the URL cannot be parsed, eventUri stays null and the posting loop below is
				// skipped.
				eventUri = new URI(withVersion(eventsUrl));
			}
			catch(URISyntaxException ex)
			{}

			if(eventUri != null)
			{
				for(final String line : lines)
				{
					postJson(eventUri, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<event type=\"line\">" + "<text>" + escapeXml(line) + "</text>" + "</event>");
				}
			}
		}
		else
		{
			Collections.addAll(pendingLines, lines);
			// Connect is started with every request option null or zero. In WAITING the queued
			// lines stay put until updateState flushes them.
			if(state == State.NONE || state == State.ENDED)
				connect(null, null, 0, null, null, null, null);
		}
	}

	/**
	 * Resets lastEventId so the new chat's events count from zero, then posts an XML request
	 * holding only the options that were given. On 201 Created it reads the chat at the Location
	 * header. Returns whether the parsed chat left the session active; any other status, a missing
	 * header or a bad URI gives false.
	 */
	public boolean requestChat(final String chatRequestUrl, final long visitorId, final String skill, final String serviceQueue, final int maxWaitTime, final String agent, final String chatReferrer, final String userInfo)
	{
		lastEventId = 0;
		// Building the pre-chat text also drains pendingLines, so queued messages travel inside
		// this request.
		final String preChat = buildCustomerInfo(userInfo);

		// Empty skill, queue, referrer or agent strings are left out, as is a non-positive
		// maxWaitTime: 0 adds no element, while 30 adds <maxWaitTime>30</maxWaitTime>.
		final StringBuilder request = new StringBuilder().append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>").append(!TextUtils.isEmpty(skill) ? "<skill>" + escapeXml(skill) + "</skill>" : "").append(!TextUtils.isEmpty(serviceQueue) ? "<serviceQueue>" + escapeXml(serviceQueue) + "</serviceQueue>" : "").append(maxWaitTime > 0 ? "<maxWaitTime>" + maxWaitTime + "</maxWaitTime>" : "").append(!TextUtils.isEmpty(chatReferrer) ? "<chatReferrer>" + escapeXml(chatReferrer) + "</chatReferrer>" : "").append(!TextUtils.isEmpty(agent) ? "<agent>" + escapeXml(agent) + "</agent>" : "").
				append("<userAgent>ExampleApp</userAgent>").
				append(!TextUtils.isEmpty(preChat) ? "<preChatLines>" + preChat + "</preChatLines>" : "").
				append("<visitorId>").append(visitorId).append("</visitorId>").
				append("</request>");
		try
		{
			final HttpResponse newSessionResponse = postRequest(new URI(withVersion(chatRequestUrl)), request.toString(), false);
			if(newSessionResponse != null && newSessionResponse.getStatusCode() == HttpURLConnection.HTTP_CREATED)
			{
				final String location = newSessionResponse.connection.getHeader("Location");
				if(location == null)
					return false;
				if(location == null)
					return false;
				parseChat(getJson(new URI(withVersion(location))));
				return isActive();
			}
			return false;
		}
		catch(final URISyntaxException e)
		{
			error(e);
			return false;
		}
	}

	/**
	 * Appends XML line elements to userInfo. The stored name, phones and emails are added when
	 * present, SIM and device JSON are always added, and any pending messages follow after a blank
	 * line, each prefixed with the name. A null userInfo is treated as empty. Clears pendingLines
	 * as a side effect.
	 */
	public final String buildCustomerInfo(String userInfo)
	{
		final UserData settings = new UserData(application);
		final JSONObject settingsJson = settings.settingsJson(true);
		final String name = settingsJson.optString("name", null);
		if(name != null)
		{
			if(userInfo == null)
				userInfo = "";
			userInfo = userInfo + "<line>Name: " + escapeXml(name) + "</line>";
		}

		final JSONArray phones = settingsJson.optJSONArray("phones");
		if(phones != null && phones.length() > 0)
		{
			if(userInfo == null)
				userInfo = "";
			userInfo = userInfo + "<line>Phones: ";
			for(int i = 0; i != phones.length(); i++)
			{
				userInfo = userInfo + escapeXml(phones.optString(i));
				// The separator is skipped after the last entry, so phones "1" and "2" give
				// "Phones: 1, 2" with no trailing comma.
				if(i != phones.length() - 1)
					userInfo = userInfo + ", ";
			}
			userInfo = userInfo + "</line>";
		}
		final JSONArray emails = settingsJson.optJSONArray("emails");
		if(emails != null && emails.length() > 0)
		{
			if(userInfo == null)
				userInfo = "";
			userInfo = userInfo + "<line>Emails: ";
			for(int i = 0; i != emails.length(); i++)
			{
				userInfo = userInfo + escapeXml(emails.optString(i));
				if(i != emails.length() - 1)
					userInfo = userInfo + ", ";
			}
			userInfo = userInfo + "</line>";
		}
		userInfo = (userInfo == null ? "" : userInfo) + "<line>SIM: " + escapeXml(settings.getSim().toJson().toString()) + "</line>";
		userInfo = userInfo + "<line>Android: " + escapeXml(DeviceInfo.instance.toJson(application).toString()) + "</line>";
		if(pendingLines.size() > 0)
		{
			userInfo = userInfo + "<line> </line>";
			for(final String l : pendingLines)
				userInfo = userInfo + "<line>" + (name != null ? escapeXml(name) + ": " : "") + escapeXml(l) + "</line>";

			pendingLines.clear();
		}
		return userInfo;
	}

	/**
	 * Applies the info object of a chat response through the same path as state events.
	 */
	public final void applyState(final JSONObject stateJson)
	{
		updateState(stateJson);
	}

	public final void updateState(final JSONObject stateJson)
	{
		// Any state string other than waiting, chatting or ended, including a missing one, leaves
		// the state unchanged.
		final String stateStr = stateJson.optString("state");
		if("waiting".equals(stateStr))
			state = State.WAITING;
		else if("chatting".equals(stateStr))
		{
			state = State.CHATTING;
			if(pendingLines.size() > 0)
			{
				// Copying and then clearing hands the current queue to the task. sendMessage, now
				// seeing CHATTING, posts each line instead of queuing it again.
				final ArrayList<String> pending = new ArrayList<String>();
				pending.addAll(pendingLines);
				pendingLines.clear();
				execute(new Runnable()
				{
					@Override
					public void run()
					{
						while(pending.size() > 0)
						{
							final String line = pending.remove(0);
							sendMessage(line);
						}
					}
				});
			}
		}
		else if("ended".equals(stateStr))
			state = State.ENDED;
	}

	/**
	 * Links are parsed first so eventsUrl and nextUrl are current, then the info state, then
	 * events. Events may come as an array or, for a single event, as one object. Any non-null
	 * response schedules another check in ten seconds, except in test mode.
	 */
	public final void parseChat(final JSONObject json)
	{
		if(json != null)
		{
			final JSONObject chat = json.optJSONObject("chat");
			if(chat != null)
			{
				parseLinks(chat.optJSONArray("link"));
				applyState(chat.optJSONObject("info"));
				final JSONObject events = chat.optJSONObject("events");
				if(events != null)
				{
					final JSONArray eventsArray = events.optJSONArray("event");
					if(eventsArray != null)
						parseEvents(eventsArray);
					else
						handleEvent(events.optJSONObject("event"));
				}
			}
			if(!BaseApplication.IS_TEST)
				scheduleCheckDelayed(10000);
		}
	}

	public final void parseLinks(final JSONArray linksArray)
	{
		if(linksArray != null)
		{
			for(int i = 0; i != linksArray.length(); i++)
			{
				final JSONObject link = linksArray.optJSONObject(i);
				final String rel = link.optString("@rel");
				if("events".equals(rel))
					eventsUrl = link.optString("@href", null);
				else if("self".equals(rel))
					link.optString("@href", null);
				else if("info".equals(rel))
					link.optString("@href", null);
				else if("transcript-request".equals(rel))
					link.optString("@href", null);
				else if("next".equals(rel))
					nextUrl = link.optString("@href", null);
				else if("visit-session".equals(rel))
					link.optString("@href", null);
			}
		}
	}

	public final void parseEvents(final JSONArray eventsArray)
	{
		if(eventsArray != null)
		{
			for(int i = 0; i != eventsArray.length(); i++)
				handleEvent(eventsArray.optJSONObject(i));
		}
	}

	public final void handleEvent(final JSONObject event)
	{
		if(event == null)
			return;

		final String type = event.optString("@type");
		// A missing @id reads as 0 and is therefore never above lastEventId.
		final long id = Long.parseLong(event.optString("@id", "0"));
		if(id <= lastEventId)
			return;
		lastEventId = id;

		if("state".equals(type))
			updateState(event);
		else if("url".equals(type))
		{}
		else if("line".equals(type))
		{
			final String by = event.optString("by");
			// Lines by anyone other than "you" are tagged with visitorName as from and "chat" as
			// type, then handed to messageManager on the executor.
			if(!"you".equals(by))
			{
				try
				{
					event.put("from", visitorName);
					event.put("type", "chat");
				}
				catch(JSONException ex)
				{}
				execute(new Runnable()
				{
					@Override
					public void run()
					{
						messageManager.onMessage(event);
					}
				});
			}
		}
		else if("a2a-transfer".equals(type))
		{}
	}

	/**
	 * Without force, this only checks staleness: more than five minutes since the last forced poll
	 * resets the state to NONE. With force, it fetches nextUrl, records the poll and refresh times
	 * and parses the result. Returns isActive afterwards.
	 */
	public boolean poll(final boolean force)
	{
		final boolean active = isActive();
		if(active)
		{
			final long now = Calendar.getInstance().getTimeInMillis();
			if(!force)
			{
				// without a forced poll for 5 minutes the session is considered lost
				if(now - lastPollTime > 5 * 60 * 1000L)
				{
					state = State.NONE;
				}
				return isActive();
			}
			lastPollTime = now;
			try
			{
				parseChat(getJson(new URI(withVersion(nextUrl)), false));
				// Set only after the fetch returns, so scheduleCheckDelayed measures from the last
				// completed refresh.
				lastRefreshTime = now;
			}
			catch(URISyntaxException ex)
			{}
		}
		return isActive();
	}

	/**
	 * After msTimeout, a refresh less than five seconds old makes it reschedule for the rest of
	 * those five seconds; a refresh 2000 ms ago reschedules in 3000 ms. Otherwise it runs an
	 * unforced poll. Nothing is scheduled while inactive.
	 */
	public final void scheduleCheckDelayed(final long msTimeout)
	{
		if(isActive())
			executeDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					final long now = Calendar.getInstance().getTimeInMillis();
					if(now - lastRefreshTime < 5000)
						scheduleCheck(ChatSession.this, lastRefreshTime + 5000 - now);
					else
						poll(false);
				}
			}, msTimeout, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs a ConnectTask on the executor, which retries every three seconds until it succeeds.
	 */
	public void connect(final String skill, final String serviceQueue, final int maxWaitTime, final String agent, final String chatReferrer, final String userInfo, final ITypedCallback<LpChatSession> callback)
	{
		execute(new ConnectTask(this, skill, serviceQueue, maxWaitTime, agent, chatReferrer, userInfo, callback));
	}

	/**
	 * The step depends on session status: a forced poll when active, refresh when valid,
	 * ensureSession otherwise. The same runnable is retried every three seconds until a step
	 * returns true, and then the callback gets this session as LpChatSession.
	 */
	public void waitForReady(final ITypedCallback<LpChatSession> callback)
	{
		execute(new Runnable()
		{
			public void run()
			{
				boolean completed = false;
				if(isActive())
					completed = poll(true);
				else if(isValid())
					completed = refresh();
				else
					completed = ensureSession();

				finish(completed);
			}

			public final void finish(boolean completed)
			{
				if(completed)
					callback.onSucceed((LpChatSession) ChatSession.this);
				else
					executeDelayed(this, 3, TimeUnit.SECONDS);
			}
		});
	}

	public static long getLastRefreshTime(ChatSession chatSession) {
		return chatSession.lastRefreshTime;
	}

	/**
	 * Lets pollTask reschedule itself.
	 */
	public static Runnable getPollTask(ChatSession chatSession) {
		return chatSession.pollTask;
	}

	/**
	 * Highest event id handled so far; requestChat resets it to 0.
	 */
	public long lastEventId;
	public String eventsUrl;
	public String nextUrl;
	public long lastPollTime;
	/**
	 * Starts at construction time; poll updates it after each forced fetch.
	 */
	public long lastRefreshTime = Calendar.getInstance().getTimeInMillis();
	public State state = State.NONE;
	public final String visitorName;

	/**
	 * A synchronized list: sendMessage adds to it, and buildCustomerInfo and updateState drain it.
	 */
	public final List<String> pendingLines = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Everything except ASCII letters and digits becomes a decimal character reference. "a b"
	 * gives "a&#32;b", and "\n" gives "&#10;". Other control characters and undefined code points
	 * are dropped. A surrogate pair becomes one reference to its code point: U+1F600 gives
	 * "&#128512;". A null argument throws.
	 */
	public static StringBuilder escapeXml(String s)
	{
		// Capacity starts at the input length; the output grows because most characters expand to
		// references.
		final StringBuilder str = new StringBuilder(s.length());
		for(int i = 0; i < s.length(); i++)
		{
			final char ch = s.charAt(i);
			if(ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9')
			{
				str.append(ch);
			}
			else if(Character.isWhitespace(ch))
			{
				str.append("&#").append((int)ch).append(";");
			}
			else if(!Character.isISOControl(ch)) // leave out control chars
			{
				if(Character.isHighSurrogate(ch)) {
					if ((++i < s.length())
					&& Character.isSurrogatePair(ch, s.charAt(i))) {
						int code = Character.toCodePoint(ch, s.charAt(i));
						if (Character.isDefined(code)) {
							str.append("&#").append(code).append(";");
						}
					}
				} else if (Character.isLowSurrogate(ch)) {
					i++;
				} else if (Character.isDefined(ch)){
					str.append("&#").append((int)ch).append(";");
				}
			}
		}
		return str;
	}
	/**
	 * Each run only schedules the next run ten seconds later.
	 */
	public final Runnable pollTask = new Runnable()
	{
		@Override
		public void run()
		{

			executeDelayed(ChatSession.getPollTask(ChatSession.this), 10, TimeUnit.SECONDS);
		}
	};

	/**
	 * Static entry that the delayed check runnable uses to schedule another check.
	 */
	public static void scheduleCheck(final ChatSession chatSession, final long msTimeout)
	{
		chatSession.scheduleCheckDelayed(msTimeout);
	}
}
