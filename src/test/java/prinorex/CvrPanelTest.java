/*
 * Edits controls on the mode's panel and checks that each edit lands in the initializer the model
 * marks selected. The controls are reached by field name through TestHost. Setup uses the
 * ref_range layout, which shows every control, and marks the module as used by a comparator so the
 * reference selectors are enabled. Text fields commit only through an action event, as Enter
 * would. The initializer bar's controls belong to ModeContainer, which turns them into viewer
 * events for the mode.
 */
package prinorex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Edits on the panel and on the host's initializer bar above it. */
class CvrPanelTest {

    /**
     * JUnit makes a new instance for each test and the setup fills both fields, so no test sees
     * another's module or mode.
     */
    private Module module;
    private Cmp_vref_ctrlv2DefaultMode mode;

    @BeforeEach
    void addModule() throws Exception {
        module = TestHost.module("ref_range");
        mode = TestHost.add(module);
        // A comparator uses the CVR, so the band gap and reference selectors are enabled
        module.setUsedBy("CMP1", true);
    }

    /**
     * Reads from whichever initializer is selected, so the checks follow Add and list switches.
     */
    private String option(String alias) {
        return mode.getDataModel().getInitializers().get(selected()).getOptionByAlias(alias);
    }

    private int selected() {
        // The cast assumes the mode's data model is a DefaultModuleModel.
        return ((DefaultModuleModel) mode.getDataModel()).getSelectedInitializerIndex();
    }

    private <T> T control(String name) throws ReflectiveOperationException {
        return TestHost.control(mode, name);
    }

    private void type(String field, String text) throws ReflectiveOperationException {
        JTextField textField = control(field);
        textField.setText(text);
        // In Swing, setText alone fires no ActionEvent; postActionEvent runs the field's action
        // listeners as Enter does.
        textField.postActionEvent();
    }

    @Test
    void settingsEditedOnThePanelLandInTheSelectedInitializer() throws Exception {
        // doClick flips the checkbox from its selected default, so CVREN becomes Powered Off.
        this.<JCheckBox>control("cvrEnable").doClick();
        assertEquals("Powered Off", option("CVREN"));
        this.<JComboBox<?>>control("cvrSource").setSelectedItem("CVREF+ - CVREF-");
        assertEquals("CVREF+ - CVREF-", option("CVRSS"));
        this.<JComboBox<?>>control("cvrRange").setSelectedItem("0-0.67 CVRSRC");
        assertEquals("0-0.67 CVRSRC", option("CVRR"));
        this.<JComboBox<?>>control("bandgapVoltage").setSelectedItem("0.6 V");
        assertEquals("0.6 V", option("CVREFM"));
        type("cvrValue", "12");
        assertEquals("12", option("CVR"));
    }

    @Test
    void referenceVrefPlusDisablesTheCvrControlsAndCvrEnablesThem() throws Exception {
        String[] cvrControls = {"cvrEnable", "cvrOutputEnable", "cvrSource", "cvrValue", "cvrRange"};
        // With VREF+ as the reference, all five CVR controls are expected to be disabled; choosing
        // CVR again enables them.
        this.<JComboBox<?>>control("cvrefSel").setSelectedItem("VREF+");
        assertEquals("VREF+", option("CVREFP"));
        for (String name : cvrControls) {
            assertFalse(this.<JComponent>control(name).isEnabled(), name);
        }
        this.<JComboBox<?>>control("cvrefSel").setSelectedItem("CVR");
        assertEquals("CVR", option("CVREFP"));
        for (String name : cvrControls) {
            assertTrue(this.<JComponent>control(name).isEnabled(), name);
        }
    }

    @Test
    void aCvrValueOutOfRangeNotANumberOrEmptyIsIgnored() throws Exception {
        // 15 is accepted as the top value. 16 is one past it, abc does not parse, and empty text
        // holds no number, so each of the three leaves CVR at 15.
        type("cvrValue", "15");
        for (String rejected : new String[] {"16", "abc", ""}) {
            type("cvrValue", rejected);
            assertEquals("15", option("CVR"), rejected);
        }
    }

    @Test
    void cvrOutputReleasesAndRequestsTheCvrefPin() throws Exception {
        JCheckBox output = control("cvrOutputEnable");
        // Unchecking the output releases the CVREF pin, so the manager finds a free one again;
        // checking it takes the pin back and names it CVREF.
        output.doClick();
        assertEquals("disabled", option("CVROE"));
        assertTrue(PCGManager.getManager().isPinAvailable("CVREF", module));
        output.doClick();
        assertEquals("enabled", option("CVROE"));
        assertFalse(PCGManager.getManager().isPinAvailable("CVREF", module));
        assertEquals("CVREF", PCGManager.getManager().getPins(module).get(0).getCustomName());
    }

    @Test
    void theInitializerBarAddsSwitchesRenamesCommentsAndRemoves() throws Exception {
        List<Initializer> initializers = mode.getDataModel().getInitializers();
        JComboBox<?> list = control("initializerList");
        // Add selects the new initializer, named initializerNew, which starts powered on.
        this.<JButton>control("add").doClick();
        assertEquals("initializerNew", initializers.get(1).getName());
        assertEquals(1, selected());
        assertEquals("Powered On", option("CVREN"));
        this.<JCheckBox>control("cvrEnable").doClick();
        // A second Add gets initializerNew1: the base name plus the first number no initializer
        // uses yet.
        this.<JButton>control("add").doClick();
        assertEquals("initializerNew1", initializers.get(2).getName());

        // Switching the list reloads the panel. initializerNew was turned off above and Initialize
        // was not, so the checkbox follows each one.
        list.setSelectedIndex(1);
        assertEquals(1, selected());
        assertFalse(this.<JCheckBox>control("cvrEnable").isSelected());
        list.setSelectedIndex(0);
        assertTrue(this.<JCheckBox>control("cvrEnable").isSelected());

        // The name event renames the initializer and then refills the bar's list, so item 0 reads
        // Start.
        type("name", "Start");
        type("comment", "at reset");
        assertEquals("Start", initializers.get(0).getName());
        assertEquals("at reset", initializers.get(0).getComment());
        assertEquals("Start", list.getItemAt(0));

        // Remove drops the selected initializer, Start at index 0, which leaves the two added ones
        // in order.
        this.<JButton>control("remove").doClick();
        assertEquals(2, initializers.size());
        assertEquals("initializerNew", initializers.get(0).getName());
    }
}
