/*
 * Turns catalog XML bytes into a tree of CatalogItem nodes linked by Child, Sibling and Parent
 * references, each holding a title, page, position and type. fromXML streams the bytes through the
 * SAX handler CatalogParserHandler, which moves one cursor node down on items, sideways on item
 * and back up through Parent when items ends. fromXML1 builds a DOM instead and walks it with
 * parseChild, which recurses into items and chains item elements as siblings but leaves Parent
 * unset. In both trees the first node of a level is created before any item element, so each item
 * becomes a sibling after it.
 */
package com.drarorel.android.cajreader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class CatalogItem {
	public static final String TAG = "CatalogItem";
	public String Title; // 标题
	public int Level; // 等级
	public int Page; // 对应的页码
	public int x, y, Type; // 坐标与类型
	public CatalogItem Child = null;
	public CatalogItem Sibling = null;
	public CatalogItem Parent = null;

	public CatalogItem() {
		super();
	}

	/**
	 * Returns the value of the node's first child when NdList reports any children, such as the
	 * text of <name>A</name>, and otherwise the node's own value.
	 */
	public static String getNodeValue(Node node) {
		NdList childs = new NdList(node.getChildNodes());

		if (childs.getLength() > 0) {
			return childs.item(0).getNodeValue();
		}
		return node.getNodeValue();
	}

	/**
	 * Builds one level of the tree from a node list: name and dest children fill the current node,
	 * items recurses and hangs the result on Child, and item opens a new node after the current
	 * one.
	 */
	public static CatalogItem parseChild(NodeList nd) {
		CatalogItem ret = new CatalogItem();
		CatalogItem item = ret;

		// A dest lacking type, page, x or y makes getNamedItem return null; the
		// NullPointerException is caught below, so parsing stops and the partly built list is
		// returned. An empty page value throws NumberFormatException instead, which is not caught.
		try {
			for (int i = 0; i < nd.getLength(); i++) {
				Node node = nd.item(i);
				String strNode = node.getNodeName();
				if (strNode.equals("items")) {
					item.Child = parseChild(node.getChildNodes());
				} else if (strNode.equals("name")) {
					item.Title = getNodeValue(node);
				} else if (strNode.equals("dest")) {
					NamedNodeMap attr = node.getAttributes();
					String strType = attr.getNamedItem("type").getNodeValue();
					// Empty type, x or y values fall back to 0; page has no fallback.
					if (strType != null && strType.length() > 0)
						item.Type = Integer.parseInt(strType);
					else
						item.Type = 0;
					item.Page = Integer.parseInt(attr.getNamedItem("page")
							.getNodeValue());
					strType = attr.getNamedItem("x").getNodeValue();
					if (strType != null && strType.length() > 0)
						item.x = Integer.parseInt(strType);
					else
						item.x = 0;
					strType = attr.getNamedItem("y").getNodeValue();
					if (strType != null && strType.length() > 0)
						item.y = Integer.parseInt(strType);
					else
						item.y = 0;
				} else if (strNode.equals("item")) {
					// Each item element adds a node after the current one and moves the cursor to
					// it, so its own name and dest children fill that node. Example: catalog
					// children item(A) and item(B) give ret → A → B through Sibling, with ret left
					// empty.
					item.Sibling = new CatalogItem();
					item = item.Sibling;

					NodeList nd1 = node.getChildNodes();
					for (int j = 0; j < nd1.getLength(); j++) {
						node = nd1.item(j);
						String strNode1 = node.getNodeName();
						if (strNode1.equals("items")) {
							item.Child = parseChild(node.getChildNodes());
						} else if (strNode1.equals("name")) {
							item.Title = getNodeValue(node);
						} else if (strNode1.equals("dest")) {
							NamedNodeMap attr = node.getAttributes();
							String strType = attr.getNamedItem("type")
									.getNodeValue();
							if (strType != null && strType.length() > 0)
								item.Type = Integer.parseInt(strType);
							else
								item.Type = 0;
							item.Page = Integer.parseInt(attr
									.getNamedItem("page").getNodeValue());
							strType = attr.getNamedItem("x").getNodeValue();
							if (strType != null && strType.length() > 0)
								item.x = Integer.parseInt(strType);
							else
								item.x = 0;
							strType = attr.getNamedItem("y").getNodeValue();
							if (strType != null && strType.length() > 0)
								item.y = Integer.parseInt(strType);
							else
								item.y = 0;
						}
					}

				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Parse errors are only printed, so malformed input still returns rootItem, the top
	 * placeholder, with whatever the handler built before the error.
	 */
	public static CatalogItem fromXML(byte[] xml) {
		ByteArrayInputStream stream = new ByteArrayInputStream(xml);
		SAXParserFactory factory = SAXParserFactory.newInstance();

		CatalogItem rootItem = new CatalogItem();
		CatalogParserHandler handler = new CatalogParserHandler(rootItem);
		try {
			SAXParser parser = factory.newSAXParser();
			parser.parse(stream, handler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rootItem;
	}

	/**
	 * Returns null when the root element is not catalog or when parsing fails, unlike fromXML,
	 * which always returns a node.
	 */
	public static CatalogItem fromXML1(byte[] xml) {
		ByteArrayInputStream stream = new ByteArrayInputStream(xml);

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setCoalescing(false);
			factory.setIgnoringElementContentWhitespace(false);

			DocumentBuilder builder = factory.newDocumentBuilder();
			// 不加载外部实体
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId,
						String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			Document doc = builder.parse(stream);

			Element root = doc.getDocumentElement();
			String s = root.getNodeName();
			if (s.equals("catalog")) {
				// Only the direct children of the root are passed; parseChild reaches nested
				// "items" elements recursively.
				NodeList nd = root.getChildNodes();
				if (nd != null)
					return parseChild(nd);
			}
		} catch (SAXParseException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sets the display fields in one call; Type, Child, Sibling and Parent are left unchanged.
	 */
	public void SetItem(String szText, int level, int page, int x, int y) {
		Title = szText;
		Level = level;
		Page = page;
		this.x = x;
		this.y = y;
	}

	public void SetChild(CatalogItem item) {
		Child = item;
	}

	public void SetSibling(CatalogItem item) {
		Sibling = item;
	}

	/**
	 * curItem is the only state: the node the next name or dest fills. Example for
	 * <catalog><items><item><name>A</name></item><item><name>B</name></item></items></catalog>:
	 * items adds an empty child under the root, each item adds a sibling with the same Parent (A,
	 * then B), and </items> moves back to the root, giving root → placeholder → A → B.
	 */
	public static class CatalogParserHandler extends DefaultHandler {
		private CatalogItem curItem;
		private StringBuffer currentValue = new StringBuffer();

		public CatalogParserHandler(CatalogItem item) {
			super();
			curItem = item;
		}

		// 不加载外部实体
		public InputSource resolveEntity(String publicId, String systemId)
				throws IOException, SAXException {
			return new InputSource(new StringReader(""));
		}

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Text is gathered from here to the end tag, so a name's title is only what arrived
			// after the last start tag.
			currentValue.delete(0, currentValue.length());
			if (qName.equals("dest")) {
				String strValue = attributes.getValue("type");
				if (strValue != null && strValue.length() > 0)
					curItem.Type = Integer.parseInt(strValue);
				else
					curItem.Type = 0;

				strValue = attributes.getValue("page");
				// A missing or empty page makes parseInt throw NumberFormatException, which
				// fromXML does not catch.
				curItem.Page = Integer.parseInt(strValue);

				strValue = attributes.getValue("x");
				if (strValue != null && strValue.length() > 0)
					curItem.x = Integer.parseInt(strValue);
				else
					curItem.x = 0;

				strValue = attributes.getValue("y");
				if (strValue != null && strValue.length() > 0)
					curItem.y = Integer.parseInt(strValue);
				else
					curItem.y = 0;

			} else if (qName.equals("items")) {
				CatalogItem item = new CatalogItem();
				item.Parent = curItem;
				curItem.Child = item;
				curItem = item;
			} else if (qName.equals("item")) {
				CatalogItem item = new CatalogItem();
				curItem.Sibling = item;
				// A sibling copies the current Parent so that </items> can climb from any node of
				// the level back to the node that owns it.
				item.Parent = curItem.Parent;
				curItem = item;

			}
		}

		public void characters(char[] ch, int start, int length)
				throws SAXException {
			currentValue.append(ch, start, length);
		}

		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (qName.equals("name")) {
				curItem.Title = currentValue.toString().trim();
			} else if (qName.equals("items")) {
				curItem = curItem.Parent;
			}
		}
	}
}
