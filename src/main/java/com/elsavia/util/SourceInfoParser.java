/*
 * Builds a SourceInfo from the attributes of the first element in an XML stream.
 */
package com.elsavia.util;

import android.util.Xml;

import com.elsavia.moduel.init.SourceInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads &lt;SourceInfo userId=".." sourceId=".." version=".."/&gt;; null when it can't.
 */
public class SourceInfoParser {

    public static SourceInfo parse(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // nextTag stops at the root start tag, so only that element's attributes are read.
            parser.nextTag();
            SourceInfo info = new SourceInfo();
            info.userId = Integer.parseInt(parser.getAttributeValue(null, "userId"));
            info.sourceId = Integer.parseInt(parser.getAttributeValue(null, "sourceId"));
            info.version = Float.parseFloat(parser.getAttributeValue(null, "version"));
            return info;
        } catch (Exception e) {
            // A missing attribute hands parseInt a null, which throws, so one absent or
            // non-numeric value makes the whole result null.
            return null;
        }
    }
}
