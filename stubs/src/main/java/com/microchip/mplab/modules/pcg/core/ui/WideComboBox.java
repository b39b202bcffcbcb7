/*
 * Stand-in for the host's API: the host's combo box; this one is a plain Swing combo box.
 */
package com.microchip.mplab.modules.pcg.core.ui;

import javax.swing.JComboBox;

public class WideComboBox extends JComboBox<String> {
}
