// Stand-in for the Cumulus form library's FormBuilder (floodgate's forms).
package org.geysermc.cumulus.util;

import org.geysermc.cumulus.form.Form;

public interface FormBuilder {
    Form build();
}
