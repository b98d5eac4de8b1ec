// Stand-in for the Cumulus form library's SimpleFormResponse: the button that was pressed.
package org.geysermc.cumulus.response;

public class SimpleFormResponse {
    private final int button;

    public SimpleFormResponse(int button) { this.button = button; }

    public int clickedButtonId() { return button; }
}
