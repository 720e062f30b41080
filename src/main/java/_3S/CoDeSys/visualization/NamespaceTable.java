/*
 * Keeps two maps keyed by library id: indexes handed out on demand by getNamespaceId, and
 * namespace names read from "Mapping" elements inside a "Namespaces" element. getNamespace joins
 * them by turning an index back into a library id and then into its namespace. normalize goes the
 * other way, from a namespace name to a library id.
 */
package _3S.CoDeSys.visualization;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.protocol.AttributeReader;

import java.util.HashMap;
import java.util.Stack;

public final class NamespaceTable extends BaseElementHandler {
    private final HashMap<String, Integer> indexes = new HashMap<>();
    private final HashMap<String, String> namespaces = new HashMap<>();

    public int getNamespaceId(String libraryId) {
        int index;
        if (indexes.containsKey(libraryId)) {
            index = indexes.get(libraryId);
        } else {
            // An unseen id gets the next sequential index: the first gets 0, the second 1; a
            // repeated id returns its existing index.
            index = indexes.size();
            indexes.put(libraryId, index);
        }
        return index;
    }

    /**
     * Returns the first library id whose namespace equals the argument, or an empty string when
     * none matches; with duplicate namespaces, which key wins depends on map iteration order.
     */
    public String normalize(String namespace) {
        String id = "";
        if (0 < namespaces.size()) {
            for (String key : namespaces.keySet()) {
                if (namespaces.get(key).equals(namespace)) {
                    id = key;
                    break;
                }
            }
        }
        return id;
    }

    /**
     * Only ids that have both an index and a mapping can be found; otherwise the result falls back
     * to an empty string.
     */
    public String getNamespace(int componentTypeIndex) {
        String namespace = "";
        String libraryId = "";
        if (0 < indexes.size()) {
            for (String key : namespaces.keySet()) {
                // The loop walks namespace keys, so a key without an index gives null here, and
                // such a key does not match.
                if (Integer.valueOf(componentTypeIndex).equals(indexes.get(key))) {
                    libraryId = key;
                    break;
                }
            }
        }
        if (0 < namespaces.size()) {
            String n = namespaces.get(libraryId);
            if (null != n) {
                namespace = n;
            }
        }
        return namespace;
    }

    @Override
    public String getElementName() {
        return "Namespaces";
    }

    @Override
    public void startElement(String name, AttributeReader attributes, Stack<ElementHandler> stack) {
        super.startElement(name, attributes, stack);
        if (name.equalsIgnoreCase("Mapping")) {
            String libraryId = super.getStringAttr(attributes, "LibraryId");
            String namespace = super.getStringAttr(attributes, "Namespace");
            // A later Mapping with the same library id replaces the earlier namespace.
            namespaces.put(libraryId, namespace);
        }
    }
}
