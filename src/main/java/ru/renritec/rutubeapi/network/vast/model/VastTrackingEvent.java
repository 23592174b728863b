package ru.renritec.rutubeapi.network.vast.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One Tracking element: the event it is sent on and its pixel URL.
 */
@Root(strict = false)
public class VastTrackingEvent {

    @Attribute(name = "event", required = false)
    public String type;

    @Text(required = false)
    public String url;
}
