package org.fenberex.dialmyapp.app;

import android.content.Context;

import app.http.EmptyBodyParser;
import app.http.HttpRequest;

import org.fenberex.dialmyapp.util.preferences.QueuePrefs;

public class ReportingSubsystemWithQueue extends ReportingSubsystem {

    public final QueuePrefs queue;

	/**
	 * The queue's storage is keyed by the subsystem name, so two instances with the same name
	 * share entries.
	 */
	public ReportingSubsystemWithQueue(Context context, String name, String url) {
		super(context, name, url);
        queue = new QueuePrefs(application, name);
	}

    public void enqueue(String data){
        queue.put(data);
        tryReport();
    }
	
    @Override
	public boolean doSend(Object data) throws Exception {
		String targetUrl = url;

		String actualData = data.toString();
        i("actualData=" + actualData);
		// an entry starting with "@239@" carries its own target url on its first line
		if(actualData.startsWith("@239@")){
			int sep = actualData.indexOf('\n');
			// The "@239@" prefix is 5 characters, so "@239@u\nbody" gives targetUrl "u" and sends
			// "body".
			targetUrl = actualData.substring(5, sep);
			actualData = actualData.substring(sep + 1);
		}

        HttpRequest httpRequest = restClient.createRequest(HttpRequest.HttpMethod.POST, targetUrl, new EmptyBodyParser(), true);
		httpRequest.setBody(actualData);

		String success = (String) httpRequest.executeSync();
		if (success != null) {
            // The entry is dropped only after a non-null response, so a failed send keeps it for
            // the next attempt.
            queue.remove();
			return true;
		}
		else{
			return false;
		}
	}

	@Override
	public Object wantToSend() {
        return queue.get();
	}
}
