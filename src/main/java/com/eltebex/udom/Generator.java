package com.eltebex.udom;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a Node tree from an XML pull parser. The node returned stands for the document: its child
 * is the root element. Element names and attribute names are taken as the parser reports them
 * (with their prefix, e.g. "gd:email", when the parser is not namespace aware); an element's text
 * is all the text directly inside it.
 */
public class Generator {

    public Node build(XmlPullParser parser) throws XmlPullParserException, IOException {
        State state = new State(null);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    state = state.next();
                    state.name = parser.getName();
                    state.attributes = readAttributes(parser);
                    break;
                case XmlPullParser.TEXT:
                    state.text += parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    Node node = state.toNode();
                    state = state.prev;
                    state.nodes.add(node);
                    break;
                default:
                    break;
            }
        }
        return state.toNode();
    }

    private static Map<String, String> readAttributes(XmlPullParser parser) {
        int count = parser.getAttributeCount();
        if (count <= 0) return Collections.emptyMap();
        Map<String, String> attributes = new HashMap<String, String>(count);
        for (int i = 0; i < count; i++) {
            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        return attributes;
    }
}
