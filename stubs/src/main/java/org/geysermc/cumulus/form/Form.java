// Stand-in for the Cumulus form library's Form (floodgate's forms).
package org.geysermc.cumulus.form;

public interface Form {
}
