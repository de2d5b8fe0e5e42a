package ak.smack

import org.jivesoftware.smack.packet.IQ

/**
 * The base of the translation IQs: an IQ with its child element name and namespace.
 */
abstract class TranslateBaseIq(childElementName: String, namespace: String) : IQ(childElementName, namespace)
