/*
 * Holds a title, a text and an optional target, set only through the constructors; the
 * two-argument form leaves target null.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

public class Message {

    private String title;
    private String text;
    private String target;

    public Message(String title, String text) {
        this(title, text, null);
    }

    public Message(String title, String text, String target) {
        this.title = title;
        this.text = text;
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTarget() {
        return target;
    }
}
