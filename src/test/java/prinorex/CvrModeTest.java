/*
 * Exercises the mode through the same calls the host makes. TestHost builds a Module from one
 * layout's XML module data and runs enableMode, then additionalActions. The tests then check the
 * model's initializers, the pins held in the shared PCGManager, and the panel's controls, which
 * are read by field name through reflection. Other tests drive the pin manager's allocate and
 * deallocate calls and a comparator starting and stopping to use the module. The last test saves
 * the configuration and reloads it into a fresh mode built on a new Module.
 */
package prinorex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The mode as the host drives it: adding, removing, pins, using modules, save and restore. */
class CvrModeTest {

    /**
     * getManager returns the one static instance, so pin owners and the generate list are shared
     * by every test in the run.
     */
    private final PCGManager manager = PCGManager.getManager();

    /**
     * The CVREF pin as the mode is expected to leave it after adding or allocation: analog, an
     * input and named CVREF.
     */
    private static void assertCvrefPin(Pin pin) {
        assertTrue(pin.isAlso("CVREF"));
        assertFalse(pin.isDigital());
        assertEquals(Pin.INPUT, pin.getDirection());
        assertEquals("CVREF", pin.getCustomName());
    }

    @Test
    void addingTheModuleShowsEachLayoutWithOneInitializerAndTheCvrefPin() throws Exception {
        // The layouts differ only in which selectors show. The range pair shows for names
        // containing "range", and the reference group for names starting with "ref". For example,
        // "range" shows only the range pair, "ref" only the reference group, and "ref_range" both.
        for (String layout : new String[] {"basic", "range", "ref_range", "ref"}) {
            Module module = TestHost.module(layout);
            Cmp_vref_ctrlv2DefaultMode mode = TestHost.add(module);
            List<Initializer> initializers = mode.getDataModel().getInitializers();
            assertEquals(1, initializers.size(), layout);
            assertEquals("Initialize", initializers.get(0).getName());
            // Initialize starts powered on with the output enabled, and the matching checkboxes
            // are expected to be selected, with the CVR text at 0.
            assertEquals("Powered On", initializers.get(0).getOptionByAlias("CVREN"));
            assertEquals("enabled", initializers.get(0).getOptionByAlias("CVROE"));
            // Exactly one pin is held by the new module, the CVREF one, since the output starts
            // enabled.
            List<Pin> pins = manager.getPins(module);
            assertEquals(1, pins.size());
            assertCvrefPin(pins.get(0));
            assertTrue(TestHost.<JCheckBox>control(mode, "cvrEnable").isSelected());
            assertTrue(TestHost.<JCheckBox>control(mode, "cvrOutputEnable").isSelected());
            assertEquals("0", TestHost.<JTextField>control(mode, "cvrValue").getText());
            boolean range = layout.contains("range");
            boolean reference = layout.startsWith("ref");
            for (String control : new String[] {"rangelabel", "cvrRange"}) {
                assertEquals(range, TestHost.<Component>control(mode, control).isVisible(), layout + " " + control);
            }
            for (String control : new String[] {"bglabel", "bandgapVoltage", "vrslabel", "cvrefSel"}) {
                assertEquals(reference, TestHost.<Component>control(mode, control).isVisible(), layout + " " + control);
            }
            // Adding the mode is expected to queue it for generation.
            assertTrue(manager.isOnGenerateList(mode));
        }
    }

    @Test
    void removingTheModuleEmptiesThePanelAndTheModel() throws Exception {
        Cmp_vref_ctrlv2DefaultMode mode = TestHost.add(TestHost.module("ref_range"));
        // cleanUp is expected to empty the panel, drop every initializer and clear the outputPin
        // field.
        mode.cleanUp();
        assertEquals(0, mode.getViewer().getComponentCount());
        assertTrue(mode.getDataModel().getInitializers().isEmpty());
        // outputPin is read directly because the test shares the mode's package.
        assertNull(mode.outputPin);
    }

