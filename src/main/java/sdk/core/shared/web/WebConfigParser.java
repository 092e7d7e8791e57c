package sdk.core.shared.web;

import org.apache.cordova.ConfigXmlParser;

/**
 * Reads the web view's preferences and plugin entries from res/xml/config.xml, as Cordova's own
 * parser does.
 */
public class WebConfigParser extends ConfigXmlParser {
}
