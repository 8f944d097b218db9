package br.com.calnolio.sdk.android.infrastructure.xml.loader

import org.w3c.dom.Element
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Reads values out of an XML response. A path is a list of element names joined by '/': a full
 * path starts at the root element ("Document/..."); a direct path ("Bal/Amt") starts at any
 * element with its first name.
 */
class XmlLoader(xml: String) {

    private val root: Element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(InputSource(StringReader(xml))).documentElement

    fun hasTag(name: String): Boolean = root.getElementsByTagName(name).length > 0

    fun getDirectStringOrEmpty(relativePath: String): String {
        val names = relativePath.split('/')
        val starts = root.getElementsByTagName(names.first())
        for (i in 0 until starts.length) {
            find(starts.item(i) as Element, names.drop(1)).firstOrNull()?.let { return it.textContent }
        }
        return ""
    }

    fun getString(path: String): String? = fromRoot(path).firstOrNull()?.textContent

    fun getStringOrEmpty(path: String): String = getString(path) ?: ""

    fun getBooleanOrFalse(path: String): Boolean = getString(path)?.trim().toBoolean()

    /**
     * Joins the text of every element on the path, with a line break between them; null when
     * there is none.
     */
    fun getStringFromList(path: String): String? =
        fromRoot(path).takeIf { it.isNotEmpty() }?.joinToString("\n") { it.textContent }

    private fun fromRoot(path: String): List<Element> {
        val names = path.split('/')
        return if (names.first() == root.tagName) find(root, names.drop(1)) else emptyList()
    }

    private fun find(from: Element, names: List<String>): List<Element> {
        if (names.isEmpty()) return listOf(from)
        val found = mutableListOf<Element>()
        var child = from.firstChild
        while (child != null) {
            if (child is Element && child.tagName == names.first()) found += find(child, names.drop(1))
            child = child.nextSibling
        }
        return found
    }
}
