/*
 * Stand-in for the host's API: checks that a text field holds a whole number within bounds, and
 * tells which it found.
 */
package com.microchip.mplab.modules.mcc.common.verifier;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public abstract class IntegerInputVerifier extends InputVerifier {

    private final int min;
    private final int max;

    /** The third argument, which the module always gives as 0, is not used by this stand-in. */
    public IntegerInputVerifier(int min, int max, int unused) {
        this.min = min;
        this.max = max;
    }

    public abstract void fireEventOnValidValue();

    public abstract void fireEventOnInvalidValue();

    @Override
    public boolean verify(JComponent input) {
        boolean valid;
        try {
            int value = Integer.parseInt(((JTextComponent) input).getText());
            valid = value >= min && value <= max;
        } catch (NumberFormatException e) {
            valid = false;
        }
        if (valid) {
            fireEventOnValidValue();
        } else {
            fireEventOnInvalidValue();
        }
        return valid;
    }
}
