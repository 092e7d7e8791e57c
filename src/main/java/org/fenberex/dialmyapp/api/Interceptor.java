package org.fenberex.dialmyapp.api;

import android.content.Intent;

import java.net.URISyntaxException;

public class Interceptor {

    public Intent intent;
    public String label;

    public Interceptor(Intent intent, String label) {
        this.intent = intent;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Intent getIntent() {
        return intent;
    }

    // Serialized as "<intent uri>:<label>", a missing label is stored as "NULL"
    @Override
    public String toString() {
        String noLabel = "NULL";
        String label = this.getLabel() == null || this.getLabel().equals("") ? noLabel : this.getLabel();
        return this.intent.toUri(Intent.URI_INTENT_SCHEME) + ":" + label;
    }

    public static Interceptor parse(String str) {
        // The intent URI itself contains colons, but its "#Intent;...;end" fragment encodes them, so
        // the first colon after the fragment start is the separator. Without a fragment, or without
        // a colon after it, splits at the last colon. A string with no colon gives -1, and substring
        // throws.
        int fragmentPosition = str.indexOf("#Intent;");
        int labelPosition = fragmentPosition >= 0 ? str.indexOf(":", fragmentPosition) : -1;
        if (labelPosition < 0) {
            labelPosition = str.lastIndexOf(":");
        }
        String intentString = str.substring(0, labelPosition);
        String labelString = str.substring(labelPosition + 1);
        String noLabel = "NULL";
        // Case-insensitive, so "null" also maps to no label. An empty label, written by toString
        // as "NULL", comes back as null.
        if (labelString.equalsIgnoreCase(noLabel)) {
            labelString = null;
        }
        try {
            return new Interceptor(Intent.parseUri(intentString, Intent.URI_INTENT_SCHEME), labelString);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // An unparsable intent URI yields null instead of an exception.
            return null;
        }
    }
}
