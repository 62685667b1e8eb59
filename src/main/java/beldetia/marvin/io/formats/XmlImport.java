package beldetia.marvin.io.formats;

import beldetia.marvin.io.PositionedInputStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads an XML document tag by tag. The XML declaration, comments and text are skipped. A
 * self-closing tag is single, and counts as both opening and closing.
 */
public class XmlImport {

	private XMLStreamReader reader = null;
	private boolean tagClosing = false;
	private boolean tagSingle = false;
	// true when the reader already stands on the event after an opening tag
	private boolean ahead = false;
	private final Map<String, String> tagProperties = new HashMap<String, String>();

	protected void initImport(PositionedInputStream pis) throws IOException {
		try {
			reader = XMLInputFactory.newInstance().createXMLStreamReader(pis);
			ahead = false;
		} catch (XMLStreamException ex) {
			throw new IOException(ex.getMessage(), ex);
		}
	}

	/**
	 * @param name the tag to look for, or null for any tag
	 * @return the name of the next opening, closing or single tag, or null at the end of input
	 */
	protected String readNextTag(String name) throws IOException {
		try {
			// Runs while a peeked event is pending or input remains; returns null only when both
			// are used up.
			while (ahead || reader.hasNext()) {
				// A pending event was already read by the peek below, so it is taken as is rather
				// than stepping past it.
				int event = ahead ? reader.getEventType() : reader.next();
				ahead = false;
				if (event != XMLStreamReader.START_ELEMENT && event != XMLStreamReader.END_ELEMENT) {
					continue;
				}
				String tag = reader.getLocalName();
				// Cleared for every tag, so a closing tag reports no attributes.
				tagProperties.clear();
				tagClosing = (event == XMLStreamReader.END_ELEMENT);
				tagSingle = false;
				if (!tagClosing) {
					for (int i = 0; i < reader.getAttributeCount(); i++) {
						tagProperties.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
					}
					// The JDK's reader reports the end of a self-closing tag at the offset of its start.
					int offset = reader.getLocation().getCharacterOffset();
					// Peeks one event. In "<a/>" the end shares the start's offset; in "<a></a>"
					// it lies later, so the tag is not single.
					tagSingle = tagClosing = (reader.next() == XMLStreamReader.END_ELEMENT)
							&& reader.getLocation().getCharacterOffset() == offset;
					// For an open tag, the peeked event is kept for the next call.
					ahead = !tagSingle;
				}
				// Tags skipped by name still set the flags, but the last one set is the tag
				// returned.
				if (name == null || name.equals(tag)) {
					return tag;
				}
			}
			return null;
		} catch (XMLStreamException ex) {
			throw new IOException(ex.getMessage(), ex);
		}
	}

	protected boolean isTagClosing() {
		return tagClosing;
	}

	protected boolean isTagSingle() {
		return tagSingle;
	}

	/**
	 * @return the attribute of the current tag, or null if it has none of that name
	 */
	protected String getTagProperty(String name) {
		return tagProperties.get(name);
	}
}
