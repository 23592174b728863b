/*
 * Maps one Extension element of a VAST document, keeping its text body and optional type
 * attribute. It converts that text on demand to seconds, a long or a URL-decoded string, trimming
 * it first; the first two return null when parsing fails.
 */
package ru.renritec.rutubeapi.network.vast.model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class VastExtension {

    @Text
    public String content;

    @Attribute(name = "type", required = false)
    public String type;

    // Parses content in "mm:ss" form
    public Long parseTimeToSeconds() {
        String[] parsedTime;
        int minutes;
        int seconds;
        try {
            parsedTime = content.trim().split(":");
            minutes = Integer.parseInt(parsedTime[0]);
            seconds = Integer.parseInt(parsedTime[1]);
        } catch (Exception e) {
            return null;
        }
        // For content " 01:30 " the split gives 1 and 30, so the result is 90; text with no colon
        // fails on index 1 and yields null.
        return (long) (minutes * 60 + seconds);
    }

    public Long parseLong() {
        try {
            return Long.valueOf(content.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public String decodedString() {
        try {
            return URLDecoder.decode(content.trim(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

    }
}
