// Stand-in for the host's message utility: a key of class C is looked up as "<SimpleName of C>.<key>" in the
// bundle "<package of C>.messages", then along C's superclasses; a missing key comes back as the key itself.
package com.ez.mu.utils;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ExternalizeMessages {

	public interface ResourceBundleBuilder {
		ResourceBundle getBundle(String bundlePath);
	}

	public static String getString(Class<?> resourceClass, String key, Object[] args, ResourceBundleBuilder builder) {
		String text = null;
		for (Class<?> c = resourceClass; c != null && c != Object.class && text == null; c = c.getSuperclass()) {
			text = lookup(c, key, builder);
		}
		if (text == null) {
			text = key;
		}
		return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
	}

	private static String lookup(Class<?> c, String key, ResourceBundleBuilder builder) {
		Class<?> named = c;
		while (named.isAnonymousClass() && named.getEnclosingClass() != null) {
			named = named.getEnclosingClass();
		}
		if (named.getPackage() == null) {
			return null;
		}
		try {
			ResourceBundle bundle = builder.getBundle(named.getPackage().getName() + ".messages");
			String fullKey = named.getSimpleName() + "." + key;
			return bundle.containsKey(fullKey) ? bundle.getString(fullKey) : null;
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
