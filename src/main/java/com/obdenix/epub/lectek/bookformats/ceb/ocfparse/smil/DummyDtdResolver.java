package com.obdenix.epub.lectek.bookformats.ceb.ocfparse.smil;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;

/** Answers every external DTD with an empty one, so parsing never reaches for the network. */
public class DummyDtdResolver implements EntityResolver {

    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // Every entity, not only DTDs, resolves to empty content, with a new stream for each call.
        return new InputSource(new ByteArrayInputStream(new byte[0]));
    }
}
