/*
 * Maps the InLine element of a VAST Ad: Error and Impression URLs sit directly under it, creatives
 * under Creatives and extensions under Extensions. Callers look up extensions by their type
 * attribute through findExtensions, and findExtension narrows that result to the first match.
 */
package ru.renritec.rutubeapi.network.vast.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class VastInlineAd {
    @ElementList(entry = "Error", required = false, inline = true)
    public ArrayList<String> errors;

    @ElementList(entry = "Impression", required = false, inline = true)
    public ArrayList<String> impressions = new ArrayList<>();

    @ElementList(entry = "Creative", required = false, inline = true)
    @Path("Creatives")
    public List<VastCreative> creatives = new ArrayList<>();

    @ElementList(entry = "Extension", required = false, inline = true)
    @Path("Extensions")
    public ArrayList<VastExtension> extensions = new ArrayList<>();

    public VastExtension findExtension(String extensionType) {
        List<VastExtension> list = findExtensions(extensionType);
        // Returns the earliest match in document order, or null when no extension has the type.
        return list.size() == 0 ? null : list.get(0);
    }

    public List<VastExtension> findExtensions(String extensionType) {
        if (extensionType == null) {
            return null;
        }

        List<VastExtension> list = new ArrayList<>();

        for (VastExtension extension : extensions) {
            // The comparison is called on the requested type, so extensions without a type
            // attribute never match, and case is ignored, so "Foo" equals "foo".
            if (extensionType.equalsIgnoreCase(extension.type)) {
                list.add(extension);
            }
        }

        return list;
    }
}