    @Test
    void thePinManagerHandsOverAndTakesBackTheCvrefPinAndIgnoresOthers() throws Exception {
        Module module = TestHost.module("basic");
        Cmp_vref_ctrlv2DefaultMode mode = TestHost.add(module);
        Initializer initializer = mode.getDataModel().getInitializers().get(0);
        JCheckBox output = TestHost.control(mode, "cvrOutputEnable");
        Pin cvref = manager.getPins(module).get(0);
        // deallocatePin removes the owner and calls pinDeallocated on that module's mode. The mode
        // is expected to turn the output off in both the checkbox and the selected initializer.
        manager.deallocatePin(cvref);
        assertFalse(output.isSelected());
        assertEquals("disabled", initializer.getOptionByAlias("CVROE"));
        assertNull(mode.outputPin);

        // Handing over a different pin of the device, not the CVREF one taken back above, must
        // leave the output off and the pin field null.
        manager.allocatePin(module.getModuleData().getPins().get(1), module);
        assertFalse(output.isSelected());
        assertEquals("disabled", initializer.getOptionByAlias("CVROE"));
        assertNull(mode.outputPin);

        // The pin is made digital and unnamed first, so the later assertCvrefPin proves that
        // allocation itself sets it back to analog and names it CVREF.
        cvref.setDigital(true);
        cvref.setCustomName(null);
        manager.allocatePin(cvref, module);
        assertTrue(output.isSelected());
        assertEquals("enabled", initializer.getOptionByAlias("CVROE"));
        assertCvrefPin(cvref);
    }

    @Test
    void aComparatorUsingTheCvrEnablesTheBandGapAndReferenceSelectors() throws Exception {
        Module module = TestHost.module("ref");
        Cmp_vref_ctrlv2DefaultMode mode = TestHost.add(module);
        JComboBox<?> bandgap = TestHost.control(mode, "bandgapVoltage");
        JComboBox<?> reference = TestHost.control(mode, "cvrefSel");
        // setUsedBy sends the mode an added or removed using-module event naming CMP1. The two
        // selectors follow it: enabled while the module is used, disabled after.
        module.setUsedBy("CMP1", true);
        assertTrue(bandgap.isEnabled());
        assertTrue(reference.isEnabled());
        module.setUsedBy("CMP1", false);
        assertFalse(bandgap.isEnabled());
        assertFalse(reference.isEnabled());
    }

    @Test
    void aSavedConfigurationIsRestoredIntoANewMode() throws Exception {
        Module module = TestHost.module("ref_range");
        Cmp_vref_ctrlv2DefaultMode mode = TestHost.add(module);
        // Initialize is still selected, so this comment goes to it; after addInitializer, the next
        // three events go to initializerNew.
        mode.viewerChanged(new ViewerEvent("action", "initializerComment", "at reset"));
        mode.viewerChanged(new ViewerEvent("action", "addInitializer", null));
        mode.viewerChanged(new ViewerEvent("setting", "CVR", "9"));
        mode.viewerChanged(new ViewerEvent("setting", "CVREFM", "0.6 V"));
        mode.viewerChanged(new ViewerEvent("action", "initializerComment", "later"));
        SaveConfigurationData saved = mode.getSaveConfiguration();
        // The saved data is expected to record the pin choice as automatic.
        assertEquals("auto", saved.getSaveProperty("mcc.save.pin"));

        Module restoredModule = TestHost.module("ref_range");
        // The restored mode gets a new Module but is reloaded with the pins the old module holds.
        // reloadConfiguration runs before the same enableMode and additionalActions calls that
        // TestHost.add makes.
        Cmp_vref_ctrlv2DefaultMode restored = new Cmp_vref_ctrlv2DefaultMode(restoredModule);
        restored.reloadConfiguration(new ReloadModuleData(saved, manager.getPins(module)));
        restored.enableMode();
        restored.additionalActions();

        List<Initializer> initializers = restored.getDataModel().getInitializers();
        assertEquals(2, initializers.size());
        assertEquals("Initialize", initializers.get(0).getName());
        assertEquals("at reset", initializers.get(0).getComment());
        // Initialize keeps its defaults of CVR 0 and 1.2 V, which shows the later edits reached
        // only the second initializer.
        assertEquals("0", initializers.get(0).getOptionByAlias("CVR"));
        assertEquals("1.2 V", initializers.get(0).getOptionByAlias("CVREFM"));
        assertEquals("initializerNew", initializers.get(1).getName());
        assertEquals("later", initializers.get(1).getComment());
        assertEquals("9", initializers.get(1).getOptionByAlias("CVR"));
        assertEquals("0.6 V", initializers.get(1).getOptionByAlias("CVREFM"));
        // The new module ends up holding its own CVREF pin, and the mode's outputPin is that same
        // pin.
        List<Pin> pins = manager.getPins(restoredModule);
        assertEquals(1, pins.size());
        assertCvrefPin(pins.get(0));
        assertEquals(pins.get(0), restored.outputPin);
    }
}
