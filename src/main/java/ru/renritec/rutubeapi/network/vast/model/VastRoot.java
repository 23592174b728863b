/*
 * Maps a VAST document whose Ad holds either a Wrapper pointing to another VAST tag or an InLine
 * ad, plus any top-level Error URLs.
 */
package ru.renritec.rutubeapi.network.vast.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "VAST", strict = false)
public class VastRoot {
    @Element(name = "Wrapper", required = false)
    @Path("Ad")
    public VastWrapper wrapper;

    @Element(name = "InLine", required = false)
    @Path("Ad")
    public VastInlineAd vastInlineAd;

    @ElementList(entry = "Error", required = false, inline = true)
    public List<String> errors;

    public boolean isWrapper() {
        // A wrapper counts only when the response carries no Error elements.
        return wrapper != null && !isError();
    }

    public boolean isError() {
        if (errors == null) {
            return false;
        }
        return (errors.size() > 0);
    }
}
