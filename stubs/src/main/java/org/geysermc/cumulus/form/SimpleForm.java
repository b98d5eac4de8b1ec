// Stand-in for the Cumulus form library's SimpleForm: a title, a text and a list of buttons.
package org.geysermc.cumulus.form;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.geysermc.cumulus.response.SimpleFormResponse;
import org.geysermc.cumulus.util.FormBuilder;

/**
 * Unlike Cumulus, where a Bedrock client sends the reply, answer(int) feeds one in: an index
 * within the buttons runs the valid handler, anything else the closed handler.
 */
public class SimpleForm implements Form {
    private final Builder b;

    private SimpleForm(Builder b) { this.b = b; }

    public static Builder builder() { return new Builder(); }

    /** A button's index runs the valid-result handler; any other index closes the form. */
    public void answer(int button) {
        if (button >= 0 && button < b.buttons.size()) {
            if (b.valid != null) b.valid.accept(this, new SimpleFormResponse(button));
        } else if (b.closed != null) {
            b.closed.run();
        }
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(b.title + " | " + b.content + " |");
        // Title "T", text "C", buttons Yes, No print "T | C | 0: Yes, 1: No".
        for (int i = 0; i < b.buttons.size(); i++) s.append(i == 0 ? " " : ", ").append(i).append(": ").append(b.buttons.get(i));
        return s.toString();
    }

    public static class Builder implements FormBuilder {
        private String title = "";
        private String content = "";
        private final List<String> buttons = new ArrayList<>();
        private BiConsumer<SimpleForm, SimpleFormResponse> valid;
        private Runnable closed;

        public Builder title(String title) { this.title = title; return this; }
        public Builder content(String content) { this.content = content; return this; }
        public Builder button(String text) { buttons.add(text); return this; }
        public Builder validResultHandler(BiConsumer<SimpleForm, SimpleFormResponse> h) { valid = h; return this; }
        public Builder closedOrInvalidResultHandler(Runnable r) { closed = r; return this; }
        public SimpleForm build() { return new SimpleForm(this); }
    }
}
