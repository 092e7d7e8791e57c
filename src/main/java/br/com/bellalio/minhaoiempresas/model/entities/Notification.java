/*
 * Holds one notification's title, message, parameters and read flag. With no setters, its fields
 * are filled from outside this class.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import br.com.bellalio.minhaoiempresas.utils.DateUtils;

public class Notification {

    private String title;

    private long date;

    private String message;

    private NotificationParameter[] parameters;

    private boolean read;

    public String getTitle() {
        return title;
    }

    /**
     * Returns the text DateUtils.format makes from the stored long, never the raw timestamp.
     */
    public String getDate() {
        return DateUtils.format(date);
    }

    public String getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }

    public NotificationParameter[] getParameters() {
        return parameters;
    }
}
