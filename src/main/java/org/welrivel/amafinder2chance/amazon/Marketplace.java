/*
 * Amazon marketplaces, each tied to a domain suffix that toString returns and fromDomain parses
 * back to a constant.
 */
package org.welrivel.amafinder2chance.amazon;

public enum Marketplace {
	DE("de"), ES("es"), FR("fr"), IT("it"), PO("po"), UK("co.uk"), IN("in"), JP("co.jp"), COM("com");
	private final String domain;

	private Marketplace(final String domain) {
		this.domain = domain;
	}

	public static Marketplace fromDomain(final String domain) {
		// Matching is exact and case-sensitive; "en" also yields UK, "ja" yields JP, and any other
		// input, null included, yields null.
		return "de".equals(domain) ? DE : "es".equals(domain) ? ES : "fr".equals(domain) ? FR : "it".equals(domain) ? IT
				: "po".equals(domain) ? PO : ("co.uk".equals(domain) || "en".equals(domain)) ? UK : "in".equals(domain) ? IN
				: ("co.jp".equals(domain) || "ja".equals(domain)) ? JP : "com".equals(domain) ? COM : null;
	}

	@Override
	public String toString() {
		// Returns the suffix, e.g. "co.uk" for UK, not the constant name.
		return this.domain;
	}
}
