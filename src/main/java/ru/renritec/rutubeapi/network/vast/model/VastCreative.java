/*
 * Maps one VAST Creative element with Simple XML, lifting the parts of its Linear child into flat
 * public fields. strict = false lets elements without a matching field pass. The four lists start
 * empty rather than null, and each is filled from inline entries under its Linear path.
 * parseDurationToSeconds turns the raw Duration text into whole seconds, and any failure to read
 * it gives null.
 */
package ru.renritec.rutubeapi.network.vast.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * One Creative element: its Linear part (Duration, MediaFiles, TrackingEvents, VideoClicks).
 */
@Root(strict = false)
public class VastCreative {

    /**
     * The raw Duration text, which is optional; parseDurationToSeconds is what reads it.
     */
    @Element(name = "Duration", required = false)
    @Path("Linear")
    public String duration;

    /**
     * Each inline MediaFile entry under Linear/MediaFiles becomes a VastMediaFile.
     */
    @ElementList(entry = "MediaFile", required = false, inline = true)
    @Path("Linear/MediaFiles")
    public List<VastMediaFile> mediaFiles = new ArrayList<>();

    @ElementList(entry = "Tracking", required = false, inline = true)
    @Path("Linear/TrackingEvents")
    public List<VastTrackingEvent> trackingEvents = new ArrayList<>();

    /**
     * ClickThrough and ClickTracking share the VideoClicks path, and each list takes only the
     * entries with its own name.
     */
    @ElementList(entry = "ClickThrough", required = false, inline = true)
    @Path("Linear/VideoClicks")
    public List<String> clickThrough = new ArrayList<>();

    @ElementList(entry = "ClickTracking", required = false, inline = true)
    @Path("Linear/VideoClicks")
    public List<String> clickTracking = new ArrayList<>();

    /**
     * Duration in "hh:mm:ss" or "hh:mm:ss.mmm" form, in whole seconds; null when missing or unreadable.
     */
    public Long parseDurationToSeconds() {
        try {
            // For "00:01:15.500", the three parts give 0 hours, 1 minute and 15.5 seconds, which
            // the cast cuts to 15, so the result is 75.
            String[] parts = duration.trim().split(":");
            long hours = Long.parseLong(parts[0]);
            long minutes = Long.parseLong(parts[1]);
            long seconds = (long) Double.parseDouble(parts[2]);
            return hours * 3600 + minutes * 60 + seconds;
        } catch (Exception e) {
            // A null duration, fewer than three parts or a non-numeric part each throw, and each
            // of them ends here as null.
            return null;
        }
    }
}
