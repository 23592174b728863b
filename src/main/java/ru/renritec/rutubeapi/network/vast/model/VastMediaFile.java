/*
 * Maps one MediaFile element: its text becomes the URL, and each attribute is optional, so any
 * field is null when its attribute is absent.
 */
package ru.renritec.rutubeapi.network.vast.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One MediaFile element: its URL and the attributes the creative choice reads.
 */
@Root(strict = false)
public class VastMediaFile {

    @Text(required = false)
    public String url;

    @Attribute(name = "type", required = false)
    public String contentType;

    @Attribute(name = "apiFramework", required = false)
    public String apiFramework;

    /**
     * Bitrate stays as text, while width is read as a number.
     */
    @Attribute(name = "bitrate", required = false)
    public String bitrate;

    @Attribute(name = "width", required = false)
    public Integer width;
}
