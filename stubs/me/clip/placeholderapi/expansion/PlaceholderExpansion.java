/* Stand-in for the PlaceholderAPI plug-in (not served here): only the members ChatControl calls. */
package me.clip.placeholderapi.expansion;

public abstract class PlaceholderExpansion {
	public abstract String getIdentifier();

	public abstract String getAuthor();

	public abstract String getVersion();
}
